/*
 * Registers a doctor in three steps, shown one panel at a time: ll1 takes a mobile number and asks
 * the server for an OTP, ll2 takes the OTP and verifies it, and ll3 collects name, gender, degree,
 * date of birth, area and hospital before saving them. Each step validates its input, checks
 * connectivity, disables its button and shows a progress dialog, then sends a Retrofit call. The
 * callback re-enables the button, dismisses the dialog and, on a "success" result, hides the
 * current panel and shows the next. The mobile_no from step one and the branch_type read from
 * local data in onCreate are sent with later requests, so the steps must run in order.
 */
package com.mireto.life_care;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.DegreeSpecialityModal;
import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"deprecation","WeakerAccess","unused"})
public class DoctorRegActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    // Helper built in onCreate that supplies the alert dialogs, the no-internet toast, name
    // validation, the current date and time, the footer HTML and the locally stored branch data.
    Common commonobj;
    DoctorRegActivity activeClass = this;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    // Shared by all three steps; each step replaces it with a new dialog just before its request,
    // and the callbacks dismiss whichever dialog is current.
    ProgressDialog prDialog;
    EditText edttxt_mobile,edttxt_otp,edttxt_name,edttxt_dob,edttxt_area,edttxt_hospital;
    LinearLayout ll1,ll2,ll3;
    Button btn_getotp,btn_sendotp,btn_submit;
    // mobile_no is set in getMobileNo and reused by sendOtpNo and insertDoctorData; gender stays
    // "" until a real spinner entry is picked; branch_type is filled by getBranchDetail and sent
    // with every request.
    String mobile_no = "",gender = "",degree = "",branch_type = "";
    Spinner spinner_gender;
    AutoCompleteTextView autocmplt_degree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_reg);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commonobj = new Common(activeClass);
        cd = new ConnectionDetector(activeClass);

        edttxt_mobile = findViewById(R.id.edttxt_mobile);
        edttxt_otp = findViewById(R.id.edttxt_otp);
        edttxt_name = findViewById(R.id.edttxt_name);
        edttxt_dob = findViewById(R.id.edttxt_dob);
        edttxt_area = findViewById(R.id.edttxt_area);
        edttxt_hospital = findViewById(R.id.edttxt_hospital);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        spinner_gender = findViewById(R.id.spinner_gender);
        // The listener is attached before the adapter, so the spinner's first selection of
        // position 0 also reaches onItemSelected, which maps the placeholder back to "".
        spinner_gender.setOnItemSelectedListener(this);
        autocmplt_degree = findViewById(R.id.autocmplt_degree);
        btn_getotp = findViewById(R.id.btn_getotp);
        btn_sendotp = findViewById(R.id.btn_sendotp);
        btn_submit = findViewById(R.id.btn_submit);

        // Runs before any button can be tapped, so branch_type is already loaded when the first
        // request is built.
        getBranchDetail();

        // Index 0 is a placeholder rather than a gender; onItemSelected turns it into "" so that
        // getDoctorDetails rejects a submit made without a real choice.
        ArrayList<String> al = new ArrayList<>();
        al.add("--Select--");
        al.add("Female");
        al.add("Male");
        al.add("Other");

        ArrayAdapter<String> aa = new ArrayAdapter<>(activeClass,R.layout.spinner_row,al);
        aa.setDropDownViewResource(R.layout.spinner_row);
        spinner_gender.setAdapter(aa);

        btn_getotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMobileNo();
            }
        });

        btn_sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDoctorDetails();
            }
        });

        edttxt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" is the only target getDate handles, and it writes the picked date into this
                // field.
                getDate("1");
            }
        });

        autocmplt_degree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion fills the box; what the box holds is submitted.
                degree = (String) parent.getItemAtPosition(position);
                //hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autocmplt_degree.getWindowToken(), 0);
            }
        });

        //footer link
        TextView footerlink = findViewById(R.id.text_footer);
        footerlink.setClickable(true);
        footerlink.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer text is HTML; LinkMovementMethod, set just above, is what makes its anchors
        // respond to taps.
        String linktext = commonobj.getFooterLink();
        // From API 24 the one-argument Html.fromHtml is deprecated, so the version with a mode
        // flag is used there and the older call below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            footerlink.setText(Html.fromHtml(linktext, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        }else{
            footerlink.setText(Html.fromHtml(linktext)); // or for older api
        }
    }

    private void getMobileNo()
    {
        // Kept in the field, not a local, because the OTP check and the final save send this same
        // number after the first panel is hidden.
        mobile_no = edttxt_mobile.getText().toString().trim();

        // Only the length of the trimmed text is tested: 10 or more characters pass, while 9
        // digits get an error on the field and no request is sent.
        if(mobile_no.equals("") || mobile_no.length() < 10)
        {
            edttxt_mobile.setError("Please enter valid mobile number");
            edttxt_mobile.requestFocus();
        }
        else
        {
            //check internet connectivity
            isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent)
            {
                // Disabled while the request is in flight so that a second tap cannot queue a
                // duplicate OTP request; both callbacks turn it back on.
                btn_getotp.setEnabled(false);
                // Non-cancelable, so the user cannot touch the form until a callback dismisses it.
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false);
                prDialog.setMax(6);

                //get otp
                getOtpNo(mobile_no);
            }
            else
            {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    private void getOtpNo(String number)
    {
        //create a retrofit instance
        ApiService apiService =
                Api.getClient().create(ApiService.class);

        Call<ResponseModal> call = apiService.getOtp(number,branch_type);

        call.enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModal> call, @NonNull Response<ResponseModal> response)
            {
                btn_getotp.setEnabled(true);
                prDialog.dismiss();

                // Retrofit leaves the body null for an unsuccessful HTTP response; that case
                // becomes "" and ends in the generic "try after some time" message.
                String res = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                // The server answers with a result word: "success" advances to the OTP panel,
                // "error" means the number is already registered, and "tryafter24" means the
                // attempt limit was reached.
                if(res.equals("success"))
                {
                    commonobj.showAlertDialogBox("OTP has been send to "+number+". Please check your messages.");
                    // Only success swaps the panels; every other outcome leaves ll1 visible so the
                    // number can be corrected and sent again.
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                }
                else if(res.equals("error"))
                {
                    commonobj.showAlertDialogBox("This mobile number is already registered");
                }
                else if(res.equals("tryafter24"))
                {
                    commonobj.showAlertDialogBox("You have done 3 unsuccessful attempts. Please try after 24 hours.");
                }
                else
                {
                    btn_getotp.setEnabled(true);
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModal> call, @NonNull Throwable t)
            {
                btn_getotp.setEnabled(true);
                prDialog.dismiss();

                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });
    }

    private void verifyOtp()
    {
        String otpnumber = edttxt_otp.getText().toString().trim();

        // Accepts any trimmed input of 6 or more characters; for example, 5 digits are rejected on
        // the field without contacting the server.
        if(otpnumber.isEmpty() || otpnumber.length() < 6)
        {
            edttxt_otp.setError("Please enter valid OTP number");
            edttxt_otp.requestFocus();
        }
        else
        {
            //check internet connectivity
            isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent)
            {
                btn_sendotp.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false);
                prDialog.setMax(6);

                //verify otp
                sendOtpNo(otpnumber);
            }
            else
            {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    private void sendOtpNo(String otp)
    {
        //create a retrofit instance
        ApiService apiService =
                Api.getClient().create(ApiService.class);

        // Sends the mobile_no saved in the first step together with the OTP, so the code is
        // checked against the number it was sent to.
        Call<ResponseModal> call = apiService.sendOtp(mobile_no,otp,branch_type);

        call.enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModal> call, @NonNull Response<ResponseModal> response)
            {
                btn_sendotp.setEnabled(true);
                prDialog.dismiss();

                String res = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                if(res.equals("success"))
                {
                    // Degree suggestions load in the background while the details panel is shown,
                    // so the form can be filled in before they arrive.
                    getDegreeData();
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Any answer other than "success" keeps ll2 visible, so another OTP can be
                    // entered.
                    btn_sendotp.setEnabled(true);
                    commonobj.showAlertDialogBox("Please enter valid OTP number");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModal> call, @NonNull Throwable t)
            {
                btn_sendotp.setEnabled(true);
                prDialog.dismiss();

                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });
    }

    private void getDegreeData()
    {
        ApiService apiService =
                Api.getClient().create(ApiService.class);
        Call<List<DegreeSpecialityModal>> call = apiService.getDegreeData(branch_type);
        call.enqueue(new Callback<List<DegreeSpecialityModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<DegreeSpecialityModal>> call,
                                   @NonNull Response<List<DegreeSpecialityModal>> response)
            {
                prDialog.dismiss();

                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                // A null body makes size() throw; the catch below swallows it and the box then
                // offers no suggestions but still accepts typed text.
                List<DegreeSpecialityModal> myList = response.body();
                try
                {
                    int size_array = myList.size();
                    ArrayList<String> degree_list = new ArrayList<>();
                    for(int i=0;i<size_array;i++)
                    {
                        // Only the degree name of each record is used for the suggestion list.
                        degree_list.add(myList.get(i).getDegre());
                    }
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(activeClass,R.layout.spinner_row,degree_list);
                    adapter1.setDropDownViewResource(R.layout.spinner_row);
                    // With a threshold of 1, suggestions appear once a single character has been
                    // typed.
                    autocmplt_degree.setThreshold(1);//will start working from first character
                    autocmplt_degree.setAdapter(adapter1);//setting the adapter data into the AutoCompleteTextView
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DegreeSpecialityModal>> call, @NonNull Throwable t)
            {
                prDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    // dtype picks which field receives the date; only "1" is handled, and any other value shows
    // the picker but writes nothing.
    private void getDate(final String dtype)
    {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date; Calendar.MONTH is zero-based, which matches what
        // DatePickerDialog expects.
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Create a new instance of DatePickerDialog and show it
        DatePickerDialog mDatePicker = new DatePickerDialog(activeClass, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
            {
                // Day and month are padded to two digits, and monthOfYear is zero-based. For
                // example, 5 March 1990 gives "05-03-1990".
                String day = dayOfMonth < 10 ? "0"+String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

                if(dtype.equals("1"))
                {
                    edttxt_dob.setText(day+"-"+(monthOfYear+1<10 ? "0" : "")+(monthOfYear+1)+"-"+year);
                }
            }
        }, year,month, day);

        mDatePicker.show();
    }

    // Checks the fields in a fixed order and reports only the first failure, on the field itself
    // or in a dialog for gender; degree is not checked, so an empty degree is submitted as "".
    private void getDoctorDetails()
    {
        String name = edttxt_name.getText().toString().trim();
        String dob = edttxt_dob.getText().toString().trim();
        String area = edttxt_area.getText().toString().trim();
        String hopitalname = edttxt_hospital.getText().toString().trim();

        // Names shorter than 3 trimmed characters fail here before validateName is reached; for
        // example, "Al" gets the error set in the else branch at the end.
        if(!name.isEmpty() && name.length() >= 3)
        {
            if(!commonobj.validateName(name))
            {
                edttxt_name.setError("Please enter valid name");
                edttxt_name.requestFocus();
            }
            else if(gender.equals(""))
            {
                commonobj.showAlertDialogBox("Please select gender");
            }
            else if(dob.equals(""))
            {
                edttxt_dob.setError("Please select date of birth");
                edttxt_dob.requestFocus();
            }
            else if(area.equals(""))
            {
                edttxt_area.setError("Please enter area");
                edttxt_area.requestFocus();
            }
            else if(hopitalname.equals(""))
            {
                edttxt_hospital.setError("Please enter name of hospital");
                edttxt_hospital.requestFocus();
            }
            else
            {
                //check internet connectivity
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent)
                {
                    // Same guard as the first two steps: the button stays disabled until
                    // insertDoctorData's callback answers.
                    btn_submit.setEnabled(false);
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(false);
                    prDialog.setMax(6);

                    //save doctor details
                    insertDoctorData(name,gender,autocmplt_degree.getText().toString().trim(),dob,area,hopitalname);
                }
                else
                {
                    commonobj.internetNotfoundshowToast();
                }
            }
        }
        else
        {
            edttxt_name.setError("Please enter valid name");
            edttxt_name.requestFocus();
        }
    }

    private void insertDoctorData(String name,String gender,String degree,String dob,String area,String hname)
    {
        // The record is stamped with the device's current date and time, as formatted by Common.
        String currDate = commonobj.getTodayDate1();
        String currTime = commonobj.getCurrTime();

        //create a retrofit instance
        ApiService apiService =
                Api.getClient().create(ApiService.class);

        // mobile_no comes from the first step and branch_type from local data; the remaining
        // values come from the form.
        Call<ResponseModal> call = apiService.insertDoctorData(name,gender,degree,dob,area,hname,mobile_no,currDate,currTime,branch_type);

        call.enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModal> call, @NonNull Response<ResponseModal> response)
            {
                btn_submit.setEnabled(true);
                prDialog.dismiss();

                String res = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                if(res.equals("success"))
                {
                    // On success the custom dialog takes over, and closing it leaves this screen.
                    showSuccessAlert("Your data has been saved successfully");
                }
                else
                {
                    // On failure the form keeps its values, so the user can submit again.
                    btn_submit.setEnabled(true);
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModal> call, @NonNull Throwable t)
            {
                btn_submit.setEnabled(true);
                prDialog.dismiss();

                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });
    }

    // Non-cancelable, so the button is the only way to close it; the button dismisses the dialog
    // first and then calls onBackPressed to leave the registration screen.
    private void showSuccessAlert(String msgtxt)
    {
        final Dialog dialog = new Dialog(activeClass);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_dialog_design);
        // set the custom dialog components - text and button
        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
        text_dialog.setText(msgtxt);

        Button btn_dialog = dialog.findViewById(R.id.btn_dialog);
        btn_dialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

                onBackPressed();
            }
        });

        dialog.show();
    }

    //get branch type
    private void getBranchDetail()
    {
        // Reads only the first row; column 1 holds the branch type, and with no rows branch_type
        // keeps its "" default.
        Cursor c = commonobj.getBranchData();
        if(c.moveToFirst())
        {
            branch_type = c.getString(1);
            System.out.println("++++++ branch_type : "+branch_type);
        }
        // Closed on both paths, whether or not a row was found.
        c.close();
    }

    // method of spinner item select listener
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Switching on the view id lets this one listener serve several spinners; only
        // spinner_gender registers it.
        switch (adapterView.getId())
        {
            case R.id.spinner_gender:
                gender = adapterView.getItemAtPosition(i).toString();
                if(gender.equals("--Select--"))
                {
                    gender = "";
                }
                break;
        }
    }

    // method of spinner item nothing select listener
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate acts the same as the back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
