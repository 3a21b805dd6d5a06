/*
 * Drives app startup and the storage permission flow under Robolectric, using StartApp to follow
 * the launcher intent to whatever screen it reaches. Each test checks what the user would see: the
 * home toolbar and tiles, the permission dialog after a refusal, and the screen that opens once
 * access is granted. Permission answers are delivered by calling onRequestPermissionsResult
 * directly. The settings round trip is played by feeding the recorded settings intent back through
 * receiveResult. Each test sets the shadow application's granted permissions to match the answer
 * it then delivers, so the result array and the grant state agree.
 */
package com.symedor.zipunzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.symedor.zipunzip.activities.InternalStorageActivity;
import com.symedor.zipunzip.activities.MainActivity;
import com.symedor.zipunzip.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Both storage permissions in the order the app is expected to request them; assertArrayEquals
     * compares the order as well as the contents.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * launch() grants storage and goes offline first, so the chain ends on the home screen. The
     * test then checks the toolbar title, the end icon and the five tiles, where isShown also
     * requires every ancestor to be visible.
     */
    @Test
    public void launcherReachesHomeWithTilesTitleAndSettings() {
        Activity home = StartApp.launch();

        assertTrue(home instanceof MainActivity);
        assertEquals("Zip UnZip", ((TextView) home.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivEnd).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llMain).getVisibility());
        for (int tile : new int[]{R.id.clZip, R.id.clSevenZip, R.id.clRar, R.id.clMyWork, R.id.clAllFile}) {
            assertTrue(home.findViewById(tile).isShown());
        }
    }

    /**
     * Storage is not granted in this test, so the splash asks for both permissions after its
     * delay. Denying both must show the permission message dialog and start no further screen.
     */
    @Test
    public void deniedStorageShowsPermissionDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // Set explicitly because this test starts the splash itself rather than through launch(),
        // which would otherwise set it.
        StartApp.setOnline(false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) StartApp.start(launcher);
        assertEquals("Version 1.0.0", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());

        // Advances the main looper's clock by four seconds, so anything the splash posted with a
        // delay up to then has run before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1210, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Robolectric records a permission request as a started activity with the platform's
        // request-permissions action, so this confirms the request went out through the system
        // path.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());

        // Delivers a refusal of both permissions under the same request code the splash used.
        splash.onRequestPermissionsResult(1210, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.contact_permission_msg),
                ((TextView) dialog.findViewById(R.id.tvPermissionMsg)).getText().toString());
        // Null means the denial did not move on to another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Granting after a refusal must open the folder browser both ways: through the permission
     * callback directly, and through the dialog's Allow button, the settings screen and its
     * result.
     */
    @Test
    public void sevenZipOpensTheFolderBrowserOnceStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = StartApp.launch();
        // Denied before the tap, so the tile asks for permission instead of opening the browser.
        shadowOf(app).denyPermissions(STORAGE);
        home.findViewById(R.id.clSevenZip).performClick();
        assertEquals(30, shadowOf(home).getLastRequestedPermission().requestCode);
        // Granted before the callback, so the grant state the activity can read matches the result
        // array.
        shadowOf(app).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(30, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(InternalStorageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Second half: deny again, tap Allow on the dialog that follows, then come back from
        // settings with access granted.
        shadowOf(app).denyPermissions(STORAGE);
        home.onRequestPermissionsResult(30, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(STORAGE);
        // The result code is CANCELED, yet the browser must open, so the outcome depends on the
        // permission state rather than on that code.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(InternalStorageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The splash must still go on to home when the settings result arrives after it has been
     * paused and stopped, as it would be while the settings screen covers it.
     */
    @Test
    public void splashWaitsThroughAppSettingsAndGoesOnWhenGranted() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.setOnline(false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built through a controller rather than start(), so the test can drive pause and stop
        // later.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        splash.onRequestPermissionsResult(1210, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // Moves the splash into the stopped state before the result comes back.
        controller.pause().stop();
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
