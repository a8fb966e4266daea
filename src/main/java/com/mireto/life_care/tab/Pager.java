/*
 * Supplies the pages of a tab pager: position 0 creates a new dashboard fragment, position 1
 * creates a new admin reports fragment, and any other position returns null. The page count is the
 * tab count passed by the caller.
 */
package com.mireto.life_care.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager extends FragmentStatePagerAdapter {

    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TabDashboard();
            case 1:
                return new TabAdminReports();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

}
