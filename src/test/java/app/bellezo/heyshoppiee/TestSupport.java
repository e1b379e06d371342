package app.bellezo.heyshoppiee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bellezo.heyshoppiee.Utilities.UserSessionManager;
import app.bellezo.heyshoppiee.models.UserProfile;

import backend.Backend;
import backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Shared test steps: the backend stand-in (one per JVM, reseeded by each test), waiting for its
 * answers on the main looper, and what the host would hand the app.
 */
public final class TestSupport {

    private static BackendServer server;
    /**
     * What a screen's callback threw; on a device the app would have crashed.
     */
    private static Throwable crash;

    private TestSupport() {
    }

    /**
     * Starts the stand-in once, points the app at it and reseeds its state.
     */
    public static synchronized Backend backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("heyshoppiee.api.url", server.baseUrl());
        }
        server.reset();
        crash = null;
        RxJavaPlugins.setErrorHandler(error -> crash = error);
        // An installed app has a native library folder; Fresco's SoLoader reads it.
        File libs = new File(System.getProperty("java.io.tmpdir"), "heyshoppiee-native-libs");
        libs.mkdirs();
        context().getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        return server.backend();
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idles the main looper until the condition holds, as answers from the stand-in arrive there.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs what is queued on the main looper, such as a dialog button's click.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (crash != null) {
            throw new AssertionError("The app crashed", crash);
        }
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next activity the given one started, past any permission request, checked against the
     * expected class.
     */
    public static Intent startedIntent(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("Expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * A finger's tap at the view's centre, dispatched through its window as the screen would.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The row a list shows for that position, scrolled into view.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * One row bound to the adapter's first item, then reused for its second, as a scrolling list
     * would.
     */
    public static View reusedRow(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    /**
     * Stores a session as Enter_otp does after a right OTP.
     */
    public static void signIn(String id, String name, String phone) {
        UserProfile user = new UserProfile();
        user.setId(id);
        user.setName(name);
        user.setPhoneNumber(phone);
        user.setEmail(name.toLowerCase().replace(' ', '.') + "@example.com");
        new UserSessionManager(context()).saveUser(user);
    }
}
