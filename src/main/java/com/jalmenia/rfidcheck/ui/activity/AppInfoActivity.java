/*
 * Shows the app information screen, with a menu button that opens BaseActivity's shared slide menu
 * and a button that hands a web address to the system with ACTION_VIEW. initLayout sets up the
 * layout and listeners, and onClick dispatches by view id.
 */
package com.jalmenia.rfidcheck.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalmenia.rfidcheck.R;

public class AppInfoActivity extends BaseActivity implements View.OnClickListener {
    //Variables
    private ImageButton menu_btn;
    private Button go_btn;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_appinfo);

        //init View
        slideMenu_layout = findViewById(R.id.slideMenu_layout);
        // drawer_layout and slideMenu_layout are inherited fields that openSlideMenu uses, so they
        // must be assigned here before the menu button is tapped.
        drawer_layout = findViewById(R.id.drawer_layout);
        menu_btn = findViewById(R.id.menu_btn);
        go_btn = findViewById(R.id.go_btn);

        //event
        menu_btn.setOnClickListener(this);
        go_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {}

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:
                openSlideMenu();
                break;

            case R.id.go_btn:
                //go to HomePage
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wasteinfo.example")));
                break;
        }
    }
}
