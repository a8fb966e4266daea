/*
 * Checks LauncherActivity's splash. It starts nothing for 2.9 seconds, and by 3.1 seconds it
 * routes to Main1Activity when no login row is stored. With a stored login row it routes to the
 * admin, doctor or patient dashboard for user types 1, 2 and 3.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mireto.life_care.database.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Idles the main looper in two steps: it asserts that nothing has started after 2900 ms, then
     * returns the class started by 3100 ms.
     */
    private String screenAfterSplash() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensMenuWithoutLoginAndStoredRolesDashboard() {
        assertEquals(Main1Activity.class.getName(), screenAfterSplash());

        String[] dashboards = {AdminDashboardActivity.class.getName(), DoctorDashboardActivity.class.getName(),
                PatientDashboardActivity.class.getName()};
        for (int role = 1; role <= 3; role++) {
            // Each pass replaces the single login row, with the role as the fourth value, before
            // starting a fresh splash.
            DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
            db.deleteLoginTable();
            db.insertLoginDetails("user", "7", "", String.valueOf(role), "Name", "9000000000", "", "", "pw");
            db.close();
            assertEquals(dashboards[role - 1], screenAfterSplash());
        }
    }
}
