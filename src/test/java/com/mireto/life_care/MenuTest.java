/*
 * Checks the Main1Activity menu tiles. Login opens LoginActivity. Help starts a view intent for
 * the contact page when online, and shows an alert when offline. The ambulance tile first asks for
 * fine location through Dexter and only then starts AmbulanceReqActivity. Pressing back once shows
 * an exit toast instead of closing.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends ServerTest {

    @Test
    public void tilesOpenTheirScreensAndAskForLocationFirst() {
        Main1Activity menu = Robolectric.setupActivity(Main1Activity.class);

        menu.findViewById(R.id.ll_login).performClick();
        Screens.open(menu, LoginActivity.class);

        menu.findViewById(R.id.ll_help).performClick();
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://clinic.example/Site/Contactus.php", help.getDataString());

        // Without the location permission the tile asks for it through Dexter; on grant the screen opens.
        menu.findViewById(R.id.ll_ambulance_req).performClick();
        Intent ask = shadowOf(menu).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // Nothing else starts until the permission request is answered.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The permission is granted before DexterActivity runs, so its check finds it held and the
        // menu goes on to start the ambulance screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(DexterActivity.class, ask).setup();
        Screens.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Screens.open(menu, AmbulanceReqActivity.class);

        // Blood collection opens directly, with no permission step.
        menu.findViewById(R.id.ll_blood_coll).performClick();
        Screens.open(menu, BloodRequestActivity.class);

        menu.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOfflineShowsTheConnectionAlert() {
        Main1Activity menu = Robolectric.setupActivity(Main1Activity.class);
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the help tile shows an alert instead of starting the browser
        // intent.
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.findViewById(R.id.ll_help).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Internet connection is required", Screens.dialogText());
    }
}
