/*
 * Signs in a patient (type 3) and checks PatientDashboardActivity. The test covers the welcome
 * header, test results opening the web view with type "patient", and reset password opening
 * ResetPwdActivity. It also checks that logout returns to the menu, finishes the dashboard and
 * empties the login table.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PatientDashboardTest extends ServerTest {

    @Test
    public void welcomesThePatientOpensResultsAndPasswordAndLogsOut() {
        // Only the login and branch rows are stored; no doctor row is needed.
        signIn("P5001", "5001", "3", "Rita Sen", "9811111111", "pat123").close();
        PatientDashboardActivity dashboard = Robolectric.setupActivity(PatientDashboardActivity.class);
        assertEquals("Welcome Rita Sen", dashboard.header.getText().toString());

        dashboard.btn_mytestresult.performClick();
        assertEquals("patient", Screens.open(dashboard, WebviewActivity.class).type);
        dashboard.btn_resetpwd.performClick();
        Screens.open(dashboard, ResetPwdActivity.class);

        dashboard.findViewById(R.id.img_logout).performClick();
        Screens.open(dashboard, Main1Activity.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(new Common(app).getLoginData().moveToFirst());
    }
}
