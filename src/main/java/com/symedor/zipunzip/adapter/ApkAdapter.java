/*
 * Feeds a RecyclerView with APK file rows that can be filtered by name and shown with a selection
 * overlay. allFiles is the full list that the Filter searches, and shownFiles is what positions
 * and getItemCount refer to. Both start as the same list; the Filter swaps in its result for
 * shownFiles and updateData resets both at once. Each bind reads selectionMode and selectedFiles
 * to draw the overlay, and taps or long presses report the bind-time position and file path to the
 * ExtractListener.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.ExtractListener;

import java.io.File;
import java.util.ArrayList;

public class ApkAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The lists are stored by reference, not copied. selectedFiles is read only through contains,
     * so whether a row shows as selected depends on File.equals, which compares paths.
     */
    private ArrayList<File> allFiles, shownFiles, selectedFiles;
    private Context context;
    private ExtractListener listener;
    /**
     * Starts false and only updateData changes it, so a new adapter is outside selection mode.
     */
    private boolean selectionMode;

    public ApkAdapter(ArrayList<File> files, ArrayList<File> selected, Context context,
                      ExtractListener listener) {
        allFiles = files;
        shownFiles = files;
        selectedFiles = selected;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved.
        View v = LayoutInflater.from(context).inflate(R.layout.item_document_view, parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry leaves the reused holder as it was, including the earlier row's text and
        // click listeners.
        File file = shownFiles.get(position);
        if (file != null) {
            viewHolder.ivMediaImage.setImageResource(R.drawable.ic_apk);
            // The selection overlay is shown in selection mode or for already selected files
            if (selectionMode || selectedFiles.contains(file)) {
                viewHolder.rlMediaMain.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(file)) {
                    viewHolder.ivSelected.setVisibility(View.VISIBLE);
                    viewHolder.rlMediaMain.setBackgroundResource(R.color.blackOpacity);
                } else {
                    viewHolder.ivSelected.setVisibility(View.GONE);
                    viewHolder.rlMediaMain.setBackgroundResource(R.color.transparent);
                }
            } else {
                // Both views are reset here because holders are reused; otherwise a check mark
                // from an earlier selected row could stay visible on this one.
                viewHolder.ivSelected.setVisibility(View.GONE);
                viewHolder.rlMediaMain.setVisibility(View.GONE);
            }
            String name = file.getName();
            // Only the last extension is dropped: "app.v2.apk" shows as "app.v2", and a name whose
            // only dot is its first character, such as ".apk", shows as empty text.
            if (name.lastIndexOf(".") != -1) {
                viewHolder.tvMediaName.setText(name.substring(0, name.lastIndexOf(".")));
            } else {
                viewHolder.tvMediaName.setText(file.getName());
            }

            // position is the bind-time index into shownFiles, so while a filter is active it does
            // not index allFiles. A long press goes to onFileLongClick.
            viewHolder.fmDocMain.setOnClickListener(v -> onItemClick(position, file, v));
            viewHolder.fmDocMain.setOnLongClickListener(v -> onItemLongClick(position, file, v));
        }
    }

    private void onItemClick(int position, File file, View view) {
        listener.onFileClick(position, file.getPath());
    }

    private boolean onItemLongClick(int position, File file, View view) {
        listener.onFileLongClick(position, file.getPath());
        // Returning true consumes the long press, so the click listener on fmDocMain does not also
        // fire.
        return true;
    }

    @Override
    public int getItemCount() {
        return shownFiles.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Query and names are both lower-cased, so matching is a case-insensitive
                // substring test on the whole name with extension: "game" matches "MyGame.apk".
                String charString = constraint.toString().toLowerCase();
                ArrayList<File> result;
                if (charString.isEmpty()) {
                    // An empty query hands back allFiles itself, so clearing the search restores
                    // the full list without copying it.
                    result = allFiles;
                } else {
                    ArrayList<File> filteredList = new ArrayList<>();
                    // Android runs performFiltering on a worker thread, so this loop reads
                    // allFiles off the UI thread while publishResults writes shownFiles on it.
                    for (File row : allFiles) {
                        if (row.getName().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces shownFiles here, on the UI thread. When it is empty, the
                // listener gets onFilterEmpty and the list still refreshes to zero rows.
                shownFiles = (ArrayList<File>) filterResults.values;
                if (shownFiles.size() == 0) {
                    listener.onFilterEmpty();
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * shownFiles is set to the new list too, so any active filter is dropped until the Filter runs
     * again.
     */
    public void updateData(ArrayList<File> files, ArrayList<File> selected, boolean selectionMode) {
        allFiles = files;
        shownFiles = files;
        selectedFiles = selected;
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * The fields are package-private so the binding class in this package can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMediaImage)
        ImageView ivMediaImage;
        @BindView(R.id.tvMediaName)
        TextView tvMediaName;
        @BindView(R.id.rlMediaMain)
        RelativeLayout rlMediaMain;
        @BindView(R.id.fmDocMain)
        FrameLayout fmDocMain;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
