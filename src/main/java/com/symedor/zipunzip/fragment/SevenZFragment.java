/*
 * Lists 7z-tab archive entries with the same selection counting as the RAR tab, but extracts
 * archives itself. Each selected archive gets its own uniquely named output folder. A p7zip
 * command string is then queued on a single background thread. A shared progress dialog is shown
 * while jobs are queued, and a toast reports each result on the UI thread. onCreateView sets the
 * adapter, activity, executor and static instance, so the other methods rely on it having run.
 */
package com.symedor.zipunzip.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.activities.MyWorkActivity;
import com.symedor.zipunzip.adapter.MyFileAdapter;
import com.symedor.zipunzip.command.SevenZipCommand;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.FileUtils;
import com.symedor.zipunzip.utils.strings.StringOps;
import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SevenZFragment extends Fragment implements MyFileAdapter.FileActionListener {

    private Context context;
    private MyFileAdapter adapter;
    private ExecutorService executor;
    private MyWorkActivity activity;
    private static SevenZFragment instance;
    private ArrayList<ZipPath> items;
    private int selectedCount = 0;
    /**
     * Built on first use and reused by every queued extraction.
     */
    private ProgressDialog progressDialog;
    /**
     * The last toast is kept so that a new result cancels any message still on screen.
     */
    private Toast toast;
    private Unbinder unbinder;
    private SearchView searchView;

    public SevenZFragment(ArrayList<ZipPath> items) {
        this.items = items;
    }

    public static synchronized SevenZFragment getInstance() {
        return instance;
    }

    @BindView(R.id.rvZip)
    CustomRecyclerView rvZip;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_zip, viewGroup, false);
        context = getActivity();
        instance = this;
        unbinder = ButterKnife.bind(this, v);
        // A new single-thread executor is made each time the view is created (onDestroyView shuts
        // it down once its jobs are done), so queued extractions run one after another in
        // submission order.
        executor = Executors.newSingleThreadExecutor();
        activity = (MyWorkActivity) getActivity();
        if (items != null) {
            Collections.sort(items, AppUtils.sortByDate);

            adapter = new MyFileAdapter(context, items, this);
            if (rvZip != null) {
                rvZip.setAdapter(adapter);
                rvZip.setEmptyView(llEmptyViewMain);

                rvZip.setEmptyData(context.getString(R.string.seven_z_file_not_found),
                        "", R.drawable.ic_empty_7z, false);
            }
        }
        searchView = activity.findViewById(R.id.svSearch);
        searchView.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After shutdown the executor rejects new submissions until onCreateView creates a fresh
        // one.
        executor.shutdown();
    }

    /**
     * Unlike the RAR tab's version, this runs on the caller's thread, so it belongs on the main
     * thread, where adapter updates are made.
     */
    public void deselectAll() {
        if (adapter != null) {
            adapter.clearSelection();
            selectedCount = 0;
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
        } else {
            StringOps.logMessage("Seven z Fragment","deselectAllItem : null Adapter");
        }

    }

    public void shareSelected() {
        if (adapter != null)
            adapter.shareSelected();
    }

    @Override
    public void onItemSelected(ZipPath item, int position) {
        DialogUtils.showFileInfoDialog(context, item.getZipFilepath());
    }

    /**
     * Same toggle and count rules as the RAR tab. For example, with 4 entries and none selected,
     * one click gives a count of 1 and shows the bottom bar. Reaching 3 selected gives 3 == 4 - 1,
     * which shows the uncheck-all button.
     */
    @Override
    public void onItemClicked(ZipPath file, int index) {

        if (file.isSelectedFile()) {
            file.setSelectedFile(false);
            selectedCount--;
            if (selectedCount == 0 || selectedCount < 0) {
                selectedCount = 0;
                adapter.selectionMode = false;
                adapter.clearSelection();
                activity.hideBottomView();
                activity.resetSelection();
            }
        } else {
            file.setSelectedFile(true);
            selectedCount++;
            if (selectedCount == adapter.getItemCount()) {
                activity.enterSelectionMode();
            }
            activity.showBottomView();

        }

        if (selectedCount == adapter.getItemCount()) {
            activity.enterSelectionMode();
        } else if (selectedCount == items.size() - 1) {
            activity.showUnCheckAllButton();
        }
        adapter.notifyDataSetChanged();

    }


    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
            selectedCount = adapter.getItemCount();
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
        } else {
            StringOps.logMessage("7z Fragment","selectAllItem : null Adapter");
        }

    }

    public void deleteSelected() {
        adapter.deleteSelected();
    }

    /**
     * Counts over the full items list rather than the adapter's current view, so this is true only
     * for two or more selected entries.
     */
    public boolean hasMultipleSelected() {
        int count = 0;
        for (ZipPath item : items) {
            if (item.isSelectedFile()) {
                count++;
            }
        }

        return count > 1;
    }

    /**
     * Each selected archive is queued separately, so several archives extract one after another,
     * each into its own folder under path named from the archive's file name.
     */
    public void extractSelected(String path) {
        for (ZipPath item : items) {
            if (item.isSelectedFile()) {
                String archivePath = item.getZipFilepath();
                File file = new File(FileUtils.createUniqueDirectory(path,getFolderName(item.getZipFilepath())));
                // mkdir creates only the final directory, so the parent path must already exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                runExtraction(SevenZipCommand.extractCommand(archivePath, file.getAbsolutePath()),file.getAbsolutePath());
            }
        }
    }

    /**
     * Strips the last extension unless the name starts with its first dot. For example,
     * "photos.tar.7z" becomes "photos.tar", while ".hidden" (first dot at index 0) and "readme"
     * (no dot) are returned whole.
     */
    private String getFolderName(String path){
        File file = new File(path);
        return file.getName().indexOf(".")>0?file.getName().substring(0,file.getName().lastIndexOf(".")):file.getName();
    }
    /**
     * The progress dialog is shown on the calling thread before the job is queued. Selection is
     * reset as soon as the job is submitted, not when it finishes.
     */
    private void runExtraction(String command,String outputPath) {
        showProgress();
        executor.submit(() -> {
            extractArchive(command,outputPath);
        });
        activity.resetSelection();
    }

    /**
     * Runs on the executor thread. executeCommand blocks until the command returns, and the toast
     * is then posted to the UI thread; any exit code but 0 is told as a failure.
     */
    private void extractArchive(String command, String outputPath) {
        int result = P7ZipApi.executeCommand(command);
        hideProgress();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // An exit code of 0 produces the success text followed by a newline and the output
                // folder; any other code produces the extract alert text.
                String msg = result != 0 ? context.getString(R.string.alert_extract_zip)
                        : context.getString(R.string.seven_z_extract_success_msg).concat("\n").concat(outputPath);
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }


    private void showProgress() {
        // Making the dialog non-cancelable keeps the back key from dismissing it while extraction
        // runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.extract);
            progressDialog.setMessage(getText(R.string.plz_wait_msg));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void showEmptyView() {
        rvZip.setEmptyData(getString(R.string.seven_z_file_not_found),
                "", R.drawable.ic_empty_7z, false);
    }

    public void filterItems(String filter) {
        if (rvZip != null)
            rvZip.stopScroll();
        // Null or empty text restores the full list; other text is filtered asynchronously through
        // the adapter's Filter.
        if (TextUtils.isEmpty(filter)) {
            adapter.updateFiles(items);
        } else {
            adapter.getFilter().filter(filter);
        }
    }

    @Override
    public void onEmptyList() {
        if (rvZip != null) {
            rvZip.setEmptyData(getString(R.string.seven_z_file_not_found),
                    "", R.drawable.ic_empty_7z, false);
        }
    }
}
