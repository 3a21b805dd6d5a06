/*
 * Collects an archive name, an optional password, a compression level and an encryption choice for
 * files and folders picked on an earlier screen, then hands the work to FileCompressService and
 * shows its progress. Paths arrive as intent string lists and are passed on in a new service
 * intent, with the save folder read from AppPref under CURRENT_ZIP_STORAGE_PATH. The service
 * reports back through broadcasts that CompressProgressReceiver turns into label and bar updates.
 * The isCompressing flag, set when the service starts and cleared on the done broadcast, decides
 * whether back shows a warning dialog or leaves. Storage permission request codes 60 and 160
 * resume compression or folder picking once granted.
 */
package com.symedor.zipunzip.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.SpinnerTextAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.service.FileCompressService;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.CustomHorizontalProgresView;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CompletionListener so that BaseActivity, through getCompletionListener, can call
 * onComplete, which reloads the banner and interstitial ads.
 */
public class FileCompressActivity extends BaseActivity implements CompletionListener {

    @BindView(R.id.ivArrowCompression)
    AppCompatImageView ivArrowCompression;

    @BindView(R.id.clEncryptionType)
    ConstraintLayout clEncryptionType;

    @BindView(R.id.ivArrowEncryptionType)
    AppCompatImageView ivArrowEncryptionType;

    @BindView(R.id.tvProgressFilePath)
    AppCompatTextView tvProgressFilePath;

    @BindView(R.id.tvProgress)
    AppCompatTextView tvProgress;

    @BindView(R.id.llCompressFile)
    LinearLayout llCompressFile;

