/*
 * Checks UpdateDocdetailActivity. It prefills from the stored doctor row and refuses an empty area
 * locally. Edited fields are sent to d_update_profile.ashx, with a retry alert on a 404 and a
 * saved dialog on success. The new values are then written into the doctor and login rows, so a
 * fresh screen shows them.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

public class UpdateDocdetailTest extends ServerTest {

    @Test
    public void prefillsChecksSendsAndStoresEveryField() throws Exception {
        signInDoctor().close();
        UpdateDocdetailActivity profile = Robolectric.setupActivity(UpdateDocdetailActivity.class);
        // The fields come from signInDoctor's doctor row, with dob kept in its stored 12-3-1975
        // form.
        assertEquals("Anil Mehta|9800000001|12-3-1975|Park Street|City Hospital|MD|Male",
                profile.edttxt_name.getText() + "|" + profile.edttxt_mobile.getText() + "|" + profile.edttxt_dob.getText()
                        + "|" + profile.edttxt_area.getText() + "|" + profile.edttxt_hospital.getText() + "|"
                        + profile.autocmplt_degree.getText() + "|" + profile.spinner_gender.getSelectedItem());

        // An empty area stops the update with a field error, and no request is sent.
        profile.edttxt_area.setText("");
        profile.btn_update.performClick();
        assertNotNull(profile.edttxt_area.getError());
        assertEquals(0, server.getRequestCount());

        profile.edttxt_name.setText("Anil K. Mehta");
        profile.edttxt_area.setText("Lake Town");
        // Month 2 is March, so the picked date reaches the server as the zero-padded 13-03-1975.
        Screens.pickDate(profile.edttxt_dob, 1975, 2, 13);
        profile.edttxt_hospital.setText("Lake Clinic");
        // Position 3 is Other; the selection listener sets gender, hence the wait.
        profile.spinner_gender.setSelection(3);
        Screens.waitFor(() -> profile.gender.equals("Other"));
        profile.autocmplt_degree.setText("DGO");
        profile.btn_update.performClick();
        // No answer is set yet, so this update gets a 404 and the retry alert.
        sent("d_update_profile.ashx");
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Please try after some time", Screens.dialogText());

        answers.put("d_update_profile.ashx", "{\"result\":\"success\"}");
        profile.btn_update.performClick();
        HttpUrl url = sent("d_update_profile.ashx").getRequestUrl();
        // The mobile is not edited and goes out unchanged, and the branch comes from the stored
        // branch row.
        assertEquals("Anil K. Mehta|Other|DGO|13-03-1975|Lake Town|Lake Clinic|9800000001|Central",
                url.queryParameter("doc_nam") + "|" + url.queryParameter("sex") + "|" + url.queryParameter("degree")
                        + "|" + url.queryParameter("dob") + "|" + url.queryParameter("area") + "|"
                        + url.queryParameter("hms") + "|" + url.queryParameter("mob") + "|"
                        + url.queryParameter("g_branch"));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your data has been updated successfully",
                ((TextView) done.findViewById(R.id.text_dialog)).getText().toString());

        Cursor doctor = new Common(app).getDoctorData();
        assertTrue(doctor.moveToFirst());
        // Doctor row columns 3, 5, 6, 7, 12, 17 and 18 hold the name, area, mobile, dob, gender,
        // degree and hospital.
        assertEquals("Anil K. Mehta|Lake Town|9800000001|13-03-1975|Other|DGO|Lake Clinic",
                doctor.getString(3) + "|" + doctor.getString(5) + "|" + doctor.getString(6) + "|" + doctor.getString(7)
                        + "|" + doctor.getString(12) + "|" + doctor.getString(17) + "|" + doctor.getString(18));
        Cursor login = new Common(app).getLoginData();
        assertTrue(login.moveToFirst());
        // The login row's name and gender, in columns 5 and 8, follow the update as well.
        assertEquals("Anil K. Mehta Other", login.getString(5) + " " + login.getString(8));

        // A fresh screen prefills from the updated doctor row.
        UpdateDocdetailActivity again = Robolectric.setupActivity(UpdateDocdetailActivity.class);
        assertEquals("Lake Town", again.edttxt_area.getText().toString());
    }
}
