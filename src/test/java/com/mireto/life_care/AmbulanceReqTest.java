/*
 * Checks that the ambulance form stops at an empty field without sending anything. It then sends
 * the full form with the location and branch, and closes on OK.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

public class AmbulanceReqTest extends ServerTest {

    @Test
    public void checksTheFormThenSendsTheRequestAndClosesOnOk() throws Exception {
        answers.put("ambulance_request.ashx", "{\"result\":\"success\"}");
        // Grants a network-provider position, which reaches the request as 22.5 and 88.25.
        grantFix(LocationManager.NETWORK_PROVIDER);
        signIn("admin", "1", "1", "", "", "pw").close();
        AmbulanceReqActivity screen = Robolectric.setupActivity(AmbulanceReqActivity.class);

        screen.edttxt_name.setText("Rita Sen");
        screen.edttxt_mobile.setText("9811111111");
        screen.edttxt_from.setText("Hill Road");
        screen.btn_send.performClick();
        // From is filled and to is empty, so to carries the error and no request reaches the
        // server.
        assertNotNull(screen.edttxt_to.getError());
        assertEquals(0, server.getRequestCount());

        screen.edttxt_to.setText("City Hospital");
        screen.btn_send.performClick();
        HttpUrl url = sent("ambulance_request.ashx").getRequestUrl();
        assertEquals("Rita Sen", url.queryParameter("name"));
        assertEquals("Hill Road", url.queryParameter("frm_station"));
        assertEquals("City Hospital", url.queryParameter("to_station"));
        // The date was not typed, so the pre-filled date is what gets sent.
        assertEquals(screen.edttxt_date.getText().toString(), url.queryParameter("r_dat"));
        assertEquals("22.5", url.queryParameter("lat"));
        assertEquals("88.25", url.queryParameter("lon"));
        // This is the branch type that onCreate reads from the stored branch data.
        assertEquals("Central", url.queryParameter("g_branch"));

        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Your ambulance request has saved successfully", Screens.dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK calls onBackPressed, which finishes the screen.
        Screens.waitFor(screen::isFinishing);
    }
}
