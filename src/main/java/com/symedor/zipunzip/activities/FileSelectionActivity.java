/*
 * Loads the folders of one file category on a background thread, keeps the folder list and the
 * user's file selection in activity fields, and shows both in two recycler views with a pair of
 * check-all icons. Startup reads the category, a sub-type filter and a compression type from the
 * intent, builds the adapters, then subscribes to a folder query whose result handleFolders
 * installs, opening folder 0. Adapter taps flow through onFolderSelected, onFileClick and
 * onFileLongClick into selectFile or toggleFileSelection, which keep selectedFiles, selectedCount,
 * selectionMode and the folders' check flags in step. Select-all and deselect-all run through
 * observables that finish in onSelectAllDone and onDeselectAllDone, and a delete reloads the
 * folders afterwards. Every subscription is added to one CompositeDisposable that is disposed on
 * back press and on destroy.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.ApkAdapter;
import com.symedor.zipunzip.adapter.AudioAdapter;
import com.symedor.zipunzip.adapter.AudioFolderAdapter;
import com.symedor.zipunzip.adapter.DocumentAdapter;
import com.symedor.zipunzip.adapter.ImageFolderAdapter;
import com.symedor.zipunzip.adapter.MediaAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.callback.ExtractListener;
import com.symedor.zipunzip.callback.ProgressListener;
import com.symedor.zipunzip.files.FileHelper;
import com.symedor.zipunzip.job.ArchiveJob;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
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
import java.util.List;

/**
 * Lists the files of one category grouped by folder. The user can open, select, delete, or pass a
 * selection to FileCompressActivity. The adapters report folder taps through onFolderSelected and file
 * taps through onFileClick and onFileLongClick.
 */
public class FileSelectionActivity extends BaseActivity implements CompletionListener, ProgressListener, ExtractListener {
    /**
     * Hidden when the folder load completes, and shown while a select-all or deselect-all pass is
     * pending.
     */
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    /**
     * Bar of actions for the current selection. updateBottomVisibility shows it whenever
     * selectedFiles has any file and hides it when it has none.
     */
    @BindView(R.id.clBottomView)
    ConstraintLayout clBottomView;

    /**
     * Filled icon, shown when every shown file is selected. setCheckButtons always sets it
     * together with ivUnCheckAll.
     */
    @BindView(R.id.ivCheckAll)
    AppCompatImageView ivCheckAll;
    /**
     * Outline icon, shown when not every shown file is selected. Tapping it starts select-all.
     */
    @BindView(R.id.ivUnCheckAll)
    AppCompatImageView ivUnCheckAll;
    /**
     * Lists the files of the open folder.
     */
    @BindView(R.id.rvImage)
    CustomRecyclerView rvImage;
    /**
     * Lists the folders in allFolders.
     */
    @BindView(R.id.rvImageDirectory)
    CustomRecyclerView rvImageDirectory;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Only one of the two folder adapters is built, chosen by selectionType in setupFolderAdapter;
     * notifyAdapterChanged calls the same one.
     */
    private ImageFolderAdapter imageFolderAdapter;
    /**
     * Only the file adapter matching selectionType is created in setupAdapter. Image and video
     * share mediaAdapter, and updateAdapter calls only the adapter for the current type.
     */
    private MediaAdapter mediaAdapter;
    private AudioFolderAdapter audioFolderAdapter;
    private ApkAdapter apkAdapter;
    private AudioAdapter audioAdapter;
    private DocumentAdapter documentAdapter;
    /**
     * Deletes the selection and clears lists in processSelection and refreshFiles.
     */
    private FileHelper fileSelectionHelper;
    /**
     * Opens or installs a file on a tap outside selection mode. Folder queries use fileLoader
     * instead.
     */
    private MediaFileUtils fileOpener;

    /**
     * Defaults below are replaced by intent extras in initialize whenever an intent is present.
     */
    private String compressionType = "zipFileType";
    private String selectionType = "imageType";
    private String fileViewType = "allType";
    /**
     * Set by setTitleForType; stays null when neither of its switches matches.
     */
    private String title = null;
    private String logTag = "FileSelectionActivity";
    private boolean initialized = true;

