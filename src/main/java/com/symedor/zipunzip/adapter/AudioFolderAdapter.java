/*
 * Lists ArchiveJob entries as folder rows in a RecyclerView, reading each job's folder name and
 * its isOpen and isChecked flags on every bind. The list is held by reference and the adapter
 * never changes the flags itself, so a redraw needs the jobs updated and the adapter notified.
 * Tapping a row's name text reports its position to the ProgressListener through onFolderSelected.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.ProgressListener;

import java.util.ArrayList;

/**
 * Shows ArchiveJob entries as folder rows. isOpen marks the highlighted row and
 * isChecked shows the folder icon.
 */
public class AudioFolderAdapter extends RecyclerView.Adapter {

    private ArrayList<com.symedor.zipunzip.job.ArchiveJob> folders;
    private Context context;
    private ProgressListener listener;

    public AudioFolderAdapter(ArrayList<com.symedor.zipunzip.job.ArchiveJob> folders,
                              Context context, ProgressListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_audio_folder_item_view,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        com.symedor.zipunzip.job.ArchiveJob folder = folders.get(position);
        // A null job leaves the reused holder with its previous text, icons and click listener.
        if (folder != null) {
            // A name equal to "All" in any letter case, such as "ALL", is shown as exactly "All";
            // other names are shown unchanged.
            if (folder.getFolderName().equalsIgnoreCase("All")) {
                viewHolder.tvAudioDirectoryName.setText("All");
            } else {
                viewHolder.tvAudioDirectoryName.setText(folder.getFolderName());
            }
            if (folder.isOpen()) {
                viewHolder.tvAudioDirectoryName.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.black));
                // The selected state is set together with the colour, and both are reset in the
                // else branch because holders are reused between rows.
                viewHolder.tvAudioDirectoryName.setSelected(true);
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAudioDirectoryName.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.default_font_color));
                viewHolder.tvAudioDirectoryName.setSelected(false);
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the open row changes.
                viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            }
            if (folder.isChecked()) {
                viewHolder.ivSelectFolder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSelectFolder.setVisibility(View.INVISIBLE);
            }

            // Only the name text takes taps, and it passes the bind-time position to onFolderSelected.
            viewHolder.tvAudioDirectoryName.setOnClickListener(v -> onFolderClick(position, v));
        }
    }

    /**
     * The view argument is ignored; only the position reaches the listener.
     */
    private void onFolderClick(int position, View view) {
        listener.onFolderSelected(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAudioDirectoryName)
        TextView tvAudioDirectoryName;
        @BindView(R.id.ivSelect)
        AppCompatImageView ivSelect;
        @BindView(R.id.ivSelectFolder)
        AppCompatImageView ivSelectFolder;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
