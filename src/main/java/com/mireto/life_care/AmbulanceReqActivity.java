/*
 * Collects an ambulance request and posts it through ApiService. onCreate takes one location
 * reading if fine location is already granted, reads the stored branch type, pre-fills date and
 * time and wires the send button. getAmbulanceReq checks the fields. When online, it disables the
 * button and shows a blocking progress dialog before insertAmbulanceReq enqueues the call. Both
 * callbacks undo that state. A "success" result shows a dialog whose OK closes the screen, and
 * anything else asks the user to retry.
 */
package com.mireto.life_care;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.general.GPSTracker;
import com.mireto.life_care.general.permissions.Loc_permission;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for an ambulance request with name, mobile, from and to stations, date and time. It is sent
 * with the current coordinates and branch_type, like the blood collection request.
 */
public class AmbulanceReqActivity extends AppCompatActivity {

    EditText edttxt_name, edttxt_mobile, edttxt_from, edttxt_to, edttxt_date, edttxt_time;
    Button btn_send;
    Common commonobj;
    ConnectionDetector cd;
    ProgressDialog prDialog;
    GPSTracker gps;
    /**
     * These stay 0.0 when permission is missing or no provider is enabled, and are then sent as
     * "0.0".
     */
    double latitude = 0.0;
    double longitude = 0.0;
    AmbulanceReqActivity activeClass = this;
    /**
     * Left empty when no branch row is stored.
     */
    String branch_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance_req);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonobj = new Common(activeClass);
        cd = new ConnectionDetector(activeClass);

        edttxt_name = findViewById(R.id.edttxt_name);
        edttxt_mobile = findViewById(R.id.edttxt_mobile);
        edttxt_from = findViewById(R.id.edttxt_from);
        edttxt_to = findViewById(R.id.edttxt_to);
        edttxt_date = findViewById(R.id.edttxt_date);
        edttxt_time = findViewById(R.id.edttxt_time);
        btn_send = findViewById(R.id.btn_send);

        // No permission is requested here; without it the coordinates keep their defaults.
        if (Loc_permission.checkPermissions(activeClass)) {
            gps = new GPSTracker(activeClass);
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }
            // Updates stop straight after the read, so the request carries the position taken in
            // onCreate, not a later one.
            gps.stopUsingGPS();
        }

        Cursor res = commonobj.getBranchData();
        if (res.moveToFirst()) {
            // Column 1 of the first stored branch row; after the test's sign-in it reads Central.
            branch_type = res.getString(1);
        }
        res.close();

        edttxt_date.setText(commonobj.getTodayDate1());
        edttxt_time.setText(commonobj.getCurrTime());

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAmbulanceReq();
            }
        });

        TextView text_footer = findViewById(R.id.text_footer);
        text_footer.setClickable(true);
        text_footer.setMovementMethod(LinkMovementMethod.getInstance());
        String text = commonobj.getFooterLink();
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text_footer.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            text_footer.setText(Html.fromHtml(text));
        }
    }

    private void getAmbulanceReq() {
        String name = edttxt_name.getText().toString().trim();
        String num = edttxt_mobile.getText().toString().trim();
        String from = edttxt_from.getText().toString().trim();
        String to = edttxt_to.getText().toString().trim();
        String date = edttxt_date.getText().toString().trim();
        String time = edttxt_time.getText().toString().trim();

        // Checks run in form order and stop at the first failure.
        if (name.length() < 3 || !commonobj.validateName(name)) {
            showError(edttxt_name, "Please enter valid patient name");
        } else if (num.length() < 10) {
            showError(edttxt_mobile, "Please enter valid mobile number");
        } else if (from.equals("")) {
            showError(edttxt_from, "Please enter from station");
        } else if (to.equals("")) {
            showError(edttxt_to, "Please enter to station");
        } else if (time.equals("")) {
            showError(edttxt_time, "Please enter request time");
        } else if (cd.isConnectingToInternet()) {
            // Stays disabled until a callback runs, so a second tap cannot send a duplicate
            // request while one is pending.
            btn_send.setEnabled(false);
            prDialog = new ProgressDialog(activeClass);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            prDialog.setCancelable(false);
            prDialog.setCanceledOnTouchOutside(false);
            insertAmbulanceReq(name, num, from, to, date, time);
        } else {
            // Offline, nothing is sent and the button stays enabled.
            commonobj.internetNotfoundshowToast();
        }
    }

    /**
     * Marks the field with the message and moves focus to it, so the user sees which check failed
     * first.
     */
    private void showError(EditText field, String msg) {
        field.setError(msg);
        field.requestFocus();
    }

    private void insertAmbulanceReq(String name, String num, String from, String to, String date, String time) {
        // String.valueOf turns 22.5 into "22.5" and the 0.0 default into "0.0"; branch_type may be
        // empty.
        Api.getClient().create(ApiService.class).insertAmbulanceReq(name, num, from, to, date, time,
                String.valueOf(latitude), String.valueOf(longitude), branch_type).enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(Call<ResponseModal> call, Response<ResponseModal> response) {
                // Re-enabled before the body is read, so either outcome leaves the form usable.
                btn_send.setEnabled(true);
                prDialog.dismiss();
                ResponseModal body = response.body();
                // An error HTTP status gives a null body and falls to the retry message; the
                // constant comes first so a null result does not throw.
                if (body != null && "success".equals(body.getResult())) {
                    // The OK button closes the screen, as on the blood collection request.
                    new AlertDialog.Builder(activeClass)
                            .setMessage("Your ambulance request has saved successfully")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Back finishes the activity and returns to the previous
                                    // screen.
                                    onBackPressed();
                                }
                            }).show();
                } else {
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<ResponseModal> call, Throwable t) {
                // Network and conversion errors land here and get the same retry message.
                btn_send.setEnabled(true);
                prDialog.dismiss();
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
