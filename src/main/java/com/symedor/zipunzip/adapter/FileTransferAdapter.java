/*
 * Shows FileItem rows for picking files, each with an icon, name, modified date and, for entries
 * whose type is not "file", a child count. A tap goes to the listener as onItemClick, or as
 * onItemSelect while selectionMode is on; a long press turns selectionMode on and reports
 * onItemSelect. The adapter stores no selection of its own: each row reads isSelected from its
 * item, and deselectAll only reports selected items through onItemSelect. Icons are Glide
 * thumbnails for images and videos and drawables for other kinds, chosen by MediaFileUtils checks.
 */
package com.symedor.zipunzip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.job.FileItem;
import com.symedor.zipunzip.utils.DateUtils;
import com.symedor.zipunzip.utils.MediaFileUtils;

import java.io.File;
import java.util.List;

public class FileTransferAdapter extends RecyclerView.Adapter<FileTransferAdapter.ViewHolder> {

    private Context context;
    private List<FileItem> items;
    /**
     * Created in onCreateViewHolder and used by setFileIcon and setDocumentIcon during binding.
     */
    private MediaFileUtils fileUtils;

    /**
     * Public flag read on each tap. A long press sets it, and within this class only deselectAll
     * clears it.
     */
    public boolean selectionMode=false;
    private OnItemActionListener listener;

    public FileTransferAdapter(Context context, List<FileItem> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_picker, parent, false);
        // Each new holder replaces fileUtils with a fresh instance, so it is set before binding
        // reaches setFileIcon.
        fileUtils = new MediaFileUtils();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        FileItem fileItem=items.get(position);
        // A null entry binds nothing, so the row keeps what it showed before.
        if(fileItem!=null)
        {
            // The type is compared without case, so "File" and "FILE" also hide the count; every
            // other type shows it.
            if (fileItem.getType().equalsIgnoreCase("file")){
                holder.tvFileCounts.setVisibility(View.GONE);
            }
            else {
                holder.tvFileCounts.setVisibility(View.VISIBLE);
            }
            // The count text is built from the child count. A count of 3 gives "3 " plus the items
            // string plus ", ".
            holder.tvFileCounts.setText(String.valueOf(fileItem.getChildCount()).concat(" ").concat(context.getString(R.string.items)).concat(", "));

            holder.tvFileName.setText(fileItem.getFile().getName());

            // Both listeners capture the item and the position as they were when the row was
            // bound.
            holder.clMain.setOnClickListener(v -> handleItemClick(fileItem, position, v));
            holder.clMain.setOnLongClickListener(v -> handleItemLongClick(fileItem, position, v));

            holder.tvModifiedDate.setText(DateUtils.formatCompactDate(fileItem.getFile().lastModified()));
            // A recycled row may still have a thumbnail load pending; it must not replace this icon.
            Glide.with(context).clear(holder.ivFolderImage);
            // Directories get the folder drawable; anything else, including a path that does not
            // exist, goes through setFileIcon.
            if (isFolder(fileItem.getFile())) {
                holder.ivFolderImage.setImageResource(R.drawable.ic_folder);
            } else {
                setFileIcon(fileItem.getFile(),holder);
            }

            // A selected row shows the check mark in place of the arrow. Both views use INVISIBLE,
            // so they keep their space.
            if(fileItem.isSelected())
            {
                holder.ivSelectFile.setVisibility(View.VISIBLE);
                holder.ivRightArrow.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.ivSelectFile.setVisibility(View.INVISIBLE);
                holder.ivRightArrow.setVisibility(View.VISIBLE);
            }

            // Existing regular files never show the arrow, selected or not, so only unselected
            // non-file entries show it.
            if(fileItem.getFile().exists() && fileItem.getFile().isFile()){
                holder.ivRightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void handleItemClick(FileItem fileItem, int position, View view)
    {
        if(selectionMode){
            listener.onItemSelect(fileItem, position);
        }else {
            listener.onItemClick(fileItem, position);
        }
    }

    private boolean handleItemLongClick(FileItem fileItem, int position, View view)
    {
        // The first long press switches to selection mode; later taps then select instead of open.
        if (!selectionMode){
            selectionMode = true;
        }
        listener.onItemSelect(fileItem, position);
        // Returning true consumes the long press, so no click is reported for the same touch.
        return true;
    }

    private boolean isFolder(File file){
        return file.isDirectory();
    }

    public void deselectAll(){
        // Each selected item is reported with its index, then the mode is switched off. Items are
        // not changed here.
        for (int i = 0; items.size() > i; i++){
            if (items.get(i).isSelected()){
                listener.onItemSelect(items.get(i), i);
            }
        }
        selectionMode = false;
    }


    /**
     * Chooses a document drawable by file extension, compared without case. When the extension is
     * empty, no image is set.
     */
    private void setDocumentIcon(File file, ViewHolder holder){
        String ext = fileUtils.getFileExtension(file.getName());

        if(!TextUtils.isEmpty(ext))
        {
            if (ext.equalsIgnoreCase("pdf")) {
                holder.ivFolderImage.setImageResource(R.drawable.ic_pdf_type);

            }  else if(ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
            {
                holder.ivFolderImage.setImageResource(R.drawable.ic_doc_type);

            }else if(ext.equalsIgnoreCase("ppt")||ext.equalsIgnoreCase("pptx"))
            {
                holder.ivFolderImage.setImageResource(R.drawable.ic_ppt_type);

            }
            else if(ext.equalsIgnoreCase("xls")){
                holder.ivFolderImage.setImageResource(R.drawable.ic_xls_type);

            }
            else if(ext.equalsIgnoreCase("apk")){
                holder.ivFolderImage.setImageResource(R.drawable.ic_apk);

            }
            else {

                // Any extension not listed above gets the text icon.
                holder.ivFolderImage.setImageResource(R.drawable.ic_text_type);
            }
        }
    }

    private void setFileIcon(File file, ViewHolder holder){
        // The checks run in order and the first match wins: image, video, audio, document, then
        // the generic file icon.
        if ( fileUtils.isImageFile(file) ){
            Glide.with(context).load(file).into(holder.ivFolderImage);
        } else if( fileUtils.isVideoFile(file) ){
            Glide.with(context).load(file).into(holder.ivFolderImage);
        } else if( fileUtils.isAudioFile(file) ){
            holder.ivFolderImage.setImageResource(R.drawable.ic_audio_selected);
        } else if( fileUtils.isDocumentFile(file) ){
            setDocumentIcon(file,holder);
        } else {
            holder.ivFolderImage.setImageResource(R.drawable.ic_file_type);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list reference is replaced, and every row is redrawn.
     */
    public void updateItems(List<FileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.clMain)
        ConstraintLayout clMain;
        @BindView(R.id.ivFolderImage)
        ImageView ivFolderImage;
        @BindView(R.id.ivRightArrow)
        AppCompatImageView ivRightArrow;
        @BindView(R.id.tvModifiedDate)
        TextView tvModifiedDate;
        @BindView(R.id.tvFileCounts)
        TextView tvFileCounts;
        @BindView(R.id.ivSelectFile)
        AppCompatImageView ivSelectFile;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives taps: onItemClick for an open in normal mode, onItemSelect for a long press, a tap
     * in selection mode, or a deselectAll.
     */
    public interface OnItemActionListener {
        void onItemClick(FileItem fileItem, int position);
        void onItemSelect(FileItem fileItem, int position);
    }
}
