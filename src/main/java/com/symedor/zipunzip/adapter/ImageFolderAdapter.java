/*
 * Binds each ArchiveJob into a folder tile with a Glide preview, the folder name, and two
 * indicators driven by the job's isOpen and isChecked flags. mediaType selects which summary
 * drawable the "All" entry shows. The adapter keeps no selection of its own and only reports the
 * tapped position. A tile changes only after the caller changes the jobs and refreshes the list,
 * for example through updateFolders.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.ProgressListener;
import com.symedor.zipunzip.job.ArchiveJob;

import java.util.ArrayList;

/**
 * List of ArchiveJob folders. A path of "All" is a summary entry. Other entries preview their
 * first file, and taps are reported through listener.onFolderSelected.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ArchiveJob> folders;
    private ProgressListener listener;
    /**
     * Compared without case to "imageType" and "videoType" when an "All" entry is bound.
     */
    private String mediaType;

    public ImageFolderAdapter(ArrayList<ArchiveJob> folders, Context context, String mediaType, ProgressListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
        this.mediaType = mediaType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout attributes on the row's root are not
        // applied against the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_folder_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArchiveJob folder = folders.get(position);
        // A null entry binds nothing, so the tile keeps its previous content.
        if (folder != null)
        {
            // For any other mediaType the "All" tile loads no image and keeps what it showed
            // before.
            if(folder.getFolderName().equalsIgnoreCase("All")){
                if(mediaType.equalsIgnoreCase("imageType")) {
                    holder.ivGalleryPlaceholder.setPadding(0,0,0,0);
                    Glide.with(context).load(R.drawable.ic_all_image).into(holder.ivGalleryPlaceholder);
                }
                else if(mediaType.equalsIgnoreCase("videoType")){
                    holder.ivGalleryPlaceholder.setPadding(0,0,0,0);
                    Glide.with(context).load(R.drawable.ic_all_video).into(holder.ivGalleryPlaceholder);
                }
            }
            else {
                holder.ivGalleryPlaceholder.setPadding(0,0,0,0);
                // The preview is the job's first file, so a non-summary job needs a non-empty file
                // list, or get(0) throws.
                Glide.with(context).load(folder.getFiles().get(0)).into(holder.ivGalleryPlaceholder);
            }
            holder.tvImageName.setText(folder.getFolderName());

            // isOpen drives the highlight state: selection badge, black text and selected
            // state. Otherwise the badge is removed and the text is gray.
            if (folder.isOpen()){
                holder.ivSelection.setVisibility(View.VISIBLE);
                holder.ivSelection.setImageDrawable(context.getResources().getDrawable(R.drawable.drawable_folder_selected));
                holder.tvImageName.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.tvImageName.setSelected(true);
            }
            else {
                holder.ivSelection.setVisibility(View.GONE);
                holder.tvImageName.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.tvImageName.setSelected(false);
            }

            // isChecked controls the second check icon. INVISIBLE keeps its space in the
            // layout.
            if(folder.isChecked()){
                holder.ivSelectFolder.setVisibility(View.VISIBLE);
            }else {
                holder.ivSelectFolder.setVisibility(View.INVISIBLE);
            }


            // The tap reports the position captured at bind time.
            holder.clMain.setOnClickListener(v -> onFolderClick(position, v));
        }
    }

    private void onFolderClick(int position, View view)
    {
        listener.onFolderSelected(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * The list reference is replaced, and every tile is redrawn.
     */
    public void updateFolders(ArrayList<ArchiveJob> folders){
        this.folders = folders;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGalleryPlaceholder)
        AppCompatImageView ivGalleryPlaceholder;
        @BindView(R.id.tvImageName)
        AppCompatTextView tvImageName;
        @BindView(R.id.clMain)
        ConstraintLayout clMain;
        @BindView(R.id.ivSelection)
        AppCompatImageView ivSelection;
        @BindView(R.id.ivSelectFolder)
        AppCompatImageView ivSelectFolder;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
