/*
 * Covers LoginActivity end to end. Branches load from branch.ashx into the branch spinner, the
 * user type is checked locally, and the sign-in is posted to Handler.ashx. On success the screen
 * stores login, doctor and branch rows and opens the role's dashboard. DOCTOR is the Handler.ashx
 * reply for a doctor, and the stored rows are checked against its fields. An error result or a 404
 * keeps the screen in place and shows an alert.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;

import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends ServerTest {

    /**
     * Sign-in reply for a doctor; its sn 101, name, password and area reappear in the stored login
     * and doctor rows.
     */
    static final String DOCTOR = "{\"sn\":\"101\",\"unam\":\"drmehta\",\"pass_word\":\"doc123\",\"pass\":\"doc123\","
            + "\"doc_nam\":\"Anil Mehta\",\"mob\":\"9800000001\",\"sex\":\"Male\",\"dob\":\"12-3-1975\","
            + "\"area\":\"Park Street\",\"hms\":\"City Hospital\",\"degre\":\"MD\"}";

    /**
     * Two branches from the server plus one more entry make three items, so the wait marks the
     * branch answer as applied.
     */
    private LoginActivity openLogin() {
        answers.put("branch.ashx", "[{\"branch1\":\"Central\"},{\"branch1\":\"Riverside\"}]");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Screens.waitFor(() -> login.spinner_branchtype.getCount() == 3);
        return login;
    }

    /**
     * Selects the type and branch through Screens.select so the screen's listeners run before the
     * fields are filled and login is pressed.
     */
    private static void signIn(LoginActivity login, String type, String user, String password) {
        Screens.select(login.spinner_logintype, type);
        Screens.select(login.spinner_branchtype, "Central");
        login.edttxt_uid.setText(user);
        login.edttxt_pwd.setText(password);
        login.btn_login.performClick();
    }

    @Test
    public void doctorSignsInIsRememberedAndOpensTheDashboard() throws Exception {
        LoginActivity login = openLogin();
        answers.put("Handler.ashx", DOCTOR);
        // Ticking remember makes the next login screen come back prefilled, which is checked at
        // the end.
        login.checkBox1.setChecked(true);
        signIn(login, "Doctor", "drmehta", "doc123");
        sent("branch.ashx");
        RecordedRequest request = sent("Handler.ashx");
        HttpUrl url = request.getRequestUrl();
        assertEquals("drmehta", url.queryParameter("uid"));
        // upass is absent from the query and is sent instead as the POST form body.
        assertNull(url.queryParameter("upass"));
        assertEquals("POST upass=doc123", request.getMethod() + " " + request.getBody().readUtf8());
        // Doctor is login type 2, the same value stored in the login row and used by the launcher
        // to pick the dashboard.
        assertEquals("2", url.queryParameter("login_type"));
        assertEquals("Central", url.queryParameter("g_branch"));
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DoctorDashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Common common = new Common(app);
        Cursor row = common.getLoginData();
        assertTrue(row.moveToFirst());
        // Columns 1, 2, 4, 5 and 9 of the login row hold the login id, sn, type, name and
        // password.
        assertEquals("drmehta|101|2|Anil Mehta|doc123", row.getString(1) + "|" + row.getString(2) + "|"
                + row.getString(4) + "|" + row.getString(5) + "|" + row.getString(9));
        Cursor doctor = common.getDoctorData();
        assertTrue(doctor.moveToFirst());
        assertEquals("Park Street", doctor.getString(5));
        Cursor branch = common.getBranchData();
        assertTrue(branch.moveToFirst());
        assertEquals("Central", branch.getString(1));

        // A new login screen reads the remembered id and password back into its fields and ticks
        // the box.
        LoginActivity next = openLogin();
        assertEquals("drmehta", next.edttxt_uid.getText().toString());
        assertEquals("doc123", next.edttxt_pwd.getText().toString());
        assertTrue(next.checkBox1.isChecked());
    }

    @Test
    public void errorResultIsRefusedAndUserTypeIsChecked() throws Exception {
        LoginActivity login = openLogin();
        login.edttxt_uid.setText("drmehta");
        login.edttxt_pwd.setText("doc123");
        // No user type has been chosen, so login stops at an alert before any request.
        login.btn_login.performClick();
        assertEquals("Please select user type", Screens.dialogText());

        answers.put("Handler.ashx", "{\"result\":\"Error\"}");
        signIn(login, "Admin", "admin", "wrong");
        // Count 2 is branch.ashx plus this sign-in; the button being enabled again marks the reply
        // as handled.
        Screens.waitFor(() -> server.getRequestCount() == 2 && login.btn_login.isEnabled());
        assertEquals("Please enter valid user id and password", Screens.dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new Common(app).getLoginData().moveToFirst());

        // Removing the answer makes Handler.ashx reply 404, which gives the same alert as an error
        // result.
        answers.remove("Handler.ashx");
        signIn(login, "Admin", "admin", "admin123");
        Screens.waitFor(() -> server.getRequestCount() == 3 && login.btn_login.isEnabled());
        assertEquals("Please enter valid user id and password", Screens.dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Picking the Branch Type entry gives the unset-type alert, and the request count stays at
        // 3, so no sign-in is sent.
        signIn(login, "Branch Type", "admin", "admin123");
        assertEquals("Please select user type", Screens.dialogText());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void registerLinkIsForDoctorsOnly() {
        LoginActivity login = openLogin();
        assertEquals(View.GONE, login.txt_register.getVisibility());
        Screens.select(login.spinner_logintype, "Doctor");
        assertEquals(View.VISIBLE, login.txt_register.getVisibility());
        login.txt_register.performClick();
        Screens.open(login, DoctorRegActivity.class);
        Screens.select(login.spinner_logintype, "Patient");
        assertEquals(View.GONE, login.txt_register.getVisibility());
    }
}
