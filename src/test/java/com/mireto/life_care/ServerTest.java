package com.mireto.life_care;

import android.app.Application;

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
}
