package com.jalmenia.rfidcheck.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;

/**
 * Entry screen. After one second it opens MainActivity with the stored tag, dong and ho when
 * auto-login is on, and LoginActivity otherwise.
 */
public class SplashActivity extends BaseActivity {
    //Variables
    private Handler handler = new Handler();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonPrefManager prefManager = CommonPrefManager.getInstance(SplashActivity.this);

                Intent launchIntent;
                boolean isAutoLogin = prefManager.getAutoLogin();

                if (isAutoLogin) {   //자동 로그인이 된 경우 -> 바로 이용하기
                    launchIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // These values come from preferences that MainActivity.initData writes.
                    launchIntent.putExtra(key_tag, prefManager.getTag());
                    launchIntent.putExtra(key_dong, prefManager.getDong());
                    launchIntent.putExtra(key_ho, prefManager.getHo());
                } else {        //자동 로그인이 안된 경우 -> 로그인 먼저
                    launchIntent = new Intent(SplashActivity.this, LoginActivity.class);
                }

                startActivity(launchIntent);
                // Finishing removes the splash from the back stack, so Back never returns to it.
                finish();
            }
        }, 1000);   //1초 뒤에 시작
    }

    @Override
    protected void onDestroy() {
        // Back during the delay leaves the app: the next screen must not open after that.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
