/*
 * Drives DoctorDashboardActivity against the test server, with a doctor already stored by
 * signInDoctor. The first test checks that the dashboard request carries today's date, the login
 * id and the branch. It then checks that the five counts from doctor_dashboard.ashx land in text1
 * to text5, and that the report tile, profile button and password button each start their screen.
 * The second test checks that logout empties the login and doctor tables, so a later
 * LauncherActivity splash routes to the menu.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import okhttp3.HttpUrl;

public class DoctorDashboardTest extends ServerTest {

    @Test
    public void showsTheDoctorsCountsAndOpensReportProfileAndPassword() throws Exception {
        // Only the stored rows matter here, so the adapter that signInDoctor hands back is closed
        // at once.
        signInDoctor().close();
        answers.put("doctor_dashboard.ashx", "{\"today_total_p\":\"2\",\"last_7_days\":\"3\",\"last_15_days\":\"4\","
                + "\"till_date\":\"5\",\"this_month\":\"4\"}");
        DoctorDashboardActivity dashboard = Robolectric.setupActivity(DoctorDashboardActivity.class);
        HttpUrl url = sent("doctor_dashboard.ashx").getRequestUrl();
        assertEquals(new Common(app).getTodayDate1() + " drmehta Central", url.queryParameter("dat") + " "
                + url.queryParameter("d_login_id") + " " + url.queryParameter("g_branch"));
        // The counts arrive asynchronously, so this loops the main looper until text5 holds text
        // before any count is read.
        Screens.waitFor(() -> dashboard.text5.getText().length() > 0);
        assertEquals("Welcome Dr. Anil Mehta", dashboard.header.getText().toString());
        assertEquals("2 3 4 5 4", dashboard.text1.getText() + " " + dashboard.text2.getText() + " "
                + dashboard.text3.getText() + " " + dashboard.text4.getText() + " " + dashboard.text5.getText());

        dashboard.ll1.performClick();
        // The report tile opens the web view in its doctor mode, marked by the type "doc".
        assertEquals("doc", Screens.open(dashboard, WebviewActivity.class).type);
        dashboard.btn_myprofile.performClick();
        Screens.open(dashboard, UpdateDocdetailActivity.class);
        dashboard.btn_resetpwd.performClick();
        Screens.open(dashboard, ResetPwdActivity.class);
    }

    @Test
    public void logoutClearsTheSessionSoTheNextStartOpensTheMenu() {
        signInDoctor().close();
        DoctorDashboardActivity dashboard = Robolectric.setupActivity(DoctorDashboardActivity.class);
        dashboard.findViewById(R.id.img_logout).performClick();
        Screens.open(dashboard, Main1Activity.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(new Common(app).getLoginData().moveToFirst());
        assertFalse(new Common(app).getDoctorData().moveToFirst());

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // Idling three seconds runs the splash delay, which LauncherActivityTest pins between 2.9
        // and 3.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.open(launcher, Main1Activity.class);
    }
}
