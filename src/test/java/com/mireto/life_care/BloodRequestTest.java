/*
 * Robolectric tests of BloodRequestActivity, with the device geocoder replaced by StreetGeocoder
 * and replies coming from the stub server of ServerTest. They cover a send with a known position
 * and a location grant at runtime through Dexter with no address found. They also cover the login
 * button and the order of field checks, with a server error and a picked date.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * Registers the shadow, so Geocoder lookups in these tests go to StreetGeocoder.
 */
@Config(shadows = BloodRequestTest.StreetGeocoder.class)
public class BloodRequestTest extends ServerTest {

    /**
     * Static so the shadow, which Robolectric creates, can read it. It is set true only inside a
     * try whose finally clears it.
     */
    static boolean noAddress;

    /** The device's geocoder: every fix lies on one street, or, with noAddress, has no address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (noAddress) {
                // An empty list is the no-address case.
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 Hill Road");
            return Collections.singletonList(address);
        }
    }

    /**
     * Grants a GPS position and stores branch Central before the screen opens, so onCreate finds
     * both.
     */
    private BloodRequestActivity openWithFix() {
        grantFix(LocationManager.GPS_PROVIDER);
        DBAdapter db = new DBAdapter(app).open();
        db.insertBranchDetails("Central");
        db.close();
        return Robolectric.setupActivity(BloodRequestActivity.class);
    }

    /**
     * The address is not touched here; callers set it when a case needs it.
     */
    private static void fill(BloodRequestActivity screen, String name, String mobile) {
        screen.edttxt_name.setText(name);
        screen.edttxt_mobile.setText(mobile);
        screen.btn_send.performClick();
    }

    @Test
    public void sendsTheRequestWithTheFixAndBranchThenClosesOnOk() throws Exception {
        answers.put("blood_request.ashx", "{\"result\":\"success\"}");
        BloodRequestActivity screen = openWithFix();
        // The address comes from the geocoder, and the date field starts at today.
        assertEquals("12 Hill Road", screen.edttxt_add.getText().toString());
        assertEquals(new Common(app).getTodayDate1(), screen.edttxt_date.getText().toString());

        fill(screen, "Rita Sen", "9811111111");
        HttpUrl url = sent("blood_request.ashx").getRequestUrl();
        assertEquals("Rita Sen", url.queryParameter("name"));
        assertEquals("9811111111", url.queryParameter("mobile"));
        assertEquals("12 Hill Road", url.queryParameter("address"));
        assertEquals("22.5", url.queryParameter("lat"));
        assertEquals("88.25", url.queryParameter("lon"));
        assertEquals("Central", url.queryParameter("g_branch"));

        // The success dialog uses a custom layout, so the wait lasts until its text_dialog view
        // exists.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your blood collection request has saved successfully",
                ((TextView) done.findViewById(R.id.text_dialog)).getText().toString());
        done.findViewById(R.id.btn_dialog).performClick();
        // The dialog's button closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locationGrantedAtRuntimeWithNoAddressLeavesTheAddressToTheUser() {
        BloodRequestActivity screen = Robolectric.setupActivity(BloodRequestActivity.class);
        // No position was granted, so opening the screen starts Dexter's permission activity.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        grantFix(LocationManager.GPS_PROVIDER);
        noAddress = true;
        try {
            // Running the captured Dexter intent completes the request now that the permission is
            // granted. The wait ends once the screen reads latitude 22.5.
            Robolectric.buildActivity(DexterActivity.class, ask).setup();
            Screens.waitFor(() -> screen.latitude == 22.5);
        } finally {
            noAddress = false;
        }
        // With no address the field stays empty for the user to fill.
        assertEquals("", screen.edttxt_add.getText().toString());
    }

    @Test
    public void loginButtonOpensLogin() {
        BloodRequestActivity screen = openWithFix();
        screen.btn_login.performClick();
        Screens.open(screen, LoginActivity.class);
    }

    @Test
    public void checksRunInFormOrderAndServerErrorsAskToRetry() throws Exception {
        BloodRequestActivity screen = openWithFix();
        // Each row holds name, mobile, address and the single field expected to be flagged. The
        // empty name, the two-letter name and the name with digits flag the name. Six digits flag
        // the mobile, and an empty address is flagged last.
        String[][] cases = {
                {"", "9811111111", "12 Hill Road", "name"},
                {"Jo", "9811111111", "12 Hill Road", "name"},
                {"R2D2 Sen", "9811111111", "12 Hill Road", "name"},
                {"Rita Sen", "981111", "12 Hill Road", "mobile"},
                {"Rita Sen", "9811111111", "", "address"},
        };
        EditText[] fields = {screen.edttxt_name, screen.edttxt_mobile, screen.edttxt_add};
        for (String[] c : cases) {
            screen.edttxt_add.setText(c[2]);
            fill(screen, c[0], c[1]);
            String flagged = "";
            // Errors are read and cleared, so each case starts unmarked and a second flag would
            // show as joined names.
            for (EditText field : fields) {
                if (field.getError() != null) {
                    flagged += field == screen.edttxt_name ? "name" : field == screen.edttxt_mobile ? "mobile" : "address";
                    field.setError(null);
                }
            }
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], flagged);
        }
        // No case reached the server.
        assertEquals(0, server.getRequestCount());

        // A non-success result gives the retry message, re-enables send and leaves no field
        // marked.
        answers.put("blood_request.ashx", "{\"result\":\"error\"}");
        screen.edttxt_add.setText("12 Hill Road");
        fill(screen, "Rita Sen", "9811111111");
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Please try after some time", Screens.dialogText());
        assertTrue(screen.btn_send.isEnabled());
        assertNull(screen.edttxt_name.getError());

        // With no answer stubbed the reply is not success, so the retry message appears again.
        answers.remove("blood_request.ashx");
        Screens.pickDate(screen.edttxt_date, 2026, 2, 5);
        fill(screen, "Rita Sen", "9811111111");
        sent("blood_request.ashx");
        // The picked date, with month index 2 shown as 03, is sent as r_dat.
        assertEquals("05-03-2026", sent("blood_request.ashx").getRequestUrl().queryParameter("r_dat"));
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("Please try after some time", Screens.dialogText());
    }
}
