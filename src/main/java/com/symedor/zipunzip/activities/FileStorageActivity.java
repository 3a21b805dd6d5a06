/*
 * Shows a menu of file categories and storage locations, and passes the caller's compression type
 * on to whichever screen the user picks. Each tap goes through onClick, which either opens
 * FileSelectionActivity, InternalStorageActivity or FileTypeActivity, or asks for the two storage
 * permissions under a request code tied to that destination. The same code is carried through
 * onRequestPermissionsResult, the rationale dialog and the settings round trip in
 * onActivityResult, so the destination the user tapped opens once access is granted. A bottom
 * sheet offers more folders. Banner and interstitial ads are loaded at start and again in
 * onComplete.
 */
package com.symedor.zipunzip.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.PermissionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class FileStorageActivity extends BaseActivity implements CompletionListener {

    /**
     * Passed unchanged to every screen opened from here. initViews replaces this default with the
     * launching intent's extra, and Intent.getStringExtra returns null when that extra is absent.
     */
    private String fileCompressionType = "zipFileType";
    /**
     * Built once by createMoreDialog during initViews and reused for every show, so the null
     * checks only matter for calls made before initViews.
     */
    private BottomSheetDialog moreDialog;
    /**
     * Elapsed-realtime milliseconds of the last click recorded by checkClickDebounce; zero means
     * no click has been recorded yet.
     */
    private long lastClickTime = 0;
    /**
     * True only when the launcher set the isComehome extra. Every launcher method clears it, so
     * onBackPressed picks its ad path by whether another screen has been opened from here since
     * arrival.
     */
    private boolean fromHome;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    /**
     * Both permissions are always checked and requested together. Request codes pair with
     * destinations: 60 image, 70 audio, 80 video, 90 APK, 100 downloads, 120 documents, 130 all
     * internal files, 140 file-type screen, 150 more sheet.
     */
    private String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_storage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initViews dereferences the bound fields tvToolbarTitle
        // and rlAds, which must already be set.
        initViews();
    }

    private void initViews() {
        if (getIntent() != null) {
            fileCompressionType = getIntent().getStringExtra("fileCompressionType");
            // Defaults to false when the extra is missing, which sends back presses down the
            // REMOVE_ADS_KEY path.
            fromHome = getIntent().getBooleanExtra("isComehome", false);
        }

        AppUtils.setupStatusBar(this);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getResources().getString(R.string.select));
        // Creates moreDialog as a side effect, so the sheet's rows are wired before any tap on
        // clMore can show it.
        setupMoreDialogListeners();
        loadAds();
    }

    private void setupMoreDialogListeners() {
        // createMoreDialog assigns moreDialog and returns its inflated content, so the rows are
        // looked up in that view and not in the activity layout.
        View dialogView = createMoreDialog();
        AppCompatTextView tvMusic = dialogView.findViewById(R.id.tvMusic);
        AppCompatTextView tvMovies = dialogView.findViewById(R.id.tvMovies);
        AppCompatTextView tvCamera = dialogView.findViewById(R.id.tvCamera);
        AppCompatTextView tvWhatsApp = dialogView.findViewById(R.id.tvWhatsApp);
        AppCompatTextView tvScreenShort = dialogView.findViewById(R.id.tvScreenShort);

        // None of these rows re-checks permissions: the sheet is only ever shown after
        // hasPermissions has succeeded, in onClick, onRequestPermissionsResult or
        // onActivityResult.
        tvMusic.setOnClickListener(this::onMusicClicked);
        tvMovies.setOnClickListener(this::onMoviesClicked);
        tvCamera.setOnClickListener(this::onCameraClicked);
        tvWhatsApp.setOnClickListener(this::onWhatsAppClicked);
        tvScreenShort.setOnClickListener(this::onScreenShotClicked);
    }

    private void onMusicClicked(View view) {
        openInternalStorage("music");
        // The sheet is cancelled after the launch, not rebuilt, so the next tap on clMore shows
        // the same instance with its listeners intact.
        dismissMoreDialog();
    }

    private void onMoviesClicked(View view) {
        openInternalStorage("movies");
        dismissMoreDialog();
    }

    private void onCameraClicked(View view) {
        openInternalStorage("camera");
        dismissMoreDialog();
    }

    private void onWhatsAppClicked(View view) {
        openInternalStorage("whatsApp");
        dismissMoreDialog();
    }

    private void onScreenShotClicked(View view) {
        openInternalStorage("screenShort");
        dismissMoreDialog();
    }

    private void dismissMoreDialog() {
        if (moreDialog != null) {
            moreDialog.cancel();
        }
    }

    /**
     * type names the category list, such as imageType or apkType, while fileViewType is fixed at
     * allType. Clearing fromHome first makes a later back press here take the REMOVE_ADS_KEY path.
     */
    private void openFileSelection(String type, String compressionType) {
        fromHome = false;
        Intent intent = new Intent(this, FileSelectionActivity.class);
        intent.putExtra("fileViewType", "allType");
        intent.putExtra("fileCompressionType", compressionType);
        intent.putExtra("fileSelectionType", type);
        launchActivity(intent);
    }

    @OnClick({R.id.ivBack, R.id.clImage, R.id.tvImage, R.id.clAudio, R.id.tvAudio, R.id.clVideo, R.id.tvVideo,
            R.id.clApk, R.id.tvApk, R.id.clDownload, R.id.tvDownload, R.id.clDocument,
            R.id.tvDocument, R.id.clInternalStorage, R.id.clSDCard, R.id.clFileType, R.id.clMore})
    public void onClick(View view) {
        // Each storage branch follows one pattern: check both permissions, open the destination if
        // they are held, and otherwise request them under that destination's code so
        // onRequestPermissionsResult can resume it. The cl and tv ids of one category share a case
        // and behave the same.
        switch (view.getId()) {
            case R.id.ivBack:
                // Goes through this class's onBackPressed, so the toolbar arrow runs the same ad
                // logic as the system back button.
                onBackPressed();
                break;
            case R.id.clImage:
            case R.id.tvImage:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileSelection("imageType", fileCompressionType);
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 60);
                }
                break;
            case R.id.clAudio:
            case R.id.tvAudio:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileSelection("audioType", fileCompressionType);
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 70);
                }
                break;
            case R.id.clVideo:
            case R.id.tvVideo:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileSelection("videoType", fileCompressionType);
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 80);
                }
                break;
            case R.id.clApk:
            case R.id.tvApk:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileSelection("apkType", fileCompressionType);
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 90);
                }
                break;
            case R.id.clDownload:
            case R.id.tvDownload:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    // Downloads open InternalStorageActivity with the key downloadFile, not a
                    // FileSelectionActivity category.
                    openInternalStorage("downloadFile");
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 100);
                }
                break;
            case R.id.clDocument:
            case R.id.tvDocument:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileSelection("documentType", fileCompressionType);
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 120);
                }
                break;
            case R.id.clInternalStorage:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openInternalStorage("allFile");
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 130);
                }
                break;
            // This branch has no permission check: InternalStorageActivity opens with the key
            // sdCardFile whether or not storage access is held.
            case R.id.clSDCard:
                checkClickDebounce();
                openInternalStorage("sdCardFile");
                break;
            case R.id.clFileType:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    openFileTypeScreen();
                }else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 140);
                }
                break;
            case R.id.clMore:
                checkClickDebounce();
                if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                    // moreDialog is assigned in initViews, so it is null here only if initViews
                    // did not run.
                    if (moreDialog != null) {
                        moreDialog.show();
                    }
                } else {
                    PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 150);
                }
                break;
        }
    }

    private View createMoreDialog() {
        moreDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        // Inflating with a null parent drops the root's layout params, which is why InflateParams
        // is suppressed. setContentView on the sheet then attaches the view.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_more_file, null);
        view.setBackground(getResources().getDrawable(R.drawable.drawable_transparent_bg));
        moreDialog.setContentView(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every code has the same shape: collect the granted entries and compare that count with
        // grantResults.length to see whether all were granted. If so the destination opens; a
        // partial or full denial shows the rationale dialog under the same code. An empty
        // grantResults, which Android delivers when a request is interrupted, makes both counts 0,
        // so the first branch is taken but the length check opens nothing.
        switch (requestCode) {
            case 60:
                List<String> permissionListGranted = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted.add(permissions[i]);
                    }
                }

                // Example: grantResults of {GRANTED, DENIED} gives a list of size 1 against a
                // length of 2, so the rationale dialog is shown.
                if (permissionListGranted.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        // Re-checks both permissions directly. If they are still missing even
                        // though every result was granted, the same code is requested again, which
                        // returns here.
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openFileSelection("imageType", fileCompressionType);
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 60);
                        }
                    }
                } else {
                    requestPermissionWithRationale(60, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 70:
                List<String> permissionListGranted1 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted1.add(permissions[i]);
                    }
                }

                if (permissionListGranted1.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openFileSelection("audioType", fileCompressionType);
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 70);
                        }
                    }
                } else {
                    requestPermissionWithRationale(70, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 80:
                List<String> permissionListGranted3 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted3.add(permissions[i]);
                    }
                }

                if (permissionListGranted3.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openFileSelection("videoType", fileCompressionType);
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 80);
                        }
                    }
                } else {
                    requestPermissionWithRationale(80, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 90:

                List<String> permissionListGranted4 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted4.add(permissions[i]);
                    }
                }
                if (permissionListGranted4.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openFileSelection("apkType", fileCompressionType);
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 90);
                        }
                    }
                } else {
                    requestPermissionWithRationale(90, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 100:
                List<String> permissionListGranted5 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted5.add(permissions[i]);
                    }
                }
                if (permissionListGranted5.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openInternalStorage("downloadFile");
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 100);
                        }
                    }
                } else {
                    requestPermissionWithRationale(100, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }

                break;
            case 120:
                List<String> permissionListGranted6 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted6.add(permissions[i]);
                    }
                }
                if (permissionListGranted6.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openFileSelection("documentType", fileCompressionType);
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 120);
                        }
                    }
                } else {
                    requestPermissionWithRationale(120, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 130:
                List<String> permissionListGranted7 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted7.add(permissions[i]);
                    }
                }
                if (permissionListGranted7.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            openInternalStorage("allFile");
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 130);
                        }
                    }
                } else {
                    requestPermissionWithRationale(130, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 140:
                List<String> permissionListGranted8 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted8.add(permissions[i]);
                    }
                }
                if (permissionListGranted8.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            // Code 140 resumes by opening the file-type screen instead of a
                            // category list.
                            openFileTypeScreen();
                        }else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 140);
                        }
                    }
                } else {
                    requestPermissionWithRationale(140, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
            case 150:
                List<String> permissionListGranted9 = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionListGranted9.add(permissions[i]);
                    }
                }
                if (permissionListGranted9.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            // Code 150 resumes by showing the more sheet instead of launching a
                            // screen.
                            if (moreDialog != null) {
                                moreDialog.show();
                            }
                        } else {
                            PermissionUtils.requestPermissions(FileStorageActivity.this, storagePermissions, 150);
                        }
                    }
                } else {
                    requestPermissionWithRationale(150, getString(R.string.storage_permission_msg),
                            "", storagePermissions);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when returning from the app settings screen opened by
        // checkPermissionsAndRequest. The request code selects the destination the user originally
        // tapped, which opens only once the permission was granted there.
        if (!PermissionUtils.hasPermissions(this, storagePermissions))
            return;
        // Codes match those used in onRequestPermissionsResult. resultCode and data are not read,
        // so the permission check above is the only gate, and any other code does nothing.
        switch (requestCode) {
            case 60:
                openFileSelection("imageType", fileCompressionType);
                break;
            case 70:
                openFileSelection("audioType", fileCompressionType);
                break;
            case 80:
                openFileSelection("videoType", fileCompressionType);
                break;
            case 90:
                openFileSelection("apkType", fileCompressionType);
                break;
            case 100:
                openInternalStorage("downloadFile");
                break;
            case 120:
                openFileSelection("documentType", fileCompressionType);
                break;
            case 130:
                openInternalStorage("allFile");
                break;
            case 140:
                openFileTypeScreen();
                break;
            case 150:
                if (moreDialog != null) {
                    moreDialog.show();
                }
                break;
        }

    }

    /**
     * Any permission dialog still open is dismissed first, so repeated denials do not stack
     * dialogs. Every caller here passes an empty purpose. The negative button does nothing.
     */
    private void requestPermissionWithRationale(final int code, String message, String purpose, final String[] permissionArray) {
        PermissionUtils.dismissPermissionDialog();
        // The positive button passes the same request code to checkPermissionsAndRequest, so the
        // flow loops back to onRequestPermissionsResult or onActivityResult for the same
        // destination.
        PermissionUtils.showPermissionDialog(this,
                message,
                purpose,
                v -> checkPermissionsAndRequest(permissionArray, code, v),
                FileStorageActivity::ignoreView);
    }

    /**
     * Being static, its method reference captures no activity instance.
     */
    private static void ignoreView(View v) {
        // No-op
    }

    /**
     * When PermissionUtils reports that no rationale should be shown, the system request is not
     * repeated. Instead the app settings screen opens under requestCode, and onActivityResult
     * re-checks and resumes. Otherwise the permission request is sent again.
     */
    private void checkPermissionsAndRequest(String[] perms, int requestCode, final View v) {
        if (!PermissionUtils.shouldShowRationale(this, perms)) {
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, perms, requestCode);
        }
    }

    /**
     * Stores the current elapsed realtime only when at least 1500 ms have passed since the stored
     * value. With lastClickTime at 10000, a call at 11000 leaves it unchanged and a call at 11600
     * sets it to 11600.
     */
    private void checkClickDebounce() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Only the compression type is passed on. Like the other launchers, it clears fromHome first.
     */
    private void openFileTypeScreen() {
        fromHome = false;
        Intent intent = new Intent(FileStorageActivity.this, FileTypeActivity.class);
        intent.putExtra("fileCompressionType", fileCompressionType);
        launchActivity(intent);
    }

    /**
     * screenNameKey is sent twice: raw as fileType and translated by getScreenName as screenName.
     * extractFile is always false from this screen.
     */
    private void openInternalStorage(String screenNameKey) {
        fromHome = false;
        Intent intent = new Intent(FileStorageActivity.this, InternalStorageActivity.class);
        intent.putExtra("fileCompressionType", fileCompressionType);
        intent.putExtra("extractFile", false);
        intent.putExtra("screenName", getScreenName(screenNameKey));
        intent.putExtra("fileType", screenNameKey);
        launchActivity(intent);
    }

    /**
     * Returns the key unchanged for the listed keys except allFile, which becomes internal; any
     * other key, downloadFile included, gives downloadFile. For example, allFile gives internal,
     * screenShort gives screenShort, and an unlisted key gives downloadFile. Keys passed in must
     * match these cases exactly to avoid the default.
     */
    private String getScreenName(String key) {
        switch (key) {
            case "music":
                return "music";
            case "movies":
                return "movies";
            case "whatsApp":
                return "whatsApp";
            case "camera":
                return "camera";
            case "screenShort":
                return "screenShort";
            case "allFile":
                return "internal";
            case "documentType":
                return "documentType";
            case "sdCardFile":
                return "sdCardFile";
            default:
                return "downloadFile";
        }
    }

    @Override
    public void onBackPressed() {
        // On arrival from home, with no screen opened since, the interstitial is always attempted;
        // REMOVE_ADS_KEY and canShowInterstitial are neither read nor changed.
        if (fromHome){
            AdsHelper.showInterstitialAd(this);
        }else if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            // When the flag is false, it becomes true and showInterstitialAd is not called
            // (short-circuit). When it is true, showInterstitialAd runs and the flag becomes the
            // negation of its result: a true return sets it to false, a false return leaves it
            // true.
            AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
        }
        // Runs on every path after the ad attempt, whether or not an ad was shown.
        super.onBackPressed();
    }

    /**
     * Supplies this activity to BaseActivity as its CompletionListener, which is how onComplete
     * is reached.
     */
    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    /**
     * Runs from initViews and again from onComplete, so both calls must tolerate being repeated.
     */
    private void loadAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    @Override
    public void onComplete() {
        loadAds();
    }
}
