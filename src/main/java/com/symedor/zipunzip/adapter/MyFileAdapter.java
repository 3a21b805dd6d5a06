/*
 * Shows a list of ZipPath archive entries in a RecyclerView, with a text filter, multi-selection,
 * and sharing or deleting of the chosen files. Two lists are kept: files is the full set and
 * displayedFiles is what the rows show, and the filter or updateFiles replaces it. Taps and long
 * presses go to a FileActionListener. The adapter sets an entry's selected flag itself only to
 * clear it after deletion; selectAll and clearSelection call the listener's onItemClicked for each
 * entry whose flag differs from the wanted state. Deletion removes the file from disk, both lists,
 * the database and the media index.
 */
package com.symedor.zipunzip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class MyFileAdapter extends RecyclerView.Adapter<MyFileAdapter.ViewHolder> implements Filterable {

    /**
     * Set by deleteSelected when it finds at least one selected entry, so it can show a prompt
     * when none was found.
     */
    private boolean hasSelectedFiles = false;
    private Context context;
    private ArrayList<ZipPath> files;
    private ArrayList<ZipPath> displayedFiles;
    private FileActionListener listener;
    /**
     * A long press turns this on and clearSelection and deleteSelected turn it off; it decides
     * which listener method a tap calls.
     */
    public boolean selectionMode = false;
    /**
     * The loop index of deleteSelected is kept as a field so deleteFile can step it back after
     * removing an item.
     */
    private int currentIndex = 0;
    /**
     * Assigned only in onCreateViewHolder, so deleteFile depends on at least one row having been
     * created first.
     */
    private ZipUnZipDatabase database;

    public MyFileAdapter(Context context, ArrayList<ZipPath> files, FileActionListener listener) {
        this.context = context;
        this.files = files;
        this.displayedFiles = files;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_file, parent, false);
        database = ZipUnZipDatabase.getInstance(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position is an index into displayedFiles, so it reflects the current filter, and
        // that same index is passed to the listener.
        final ZipPath zipPath = displayedFiles.get(position);
        if (zipPath != null) {
            holder.tvFileName.setText(AppUtils.getFileName(zipPath.getZipFilepath()));
            holder.clMain.setOnClickListener(v -> handleClick(zipPath, position, v));
            holder.clMain.setOnLongClickListener(v -> handleLongClick(zipPath, position, v));
            holder.tvModifiedDate.setText(AppUtils.getModifiedDateText(zipPath.getZipFilepath()));
            holder.ivFolderImage.setImageResource(AppUtils.getFileIconRes(zipPath.getFileType()));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the check
            // icon shows.
            if (zipPath.isSelectedFile()) {
                holder.ivSelectFile.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelectFile.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void handleClick(ZipPath zipPath, int position, View v) {
        // While selection mode is on, a tap goes to onItemClicked, the call used for selecting.
        // Outside selection mode it goes to onItemSelected.
        if (selectionMode) {
            listener.onItemClicked(zipPath, position);
        } else {
            listener.onItemSelected(zipPath, position);
        }
    }

    private boolean handleLongClick(ZipPath zipPath, int position, View v) {
        // Returning true consumes the long press, so no normal click follows it.
        if (!selectionMode) {
            selectionMode = true;
        }
        listener.onItemClicked(zipPath, position);
        return true;
    }

    public void clearSelection() {
        // Calls onItemClicked only for entries flagged as selected; selection mode is switched off
        // after the loop.
        for (int i = 0; displayedFiles.size() > i; i++) {
            if (displayedFiles.get(i).isSelectedFile()) {
                listener.onItemClicked(displayedFiles.get(i), i);
            }
        }
        selectionMode = false;
    }

    public void selectAll() {
        for (int i = 0; displayedFiles.size() > i; i++) {
            if (!displayedFiles.get(i).isSelectedFile()) {
                listener.onItemClicked(displayedFiles.get(i), i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayedFiles.size();
    }


    public void shareSelected() {
        ArrayList<Uri> fileUris = new ArrayList<>();

        for (int i = 0; displayedFiles.size() > i; i++) {
            if (displayedFiles.get(i).isSelectedFile()) {
                String zipFilepath = displayedFiles.get(i).getZipFilepath();
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!zipFilepath.contains("content://")) {
                         fileUri = AppUtils.getFileUri(context, zipFilepath);
                    } else {
                        fileUri = Uri.parse(zipFilepath);
                    }
                } else {
                    if (!zipFilepath.contains("file://")) {
                        fileUri = Uri.fromFile(new File(zipFilepath));
                    } else {
                        fileUri = Uri.parse(zipFilepath);
                    }
                }
                fileUris.add(fileUri);
            }
        }

        if (!fileUris.isEmpty()) {
            AppUtils.shareFiles(context, fileUris);
        }
    }


    /**
     * Points both lists at the one new reference, so any active filter is dropped and the rows
     * show the new list in full.
     */
    public void updateFiles(ArrayList<ZipPath> newFiles) {
        files = newFiles;
        displayedFiles = files; // Initialize displayedFiles with the same data as files

        notifyDataSetChanged();
    }

    /**
     * Walks displayedFiles by currentIndex; deleteFile lowers the index after each removal. For [A
     * selected, B selected, C]: A is deleted at 0, the index goes to -1 and then 0, B is now at 0
     * and is deleted, the index returns to 0, C at 0 is kept, and index 1 ends the loop. An entry
     * whose file is missing or won't delete stays in the list and still sets hasSelectedFiles.
     */
    public void deleteSelected() {
        hasSelectedFiles = false;
        currentIndex = 0;
        while (displayedFiles.size() > currentIndex) {
            if (displayedFiles.get(currentIndex).isSelectedFile()) {
                deleteFile(currentIndex);
                hasSelectedFiles = true;
            }
            currentIndex++;
        }

        if (!hasSelectedFiles) {
            Toast.makeText(context, "select Files", Toast.LENGTH_SHORT).show();
        }

        selectionMode = false;
    }

    /**
     * Acts only if the file exists and File.delete succeeds. The entry is removed and the
     * RecyclerView notified, then the database row is deleted by the entry's id.
     */
    private void deleteFile(int index) {
        ZipPath selectedFile = displayedFiles.get(index);
        File fileToDelete = new File(selectedFile.getZipFilepath());
        if (fileToDelete.exists()) {
            boolean isDeleted = fileToDelete.delete();
            if (isDeleted) {
                // step back so the loop in deleteSelected does not skip the item that moved into this slot
                currentIndex--;
                displayedFiles.remove(index);
                // files and displayedFiles share one list after the constructor, updateFiles or an
                // empty query. Under an active filter they are separate lists, and the entry must
                // leave both.
                files.remove(selectedFile);
                selectedFile.setSelectedFile(false);

                notifyItemRemoved(index);
                notifyDataSetChanged();

                database.zipPathDao().deleteById(selectedFile.getPathId());

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileToDelete));
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread. The lower-cased query is matched as a
                // substring of the lower-cased file name only, not the folder path, so "ZIP" finds
                // "backup.Zip". An empty query returns files itself, not a copy.
                String query = constraint.toString().toLowerCase();
                ArrayList<ZipPath> result;
                if (query.isEmpty()) {
                    result = files;
                } else {
                    ArrayList<ZipPath> filteredList = new ArrayList<>();

                    for (ZipPath file : files) {
                        File curFile = new File(file.getZipFilepath());
                        if (curFile.getName().toLowerCase().contains(query)) {
                            filteredList.add(file);
                        }
                    }
                    result = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces displayedFiles here, on the UI thread. When it is empty the
                // listener's onEmptyList runs and the list stays empty.
                displayedFiles = (ArrayList<ZipPath>) results.values;
                if (displayedFiles.isEmpty()) {
                    listener.onEmptyList();
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * onItemClicked is the selection call, onItemSelected is a plain tap outside selection mode,
     * and onEmptyList runs when a filter leaves no rows.
     */
    public interface FileActionListener {
        void onItemClicked(ZipPath zipPath, int position);

        void onItemSelected(ZipPath selectedFile, int position);

        void onEmptyList();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.clMain)
        ConstraintLayout clMain;
        @BindView(R.id.ivFolderImage)
        ImageView ivFolderImage;
        @BindView(R.id.tvModifiedDate)
        TextView tvModifiedDate;
        @BindView(R.id.ivSelectFile)
        AppCompatImageView ivSelectFile;

        /**
         * ButterKnife fills the annotated fields through the generated
         * MyFileAdapter$ViewHolder_ViewBinding.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
