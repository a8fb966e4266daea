/*
 * Start screen with four tiles: login, blood collection, ambulance request and help. The blood and
 * ambulance tiles need fine location; if Loc_permission reports it granted, the screen opens
 * directly, otherwise requestLocationPermission asks through Dexter and passes a code so the grant
 * callback opens the right screen. Help opens a contact page in a browser only when online, and
 * onBackPressed exits on the second press.
 */
package com.mireto.life_care;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mireto.life_care.general.Common;
import com.mireto.life_care.general.permissions.Loc_permission;
import com.mireto.life_care.utility.ConnectionDetector;

import java.util.List;

public class Main1Activity extends AppCompatActivity {
    Main1Activity activeClass=this;
    LinearLayout ll_ambulance_req,ll_login,ll_blood_coll,ll_help;
    /**
     * Back presses counted by onBackPressed; it is never reset, so any second press, however much
     * later, exits.
     */
    int exit_counter=0;
    Common commonobj;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        commonobj=new Common(activeClass);
        cd =new ConnectionDetector(activeClass);

        ll_ambulance_req=findViewById(R.id.ll_ambulance_req);
        ll_blood_coll=findViewById(R.id.ll_blood_coll);
        ll_login=findViewById(R.id.ll_login);
        ll_help=findViewById(R.id.ll_help);

        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent go_tonxtPage= new Intent(activeClass, LoginActivity.class);
                startActivity(go_tonxtPage);
            }
        });

        ll_blood_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(Loc_permission.checkPermissions(activeClass)==true)
                {
                    Intent go_tonxtPage= new Intent(activeClass, BloodRequestActivity.class);
                    startActivity(go_tonxtPage);
                }
                else
                {
                    // Code 1 makes the grant callback open BloodRequestActivity.
                    requestLocationPermission(1);
                }
            }
        });

        ll_ambulance_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(Loc_permission.checkPermissions(activeClass)==true)
                {
                    Intent go_tonxtPage= new Intent(activeClass, AmbulanceReqActivity.class);
                    startActivity(go_tonxtPage);
                }
                else
                {
                    // Code 2 makes the grant callback open AmbulanceReqActivity.
                    requestLocationPermission(2);
                }
            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked afresh on every tap.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Intent go_tonxtPage1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://clinic.example/Site/Contactus.php"));
                    startActivity(go_tonxtPage1);

                } else {
                    commonobj.internetNotfoundshowToast();
                }
            }
        });
    }

    /**
     * Asks for ACCESS_FINE_LOCATION through Dexter. After a grant, requestCode 1 opens
     * BloodRequestActivity and 2 opens AmbulanceReqActivity, while any other code opens nothing; a
     * permanent denial brings up the settings alert, and a plain denial does nothing more.
     */
    private void requestLocationPermission(final int requestCode)
    {
        Dexter.withActivity(this)
                .withPermissions( Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            if (requestCode==1)
                            {
                                Intent go_tonxtPage= new Intent(activeClass, BloodRequestActivity.class);
                                startActivity(go_tonxtPage);
                            }
                            else if (requestCode==2)
                            {
                                Intent go_tonxtPage= new Intent(activeClass, AmbulanceReqActivity.class);
                                startActivity(go_tonxtPage);
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // permission is denied permenantly, navigate user to app settings
                            showPermissionsAlert();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request at once, so the system prompt appears without a
                        // custom rationale screen.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showPermissionsAlert()
    {
        // Offers to open the app's settings through Loc_permission.openSettings; CANCEL only
        // closes the dialog.
        new AlertDialog.Builder(this)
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
                }).show();
    }
    @Override
    public void onBackPressed()
    {
        // The first press only shows a toast. The second moves the task back, kills this process
        // and calls System.exit, so the app ends rather than returning to an earlier activity.
        exit_counter=exit_counter + 1;
        if(exit_counter>1)
        {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        else
        {
            Toast.makeText(activeClass,"Press again to exit",Toast.LENGTH_LONG).show();
        }
    }
}
