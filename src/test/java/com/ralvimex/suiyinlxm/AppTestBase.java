/*
 * Base class for the Robolectric screen tests. One Backend is started lazily in this JVM and kept
 * in a static field, so every test class reuses the same server and the data it holds. The helpers
 * drive activities the way a user would: typing, clicking, and reading texts and toasts. waitFor
 * pumps the paused main looper so that callbacks posted from network threads can run. logIn chains
 * these steps: it requests a code, reads the code Backend recorded, submits it and waits for
 * LoginActivity to finish.
 */
package com.ralvimex.suiyinlxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.suiyinlxm.activity.LoginActivity;
import com.ralvimex.suiyinlxm.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/**
 * Starts the backend stand-in in this JVM and points OkHttp at it through the standard proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Assigned only once and never cleared, so data written by one test stays visible to later
     * ones; this is why tests log in with distinct mobile numbers.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            // The port actually in use is read back through port() below.
            backend = Backend.start(0, "stubs/news.json", "stubs/cities.json");
        }
        // Set at every class start. OkHttp's default proxy selector honours these system
        // properties, so plain http requests reach Backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /** Runs the main looper until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        // Each pass waits up to 50 ms for work posted from other threads and then runs whatever is
        // due. The assert fails the test once 10 s pass without done becoming true.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
            looper.poll(50);
            looper.idle();
        }
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view and idles the main looper. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, such as toasts or dialogs, but does not wait for network
        // replies; that is left to waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the activity that from started last, checking its class. */
    protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Consumes the next started intent, so two calls in a row check two successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new activity is built with that same intent, so extras such as id or type reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in through LoginActivity with the code the stand-in made, as a user reads it. */
    protected static LoginActivity logIn(LoginActivity login, String mobile) {
        type(login, R.id.et_mobile, mobile);
        click(login, R.id.btn_code);
        // A recorded code shows that the send-code request reached Backend.
        waitFor(() -> backend.codes.containsKey(mobile));
        type(login, R.id.et_code, backend.codes.get(mobile));
        click(login, R.id.btn_login);
        // A successful login is recognised only by LoginActivity finishing.
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * Same flow, starting from a fresh LoginActivity that was not opened by another screen.
     */
    protected static void logIn(String mobile) {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile);
    }
}
