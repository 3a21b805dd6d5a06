/*
 * Shared harness for the Robolectric tests. launch follows the launcher intent from screen to
 * screen, starting each recorded intent with start until a screen starts nothing more, and returns
 * that last screen. Each step gives the main looper four seconds so delayed hand-offs fire.
 * resetAppState must run before any test that needs a clean app, because static fields outlive a
 * single test. waitFor bridges background threads that post results back to the main looper, and
 * texts flattens a view tree into its visible strings.
 */
package com.symedor.zipunzip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.utils.AppConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's launcher activity with storage granted and no network, and prints each screen
 * it reaches with its texts. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {


    /**
     * Runs the harness on its own and prints the screen that launch ends on, together with its
     * texts.
     */
    @Test
    public void start() {
        Activity home = launch();
        System.out.println("Reached " + home.getClass().getSimpleName() + ": " + texts(home.getWindow().getDecorView()));
    }

    /** The launcher activity as Android starts it, then the screen it hands over to. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the permission step passes without a dialog and the chain can reach
        // the home screen.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        setOnline(false);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Loops until a screen starts no further activity. getNextStartedActivity also removes the
        // recorded intent, so each one is followed once. A null launch intent skips the loop and
        // returns null.
        while (intent != null) {
            screen = start(intent);
            System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            // Four seconds of looper time let delayed posts call startActivity before the next
            // intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped as an unchecked exception so callers and test methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears the static state that outlives one Robolectric test: the database instance, the app's
     * folders (each test has its own external storage), FileProvider's cached roots, the shared
     * selection, the loaded consent and ButterKnife's click debounce (its re-enable post dies with the last looper).
     */
    public static void resetAppState() {
        // Dropped so no test reuses the previous test's database instance.
        ZipUnZipDatabase.instance = null;
        // Both paths are rebuilt from the current external storage directory. appFilesDir is built
        // from appRootDir, so this order matters.
        AppConstants.appRootDir = Environment.getExternalStorageDirectory() + File.separator + "Zip & UnZip";
        AppConstants.appFilesDir = AppConstants.appRootDir + File.separator + "Zip & UnZip Files";
        AppConstants.selectedFiles.clear();
        AppConstants.consent = null;
        // The field is private, so it is reached by reflection and cleared in place rather than
        // replaced.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Set back to true so the first click of the next test is not swallowed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Sets the device online or offline. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Online installs a connected Wi-Fi NetworkInfo. Offline sets no active network at all, so
        // getActiveNetworkInfo returns null.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, for background work that posts back to it. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of twenty seconds, because the background work runs on real threads
        // rather than on looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round advances looper time by 100 ms so queued posts run, then sleeps 20 ms of
            // real time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs tasks already due, so work posted along with the change that met the
        // condition also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects the bracketed text of every visible TextView and skips empty
     * ones. A view that is INVISIBLE or GONE hides its whole subtree. For example, two visible
     * rows showing All and DCIM yield "[All] [DCIM] ", with a trailing space.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
