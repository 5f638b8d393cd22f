/*
 * Shows the personal information screen, with a menu button that opens BaseActivity's shared slide
 * menu and a link that hands a web address to the system with ACTION_VIEW. initLayout sets both
 * listeners, and onClick dispatches by view id.
 */
package com.jalmenia.rfidcheck.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalmenia.rfidcheck.R;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    //Variables
    private ImageButton menu_btn;
    private TextView goToLink;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_personal);

        //init View
        slideMenu_layout = findViewById(R.id.slideMenu_layout);
        // drawer_layout and slideMenu_layout are inherited fields that openSlideMenu needs, so
        // they are assigned here before the menu button is wired.
        drawer_layout = findViewById(R.id.drawer_layout);
        menu_btn = findViewById(R.id.menu_btn);
        goToLink = findViewById(R.id.goToLink);

        //event
        menu_btn.setOnClickListener(this);
        goToLink.setOnClickListener(this);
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

            case R.id.goToLink:
                //go to policy page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appvendor.example/html/policy.html")));
                break;
        }
    }
}
