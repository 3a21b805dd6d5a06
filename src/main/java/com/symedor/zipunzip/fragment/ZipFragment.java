/*
 * Shows a date-sorted list of ZipPath entries in a recycler view and tracks which ones are
 * selected, so the hosting MyWorkActivity can show its bottom bar and selection controls. Clicks,
 * long presses and empty-list events come in from MyFileAdapter through the FileActionListener
 * callbacks. The activity drives selectAll, deselectAll, deleteSelected, shareSelected,
 * filterItems and extractSelected. The fragment's selectedCount and the adapter's selection must
 * change together, so each method that clears or fills the adapter's selection also resets the
 * count. Each onCreateView stores the fragment in the static instance, and getInstance returns
 * null until the first view is created.
 */
package com.symedor.zipunzip.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.activities.MyWorkActivity;
import com.symedor.zipunzip.adapter.MyFileAdapter;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.lingala.zip4j.exception.ZipException;

public class ZipFragment extends Fragment implements MyFileAdapter.FileActionListener {
    /**
     * Set by extractSelected to the most recent target folder.
     */
    public File destinationDir;
    @BindView(R.id.rvZip)
    CustomRecyclerView rvZip;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * Count of selected entries, kept in step with the adapter by onItemClicked, selectAll and
     * deselectAll.
     */
    private int selectedCount = 0;
    private ProgressDialog progressDialog;
    private ZipUnZipDatabase database;
    private ArrayList<ZipPath> files;
    private Context context;
    private MyFileAdapter adapter;
    private static ZipFragment instance;
    private Unbinder unbinder;
    private MyWorkActivity activity;
    private SearchView searchView;

    /**
     * Keeps the caller's list itself, and the adapter gets the same list, so the sort in
     * onCreateView reorders the caller's list too.
     */
    public ZipFragment(ArrayList<ZipPath> files) {
        this.files = files;
    }

    public static synchronized ZipFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zip, container, false);
        context = getActivity();
        instance = this;
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host to be a MyWorkActivity, and a different host throws
        // ClassCastException.
        activity = (MyWorkActivity) getActivity();
        database = ZipUnZipDatabase.getInstance(context);
        // With a null list no adapter is created, so shareSelected and filterItems depend
        // on a list having been given.
        if (files != null) {
            // Sorts in place with AppUtils.sortByDate before the adapter is built, so the adapter
            // shows entries in date order.
            Collections.sort(files, AppUtils.sortByDate);
            adapter = new MyFileAdapter(context, files, this);
            if (rvZip != null) {
                rvZip.setAdapter(adapter);
                rvZip.setEmptyView(llEmptyViewMain);
                rvZip.setEmptyData(context.getString(R.string.zip_file_not_found), "", R.drawable.ic_empty_zip, false);
            }
        }
        // The search box belongs to the activity's layout and is made visible while this list is
        // shown.
        searchView = activity.findViewById(R.id.svSearch);
        searchView.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.plz_wait_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        return view;
    }

    /**
     * Leaves selection mode and zeroes the count; the refresh is posted to the UI thread so the
     * method can be called from any thread.
     */
    public void deselectAll() {
        if (adapter != null) {
            adapter.clearSelection();
            selectedCount = 0;
            adapter.selectionMode = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void deleteSelected() {
        if (adapter != null) {
            adapter.deleteSelected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rvZip and llEmptyViewMain, which is why other methods check rvZip for null; a
        // second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(ZipPath zipPath, int pos) {
        DialogUtils.showFileInfoDialog(context, zipPath.getZipFilepath());
    }

    @Override
    public void onItemClicked(final ZipPath zipPath, int pos) {
        // Toggles the clicked entry. With 3 entries, the first click gives count 1 and shows the
        // bottom view, the second gives 2, which equals size minus 1 and shows the uncheck-all
        // button, and the third gives 3 and enters selection mode.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zipPath.isSelectedFile()) {
                    zipPath.setSelectedFile(false);
                    selectedCount--;
                    // Clamps a negative count to zero, and dropping to zero leaves selection mode
                    // in both the adapter and the activity.
                    if (selectedCount == 0 || selectedCount < 0) {
                        selectedCount = 0;
                        adapter.selectionMode = false;
                        adapter.clearSelection();
                        activity.hideBottomView();
                        activity.resetSelection();
                    }
                } else {
                    zipPath.setSelectedFile(true);
                    selectedCount++;
                    if (selectedCount == adapter.getItemCount()) {
                        activity.enterSelectionMode();
                    }
                    activity.showBottomView();
                }
                if (selectedCount == adapter.getItemCount()) {
                    activity.enterSelectionMode();
                } else if (selectedCount == files.size() - 1) {
                    activity.showUnCheckAllButton();
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
            // The count is taken from the adapter's item count, which can differ from files.size()
            // while a filter is applied.
            selectedCount = adapter.getItemCount();
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    public void shareSelected() {
        // Requires the adapter that onCreateView creates only when a list was given.
        adapter.shareSelected();
    }

    /**
     * Keeps the target as destinationDir, then counts the selected archives for which isEncrypted() is true.
     * Archives that throw ZipException are logged and left out of the count.
     */
    public void extractSelected(final String destPath) {
        destinationDir = new File(destPath);
        int passwordFileCount = 0;
        for (ZipPath item : files) {
            if (item.isSelectedFile()) {
                try {
                    // Opens each selected archive with zip4j only to read its encryption flag.
                    net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(item.getZipFilepath());
                    if (zipFile.isEncrypted())
                        passwordFileCount++;
                } catch (ZipException e) {
                    e.printStackTrace();
                }
            }
        }
        // One or more encrypted archives means extraction waits for the dialog's click; otherwise
        // the whole files list goes straight to the activity.
        if (passwordFileCount >= 1) {
            DialogUtils.showFileExtractDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExtractConfirmed(destPath, v);
                }
            });
        } else
            activity.extractZipFiles(destPath, files);

    }

    /**
     * Runs from the dialog's click listener and hands the full list to the activity, as the
     * unencrypted path does.
     */
    private void onExtractConfirmed(String destPath, View v) {
        activity.extractZipFiles(destPath, files);
    }

    @Override
    public void onEmptyList() {
        // The adapter calls this when its list becomes empty, and the check skips the update once
        // the view is unbound.
        if (rvZip != null)
            rvZip.setEmptyData(getString(R.string.zip_file_not_found), "", R.drawable.ic_empty_zip, false);
    }

    public void showEmptyView() {
        rvZip.setEmptyData(getString(R.string.zip_file_not_found), "", R.drawable.ic_empty_zip, false);
    }

    public void filterItems(String query) {
        // Stops any fling so the list is not scrolling while its data is swapped.
        if (rvZip != null) rvZip.stopScroll();
        if (TextUtils.isEmpty(query)) {
            // An empty or null query restores the full list; any other text goes through the
            // adapter's Filter, which publishes its results asynchronously.
            adapter.updateFiles(files);
        } else {
            adapter.getFilter().filter(query);
        }
    }
}
