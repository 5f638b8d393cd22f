package com.jalmenia.rfidcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.jalmenia.rfidcheck.ui.activity.AppInfoActivity;
import com.jalmenia.rfidcheck.ui.activity.BaseActivity;
import com.jalmenia.rfidcheck.ui.activity.LoginActivity;
import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.ui.activity.PersonalActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SlideMenuTest extends AppTestCase {

    /** Runs the drawer's slide, frame by frame, as the screen's drawing would. */
    private static void slide(Activity screen) {
        for (int frame = 0; frame < 60; frame++) {
            screen.findViewById(R.id.drawer_layout).computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void openMenu(Activity screen) {
        click(screen, R.id.menu_btn);
        slide(screen);
    }

    private static boolean menuOpen(Activity screen) {
        return ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    /** Chooses a menu item, which first closes the menu. */
    private static void choose(Activity screen, int item) {
        click(screen, item);
        slide(screen);
        assertFalse(menuOpen(screen));
    }

    private static <T extends BaseActivity> T screen(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void menuOpensOnEachScreenWithTheStoredHousehold() throws Exception {
        startStub();
        MainActivity main = startMain(TAG, DONG, HO).get();
        for (BaseActivity screen : new BaseActivity[] {main, screen(AppInfoActivity.class), screen(PersonalActivity.class)}) {
            openMenu(screen);
            assertTrue(menuOpen(screen));
            assertEquals(TAG, text(screen, R.id.tag_tv));
            assertEquals(DONG, text(screen, R.id.dong_tv));
            assertEquals(HO, text(screen, R.id.ho_tv));
            choose(screen, R.id.home_layout);
            assertEquals(!(screen instanceof MainActivity), screen.isFinishing());
        }
    }

    private static AlertDialog priceDialog(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        return (AlertDialog) fragment.getDialog();
    }

    private static void save(MainActivity main, String unit, int button) {
        openMenu(main);
        choose(main, R.id.price_unit_layout);
        AlertDialog dialog = priceDialog(main);
        ((EditText) dialog.findViewById(R.id.unit_et)).setText(unit);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForLookup(main);
    }

    @Test
    public void unitPriceIsSetFromTheMenu() throws Exception {
        startStub();
        MainActivity main = startMain(TAG, DONG, HO).get();
        CommonPrefManager prefs = CommonPrefManager.getInstance(main);
        openMenu(main);
        choose(main, R.id.price_unit_layout);
        assertEquals("100", ((EditText) priceDialog(main).findViewById(R.id.unit_et)).getText().toString());

        save(main, "250", DialogInterface.BUTTON_POSITIVE);
        assertEquals(250f, prefs.getPriceUnit(), 0);
        assertEquals(main.getString(R.string.saveUnitAlert), ShadowToast.getTextOfLatestToast());
        assertEquals("1,665", headerText(main, R.id.price_tv));

        save(main, "0", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.wrong_unit_err), ShadowToast.getTextOfLatestToast());
        assertEquals(250f, prefs.getPriceUnit(), 0);

        save(main, ".", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.wrong_unit_err), ShadowToast.getTextOfLatestToast());
        assertEquals(250f, prefs.getPriceUnit(), 0);

        save(main, "7", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(250f, prefs.getPriceUnit(), 0);

        save(main, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals(100f, prefs.getPriceUnit(), 0);
        assertEquals("666", headerText(main, R.id.price_tv));
    }

    @Test
    public void unitPriceFromAnotherScreenOpensOnMain() throws Exception {
        startStub();
        ActivityController<MainActivity> main = startMain(TAG, DONG, HO);
        AppInfoActivity info = screen(AppInfoActivity.class);
        openMenu(info);
        choose(info, R.id.price_unit_layout);
        assertTrue(info.isFinishing());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

        main.newIntent(back);
        assertTrue(priceDialog(main.get()).isShowing());
    }

    @Test
    public void appInfoOpensHomePage() {
        AppInfoActivity info = screen(AppInfoActivity.class);
        assertOpensPage(info, R.id.go_btn, "https://www.wasteinfo.example");
    }

    @Test
    public void policyOpensPolicyPageAndReplacesAppInfo() {
        PersonalActivity personal = screen(PersonalActivity.class);
        assertOpensPage(personal, R.id.goToLink, "https://www.appvendor.example/html/policy.html");

        openMenu(personal);
        choose(personal, R.id.info_layout);
        assertEquals(AppInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(personal.isFinishing());

        AppInfoActivity info = screen(AppInfoActivity.class);
        openMenu(info);
        choose(info, R.id.personal_layout);
        assertEquals(PersonalActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsTheTask() {
        AppInfoActivity info = screen(AppInfoActivity.class);
        openMenu(info);
        choose(info, R.id.logout_btn);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, login.getFlags() & flags);
    }
}
