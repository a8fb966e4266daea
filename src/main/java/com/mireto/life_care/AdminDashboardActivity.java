/*
 * Admin home screen with two tabs served by Pager, a logout button and an exit that needs two
 * presses of back. TabLayout and ViewPager each get a listener from the other, so a swipe and a
 * tab tap always select the same page. Logout empties the stored login, doctor and branch tables,
 * then opens Main1Activity and finishes.
 */
package com.mireto.life_care;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mireto.life_care.database.DBAdapter;
import com.mireto.life_care.tab.Pager;

/**
 * Admin home screen: the dashboard and reports tabs of Pager, and logout.
 */
public class AdminDashboardActivity extends AppCompatActivity {

    /**
     * Used as the Context inside the anonymous listeners, where this would mean the listener.
     */
    AdminDashboardActivity activeClass = this;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Never reset, so the second back press exits however long after the first it comes.
     */
    int exit_counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Dashboard"));
        tabLayout.addTab(tabLayout.newTab().setText("Reports"));

        viewPager = findViewById(R.id.pager);
        // Pager is given the tab count, so both tabs must be added before this line.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        ImageView img_logout = findViewById(R.id.img_logout);
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBAdapter mdb = new DBAdapter(activeClass);
                mdb.open();
                mdb.deleteLoginTable();
                mdb.deleteDoctorTable();
                mdb.deleteBranchTable();
                mdb.close();
                Intent i = new Intent(activeClass, Main1Activity.class);
                startActivity(i);
                // Finishing stops back from returning to the dashboard once the session is gone.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit_counter++;
        if (exit_counter > 1) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            Toast.makeText(activeClass, "Press again to exit", Toast.LENGTH_LONG).show();
        }
    }
}
