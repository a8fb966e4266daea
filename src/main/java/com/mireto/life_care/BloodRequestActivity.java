/*
 * Collects a blood collection request (name, mobile, address, date and time) and posts it to the
 * server with the device's coordinates and the stored branch type. On create, location is read
 * through GPSTracker if permission is already held, or after Dexter grants it, and the first
 * geocoded address line pre-fills the address field. The send button runs validation in
 * getBloodCollReq, which shows a blocking progress dialog and calls insertBloodReq. The Retrofit
 * callback dismisses the dialog, re-enables the button, and shows either a success dialog that
 * leaves the screen or a retry alert. Latitude, longitude and branch_type are shared fields read
 * at send time, so a failed location or branch lookup sends their starting values of 0.0 and "".
 */
package com.mireto.life_care;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.general.GPSTracker;
import com.mireto.life_care.general.permissions.Loc_permission;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BloodRequestActivity extends AppCompatActivity {

    EditText edttxt_name, edttxt_mobile, edttxt_add, edttxt_date, edttxt_time;
    Button btn_send, btn_login;
    Common commonobj;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ProgressDialog prDialog;
    GPSTracker gps;
    /**
     * Both coordinates start at 0.0 and are sent as strings with every request; a zero in either
     * one also skips geocoding below.
     */
    double latitude=0.0;
    double longitude=0.0;
    BloodRequestActivity activeClass=this;
    /**
     * Set by getBranchDetail from column 1 of the first branch row; it stays "" when there is no
     * row and is then sent empty.
     */
    String branch_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Set Back arrow
        commonobj=new Common(activeClass);
        cd=new ConnectionDetector(activeClass);

        edttxt_name=findViewById(R.id.edttxt_name);
        edttxt_mobile=findViewById(R.id.edttxt_mobile);
        edttxt_add=findViewById(R.id.edttxt_add);
        edttxt_date=findViewById(R.id.edttxt_date);
        edttxt_time=findViewById(R.id.edttxt_time);

        btn_send=findViewById(R.id.btn_send);
        btn_login=findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activeClass,LoginActivity.class);
                startActivity(i);
            }
        });

        //get current location
        if(Loc_permission.checkPermissions(activeClass)) {
            // GPSTracker is created here only when permission is already held; otherwise
            // requestLocationPermission repeats this lookup asynchronously once the user grants
            // it.
            gps = new GPSTracker(activeClass);
            // check if GPS enabled
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                // A coordinate of exactly 0.0 is treated as no fix, so in that case neither the
                // geocoder nor stopUsingGPS runs.
                if (latitude != 0.00 && longitude != 0.00) {

                    /*-------- for address ------*/
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(this, Locale.getDefault());

                    try {
                        addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                        // An empty result list makes get(0) throw, as does a geocoder IOException;
                        // the catch only logs it, and the address field is left for the user to
                        // type.
                        String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                        System.out.println("++++address : "+address);
                        edttxt_add.setText(address);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gps.stopUsingGPS();
                }
            }
        }else{
            requestLocationPermission();
        }

        // Runs synchronously during creation, so branch_type is already set before the user can
        // press send.
        getBranchDetail();

        // Both fields start at today's values from Common; only the date field gets a click
        // listener that opens a picker.
        edttxt_date.setText(commonobj.getTodayDate1());
        edttxt_time.setText(commonobj.getCurrTime());

        edttxt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("1");
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBloodCollReq();
            }
        });


        /*------- footer text -------*/
        TextView text_footer = findViewById(R.id.text_footer);
        // The footer HTML from Common is shown with LinkMovementMethod so its links respond to
        // taps; the API 24 check chooses the fromHtml overload that takes flags, because the
        // one-argument form is deprecated from that level.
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
     * Opens a DatePickerDialog preset to today. The chosen date is written back only when dtype is
     * "1", which is the value the date field passes, and it is written as a dd-MM-yyyy string.
     */
    private void getDate(final String dtype) {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        DatePickerDialog dialog = new DatePickerDialog(activeClass, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
//-----for adding extra zero before single digit day
                String dateval = "";
                // Days below 10 get a leading zero so the day part always has two digits; for
                // example, 7 becomes "07".
                if (dayOfMonth < 10) {
                    String day="0"+String.valueOf(dayOfMonth);
                    dateval = day;
                } else {
                    dateval = String.valueOf(dayOfMonth);
                }
                if (dtype.equals("1")) {
                    // DatePicker months run from 0 to 11, so one is added. Day and month are padded
                    // to two digits, so day 5 with month index 2 gives "05-03-" followed by the year.
                    edttxt_date.setText(dateval + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + year);
                }
            }
        }, year, month, day);
        dialog.show();
    }
    /**
     * Checks the fields in a fixed order and stops at the first one that fails, setting its error
     * and focus. Only when every check passes and a connection is present does it lock the send
     * button and start the upload. The date field is not validated here.
     */
    private void getBloodCollReq() {
        String patient_name=edttxt_name.getText().toString().trim();
        String num=edttxt_mobile.getText().toString().trim();
        String address=edttxt_add.getText().toString().trim();
        String date=edttxt_date.getText().toString().trim();
        String time=edttxt_time.getText().toString().trim();

        // The trimmed name needs at least 3 characters before Common.validateName is even
        // consulted; "Al" fails on length alone.
        if(patient_name.equals("") || patient_name.length()<3){
            edttxt_name.setError("Please enter valid patient name");
            edttxt_name.requestFocus();
        }else if(!commonobj.validateName(patient_name)){
            edttxt_name.setError("Please enter valid patient name");
            edttxt_name.requestFocus();
        }else if(num.equals("") || num.length()<10){
            edttxt_mobile.setError("Please enter valid mobile number");
            edttxt_mobile.requestFocus();
        }else if(address.equals("") || address.length()<3){
            edttxt_add.setError("Please enter address");
            edttxt_add.requestFocus();
        }else if(time.equals("")){
            edttxt_time.setError("Please enter request time");
            edttxt_time.requestFocus();
        }else{
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Disabling the button and making the progress dialog non-cancellable stops a
                // second tap from sending a duplicate request while the call is in flight. Both
                // are undone in either callback.
                btn_send.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false);
                prDialog.setMax(6);
                insertBloodReq(patient_name,num,address,date,time);
            } else {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    /**
     * Sends the five form values, the coordinates as strings and branch_type. The call is
     * enqueued, so its callbacks run later on the main thread and rely on the prDialog and
     * btn_send state set by getBloodCollReq.
     */
    private void insertBloodReq(String patient_name, String num, String address, String date, String time) {

        Api.getClient().create(ApiService.class).insertBloodReq(patient_name,num,address,date,time,String.valueOf(latitude)
                ,String.valueOf(longitude),branch_type).enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(Call<ResponseModal> call, Response<ResponseModal> response) {
                btn_send.setEnabled(true);
                prDialog.dismiss();
                // A null body, as Retrofit returns for a non-2xx response, becomes "" and falls
                // through to the retry alert instead of throwing. Only the exact string "success"
                // counts as saved.
                String result = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                if(result.equals("success")){
                    showSuccessAlert("Your blood collection request has saved successfully");
                }else {
                    btn_send.setEnabled(true);
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<ResponseModal> call, Throwable t) {
                btn_send.setEnabled(true);
                prDialog.dismiss();
                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");

            }
        });

    }

    /**
     * Shows a custom untitled dialog that cannot be cancelled, so the user must tap its button.
     * That tap dismisses the dialog and calls onBackPressed, which leaves the form.
     */
    private void showSuccessAlert(String msg) {
        final Dialog dialog=new Dialog(activeClass);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_dialog_design);
        TextView text=dialog.findViewById(R.id.text_dialog);
        Button btn=dialog.findViewById(R.id.btn_dialog);
        text.setText(msg);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Asks for fine location through Dexter and, once it is granted, repeats the GPS and geocoding
     * steps from onCreate. Because this runs asynchronously, the address field may be filled after
     * the screen is already visible.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(activeClass)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    gps = new GPSTracker(activeClass);

                    // check if GPS enabled
                    if (gps.canGetLocation()) {

                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();

                        if (latitude != 0.00 && longitude != 0.00) {

                            /*-------- for address ------*/
                            Geocoder geocoder;
                            List<Address> addresses;
                            geocoder = new Geocoder(activeClass, Locale.getDefault());

                            try {
                                addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
                                String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                                String city = addresses.get(0).getLocality();
                                String state = addresses.get(0).getAdminArea();
                                String country = addresses.get(0).getCountryName();
                                String postalCode = addresses.get(0).getPostalCode();
                                String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                                System.out.println("++++address : "+address);
                                edttxt_add.setText(address);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            gps.stopUsingGPS();
                        }
                    }
                    // show alert dialog navigating to Settings
                } else if (report.isAnyPermissionPermanentlyDenied()) {
                    // Only a permanent denial brings up the settings prompt; an ordinary denial
                    // does nothing and leaves the coordinates at 0.0.
                    showPermissionsAlert();
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token lets the system permission dialog show again without any
                // rationale screen from the app first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Offers to open the app's settings through Loc_permission, the only place a permanently
     * denied permission can still be granted; Cancel just closes the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(activeClass)
                .setTitle("Permissions required!")
                .setMessage("Location needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Loc_permission.openSettings(activeClass);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
    /**
     * Only the first row of the cursor from Common.getBranchData is read, and the cursor is closed
     * whether or not a row exists.
     */
    private void getBranchDetail() {
        Cursor res=commonobj.getBranchData();
        if(res.moveToFirst()){
            branch_type=res.getString(1);
        }
        res.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        // gps is reassigned to a new GPSTracker before stopUsingGPS, so this does not depend on
        // the field having been set in onCreate, where it stays unset without permission.
        gps = new GPSTracker(activeClass);
        gps.stopUsingGPS(); //stop call back for changed location
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gps = new GPSTracker(activeClass);
        gps.stopUsingGPS(); //stop call back for changed location
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar back arrow enabled in onCreate is handled the same way as the system
            // back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
