/*
 * Lists one directory of device storage at a time so the user can browse it, open files, pick
 * entries to compress, or return a chosen folder as a destination. onCreate reads the launching
 * intent, picks a start directory from screenName and starts loadDirectoryAsync, and each later
 * navigation changes currentDir and reloads. A load runs scanDirectory on a new thread, which
 * replaces fileItems, then shows the result on the main thread through showEntries. Selections
 * build up in selectedCount and selectedPaths for openCompress, and back presses clear a
 * selection, climb one level, or finish once the screen's root is reached.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.FileTransferAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.job.ArchiveJob;
import com.symedor.zipunzip.job.FileItem;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.MediaFileUtils;
import com.symedor.zipunzip.utils.schedulers.DefaultSchedulerProvider;
import com.symedor.zipunzip.utils.schedulers.SchedulerProvider;
import com.symedor.zipunzip.utils.strings.StringOps;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the adapter's click and selection listener and as the CompletionListener it returns to
 * the base class.
 */
public class InternalStorageActivity extends BaseActivity implements FileTransferAdapter.OnItemActionListener, CompletionListener {

    /**
     * scanDirectory fills a new list on a worker thread and stores it here once complete, and
     * showEntries passes it to the adapter on the main thread.
     */
    private List<FileItem> fileItems = new ArrayList<>();
    /**
     * Created once in setupAdapter over the first, empty fileItems list; later listings reach it
     * through updateItems, not through a new adapter.
     */
    private FileTransferAdapter adapter;

