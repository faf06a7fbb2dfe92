package com.ixledor.covenant.jambprep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Drives the app's screens as a user does: starts the activity that a screen started, clicks,
 * answers dialogs and lets the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The app's process starts afresh for each test, so its shared question store does too. */
    @Before
    public void freshProcess() throws Exception {
        Field instance = QuestionDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that the activity started last, which must open the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the view of the screen that carries the given tag, as the layouts tag buttons. */
    static void clickTag(Activity screen, String tag) {
        click(screen.findViewById(android.R.id.content).findViewWithTag(tag));
    }

    /** Finds the visible view under root that shows the given text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        click(dialog().getButton(button));
    }

    /** The HTML that a MathView shows. */
    static String shown(View mathView) {
        return shadowOf((WebView) mathView).getLastLoadDataWithBaseURL().data;
    }

    /** Waits for a list that loads in the background. */
    static ListView loaded(ListView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }
}
