/*
 * Base for the app's Robolectric tests. It starts one stub backend per JVM, empties it before
 * every test and points the app's URLs at it through the "xinby.api" property. Replies reach the
 * app on OkHttp's threads and are posted to the main looper. The helpers therefore alternate
 * idling the main looper with short sleeps until a condition holds. Further helpers tap views,
 * read text, lay out lists to reach their rows and launch activities.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.utils.SaveUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StubBackend;

/** Runs each test against the stub backend, emptied first, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server started by the first test serves all later ones; reset clears its data
     * between tests.
     */
    protected static StubBackend backend;
    protected String token;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) backend = StubBackend.start();
        backend.reset();
        // ApiUrls reads this property on every access, so setting it here redirects every request
        // the app makes.
        System.setProperty("xinby.api", backend.url());
    }

    /** Signs in as the app would have, storing the token the backend issued. */
    protected String signIn() {
        // The backend issues the token, and storing it in SaveUtil is what lets screens built
        // afterwards act as signed in.
        token = backend.login("tester");
        SaveUtil.INSTANCE.setToken(token);
        return token;
    }

    /** Runs the main looper until the condition holds, letting replies from the backend arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 250 rounds of about 20 ms each, roughly 5 seconds, and fails the test.
        for (int i = 0; i < 250; i++) {
            // Runs the main-thread tasks queued so far, which include the replies OkHttpUtils
            // posts; the sleep gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(20);
        }
        fail("condition not met");
    }

    /** Lets any request in flight finish. */
    protected static void settle() {
        // Waits a fixed 15 rounds, about 300 ms, with no condition to check; it suits cases where
        // nothing should change.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void tap(View view) {
        view.performClick();
        // Idling after the click runs work the click posted, such as dialogs opening or listeners
        // firing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view at a position, laid out. */
    protected static View row(RecyclerView list, int position) {
        // Lists in these tests have no window to lay them out, so a fixed 1080 by 4000 pass binds
        // the rows that fit; a position outside that area has no holder, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
