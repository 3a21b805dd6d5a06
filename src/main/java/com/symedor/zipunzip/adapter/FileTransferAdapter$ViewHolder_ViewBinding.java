/*
 * Binds the seven view fields of a FileTransferAdapter row holder to the views in its row, and
 * clears them again. The constructor looks up each field by id with Utils.findRequiredViewAsType,
 * which throws if the view is missing or of another type, and the error message names the field.
 * unbind nulls the same fields and can succeed only once per binding.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class FileTransferAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private FileTransferAdapter.ViewHolder target;

  public FileTransferAdapter$ViewHolder_ViewBinding(FileTransferAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the field's declared type, so the ids in the row layout must match
    // these classes.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    target.ivFolderImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivFolderImage'", ImageView.class);
    target.tvModifiedDate = Utils.findRequiredViewAsType(source, R.id.tvModifiedDate, "field 'tvModifiedDate'", TextView.class);
    target.tvFileCounts = Utils.findRequiredViewAsType(source, R.id.tvFileCounts, "field 'tvFileCounts'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.ivRightArrow, "field 'ivRightArrow'", AppCompatImageView.class);
    target.ivSelectFile = Utils.findRequiredViewAsType(source, R.id.ivSelectFile, "field 'ivSelectFile'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FileTransferAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind call fail the null check
    // above with IllegalStateException.
    this.target = null;

    target.tvFileName = null;
    target.clMain = null;
    target.ivFolderImage = null;
    target.tvModifiedDate = null;
    target.tvFileCounts = null;
    target.ivRightArrow = null;
    target.ivSelectFile = null;
  }
}
