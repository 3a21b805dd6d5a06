/*
 * Shows archive records in three tabs (zip, 7z, rar) and lets the user search, select, delete,
 * share and extract them. Setup loads three lists, from the app database when the intent's
 * screenName is "myFile" and from MediaFileUtils otherwise, then hands them to
 * FileTypePagerAdapter. Each action reaches the fragment of the current page through that
 * fragment's static getInstance. Extraction first opens a folder picker (request code 20), and the
 * chosen path goes to the fragment. zip4j extraction runs through extractZipFiles on a new RxJava
 * thread, and an encrypted archive leads to a password dialog that starts a second observable. The
 * progressDialog, toast, extractDirectory and disposables fields are shared by both extraction
 * flows.
 */
package com.symedor.zipunzip.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.FileTypePagerAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.fragment.RarFragment;
import com.symedor.zipunzip.fragment.SevenZFragment;
import com.symedor.zipunzip.fragment.ZipFragment;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.FileUtils;
import com.symedor.zipunzip.utils.MediaFileUtils;
import com.symedor.zipunzip.utils.PermissionUtils;
import com.symedor.zipunzip.utils.schedulers.DefaultSchedulerProvider;
import com.symedor.zipunzip.utils.schedulers.SchedulerProvider;
import com.symedor.zipunzip.utils.strings.StringOps;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * The search callbacks filter the current tab, and the CompletionListener callback reloads ads.
 */
