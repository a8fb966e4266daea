/*
 * Shows a server report page chosen by the "type" intent extra, using the login id and branch read
 * from local data through Common. onCreate reads those values first, builds the URL from them,
 * configures the WebView and loads it. MyWebViewClient shows a progress dialog while a page loads
 * and dismisses it when loading ends.
 */
package com.mireto.life_care;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mireto.life_care.general.Common;

public class WebviewActivity extends AppCompatActivity {

    WebView webView;
    String url;
    ProgressDialog prDialog;
    /**
     * Load counter raised on page start and on each intercepted link; it is only printed, never
     * reset.
     */
    private int running = 0;
    Common commonobj;
    String type;
    String login_id;
    /**
     * Defaults to empty, so the URLs carry an empty g_branch when no branch row exists.
     */
    String branch_type = "";

    /**
     * Activity reference used as the Context for Common and the progress dialog, since this inside
     * MyWebViewClient would mean the client.
     */
    WebviewActivity activeClass = WebviewActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonobj = new Common(activeClass);
        webView = findViewById(R.id.webView);
        // Must run after Common is created and before the URL is built, because every URL embeds
        // branch_type and two embed login_id.
        getUserDetail();
        type = getIntent().getStringExtra("type");

        // The extra must be present since equals is called on it; a value other than the three
        // leaves url null.
        if (type.equals("admin")) {
            url = "http://reports.example/web/LAB/day_report.aspx?g_branch=" + branch_type;
        } else if (type.equals("patient")) {
            url = "http://reports.example/web/LAB/patients_display_report.aspx?user_id=" + login_id + "&g_branch=" + branch_type;
        } else if (type.equals("doc")) {
            url = "http://reports.example/web/LAB/doc_p_display_report.aspx?user_id=" + login_id + "&g_branch=" + branch_type;
        }

        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new MyWebViewClient());
        settings.setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
    }

    private void getUserDetail() {
        // Reads column 1 of the first row only; with no row login_id stays null and concatenation
        // writes user_id=null.
        Cursor cs = commonobj.getLoginData();
        if (cs.moveToFirst()) {
            login_id = cs.getString(1);
            System.out.println("+++++ login_id : " + login_id);
        }

        Cursor cs2 = commonobj.getBranchData();
        if (cs2.moveToFirst()) {
            branch_type = cs2.getString(1);
            System.out.println("++++++ branch_type : " + branch_type);
        }
        cs.close();
        cs2.close();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            running = Math.max(running, 1);
            super.onPageStarted(view, url, favicon);

            System.out.println("Page Start");

            // A new dialog is made only when none is showing, so redirects do not stack dialogs.
            if (prDialog == null || !prDialog.isShowing()) {
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait ...");
                prDialog.show();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(true);
            }
        }

        // Keeps navigation inside this WebView instead of an external browser
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            running++;
            System.out.println("Page Load");
            System.out.println("Running " + running);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("Error Page");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Relies on onPageStarted having created prDialog earlier in the same load.
            prDialog.dismiss();
            System.out.println("Running --" + running);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
