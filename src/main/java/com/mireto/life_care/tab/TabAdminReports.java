/*
 * Shows the admin reports tab, which has one button and a footer. When pressed, the button checks
 * connectivity at that moment. If online, it opens the web view screen with the extra "type" set
 * to "admin"; if offline, it shows the shared connection-error dialog from Common. The footer
 * turns the HTML string from Common into clickable links. Both Common and ConnectionDetector are
 * built from the hosting activity, so the view must be created while the fragment is attached.
 */
package com.mireto.life_care.tab;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mireto.life_care.R;
import com.mireto.life_care.WebviewActivity;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.utility.ConnectionDetector;

public class TabAdminReports extends Fragment {

    View rootView;
    Button btn_day_rpt;
    ConnectionDetector cd;
    Common commonobj;
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_admin_reports, container, false);
        cd = new ConnectionDetector(getActivity());
        commonobj = new Common(getActivity());

        btn_day_rpt = rootView.findViewById(R.id.btn_day_rpt);

        ////////////// onclick on day report button ///////////////////////////////////

        btn_day_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each click, so a connection gained or lost
                // after the view was built is taken into account.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Intent in = new Intent(getActivity(), WebviewActivity.class);
                    // The "admin" value is the only data passed to the web view screen; it does
                    // not carry a date or a branch.
                    in.putExtra("type", "admin");
                    startActivity(in);
                } else {
                    commonobj.internetNotfoundshowToast();
                }

            }

        });

        //////////////////////// footer ///////////////////////////////////

        TextView txtv_ft = rootView.findViewById(R.id.text_footer);
        txtv_ft.setClickable(true);
        // Without LinkMovementMethod the anchors in the footer would show as styled text but would
        // not respond to taps.
        txtv_ft.setMovementMethod(LinkMovementMethod.getInstance());
        String footerLink = commonobj.getFooterLink();
        // API 24 and above need the flag overload of fromHtml; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtv_ft.setText(Html.fromHtml(footerLink,Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            txtv_ft.setText(Html.fromHtml(footerLink)); // or for older api
        }

        ///////////////////////////////////////////////////////////////

        return rootView;
    }

}
