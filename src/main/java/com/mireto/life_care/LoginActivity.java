/*
 * Signs a user in as admin, doctor or patient against a remote API, then opens the matching
 * dashboard. onCreate wires the views, loads the branch list into the second spinner, and prefills
 * the credentials saved by an earlier "remember" login. The two spinners set user_type and
 * branch_type through onItemSelected. getLoginDetails validates the input and connectivity, then
 * send_login_details enqueues the Retrofit call. On success the response fields are copied into
 * local DBAdapter tables before the dashboard starts; prDialog and btn_login are shared by all
 * these callbacks, and every request shows the dialog first so its callbacks can dismiss it.
 */
package com.mireto.life_care;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.BranchTypeModal;
import com.mireto.life_care.ModalClass.LoginDetailsModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.general.NetworkDataHandler;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Alias of this, used as the Context inside anonymous listeners and callbacks, where this
     * would mean the inner object.
     */
    LoginActivity activeClass=this;
    Spinner spinner_logintype,spinner_branchtype;
    EditText edttxt_uid,edttxt_pwd;
    Button btn_login;
    CheckBox checkBox1;
    TextView txt_register;
    Boolean isInternetPresent=false;
    ConnectionDetector cd;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    ProgressDialog prDialog;

    /**
     * Code sent to the API: "" while no valid type is chosen, "1" for Admin, "2" for Doctor, "3"
     * for Patient, set in onItemSelected; getLoginDetails refuses to submit while it is empty.
     */
    String user_type="";
    /**
     * Branch label picked in the second spinner, or "" for "--Select--"; it is sent with the login
     * and saved to the branch table.
     */
    String branch_type="";
    /**
     * 1 while the remember box is ticked, 0 otherwise; after a successful login it decides whether
     * the remember-password table is refilled or only cleared.
     */
    int checked_remember=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonobj=new Common(activeClass);
        cd =new ConnectionDetector(activeClass);
        NetworkDataHandlerobj=new NetworkDataHandler(activeClass);

        spinner_logintype=findViewById(R.id.spinner_logintype);
        spinner_branchtype=findViewById(R.id.spinner_branchtype);
        spinner_logintype.setOnItemSelectedListener(this);
        spinner_branchtype.setOnItemSelectedListener(this);

        edttxt_uid=findViewById(R.id.edttxt_uid);
        edttxt_pwd=findViewById(R.id.edttxt_pwd);
        checkBox1=findViewById(R.id.checkBox1);
        txt_register=findViewById(R.id.txt_register);
        btn_login=findViewById(R.id.btn_login);

        // Without a connection the branch spinner gets no adapter at all and only a toast is
        // shown.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent)
        {
            // The dialog must be shown before getBranchType, because both of that call's callbacks
            // dismiss it; it stays cancelable so the form remains usable while branches load.
            prDialog=new ProgressDialog(activeClass);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true); /* sets whether this dialog is canceled when touched outside the window's */
            prDialog.setMax(10);
            getBranchType();
        }
        else
        {
            commonobj.internetNotfoundshowToast();
        }

        // onItemSelected matches these exact labels, so renaming one here needs the same change
        // there; "--Select--" and "Branch Type" both leave user_type empty.
        List<String> list_logintype=new ArrayList<String>();
        list_logintype.add("--Select--");
        list_logintype.add("Admin");
        list_logintype.add("Doctor");
        list_logintype.add("Patient");
        list_logintype.add("Branch Type");

        ArrayAdapter<String> dataAdapter= new ArrayAdapter<String>(activeClass,R.layout.spinner_row,list_logintype);
        dataAdapter.setDropDownViewResource(R.layout.spinner_row);
        spinner_logintype.setAdapter(dataAdapter);

        // event on password field
        edttxt_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
            {
                // Returning false leaves the event unconsumed, so the keyboard's normal Done
                // handling still runs after the login attempt.
                if(actionId== EditorInfo.IME_ACTION_DONE)
                {
                    getLoginDetails();
                }
                return false;
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoginDetails();
            }
        });

        // This runs before the checkbox listener is attached, so the setChecked(true) inside it
        // never reaches that listener; that is why getRememberPwdDetail sets checked_remember
        // itself.
        getRememberPwdDetail();

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    checked_remember=1;
                }
                else
                {
                    checked_remember=0;
                }
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // call DoctorRegActivity
                Intent go_tonxt= new Intent(activeClass, DoctorRegActivity.class);
                startActivity(go_tonxt);
            }
        });

        // LinkMovementMethod makes the footer's HTML links tappable; the flagged Html.fromHtml
        // form is used from API 24 (N) on, the one-argument form before it.
        TextView txt_footer=findViewById(R.id.text_footer);
        txt_footer.setClickable(true);
        txt_footer.setMovementMethod(LinkMovementMethod.getInstance());
        String footer_link=commonobj.getFooterLink();
        txt_footer.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(footer_link, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(footer_link));
    }

    /**
     * Checks the user type, user id, password and connectivity in that order, stopping at the
     * first failure with a dialog or a field error. Only when all pass does it disable btn_login,
     * show a non-cancelable dialog and send the request; the send_login_details callbacks
     * re-enable the button.
     */
    private void getLoginDetails()
    {
        String username=edttxt_uid.getText().toString().trim();
        String password=edttxt_pwd.getText().toString().trim();
        // Each *, |, / or & becomes a space, e.g. "ab/c" gives "ab c"; this runs after trim, so
        // "ab/" becomes "ab " and still passes the empty check.
        username=username.replaceAll("[\\*|/|-|&]"," ");
        if(user_type.equals(""))
        {
            commonobj.showAlertDialogBox("Please select user type");
        }
        else if(username.isEmpty())
        {
            edttxt_uid.setError("Please enter user id");
            edttxt_uid.requestFocus();
        }
        else if(password.isEmpty())
        {
            edttxt_pwd.setError("Please enter password");
            edttxt_pwd.requestFocus();
        }
        else
        {
            isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent)
            {
                // Disabled so a second tap or Done press cannot enqueue another login while one is
                // pending.
                btn_login.setEnabled(false);
                prDialog=new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                // Not cancelable, so the dialog blocks the form until a callback dismisses it.
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false); /* sets whether this dialog is canceled when touched outside the window's */
                prDialog.setMax(6);

                send_login_details(username,password);
            }
            else
            {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    /**
     * Enqueues the login call with the cleaned user id, the password, user_type and branch_type.
     * The outcome is read from the body below, and the branch taken depends on user_type as it
     * stands when the response arrives.
     */
    private void send_login_details(final String username, final String password)
    {
        ApiService apiService = Api.getClient().create(ApiService.class);
        Call<LoginDetailsModal> call_login = apiService.getLoginDetails(username,password,user_type,branch_type);
        call_login.enqueue(new Callback<LoginDetailsModal>() {
            @Override
            public void onResponse(Call<LoginDetailsModal> call, Response<LoginDetailsModal> response)
            {
                // Dismissed first so the dialog closes whatever the body holds.
                prDialog.dismiss();
                LoginDetailsModal login_modal=response.body();
                try
                {
                    // Only the "Error" result is handled inside the try. When login_modal or its
                    // result is null, this call or the equals below throws, and control moves to
                    // the catch block, which holds the sign-in handling.
                    String result =login_modal.getResult();
                    System.out.println("++++ result : "+result);
                    if(result.equals("Error"))
                    {
                        btn_login.setEnabled(true);
                        commonobj.showAlertDialogBox("Please enter valid user id and password");
                    }
                }
                catch (Exception e)
                {
                    // From here the case is chosen by user_type: a null body shows the
                    // invalid-credentials alert, while "1", "2" and "3" store the returned data
                    // and open the admin, doctor or patient dashboard.
                    e.printStackTrace();
                    System.out.println("++++ user_type : "+user_type);
                    if(login_modal==null)
                    {
                        btn_login.setEnabled(true);
                        commonobj.showAlertDialogBox("Please enter valid user id and password");
                    }
                    else if(user_type.equals("1"))
                    {
                        //1) Login Detail
                        String uid=login_modal.getUser_id();
                        String upass=login_modal.getPassword();
                        String resp_login_type=login_modal.getAuthentication();
                        String sn=login_modal.getSn();
                        String user_name="";

                        // For an admin only sn comes from the response; the typed user id and
                        // password are stored with empty strings in the other login columns, and
                        // the login table is not emptied first here.
                        DBAdapter dbobj1= new DBAdapter(activeClass);
                        dbobj1.open();
                        dbobj1.insertLoginDetails(username,sn,"",user_type,user_name,"","","",password);
                        // Cleared and refilled, so the branch table holds just the branch used for
                        // this login.
                        dbobj1.deleteBranchTable();
                        dbobj1. insertBranchDetails(branch_type);

                        // When ticked, the table is emptied and gets one row of user id, sn,
                        // password and user_type, the row getRememberPwdDetail reads back; when
                        // unticked it is only emptied, so the next launch starts blank.
                        if(checked_remember==1)
                        {
                            dbobj1.deleteRemPwdTable();
                            dbobj1.insertRemPwdDetails(username,sn,password,user_type);
                        }
                        else
                        {
                            dbobj1.deleteRemPwdTable();
                        }
                        dbobj1.close();
                        btn_login.setEnabled(true);
                        Intent go_tonxtPage= new Intent(activeClass, AdminDashboardActivity.class);
                        startActivity(go_tonxtPage);
                    }
                    else if(user_type.equals("2"))
                    {
                        String sn=login_modal.getSn();

                        String doc_nam=login_modal.getDoc_nam();
                        String pass_word=login_modal.getPass_word();
                        String area=login_modal.getArea();
                        String mob=login_modal.getMob();
                        String dob=login_modal.getDob();
                        String unam=login_modal.getUnam();
                        String dat=login_modal.getDat();
                        String tim=login_modal.getTim();
                        String hms=login_modal.getHms();
                        String dept=login_modal.getDept();
                        String area_code=login_modal.getArea_code();
                        String sex=login_modal.getSex();
                        String pay_term=login_modal.getPay_term();
                        String doc_typ=login_modal.getDoc_typ();
                        String dis_per=login_modal.getDis_per();
                        String pass=login_modal.getPass();
                        String degre=login_modal.getDegre();

                        DBAdapter dbobj1= new DBAdapter(activeClass);
                        dbobj1.open();
                        // Both tables are emptied first, so each keeps only the doctor who just
                        // signed in.
                        dbobj1.deleteLoginTable();
                        dbobj1.deleteDoctorTable();
                        dbobj1.insertLoginDetails(username,sn,pass_word,user_type,doc_nam,mob,unam,sex,password);
                        // Copies the doctor's profile from the response into the doctor table,
                        // keyed by the typed user id and the returned sn.
                        dbobj1.insertDoctorDetails(username,sn,doc_nam,pass_word,area,mob,dob,unam,dat,dept,area_code,sex,pay_term,
                                doc_typ,dis_per,pass,degre,hms);
                        dbobj1.deleteBranchTable();
                        dbobj1. insertBranchDetails(branch_type);

                        if(checked_remember==1)
                        {
                            dbobj1.deleteRemPwdTable();
                            dbobj1.insertRemPwdDetails(username,sn,password,user_type);
                        }
                        else
                        {
                            dbobj1.deleteRemPwdTable();
                        }
                        dbobj1.close();

                        Intent go_tonxtPage= new Intent(activeClass, DoctorDashboardActivity.class);
                        startActivity(go_tonxtPage);

                        btn_login.setEnabled(true);
                    }
                    else if(user_type.equals("3"))
                    {
                        String sn=login_modal.getSn();
                        String p_nam=login_modal.getP_nam();
                        String p_gardn=login_modal.getP_gardn();
                        String p_addrs=login_modal.getP_addrs();
                        String p_mob=login_modal.getP_mob();
                        String in_dat=login_modal.getIn_dat();
                        String id_proof=login_modal.getId_proof();
                        String p_sex=login_modal.getP_sex();
                        String yrnm=login_modal.getYrnm();
                        String yr_id=login_modal.getYr_id();
                        String mnnm=login_modal.getMnnm();
                        String mn_id=login_modal.getMn_id();
                        String day_nm=login_modal.getDay_nm();
                        String unam=login_modal.getUnam();
                        String ac_no=login_modal.getAc_no();
                        String dob=login_modal.getDob();
                        String age=login_modal.getAge();
                        String pass=login_modal.getPass();

                        DBAdapter dbobj1= new DBAdapter(activeClass);
                        dbobj1.open();
                        // For a patient, the name, mobile, unam and sex from the response fill the
                        // login row alongside the typed credentials.
                        dbobj1.insertLoginDetails(username,sn,"",user_type,p_nam,p_mob,unam,p_sex,password);
                        dbobj1.deleteBranchTable();
                        dbobj1. insertBranchDetails(branch_type);

                        if(checked_remember==1)
                        {
                            dbobj1.deleteRemPwdTable();
                            dbobj1.insertRemPwdDetails(username,sn,password,user_type);
                        }
                        else
                        {
                            dbobj1.deleteRemPwdTable();
                        }
                        dbobj1.close();

                        Intent go_tonxtPage= new Intent(activeClass, PatientDashboardActivity.class);
                        startActivity(go_tonxtPage);

                        btn_login.setEnabled(true);
                    }
                }

            }
            @Override
            public void onFailure(Call<LoginDetailsModal> call, Throwable t)
            {
                // A network or conversion failure reports the same message as wrong credentials
                // and re-enables the button.
                prDialog.dismiss();
                t.printStackTrace();
                btn_login.setEnabled(true);
                commonobj.showAlertDialogBox("Please enter valid user id and password");
            }
        });
    }

    /**
     * Fetches the branches and fills the spinner with "--Select--" followed by each getBranch1
     * value in response order; e.g. two branches give three items, and position 0 maps to "". An
     * empty list leaves only "--Select--", while a null body makes size() throw and the catch
     * shows "No branch found".
     */
    private void getBranchType()
    {
        ApiService apiService = Api.getClient().create(ApiService.class);
        Call<List<BranchTypeModal>> call_branch = apiService.getBranchType();
        call_branch.enqueue(new Callback<List<BranchTypeModal>>() {
            @Override
            public void onResponse(Call<List<BranchTypeModal>> call, Response<List<BranchTypeModal>> response)
            {
                prDialog.dismiss();
                // Logs the body re-serialised as JSON.
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                List<BranchTypeModal> branch_modal=response.body();
                List<String> list=new ArrayList<String>();
                list.add("--Select--");
                try
                {
                    int len=branch_modal.size();
                    for (int i = 0; i < len; i++)
                    {
                        list.add(branch_modal.get(i).getBranch1());
                    }
                    ArrayAdapter<String> dataAdapter= new ArrayAdapter<String>(activeClass,R.layout.spinner_row,list);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_row);
                    spinner_branchtype.setAdapter(dataAdapter);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    commonobj.showAlertDialogBox("No branch found");
                }
            }
            @Override
            public void onFailure(Call<List<BranchTypeModal>> call, Throwable t)
            {
                prDialog.dismiss();
                t.printStackTrace();
                commonobj.showAlertDialogBox("No branch found");
            }
        });
    }

    /**
     * Reads the first row of Common's cursor, taking column 1 as the user id and column 3 as the
     * password, and ticks the box. With no row the fields stay empty; the cursor is closed in both
     * cases.
     */
    private void getRememberPwdDetail()
    {
        Cursor cur =commonobj.getRememberPwdDetail();
        if(cur.moveToFirst())
        {
            String un= cur.getString(1);
            String upwd=cur.getString(3);
            edttxt_uid.setText(un);
            edttxt_pwd.setText(upwd);
            checkBox1.setChecked(true);
            checked_remember=1;
        }
        cur.close();
    }

    /**
     * AsyncTask that builds a GET URL carrying the id, the password and login_type=1, then passes
     * it with user_type to NetworkDataHandler.check_user_loginN off the main thread; onPostExecute
     * handles the reply.
     */
    private class check_login_details extends AsyncTask<Integer, Integer, String>
    {
        String login_id,login_pwd,result;
        public check_login_details(String login_id, String login_pwd)
        {
            this.login_id=login_id;
            this.login_pwd=login_pwd;
        }
        @Override
        protected String doInBackground(Integer... arg0)
        {
            System.out.println("+++++user_type : "+user_type);
            String request_url = "http://login.example/web/Handler.ashx?uid=" + login_id +
                    "&upass=" + login_pwd + "&login_type=1";
            result= NetworkDataHandlerobj.check_user_loginN(request_url,login_id,login_pwd,user_type);
            System.out.println("++++  result : " +result);
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            prDialog.hide();
            prDialog.dismiss();

            // An empty reply shows the invalid message; a reply that lacks a "result" object
            // throws JSONException, which re-enables the button with the same message.
            if(!result.equals(""))
            {
                try
                {
                    JSONObject jobj =new JSONObject(result == null ? "" : result);
                    JSONObject object = jobj.getJSONObject("result");
                    if(result.equals("success"))
                    {
                        System.out.println("+++++++++++ success");
                    }
                    else
                    {
                        System.out.println("+++++++++++ error");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    btn_login.setEnabled(true);
                    commonobj.showAlertDialogBox("Please enter valid user id and password");
                }
            }
            else
            {
                btn_login.setEnabled(true);
                commonobj.showAlertDialogBox("Please enter valid user id and password");
            }
        }
    }

    /**
     * One listener serves both spinners, which are told apart by parent.getId().
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            case R.id.spinner_logintype:
                // Maps the label to its API code; the register link shows only for Doctor, and
                // "Branch Type" clears user_type but leaves the link as it was.
                user_type=parent.getItemAtPosition(position).toString();
                if(user_type.equals("--Select--"))
                {
                    user_type="";
                    txt_register.setVisibility(View.GONE);
                }
                else if(user_type.equals("Admin"))
                {
                    user_type="1";
                    txt_register.setVisibility(View.GONE);
                }
                else if(user_type.equals("Doctor"))
                {
                    user_type="2";
                    // toshow text view on register or not
                    txt_register.setVisibility(View.VISIBLE);
                }
                else if(user_type.equals("Patient"))
                {
                    user_type="3";
                    txt_register.setVisibility(View.GONE);
                }
                else if(user_type.equals("Branch Type"))
                {
                    user_type="";
                }
                break;
            case R.id.spinner_branchtype:
                // Each selection rewrites the branch table with a single row, so it always mirrors
                // the spinner; "--Select--" is stored as "".
                branch_type=parent.getItemAtPosition(position).toString();
                if(branch_type.equals("--Select--"))
                {
                    branch_type="";
                }
                DBAdapter dbobj1= new DBAdapter(activeClass);
                dbobj1.open();
                dbobj1.deleteBranchTable();
                dbobj1. insertBranchDetails(branch_type);
                dbobj1.close();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow in the action bar acts as back; the item is still passed to super.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