    /**
     * Refers to the open folder's own file list, the same ArrayList object, because
     * setCurrentFiles assigns the reference. Anything done to currentFiles acts on that folder's
     * list.
     */
    private ArrayList<File> currentFiles = new ArrayList<>();
    /**
     * The list as emitted by the folder query; allFolders holds a copy of its contents.
     */
    private ArrayList<ArchiveJob> folders = new ArrayList<>();
    /**
     * Never reassigned, only cleared and refilled, so folder adapters built with this list keep
     * seeing the current folders. Index 0 is special: totalCount comes from it and
     * openCompressScreen skips it.
     */
    private ArrayList<ArchiveJob> allFolders = new ArrayList<>();
    /**
     * Kept across folder switches, so files selected in one folder stay selected when another
     * folder opens.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
   /**
    * Turned on by a long press or select-all. Turned off when selectedCount drops to 0, in
    * refreshFiles, or after deselect-all when the count is 0.
    */
   public boolean selectionMode = false;
    /**
     * Raised and lowered one step in selectFile and toggleFileSelection, set to
     * selectedFiles.size() in onSelectAllDone and reset in refreshFiles. It can differ from
     * selectedFiles.size(), for example after deselect-all in a folder not named "All".
     */
    private int selectedCount = 0;
    /**
     * File count of folder 0, which updateAllCheckState compares with the whole selection.
     */
    private int totalCount = 0;
    private AppPref prefs;
    /**
     * Holds the folder loads and the select and deselect passes so they can be cancelled together.
     */
    private CompositeDisposable disposables;
    /**
     * Supplies the main-thread scheduler that results are observed on.
     */
    private SchedulerProvider uiScheduler;
    /**
     * Runs the folder queries; processSelection reuses it to reload after a delete.
     */
    private MediaFileUtils fileLoader;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {

        // Ads load first, before the intent is read.
        setupAds();
        if (getIntent() != null) {
            compressionType = getIntent().getStringExtra("fileCompressionType");
            selectionType=getIntent().getStringExtra("fileSelectionType");
            fileViewType = getIntent().getStringExtra("fileViewType");
        }
        AppUtils.setupStatusBar(this);
        fileSelectionHelper = new FileHelper();
        fileOpener = new MediaFileUtils();
        prefs = AppPref.getInstance(this);
        // Must follow reading the extras, because setTitleForType reads fileViewType, and must
        // precede setupToolbar, which writes title into the toolbar.
        setTitleForType(selectionType);
        setupToolbar();
        // Runs while currentFiles is still the empty initial list, so it always takes the branch
        // that creates the file adapter.
        setupAdapter();
        fileLoader = new MediaFileUtils();
        disposables = new CompositeDisposable();
        uiScheduler = new DefaultSchedulerProvider();
        // Builds the folder adapter over the still-empty allFolders before the load starts, so
        // handleFolders only has to refill that list.
        setupFolderAdapter(selectionType);
        // The load is asynchronous; its result arrives later in handleFolders on the main thread.
        disposables.add(loadFolders(fileLoader));
    }

    private void updateTotalCount() {
        // With no folders, totalCount keeps its previous value.
        if (allFolders.isEmpty()) {
            return;
        }
        totalCount = allFolders.get(0).getFiles().size();
    }

    private void setupAdapter() {
        // An adapter is created only while nothing is shown; otherwise the icons and bar are
        // refreshed from the current files.
        if (currentFiles.isEmpty()) {
            switch (selectionType) {
                case "videoType":
                case "imageType":

                    // MediaAdapter gets selectedFiles so it can mark which items are selected.
                    mediaAdapter = new MediaAdapter(currentFiles, selectedFiles, this, this);
                    rvImage.setEmptyView(llEmptyViewMain);
                    rvImage.setAdapter(mediaAdapter);


                    break;

                case "audioType":
                    audioAdapter = new AudioAdapter(currentFiles, currentFiles, this, this);
                    rvImage.setEmptyView(llEmptyViewMain);
                    rvImage.setAdapter(audioAdapter);

                    break;
                case "apkType":
                    apkAdapter = new ApkAdapter(currentFiles, currentFiles, this, this);
                    rvImage.setEmptyView(llEmptyViewMain);
                    rvImage.setAdapter(apkAdapter);



                    break;
                case "documentType":
                    documentAdapter = new DocumentAdapter(currentFiles, currentFiles, this, this);
                    rvImage.setEmptyView(llEmptyViewMain);
                    rvImage.setAdapter(documentAdapter);

                    break;
            }
        } else {
            updateEmptyState();
        }
    }


    /**
     * No shown files hides both check icons. Otherwise the outline icon appears and the bar
     * follows selectionMode.
     */
    public void updateEmptyState() {
        if (currentFiles.isEmpty()) {
            setCheckButtons(View.INVISIBLE, View.INVISIBLE);


        } else {
            showBottomBar();

        }
    }

    /**
     * First argument applies to the filled icon, second to the outline icon; both take View
     * visibility constants.
     */
    private void setCheckButtons(int checked, int unchecked) {
        ivCheckAll.setVisibility(checked);
        ivUnCheckAll.setVisibility(unchecked);
    }

    /**
     * Always resets to the outline icon, whatever the selection holds.
     */
    private void showBottomBar() {
        setCheckButtons(View.INVISIBLE, View.VISIBLE);
        if (selectionMode) {
            clBottomView.setVisibility(View.VISIBLE);
        } else {
            clBottomView.setVisibility(View.GONE);
        }
    }


