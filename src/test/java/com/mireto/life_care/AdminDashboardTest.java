/*
 * Robolectric tests of the admin dashboard against the stub server from ServerTest, where answers
 * maps endpoint names to reply bodies and server records requests. The first test follows the
 * dashboard tab through its first load, a search on a picked date, a refresh and the reports tab.
 * The second test checks logout.
 */
package com.mireto.life_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mireto.life_care.general.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdminDashboardTest extends ServerTest {

    /**
     * Totals reply. text8 to text16 show its first nine values in field order, and text17 shows
     * tot_due, which the first test waits on.
     */
    static final String TOTALS = "{\"tot_patients\":\"2\",\"tot_bills\":\"2\",\"tot_cancel_bill\":\"1\","
            + "\"tot_bill_rate\":\"1850\",\"tot_bill_disc\":\"100\",\"tot_bill_amt\":\"1750\",\"tot_coll\":\"1800\","
            + "\"tot_new_coll\":\"1450\",\"tot_old_coll\":\"350\",\"tot_due\":\"300\"}";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Both requests of the tab, in either order, asked for the date and the stored branch. */
    private void dayAsked(String date) throws Exception {
        java.util.Set<String> endpoints = new java.util.TreeSet<>();
        for (int i = 0; i < 2; i++) {
            okhttp3.HttpUrl url = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl();
            // The second path segment is the endpoint file name.
            endpoints.add(url.pathSegments().get(1));
            // Date and g_branch are joined, so one assertion checks both.
            assertEquals(date + " Central", url.queryParameter("dat") + " " + url.queryParameter("g_branch"));
        }
        assertEquals("[admin_dashboard.ashx, dept_test.ashx]", endpoints.toString());
    }

    @Test
    public void showsTheDaysCountsAndTotalsPicksADateAndOpensTheReport() throws Exception {
        // Stores a session before the screen opens; the returned object is closed at once.
        signIn("admin", "1", "1", "", "", "admin123").close();
        answers.put("dept_test.ashx", "[{\"dept\":\"Biochemistry\",\"sn\":\"3\"},{\"dept\":\"Haematology\",\"sn\":\"2\"},"
                + "{\"dept\":\"Radiology\",\"sn\":\"1\"}]");
        answers.put("admin_dashboard.ashx", TOTALS);
        AdminDashboardActivity admin = Robolectric.setupActivity(AdminDashboardActivity.class);
        View tab = admin.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView1);
        // Waits until all three department rows are bound and the due total is shown.
        Screens.waitFor(() -> grid.getChildCount() == 3 && text(tab, R.id.text17).equals("300"));
        String today = new Common(app).getTodayDate1();
        dayAsked(today);

        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Biochemistry", text(grid.getChildAt(0), R.id.text1));
        assertEquals("3", text(grid.getChildAt(0), R.id.text2));
        // Rows alternate backgrounds: the first uses bg_dark, the second bg_light.
        int dark = ((GradientDrawable) grid.getChildAt(0).getBackground()).getColor().getDefaultColor();
        int light = ((GradientDrawable) grid.getChildAt(1).getBackground()).getColor().getDefaultColor();
        assertEquals(app.getResources().getColor(R.color.bg_dark), dark);
        assertEquals(app.getResources().getColor(R.color.bg_light), light);
        assertEquals("Total For : " + today, text(tab, R.id.text7));
        assertEquals("2 2 1 1850 100 1750 1800 1450 350",
                String.join(" ", text(tab, R.id.text8), text(tab, R.id.text9), text(tab, R.id.text10),
                        text(tab, R.id.text11), text(tab, R.id.text12), text(tab, R.id.text13),
                        text(tab, R.id.text14), text(tab, R.id.text15), text(tab, R.id.text16)));

        // The picker's month is zero-based, so index 2 appears as 03 in the field.
        Screens.pickDate(tab.findViewById(R.id.edttxt_date), 2026, 2, 5);
        assertEquals("05-03-2026", text(tab, R.id.edttxt_date));
        // Without a totals answer the search ends in the no-data dialog asserted below.
        answers.remove("admin_dashboard.ashx");
        tab.findViewById(R.id.btn_search).performClick();
        dayAsked("05-03-2026");
        Screens.waitFor(() -> Screens.dialogText() != null);
        assertEquals("No Payment/Patients data found", Screens.dialogText());

        // Refresh puts today's date back and asks both endpoints again.
        tab.findViewById(R.id.txt_refresh).performClick();
        assertEquals(today, text(tab, R.id.edttxt_date));
        dayAsked(today);

        admin.viewPager.setCurrentItem(1);
        // Waits until the reports fragment exists before clicking its button.
        Screens.waitFor(() -> admin.getSupportFragmentManager().getFragments().size() == 2);
        admin.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.btn_day_rpt).performClick();
        // The report screen receives type admin.
        assertEquals("admin", Screens.open(admin, WebviewActivity.class).type);
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheMenu() {
        signIn("admin", "1", "1", "", "", "admin123").close();
        AdminDashboardActivity admin = Robolectric.setupActivity(AdminDashboardActivity.class);
        admin.findViewById(R.id.img_logout).performClick();
        Screens.open(admin, Main1Activity.class);
        assertTrue(admin.isFinishing());
        assertFalse(new Common(app).getLoginData().moveToFirst());
        assertFalse(new Common(app).getBranchData().moveToFirst());
    }
}
