package com.jalmenia.rfidcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalmenia.rfidcheck.ui.activity.LoginActivity;
import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.ui.activity.SplashActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestCase {

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashOpensLoginOrWithAutoLoginMain() {
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        CommonPrefManager prefs = CommonPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAutoLogin(true);
        prefs.setTag(TAG);
        prefs.setDong(DONG);
        prefs.setHo(HO);
        launch();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(TAG, main.getStringExtra("tag"));
        assertEquals(DONG, main.getStringExtra("dong"));
        assertEquals(HO, main.getStringExtra("ho"));
    }

    @Test
    public void loginChecksEachFieldInOrderThenOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] steps = {
                {"", "1", "2", "no_tag_err"},
                {"abcdefghij123456", "1", "2", "tag_err"},
                {"abcdefghij1234567", "", "2", "no_dong_err"},
                {"abcdefghij1234567", "1", "", "no_ho_err"}};
        for (String[] step : steps) {
            ((EditText) login.findViewById(R.id.tag_et)).setText(step[0]);
            ((EditText) login.findViewById(R.id.dong_et)).setText(step[1]);
            ((EditText) login.findViewById(R.id.ho_et)).setText(step[2]);
            click(login, R.id.login_btn);
            int id = login.getResources().getIdentifier(step[3], "string", login.getPackageName());
            assertEquals(login.getString(id), ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        }

        EditText ho = login.findViewById(R.id.ho_et);
        ho.setText(HO);
        InputMethodManager keyboard = login.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(ho, 0);
        ho.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        click(login, R.id.autoLogin_layout);
        assertTrue(login.findViewById(R.id.autoLogin_layout).isSelected());
        click(login, R.id.login_btn);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ABCDEFGHIJ1234567", main.getStringExtra("tag"));
        assertEquals("1", main.getStringExtra("dong"));
        assertEquals(HO, main.getStringExtra("ho"));
        assertTrue(CommonPrefManager.getInstance(login).getAutoLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void infoDialogShowsAtStartUntilStopShowing() {
        CommonPrefManager prefs = CommonPrefManager.getInstance(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LoginActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();    // close
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getStopShowing());

        Robolectric.buildActivity(LoginActivity.class).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();    // stop showing
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getStopShowing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        click(login, R.id.tag_tv);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void policyLinkOpensPolicyPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertOpensPage(login, R.id.goToLink, "https://www.appvendor.example/html/policy.html");
    }
}
