/*
 * Feeds a RecyclerView with audio file rows that can be filtered by name and shown with a
 * selection overlay. Each row shows the name without its extension and the file's size. allFiles
 * is the list the Filter searches, and shownFiles is the one positions and getItemCount use. They
 * start equal; the Filter replaces shownFiles with its result and updateData resets both. Each
 * bind reads selectionMode and selectedFiles to set the overlay, and taps or long presses anywhere
 * on the row send the bind-time position and path to the ExtractListener.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.ExtractListener;
import com.symedor.zipunzip.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The lists are held by reference. selectedFiles is only queried with contains, so selection
     * follows File.equals on paths.
     */
    private ArrayList<File> allFiles, shownFiles, selectedFiles;
    private Context context;
    private ExtractListener listener;
    /**
     * false until updateData sets it, since the constructor takes no mode.
     */
    private boolean selectionMode;

    public AudioAdapter(ArrayList<File> files, ArrayList<File> selected,
                        Context context, ExtractListener listener) {
        allFiles = files;
        shownFiles = files;
        selectedFiles = selected;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_audio_view, parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        File file = shownFiles.get(position);
        // A null entry leaves the reused holder showing the previous row's text and listeners.
        if (file != null) {
            // The selection overlay is shown in selection mode or for already selected files
            if (selectionMode || selectedFiles.contains(file)) {
                viewHolder.rlMusicMain.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(file)) {
                    viewHolder.ivSelected.setVisibility(View.VISIBLE);
                    // setBackgroundColor takes a colour value, not a resource id, so the resource
                    // is first resolved to an int with ContextCompat.getColor.
                    viewHolder.rlMusicMain.setBackgroundColor(
                            androidx.core.content.ContextCompat.getColor(context, R.color.blackOpacity));
                } else {
                    viewHolder.ivSelected.setVisibility(View.GONE);
                    viewHolder.rlMusicMain.setBackgroundColor(
                            androidx.core.content.ContextCompat.getColor(context, R.color.transparent));
                }
            } else {
                // Both views are reset because holders are reused; without this, an earlier row's
                // check mark could remain.
                viewHolder.ivSelected.setVisibility(View.GONE);
                viewHolder.rlMusicMain.setVisibility(View.GONE);
            }
            String name = file.getName();
            // Only the last extension is removed: "song.final.mp3" becomes "song.final".
            if (name.lastIndexOf(".") != -1) {
                viewHolder.tvAudioName.setText(name.substring(0, name.lastIndexOf(".")));
            } else {
                viewHolder.tvAudioName.setText(name);
            }
            // This field shows the file's length in bytes passed through AppUtils.formatFileSize,
            // not a playing time; File.length() gives 0 for a file that no longer exists.
            viewHolder.tvAudioDuration.setText(AppUtils.formatFileSize(file.length()));
            // Listeners sit on the whole itemView, so a tap anywhere on the row counts. The
            // position is the bind-time index into shownFiles.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, file, v));
            viewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(position, file, v));
        }
    }

    private void onItemClick(int position, File file, View view) {
        listener.onFileClick(position, file.getPath());
    }

    private boolean onItemLongClick(int position, File file, View view) {
        listener.onFileLongClick(position, file.getPath());
        // true consumes the long press so no click follows it.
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
                // Case-insensitive substring match on the full name: "beat" matches
                // "Drumbeat.MP3".
                String charString = constraint.toString().toLowerCase();
                ArrayList<File> result;
                if (charString.isEmpty()) {
                    // An empty query returns allFiles itself, restoring the full list.
                    result = allFiles;
                } else {
                    ArrayList<File> filteredList = new ArrayList<>();
                    // This loop runs on the Filter's worker thread, reading allFiles while the UI
                    // thread may still use shownFiles.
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
                // The result replaces shownFiles here, on the UI thread. An empty result calls
                // onFilterEmpty and still refreshes the list to zero rows.
                shownFiles = (ArrayList<File>) filterResults.values;
                if (shownFiles.size() == 0) {
                    listener.onFilterEmpty();
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Resetting shownFiles to the new list drops any active filter.
     */
    public void updateData(ArrayList<File> files, ArrayList<File> selected, boolean selectionMode) {
        allFiles = files;
        shownFiles = files;
        selectedFiles = selected;
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * The class and fields are package-private so the binding class can assign the views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAudioName)
        TextView tvAudioName;
        @BindView(R.id.tvAudioDuration)
        TextView tvAudioDuration;
        @BindView(R.id.rlMusicMain)
        RelativeLayout rlMusicMain;
        @BindView(R.id.ivMusicImage)
        AppCompatImageView ivAudio;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
