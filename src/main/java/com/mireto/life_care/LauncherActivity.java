/*
 * Shows a splash layout, then after three seconds sends the user on according to the locally
 * stored login. Column 4 of the first login row picks the admin, doctor or patient dashboard, and
 * when no login row exists Main1Activity opens instead.
 */
package com.mireto.life_care;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.mireto.life_care.general.Common;

@SuppressWarnings({"deprecation", "unused"})
public class LauncherActivity extends AppCompatActivity
{
    LauncherActivity activeClass = this;
    Common commonobj;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        //Handler is used for delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                commonobj = new Common(activeClass);
                Cursor c = commonobj.getLoginData();
                if(c.moveToFirst())
                {
                    // "1", "2" and "3" pick the admin, doctor and patient dashboards; any other
                    // value opens no screen.
                    String rtype = c.getString(4);

                    //if admin is logged in
                    if(rtype.equals("1"))
                    {
                        Intent intent = new Intent(activeClass, AdminDashboardActivity.class);
                        startActivity(intent);
                    }
                    //doctors are logged in
                    else if(rtype.equals("2"))
                    {
                        Intent intent = new Intent(activeClass, DoctorDashboardActivity.class);
                        startActivity(intent);
                    }
                    //patients are logged in
                    else if(rtype.equals("3"))
                    {
                        Intent intent = new Intent(activeClass, PatientDashboardActivity.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    Intent intent = new Intent(activeClass, Main1Activity.class);
                    startActivity(intent);
                }
                c.close();
            }

        }, 3000);
    }
}