    /**
     * subscribeOn(newThread) runs emitFolders and the folder query off the main thread, and
     * observeOn delivers the result to handleFolders on the main thread, where views may be
     * touched. In RxJava, where subscribeOn sits in the chain does not change which thread runs
     * the source.
     */
    private Disposable loadFolders(MediaFileUtils fileLoader) {
        return Observable.create(createFolderSource(fileLoader))
                .observeOn(uiScheduler.mainScheduler())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new DisposableObserver<List<ArchiveJob>>() {
                    @Override
                    public void onNext(List<ArchiveJob> archiveJobs) {
                        handleFolders(archiveJobs);

                    }

                    @Override
                    public void onError(Throwable e) {
                        StringOps.logMessage(logTag, "onError");

                    }

                    @Override
                    public void onComplete() {
                        // Reached both after a result and after a caught failure, because
                        // emitFolders calls onComplete in either case, so the progress bar is
                        // always hidden.
                        pbProgress.setVisibility(View.GONE);
                        StringOps.logMessage(logTag, "onComplete");

                    }
                });
    }

    /**
     * Each subscription runs emitFolders anew, so every loadFolders call queries again.
     */
    private ObservableOnSubscribe<ArrayList<ArchiveJob>> createFolderSource(MediaFileUtils fileLoader) {
        return emitter -> emitFolders(fileLoader, emitter);
    }

    private void emitFolders(final MediaFileUtils fileLoader, final ObservableEmitter<ArrayList<ArchiveJob>
            > emitter) {

        try {

            // Copying into a new ArrayList guarantees the emitted type is ArrayList, which
            // handleFolders casts to.
            ArrayList<ArchiveJob> folderList = new ArrayList<>();

            folderList.addAll(queryFolders(fileLoader));

            emitter.onNext(folderList);
            emitter.onComplete();

        } catch (Exception e) {
            StringOps.logMessage(logTag, "Exception ::: " + e.getMessage());
            e.printStackTrace();

            emitter.onComplete();
        }
    }

    private ArrayList<ArchiveJob> queryFolders(MediaFileUtils fileLoader) {
        // "allType" queries without a filter, passing null. Any other fileViewType passes the MIME
        // types from getFilterExtensions.
        if (fileViewType.equalsIgnoreCase("allType")) {
            // choice only links selectionType to a loader call. Example: "documentType" sets 3,
            // which calls getDocumentFolders.
            int choice = -1;
            switch (selectionType) {
                case "imageType":
                    choice = 0;
                    break;
                case "audioType":
                    choice = 1;
                    break;
                case "videoType":
                    choice = 2;
                    break;
                case "documentType":
                    choice = 3;
                    break;
                case "apkType":
                    choice = 4;
                    break;
            }
            switch (choice) {
                case 0:
                    return fileLoader.getImageFolders(this, "internal", null);
                case 1:
                    return fileLoader.getAudioFolders(this, "internal", null);
                case 2:
                    return fileLoader.getVideoFolders(this, "internal", null);
                case 3:
                    return fileLoader.getDocumentFolders("internal", this, null);
                case 4:
                    // The apk query takes no filter in either branch.
                    return fileLoader.getFileFolders("internal", this);
            }
            // An unmatched selectionType leaves choice at -1 and falls back to the image query.
            return fileLoader.getImageFolders(this, "internal", null);
        } else {
            int choice = -1;
            switch (selectionType) {
                case "imageType":
                    choice = 0;
                    break;
                case "audioType":
                    choice = 1;
                    break;
                case "videoType":
                    choice = 2;
                    break;
                case "documentType":
                    choice = 3;
                    break;
                case "apkType":
                    choice = 4;
                    break;
            }
            switch (choice) {
                case 0:
                    return fileLoader.getImageFolders(this, "internal", getFilterExtensions());
                case 1:
                    return fileLoader.getAudioFolders(this, "internal", getFilterExtensions());
                case 2:
                    return fileLoader.getVideoFolders(this, "internal", getFilterExtensions());
                case 3:
                    return fileLoader.getDocumentFolders("internal", this, getFilterExtensions());
                case 4:
                    return fileLoader.getFileFolders("internal", this);
            }
            return fileLoader.getImageFolders(this, "internal", getFilterExtensions());
        }
    }

    /**
     * Maps a sub-type to MIME types through AppUtils.getMimeType with its extension. Example:
     * "pdfType" calls getMimeType("pdf"). An unmatched sub-type returns null, which is the same
     * argument the unfiltered query passes.
     */
    private String[] getFilterExtensions() {
        switch (fileViewType) {
            case "textType":
                return AppUtils.getMimeType("txt");
            case "gifType":
                return AppUtils.getMimeType("gif");
            case "jpegType":
                return AppUtils.getMimeType("jpeg");
            case "pngType":
                return AppUtils.getMimeType("png");
            case "mp3Type":
                return AppUtils.getMimeType("mp3");
            case "mp4Type":
                return AppUtils.getMimeType("mp4");
            case "aviType":
                return AppUtils.getMimeType("avi");
            case "mkvType":
                return AppUtils.getMimeType("mkv");
            case "docType":
                return AppUtils.getMimeType("doc");
            case "xlsType":
                return AppUtils.getMimeType("xls");
            case "pptType":
                return AppUtils.getMimeType("ppt");
            case "pdfType":
                return AppUtils.getMimeType("pdf");
            case "oggType":
                return AppUtils.getMimeType("ogg");
            case "wavType":
                return AppUtils.getMimeType("wav");
            case "wmvType":
                return AppUtils.getMimeType("wmv");
        }
        return null;
    }

    /**
     * The cast requires an ArrayList, which emitFolders always emits. New folders replace the
     * previous allFolders, so a reload after a delete shows the current files.
     */
    private void handleFolders(List<ArchiveJob> archiveJobs) {
        folders = (ArrayList<ArchiveJob>) archiveJobs;
        // Refilling in place keeps the list object the folder adapters were built with.
        allFolders.clear();
        allFolders.addAll(folders);
        // When exactly one folder was loaded, setupFolderAdapter empties allFolders. The empty
        // branch below then runs, and folder 0 is never opened.
        setupFolderAdapter(selectionType);
        int type = -1;
        // Empty means there are no folders or folder 0 has no files, and a category-specific
        // message is set on the file list.
        if( allFolders.isEmpty()||allFolders.get(0).getFiles().isEmpty()){
            switch (selectionType) {
                case "imageType":
                    type = 0;
                    break;
                case "audioType":
                    type = 1;
                    break;
                case "videoType":
                    type = 2;
                    break;

                case "documentType":
                    type = 3;
                    break;
                case "apkType":
                    type = 4;
                    break;
            }
            // Nothing to select, so the select-all icon is hidden as in updateEmptyState.
            setCheckButtons(View.INVISIBLE, View.INVISIBLE);
            // An unmatched selectionType leaves type at -1, and no empty message is set.
            switch (type) {

                case 0:
                    rvImage.setEmptyData(getString(R.string.image_not_available),"",R.drawable.ic_data_not_found,false);
                    break;

                case 1:
                    rvImage.setEmptyData(getString(R.string.audio_not_available),"",R.drawable.ic_data_not_found,false);

                    break;
                case 2:
                    rvImage.setEmptyData(getString(R.string.videos_not_available),"",R.drawable.ic_data_not_found,false);

                    break;
                case 3:
                    rvImage.setEmptyData(getString(R.string.doc_not_available),"",R.drawable.ic_data_not_found,false);

                    break;
                case 4:
                    rvImage.setEmptyData(getString(R.string.apk_not_available),"",R.drawable.ic_data_not_found,false);
                    break;
            }
        }else{
            rvImageDirectory.setVisibility(View.VISIBLE);
            rvImage.setVisibility(View.VISIBLE);
            // Folder 0 opens by default and its files are shown.
            allFolders.get(0).setOpen(true);
            setCurrentFiles(allFolders.get(0).getFiles());
        }
        // Runs after any clearing above, so totalCount reflects the folders that remain.
        updateTotalCount();

    }

    private void setCurrentFiles(ArrayList<File> fileList) {
        currentFiles = fileList;

        // Example: three shown files all present in a selection of five gives the filled icon. An
        // empty selection always gives the outline icon, even when no files are shown.
        if (!selectedFiles.isEmpty() && selectedFiles.containsAll(currentFiles)) {
            setCheckButtons(View.VISIBLE, View.INVISIBLE);
        } else {
            setCheckButtons(View.INVISIBLE, View.VISIBLE);
        }
        // Passes the current fields to the file adapter so it redraws the new folder's files and
        // their selection state.
        updateAdapter();
    }

    private void updateAdapter() {
        // An unmatched selectionType updates no adapter.
        switch (selectionType) {
            case "videoType":
            case "imageType":

                mediaAdapter.updateMedia(currentFiles, selectedFiles, selectionMode);

                break;
            case "audioType":

                audioAdapter.updateData(currentFiles, selectedFiles, selectionMode);

                break;
            case "apkType":

                apkAdapter.updateData(currentFiles, selectedFiles, selectionMode);

                break;
            case "documentType":

                documentAdapter.updateData(currentFiles, selectedFiles, selectionMode);

                break;
        }
    }

    private void setupFolderAdapter(String selectionType) {
        rvImageDirectory.setVisibility(View.VISIBLE);
        if (allFolders.size() == 1) {
            allFolders.clear();
        }
        // The first call builds an adapter, and later calls refresh imageFolderAdapter only if it
        // exists. For audio, apk and document, imageFolderAdapter stays null, so every call builds
        // and sets a fresh AudioFolderAdapter.
        if (imageFolderAdapter == null) {
            // These checks read the field this.selectionType. The parameter is only handed to
            // ImageFolderAdapter.
            if (this.selectionType.equalsIgnoreCase("imageType") || this.selectionType.equalsIgnoreCase("videoType")) {
                imageFolderAdapter = new ImageFolderAdapter(allFolders, this, selectionType, this);
                rvImageDirectory.setAdapter(imageFolderAdapter);
            }
            if (this.selectionType.equalsIgnoreCase("apkType") || this.selectionType.equalsIgnoreCase("audioType") || this.selectionType.equalsIgnoreCase("documentType")) {
                audioFolderAdapter = new AudioFolderAdapter(allFolders, this, this);
                rvImageDirectory.setAdapter(audioFolderAdapter);
            }
        } else {
            imageFolderAdapter.updateFolders(allFolders);
        }

    }

    private void setupToolbar() {
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(title);
    }

    private void setTitleForType(String selectionType) {
        // choice only links the two switches in each branch. Example: "apkType" sets 2, which
        // selects the apk_text string.
        if (fileViewType.equalsIgnoreCase("allType")) {
            int choice = -1;
            switch (selectionType) {
                case "imageType":
                    choice = 0;
                    break;
                case "audioType":
                    choice = 4;
                    break;
                case "videoType":
                    choice = 1;
                    break;
                case "documentType":
                    choice = 3;
                    break;
                case "apkType":
                    choice = 2;
                    break;
            }
            switch (choice) {
                case 0:
                    title = getString(R.string.image_text);
                    break;
                case 1:
                    title = getString(R.string.video_text);
                    break;
                case 2:
                    title = getString(R.string.apk_text);
                    break;
                case 3:
                    title = getString(R.string.document_text);
                    break;
                case 4:
                    title = getString(R.string.audio_text);
                    break;
            }
        } else {
            // Sub-types get fixed English labels, and "docType" gives "Document". Example:
            // "wmvType" sets 14, which selects "WMV".
            int choice = -1;
            switch (fileViewType) {
                case "textType":
                    choice = 12;
                    break;
                case "gifType":
                    choice = 2;
                    break;
                case "jpegType":
                    choice = 3;
                    break;
                case "pngType":
                    choice = 9;
                    break;
                case "mp3Type":
                    choice = 4;
                    break;
                case "mp4Type":
                    choice = 5;
                    break;
                case "aviType":
                    choice = 6;
                    break;
                case "mkvType":
                    choice = 0;
                    break;
                case "docType":
                    choice = 1;
                    break;
                case "xlsType":
                    choice = 13;
                    break;
                case "pptType":
                    choice = 10;
                    break;
                case "pdfType":
                    choice = 8;
                    break;
                case "oggType":
                    choice = 7;
                    break;
                case "wavType":
                    choice = 11;
                    break;
                case "wmvType":
                    choice = 14;
                    break;
            }
            switch (choice) {
                case 0:
                    title = "MKV";
                    break;
                case 1:
                    title = "Document";
                    break;
                case 2:
                    title = "GIF";
                    break;
                case 3:
                    title = "JPEG";
                    break;
                case 4:
                    title = "MP3";
                    break;
                case 5:
                    title = "MP4";
                    break;
                case 6:
                    title = "AVI";
                    break;
                case 7:
                    title = "OGG";
                    break;
                case 8:
                    title = "PDF";
                    break;
                case 9:
                    title = "PNG";
                    break;
                case 10:
                    title = "PPT";
                    break;
                case 11:
                    title = "WAV";
                    break;
                case 12:
                    title = "TEXT";
                    break;
                case 13:
                    title = "XLS";
                    break;
                case 14:
                    title = "WMV";
                    break;
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDelete, R.id.ivCheckAll, R.id.ivUnCheckAll, R.id.tvCompress, R.id.ivNext})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ivBack:
                onBackPressed();
                break;

            // The filled icon shows that all files are selected, so tapping it clears the
            // selection. loadDeselectAllFiles removes the shown files from selectedFiles and
            // finishes in onDeselectAllDone.
            case R.id.ivCheckAll:
                // Runs before the posted clear, so the check flag on folder 0 reflects the
                // selection as it was before the tap.
                updateAllCheckState();

                updateBottomVisibility();
                pbProgress.setVisibility(View.VISIBLE);
                disposables.add(loadDeselectAllFiles());

                break;

            // The outline icon shows that not all files are selected, so tapping it selects them.
            // loadSelectAllFiles merges the shown files into selectedFiles and finishes in
            // onSelectAllDone.
            case R.id.ivUnCheckAll:

                selectionMode = true;
                updateAllCheckState();
                clBottomView.setVisibility(View.VISIBLE);

                pbProgress.setVisibility(View.VISIBLE);
                disposables.add(loadSelectAllFiles());

                break;


            case R.id.ivDelete:
                // Delete needs selection mode and at least one selected file; otherwise a toast
                // asks the user to start a selection.
                if (!selectionMode || selectedFiles.isEmpty()) {
                    showToast(getString(R.string.start_selection_msg), true);
                } else {
                    // Deletion starts only through the dialog's confirm action, which calls
                    // onDeleteConfirmed.
                    DialogUtils.showDeleteDialog(this, getString(R.string.delete_record), getString(R.string.delete_file), getString(R.string.delete), this::onDeleteConfirmed);
                }
                break;



            // Both the next icon and the compress label open the compress screen with the current
            // selection.
            case R.id.ivNext:
            case R.id.tvCompress:
                openCompressScreen();
                break;
        }
    }

    /**
     * The view from the dialog is ignored.
     */
    private void onDeleteConfirmed(View view) {
        processSelection();
    }

    /**
     * Bar visibility follows selectedFiles. The check flag on folder 0 is then recomputed.
     */
    private void updateBottomVisibility() {
        if (selectedFiles.isEmpty()) {
            clBottomView.setVisibility(View.GONE);
        } else {
            clBottomView.setVisibility(View.VISIBLE);
        }
        updateAllCheckState();
    }

    /**
     * Needs allFolders to have at least one entry, since folder 0 is read. Compares the whole
     * selection, from any folder, with folder 0's count. Example: totalCount 12 and 12 selected
     * files marks folder 0 checked.
     */
    private void updateAllCheckState() {
        if (selectedFiles.size() == totalCount) {
            allFolders.get(0).setChecked(true);
        } else {
            allFolders.get(0).setChecked(false);
        }

    }





    /**
     * Builds two path lists for FileCompressActivity. Under "allType", checked folders can go as
     * whole folders and their files are left out of the file list. For other sub-types, only files
     * are sent.
     */
    private void openCompressScreen() {
        Intent intent = new Intent(this, FileCompressActivity.class);
        ArrayList<String> selectedFoldersPath = new ArrayList<>();
        ArrayList<String> selectedFilesPath = new ArrayList<>();

        if (fileViewType.equalsIgnoreCase("allType")) {
            if (!allFolders.isEmpty()) {

                // Checked folders whose every file is listed are passed on as whole folders
                for (int i = 1; i < allFolders.size(); i++) {
                    if (allFolders.get(i).isChecked()) {
                        // The folder's directory is taken as the parent of its cover file.
                        String parentPath = AppUtils.getParentPath(allFolders.get(i).getCoverPath());
                        File parentFile = new File(parentPath);
                        // listFiles counts every entry of the directory, including subfolders and
                        // files of other kinds. Example: a checked folder listing 3 files in a
                        // directory with 3 entries sends the folder path. With 4 entries the
                        // folder path is not sent, and its selected files go individually below.
                        if(allFolders.get(i).getFiles().size()==parentFile.listFiles().length){
                            selectedFoldersPath.add(parentPath);

                        }

                    }
                }
            }

            if (!selectedFiles.isEmpty()) {
                // Files inside an already passed folder are left out
                for (int i = 0; i < selectedFiles.size(); i++) {
                    String parentFilePath = AppUtils.getParentPath(selectedFiles.get(i).getAbsolutePath());
                    boolean isFileFound = false;
                    for (int j = 0; j < selectedFoldersPath.size(); j++) {
                        // Paths are compared as absolute paths, ignoring case.
                        if (new File(selectedFoldersPath.get(j)).getAbsolutePath().equalsIgnoreCase(parentFilePath)) {
                            isFileFound = true;
                        }
                    }
                    if (!isFileFound) {
                        selectedFilesPath.add(selectedFiles.get(i).getAbsolutePath());
                    }


                }
            }


        } else {
            // Each selected file goes by its absolute path; no folder paths are sent.
            if (!selectedFiles.isEmpty()) {
                for (File file : selectedFiles) {
                    selectedFilesPath.add(file.getAbsoluteFile().toString());
                }
            }
        }
        intent.putStringArrayListExtra("selected_folders_path", selectedFoldersPath);
        intent.putStringArrayListExtra("selected_files_path", selectedFilesPath);
        intent.putExtra("fileViewType", fileViewType);
        intent.putExtra("fileCompressionType", compressionType);
        // Passes both path lists along with the sub-type and compression type read at startup.
        launchActivity(intent);
    }

    /**
     * Returns early when the open folder shows no files, even if selectedFiles holds files from
     * other folders.
     */
    public void processSelection() {
        if (currentFiles.isEmpty()) {
            return;
        }
        if (!selectionType.equalsIgnoreCase("internal")) {
            // Deletes every file in selectedFiles through FileHelper, passing this activity as
            // context.
            fileSelectionHelper.deleteFiles(selectedFiles, this);
        } else {
            fileSelectionHelper.deleteFiles(selectedFiles, this);

        }
        // Selection state is reset first, then the folders are reloaded so handleFolders replaces
        // allFolders with what remains on disk.
        refreshFiles();
        disposables.add(loadFolders(fileLoader));
    }


    public void refreshFiles() {
        if (!currentFiles.isEmpty()) {
            // clearList receives both the shown files and the selection.
            fileSelectionHelper.clearList(currentFiles, selectedFiles);
            selectedCount = 0;
            selectionMode = false;
            // selectionMode was just set to false, so this always takes the showBottomBar path,
            // which hides the bar.
            updateSelectionUi();
            updateAdapter();
        } else {
            updateEmptyState();
        }
    }


    private void updateSelectionUi() {
        if (currentFiles.isEmpty()) {
            return;
        }

        // In selection mode the first call is always overwritten. More than one shown file gives
        // the outline icon, and exactly one gives the filled icon.
        if (selectionMode) {
            setCheckButtons(View.VISIBLE, View.GONE);
            if (currentFiles.size() > 1) {

                setCheckButtons(View.GONE, View.VISIBLE);
            } else {

                setCheckButtons(View.VISIBLE, View.GONE);
            }

        } else {
            showBottomBar();
        }
    }

    /**
     * Clears the shown files from the selection on the main thread, where the adapters read it.
     * The emitted list is ignored, and onDeselectAllDone reads the fields directly.
     */
    private Disposable loadDeselectAllFiles() {
        return Observable.create(createDeselectSource())
                .observeOn(uiScheduler.mainScheduler())
                .subscribeOn(uiScheduler.mainScheduler())
                .subscribeWith(new DisposableObserver<List<File>>() {
                    @Override
                    public void onNext(List<File> fileList) {
                        onDeselectAllDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StringOps.logMessage(logTag, "onError");

                    }

                    @Override
                    public void onComplete() {
                        StringOps.logMessage(logTag, "onComplete");

                    }
                });
    }

    /**
     * Adds all shown files to the selection on the main thread, where the adapters read it, then
     * onSelectAllDone refreshes the UI from the fields.
     */
    private Disposable loadSelectAllFiles() {
        return Observable.create(createSelectSource())
                .observeOn(uiScheduler.mainScheduler())
                .subscribeOn(uiScheduler.mainScheduler())
                .subscribeWith(new DisposableObserver<List<File>>() {
                    @Override
                    public void onNext(List<File> fileList) {
                        onSelectAllDone();
                    }

                    @Override
                    public void onError(Throwable e) {
                        StringOps.logMessage(logTag, "onError");

                    }

                    @Override
                    public void onComplete() {
                        StringOps.logMessage(logTag, "onComplete");

                    }
                });
    }

    private ObservableOnSubscribe<ArrayList<File>> createDeselectSource() {
        return emitter -> deselectShownFiles(emitter);
    }

    private ObservableOnSubscribe<ArrayList<File>> createSelectSource() {
        return emitter -> fillSelection(emitter);
    }

    private void deselectShownFiles(final ObservableEmitter<ArrayList<File>> emitter) {
        try {
            AppUtils.subtractFiles(currentFiles, selectedFiles);
            // Emits the selection, which the observer ignores.
            emitter.onNext(selectedFiles);
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure nothing is emitted, so onDeselectAllDone does not run and the progress
            // bar stays visible.
            emitter.onComplete();
        }
    }

    private void fillSelection(final ObservableEmitter<ArrayList<File>> emitter) {
        try {

            // mergeFiles receives the shown files and the selection.
            AppUtils.mergeFiles(currentFiles, selectedFiles);
            emitter.onNext(currentFiles);
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onComplete();
        }
    }



    /**
     * Shows the filled icon and checks the open folder. With the "All" folder open, every folder
     * is checked. selectedCount is then resynced to the selection size, and an empty selection,
     * for example after select-all in an empty folder, hides the bar.
     */
    private void onSelectAllDone() {
        setCheckButtons(View.VISIBLE, View.INVISIBLE);
        updateAdapter();
        setOpenFolderChecked(true);
        for (ArchiveJob folder : allFolders) {
            if (folder.isOpen() && folder.getFolderName().equalsIgnoreCase("All")) {
                for (int i = 0; i < allFolders.size(); i++) {
                    allFolders.get(i).setChecked(true);
                }
            }

        }

        notifyAdapterChanged();
        selectedCount = selectedFiles.size();
        if (selectedCount == 0) {
            clBottomView.setVisibility(View.GONE);
        }
        pbProgress.setVisibility(View.GONE);
    }

    /**
     * selectedCount is reset only when the open folder is named "All". Elsewhere it keeps its old
     * value, so selection mode ends here only if it was already 0. updateBottomVisibility still
     * hides the bar whenever selectedFiles is empty.
     */
    private void onDeselectAllDone() {
        pbProgress.setVisibility(View.GONE);

        setCheckButtons(View.INVISIBLE, View.VISIBLE);
        setOpenFolderChecked(false);
        for (ArchiveJob folder : allFolders) {
            if (folder.isOpen() && folder.getFolderName().equalsIgnoreCase("All")) {
                selectedCount = 0;
                for (int i = 0; i < allFolders.size(); i++) {
                    allFolders.get(i).setChecked(false);


                }
            }

        }


        if (selectedCount == 0) {
            selectionMode = false;
            clBottomView.setVisibility(View.GONE);
        }

        notifyAdapterChanged();
        updateAdapter();

        updateBottomVisibility();
    }


    /**
     * index is a position in currentFiles. A file is added if absent and removed if present, and
     * selectedCount follows each step. count then holds how many shown files are selected.
     */
    private void toggleFileSelection(int index) {
        if (!(selectedFiles.contains(currentFiles.get(index)))) {
            selectedFiles.add(currentFiles.get(index));
            selectedCount++;
        } else {
            selectedFiles.remove(currentFiles.get(index));
            selectedCount--;
            if (selectedCount == 0) {
                selectionMode = false;
                clBottomView.setVisibility(View.GONE);
            }
        }
        int count = 0;
        for (int i = 0; i < currentFiles.size(); i++) {
            if (selectedFiles.contains(currentFiles.get(i))) {
                count++;
            }
        }


        // With the "All" folder open, sync the check state of the file's own folder
        for (ArchiveJob folder : allFolders) {
            if (folder.isOpen() && folder.getFolderName().equalsIgnoreCase("All")) {
                // The folder is found by matching the file's parent directory name against
                // getFolderName, ignoring case. Two directories with the same name but different
                // locations both match.
                String parentFolderName = currentFiles.get(index).getParentFile().getName();
                for (int i = 0; i < allFolders.size(); i++) {
                    if (parentFolderName.equalsIgnoreCase(allFolders.get(i).getFolderName())) {
                        int selectedInFolder = 0;
                        for (File file : allFolders.get(i).getFiles()) {
                            if (selectedFiles.contains(file)) {
                                selectedInFolder++;
                            }
                        }

                        // A folder is checked when all its files are selected and unchecked when
                        // exactly one is missing. Example, folder of 5: 5 selected checks it, 4
                        // unchecks it, and 3 leaves the flag as it is. Because each tap changes
                        // the count by one, leaving a full folder always passes through 4.
                        if (selectedInFolder == allFolders.get(i).getFiles().size()) {
                            allFolders.get(i).setChecked(true);
                            notifyAdapterChanged();
                        } else if (selectedInFolder == allFolders.get(i).getFiles().size() - 1) {
                            allFolders.get(i).setChecked(false);
                            notifyAdapterChanged();
                        }
                    }


                }
            }
        }

        // Same rule for the icons and the open folder: all shown files selected gives the filled
        // icon, and one short gives the outline. Counts further below keep the icons as set at the
        // size-1 step.
        if (currentFiles.size() == count) {
            ivUnCheckAll.setVisibility(View.INVISIBLE);
            ivCheckAll.setVisibility(View.VISIBLE);
            setOpenFolderChecked(true);
        } else {
            if (count == currentFiles.size() - 1) {
                ivUnCheckAll.setVisibility(View.VISIBLE);
                ivCheckAll.setVisibility(View.INVISIBLE);
                setOpenFolderChecked(false);

            }
        }
        notifyAdapterChanged();
        updateAdapter();
        updateBottomVisibility();
    }

    /**
     * Applies to every folder marked open; onFolderSelected leaves only one so marked.
     */
    private void setOpenFolderChecked(boolean checked) {
        for (ArchiveJob folder : allFolders) {
            if (folder.isOpen()) {
                folder.setChecked(checked);
            }
        }
    }

    /**
     * Redraws the whole folder list with the adapter built for this type. An unmatched type
     * redraws nothing.
     */
    private void notifyAdapterChanged() {
        switch (selectionType) {
            case "imageType":
            case "videoType":

                imageFolderAdapter.notifyDataSetChanged();

                break;

            case "audioType":
            case "apkType":
            case "documentType":

                audioFolderAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Reached only outside selection mode. Turns the mode on and shows the bar, then syncs folder
     * flags and icons by the same rules as toggleFileSelection.
     */
    private void selectFile(int index) {
        selectionMode = true;
        clBottomView.setVisibility(View.VISIBLE);
        // Adds without a contains check, unlike toggleFileSelection.
        selectedFiles.add(currentFiles.get(index));
        selectedCount++;
        int count = 0;
        for (int i = 0; i < currentFiles.size(); i++) {
            if (selectedFiles.contains(currentFiles.get(i))) {
                count++;
            }
        }


        for (ArchiveJob folder : allFolders) {
            if (folder.isOpen() && folder.getFolderName().equalsIgnoreCase("All")) {
                String parentFolderName = currentFiles.get(index).getParentFile().getName();
                for (int i = 0; i < allFolders.size(); i++) {
                    if (parentFolderName.equalsIgnoreCase(allFolders.get(i).getFolderName())) {
                        int selectedInFolder = 0;
                        for (File file : allFolders.get(i).getFiles()) {
                            if (selectedFiles.contains(file)) {
                                selectedInFolder++;
                            }
                        }

                        if (selectedInFolder == allFolders.get(i).getFiles().size()) {
                            allFolders.get(i).setChecked(true);
                            notifyAdapterChanged();
                        } else if (selectedInFolder == allFolders.get(i).getFiles().size() - 1) {
                            allFolders.get(i).setChecked(false);
                            notifyAdapterChanged();
                        }
                    }


                }
            }
        }

        if (currentFiles.size() == count) {
            ivUnCheckAll.setVisibility(View.INVISIBLE);
            ivCheckAll.setVisibility(View.VISIBLE);
            setOpenFolderChecked(true);
        } else {
            if (count == currentFiles.size() - 1) {
                ivUnCheckAll.setVisibility(View.VISIBLE);
                ivCheckAll.setVisibility(View.INVISIBLE);
                setOpenFolderChecked(false);

            }
        }
        notifyAdapterChanged();
        updateAdapter();
        updateBottomVisibility();

    }

    @Override
    public void onFolderSelected(int position) {

        // isOpen marks the folder whose files are on screen. After this loop, only the tapped
        // folder at this position in allFolders has it.
        for (ArchiveJob folder : allFolders) {
            folder.setOpen(false);
        }
        // position must be a valid index into allFolders; the folder adapters list that same list
        // in that order.
        allFolders.get(position).setOpen(true);
        notifyAdapterChanged();
        // setCurrentFiles chooses the check icon from the selection and pushes the folder's files
        // to the file adapter.
        setCurrentFiles(allFolders.get(position).getFiles());

    }

    @Override
    public void onFileClick(int position, String path) {
        // Outside selection mode a tap opens the file by category. In selection mode it toggles
        // the file instead.
        if (!selectionMode) {
            switch (selectionType) {
                case "imageType":
                    openImagePreview(path);
                    break;
                case "apkType":
                    fileOpener.installApkFile(this, path);
                    break;
                case "audioType":
                    fileOpener.openAudioFile(this, path);
                    break;
                case "documentType":
                    fileOpener.openDocumentFile(this, path);
                    break;
                case "videoType":
                    fileOpener.openVideoFile(this, path);
                    break;

            }

        } else {
            toggleFileSelection(position);
        }
    }

    private void openImagePreview(String path) {
        // Appends every shown file to the static AppConstants.selectedFiles before the preview
        // starts. The intent carries only an index into that order and the type.
        AppConstants.selectedFiles.addAll(currentFiles);
        Intent intent = new Intent(this, ImagePreviewScreen.class);
        intent.putExtra("position", indexOfPath(currentFiles, path));
        intent.putExtra("type", "imageType");
        startActivityForResult(intent, 10);
    }

    /**
     * Returns the first index whose absolute path matches, ignoring case. Example: a match at the
     * third file returns 2. No match returns 0, the same as a match at the first file.
     */
    public static int indexOfPath(ArrayList<File> mediaItemList, String path) {
        int index = 0;
        for (int i = 0; i < mediaItemList.size(); i++) {
            if (mediaItemList.get(i).getAbsolutePath().equalsIgnoreCase(path)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Hands this activity to the base class as its completion listener, so onComplete here reloads
     * the ads.
     */
    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }

    @Override
    public void onFileLongClick(int position, String path) {
        if (!selectionMode) {
            // Above KitKat, a stored SD card path without a stored tree URI routes to
            // onStorageUnavailable. Every other case starts selection with this file.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (TextUtils.isEmpty(prefs.getValue("treeUri", ""))) {
                    if (!TextUtils.isEmpty(prefs.getValue("sdcardPath", ""))) {
                        onStorageUnavailable();
                    } else {
                        selectFile(position);
                    }
                } else {
                    selectFile(position);
                }
            } else {
                selectFile(position);
            }
        } else {
            toggleFileSelection(position);
        }
    }

    private void onStorageUnavailable() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing again after onBackPressed has no further effect, since a disposed
        // CompositeDisposable stays disposed.
        disposables.dispose();
    }

    @Override
    public void onBackPressed() {
        // Disposing before leaving stops a pending folder load or select pass from touching this
        // screen's views.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onBackPressed();
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            // Only runs when ads have not been removed. If canShowInterstitial is true and
            // shouldShowAds is true, it becomes false. If canShowInterstitial is false, it becomes
            // true. If shouldShowAds is false, it is always true.
            AppConstants.canShowInterstitial = !AppConstants.canShowInterstitial || !AdsHelper.showInterstitialAd(this);
        }


    }

    @Override
    public void onFilterEmpty() {

    }

    @Override
    public void onComplete() {
        // Reloads both the banner and the interstitial on each completion callback.
        setupAds();
    }

    /**
     * Loads the banner into rlAds and prepares an interstitial. initialize calls this before
     * anything else.
     */
    private void setupAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }



}
