/*
 * Base for the app's screens: onCreate calls initLayout and then initData, so each subclass sets
 * its content view and finds its views before any data work runs. It also holds a shared slide
 * menu. Subclasses that offer the menu assign slideMenu_layout and drawer_layout in initLayout.
 * openSlideMenu fills the slideMenu_layout container with one SlideMenuFragment per activity and
 * opens the drawer, and closeSlideMenu closes it only when it is open at the start edge.
 */
package com.jalmenia.rfidcheck.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.interfaces.Consts;
import com.jalmenia.rfidcheck.ui.fragment.BaseFragment;
import com.jalmenia.rfidcheck.ui.fragment.SlideMenuFragment;

@SuppressLint("Registered")
public abstract class BaseActivity extends FragmentActivity implements Consts {
    //Variables
    public RelativeLayout slideMenu_layout;
    public DrawerLayout drawer_layout;
    private BaseFragment slideMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init
        initLayout();
        initData();
    }

    public abstract void initLayout();
    public abstract void initData();

    public int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    public void openSlideMenu() {
        if (slideMenuFragment == null) {
            slideMenuFragment = SlideMenuFragment.getInstance();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.slideMenu_layout, slideMenuFragment);
        transaction.commit();
        // Uses both inherited fields, so it relies on the subclass having assigned them in
        // initLayout.
        drawer_layout.openDrawer(slideMenu_layout, true);
    }

    public void closeSlideMenu() {
        if ((drawer_layout != null) && (drawer_layout.isDrawerOpen(Gravity.START))) {
            drawer_layout.closeDrawer(slideMenu_layout, true);
        }
    }
}
