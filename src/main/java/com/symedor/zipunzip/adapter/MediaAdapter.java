/*
 * Shows media files as Glide thumbnails with an overlay that marks selection, and filters them by
 * name. allFiles is the full set, displayedFiles is what the rows show (allFiles itself or a
 * filtered copy), and selectedFiles decides which overlays show the check. Taps and long presses
 * report the displayed file's absolute path to the ExtractListener. The adapter never changes
 * selectedFiles, so new selection state arrives through updateMedia.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.ExtractListener;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> implements Filterable {

    /**
     * Source list for filtering. It is also shown directly whenever the filter text is empty.
     */
    private ArrayList<File> allFiles;
    private ArrayList<File> selectedFiles;
    /**
     * Every position in binding, clicks and the row count indexes this list, not allFiles.
     */
    private ArrayList<File> displayedFiles;
    /**
     * Starts false and is set only by updateMedia.
     */
    private boolean selectionEnabled;

    private Context context;
    private ExtractListener listener;

    public MediaAdapter(ArrayList<File> allFiles, ArrayList<File> selectedFiles, Context context, ExtractListener listener) {
        this.allFiles = allFiles;
        this.displayedFiles = allFiles;
        this.selectedFiles = selectedFiles;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the row's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_view, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        File file = displayedFiles.get(position);
        if (file != null) {
            Glide.with(context).load(displayedFiles.get(position).getAbsolutePath()).into(holder.ivMediaImage);

            // The overlay shows when selection mode is on or the file is selected. Selection off
            // and the file unselected hides it; selection on and the file unselected shows it with
            // a transparent background.
            if (selectionEnabled || selectedFiles.contains(displayedFiles.get(position))) {

                holder.rlMediaMain.setVisibility(View.VISIBLE);

                // Selected files get the check mark and the dark background. contains uses
                // File.equals, which compares paths.
                if (selectedFiles.contains(file)) {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                    holder.rlMediaMain.setBackgroundResource(R.color.blackOpacity);

                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                    holder.rlMediaMain.setBackgroundResource(R.color.transparent);
                }
            } else {
                holder.ivSelected.setVisibility(View.GONE);
                holder.rlMediaMain.setVisibility(View.GONE);
            }

            // The position is captured at bind time and indexes displayedFiles, so after filtering
            // it refers to the filtered list.
            holder.ivMediaImage.setOnClickListener(v -> onMediaClick(position, v));
            holder.ivMediaImage.setOnLongClickListener(v -> onMediaLongClick(position, v));
        }
    }

    private void onMediaClick(int position, View view) {
        // A tap reports the file's absolute path through onFileClick, and a long press reports it
        // through onFileLongClick.
        listener.onFileClick(position, displayedFiles.get(position).getAbsolutePath());
    }

    private boolean onMediaLongClick(int position, View view) {
        listener.onFileLongClick(position, displayedFiles.get(position).getAbsolutePath());
        return true;
    }

    @Override
    public int getItemCount() {
        return displayedFiles.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test: "img" matches "IMG_01.jpg". The
                // Filter runs this away from the UI thread and only reads allFiles.
                String text = constraint.toString().toLowerCase();
                ArrayList<File> result;
                if (text.isEmpty()) {
                    // An empty filter returns allFiles itself rather than a copy.
                    result = allFiles;
                } else {
                    ArrayList<File> filteredList = new ArrayList<>();
                    for (File file : allFiles) {
                        if (file.getName().toLowerCase().contains(text)) {
                            filteredList.add(file);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces displayedFiles here, on the UI thread. When nothing matches,
                // onFilterEmpty is called and the empty list is still shown.
                displayedFiles = (ArrayList<File>) results.values;
                if (displayedFiles.size() == 0) {
                    listener.onFilterEmpty();
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replacing the data also resets the filter to the full list and sets selection mode from
     * selectionEnabled.
     */
    public void updateMedia(ArrayList<File> allFiles, ArrayList<File> selectedFiles, boolean selectionEnabled) {
        this.allFiles = allFiles;
        // Pointing displayedFiles at the new allFiles discards any filtered list that was shown.
        this.displayedFiles = allFiles;
        this.selectedFiles = selectedFiles;
        this.selectionEnabled = selectionEnabled;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivMediaImage)
        ImageView ivMediaImage;
        @BindView(R.id.rlMediaMain)
        RelativeLayout rlMediaMain;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
