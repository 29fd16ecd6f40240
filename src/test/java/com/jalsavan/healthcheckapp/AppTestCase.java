package com.jalsavan.healthcheckapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.server.ClinicServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * MainActivity started against the clinic server stand-in, and what a finger and an eye do. Every
 * test shares one sandbox (one graphics mode), so that one server serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    /** The account in stubs/server/data/accounts.json. */
    public static final String ACCOUNT = "A123456789";
    public static final String PASSWORD = "test1234";

    protected ClinicServer server;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // FileProvider keeps its roots in a static cache, but each test has its own files dir
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = ClinicServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Signs ACCOUNT in as the login screen would leave it: its token in "account"/"TOKEN". */
    protected void signIn() {
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("TOKEN", server.issueToken(ACCOUNT)).apply();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on it), for 10 s at most. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The fragment shown in the main screen's content container. */
    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    protected <T extends Fragment> T waitForShown(Class<T> type) {
        waitUntil(() -> type.isInstance(shown()));
        return type.cast(shown());
    }

    protected void tap(int id) {
        View view = shown().getView().findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) shown().getView().findViewById(id)).setText(text);
    }

    /** The newest dialog still showing, or null; the loading dialog is none. */
    protected AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** Waits for a showing alert and answers its message. */
    protected String waitForAlert() {
        waitUntil(() -> alert() != null);
        return shadowOf(alert()).getMessage().toString();
    }

    /** Presses the showing alert's OK (its positive button). */
    protected void pressOk() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
