/*
 * Checks ResetPwdActivity for a signed-in doctor who also has a remembered-password row. Local
 * checks on the current, new and confirm fields block the request. A 404 from Password_reset.ashx
 * gives a retry alert. A success stores the new password in the login, doctor and remember rows.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class ResetPwdTest extends ServerTest {

    /**
     * Fills the three password fields and presses submit in one step.
     */
    private static void enter(ResetPwdActivity screen, String current, String fresh, String confirm) {
        screen.edttxt_oldpwd.setText(current);
        screen.edttxt_newpwd.setText(fresh);
        screen.edttxt_cnfpwd.setText(confirm);
        screen.btn_submit.performClick();
    }

    @Test
    public void checksThePasswordsThenStoresTheNewOneEverywhere() throws Exception {
        DBAdapter db = signInDoctor();
        db.insertRemPwdDetails("drmehta", "101", "doc123", "2");
        db.close();
        ResetPwdActivity screen = Robolectric.setupActivity(ResetPwdActivity.class);

        // The rows cover a wrong current password, an empty new password and a mismatched confirm,
        // each with the field that must carry the error.
        Object[][] mistakes = {
                {"doc12", "new1", "new1", screen.edttxt_oldpwd},
                {"doc123", "", "", screen.edttxt_newpwd},
                {"doc123", "new1", "new2", screen.edttxt_cnfpwd},
        };
        // The error is cleared after each case, so the next row's assertion sees only its own
        // error.
        for (Object[] m : mistakes) {
            enter(screen, (String) m[0], (String) m[1], (String) m[2]);
            assertNotNull((String) m[0] + "/" + m[1] + "/" + m[2], ((EditText) m[3]).getError());
            ((EditText) m[3]).setError(null);
        }
        // None of the mistakes reaches the server.
        assertEquals(0, server.getRequestCount());

        enter(screen, "doc123", "new1", "new1");
        sent("Password_reset.ashx");
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Please try after some time", Screens.dialogText());

        answers.put("Password_reset.ashx", "{\"result\":\"success\"}");
        enter(screen, "doc123", "new1", "new1");
        RecordedRequest request = sent("Password_reset.ashx");
        HttpUrl url = request.getRequestUrl();
        // new_pass is absent from the query (hence null) and goes in the body; sn 101, type 2 and
        // branch come from the stored rows.
        assertEquals("null 101 2 Central", url.queryParameter("new_pass") + " " + url.queryParameter("sn") + " "
                + url.queryParameter("user_type") + " " + url.queryParameter("g_branch"));
        assertEquals("new_pass=new1", request.getBody().readUtf8());
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);

        Common common = new Common(app);
        Cursor login = common.getLoginData();
        Cursor doctor = common.getDoctorData();
        Cursor remember = common.getRememberPwdDetail();
        assertTrue(login.moveToFirst() && doctor.moveToFirst() && remember.moveToFirst());
        // Column 9 of the login row, 16 of the doctor row and 3 of the remember row all hold the
        // new password.
        assertEquals("new1 new1 new1", login.getString(9) + " " + doctor.getString(16) + " " + remember.getString(3));
    }
}
