package com.mireto.life_care.general;

import android.content.Context;
import android.database.Cursor;

import com.mireto.life_care.database.DBAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Holds the Context given at construction; every dialog and database call below uses it.
 */
public class Common {

    Context ctx;

    public Common(Context ctx) {
        this.ctx = ctx;
    }

    public String getTodayDate(){
        Calendar cal = Calendar.getInstance();
        Date todayData = cal.getTime();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String date = ft.format(todayData);
        return date;
    }

    /**
     * Same date as getTodayDate but day first (dd-MM-yyyy), with day and month zero-padded to two
     * digits; the dashboard sends this form to its API calls.
     */
    public String getTodayDate1(){
        Calendar cal = Calendar.getInstance();
        Date todayData = cal.getTime();
        SimpleDateFormat ft = new SimpleDateFormat("dd-MM-yyyy");
        String date = ft.format(todayData);
        return date;
    }

    ///////////////////// function to get system time

    public String getCurrTime() {

        Calendar cal = Calendar.getInstance();
        Date day = cal.getTime();
        // hh is the 12-hour clock (01-12), and aa appends the AM/PM marker for the default locale.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        String currTime = format.format(day);

        return currTime;

    }

    public Boolean validateName(String uname){

        // Pattern.matches must match the whole string: letters of any script, spaces, dots,
        // apostrophes and hyphens only; the + makes an empty name fail, and a null name throws.
        String  expression = "^[\\p{L} .'-]+$";
        if(!Pattern.matches(expression, uname)){
            return false;
        }
        return true;
    }

    //////////////////// function to show the connection error when data connecction is not available /////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void internetNotfoundshowToast() {
        showConnectionError("Internet connection is required");

    }

    public void showConnectionError(String msg){
        // prepare the custom alert dialog box.
        CustomDialog c = new CustomDialog();
        c.showConnectionError(ctx, msg);
    }

    //////////////////// function to show the alert box when unexpected error occur /////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void showAlertDialogBox(String msg){
        // prepare the custom alert dialog box.
        CustomDialog c = new CustomDialog();
        c.showDialog(ctx, msg);
    }

    //////////////////// function to show the alert box when any success operation done /////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void showSuccessAlert(String title, String msg){
        // prepare the custom alert dialog box.
        CustomDialog c = new CustomDialog();
        c.showsuccessDialog(ctx, title, msg);
    }


    ///////////////////// function to get login credentials from offline database

    public Cursor getLoginData() {
        // Each call opens a new DBAdapter, and the returned cursor comes straight from it.
        DBAdapter DH = new DBAdapter(ctx);
        DH.open();
        Cursor cur = DH.getLoginDetails();
        return cur;
    }

    public Cursor getDoctorData() {
        DBAdapter DH = new DBAdapter(ctx);
        DH.open();
        Cursor cur = DH.getDoctorDetails();
        return cur;
    }

    ///////////////////// function to get Remeber Pwd details from offline database

    public Cursor getRememberPwdDetail() {
        DBAdapter DH = new DBAdapter(ctx);
        DH.open();
        Cursor cur = DH.getRempwdDetails();
        return cur;
    }


    ///////////////////// function to get branch detail from offline database

    public Cursor getBranchData() {
        DBAdapter DH = new DBAdapter(ctx);
        DH.open();
        Cursor cur = DH.getBranchDetails();
        return cur;
    }


    ///////////////////// function to get footer link

    public String getFooterLink(){
        // Returned as HTML; callers render it with Html.fromHtml and LinkMovementMethod so the
        // anchors can be tapped.
        return "Designed by <a href='http://www.vendor-one.example/index.html'> Northwind Labs </a> & <a href='http://vendor-two.example/'> Bluepeak Systems </a>";
    }
}
