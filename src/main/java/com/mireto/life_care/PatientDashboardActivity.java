/*
 * Serves as the patient's home screen. On creation it reads the first stored login row to greet
 * the user by name. The test-result button opens WebviewActivity only when a connection is found,
 * and the reset button opens ResetPwdActivity. Logout clears three local tables before returning
 * to Main1Activity, and a footer renders HTML links supplied by Common.
 */
package com.mireto.life_care;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.utility.ConnectionDetector;

public class PatientDashboardActivity extends AppCompatActivity {

    TextView header;
    Button btn_mytestresult, btn_resetpwd;
    ConnectionDetector cd;
    Common commonobj;
    Boolean isInternetPresent = false;
    String p_name;
    /**
     * The activity itself, used as the Context for every helper, intent, toast and adapter created
     * here.
     */
    PatientDashboardActivity activeClass = PatientDashboardActivity.this;
    /**
     * Counts back presses; nothing here resets it, so after the first press any later press exits.
     */
    int exit_counter = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_dashboard);
        cd = new ConnectionDetector(activeClass);
        commonobj = new Common(activeClass);
        header = findViewById(R.id.header);
        btn_mytestresult = findViewById(R.id.btn_mytestresult);
        btn_resetpwd = findViewById(R.id.btn_resetpwd);

        // Must run after header is looked up, because it writes the greeting into that view.
        getUserDetail();
        btn_mytestresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is rechecked on every click rather than cached from creation.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Intent intent = new Intent(activeClass, WebviewActivity.class);
                    intent.putExtra("type", "patient");
                    startActivity(intent);
                } else {
                    commonobj.internetNotfoundshowToast();
                }
            }
        });
        btn_resetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activeClass, ResetPwdActivity.class);
                startActivity(intent);
            }
        });
        ImageView img_logout = findViewById(R.id.img_logout);
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the adapter, wipes the login, doctor and branch tables, then closes it, so
                // the next start has no stored session.
                DBAdapter dbAdapterobj = new DBAdapter(activeClass);
                dbAdapterobj.open();
                dbAdapterobj.deleteLoginTable();
                dbAdapterobj.deleteDoctorTable();
                dbAdapterobj.deleteBranchTable();
                dbAdapterobj.close();
                Intent intent = new Intent(activeClass, Main1Activity.class);
                startActivity(intent);
                // Finishing removes the dashboard, so back from Main1Activity cannot return to a
                // logged-out dashboard.
                finish();
            }
        });
        TextView footer_text = findViewById(R.id.text_footer);
        footer_text.setClickable(true);
        // Without a LinkMovementMethod the links in the footer HTML would show but not respond to
        // taps.
        footer_text.setMovementMethod(LinkMovementMethod.getInstance());
        String text = commonobj.getFooterLink();
        // The two-argument fromHtml exists from API 24 (N); older devices fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            footer_text.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
        } else {
            footer_text.setText(Html.fromHtml(text));
        }
    }

    private void getUserDetail() {
        Cursor cursor = commonobj.getLoginData();
        // With no login row the header keeps its layout text and p_name stays null; column 5 of
        // the first row is taken as the name.
        if (cursor.moveToFirst()) {
            p_name = cursor.getString(5);
            header.setText("Welcome " + p_name);

        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        exit_counter++;
        // The first press only shows a toast (counter 1); the second press (counter 2) sends the
        // task back and ends the process.
        if(exit_counter>1){
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }else{
            Toast.makeText(activeClass, "Press again to exit", Toast.LENGTH_LONG).show();
        }
    }
}
