/*
 * Login screen that collects a 17-character tag, a dong and a ho and checks them in
 * checkValidation. When they pass, it stores the auto-login choice, opens MainActivity with the
 * three values as extras and finishes itself. On each launch initData shows an info dialog until
 * the user picks the stop-showing button, which saves a flag in CommonPrefManager. The tag label
 * reopens the same dialog in a close-only form, and both forms reuse one inflated dialogView.
 */
package com.jalmenia.rfidcheck.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;
import com.jalmenia.rfidcheck.utils.KeyboardManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    //Variables
    private CommonPrefManager prefManager;
    private TextView tag_tv, goToLink;
    private EditText tag_et, dong_et, ho_et;
    /**
     * Used as a checkbox: each tap toggles its selected state, and login reads that state to
     * decide auto-login.
     */
    private LinearLayout autoLogin_layout;
    private Button login_btn;
    /**
     * Inflated once in initLayout and shown in every info dialog, so showAlert must detach it from
     * its previous dialog before reuse.
     */
    private View dialogView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);

        //init View
        tag_tv = findViewById(R.id.tag_tv);
        goToLink = findViewById(R.id.goToLink);
        tag_et = findViewById(R.id.tag_et);
        dong_et = findViewById(R.id.dong_et);
        ho_et = findViewById(R.id.ho_et);
        login_btn = findViewById(R.id.login_btn);
        autoLogin_layout = findViewById(R.id.autoLogin_layout);

        //event
        tag_tv.setOnClickListener(this);
        goToLink.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        autoLogin_layout.setOnClickListener(this);

        //set InputFilter
        tag_et.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        //dialog
        dialogView = View.inflate(this, R.layout.dialog_login, null);
    }

    @Override
    public void initData() {
        //event
        ho_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; returning false for
                // other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardManager.hideSoftKeyboard(LoginActivity.this, ho_et);
                    return true;
                }
                return false;
            }
        });

        //Preference
        prefManager = CommonPrefManager.getInstance(this);

        //show Alert?
        boolean isStopShowing = prefManager.getStopShowing();
        // Only the stop-showing button sets this flag, so until then the dialog appears on every
        // launch of this screen.
        if (!isStopShowing) {
            showAlert(false);   //with stopShowing
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:        //login
                login();
                break;

            case R.id.tag_tv:           //info Tag
                showAlert(true);
                break;

            case R.id.autoLogin_layout: //autoLogin
                autoLogin_layout.setSelected(!autoLogin_layout.isSelected());
                break;

            case R.id.goToLink:
                //go to policy page
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appvendor.example/html/policy.html")));
                break;
        }
    }

    //show AlertDialog
    private void showAlert(boolean onlyInfo) {
        AlertDialog.Builder builder;
        if (!onlyInfo) {        //전체 설명을 볼 수 없는 경우(처음에만)
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.info)
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //한번만 보여주도록 체크하지 않음으로 로그 또한 저장하지 않음
                        }
                    })
                    .setNegativeButton(R.string.stopShowing, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //한번만 보여줄 수 있도록 로그 저장
                            prefManager.setStopShowing(true);
                        }
                    });

            // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose a
            // button, and only the negative one saves the flag.
            builder.setCancelable(false);

        } else {    //언제든 확인할 수 있는 경우(항상)
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.info)
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //로그 저장하지 않음
                        }
                    });

            builder.setCancelable(false);
        }

        //show
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        // A View can have only one parent, so without the detach above a second showAlert call
        // would throw when the new dialog adds dialogView.
        builder.setView(dialogView);
        builder.show();
    }

    private void login() {
        //check Validation
        boolean isPass = checkValidation();
        if (isPass) {   //OK, go to MainActivity
            // The tag is sent upper-cased; dong and ho are passed as typed.
            String tag = tag_et.getText().toString().toUpperCase();
            String dong = dong_et.getText().toString();
            String ho = ho_et.getText().toString();

            //set AutoLogin
            boolean isChecked = autoLogin_layout.isSelected();
            // Saved on every successful login, so unselecting the option turns auto-login off
            // again.
            prefManager.setAutoLogin(isChecked);

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(key_tag, tag);
            intent.putExtra(key_dong, dong);
            intent.putExtra(key_ho, ho);
            startActivity(intent);
            // Finishing removes the login screen from the back stack, so back from MainActivity
            // does not return here.
            finish();
        }
    }

    private boolean checkValidation() {
        boolean result = true;
        // The checks run in order and the first failure picks the message; for example, a
        // 16-character tag with an empty dong reports only tag_err.
        int err_id = -1;

        if (TextUtils.isEmpty(tag_et.getText())) {      //check value
            result = false;
            err_id = R.string.no_tag_err;
        }
        else if (tag_et.getText().length() != 17) {     //check length
            result = false;
            err_id = R.string.tag_err;
        }
        else if (TextUtils.isEmpty(dong_et.getText())) {
            result = false;
            err_id = R.string.no_dong_err;
        }
        else if (TextUtils.isEmpty(ho_et.getText())) {
            result = false;
            err_id = R.string.no_ho_err;
        }

        if (!result && err_id > 0) { //error alert
            Toast.makeText(this, err_id, Toast.LENGTH_SHORT).show();
        }

        return result;
    }
}
