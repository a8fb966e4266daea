/*
 * Lets a logged-in user change their password. On creation, getUserDetail loads sn, the stored
 * password and user_type from the first login row, and branch_type from the first branch row.
 * Submit runs getPasswordDetail, which checks the three fields in a fixed order. The entered
 * current password must equal the stored one before updateNewPwd sends resetPwd through Retrofit.
 * A "success" result writes the new password into the local database and shows a dialog whose OK
 * button leaves the screen; any other outcome re-enables the button and shows a retry alert.
 */
package com.mireto.life_care;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.ResponseModal;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPwdActivity extends AppCompatActivity {
    Button btn_submit;
    ConnectionDetector cd;
    Common commonobj;
    Boolean isInternetPresent = false;
    EditText edttxt_oldpwd,edttxt_newpwd,edttxt_cnfpwd;
    /**
     * Filled by getUserDetail from the login row; they stay null when no login row exists.
     */
    String sn, password, user_type;
    /**
     * Defaults to "" so the request carries an empty branch value when the branch table has no
     * row.
     */
    String branch_type = "";
    ProgressDialog prDialog;
    ResetPwdActivity activeClass = ResetPwdActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
         // Requires the theme to supply an action bar; the up arrow it shows is handled in
         // onOptionsItemSelected.
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonobj = new Common(activeClass);
        cd = new ConnectionDetector(activeClass);
        edttxt_oldpwd = findViewById(R.id.edttxt_oldpwd);
        edttxt_newpwd = findViewById(R.id.edttxt_newpwd);
        edttxt_cnfpwd = findViewById(R.id.edttxt_cnfpwd);
        btn_submit = findViewById(R.id.btn_submit);

        // Has to run before any submit, because validation compares against password loaded here.
        getUserDetail();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPasswordDetail();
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

    private void getPasswordDetail() {
        String edt_oldpwd = edttxt_oldpwd.getText().toString().trim();
        String edt_newpwd = edttxt_newpwd.getText().toString().trim();
        String edt_cnfpwd = edttxt_cnfpwd.getText().toString().trim();
        // Checks run top to bottom and only the first failure is reported. For example, a correct
        // current password with new "abc" and confirm "abd" gets to the last check and puts the
        // error on the confirm field. Inputs are trimmed, so surrounding spaces are neither
        // compared nor sent.
        if(edt_oldpwd.isEmpty()){
            edttxt_oldpwd.setError("Please enter current password");
            edttxt_oldpwd.requestFocus();
        }else if(!edt_oldpwd.equals(password)){
            edttxt_oldpwd.setError("Please enter correct current password");
            edttxt_oldpwd.requestFocus();
        }else if(edt_newpwd.isEmpty()){
            edttxt_newpwd.setError("Please enter new password");
            edttxt_newpwd.requestFocus();
        }else if(edt_cnfpwd.isEmpty()){
            edttxt_cnfpwd.setError("Please enter confirm password");
            edttxt_cnfpwd.requestFocus();
        }else if(!edt_newpwd.equals(edt_cnfpwd)){
            edttxt_cnfpwd.setError("Please enter valid confirm password");
            edttxt_cnfpwd.requestFocus();
        }else{
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Disabled until a callback runs, so repeated taps cannot queue several reset
                // requests.
                btn_submit.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                // Not cancelable by back or outside touch, so the dialog stays until a callback
                // dismisses it.
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(false);
                prDialog.setMax(6);
                updateNewPwd(edt_newpwd);
            } else {
                commonobj.internetNotfoundshowToast();
            }
        }
    }

    private void updateNewPwd(final String new_pwd) {
        System.out.println("+++++new_pwd submitted");
        final ApiService apiService = Api.getClient().create(ApiService.class);
        // Sends the trimmed new password together with sn, user_type and branch_type as loaded in
        // getUserDetail.
        Call<ResponseModal> responseModalCall = apiService.resetPwd(new_pwd, sn, user_type, branch_type);

        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can touch views directly.
        responseModalCall.enqueue(new Callback<ResponseModal>() {
            @Override
            public void onResponse(Call<ResponseModal> call, Response<ResponseModal> response) {
                btn_submit.setEnabled(true);
                prDialog.dismiss();
                // A missing body, as on a non-2xx reply, becomes "" and takes the else branch
                // instead of throwing on equals.
                String result = response.body() == null ? "" : response.body().getResult();
                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));
                if (result.equals("success")) {
                    DBAdapter dbAdapterObj = new DBAdapter(activeClass);
                    dbAdapterObj.open();
                    // Keeps the locally stored password in step with the server, so the
                    // current-password check uses the new value next time.
                    dbAdapterObj.reset_pwd(sn, user_type, new_pwd);
                    dbAdapterObj.close();
                    showSuccessAlert("Your password has reset successfully");
                } else {
                    btn_submit.setEnabled(true);
                    commonobj.showAlertDialogBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<ResponseModal> call, Throwable t) {
                btn_submit.setEnabled(true);
                prDialog.dismiss();
                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                commonobj.showAlertDialogBox("Please try after some time");
            }
        });

    }

    private void getUserDetail() {
        Cursor cursor = commonobj.getLoginData();
        if (cursor.moveToFirst()) {
            // Columns 2, 9 and 4 of the first login row; the branch value comes from column 1 of
            // the first branch row.
            sn = cursor.getString(2);
            password = cursor.getString(9);
            user_type = cursor.getString(4);
        }
        Cursor cursor1 = commonobj.getBranchData();
        if (cursor1.moveToFirst()) {
            branch_type = cursor1.getString(1);
        }
        // Both cursors are closed only after reading, including when either query returned no
        // rows.
        cursor.close();
        cursor1.close();
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it; OK then calls onBackPressed to leave
     * this screen.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Treats the action bar up arrow as a back press; with a single case the missing break
            // has no effect.
            case android.R.id.home:
                onBackPressed(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }
}
