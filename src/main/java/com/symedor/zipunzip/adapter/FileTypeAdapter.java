/*
 * Lists the file types held in FileTypeResources, one row per entry. Each row reads its icon,
 * background and label from three parallel arrays at the row's position. Subclasses implement
 * onTypeSelected to receive the tapped position. The row count is the length of
 * fileBackgroundIcons, so fileTypeIcons and fileExtensions must be at least that long.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.utils.FileTypeResources;

public abstract class FileTypeAdapter extends RecyclerView.Adapter<FileTypeAdapter.ViewHolder> {

    private Context context;
    private FileTypeResources typeData;

    public FileTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_type, parent, false);
        // Each new holder replaces typeData with a new instance; bound rows read whichever
        // instance is current.
        typeData = new FileTypeResources();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.ivFileType.setImageDrawable(context.getResources().getDrawable(typeData.fileTypeIcons[position]));
        holder.clBackground.setBackground(context.getResources().getDrawable(typeData.fileBackgroundIcons[position]));
        holder.tvFileName.setText(typeData.fileExtensions[position]);
        // The click listener captures the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeSelected(position);
            }
        });

    }

    public abstract void onTypeSelected(int position);

    @Override
    public int getItemCount() {
        // RecyclerView can ask for the count before any holder exists, so typeData is created here
        // if it is not yet set.
        if(typeData == null){
            typeData = new FileTypeResources();
        }
        return (typeData.fileBackgroundIcons.length);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivFileType)
        AppCompatImageView ivFileType;
        @BindView(R.id.clBackground)
        ConstraintLayout clBackground;
        @BindView(R.id.tvFileName)
        AppCompatTextView tvFileName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
