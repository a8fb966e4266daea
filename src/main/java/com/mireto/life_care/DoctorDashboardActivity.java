/*
 * Shows five dashboard figures that the server returns for today's date, using the doctor id and
 * branch stored locally. getUserDetail must run before getDashboardData, because it fills login_id
 * and branch_type from the first login and branch rows that the request sends. Buttons open
 * password reset, profile editing and a web view, while logout clears the local login, doctor and
 * branch tables. Back must be pressed twice to close the app.
 */
package com.mireto.life_care;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.DocDashboardModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorDashboardActivity extends AppCompatActivity {

    LinearLayout ll1;
    TextView header, text1, text2, text3, text4, text5;
    Button btn_resetpwd, btn_myprofile;
    /**
     * doc_name and login_id come from columns 5 and 1 of the first login row; they stay null if
     * that table is empty.
     */
    String doc_name, login_id;
    DoctorDashboardActivity activeClass = this;
    Common commonobj;
    ProgressDialog prDialog;
    // general data
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String branch_type = "";
    /**
     * This counter is only ever incremented, so the second back press exits no matter how long
     * after the first it comes.
     */
    int exit_counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_dashboard);

        cd = new ConnectionDetector(activeClass);
        commonobj = new Common(activeClass);

        header = findViewById(R.id.header);
        ll1 = findViewById(R.id.ll1);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);

        btn_myprofile = findViewById(R.id.btn_myprofile);
        btn_resetpwd = findViewById(R.id.btn_resetpwd);

        ImageView img_logout = findViewById(R.id.img_logout);
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the login, doctor and branch tables so no stored session remains,
                // then opens Main1Activity and closes the dashboard.
                DBAdapter mdb = new DBAdapter(activeClass);
                mdb.open();
                mdb.deleteLoginTable();
                mdb.deleteDoctorTable();
                mdb.deleteBranchTable();
                mdb.close();
                Intent i = new Intent(activeClass, Main1Activity.class);
                startActivity(i);
                finish();
            }
        });

        btn_resetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activeClass, ResetPwdActivity.class);
                startActivity(i);
            }
        });

        btn_myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activeClass, UpdateDocdetailActivity.class);
                startActivity(i);
            }
        });

        // The web view opens only when a connection is present, and it always receives the extra
        // type "doc".
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Intent i = new Intent(activeClass, WebviewActivity.class);
                    i.putExtra("type", "doc");
                    startActivity(i);
                } else {
                    commonobj.internetNotfoundshowToast();
                }

            }
        });

        // Runs before the request below so that login_id and branch_type are set by the time
        // getDashboardData reads them.
        getUserDetail();

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            prDialog = new ProgressDialog(activeClass);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            // This progress dialog can be cancelled by back or an outside touch while the
            // dashboard call is still pending.
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            getDashboardData();
        } else {
            commonobj.internetNotfoundshowToast();
        }

        /*------- footer text -------*/
        TextView text_footer = findViewById(R.id.text_footer);
        text_footer.setClickable(true);
        text_footer.setMovementMethod(LinkMovementMethod.getInstance());
        String text = commonobj.getFooterLink();
        // for backward compatibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            text_footer.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            // or for older api
            text_footer.setText(Html.fromHtml(text));
        }

    }

    /**
     * Requests figures for the date from Common.getTodayDate1 and writes the five returned strings
     * into text1 to text5 exactly as received.
     */
    private void getDashboardData() {
        String date = commonobj.getTodayDate1();

        Api.getClient().create(ApiService.class).getDocDashboard(date, login_id, branch_type).enqueue(new Callback<DocDashboardModal>() {
            @Override
            public void onResponse(Call<DocDashboardModal> call, Response<DocDashboardModal> response) {
                prDialog.dismiss();
                System.out.println("++++ new Gson().toJson(response.body()) : " + new Gson().toJson(response.body()));
                DocDashboardModal obj = response.body();

                // A null body makes the first getter throw, and the catch turns that into the "No
                // data found" alert; no text field is updated in that case.
                try {
                    String today = obj.getToday_total_p();
                    String last_7 = obj.getLast_7_days();
                    String last_15 = obj.getLast_15_days();
                    String till_date = obj.getTill_date();
                    String this_month = obj.getThis_month();


                    text1.setText(today);
                    text2.setText(last_7);
                    text3.setText(last_15);
                    text4.setText(till_date);
                    text5.setText(this_month);

                } catch (Exception e) {
                    e.printStackTrace();
                    commonobj.showAlertDialogBox("No data found");

                }
            }

            @Override
            public void onFailure(Call<DocDashboardModal> call, Throwable t) {
                // Network or parsing failures dismiss the dialog and show the same kind of alert
                // as an empty response.
                prDialog.dismiss();
                t.printStackTrace();
                commonobj.showAlertDialogBox("No Data found");
            }
        });

    }

    /**
     * Reads both cursors before closing them; the header greeting is set only when a login row
     * exists.
     */
    private void getUserDetail() {
        Cursor res = commonobj.getLoginData();
        if (res.moveToFirst()) {
            doc_name = res.getString(5);
            login_id = res.getString(1); //doc id
            header.setText("Welcome Dr. " + doc_name);
        }
        Cursor res1 = commonobj.getBranchData();
        if (res1.moveToFirst()) {
            branch_type = res1.getString(1);
            System.out.println("++++++ branch_type : " + branch_type);
        }
        res.close();
        res1.close();

    }

    //-------------Method for onBackpressed-------
    @Override
    public void onBackPressed() {
        // The first press only shows a toast. The second sends the task to the back and then kills
        // the process outright, rather than finishing the activity.
        exit_counter++;
        if (exit_counter > 1) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            Toast.makeText(activeClass, "Press again to exit", Toast.LENGTH_LONG).show();
        }
    }

}
