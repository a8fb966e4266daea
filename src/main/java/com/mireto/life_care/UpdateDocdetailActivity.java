/*
 * Lets a doctor edit their stored profile. setDoctorData fills the form from the first doctor row,
 * keeps mobile_no and gender in fields, seeds the gender spinner and reads branch_type from the
 * first branch row. The date field opens a picker that writes a dd-MM-yyyy string, and spinner
 * changes update gender through onItemSelected. Update runs getDoctorData, which validates the
 * form and, when online, passes the values to updateDoctorData. That method posts them with
 * mobile_no and branch_type, and on a "success" result mirrors them into the local doctor table
 * before a dialog closes the screen.
 */
package com.mireto.life_care;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateDocdetailActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText edttxt_mobile, edttxt_otp, edttxt_name, edttxt_dob, edttxt_area, edttxt_hospital;
    Spinner spinner_gender;
    AutoCompleteTextView autocmplt_degree;
    Button btn_update;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Common commonobj;
    ProgressDialog prDialog;
    /**
     * All default to "" so validation and the request never meet null, even when the doctor or
     * branch table is empty.
     */
    String mobile_no = "", gender = "", degree = "", branch_type = "";
    UpdateDocdetailActivity activeClass = UpdateDocdetailActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_docdetail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonobj = new Common(activeClass);
        cd = new ConnectionDetector(activeClass);
        edttxt_mobile = findViewById(R.id.edttxt_mobile);
        edttxt_otp = findViewById(R.id.edttxt_otp);
        edttxt_name = findViewById(R.id.edttxt_name);
        edttxt_dob = findViewById(R.id.edttxt_dob);
        edttxt_area = findViewById(R.id.edttxt_area);
        edttxt_hospital = findViewById(R.id.edttxt_hospital);
        spinner_gender = findViewById(R.id.spinner_gender);
        spinner_gender.setOnItemSelectedListener(this);
        autocmplt_degree = findViewById(R.id.autocmplt_degree);
        btn_update = findViewById(R.id.btn_update);
        // Records the picked suggestion in degree and hides the keyboard; the value sent later is
        // read from the text box itself, not from this field.
        autocmplt_degree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                degree = (String) adapterView.getItemAtPosition(i);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autocmplt_degree.getWindowToken(), 0);
            }
        });
        // Must run after the spinner and text fields are looked up, because it fills them.
        setDoctorData();
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoctorData();
            }
        });
        edttxt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the only type handled in onDateSet, where it selects the date-of-birth
                // field.
                getDate("1");
            }
        });
        TextView footer_text = findViewById(R.id.text_footer);
        footer_text.setClickable(true);
        footer_text.setMovementMethod(LinkMovementMethod.getInstance());
        String text = commonobj.getFooterLink();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            footer_text.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
        } else {
            footer_text.setText(Html.fromHtml(text));
        }
    }

    /**
     * The picker opens on today's date, not on the date already shown in the field.
     */
    private void getDate(final String dtype) {
        final Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activeClass,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String dateday = "";
                        // Pads the day to two digits so the stored string keeps a fixed dd-MM-yyyy
                        // shape.
                        if (dayOfMonth < 10) {
                            dateday = "0" + String.valueOf(dayOfMonth);
                        } else {
                            dateday = String.valueOf(dayOfMonth);
                        }
                        if (dtype.equals("1")) {
                            // monthOfYear is 0-based, so 1 is added before padding. For example,
                            // year 1985, monthOfYear 2 and day 7 give "07-03-1985".
                            edttxt_dob.setText(dateday + "-" + (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "-" + year);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void setDoctorData() {
        Cursor cursor = commonobj.getDoctorData();
        if (cursor.moveToFirst()) {
            String doc_name = cursor.getString(3);
            // Column 6 is kept as mobile_no, and both the request and the local update use this
            // field. Edits typed into edttxt_mobile are therefore not sent.
            mobile_no = cursor.getString(6);
            gender = cursor.getString(12);
            ArrayList<String> gender_list = new ArrayList<String>();
            // The stored gender goes first, so the spinner starts on it and gender keeps its
            // loaded value unless the user picks another. A stored "Male" therefore appears twice
            // in the list.
            gender_list.add(gender);
            gender_list.add("Female");
            gender_list.add("Male");
            gender_list.add("Other");
            ArrayAdapter<String> gender_adapter = new ArrayAdapter<String>(activeClass, R.layout.spinner_row, gender_list);
            gender_adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner_gender.setAdapter(gender_adapter);
            // Doctor row columns used: 3 name, 5 area, 6 mobile, 7 date of birth, 12 gender, 17
            // degree, 18 hospital.
            degree = cursor.getString(17);
            String dob = cursor.getString(7);
            String doc_area = cursor.getString(5);
            String hospital = cursor.getString(18);

            edttxt_name.setText(doc_name);
            edttxt_mobile.setText(mobile_no);
            autocmplt_degree.setText(degree);
            edttxt_dob.setText(dob);
            edttxt_area.setText(doc_area);
            edttxt_hospital.setText(hospital);
        }
        Cursor cursor1 = commonobj.getBranchData();
        if (cursor1.moveToFirst()) {
            branch_type = cursor1.getString(1);
            System.out.println("++++++ branch_type : " + branch_type);
        }
        // Both cursors are closed after reading, whether or not either had a row.
        cursor.close();
        cursor1.close();
    }

    private void getDoctorData() {
        String edt_name = edttxt_name.getText().toString().trim();
        String edt_dob = edttxt_dob.getText().toString().trim();
        String edt_area = edttxt_area.getText().toString().trim();
        String edt_hospoital = edttxt_hospital.getText().toString().trim();
        // Names shorter than 3 characters after trimming are rejected before validateName runs;
        // "Al", for example, stops here.
        if (edt_name.isEmpty() || edt_name.length() < 3) {
            edttxt_name.setError("Please enter valid name");
            edttxt_name.requestFocus();
        } else if (!commonobj.validateName(edt_name)) {
            edttxt_name.setError("Please enter valid name");
            edttxt_name.requestFocus();
        } else if (gender.equals("")) {
            commonobj.showAlertDialogBox("Please select gender");
        } else if (edt_dob.equals("")) {
            edttxt_dob.setError("Please select date of birth");
            edttxt_dob.requestFocus();
        } else if (edt_area.equals("")) {
            edttxt_area.setError("Please enter area");
            edttxt_area.requestFocus();
        } else if (edt_hospoital.equals("")) {
            edttxt_hospital.setError("Please enter name of hospital");
            edttxt_hospital.requestFocus();
        } else {
            // Degree is not checked, so an empty degree is still sent.
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // The button stays disabled and the dialog non-cancelable until a callback runs,
                // so a second update cannot be started meanwhile.
                btn_update.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false);
                prDialog.setMax(6);
                // Degree comes straight from the autocomplete text, so typed values that were
                // never picked from the suggestions are sent too.
                updateDoctorData(edt_name, gender, autocmplt_degree.getText().toString().trim(), edt_dob, edt_area, edt_hospoital);
            } else {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    /**
     * The parameters gender and degree shadow the fields of the same name, so the callback below
     * sends and stores the values passed in.
     */
    private void updateDoctorData(final String doc_name, final String gender,
                                  final String degree, final String dob, final String doc_area, final String hospital_name) {
        System.out.println("++++++doc_name : " + doc_name);
        final ApiService apiService = Api.getClient().create(ApiService.class);
        // mobile_no and branch_type come from the fields loaded in setDoctorData, not from the
        // form.
        Call<ResponseModal> responseModalCall = apiService.updateDoctorData(doc_name, gender, degree, dob, doc_area, hospital_name, mobile_no, branch_type);

        responseModalCall.enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(Call<ResponseModal> call, Response<ResponseModal> response) {
                btn_update.setEnabled(true);
                prDialog.dismiss();
                // A missing body becomes "" so it falls into the else branch instead of throwing
                // on equals.
                String result = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                if (result.equals("success")) {
                    DBAdapter dbAdapterObj = new DBAdapter(activeClass);
                    dbAdapterObj.open();
                    // Stores the values just accepted by the server, so reopening this screen
                    // shows them without another request.
                    dbAdapterObj.updateDoctorDetails(doc_name, doc_area, mobile_no, dob, gender, degree, hospital_name);
                    dbAdapterObj.close();
                    showSuccessAlert("Your data has been updated successfully");
                } else {
                    btn_update.setEnabled(true);
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<ResponseModal> call, Throwable t) {
                // Runs when the request could not complete or the response could not be converted;
                // the button and dialog are restored as in onResponse.
                btn_update.setEnabled(true);
                prDialog.dismiss();
                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });

    }
    /**
     * The dialog cannot be cancelled, so OK is the only way out; OK dismisses it and then leaves
     * the screen through onBackPressed.
     */
    private void showSuccessAlert(String msg) {
        final Dialog dialog = new Dialog(activeClass);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_dialog_design);
        TextView dialog_msg = dialog.findViewById(R.id.text_dialog);
        dialog_msg.setText(msg);
        Button btn_ok = dialog.findViewById(R.id.btn_dialog);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
               onBackPressed();

            }
        });
        dialog.show();

    }
    @Override
    public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
        // Only the gender spinner is registered with this listener, so the single case covers
        // every call.
        switch (av.getId()) {
            case R.id.spinner_gender:
                gender = av.getItemAtPosition(i).toString();
                // "--Select--" maps to "" so the gender check in getDoctorData stops the update.
                if (gender.equals("--Select--")) {
                    gender = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow acts like back; with a single case the missing break changes
            // nothing.
            case android.R.id.home:
                onBackPressed(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }
}
