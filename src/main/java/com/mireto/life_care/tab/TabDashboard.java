/*
 * Shows a dashboard for one date: a three-column grid of test data plus ten payment and patient
 * totals. On creation, the date field is set to today in dd-MM-yyyy form and the branch type is
 * read from the local database. If online, a progress dialog is shown and getTestData runs.
 * getTestData queues the test-list request and then calls getPatientPayment, which queues the
 * totals request. Both requests send the shared fields todayDate1 and branch_type. The date picker
 * changes todayDate1, the search button reloads for that date, and refresh resets the date to
 * today and reloads.
 */
package com.mireto.life_care.tab;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mireto.life_care.ModalClass.PaymentPatientModal;
import com.mireto.life_care.ModalClass.TestModal;
import com.mireto.life_care.R;
import com.mireto.life_care.adapter.test_data_adapter;
import com.mireto.life_care.apiservices.ApiService;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.retrofitApi.Api;
import com.mireto.life_care.utility.ConnectionDetector;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabDashboard extends Fragment {

    View rootView;

    ConnectionDetector cd;
    Common commonobj;
    ProgressDialog prDialog;
    private RecyclerView recyclerView1;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    EditText edttxt_date;
    Button btn_search;
    /**
     * text7 holds the "Total For" heading. text8 through text17 receive, in order, the ten totals
     * filled in by getPatientPayment.
     */
    TextView txt_refresh,text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17;

    Boolean isInternetPresent = false;
    /**
     * todayDate1 is the dd-MM-yyyy string sent to both API calls. branch_type stays empty when the
     * branch table has no row, and then requests are sent with an empty branch.
     */
    String todayDate1,branch_type="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_dashboard, container, false);
        cd = new ConnectionDetector(getActivity());
        commonobj = new Common(getActivity());

        recyclerView1 = rootView.findViewById(R.id.recyclerView1);
        edttxt_date =rootView.findViewById(R.id.edttxt_date);
        btn_search = rootView.findViewById(R.id.btn_search);
        text7= rootView.findViewById(R.id.text7);
        text8= rootView.findViewById(R.id.text8);
        text9= rootView.findViewById(R.id.text9);
        text10= rootView.findViewById(R.id.text10);
        text11= rootView.findViewById(R.id.text11);
        text12= rootView.findViewById(R.id.text12);
        text13= rootView.findViewById(R.id.text13);
        text14= rootView.findViewById(R.id.text14);
        text15= rootView.findViewById(R.id.text15);
        text16= rootView.findViewById(R.id.text16);
        text17= rootView.findViewById(R.id.text17);
        txt_refresh= rootView.findViewById(R.id.txt_refresh);

        todayDate1 = commonobj.getTodayDate1();
        edttxt_date.setText(todayDate1);

        // The branch must be read before the first load, because getTestData sends branch_type
        // with its request.
        getBranchDetail();
        isInternetPresent = cd.isConnectingToInternet();
        // When offline, nothing is requested and no dialog is shown; the field keeps today's date,
        // so the search button can retry later.
        if (isInternetPresent) {
            // Each load replaces prDialog with a new dialog. The test-list callbacks dismiss
            // whichever dialog the field holds when they run.
            prDialog = new ProgressDialog(getActivity());
            prDialog.setMessage("Please wait...");
            prDialog.show(); // show dialog
            // The user can dismiss the dialog with back or an outside tap. This only closes the
            // dialog; the queued requests still complete and update the views.
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);

            getTestData();
        }else{
            commonobj.internetNotfoundshowToast();
        }

        //////////////////// onclick on date field //////////////////////////////

        edttxt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //////////// function to pick the date
                getDate("1");
            }
        });


        ////////////// onclick on search button ///////////////////////////////////

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    prDialog = new ProgressDialog(getActivity());
                    prDialog.setMessage("Please wait...");
                    prDialog.show(); // show dialog
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);


                    // Search uses whatever todayDate1 the picker last set, or today's date if
                    // nothing was picked.
                    getTestData();
                }else{
                    commonobj.internetNotfoundshowToast();
                }
            }
        });

        /////////// onclick on Refresh button /////////////

        txt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refresh discards any picked date and reloads for today.
                todayDate1 = commonobj.getTodayDate1();
                edttxt_date.setText(todayDate1);

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    prDialog = new ProgressDialog(getActivity());
                    prDialog.setMessage("Please wait...");
                    prDialog.show(); // show dialog
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    getTestData();
                }else{
                    commonobj.internetNotfoundshowToast();
                }

            }
        });

        //////////////////////// footer ///////////////////////////////////

        TextView txtv_ft = rootView.findViewById(R.id.text_footer);
        txtv_ft.setClickable(true);
        txtv_ft.setMovementMethod(LinkMovementMethod.getInstance());
        // The footer markup comes from Common. API 24 and above need the flag overload of
        // fromHtml; older versions only have the one-argument form.
        String footerLink = commonobj.getFooterLink();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtv_ft.setText(Html.fromHtml(footerLink,Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            txtv_ft.setText(Html.fromHtml(footerLink)); // or for older api
        }


        ///////////////////////////////////////////////////////////////

        return rootView;
    }


    ///////////// calling API to get test data ///////////////////////

    private void getTestData() {

        // Both calls are queued, so this method returns before any response arrives, and the two
        // callbacks may run in either order.
        System.out.println("++++++ todayDate1 : " + todayDate1);
        ApiService apiService = Api.getClient().create(ApiService.class);

        // The heading is set before the request, so it shows the requested date even if the call
        // later fails.
        text7.setText("Total For : "+todayDate1);

        Call<List<TestModal>> call = apiService.getTestDetails(todayDate1,branch_type);
        call.enqueue(new Callback<List<TestModal>>() {
            @Override
            public void onResponse(Call<List<TestModal>>call, Response<List<TestModal>> response) {

                // The dialog is dismissed first, so it closes for every response, including error
                // responses.
                prDialog.dismiss();

                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));

                // For an unsuccessful HTTP status the body is null, so the adapter is given a null
                // list.
                List<TestModal> list = response.body();

                try {

                    adapter = new test_data_adapter(getActivity(), list);
                    // The grid has three columns, so items fill rows left to right, three per row.
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),3);
                    recyclerView1.setLayoutManager(mLayoutManager);
                    recyclerView1.setHasFixedSize(true);
                    recyclerView1.setAdapter(adapter);
                    recyclerView1.setNestedScrollingEnabled(false);



                } catch (Exception e){
                    e.printStackTrace();
                    // Any exception while building the grid shows the same message as a network
                    // failure.
                    commonobj.showAlertDialogBox("No test data found");
                }
            }

            @Override
            public void onFailure(Call<List<TestModal>>call, Throwable t) {
                prDialog.dismiss();
                // Log error here since request failed
                t.printStackTrace();
                commonobj.showAlertDialogBox("No test data found");
            }
        });

        // The totals request is sent straight after the test request is queued; it does not wait
        // for the test-list response.
        getPatientPayment();
    }

    /**
     * Loads the ten totals for todayDate1 and branch_type into text8 through text17. This path
     * never touches prDialog; only the test-list callbacks dismiss it.
     */
    private void getPatientPayment() {

        System.out.println("++++++ todayDate1 : " + todayDate1);
        ApiService apiService = Api.getClient().create(ApiService.class);

        text7.setText("Total For : "+todayDate1);

        Call<PaymentPatientModal> call = apiService.getPayPatientDetails(todayDate1,branch_type);
        call.enqueue(new Callback<PaymentPatientModal>() {
            @Override
            public void onResponse(Call<PaymentPatientModal>call, Response<PaymentPatientModal> response) {

                System.out.println("++++ new Gson().toJson(response.body()) : "+new Gson().toJson(response.body()));

                // If the body is null, for example on an error status, the first getter throws.
                // The catch below then shows the alert, and the text views keep their previous
                // values.
                PaymentPatientModal data = response.body();

                try {

                    String tot_patients = data.getTot_patients();
                    String tot_bills = data.getTot_bills();
                    String tot_cancel_bill= data.getTot_cancel_bill();
                    String tot_bill_rate= data.getTot_bill_rate();
                    String tot_bill_disc= data.getTot_bill_disc();
                    String tot_bill_amt= data.getTot_bill_amt();
                    String tot_coll= data.getTot_coll();
                    String tot_new_coll= data.getTot_new_coll();
                    String tot_old_coll= data.getTot_old_coll();
                    String tot_due= data.getTot_due();

                    // Each total is shown as the string the server returned, without reformatting,
                    // so the layout order text8 to text17 must match this mapping.
                    text8.setText(tot_patients);
                    text9.setText(tot_bills);
                    text10.setText(tot_cancel_bill);
                    text11.setText(tot_bill_rate);
                    text12.setText(tot_bill_disc);
                    text13.setText(tot_bill_amt);
                    text14.setText(tot_coll);
                    text15.setText(tot_new_coll);
                    text16.setText(tot_old_coll);
                    text17.setText(tot_due);


                } catch (Exception e){
                    e.printStackTrace();
                    commonobj.showAlertDialogBox("No Payment/Patients data found");
                }
            }

            @Override
            public void onFailure(Call<PaymentPatientModal>call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                commonobj.showAlertDialogBox("No Payment/Patients data found");
            }
        });

        // This runs as soon as the request is queued, not when the response arrives.
        recyclerView1.setNestedScrollingEnabled(false);
    }


    /////////////////////////////////////////////// edit text date picker ///////////////////////////////////

    private void getDate(final String dtype) {

        // Process to get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on the current system date, not on the date already in the field.
        int monthDay = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                        String day1 = "";

                        // Day and month are zero-padded to two digits, e.g. 7 becomes "07"; mMonth
                        // is 0-based (January = 0), hence the +1 below.
                        if (mDay < 10) {
                            day1 = "0" + String.valueOf(mDay);
                        } else {
                            day1 = String.valueOf(mDay);
                        }
                        // mMonth is 0-based, so mMonth 0 becomes "01" and mMonth 11 becomes "12",
                        // which needs no padding.
                        String month1 = (mMonth + 1 < 10 ? "0" : "") + (mMonth + 1);
                        if(dtype.equals("1")) {

                            // Picking a date only updates the field and todayDate1; no request is
                            // made until search is pressed.
                            todayDate1 = day1+"-"+month1+"-"+mYear;
                            edttxt_date.setText(day1+"-"+month1+"-"+mYear);
                        }
                    }
                }, year, month, monthDay);


        dpd.show();

    }

    //////////////////// function to get branch detail ///////////////////

    private void getBranchDetail(){

        // Common.getBranchData opens the database adapter and returns a cursor over the branch
        // details; this method closes the cursor.
        Cursor cursor = commonobj.getBranchData();
        // read the branch type from the first row
        if (cursor.moveToFirst()) {

            // Only column index 1 of the first row is used; any further rows are ignored.
            branch_type = cursor.getString(1);

            System.out.println("++++++ branch_type : "+branch_type);
        }
        cursor.close();

    }
}
