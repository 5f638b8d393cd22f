/*
 * Slide menu panel that shows the stored tag, dong and ho values and routes taps to screens. Every
 * tap first closes the menu on the host BaseActivity, and what follows depends on whether the host
 * is MainActivity. There, new screens open on top of it, while on any other host the current
 * activity is finished, either directly or after starting the next screen. Logout instead restarts
 * the task at LoginActivity.
 */
package com.jalmenia.rfidcheck.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.interfaces.Consts;
import com.jalmenia.rfidcheck.ui.activity.AppInfoActivity;
import com.jalmenia.rfidcheck.ui.activity.LoginActivity;
import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.ui.activity.PersonalActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;

public class SlideMenuFragment extends BaseFragment implements View.OnClickListener {
    private static SlideMenuFragment instance;
    private TextView tag_tv;
    private TextView dong_tv;
    private TextView ho_tv;
    private RelativeLayout home_layout;
    private RelativeLayout price_unit_layout;
    private RelativeLayout personal_layout;
    private RelativeLayout info_layout;
    private Button logout_btn;

    /**
     * Builds a new fragment on every call and records it in instance.
     */
    public static SlideMenuFragment getInstance() {
        return instance = new SlideMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slidemenu, container, false);
        tag_tv = view.findViewById(R.id.tag_tv);
        dong_tv = view.findViewById(R.id.dong_tv);
        ho_tv = view.findViewById(R.id.ho_tv);
        home_layout = view.findViewById(R.id.home_layout);
        price_unit_layout = view.findViewById(R.id.price_unit_layout);
        personal_layout = view.findViewById(R.id.personal_layout);
        info_layout = view.findViewById(R.id.info_layout);
        logout_btn = view.findViewById(R.id.logout_btn);

        home_layout.setOnClickListener(this);
        price_unit_layout.setOnClickListener(this);
        personal_layout.setOnClickListener(this);
        info_layout.setOnClickListener(this);
        logout_btn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the TextViews and the activity is attached, so both
        // the views and getActivity are available.
        initData();
    }

    @Override
    public void initData() {
        tag_tv.setText(CommonPrefManager.getInstance(getActivity()).getTag());
        dong_tv.setText(CommonPrefManager.getInstance(getActivity()).getDong());
        ho_tv.setText(CommonPrefManager.getInstance(getActivity()).getHo());
    }

    public void onClick(View v) {
        // Closing comes before the switch, so every item, logout included, leaves the menu closed.
        getBaseActivity().closeSlideMenu();
        switch (v.getId()) {
            case R.id.home_layout:
                if (!(getBaseActivity() instanceof MainActivity))
                    goToMainActivity();
                break;
            case R.id.price_unit_layout:
                if (!(getBaseActivity() instanceof MainActivity)) {
                    // MainActivity beneath comes back to the top and opens the dialog itself.
                    Intent mainActivity = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP removes activities above an existing MainActivity in the task, and
                    // SINGLE_TOP hands it this intent instead of creating a new instance.
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(mainActivity.putExtra(Consts.key_priceDialog, true));
                    // Finishes the current activity as well, just as the home item does.
                    goToMainActivity();
                } else
                    openPriceDialog();
                break;
            case R.id.personal_layout:
                goToPersonalActivity();
                break;
            case R.id.info_layout:
                goToAppInfoActivity();
                break;
            case R.id.logout_btn:
                logout();
                break;
        }
    }

    private void goToMainActivity() {
        // Finishing the current screen returns to whatever activity lies below it in the task.
        getActivity().finish();
    }

    private void goToPersonalActivity() {
        Intent personalActivity = new Intent(getActivity(), PersonalActivity.class);
        getActivity().startActivity(personalActivity);
        // From any host other than MainActivity, the current screen is finished, so Back from
        // PersonalActivity skips it.
        if (!(getBaseActivity() instanceof MainActivity))
            getActivity().finish();
    }

    private void goToAppInfoActivity() {
        Intent infoActivity = new Intent(getActivity(), AppInfoActivity.class);
        getActivity().startActivity(infoActivity);
        if (!(getBaseActivity() instanceof MainActivity))
            getActivity().finish();
    }

    /**
     * Reached only when the host is MainActivity, so the cast holds.
     */
    private void openPriceDialog() {
        ((MainActivity) getActivity()).openPriceDialog();
    }

    private void logout() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task before LoginActivity starts, leaving it the
        // only activity, so Back cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }
}
