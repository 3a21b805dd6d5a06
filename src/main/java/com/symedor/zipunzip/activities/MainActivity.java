/*
 * Shows the app's home screen, whose buttons open file screens (FileStorageActivity,
 * MyWorkActivity and InternalStorageActivity) with fixed intent extras. The all-file, My Work and
 * 7z buttons first need both storage permissions. On create it sets up the toolbar, starts
 * NotificationService if it is not running, checks the Play Store version, requests ads and shakes
 * the center logo. onResume and onComplete both choose between the normal and ad-free layouts from
 * the REMOVE_ADS_KEY and ADS_CONSENT_SET_KEY preferences. The request codes 50, 40 and 30 link a
 * button to its permission request, its rationale dialog and the return from app settings.
 */
package com.symedor.zipunzip.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.update.PlayStoreChecker;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.datalayers.serverad.OnAdLoaded;
import com.symedor.zipunzip.notification.service.NotificationService;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.PermissionUtils;
import com.symedor.zipunzip.utils.strings.StringOps;
import com.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own CompletionListener, returned from getCompletionListener, and as its own
 * OnAdLoaded callback.
 */
public class MainActivity extends BaseActivity implements CompletionListener, OnAdLoaded {

    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.clMainAdsFree)
    ConstraintLayout clMainAdsFree;

    /**
     * Elapsed-realtime milliseconds of the last accepted tap. Every debounced button shares it, so
     * a tap on one blocks all the others for 1.5 s. It starts at 0, and elapsedRealtime counts
     * from boot, so the first tap gets through.
     */
    private long lastClickTime = 0;

    /**
     * Set once from the launch intent. Only the presence of the comeFromDemo extra counts, so even
     * a false value sets it. adLoad reads it.
     */
    boolean cameFromDemo = false;
    /**
     * Both storage permissions are checked and requested together. Each of the three guarded
     * buttons uses this array with its own request code.
     */
    private final String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    private void initComponents() {
        cameFromDemo = getIntent().hasExtra("comeFromDemo");
        setupToolbar();
        startServiceIfNotRunning(NotificationService.class);
        checkPlayStoreVersion();
        initAds();
        startLogoAnimation();
    }

    private void startLogoAnimation() {
        // The logo is made visible before the shake starts. onResume later clears this animation
        // and swaps the image when ads are removed.
        ivAppCenter.setVisibility(View.VISIBLE);
        ivAppCenter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    private void setupToolbar() {
        ivInApp.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getString(R.string.app_name));
        ivEnd.setVisibility(View.VISIBLE);
        // The getter returns null when the activity has no action bar, and the home-as-up setup is
        // then skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AppUtils.setupStatusBar(this);
    }

    // Taps within 1.5 seconds of the previous one are ignored
    @OnClick({R.id.clAllFileAdsFree, R.id.clMyWorkAdsFree, R.id.clRarAdsFree, R.id.clSevenZipAdsFree, R.id.clZipAdsFree,
            R.id.clAllFile,R.id.clMyWork,R.id.clRar,R.id.clSevenZip,R.id.clZip,R.id.ivEnd,R.id.ivAppCenter,R.id.ivInApp})
    public void onViewClicked(View view) {
        // Every debounced case works the same way. With lastClickTime at 10000, a tap at 11200
        // gives 1200 < 1500 and is dropped without updating the time. A tap at 11600 passes and
        // becomes the new lastClickTime. The ivAppCenter and ivInApp cases skip this check.
        switch (view.getId()) {
            case R.id.clAllFile:
            case R.id.clAllFileAdsFree:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Request code 50 here, 40 for My Work and 30 for 7z are reused by
                // onRequestPermissionsResult and onActivityResult to reopen the same screen once
                // access is granted.
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openMyWork("allFile");
                } else {
                    PermissionUtils.requestPermissions(this, storagePermissions, 50);
                }
                break;

            case R.id.clMyWork:
            case R.id.clMyWorkAdsFree:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openMyWork("myFile");
                } else {
                    PermissionUtils.requestPermissions(this, storagePermissions, 40);
                }
                break;

            case R.id.clRar:
            case R.id.clRarAdsFree:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                    // The rar and zip buttons open FileStorageActivity without any storage
                    // permission check.
                    openFileStorage("rarFileType");
                break;

            case R.id.clSevenZip:
            case R.id.clSevenZipAdsFree:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openInternalStorage("sevenZipType");
                } else {
                    PermissionUtils.requestPermissions(this, storagePermissions, 30);
                }
                break;

            case R.id.clZip:
            case R.id.clZipAdsFree:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                openFileStorage("zipFileType");
                break;

            case R.id.ivEnd:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                openSettings();
                break;
            case R.id.ivAppCenter:
                handleAppCenterClick();
                break;
            case R.id.ivInApp:
                handleInAppClick();
                break;
        }
    }

    /**
     * Only the type extra varies. The other extras are fixed, and screenName stays sevenZipType
     * whatever type is passed.
     */
    private void openInternalStorage(String type) {
        Intent intent = new Intent(this, InternalStorageActivity.class);
        intent.putExtra("fileCompressionType", type);
        intent.putExtra("fileType", "allFile");
        intent.putExtra("extractFile", false);
        intent.putExtra("isComehome", true);
        intent.putExtra("type", "internal");
        intent.putExtra("screenName", "sevenZipType");
        launchActivity(intent);
    }

    /**
     * type becomes the screenName extra: allFile or myFile from the callers here.
     */
    private void openMyWork(String type) {
        Intent intent = new Intent(this, MyWorkActivity.class);
        intent.putExtra("screenName", type);
        intent.putExtra("isComehome", true);
        intent.putExtra("isComeCompress", false);
        launchActivity(intent);
    }

    private void openFileStorage(String type) {
        Intent intent = new Intent(this, FileStorageActivity.class);
        intent.putExtra("fileCompressionType", type);
        intent.putExtra("isComehome", true);
        launchActivity(intent);
    }

    private void handleAppCenterClick() {
        // The same REMOVE_ADS_KEY flag makes onResume swap this button's image to the rate-us
        // icon, so the button's action matches its icon.
        boolean appPurchased = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (appPurchased) {
            Utils.showRateAppDialog(this, this::rateApp);
        } else {
            openAdvertisement();
        }
    }

    private void rateApp(View view) {
        AppUtils.openPlayStore(this);
    }

    private void openAdvertisement() {
        // Both the advertisement screen and the purchase dialog need a connection. Without one,
        // only the connection dialog appears.
        if(AppUtils.isNetworkConnected(this)) {
            startActivity(new Intent(MainActivity.this, AdvertisementActivity.class));
        }else {
            DialogUtils.showInternetConnectionDialog(this);
        }
    }

    private void handleInAppClick() {
        if(AppUtils.isNetworkConnected(this)) {
            Utils.showDialogBuyAdFree(this, this::onBuyAdFreeConfirmed);
        }else {
            DialogUtils.showInternetConnectionDialog(this);
        }
    }

    /**
     * Runs when the purchase dialog is confirmed. The view argument is not read.
     */
    private void onBuyAdFreeConfirmed(View view) {
        purchaseRemoveAds();
    }

    @Override
    protected void onResume() {
        // The layout state is applied before super.onResume(). onComplete repeats the same two
        // checks but leaves out the IS_FROM_PLAY_STORE step.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            AdsHelper.showNativeAd(flNativeAd, true, this);
        else
            flNativeAd.setVisibility(View.GONE);

        // The ad-free layout stops the shake, shows the rate-us icon and replaces llMain with
        // clMainAdsFree. The else branch only swaps the two containers back, so the title and
        // in-app icon keep whatever visibility they already had.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
            llMain.setVisibility(View.GONE);
            clMainAdsFree.setVisibility(View.VISIBLE);
            tvToolbarTitle.setVisibility(View.GONE);
        } else {
            clMainAdsFree.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
        }
        // Hides the purchase icon when this flag is false or unset, even if the branch above left
        // it visible.
        boolean isFromPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (!isFromPlayStore) {
            ivInApp.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void initAds() {
        loadAds();
    }

    private void loadAds() {
        // Hands this activity to requestAds. As an OnAdLoaded, it can receive the adLoad call
        // below.
        requestAds(this);
    }

    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager, no service is started.
        if (activityManager == null)
            return;

        boolean isServiceRunning = false;
        // Integer.MAX_VALUE puts no cap on the returned list. A match compares fully qualified
        // class names, so only the exact service class counts.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            startService(new Intent(this, serviceClass));
        }

    }

    private void checkPlayStoreVersion() {
        PlayStoreChecker playStoreChecker = new PlayStoreChecker(this);
        // Stays null if the package lookup fails, and is passed to checkVersion either way.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        playStoreChecker.checkVersion(packageInfo, this::onPlayStoreVersionChecked);
    }

    /**
     * Receives the store's version and date from PlayStoreChecker. All three values are logged
     * before isNewer is tested.
     */
    private void onPlayStoreVersionChecked(PackageInfo packageInfo, String psVersion, String psDate, boolean isNewer) {
        StringOps.logValue("playStoreVersion", psVersion);
        StringOps.logValue("playStoreDate", psDate);
        StringOps.logValue("isPublish", "" + isNewer);
        // The update dialog appears only when isNewer is true. Confirming it opens the store and
        // closes this screen.
        if (isNewer)
            DialogUtils.showAppUpdateDialog(MainActivity.this, psVersion, this::updateAndExit);
    }

    /**
     * Opens the store first, then finishes this screen.
     */
    private void updateAndExit(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button calls super.onBackPressed directly, which bypasses this class's
        // onBackPressed override and its ExitActivity launch.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super here. It only launches ExitActivity.
        launchActivity(new Intent(this, ExitActivity.class));
    }

    private void openSettings() {
        launchActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    public void onComplete() {
        // Returns early once the views are gone, so a late callback does not touch them.
        if (llMain == null || flNativeAd == null || clMainAdsFree == null)
            return;

        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            AdsHelper.showNativeAd(flNativeAd, true, this);
        else
            flNativeAd.setVisibility(View.GONE);

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
            llMain.setVisibility(View.GONE);
            clMainAdsFree.setVisibility(View.VISIBLE);
            tvToolbarTitle.setVisibility(View.GONE);
        } else {
            llMain.setVisibility(View.VISIBLE);
            clMainAdsFree.setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoad(boolean isAdLoad) {
        // isAdLoad is not read, so the outcome of the ad request makes no difference. When
        // cameFromDemo is false and isStatusChanged is true, DemoActivity replaces this screen.
        if (!cameFromDemo) {
            if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 50:
                // grantResults and permissions are parallel arrays, and only the granted entries
                // are collected. For example, [GRANTED, DENIED] gives 1 of 2, so the rationale is
                // shown. An empty result, as when the request is interrupted, gives 0 == 0 but
                // fails the length check, so nothing happens.
                List<String> grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        // Permissions are checked again before the screen opens. If they still
                        // fail, the same request is sent again.
                        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            openMyWork("allFile");
                        } else {
                            PermissionUtils.requestPermissions(MainActivity.this, storagePermissions, 50);
                        }
                    }
                } else {
                    showPermissionRationale(50,getString(R.string.storage_permission_msg),"",storagePermissions);
                }
                break;
            // Same steps as case 50, but it opens My Work with code 40.
            case 40:
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            openMyWork("myFile");
                        } else {
                            PermissionUtils.requestPermissions(MainActivity.this, storagePermissions, 40);
                        }
                    }
                } else {
                    showPermissionRationale(40,getString(R.string.storage_permission_msg),"",storagePermissions);
                }
                break;
            // Same steps again for the 7z button, with code 30.
            case 30:
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                            openInternalStorage("sevenZipType");
                        } else {
                            PermissionUtils.requestPermissions(MainActivity.this, storagePermissions, 30);
                        }
                    }
                } else {
                    showPermissionRationale(30,getString(R.string.storage_permission_msg),"",storagePermissions);
                }
                break;
        }
    }

    /**
     * The storage message is passed as the dialog title, and the message is empty. The positive
     * action either opens app settings with requestCode, whose return reaches onActivityResult, or
     * asks again through the system dialog.
     */
    private void showPermissionRationale(int requestCode, String rationaleTitle, String rationaleMessage, String[] permissions) {

        PermissionUtils.dismissPermissionDialog();

        PermissionUtils.showPermissionDialog(this, rationaleTitle, rationaleMessage, v -> {

            // When the system will no longer ask, send the user to the app settings instead
            if (!PermissionUtils.shouldShowRationale(this, permissions)) {
                AppUtils.openAppSettings(this,requestCode);
            } else {
                PermissionUtils.requestPermissions(this, permissions, requestCode);
            }
        }, MainActivity::onRationaleDismissed);
    }

    /**
     * Dismissing the rationale dialog does nothing. No screen opens and no request is repeated.
     */
    private static void onRationaleDismissed(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the screen for the code regardless of resultCode, once the permission was granted
        // in settings.
        if (!PermissionUtils.hasPermissions(this, storagePermissions))
            return;
        // Each code reopens the screen of the button that asked. Other codes are ignored.
        switch (requestCode) {
            case 50:
                openMyWork("allFile");
                break;
            case 40:
                openMyWork("myFile");
                break;
            case 30:
                openInternalStorage("sevenZipType");
                break;
        }
    }
}
