/*
 * Exercises DoctorRegActivity in three stages: mobile entry and OTP request (ll1), OTP check
 * (ll2), and the details form (ll3) that posts to doctor_registration.ashx. Each run starts from a
 * fresh screen built by askOtp, with the server's d_get_otp.ashx answer already set. The tests
 * read the app's requests back with sent, in order, to check each query parameter. Endpoints with
 * no answer set reply 404, and most screens report that as "Please try after some time".
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

public class DoctorRegTest extends ServerTest {

    /**
     * Returns a registration screen whose OTP request has been answered with {"result": answer},
     * or with a 404 when answer is null, and whose resulting alert is showing.
     */
    private DoctorRegActivity askOtp(String answer) {
        // signIn stores a login row and a branch row, and the login table is then dropped. This
        // leaves only the branch Central, which the verify request later sends as g_branch.
        signIn("x", "0", "0", "", "", "").deleteLoginTable();
        // A null answer stores a null body, so the dispatcher replies 404.
        answers.put("d_get_otp.ashx", answer == null ? null : "{\"result\":\"" + answer + "\"}");
        DoctorRegActivity reg = Robolectric.setupActivity(DoctorRegActivity.class);
        reg.edttxt_mobile.setText("9700000000");
        reg.btn_getotp.performClick();
        Screens.waitFor(() -> Screens.dialogText() != null);
        return reg;
    }

    @Test
    public void registersAfterTheRightOtp() throws Exception {
        DoctorRegActivity reg = askOtp("success");
        assertEquals("9700000000", sent("d_get_otp.ashx").getRequestUrl().queryParameter("mobile"));
        assertEquals(View.VISIBLE, reg.ll2.getVisibility());
        assertEquals(View.GONE, reg.ll1.getVisibility());

        // No verify answer is set yet, so this first try gets a 404, and the screen shows the same
        // invalid-OTP alert it shows for an error result.
        reg.edttxt_otp.setText("111111");
        reg.btn_sendotp.performClick();
        Screens.waitFor(() -> "Please enter valid OTP number".equals(Screens.dialogText()));
        // sent takes requests strictly in order, so each request the app makes must be drained
        // here, or the next sent would see the wrong endpoint.
        sent("d_verify_otp.ashx");

        answers.put("d_verify_otp.ashx", "{\"result\":\"error\"}");
        reg.btn_sendotp.performClick();
        Screens.waitFor(() -> "Please enter valid OTP number".equals(Screens.dialogText()));
        assertEquals(View.GONE, reg.ll3.getVisibility());
        sent("d_verify_otp.ashx");

        answers.put("d_verify_otp.ashx", "{\"result\":\"success\"}");
        answers.put("d_degree.ashx", "[{\"degre\":\"MBBS\"},{\"degre\":\"MD\"}]");
        reg.edttxt_otp.setText("123456");
        reg.btn_sendotp.performClick();
        HttpUrl verify = sent("d_verify_otp.ashx").getRequestUrl();
        assertEquals("9700000000|123456|Central", verify.queryParameter("mobile_no") + "|"
                + verify.queryParameter("otp") + "|" + verify.queryParameter("g_branch"));
        // The degree list is loaded from d_degree.ashx only after a successful verify; the adapter
        // appearing marks that load as done.
        Screens.waitFor(() -> reg.autocmplt_degree.getAdapter() != null);
        assertEquals(View.VISIBLE, reg.ll3.getVisibility());
        assertEquals("MD", reg.autocmplt_degree.getAdapter().getItem(1));

        reg.edttxt_name.setText("Anil Mehta");
        reg.btn_submit.performClick();
        // Submitting with gender unset stops at a gender alert, and the next request taken below
        // is still d_degree, so nothing was sent.
        assertEquals("Please select gender", Screens.dialogText());

        // Position 2 is Male; the screen's gender field is set by its selection listener, hence
        // the wait.
        reg.spinner_gender.setSelection(2);
        Screens.waitFor(() -> reg.gender.equals("Male"));
        // Months count from 0, so 2 is March, and the request below carries dob as 12-03-1975.
        Screens.pickDate(reg.edttxt_dob, 1975, 2, 12);
        reg.edttxt_area.setText("Park Street");
        reg.edttxt_hospital.setText("City Hospital");
        // MS is not among the loaded degrees, yet it goes out as d_degree, so typed text is
        // accepted as it stands.
        reg.autocmplt_degree.setText("MS");
        reg.btn_submit.performClick();
        sent("d_degree.ashx");
        sent("doctor_registration.ashx");
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Please try after some time", Screens.dialogText());

        answers.put("doctor_registration.ashx", "{\"result\":\"success\"}");
        reg.btn_submit.performClick();
        HttpUrl url = sent("doctor_registration.ashx").getRequestUrl();
        assertEquals("Anil Mehta|Male|MS|12-03-1975|Park Street|City Hospital|9700000000",
                url.queryParameter("d_name") + "|" + url.queryParameter("d_gender") + "|"
                        + url.queryParameter("d_degree") + "|" + url.queryParameter("dob")
                        + "|" + url.queryParameter("area") + "|" + url.queryParameter("hospital_name") + "|"
                        + url.queryParameter("d_mob_no"));
        // Success shows a dialog whose message sits in text_dialog, so it is read directly here
        // rather than through dialogText.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your data has been saved successfully",
                ((TextView) done.findViewById(R.id.text_dialog)).getText().toString());
    }

    @Test
    public void otpAnswersForRegisteredAndBlockedNumbers() {
        DoctorRegActivity reg = askOtp("error");
        assertEquals("This mobile number is already registered", Screens.dialogText());
        assertEquals(View.GONE, reg.ll2.getVisibility());

        reg = askOtp("tryafter24");
        assertEquals("You have done 3 unsuccessful attempts. Please try after 24 hours.", Screens.dialogText());
        assertEquals(View.GONE, reg.ll2.getVisibility());

        // A 404 on the OTP request gives the retry alert and leaves the button enabled for another
        // try.
        reg = askOtp(null);
        assertEquals("Please try after some time", Screens.dialogText());
        assertTrue(reg.btn_getotp.isEnabled());
    }

    /**
     * A six-digit number fails the local check: the field gets an error, no request reaches the
     * server and the button stays enabled.
     */
    @Test
    public void shortMobileIsRefused() {
        DoctorRegActivity reg = Robolectric.setupActivity(DoctorRegActivity.class);
        reg.edttxt_mobile.setText("970000");
        reg.btn_getotp.performClick();
        assertNotNull(reg.edttxt_mobile.getError());
        assertEquals(0, server.getRequestCount());
        assertTrue(reg.btn_getotp.isEnabled());
    }
}
