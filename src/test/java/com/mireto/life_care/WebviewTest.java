/*
 * Checks which report page WebviewActivity loads for each "type" extra after signing in; reportUrl
 * starts the activity through Robolectric and reads the URL its webView last loaded from the
 * shadow.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebviewTest extends ServerTest {

    private String reportUrl(String type) {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("type", type);
        WebviewActivity report = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        return shadowOf(report.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsEachTypesReportForTheStoredLoginAndBranch() {
        signIn("P5001", "5001", "3", "Rita Sen", "9811111111", "pat123").close();
        String base = "http://reports.example/web/LAB/";
        // The admin report URL has no user_id, while the patient and doctor reports put the
        // signed-in id before the branch.
        assertEquals(base + "day_report.aspx?g_branch=Central", reportUrl("admin"));
        assertEquals(base + "patients_display_report.aspx?user_id=P5001&g_branch=Central", reportUrl("patient"));
        assertEquals(base + "doc_p_display_report.aspx?user_id=P5001&g_branch=Central", reportUrl("doc"));
    }
}