public class MyWorkActivity extends BaseActivity implements SearchView.OnQueryTextListener,
    SearchView.OnCloseListener,
    CompletionListener {


    /**
     * Bar that holds the selection actions. It is hidden on setup, on every page change, on each
     * search change, and after a delete or share.
     */
    @BindView(R.id.clBottomView)
    ConstraintLayout clBottomView;
    /**
     * Visible while items are selected. Clicking it clears the selection.
     */
    @BindView(R.id.ivCheckAll)
    AppCompatImageView ivCheckAll;
    /**
     * Visible when nothing is selected. Clicking it selects every item on the current tab.
     */
    @BindView(R.id.ivUnCheckAll)
    AppCompatImageView ivUnCheckAll;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;

    //CompositeDisposable
    private CompositeDisposable disposables;

    //SchedulerProvider
    private SchedulerProvider schedulerProvider;

    /**
     * Created on the first showProgress call and reused after that.
     */
    private ProgressDialog progressDialog;

    /**
     * The most recently shown toast, kept so that a new message can cancel the old one first.
     */
    private Toast toast;

    /**
     * isFromHome and isFromCompress come from intent extras. Opening the picker clears isFromHome
     * and sets isPickingFile, which changes what back navigation does.
     */
    private boolean isFromHome, isFromCompress, isPickingFile, isSelectionMode;



    /**
     * A new dialog is built on each showPasswordDialog call. passwordEditText always points at the
     * field of the latest one.
     */
    private Dialog passwordDialog;
    private AppCompatEditText passwordEditText;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.svSearch)
    SearchView svSearch;

    // Databases
    private ZipUnZipDatabase database;
    @BindView(R.id.tlMyWork)
    TabLayout tlMyWork;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    private FileTypePagerAdapter pagerAdapter;
    @BindView(R.id.vpMyWork)
    ViewPager vpMyWork;

    /**
     * Set only in the page-change listener, so it stays null until the user first changes tab. It
     * is passed to the picker activity.
     */
    private String fileCompressionType;
    /**
     * Set to true on the UI thread when a single selected archive turns out to be encrypted.
     */
    private boolean isEncrypted = false;
    /**
     * These three lists are replaced by loadFileLists and then handed to the pager adapter.
     */
    private ArrayList<ZipPath> zipFiles = new ArrayList<>();
    private ArrayList<ZipPath> sevenZipFiles = new ArrayList<>();
    private ArrayList<ZipPath> rarFiles = new ArrayList<>();

    /**
     * Output folder of the latest extraction, written by both extraction paths. A failed password
     * extraction deletes it to remove partial output.
     */
    private File extractDirectory;

    /**
     * Checked before extract (request code 170) and before delete (request code 140).
     */
    private String[] storagePermissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_my_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    // Setup method
    private void setup() {
        // Ads
        initAds();

        // Must be assigned before loadFileLists, because the database queries read this field.
        database = ZipUnZipDatabase.getInstance(this);

        // Search view
        EditText searchEditText = svSearch.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        svSearch.setOnQueryTextListener(this);
        svSearch.setOnCloseListener(this);

        // Intent extras and toolbar title
        initIntentState();

        // Load file lists
        loadFileLists();

        // View pager
        setupViewPager();

        // Hide bottom view
        hideBottomView();

        // Composite disposables
        disposables = new CompositeDisposable();

        schedulerProvider = new DefaultSchedulerProvider();
    }

    // Load file lists
    private void loadFileLists() {
        loadZipFiles();
        loadSevenZipFiles();
        loadRarFiles();
    }

    // Load rar files
    private void loadRarFiles() {
        // "myFile" (ignoring case) selects stored database records. Any other screen name reads
        // archives through MediaFileUtils.
        if (getIntent().getStringExtra("screenName").equalsIgnoreCase("myFile")) {
            rarFiles = queryRarFilesFromDb();
        } else {
            rarFiles = fetchRarFiles();
        }
    }

    // Fetch rar files
    private ArrayList<ZipPath> fetchRarFiles() {
        return new MediaFileUtils().getArchiveRecordsByType("rarFileType", this);
    }

    // Query rar files from database
    private ArrayList<ZipPath> queryRarFilesFromDb() {
        ArrayList<ZipPath> rarRecords = new ArrayList<>();
        // The cast requires the DAO to return an ArrayList instance. The result is null only when
        // database is unset.
        ArrayList<ZipPath> rarPaths = database != null ? (ArrayList<ZipPath>) database.zipPathDao().findByFileType("rarFileType") : null;
        if (rarPaths != null) {
            // Prunes stale records. A record whose file no longer exists is deleted from the
            // database and left out, so the result holds only existing files.
            for (ZipPath zipPath : rarPaths) {
                if (new File(zipPath.getZipFilepath()).exists()) {
                    rarRecords.add(zipPath);
                } else {
                    database.zipPathDao().deleteById(zipPath.getPathId());
                }
            }
        }
        return rarRecords;
    }

    // Load seven z files
    private void loadSevenZipFiles() {
        // Same choice as for rar files, by screen name.
        if (getIntent().getStringExtra("screenName").equalsIgnoreCase("myFile")) {
            sevenZipFiles = querySevenZipFilesFromDb();
        } else {
            sevenZipFiles = fetchSevenZipFiles();
        }
    }

    // Fetch seven z files
    private ArrayList<ZipPath> fetchSevenZipFiles() {
        return new MediaFileUtils().getArchiveRecordsByType("sevenZipType", this);
    }

    // Query seven z files from database
    private ArrayList<ZipPath> querySevenZipFilesFromDb() {
        ArrayList<ZipPath> sevenZipRecords = new ArrayList<>();
        // Same query-and-prune pattern as queryRarFilesFromDb, using the sevenZipType key.
        ArrayList<ZipPath> sevenZipPaths = database != null ? (ArrayList<ZipPath>) database.zipPathDao().findByFileType("sevenZipType") : null;
        if (sevenZipPaths != null) {
            for (ZipPath zipPath : sevenZipPaths) {
                if (new File(zipPath.getZipFilepath()).exists()) {
                    sevenZipRecords.add(zipPath);
                } else {
                    database.zipPathDao().deleteById(zipPath.getPathId());
                }
            }
        }
        return sevenZipRecords;
    }

    // Load zip files
    private void loadZipFiles() {
        // In "myFile" mode the zip list also triggers the one-time import of the app folder.
        if (getIntent().getStringExtra("screenName").equalsIgnoreCase("myFile")) {
            zipFiles = scanZipFiles();
        } else {
            zipFiles = fetchZipFiles();
        }
    }

    // Fetch zip files
    private ArrayList<ZipPath> fetchZipFiles() {
        return new MediaFileUtils().getArchiveRecords("zipFileType", this);
    }

    // Scan zip files
    private ArrayList<ZipPath> scanZipFiles() {
        File appRoot = new File(AppConstants.appRootDir);
        // mkdir creates only the last folder level, so the parent path must already exist.
        if (!appRoot.exists()) appRoot.mkdir();
        // This lists only the top level of the app folder. Subfolders are not searched.
        File[] files = appRoot.listFiles();

        // Insert files to database (listFiles gives null while the folder cannot be read)
        if (files != null && !AppPref.getInstance(this).getValue("FIRST_TIME_INSERT_DATABASE_", false)){
            for (File file : files) {
                try {
                    // Takes everything from the last dot onward. A name with no dot gives
                    // lastIndexOf -1, substring throws, and the catch below skips that file. For a
                    // path like /a.b/file, it yields ".b/file", which matches none of the three
                    // extensions.
                    String fileExtension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                    if (fileExtension.equalsIgnoreCase(".zip") || fileExtension.equalsIgnoreCase(".7z") || fileExtension.equalsIgnoreCase(".rar")) {
                        // Check if file exists in database
                        ZipPath zipPath = database.zipPathDao().findByZipFilepath(file.getAbsolutePath());
                        // All three archive types are inserted here. The 7z and rar records are
                        // later read by their own queries, which run after this one in
                        // loadFileLists.
                        String fileType = AppUtils.getFileTypeByExtension(file.getAbsolutePath());
                        if (zipPath == null) {
                            zipPath = new ZipPath();
                            zipPath.setFileType(fileType);
                            zipPath.setZipFilepath(file.getAbsolutePath());
                            database.zipPathDao().insert(zipPath);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            // Set after the loop even if some files threw. It is not set when listFiles returned
            // null.
            AppPref.getInstance(this).setValue("FIRST_TIME_INSERT_DATABASE_", true);
        }

        ArrayList<ZipPath> zipFileRecords = new ArrayList<>();
        // Only zip-type records are returned here. The pruning step matches the other two loaders.
        ArrayList<ZipPath> zipPaths = database != null ? (ArrayList<ZipPath>) database.zipPathDao().findByFileType("zipFileType") : null;
        if (zipPaths != null) {
            for (ZipPath zipPath : zipPaths) {
                if (new File(zipPath.getZipFilepath()).exists()) {
                    zipFileRecords.add(zipPath);
                } else {
                    database.zipPathDao().deleteById(zipPath.getPathId());
                }
            }
        }
        return zipFileRecords;
    }


    /**
     * Hands this activity out as the completion listener. Its onComplete reloads the ads.
     */
    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    // Initialize intent state
    private void initIntentState() {
        // Applies the status bar styling before the toolbar title is set.
        AppUtils.setupStatusBar(this);

        if (getIntent() != null) {
            isFromHome = getIntent().getBooleanExtra("isComehome", false);
            isFromCompress = getIntent().getBooleanExtra("isComeCompress", false);

            // The title follows the same screenName test the loaders use: "myFile" shows the
            // my-work title, and anything else shows the all-files title.
            if (getIntent().getStringExtra("screenName").equalsIgnoreCase("myFile")) {
                tvToolbarTitle.setText(R.string.my_work);
            } else {
                tvToolbarTitle.setText(R.string.all_file);
            }
        }

        // Shows an interstitial on arrival from the compress flow, unless the remove-ads
        // preference is set.
        if (isFromCompress && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdsHelper.showInterstitialAd(this);
        }
    }

    // View pager
    private void setupViewPager() {
        // The count 3 matches the three list arguments and the three cases handled in each page
        // switch.
        pagerAdapter = new FileTypePagerAdapter(getSupportFragmentManager(), 3,
            this,
            zipFiles,
            sevenZipFiles,
            rarFiles);

        vpMyWork.setAdapter(pagerAdapter);
        tlMyWork.setupWithViewPager(vpMyWork);
        // Every page change runs the same steps: close the search, set the type key for the new
        // tab, clear icons and selection, deselect that tab's fragment, and hide the action bar.
        // Positions 0, 1 and 2 map to zip, 7z and rar.
        vpMyWork.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        clearSearch();
                        fileCompressionType = "zipFileType";
                        resetSelection();
                        ZipFragment.getInstance().deselectAll();
                        hideBottomView();
                        break;
                    case 1:
                        clearSearch();
                        fileCompressionType = "sevenZipType";
                        resetSelection();
                        SevenZFragment.getInstance().deselectAll();
                        // Only the 7z tab also has its fragment's onResume called directly on
                        // selection.
                        SevenZFragment.getInstance().onResume();
                        hideBottomView();
                        break;
                    case 2:
                        clearSearch();
                        fileCompressionType = "rarFileType";
                        resetSelection();
                        RarFragment.getInstance().deselectAll();
                        hideBottomView();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * The view change is posted to the UI thread, so this may be called from a worker thread. The
     * flag is cleared right away on the calling thread.
     */
    public void hideBottomView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clBottomView != null) clBottomView.setVisibility(View.GONE);
            }
        });

        isSelectionMode = false;
    }

    /**
     * Touches the view directly, so it must be called on the UI thread.
     */
    public void showBottomView() {
        clBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the nothing-selected icons and deselects only the fragment of the current page. It
     * changes views directly, so worker threads reach it through runOnUiThread.
     */
    public void resetSelection() {
        isSelectionMode = false;
        ivCheckAll.setVisibility(View.INVISIBLE);
        ivUnCheckAll.setVisibility(View.VISIBLE);

        switch (vpMyWork.getCurrentItem()) {
            case 0:
                ZipFragment.getInstance().deselectAll();
                break;
            case 1:
                SevenZFragment.getInstance().deselectAll();
                break;
            case 2:
                RarFragment.getInstance().deselectAll();
                break;
        }
    }

    /**
     * The reverse icon state of resetSelection. It shows the clear-selection icon and hides the
     * select-all icon.
     */
    public void enterSelectionMode() {
        isSelectionMode = true;
        ivCheckAll.setVisibility(View.VISIBLE);
        ivUnCheckAll.setVisibility(View.INVISIBLE);
    }

    /**
     * Swaps the icons like resetSelection, but leaves the selection flag and the fragment's
     * selection alone.
     */
    public void showUnCheckAllButton() {
        ivCheckAll.setVisibility(View.INVISIBLE);
        ivUnCheckAll.setVisibility(View.VISIBLE);
    }

    /**
     * An open search is closed first and nothing else happens. Otherwise the route depends on how
     * the screen was reached: from home, it may show an ad, disposes, and finishes. After a picker
     * was opened, it also restarts MainActivity. In any other case it only restarts MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (!svSearch.isIconified()) {
            // Two calls are needed: with query text present, the first setIconified(true) clears
            // the text and the second collapses the view.
            svSearch.setIconified(true);
            svSearch.setIconified(true);
        } else {
            if (isFromHome) {
                if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                    AdsHelper.showInterstitialAd(this);
                }
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                }
                super.onBackPressed();
            } else {
                if (isPickingFile) {
                    if (!isFromCompress && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        // Short-circuit rule: with canShowInterstitial already false, showInterstitialAd
                        // is not called and the flag becomes true. With it true, it becomes false
                        // only if showInterstitialAd returns true; true && false gives true.
                        AppConstants.canShowInterstitial = AppConstants.canShowInterstitial && AdsHelper.showInterstitialAd(this) ? false : true;
                    }
                    if (disposables != null && !disposables.isDisposed()) {
                        disposables.dispose();
                    }
                    openMainActivity();
                    super.onBackPressed();
                } else openMainActivity();
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, clearing the existing
     * back stack.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Request codes 170 (extract) and 140 (delete) tie each permission request to its retry in
     * onRequestPermissionsResult. The svSearch id has no matching case.
     */
    @OnClick({R.id.ivBack, R.id.ivUnCheckAll, R.id.ivCheckAll, R.id.ivDelete, R.id.ivShare,
            R.id.tvExtract, R.id.ivNext, R.id.svSearch, R.id.ivSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvExtract:
            case R.id.ivNext:
                if (PermissionUtils.hasPermissions(this, storagePermissions))
                    extractSelected();
                else PermissionUtils.requestPermissions(this, storagePermissions, 170);
                break;
            // The visible check-all icon means a selection exists, so clicking it clears the
            // selection.
            case R.id.ivCheckAll:
                resetSelection();
                break;
            case R.id.ivUnCheckAll:
                selectAll();
                break;
            case R.id.ivDelete:
                if (PermissionUtils.hasPermissions(this, storagePermissions))
                    confirmDelete();
                else PermissionUtils.requestPermissions(this, storagePermissions, 140);
                break;
            case R.id.ivShare:
                shareSelected();
                break;
            // Only makes the search view visible. Filtering happens in onQueryTextChange.
            case R.id.ivSearch:
                svSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only the 7z tab is limited to one file. The zip and rar tabs go straight to the folder
     * picker.
     */
    private void extractSelected() {
        if (vpMyWork.getCurrentItem() == 1) {
            if (SevenZFragment.getInstance().hasMultipleSelected()) {
                if (toast != null) {
                    toast.cancel();
                }
                // Cancels any previous toast so messages do not pile up.
                toast = Toast.makeText(this, "You can select only one file", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                openStoragePicker();
            }
        } else {
            openStoragePicker();
        }
    }

    /**
     * Clearing isFromHome and setting isPickingFile makes later back presses leave through
     * MainActivity. Request code 20 is matched in onActivityResult.
     */
    private void openStoragePicker() {
        isFromHome = false;
        isPickingFile = true;
        Intent intent = new Intent(this, InternalStorageActivity.class);
        intent.putExtra("fileCompressionType", fileCompressionType);
        intent.putExtra("extractFile", true);
        intent.putExtra("fileType", "internalPath");
        intent.putExtra("screenName", "filePath");
        startActivityForResult(intent, 20);
    }

    /**
     * Any exception thrown by the fragment is printed and swallowed.
     */
    private void selectAll() {
        try {
            switch (vpMyWork.getCurrentItem()) {
                case 0:
                    ZipFragment.getInstance().selectAll();
                    break;
                case 1:
                    SevenZFragment.getInstance().selectAll();
                    break;
                case 2:
                    RarFragment.getInstance().selectAll();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the chosen folder to the current tab's fragment. The icons are then reset like
     * resetSelection, but only the 7z case also deselects the fragment.
     */
    private void handleChosenPath(String extractFilePath) {
        try {
            switch (vpMyWork.getCurrentItem()) {
                case 0:
                    ZipFragment.getInstance().extractSelected(extractFilePath);
                    break;
                case 1:
                    SevenZFragment.getInstance().extractSelected(extractFilePath);
                    resetSelection();
                    break;
                case 2:
                    RarFragment.getInstance().extractSelected(extractFilePath);
                    break;
            }
            isSelectionMode = false;
            ivCheckAll.setVisibility(View.INVISIBLE);
            ivUnCheckAll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case counts the granted results. For example, two results both granted gives 2 == 2,
     * and the action is retried after a fresh check. One denied gives 1 != 2, and the rationale
     * dialog appears. An empty result array gives 0 == 0, but the length test stops anything from
     * happening.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 140:
                List<String> allowedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        allowedPermissions.add(permissions[i]);
                }
                if (allowedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions))
                            confirmDelete();
                        else PermissionUtils.requestPermissions(this, storagePermissions, 140);
                    }
                } else {
                    showPermissionRationale(140,
                        getString(R.string.storage_permission_msg),
                        "",
                        storagePermissions);
                }
                break;
            case 170:
                List<String> allowedPermission = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        allowedPermission.add(permissions[i]);
                }
                if (allowedPermission.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        if (PermissionUtils.hasPermissions(this, storagePermissions)) {
                            extractSelected();
                        } else PermissionUtils.requestPermissions(this, storagePermissions, 170);
                    }
                } else {
                    showPermissionRationale(170,
                        getString(R.string.storage_permission_msg),
                        "",
                        storagePermissions);
                }

                break;
        }
    }

    /**
     * Any open permission dialog is dismissed first, so only one is shown. Confirming requests
     * again or opens settings; cancelling does nothing.
     */
    private void showPermissionRationale(int requestCode, String title, String message, String[] permissions) {
        PermissionUtils.dismissPermissionDialog();

        PermissionUtils
            .showPermissionDialog(this,
                title,
                message,
                view -> requestStoragePermission(permissions, requestCode, view),
                MyWorkActivity::doNothing);
    }

    private static void doNothing(View view) {
    }

    /**
     * If the helper reports that no rationale applies, the app settings screen opens with the
     * request code. Otherwise the permissions are requested again.
     */
    private void requestStoragePermission(String[] permissions, int requestCode, View view) {
        if (!PermissionUtils.shouldShowRationale(this, permissions))
            AppUtils.openAppSettings(this, requestCode);
        else PermissionUtils.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Deletion runs only after the user confirms in the dialog.
     */
    private void confirmDelete() {
        DialogUtils.showDeleteDialog(this,
            getString(R.string.delete_record),
            getString(R.string.delete_file),
            getString(R.string.delete),
            view -> deleteSelected(view));
    }

    /**
     * Each case deletes in the current tab's fragment, then hides the action bar and clears the
     * selection.
     */
    private void deleteSelected(View view) {
        try {
            switch (vpMyWork.getCurrentItem()) {
                case 0:
                    ZipFragment.getInstance().deleteSelected();
                    hideBottomView();
                    resetSelection();
                    break;
                case 1:
                    SevenZFragment.getInstance().deleteSelected();
                    hideBottomView();
                    resetSelection();
                    break;
                case 2:
                    RarFragment.getInstance().deleteSelected();
                    hideBottomView();
                    resetSelection();
                    break;
            }
        } catch (Exception e) {
            showToast(getString(R.string.delete_successfully), true);
        }
    }

    /**
     * The action bar is hidden before sharing, and the selection is cleared afterward.
     */
    private void shareSelected() {
        hideBottomView();
        switch (vpMyWork.getCurrentItem()) {
            case 0:
                ZipFragment.getInstance().shareSelected();
                break;
            case 1:
                SevenZFragment.getInstance().shareSelected();
                break;
            case 2:
                RarFragment.getInstance().shareSelected();
                break;
        }
        resetSelection();
    }

    /**
     * Returning false leaves submit to the SearchView's default handling. Filtering is done on
     * each text change.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Only request code 20, the folder picker, is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                // This runs only for a picked folder, not for a cancelled picker. When no data comes
                // back, the app root directory is used as the extraction target.
                if (resultCode == RESULT_OK)
                    handleChosenPath(data != null ? data.getStringExtra("filePath") : AppConstants.appRootDir);
                break;
        }
    }

    /**
     * Returning false lets the SearchView do its default close, which clears the text and
     * collapses it.
     */
    @Override
    public boolean onClose() {
        switch (vpMyWork.getCurrentItem()) {
            case 0:
                ZipFragment.getInstance().showEmptyView();
                break;
            case 1:
                SevenZFragment.getInstance().showEmptyView();
                break;
            case 2:
                RarFragment.getInstance().showEmptyView();
                break;
        }
        return false;
    }

    /**
     * Filters the current tab with the trimmed query, so "  pdf " becomes "pdf". Every change also
     * clears the selection and hides the action bar. Returning false keeps the default handling.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        switch (vpMyWork.getCurrentItem()) {
            case 0:
                ZipFragment.getInstance().filterItems(query.trim());
                resetSelection();
                hideBottomView();
                break;
            case 1:
                SevenZFragment.getInstance().filterItems(query.trim());
                resetSelection();
                hideBottomView();
                break;
            case 2:
                RarFragment.getInstance().filterItems(query.trim());
                hideBottomView();
                resetSelection();
                break;
        }
        return false;
    }

    /**
     * Same two-call collapse as in onBackPressed, skipped when the search is already iconified.
     */
    public void clearSearch() {
        if (!svSearch.isIconified()) {
            svSearch.setIconified(true);
            svSearch.setIconified(true);
        }
    }

    // Extract zip files
    public void extractZipFiles(String destPath, ArrayList<ZipPath> filteredList) {
        showProgress();
        disposables.add(subscribeExtraction(destPath, filteredList));
    }

    // Subscribe extraction
    private Disposable subscribeExtraction(String destPath, ArrayList<ZipPath> filteredList) {
        // subscribeOn(newThread) runs extractFiles on a new thread. observeOn delivers the
        // observer's callbacks on the provider's main scheduler.
        Observable<String> extractObservable = Observable.create(createExtractSource(destPath, filteredList));

        return extractObservable.observeOn(schedulerProvider.mainScheduler())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(new DisposableObserver<String>() {
                @Override
                public void onNext(String s) {
                    handleResult(s);
                }

                public void handleResult(String unzippedPath) {
                }

                // An error from the ZipException branch ends here. It clears the selection and
                // shows the extract alert.
                @Override
                public void onError(Throwable e) {
                    StringOps.logMessage("Error", e.getMessage());
                    resetSelection();
                    toast = Toast.makeText(MyWorkActivity.this, R.string.alert_extract_zip, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                // Replaces any toast with the success text plus the destination path on a second
                // line.
                @Override
                public void onComplete() {
                    hideProgress();
                    resetSelection();
                    if (toast != null) {
                        toast.cancel();
                    }
                    String toastMessage = getString(R.string.zip_extract_success_msg).concat("\n").concat(destPath);
                    toast = Toast.makeText(MyWorkActivity.this, toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    StringOps.logMessage("Error", "onComplete");
                }
            });
    }

    // Create extract source
    private ObservableOnSubscribe<String> createExtractSource(String destPath, ArrayList<ZipPath> filteredList) {
        return emitter -> extractFiles(filteredList, destPath, emitter);
    }

    // Extract files
    private void extractFiles(ArrayList<ZipPath> filteredList, String destPath, ObservableEmitter<String> emitter) throws Exception {
        try {
            try {
                int selectedItemCount = 0;
                for (ZipPath zipPath : filteredList) {
                    if (zipPath.isSelectedFile()) selectedItemCount++;
                }

                // In batch mode, encrypted archives are skipped silently, because no password is
                // asked for.
                if (selectedItemCount > 1) {
                    for (ZipPath zipPath : filteredList) {
                        if (zipPath.isSelectedFile()) {
                            ZipFile zipFile = new ZipFile(zipPath.getZipFilepath());

                            // Encrypted archives are skipped when several files are selected
                            if (zipFile.isEncrypted()) {
                                continue;
                            }

                            // The output folder is built by the helper from destPath and the
                            // archive's base name.
                            extractDirectory = new File(FileUtils.createUniqueDirectory(destPath, getBaseName(zipFile.getFile().getAbsolutePath())));
                            if (!extractDirectory.exists()) extractDirectory.mkdir();
                            // Runs on the worker thread, so a large archive does not block the UI.
                            zipFile.extractAll(extractDirectory.getAbsolutePath());
                        }
                    }
                    emitter.onComplete();
                } else {
                    for (ZipPath zipPath : filteredList) {
                        if (zipPath.isSelectedFile()) {
                            ZipFile zipFile = new ZipFile(zipPath.getZipFilepath());

                            if (zipFile.isEncrypted()) {
                                // The password dialog has to be built on the UI thread, because
                                // this code runs on the worker thread. The password flow then
                                // takes over, with its own observable.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isEncrypted = true;
                                        showPasswordDialog(zipFile, destPath);
                                    }
                                });
                                continue;
                            }

                            extractDirectory = new File(FileUtils.createUniqueDirectory(destPath, getBaseName(zipFile.getFile().getAbsolutePath())));
                            if (!extractDirectory.exists()) extractDirectory.mkdir();
                            zipFile.extractAll(extractDirectory.getAbsolutePath());
                            // Single mode has at most one selected record, so this completion
                            // fires at most once.
                            emitter.onComplete();
                        }
                    }
                }
            } catch (ZipException e) {
                hideProgress();
                StringOps.logMessage("Error", e.getMessage());

                if (toast != null) {
                    toast.cancel();
                }
                emitter.tryOnError(e);
            }
        } catch (Exception e) {
            StringOps.logMessage("Error", "Exception ::: " + e.getMessage());
            e.printStackTrace();
            emitter.onComplete();
            runOnUiThread(this::resetSelection);
        }
    }

    // Get base name
    private String getBaseName(String filepath) {
        File file = new File(filepath);
        return file.getName().indexOf(".") > 0 ? file.getName().substring(0, file.getName().lastIndexOf(".")) : file.getName();
    }

    // Show password dialog
    private void showPasswordDialog(ZipFile zipFile, String destPath) {
        passwordDialog = new Dialog(this);
        passwordDialog.setContentView(R.layout.dialog_password);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = passwordDialog.getWindow();

        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatTextView tvDone = passwordDialog.findViewById(R.id.tvDone);
        AppCompatTextView tvNo = passwordDialog.findViewById(R.id.tvNo);
        passwordEditText = passwordDialog.findViewById(R.id.edtPassword);

        // Cancelling ends the flow: the archive is not extracted, and the progress dialog is
        // hidden.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
                hideProgress();
            }
        });

        // A blank or whitespace-only password shows an alert and keeps the dialog open. Otherwise
        // the dialog closes and the password extraction starts, tracked in disposables.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEditText.getText().toString();
                if (password.trim().equalsIgnoreCase("") || password.length() < 0) {
                    Toast.makeText(MyWorkActivity.this, R.string.alert_password, Toast.LENGTH_LONG).show();
                } else {
                    passwordDialog.dismiss();
                    showProgress();
                    disposables.add(extractWithPassword(password, zipFile, destPath));
                }
            }
        });
        // Asks for the keyboard to be visible when the dialog opens.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordDialog.show();
    }

    // Extract with password
    private Disposable extractWithPassword(String password, ZipFile zipFile, String destPath) {
        Observable<String> passwordObservable = Observable.create(createPasswordSource(password, zipFile, destPath));

        return passwordObservable.observeOn(schedulerProvider.mainScheduler())
            .subscribeOn(Schedulers.newThread())
            .subscribeWith(new DisposableObserver<String>() {
                @Override
                public void onNext(String s) {
                    handleResult(s);
                }

                // extractEncrypted emits destPath once on success, which closes the dialog.
                public void handleResult(String unzippedPath) {
                    if (passwordDialog != null)
                        passwordDialog.dismiss();
                }

                // Deletes the partly written output folder first. A "Wrong Password" message
                // (ignoring case) reopens the password dialog. Any other failure closes the dialog
                // and shows the extract alert.
                @Override
                public void onError(Throwable e) {
                    if (extractDirectory != null && extractDirectory.exists() && extractDirectory.isDirectory()) {
                        deleteRecursively(extractDirectory);
                    }

                    if (toast != null) {
                        toast.cancel();
                    }

                    if ("Wrong Password".equalsIgnoreCase(e.getMessage())) {
                        // A new dialog is shown first, so the next line clears the field of that
                        // new dialog.
                        showPasswordDialog(zipFile, destPath);

                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        toast = Toast.makeText(MyWorkActivity.this, "Wrong Password", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (passwordDialog != null)
                            passwordDialog.dismiss();
                        toast = Toast.makeText(MyWorkActivity.this, R.string.alert_extract_zip, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        StringOps.logMessage("MyWorkActivity", "Error " + e.getMessage());
                    }
                }

                // Same success toast as the plain extraction. The selection is cleared after the
                // toast.
                @Override
                public void onComplete() {
                    hideProgress();
                    if (toast != null) {
                        toast.cancel();
                    }
                    String toastMessage = getString(R.string.zip_extract_success_msg).concat("\n").concat(destPath);
                    toast = Toast.makeText(MyWorkActivity.this, toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    resetSelection();
                }
            });
    }

    // Delete recursively
    public boolean deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            String[] contents = directory.list();
            for (int i = 0; i < contents.length; i++) {
                if (!deleteRecursively(new File(directory, contents[i]))) return false;
            }
        }
        return directory.delete();
    }


    private ObservableOnSubscribe<String> createPasswordSource(String password, ZipFile zipFile, String destPath) {
        // Defers the password extraction until subscription, so it runs on the thread chosen by
        // subscribeOn.
        return emitter -> extractEncrypted(destPath, zipFile, password, emitter);
    }

    // Extract encrypted files
    private void extractEncrypted(String destPath, ZipFile zipFile, String password, ObservableEmitter<String> emitter) throws Exception {
        try {
            try {
                extractDirectory = new File(FileUtils.createUniqueDirectory(destPath, getBaseName(zipFile.getFile().getAbsolutePath())));
                if (!extractDirectory.exists()) extractDirectory.mkdir();
                // The password must be set before extractAll, or an encrypted archive cannot be
                // read.
                zipFile.setPassword(password.toCharArray());
                zipFile.extractAll(extractDirectory.getAbsolutePath());
                // The onNext call lets the observer close the dialog before onComplete shows the
                // success toast.
                emitter.onNext(destPath);
                emitter.onComplete();
            } catch (ZipException e) {
                StringOps.logMessage("Error", e.getMessage());
                hideProgress();
                emitter.tryOnError(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
            runOnUiThread(this::resetSelection);
            emitter.tryOnError(e);
        }
    }

    // Show progress
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.extract);
            progressDialog.setMessage(getText(R.string.plz_wait_msg));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    // Hide progress
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Init ads
    private void initAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    /**
     * CompletionListener callback. It reloads both ads.
     */
    @Override
    public void onComplete() {
        initAds();
    }

    /**
     * Disposing here stops extraction results from reaching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

}
