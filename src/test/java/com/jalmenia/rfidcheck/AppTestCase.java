package com.jalmenia.rfidcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;
import com.jalmenia.rfidcheck.utils.RequestManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up: a fresh app process (no singletons left from the last test), the stand-in server
 * with records dated from today, and helpers to run the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String TAG = "ABCDEFGHIJ1234567", DONG = "101", HO = "1001";
    static final String EMPTY_TAG = "EMPTYHOUSEHOLD000";
    static final String DATA = "target/test-quantity.tsv";

    @Before
    public void newProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[] {CommonPrefManager.class, RequestManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Household TAG has 12 records on the 1st of this month (two pages, 0.50 to 0.61 kg, newest
     * 08:11) and 3 of 1 kg on each of the 2nd, 9th, 16th and 23rd of last month (four weeks, two
     * pages); household EMPTY_TAG has none.
     */
    static void startStub() throws Exception {
        Calendar month = Calendar.getInstance();
        StringBuilder data = new StringBuilder("H\t" + TAG + "\t" + DONG + "\t" + HO + "\tTester\n");
        for (int i = 0; i < 12; i++) {
            data.append(String.format("R\t%1$tY-%1$tm-01 08:%2$02d\t0.%3$d\tbin%n", month, i, 50 + i));
        }
        month.add(Calendar.MONTH, -1);
        for (int day = 2; day <= 23; day += 7) {
            for (int i = 0; i < 3; i++) {
                data.append(String.format("R\t%1$tY-%1$tm-%2$02d 09:0%3$d\t1.00\tbin%n", month, day, i));
            }
        }
        data.append("H\t" + EMPTY_TAG + "\t102\t202\tNobody\n");
        Files.write(Paths.get(DATA), data.toString().getBytes());
        StubServer.start(DATA, RuntimeEnvironment.getApplication().getString(R.string.url_selectQuantity));
    }

    /** MainActivity as LoginActivity starts it, once its lookup has ended. */
    static ActivityController<MainActivity> startMain(String tag, String dong, String ho) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tag", tag).putExtra("dong", dong).putExtra("ho", ho);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForLookup(controller.get());
        return controller;
    }

    static void waitForLookup(Activity main) {
        View progress = main.findViewById(R.id.progress_layout);
        waitFor(() -> main.isFinishing() || progress.getVisibility() == View.GONE);
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The header of MainActivity's week list, where the month's totals are. */
    static View header(Activity main) {
        ListView list = main.findViewById(R.id.week_lv);
        return list.getAdapter().getView(0, null, list);
    }

    static String headerText(Activity main, int id) {
        return ((TextView) header(main).findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the link and checks that it opens the page through ACTION_VIEW. */
    static void assertOpensPage(Activity activity, int link, String url) {
        click(activity, link);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