    @BindView(R.id.edtFileName)
    AppCompatEditText edtFileName;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.tvFileNameShow)
    AppCompatTextView tvFileNameShow;

    @BindView(R.id.tvDone)
    AppCompatTextView tvDone;

    @BindView(R.id.llCompressFileProgress)
    LinearLayout llCompressFileProgress;

    @BindView(R.id.tvFileTypeName)
    AppCompatTextView tvFileTypeName;

    @BindView(R.id.tvFilePathText)
    AppCompatTextView tvFilePathText;

    @BindView(R.id.tvAdvanceOption)
    AppCompatTextView tvAdvanceOption;

    @BindView(R.id.tvFileCompressionLevel)
    AppCompatTextView tvFileCompressionLevel;
    @BindView(R.id.tvFileCompressionLevelText)
    AppCompatTextView tvFileCompressionLevelText;

    @BindView(R.id.clCompressionLevel)
    ConstraintLayout clCompressionLevel;

    @BindView(R.id.tvPassword)
    AppCompatTextView tvPassword;

    @BindView(R.id.tvEncryptionType)
    AppCompatTextView tvEncryptionType;

    @BindView(R.id.tvEncryptionTypeText)
    AppCompatTextView tvEncryptionTypeText;

    @BindView(R.id.edtEncryption)
    AppCompatEditText edtEncryption;

    @BindView(R.id.sbProgress)
    AppCompatSeekBar sbProgress;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.horizontalProgress2)
    CustomHorizontalProgresView horizontalProgress2;

    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * The File lists are built from the path lists in loadIntentExtras; the service intent
     * receives only the path lists.
     */
    private ArrayList<File> selectedFolders;
    private ArrayList<File> selectedFiles;

    private ArrayList<String> selectedFolderPaths;
    private ArrayList<String> selectedFilePaths;

    /**
     * Set just before the service starts and cleared in onCompressDone; onBackPressed reads it to
     * choose between the warning dialog and leaving.
     */
    private boolean isCompressing;

    private AppPref appPref;

    /**
     * Replaced in initViews with the label text "No Compression", so this initial value is never
     * what gets sent to the service.
     */
    private String compressionLevel = "Normal";
    private String encryptionType = "AES 128";

    private String fileName;
    private String filePassword;
    /**
     * Overwritten in loadIntentExtras from the intent; the values zipFileType, rarFileType and
     * sevenZipType drive the type label, the file extension and whether options are hidden.
     */
    private String fileCompressionType = "zipFileType";
    /**
     * Registered in initViews and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    private BroadcastReceiver progressReceiver;

    private String logTag = "FileCompressActivity";

    // Popup window for spinner list items.
    private PopupWindow optionPopup;

    // ListView for spinner list items.
    private ListView optionListView;

    /**
     * The same pair is checked before compressing and before opening the folder picker, and is
     * passed to every permission request and rationale dialog.
     */
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_compress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // Must run before updateFileTypeLabel, because that switch reads the fileCompressionType
        // taken from the intent.
        loadIntentExtras();

        tvToolbarTitle.setText(getString(R.string.file_compress));

        appPref = AppPref.getInstance(FileCompressActivity.this);
        AppUtils.setupStatusBar(this);

        // A stored empty string is reset to AppConstants.appRootDir, so later reads of the save
        // folder return a usable path.
        String rootPath = appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir);
        if (rootPath.equalsIgnoreCase("")) {
            appPref.setValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir);
        }

        updateFileTypeLabel();

        tvFilePathText.setText(appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir));

        registerProgressReceiver();

        // Label and field are set together so the text shown is the value sent to the service:
        // compression starts at No Compression and encryption at AES 128.
        tvFileCompressionLevelText.setText("No Compression");
        compressionLevel = tvFileCompressionLevelText.getText().toString();

        tvEncryptionTypeText.setText("AES 128");
        encryptionType = tvEncryptionTypeText.getText().toString();

        // Returning true consumes every touch event, so the user cannot drag the seek bar.
        sbProgress.setOnTouchListener((v, event) -> true);

        refreshAds();


        // The bar runs from 0 to 100, matching the percentage the receiver reads from
        // AppConstants.compressPercentage.
        horizontalProgress2.setProgress(0);
        horizontalProgress2.setMax(100);
    }

    private void registerProgressReceiver() {
        // The filter also takes screen-on broadcasts, but the receiver's switch has no case for
        // that action, so they are ignored.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("action.zipAndUnZip.compressDone");
        intentFilter.addAction("action.zipAndUnZip.compressPercentage");
        progressReceiver = new CompressProgressReceiver();
        registerReceiver(progressReceiver, intentFilter);
    }

    /**
     * Only the 7z type hides the level, password and encryption controls; their current values are
     * still put into the service intent. An unmatched type leaves the label unchanged.
     */
    private void updateFileTypeLabel() {
        switch (fileCompressionType) {
            case "zipFileType":
                tvFileTypeName.setText(getString(R.string.zip));
                break;
            case "rarFileType":
                tvFileTypeName.setText(getString(R.string.rar));
                break;
            case "sevenZipType":
                tvFileTypeName.setText(getString(R.string.seven_zip));
                hideCompressionOptions();
                break;
        }
    }

    private void hideCompressionOptions() {
        tvFileCompressionLevelText.setVisibility(View.GONE);
        tvFileCompressionLevel.setVisibility(View.GONE);
        clCompressionLevel.setVisibility(View.GONE);
        tvAdvanceOption.setVisibility(View.GONE);
        tvPassword.setVisibility(View.GONE);
        edtEncryption.setVisibility(View.GONE);
        tvEncryptionType.setVisibility(View.GONE);
        clEncryptionType.setVisibility(View.GONE);
    }

    private void loadIntentExtras() {
        selectedFiles = new ArrayList<>();
        selectedFolders = new ArrayList<>();

        selectedFilePaths = new ArrayList<>();
        selectedFolderPaths = new ArrayList<>();

        selectedFiles.clear();
        selectedFolders.clear();
        selectedFilePaths.clear();
        selectedFolderPaths.clear();

        fileCompressionType = getIntent().getStringExtra("fileCompressionType");

        // When the extra is present, the intent's list replaces the empty one and each path is
        // wrapped in a File; when absent, an empty list is later sent to the service.
        if (getIntent().hasExtra("selected_folders_path")) {
            selectedFolderPaths = getIntent().getStringArrayListExtra("selected_folders_path");
            for (String folderPath : selectedFolderPaths) {
                File file = new File(folderPath);
                selectedFolders.add(file);
            }
        }

        if (getIntent().hasExtra("selected_files_path")) {
            selectedFilePaths = getIntent().getStringArrayListExtra("selected_files_path");
            for (String filePath : selectedFilePaths) {
                File file = new File(filePath);
                selectedFiles.add(file);
            }
        }

    }

    /**
     * ButterKnife binds these six views to this single handler, which dispatches on the view id.
     */
    @OnClick({R.id.ivBack, R.id.tvCompress, R.id.clCompressionLevel, R.id.tvFilePathText, R.id.clEncryptionType, R.id.tvDone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.clCompressionLevel:
                // The arrow is turned to 180 degrees while the list is open; onPopupDismissed
                // turns it to 360, which looks the same as upright.
                ivArrowCompression.setRotation(180f);
                showOptionPopup("fileCompressLevel").showAsDropDown(v, 0, 0);
                break;

            case R.id.clEncryptionType:
                ivArrowEncryptionType.setRotation(180f);
                showOptionPopup("fileEncryptionType").showAsDropDown(v, 0, 0);
                break;

            case R.id.tvCompress: {
                // Check permission first
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    // Request code 60 makes onRequestPermissionsResult continue with compression
                    // once both permissions are granted.
                    PermissionUtils.requestPermissions(this, storagePermissions, 60);
                } else {
                    // The info dialog appears only until its confirm action runs once; that action
                    // starts compression and then stores DISCLAIMER_SHOW as true, so later taps
                    // start directly.
                    if (!appPref.getValue("DISCLAIMER_SHOW", false)) {
                        DialogUtils.showAppInfoDialog(this, view -> {
                            startCompression();
                            appPref.setValue("DISCLAIMER_SHOW", true);
                        });
                    } else {
                        startCompression();
                    }
                }
            }
            break;

            case R.id.tvFilePathText:
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    // Request code 160 makes onRequestPermissionsResult open the folder picker
                    // instead of compressing.
                    PermissionUtils.requestPermissions(this, storagePermissions, 160);
                } else {
                    openInternalStorage();
                }
                break;

            case R.id.tvDone:
                // Shown only after compression finishes; it opens MyWorkActivity with extras
                // marking the arrival as coming from compression and selecting the file screen.
                Intent intent = new Intent(FileCompressActivity.this, MyWorkActivity.class);
                intent.putExtra("isComehome", false);

                intent.putExtra("isComeCompress", true);
                intent.putExtra("screenName", "myFile");

                startActivity(intent);
                break;
        }
    }

    /**
     * Request code 20 brings the result back to onActivityResult, which rereads the save folder
     * from AppPref.
     */
    private void openInternalStorage() {
        Intent intent = new Intent(FileCompressActivity.this, InternalStorageActivity.class);
        intent.putExtra("fileCompressionType", fileCompressionType);
        intent.putExtra("fileType", "internalPath");
        intent.putExtra("extractFile", false);
        intent.putExtra("screenName", "filePath");
        startActivityForResult(intent, 20);
    }

    /**
     * Validates the name and password, builds the target path from the stored folder, the name and
     * getFileExtension, and starts the service only when no file exists there. For example, folder
     * /storage/Zips, name docs and zip type give /storage/Zips/docs.zip.
     */
    private void startCompression() {
        fileName = edtFileName.getText().toString().trim();
        filePassword = edtEncryption.getText().toString();
        tvFileNameShow.setText(fileName);

        // The name is trimmed, so a name made only of spaces counts as empty and stops here with a
        // toast.
        if (fileName.equalsIgnoreCase("") && (fileName.length() == 0)) {
            showToast(getString(R.string.alert_enter_file_name), true);
        } else if (!filePassword.equalsIgnoreCase("")) {
            if (filePassword.trim().equalsIgnoreCase("")) {
                showToast(getString(R.string.alert_enter_file_password), true);
            } else {

                rlAds.setVisibility(View.GONE);

                String filePath = appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir)
                        .concat("/").concat(fileName).concat(getFileExtension());
                File archiveFile = new File(filePath);
                // An existing file with the same name and extension blocks the run with a toast;
                // nothing is overwritten and isCompressing stays false.
                if (archiveFile.exists()) {
                    showToast(getString(R.string.file_name_exist_msg), true);
                } else {
                    // isCompressing is set before the service starts so a back press during the
                    // run shows the warning dialog instead of leaving.
                    isCompressing = true;
                    llCompressFile.setVisibility(View.GONE);
                    llCompressFileProgress.setVisibility(View.VISIBLE);

                    // For 7z, the bar and percentage are hidden and a fixed message is shown in
                    // their place.
                    if (fileCompressionType.equalsIgnoreCase("sevenZipType")) {
                        tvProgressFilePath.setText("File compressing..");
                        horizontalProgress2.setVisibility(View.GONE);
                        tvProgress.setVisibility(View.GONE);
                    }

                    //start service
                    Intent serviceIntent = new Intent(this, FileCompressService.class);
                    serviceIntent.putStringArrayListExtra("selected_folders_path", selectedFolderPaths);
                    serviceIntent.putStringArrayListExtra("selected_files_path", selectedFilePaths);
                    // The name is sent without the extension, alongside the folder path and the
                    // type.
                    serviceIntent.putExtra("fileName", fileName);
                    serviceIntent.putExtra("fileSavePath", appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir));
                    serviceIntent.putExtra("fileCompressionType", fileCompressionType);
                    serviceIntent.putExtra("fileCompressLevel", compressionLevel);
                    serviceIntent.putExtra("filePassWord", filePassword);
                    serviceIntent.putExtra("fileEncryptionType", encryptionType);
                    startService(serviceIntent);
                }

            }

        } else {

            // This branch handles an empty password and repeats the steps of the password branch;
            // changes to one branch need the same change in the other.
            rlAds.setVisibility(View.GONE);

            String filePath = appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir)
                    .concat("/").concat(fileName).concat(getFileExtension());
            File archiveFile = new File(filePath);
            if (archiveFile.exists()) {
                showToast(getString(R.string.file_name_exist_msg), true);
            } else {
                isCompressing = true;
                llCompressFile.setVisibility(View.GONE);
                llCompressFileProgress.setVisibility(View.VISIBLE);

                if (fileCompressionType.equalsIgnoreCase("sevenZipType")) {
                    tvProgressFilePath.setText("File compressing..");
                    horizontalProgress2.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                }

                //start service
                Intent serviceIntent = new Intent(this, FileCompressService.class);
                serviceIntent.putStringArrayListExtra("selected_folders_path", selectedFolderPaths);
                serviceIntent.putStringArrayListExtra("selected_files_path", selectedFilePaths);
                serviceIntent.putExtra("fileName", fileName);
                serviceIntent.putExtra("fileSavePath", appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir));
                serviceIntent.putExtra("fileCompressionType", fileCompressionType);
                serviceIntent.putExtra("fileCompressLevel", compressionLevel);
                serviceIntent.putExtra("filePassWord", filePassword);
                serviceIntent.putExtra("fileEncryptionType", encryptionType);
                startService(serviceIntent);
            }
        }
    }

    /**
     * Any type other than the three known values falls back to .zip.
     */
    private String getFileExtension() {
        switch (fileCompressionType) {
            case "zipFileType":
                return ".zip";
            case "rarFileType":
                return ".rar";
            case "sevenZipType":
                return ".7z";
            default:
                return ".zip";
        }
    }

    /**
     * Builds the spinner list items popup window.
     *
     * @param popupResourceName The popup window name. It could be "fileCompressLevel" or "fileEncryptionType".
     * @return The configured popup window.
     */
    private PopupWindow showOptionPopup(final String popupResourceName) {
        // One PopupWindow is reused for both option lists; only its list view, width and dismiss
        // listener are replaced on each call.
        if (optionPopup == null) {
            optionPopup = new PopupWindow(this);
        }

        // Setup list view and adapter for items list.
        final ArrayList<String> list = new ArrayList<>();
        // The option labels double as the values sent to the service, so renaming an entry changes
        // what the service receives.
        if (popupResourceName.endsWith("fileCompressLevel")) {
            list.add("No Compression");
            list.add("Normal");
            list.add("Fast");
            list.add("Fastest");
            list.add("Maximum");
        } else {//fileEncryptionType
            list.add("AES 128");
            list.add("AES 256");
        }

        SpinnerTextAdapter optionAdapter = new SpinnerTextAdapter(FileCompressActivity.this, list);
        optionListView = new ListView(FileCompressActivity.this);

        optionListView.setDividerHeight(0);
        optionListView.setAdapter(optionAdapter);

        // The lambda captures this call's list, so a clicked position indexes the same entries the
        // adapter shows.
        optionListView.setOnItemClickListener((parent, v, position, id) ->
                onOptionSelected(popupResourceName, list, parent, v, position, id));

        optionPopup.setFocusable(true);
        if (popupResourceName.endsWith("fileCompressLevel")) {
            // The width is read from the tapped row at call time, so the dropdown lines up with
            // that row's laid-out width.
            optionPopup.setWidth(clCompressionLevel.getWidth());
        } else {//fileEncryptionType
            optionPopup.setWidth(clEncryptionType.getWidth());
        }

        // The dismiss listener is replaced on each call so that closing resets the arrow of the
        // row that opened it.
        optionPopup.setOnDismissListener(() -> onPopupDismissed(popupResourceName));
        optionPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        optionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_spinner_bg));
        optionPopup.setContentView(optionListView);

        return optionPopup;
    }

    /**
     * The position indexes the list built in showOptionPopup; for example, position 2 in the level
     * list gives Fast, which becomes both the label text and compressionLevel.
     */
    private void onOptionSelected(String popupResourceName, ArrayList<String> list, AdapterView<?> parent, View v, int position, long id) {
        if (popupResourceName.endsWith("fileCompressLevel")) {
            tvFileCompressionLevelText.setText(list.get(position));
            compressionLevel = list.get(position);
        } else {
            tvEncryptionTypeText.setText(list.get(position));
            encryptionType = list.get(position);
        }
        // Dismissing here also triggers onPopupDismissed, which restores the arrow.
        optionPopup.dismiss();
    }

    private void onPopupDismissed(String popupResourceName) {
        if (popupResourceName.endsWith("fileCompressLevel")) {
            ivArrowCompression.setRotation(360f);
        } else {
            ivArrowEncryptionType.setRotation(360f);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            // The save folder label is refreshed from AppPref for request code 20 whatever the
            // result code.
            tvFilePathText.setText(appPref.getValue("CURRENT_ZIP_STORAGE_PATH", AppConstants.appRootDir));
        }
    }

    @Override
    protected void onResume() {
        // A fresh AppPref instance is read here; the native ad loads only when ADS_CONSENT_SET_KEY
        // is true, otherwise its frame is hidden.
        AppPref appPref = AppPref.getInstance(this);
        // Load native ad if consent is set
        if (appPref.getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.showNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    public void onComplete() {
        refreshAds();
    }

    @Override
    public void onBackPressed() {
        // There are three outcomes: a warning dialog while compressing, a cleared-task return to
        // MainActivity after a finished run, or a normal back otherwise.
        if (isCompressing) {
            // Show dialog when compression is in progress
            showExitDuringCompressDialog();
        } else {
            // tvDone becomes visible only in onCompressDone, so this branch means a run has
            // completed.
            if (tvDone.getVisibility() == View.VISIBLE) {
                // Interstitials are attempted only when REMOVE_ADS_KEY is false.
                if (!AppPref.getInstance(FileCompressActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                    // If canShowInterstitial was false, it becomes true. If it was true, it becomes the
                    // negation of shouldShowInterstitial. So true with an interstitial due gives
                    // false.
                    AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
                }
                navigateToMain();
            } else {
                // Before any run finishes, the same interstitial toggle applies and then the
                // default back behaviour closes this screen.
                if (!AppPref.getInstance(FileCompressActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                    AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * The dialog's action button applies the interstitial toggle and goes to MainActivity;
     * dismissing it otherwise leaves this screen open.
     */
    private void showExitDuringCompressDialog() {
        DialogUtils.showFileProgressDialog(this, getString(R.string.file_compressing), getString(R.string.file_progress_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppPref.getInstance(FileCompressActivity.this).getValue("REMOVE_ADS_KEY", false)) {
                            AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(FileCompressActivity.this);
                        }
                        // Navigate to MainActivity using intent flags
                        navigateToMain();
                    }
                });
    }

    /**
     * CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task, removing this
     * screen and the ones under it from the back stack.
     */
    private void navigateToMain() {
        Intent intent = new Intent(FileCompressActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    //receiver
    private class CompressProgressReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored before the switch on the action string.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "action.zipAndUnZip.compressPercentage":
                    // Views are checked for null before being updated from the broadcast.
                    if (tvProgressFilePath != null && tvProgress != null && sbProgress != null) {

                        // The broadcast only signals that progress changed. The file name and
                        // percentage are read from shared static fields in AppConstants, not from
                        // intent extras. For example, compressPercentage 15 shows "15 %" and sets the bar to
                        // 15 of 100.
                        String prText = AppConstants.compressFileName;
                        String prValue = String.valueOf(AppConstants.compressPercentage).concat(" %");
                        tvProgressFilePath.setText(prText);
                        tvProgress.setText(prValue);         // shows "15 %"

                        // Update custom progress bar
                        horizontalProgress2.setProgress(AppConstants.compressPercentage);

                    }
                    break;
                // The done broadcast switches the screen to its finished state through
                // onCompressDone.
                case "action.zipAndUnZip.compressDone":
                    onCompressDone();
                    break;
            }
        }
    }


    /**
     * Hides every progress view, shows the Done button and a completion message, and clears
     * isCompressing so back no longer shows the warning but goes to MainActivity.
     */
    private void onCompressDone() {
        horizontalProgress2.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        sbProgress.setVisibility(View.GONE);
        tvFileNameShow.setVisibility(View.GONE);
        tvDone.setVisibility(View.VISIBLE);
        rlAds.setVisibility(View.GONE);
        tvProgressFilePath.setText(getString(R.string.file_compressing_done_msg));
        isCompressing = false;
    }


    /**
     * Counts granted results; only when every entry is granted and there is at least one entry
     * does the original action continue. For example, with two permissions and one denied, the
     * count 1 differs from 2 and the rationale dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 60) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }

            // An empty grantResults array gives 0 equal to 0 but fails the length check, so
            // nothing happens.
            if (list.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    // Check if all required permissions are granted
                    if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                        if (!appPref.getValue("DISCLAIMER_SHOW", false)) {
                            DialogUtils.showAppInfoDialog(FileCompressActivity.this, view -> {
                                startCompression();
                                appPref.setValue("DISCLAIMER_SHOW", true);
                            });
                        } else {
                            startCompression();
                        }
                    } else {
                        PermissionUtils.requestPermissions(this, storagePermissions, 60);
                    }
                }
            } else {
                showPermissionRationale(60,
                        getString(R.string.storage_permission_msg),
                        "", storagePermissions);
            }
        } else if (requestCode == 160) {
            // Same counting as for code 60, but success opens the folder picker.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    list.add(permissions[i]);
                }
            }

            if (list.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                        openInternalStorage();
                    } else {
                        PermissionUtils.requestPermissions(this, storagePermissions, 160);
                    }
                }
            } else {
                showPermissionRationale(160,
                        getString(R.string.storage_permission_msg),
                        "", storagePermissions);

            }
        }
    }

    /**
     * Any open permission dialog is dismissed first so only one is on screen; the Allow button
     * retries and the Deny button does nothing.
     */
    private void showPermissionRationale(int requestCode, String title, String message, String[] permissions) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(this, title, message,
                view -> {  // Allow button
                    requestPermissionsFor(permissions, requestCode, view);
                },
                view -> {  // Deny button
                    onDialogCancelled(view);
                });
    }

    private void requestPermissionsFor(String[] permissions, int requestCode, View
            view) {
        // When PermissionUtils.shouldShowRationale returns false, the app settings screen is
        // opened with the request code; otherwise the permissions are requested again.
        if (!PermissionUtils.shouldShowRationale(this, permissions)) {
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * The deny action leaves the screen as it is, with no further request.
     */
    private static void onDialogCancelled(View view) {

    }

    /**
     * Loads the banner into rlAds and preloads the interstitial that the back handlers may try to
     * show.
     */
    private void refreshAds() {

        AdsHelper.loadBannerAd(rlAds, this);

        // Preload interstitial ad
        AdsHelper.loadInterstitialAd(this);


    }


    @Override
    protected void onDestroy() {
        // The null check covers the case where initViews never reached registration.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected CompletionListener getCompletionListener() {
        // Returning this routes CompletionListener callbacks to onComplete, which reloads the
        // banner and interstitial.
        return this;
    }

}
