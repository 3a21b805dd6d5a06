/*
 * Lists RAR-tab archive entries in a recycler view, sorted by the AppUtils date comparator. It
 * keeps a running selection count and drives the host MyWorkActivity's bottom bar and selection
 * buttons. Share and delete go through the adapter. Extraction first checks the selected entries
 * for encryption with zip4j, then hands the whole list to the activity. onCreateView sets the
 * adapter, activity and static instance, so the other methods depend on it having run.
 */
package com.symedor.zipunzip.fragment;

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
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.strings.StringOps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class RarFragment extends Fragment implements MyFileAdapter.FileActionListener {

    private Context context;
    private MyFileAdapter adapter;
    public File destinationDir;
    private MyWorkActivity activity;
    /**
     * Set in onCreateView, so getInstance returns the fragment whose view was created most
     * recently, or null before any.
     */
    private static RarFragment instance;
    private ArrayList<ZipPath> items;
    /**
     * Tracks how many entries are selected; onItemClicked, selectAll and deselectAll keep it in
     * step with the adapter.
     */
    private int selectedCount = 0;
    private SearchView searchView;
    private Unbinder unbinder;

    /**
     * The list reference is kept as given, so the in-place sort in onCreateView also reorders the
     * caller's list.
     */
    public RarFragment(ArrayList<ZipPath> items) {
        this.items = items;
    }

    public static synchronized RarFragment getInstance() {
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
        activity = (MyWorkActivity) getActivity();
        if (items != null) {
            // Sorting happens before the adapter is built, so the adapter starts with the list in
            // date order.
            Collections.sort(items, AppUtils.sortByDate);
            adapter = new MyFileAdapter(context, items, this);
            if (rvZip != null) {
                rvZip.setAdapter(adapter);
                rvZip.setEmptyView(llEmptyViewMain);

                rvZip.setEmptyData(context.getString(R.string.rar_file_not_found),
                        "", R.drawable.ic_empty_rar, false);
            }
        }
        // The search view belongs to the activity's layout, not this fragment's, and is made
        // visible each time this view is created.
        searchView = activity.findViewById(R.id.svSearch);
        searchView.setVisibility(View.VISIBLE);

        return v;
    }

    public void deselectAll() {
        // Posting to the UI thread lets callers on any thread clear the selection while the
        // adapter is changed on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.clearSelection();
                    selectedCount = 0;
                    adapter.selectionMode = false;
                    adapter.notifyDataSetChanged();
                } else {
                    StringOps.logMessage("RAR Fragment","deselectAllItem : null Adapter");
                }
            }
        });

    }

    public void shareSelected() {
        if (adapter != null)
            adapter.shareSelected();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rvZip and llEmptyViewMain to null until the next onCreateView binds them
        // again.
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(ZipPath item, int position) {
        DialogUtils.showFileInfoDialog(context, item.getZipFilepath());
    }

    @Override
    public void onEmptyList() {
        if (rvZip != null) {
            rvZip.setEmptyData(getString(R.string.rar_file_not_found),
                    "", R.drawable.ic_empty_rar, false);
        }
    }

    /**
     * Toggles one entry and adjusts the count. For example, with 3 entries and 2 selected,
     * selecting the third gives 3 == getItemCount(), so enterSelectionMode runs. Deselecting the
     * only selected entry drops the count to 0, which resets both the adapter and the activity.
     */
    @Override
    public void onItemClicked(ZipPath file, int index) {
        if (file.isSelectedFile()) {
            file.setSelectedFile(false);
            selectedCount--;
            // A count that reaches zero or below is clamped to 0, and the same full reset follows.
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

        // The all-selected check uses adapter.getItemCount(), but the one-short check uses
        // items.size(). With 5 entries, 5 selected enters selection mode and 4 shows the
        // uncheck-all button.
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
            // Setting the count to the full total lets later deselect clicks count down correctly
            // from there.
            selectedCount = adapter.getItemCount();
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
        } else {
            StringOps.logMessage("RAR Fragment","selectAllItem : null Adapter");
        }

    }

    public void deleteSelected() {
        adapter.deleteSelected();
    }

    /**
     * Opens every selected entry with zip4j only to test for encryption. A ZipException is
     * printed, and that entry is not counted. If any selected entry is encrypted, a dialog is
     * shown first and extraction starts from its callback; otherwise extraction starts at once.
     */
    public void extractSelected(String path) {

        destinationDir = new File(path);
        // count selected archives that are encrypted
        int count = 0;
        for (ZipPath item : items) {
            if (item.isSelectedFile()) {
                try {
                    ZipFile zipFile = new ZipFile(item.getZipFilepath());
                    if (zipFile.isEncrypted()) {
                        count++;
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                }
            }
        }

        // A count below 1 means no selected entry reported encryption.
        if (count < 1) {
            activity.extractZipFiles(path, items);
        } else {
            DialogUtils.showFileExtractDialog(context, view -> {
                activity.extractZipFiles(path, items);
            });
        }
    }

    public void showEmptyView() {
        rvZip.setEmptyData(getString(R.string.rar_file_not_found),
                "", R.drawable.ic_empty_rar, false);
    }

    public void filterItems(String filter) {
        // Scrolling is stopped before the adapter's data is swapped.
        if (rvZip != null)
            rvZip.stopScroll();
        // TextUtils.isEmpty is true for null as well as "", and either restores the full list. Any
        // other text goes through the adapter's Filter, which Android runs asynchronously.
        if (TextUtils.isEmpty(filter)) {
            adapter.updateFiles(items);
        } else {
            adapter.getFilter().filter(filter);
        }
    }
}
