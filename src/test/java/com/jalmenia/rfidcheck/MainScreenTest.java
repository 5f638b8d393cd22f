package com.jalmenia.rfidcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalmenia.rfidcheck.ui.activity.LoginActivity;
import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class MainScreenTest extends AppTestCase {

    @Before
    public void stub() throws Exception {
        startStub();
    }

    private static String month(int monthsAgo) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -monthsAgo);
        return "" + (month.get(Calendar.MONTH) + 1);
    }

    private static int color(View group, int id) {
        return ((TextView) group.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsTheMonthFromAllPagesGroupedByWeek() {
        MainActivity main = startMain(TAG, DONG, HO).get();
        Calendar now = Calendar.getInstance();
        assertEquals(month(0), text(main, R.id.month_tv));
        assertEquals("" + now.get(Calendar.YEAR), text(main, R.id.year_tv));
        assertEquals("6.66", headerText(main, R.id.amount_tv));
        assertEquals("666", headerText(main, R.id.price_tv));
        assertEquals(String.format("%tY-%<tm-01 08:11", now), headerText(main, R.id.recentDate_tv));
        assertEquals("0.61", headerText(main, R.id.recentAmount_tv));
        ExpandableListView weeks = main.findViewById(R.id.week_lv);
        assertEquals(12, weeks.getExpandableListAdapter().getChildrenCount(0));

        click(main, R.id.prev_layout);
        waitForLookup(main);
        assertEquals("12", headerText(main, R.id.amount_tv));
        assertEquals(4, weeks.getExpandableListAdapter().getGroupCount());
        for (int group = 0; group < 4; group++) {
            assertEquals(3, weeks.getExpandableListAdapter().getChildrenCount(group));
        }
        assertTrue(weeks.getExpandableListAdapter().getGroupId(0) > weeks.getExpandableListAdapter().getGroupId(1));
        assertTrue(weeks.isGroupExpanded(0));
        weeks.expandGroup(2);
        assertFalse(weeks.isGroupExpanded(0));
        assertTrue(weeks.isGroupExpanded(2));

        View open = weeks.getExpandableListAdapter().getGroupView(2, true, null, weeks);
        View closed = weeks.getExpandableListAdapter().getGroupView(1, false, null, weeks);
        assertNotEquals(color(open, R.id.week_tv), color(closed, R.id.week_tv));
        assertNotEquals(color(open, R.id.amount_tv), color(closed, R.id.amount_tv));
    }

    @Test
    public void monthWithoutRecordsSaysNoData() {
        MainActivity main = startMain(EMPTY_TAG, "102", "202").get();
        assertEquals(month(0) + main.getString(R.string.noData), headerText(main, R.id.recentDate_tv));
        assertEquals("0", headerText(main, R.id.amount_tv));
        assertEquals(View.GONE, header(main).findViewById(R.id.recentAmount_tv).getVisibility());
    }

    /** Last month comes back with the server gone. */
    private static void assertLastMonthFromCache(MainActivity main) throws Exception {
        StubServer.stop();
        click(main, R.id.prev_layout);
        waitForLookup(main);
        assertFalse(main.isFinishing());
        assertEquals("12", headerText(main, R.id.amount_tv));
    }

    /** Picks the month this many months from now in the date picker, and waits for its lookup. */
    private static Calendar pick(MainActivity main, int months) {
        click(main, R.id.date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MONTH, months);
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForLookup(main);
        return picked;
    }

    @Test
    public void movesBetweenMonthsAndCachesPastOnes() throws Exception {
        MainActivity main = startMain(TAG, DONG, HO).get();
        View next = header(main).findViewById(R.id.next_layout);
        View refresh = main.findViewById(R.id.refresh_btn);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        click(main, R.id.prev_layout);
        waitForLookup(main);
        assertEquals(month(1), text(main, R.id.month_tv));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        next.performClick();
        waitForLookup(main);
        assertEquals(month(0), text(main, R.id.month_tv));
        assertEquals(View.GONE, next.getVisibility());

        pick(main, -2);
        assertEquals(month(2), text(main, R.id.month_tv));
        assertEquals("0", headerText(main, R.id.amount_tv));

        // a month to come is not cached: its records are still to come
        Calendar picked = pick(main, 1);
        String key = String.format("%tY%<tm", picked);
        assertFalse(CommonPrefManager.getInstance(main).getQuantityData().containsKey(key));

        click(main, R.id.refresh_btn);
        waitForLookup(main);
        assertEquals(month(0), text(main, R.id.month_tv));
        assertEquals("6.66", headerText(main, R.id.amount_tv));

        assertLastMonthFromCache(main);
        startStub();
        newProcess();
        main = startMain(TAG, DONG, HO).get();
        assertLastMonthFromCache(main);

        // another household's login clears the cache
        startStub();
        startMain(EMPTY_TAG, "102", "202");
        assertTrue(CommonPrefManager.getInstance(main).getQuantityData().isEmpty());
    }

    private static void assertBackToLogin(MainActivity main, int errId) {
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());    // moneyAlert, then the error once
        assertEquals(main.getString(errId), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void unknownHouseholdReturnsToLogin() {
        MainActivity main = startMain(TAG, DONG, "9999").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertBackToLogin(main, R.string.request_fail_err);
    }

    @Test
    public void silentServerReturnsToLogin() throws Exception {
        StubServer.stop();
        MainActivity main = startMain(TAG, DONG, HO).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertBackToLogin(main, R.string.no_info_err);
    }
}