    /**
     * These view fields are assigned by the InternalStorageActivity_ViewBinding constructor and
     * set back to null by its unbind.
     */
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivSelectPath)
    AppCompatImageView ivSelectPath;
    @BindView(R.id.rvPathSelection)
    CustomRecyclerView rvPathSelection;
    @BindView(R.id.clBottomView)
    ConstraintLayout clBottomView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    /**
     * Directory being listed; scanDirectory reads it on the worker thread, and onItemClick and
     * navigateUp change it just before each reload.
     */
    private File currentDir;
    private CompositeDisposable disposables;
    private SchedulerProvider schedulerProvider;
    /**
     * Absolute paths of the selected items in selection order, kept in step with selectedCount by
     * onItemSelect and read by openCompress.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Layout state saved on the most recent descent into a folder; only one is kept, so every step
     * up restores that same state.
     */
    private Parcelable savedLayoutState;
    /**
     * Set when the user confirms ivSelectPath; it makes onBackPressed dispose the loads and finish
     * instead of navigating.
     */
    private boolean pathSelected = false;
    private String fileType;
    /**
     * Nothing in this class reassigns it, so init always takes its first branch.
     */
    private String storageType = "internal";
    private String compressionType = "zipFileType";
    private String screenName = "internal";
    /**
     * When true, a confirmed destination goes back to the caller without being saved under
     * CURRENT_ZIP_STORAGE_PATH.
     */
    private boolean extractFile = false;
    private Toast toast;
    private AppPref appPref;
    /**
     * Number of selected items; a value of 1 or more makes onBackPressed clear the selection
     * instead of navigating.
     */
    private int selectedCount = 0;

    /**
     * When set, confirming a destination calls the interstitial helper directly, outside the
     * alternating canShowInterstitial check.
     */
    private boolean isComeHome;

    private MediaFileUtils fileOpener;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_internal_storage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupStatusBar(this);
        appPref = AppPref.getInstance(this);

        init();

        initAds();
    }

    /**
     * Callers must supply fileType and screenName, because fileType is compared right away and
     * screenName is later used as a switch key, both without null checks. A fileType of
     * internalPath puts the screen into destination-picking mode and reveals the confirm button.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            fileType = getIntent().getStringExtra("fileType");
            screenName = getIntent().getStringExtra("screenName");
            extractFile = getIntent().getBooleanExtra("extractFile", false);
            compressionType = getIntent().getStringExtra("fileCompressionType");
            isComeHome = getIntent().getBooleanExtra("isComehome", false);
            if (fileType.equalsIgnoreCase("internalPath")) {
                ivSelectPath.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters: the extras must be read before setToolbarTitle and setStorageDirFromScreen
     * switch on screenName, and the adapter must exist before the first load reaches showEntries.
     */
    private void init() {
        readIntentExtras();

        setToolbarTitle();

        disposables = new CompositeDisposable();
        schedulerProvider = new DefaultSchedulerProvider();

        fileOpener = new MediaFileUtils();

        if (storageType.equalsIgnoreCase("internal")) {
            currentDir = Environment.getExternalStorageDirectory();
            setStorageDirFromScreen();
        } else {
            String path = appPref.getValue("sdcardPath", "");
            if (!TextUtils.isEmpty(path)) {
                currentDir = new File(path);
            } else {
                currentDir = Environment.getExternalStorageDirectory();
            }
        }

        setupAdapter();
        // The observer hides it again on onNext or onComplete.
        pbProgress.setVisibility(View.VISIBLE);
        disposables.add(loadDirectoryAsync());
    }

    /**
     * Must map each screen name to the same directory as getRootPath, because navigateUp stops
     * climbing only when currentDir equals that root. An unknown name keeps the external storage
     * root that init set just before the call.
     */
    private void setStorageDirFromScreen() {
        switch (screenName) {
            case "sevenZipType":
            case "sdCardFile":
            case "internal":
                currentDir = Environment.getExternalStorageDirectory();
                break;
            case "downloadFile":
                currentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                break;
            case "camera":
                currentDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                break;
            case "screenShort":
                currentDir = new File(Environment.getExternalStorageDirectory() + "/Pictures/Screenshots");
                break;
            case "music":
                currentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                break;
            case "movies":
                currentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                break;
            case "whatsApp":
                currentDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp");
                break;
        }
    }

    /**
     * An unknown screenName leaves the title text from the layout unchanged.
     */
    private void setToolbarTitle() {
        switch (screenName) {
            case "downloadFile":
                tvToolbarTitle.setText(getString(R.string.download));
                break;
            case "internal":
                tvToolbarTitle.setText(getString(R.string.internal_storage));
                break;
            case "camera":
                tvToolbarTitle.setText(getString(R.string.camera));
                break;
            case "screenShort":
                tvToolbarTitle.setText(getString(R.string.screen_short));
                break;
            case "music":
                tvToolbarTitle.setText(getString(R.string.music));
                break;
            case "movies":
                tvToolbarTitle.setText(getString(R.string.movies));
                break;
            case "whatsApp":
                tvToolbarTitle.setText(getString(R.string.whatsapp));
                break;
            case "sdCardFile":
                tvToolbarTitle.setText(getString(R.string.sd_card));
                break;
            case "sevenZipType":
                tvToolbarTitle.setText(getString(R.string.seven_zip));
                break;
        }
    }

    private void setupAdapter() {
        adapter = new FileTransferAdapter(this, fileItems, this);
        rvPathSelection.setEmptyView(llEmptyViewMain);
        rvPathSelection.setAdapter(adapter);
        rvPathSelection.setEmptyData(getString(R.string.directory_not), "", R.drawable.ic_empty_folder, false);
    }

    /**
     * Passes the file to ImagePreviewScreen through the static AppConstants.selectedFiles list and
     * opens the preview at position 0 with request code 10.
     */
    private void openImagePreview(String path) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(path));
        AppConstants.selectedFiles.addAll(files);
        Intent i = new Intent(this, ImagePreviewScreen.class);
        i.putExtra("position", 0);
        i.putExtra("type", "imageType");
        startActivityForResult(i, 10);
    }

    /**
     * Categories other than the five listed fall through the switch, so a tap on such a file does
     * nothing.
     */
    private void openFile(String path) {
        String category = AppUtils.getDocumentCategory(path);

        switch (category) {
            case "imageType":
                openImagePreview(path);
                break;
            case "videoType":
                fileOpener.openVideoFile(this, path);
                break;
            case "audioType":
                fileOpener.openAudioFile(this, path);
                break;
            case "documentType":
                fileOpener.openDocumentFile(this, path);
                break;
            case "apkType":
                fileOpener.installApkFile(this, path);
                break;
        }
    }

    /**
     * Tapping a directory descends and reloads, saving the list layout first so navigateUp can
     * restore it. Tapping a file cancels any toast still showing, then either rejects the file in
     * destination-picking mode, where only folders may be chosen, or opens it.
     */
    @Override
    public void onItemClick(FileItem item, int position) {
        File selected = new File(item.getFile().getAbsolutePath());
        if (selected.isDirectory()) {
            currentDir = selected;
            savedLayoutState = rvPathSelection.getLayoutManager().onSaveInstanceState();
            disposables.add(loadDirectoryAsync());
        } else {
            if (toast != null)
                toast.cancel();
            if (fileType.equalsIgnoreCase("internalPath")) {
                toast = Toast.makeText(this, getString(R.string.destination_slection_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                openFile(selected.getAbsolutePath());
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivNext, R.id.tvCompress, R.id.ivSelectPath})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivNext:
            case R.id.tvCompress:
                openCompress();

                break;
            // pathSelected is set before onBackPressed so that call finishes the screen instead of
            // climbing a level; the path reaches the caller as the filePath result extra.
            case R.id.ivSelectPath:
                pathSelected = true;
                String path = currentDir.getAbsolutePath();
                if (!extractFile)
                    appPref.setValue("CURRENT_ZIP_STORAGE_PATH", path);

                Intent i = new Intent();
                i.putExtra("filePath", path);
                setResult(RESULT_OK, i);
                onBackPressed();
                break;
        }
    }

    private void openCompress() {
        Intent intent = new Intent(this, FileCompressActivity.class);
        ArrayList<String> files = new ArrayList<>();
        ArrayList<String> folders = new ArrayList<>();
        // For 7z every selected path goes into the folder list and the file list stays empty; for
        // other types each path is sorted by isDirectory. Example: a selection of /a/doc.txt and
        // the folder /a/pics gives files [/a/doc.txt] and folders [/a/pics] for zip, but folders
        // holding both paths for 7z.
        if (!compressionType.equalsIgnoreCase("sevenZipType")) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (new File(selectedPaths.get(i)).isDirectory()) {
                    folders.add(selectedPaths.get(i));
                } else {
                    files.add(selectedPaths.get(i));
                }
            }
        } else if (compressionType.equalsIgnoreCase("sevenZipType")) {
            folders = selectedPaths;
        }
        intent.putStringArrayListExtra("selected_folders_path", folders);
        intent.putStringArrayListExtra("selected_files_path", files);
        intent.putExtra("extractFile", false);
        intent.putExtra("fileViewType", fileType);
        intent.putExtra("fileCompressionType", compressionType);
        launchActivity(intent);
    }


    /**
     * Three cases, in priority order: a confirmed destination finishes the screen, an active
     * selection is cleared, and otherwise navigation climbs one level.
     */
    @Override
    public void onBackPressed() {
        if (pathSelected) {
            disposables.dispose();
            // This branch calls the ad helper without reading or changing canShowInterstitial.
            if (isComeHome) {
                AdsHelper.showInterstitialAd(this);
            } else {
                // An ad is only tried while the flag is set; the flag stays set when none is shown
                AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
            }
            super.onBackPressed();
        } else if (selectedCount >= 1) {
            // Resets the count, the adapter's selection mode and each item's selected state, and
            // hides the bottom bar.
            selectedCount = 0;
            adapter.selectionMode = false;
            adapter.deselectAll();
            clBottomView.setVisibility(View.GONE);
        } else {
            navigateUp();
        }
    }

    /**
     * Climbs one level unless currentDir already matches the screen root, with absolute paths
     * compared case-insensitively. Example: on the camera screen, a Trips folder inside
     * DCIM/Camera moves up to DCIM/Camera, and the next back press finishes the screen.
     */
    public void navigateUp() {
        if (!currentDir.getAbsolutePath().equalsIgnoreCase(getRootPath())) {
            File currentDirCheck = new File(currentDir.getAbsolutePath());
            if (currentDirCheck.exists()) {
                if (currentDirCheck.getParentFile() != null) {
                    currentDir = currentDirCheck.getParentFile();
                    disposables.add(loadDirectoryAsync());
                }
            }
            // Runs at once, before the reload delivers, and applies the state saved on the latest
            // descent.
            rvPathSelection.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        } else {
            disposables.dispose();
            AppPref prefs = AppPref.getInstance(this);
            // Without the remove-ads preference, canShowInterstitial alternates: true tries an ad
            // and becomes false if one is shown, so the next finish skips the helper and sets it
            // back to true.
            if (!prefs.getValue("REMOVE_ADS_KEY", false)) {
                AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Starts from the external storage root, which is also the result for any screen name not
     * listed.
     */
    private String getRootPath() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        switch (screenName) {
            case "sevenZipType":
            case "sdCardFile":
            case "internal":
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                break;
            case "downloadFile":
                rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                break;
            case "camera":
                rootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                break;
            case "screenShort":
                rootPath = Environment.getExternalStorageDirectory() + "/Pictures/Screenshots";
                break;
            case "music":
                rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
                break;
            case "movies":
                rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                break;
            case "whatsApp":
                rootPath = Environment.getExternalStorageDirectory() + "/WhatsApp";
                break;
        }

        return rootPath;
    }

    /**
     * Runs createLoader on a fresh thread and delivers events on the provider's main scheduler, so
     * the observer may touch views. Callers add the returned Disposable to disposables, which lets
     * onDestroy and the finishing paths cancel a pending delivery.
     */
    private Disposable loadDirectoryAsync() {
        return Observable.create(createLoader())
                .observeOn(schedulerProvider.mainScheduler())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object entries) {
                        // The listing does not travel in this argument; showEntries reads
                        // fileItems, which scanDirectory set on the worker thread before the emit.
                        showFiles((List<ArchiveJob>) entries);
                    }

                    @Override
                    public void onError(Throwable e) {
                        StringOps.logMessage("Internal storage activity", "onError");
                    }

                    @Override
                    public void onComplete() {
                        pbProgress.setVisibility(View.GONE);
                        StringOps.logMessage("Internal storage activity", "onComplete");
                    }

                    private void showFiles(List<ArchiveJob> entries) {
                        pbProgress.setVisibility(View.GONE);
                        showEntries();
                    }
                });
    }

    private ObservableOnSubscribe<ArrayList<ArchiveJob>> createLoader() {
        return emitter -> loadFiles(emitter);
    }

    /**
     * An exception during the scan is printed and turned into a plain completion, so the observer
     * hides the progress bar without calling showEntries and the previous listing stays on screen.
     */
    private void loadFiles(ObservableEmitter emitter) throws Exception {
        try {
            ArrayList<ArchiveJob> archiveJobs = new ArrayList<>();
            scanDirectory();
            // Emits an empty placeholder list that only signals fileItems is ready.
            emitter.onNext(archiveJobs);
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onComplete();
        }
    }

    /**
     * Builds a new list and assigns it to fileItems only at the end. Entries whose names start
     * with a dot and zero-length files are left out, and a null listing, as for an unreadable
     * directory, gives an empty list. Folders carry their child count, for example 3 for a folder
     * holding three entries, and 0 when they are empty or cannot be listed.
     */
    public void scanDirectory() {
        // Never changes from 0; it is the child count recorded for empty or unlistable folders.
        int count = 0;
        File[] files;
        List<FileItem> items = new ArrayList<>();
        Log.d("Directory: ", currentDir.getAbsolutePath() + "\n");

        files = currentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null && !file.getName().startsWith(".") && !file.getAbsolutePath().equalsIgnoreCase("")) {
                    if (file.isDirectory()) {
                        File[] subFiles = file.listFiles();
                        if (subFiles != null && subFiles.length > 0) {
                            items.add(new FileItem(file, "directory", subFiles.length));
                        } else {
                            items.add(new FileItem(file, "directory", count));
                        }
                    } else {
                        if (file.length() == 0) {
                            continue;
                        }
                        items.add(new FileItem(file, "file"));
                    }
                }
            }
        }
        fileItems = items;
    }

    /**
     * Collections.sort is stable, so after the second pass, items that sortByPath ranks equal keep
     * the order sortByName gave them. An empty listing resets the empty-view message before the
     * adapter gets the empty list.
     */
    private void showEntries() {
        if (!fileItems.isEmpty()) {
            Collections.sort(fileItems, AppUtils.sortByName);
            Collections.sort(fileItems, AppUtils.sortByPath);
        } else {
            rvPathSelection.setEmptyData(getString(R.string.directory_not), "", R.drawable.ic_empty_folder, false);
        }
        tvTitle.setText(currentDir.getAbsolutePath());
        adapter.updateItems(fileItems);
    }

    /**
     * Toggles one item. Example: selecting A then B gives a count of 2 and paths [A, B];
     * deselecting A leaves a count of 1, paths [B] and the bottom bar visible; deselecting B then
     * brings the count to 0 and leaves selection mode.
     */
    @Override
    public void onItemSelect(FileItem item, int position) {
        if (item.isSelected()) {
            item.setSelected(false);
            selectedCount = selectedCount - 1;
            clBottomView.setVisibility(View.VISIBLE);
            // Only paths equal to this item's path are removed; the index steps back after a
            // removal so the next path is not skipped.
            for (int i = 0; i < selectedPaths.size(); i = i + 1) {
                if (selectedPaths.get(i).equals(item.getFile().getAbsolutePath())) {
                    selectedPaths.remove(i);
                    i = i - 1;
                }
            }
            // A count below zero is clamped to 0, and then selection mode and every selection are
            // cleared.
            if (selectedCount == 0 || selectedCount < 0) {
                selectedCount = 0;
                adapter.selectionMode = false;
                adapter.deselectAll();
                clBottomView.setVisibility(View.GONE);
            }
        } else {
            // A 7z archive takes a single entry, so a second selection is refused with a toast
            // while the first stays selected.
            if (compressionType != null && compressionType.equalsIgnoreCase("sevenZipType") && selectedCount == 1) {
                if (toast != null)
                    toast.cancel();
                toast = Toast.makeText(this, getString(R.string.select_only_one_file), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (compressionType != null) {
                item.setSelected(true);
                selectedCount = selectedCount + 1;
                // getAbsoluteFile().toString() gives the same string as getAbsolutePath(), which
                // the removal loop compares against.
                selectedPaths.add(item.getFile().getAbsoluteFile().toString());
                clBottomView.setVisibility(View.VISIBLE);
            } else {
                // With no compression type nothing can be selected, so the adapter leaves
                // selection mode and the item stays unselected.
                adapter.selectionMode = false;
            }
        }
        // Redraws every row, since deselectAll and changes to selection mode can affect all items.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels any load still in flight so its observer does not touch the views of a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Loads the banner into rlAds and preloads the interstitial that the back-navigation paths may
     * show.
     */
    private void initAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    /**
     * Reached through getCompletionListener; it reloads both ads.
     */
    @Override
    public void onComplete() {
        initAds();
    }


}
