/*
 * Runs the launch screen: it records the install source, waits for ad consent when needed, shows a
 * version label, loads an interstitial and then moves to the next screen once permissions are
 * settled. A CountDownTimer sets the longest wait, while the interstitial's load or failure
 * callbacks cancel it and move on sooner. Both paths meet in checkPermissionsThenProceed, and
 * goToNextScreen navigates only once. The navigationDone and settingsOpened flags decide whether
 * stopping or backing out of this screen kills the process. Permission results arrive through
 * onRequestPermissionsResult or, after a visit to app settings, through onActivityResult, both
 * under request code 1210.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.PermissionUtils;
import com.symedor.zipunzip.utils.strings.StringOps;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements CompletionListener {

    InterstitialAd interstitialAd;
    CountDownTimer timer;
    int delayMillis;
    /**
     * Lets goToNextScreen run its body only once, since the timer and the ad callbacks can each
     * reach it.
     */
    boolean navigationStarted = false;
    /**
     * Set only after navigation, so from then on onStop and onBackPressed no longer kill the
     * process.
     */
    boolean navigationDone = false;
    /**
     * True while the app settings screen is open, so the onStop it causes does not exit the app.
     */
    boolean settingsOpened = false;

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first, because computeDelay, requestAd and goToNextScreen all read
        // IS_FROM_PLAY_STORE later.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this));

        // When offline, the splash starts at once whatever the consent state.
        if (!AppUtils.isNetworkConnected(this)) {
            startSplash();
        } else {
            // Online with neither consent set nor ads removed, the splash does not start here; it
            // waits for onComplete.
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)
                    || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                startSplash();
            }
        }

    }

    private void startSplash() {
        // Does nothing when the version view is not bound.
        if (tvAppVersion != null) {
            AppUtils.setupStatusBar(this);
            setVersionText();
            // loadInterstitialAd must come before requestAd, which skips the request while
            // interstitialAd is still null.
            loadInterstitialAd();
            requestAd();
            computeDelay();
            // The timer is the fallback: if no ad callback cancels it first, onFinish proceeds
            // after delayMillis. onTick does nothing.
            timer = new CountDownTimer(delayMillis, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    checkPermissionsThenProceed();
                }
            }.start();
        }
    }

    /**
     * Picks the fallback wait. It is 15000 ms only when ads are not removed, the device is online
     * and the install came from the Play Store; any other case gives 3000 ms. For example, an
     * online Play Store install without ad removal waits up to 15 s, while the same install
     * offline waits 3 s.
     */
    private void computeDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            delayMillis = 3000;
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    private void loadInterstitialAd() {
        // Without stored consent no interstitial is created. requestAd and goToNextScreen then
        // skip it, and only the timer moves the screen on.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure the timer is cancelled, and navigation follows after a fixed 3000
                    // ms instead of the rest of the countdown.
                    cancelTimer();
                    new Handler().postDelayed(() -> onAdDone(), 3000);
                }

                private void onAdDone() {
                    cancelTimer();
                    checkPermissionsThenProceed();
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait at once, and goToNextScreen shows it after
                    // starting the next activity.
                    cancelTimer();
                    checkPermissionsThenProceed();
                }

            });
        }
    }

    private void goToNextScreen() {
        if (!navigationStarted) {
            navigationStarted = true;
            // Offline with isStatusChanged set goes to DemoActivity; every other case goes to
            // MainActivity.
            if (!AppUtils.isNetworkConnected(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                launchActivity(new Intent(this, MainActivity.class));
            }
            // The ad is shown only for Play Store installs and only if it has finished loading.
            // Otherwise navigation goes on without it.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
            // Set before finish, so onStop no longer treats leaving this screen as a reason to
            // exit.
            navigationDone = true;
            finish();
        }
    }

    /**
     * Cancel counter
     */
    private void cancelTimer() {
        // Nulling the field makes later calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void setVersionText() {
        // The label is the version string resource followed directly by the literal, with no
        // separator added.
        tvAppVersion.setText(getString(R.string.version).concat("1.0.0"));
    }

    private void requestAd() {

        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            if (interstitialAd != null) {
                AdRequest adRequest;
                // With SHOW_NON_PERSONALIZE_ADS_KEY set, the npa extra is added so the request
                // asks for non-personalized ads.
                if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();

                    StringOps.logMessage("Non personalize", "Non personalize");
                } else {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                }
                interstitialAd.loadAd(adRequest);
            }
        }

    }

    private void checkPermissionsThenProceed() {

        // If requiredPermissions is empty or already granted, the splash moves on directly.
        // Otherwise any open permission dialog is dismissed before the system request.
        if (requiredPermissions.length > 0) {
            if (PermissionUtils.hasPermissions(this, requiredPermissions)) {
                onPermissionsGranted();
            } else {
                PermissionUtils.dismissPermissionDialog();
                requestAppPermissions();
            }
        } else {
            onPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1210:
                List<String> permissionGranted = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    switch (grantResults[i]) {
                        case PackageManager.PERMISSION_GRANTED:
                            permissionGranted.add(permissions[i]);
                            break;
                        case PackageManager.PERMISSION_DENIED:
                            break;
                    }
                }

                // Proceeds only when every result is granted and there was at least one. An empty
                // result array does nothing. For example, two results with one denied give 1 != 2,
                // which shows the explanation dialog.
                if (permissionGranted.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        onPermissionsGranted();
                    }
                } else {
                    showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1210) {
            // On return from app settings the flag is cleared and permissions are checked again;
            // the result code is ignored.
            settingsOpened = false;
            if (PermissionUtils.hasPermissions(this, requiredPermissions)) {
                onPermissionsGranted();
            } else {
                showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void onPermissionsGranted() {
        goToNextScreen();
    }

    private void showPermissionDialog(int requestCode, String title, String message) {
        // Dismissing first keeps only one permission dialog on screen.
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(this, title, message, view -> retryPermission(requestCode, view), view -> onPermissionDialogSkipped(view));
    }

    private void retryPermission(int requestCode, View view) {
        // When no rationale should be shown, app settings are opened with settingsOpened set so
        // that onStop lets the screen go. Otherwise the permissions are requested again.
        if (!PermissionUtils.shouldShowRationale(this, requiredPermissions)) {
            settingsOpened = true;
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, requiredPermissions, requestCode);
        }
    }

    private void onPermissionDialogSkipped(View view) {
        // Skipping the dialog still moves on to the next screen without the permissions.
        onPermissionsGranted();
    }

    // Leaving the splash before navigation has happened closes the app, except for the app
    // settings screen, whose return is handled in onActivityResult
    @Override
    protected void onStop() {
        if (!navigationDone && !settingsOpened) {
            exitApp();
        }
        super.onStop();
    }

    private void exitApp() {
        // Moves the task back, finishes the screen and then ends the whole process, not just this
        // activity.
        moveTaskToBack(true);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // Before navigation, a back press ends the whole app rather than only this screen.
        if (!navigationDone) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        // Starts the deferred online splash; startSplash then computes the delay and loads the ad
        // from the preferences stored by then.
        startSplash();
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }
}
