package com.mireto.life_care;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mireto.life_care.database.DBAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Test base: the app's Api points at a test server that answers each endpoint with the JSON set in answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new HashMap<>();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String endpoint = request.getRequestUrl().pathSegments().get(1);
                String body = answers.get(endpoint);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("lifecare.api.url", server.url("/web/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("lifecare.api.url");
        server.shutdown();
    }

    /** The next request the app sent, which must be to the given endpoint. */
    RecordedRequest sent(String endpoint) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        org.junit.Assert.assertEquals("/web/" + endpoint, request.getRequestUrl().encodedPath());
        return request;
    }

    /** Stores a signed-in user as LoginActivity does: the login row and the branch row. */
    DBAdapter signIn(String loginId, String sn, String type, String name, String mobile, String password) {
        DBAdapter db = new DBAdapter(app).open();
        db.insertLoginDetails(loginId, sn, password, type, name, mobile, loginId, "Male", password);
        db.insertBranchDetails("Central");
        return db;
    }

    /** A doctor signed in as LoginActivity stores one: login, doctor and branch rows. */
    DBAdapter signInDoctor() {
        DBAdapter db = signIn("drmehta", "101", "2", "Anil Mehta", "9800000001", "doc123");
        db.insertDoctorDetails("drmehta", "101", "Anil Mehta", "doc123", "Park Street", "9800000001", "12-3-1975",
                "drmehta", "01-04-2020", "Medicine", "PS", "Male", "Monthly", "Referral", "10", "doc123", "MD",
                "City Hospital");
        return db;
    }

    /** Fine location granted, and the provider's last fix at 22.5, 88.25. */
    void grantFix(String provider) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(provider, true);
        Location fix = new Location(provider);
        fix.setLatitude(22.5);
        fix.setLongitude(88.25);
        shadowOf(lm).setLastKnownLocation(provider, fix);
    }
}
