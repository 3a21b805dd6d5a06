/*
 * Binds the five view fields of an ImageFolderAdapter row holder to views looked up by id in its
 * row, and nulls them in unbind. Utils.findRequiredViewAsType throws if the view is missing or of
 * another type, and the message names the field. unbind works once per binding; a second call
 * finds target null and throws IllegalStateException.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class ImageFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is null after unbind.
   */
  private ImageFolderAdapter.ViewHolder target;

  public ImageFolderAdapter$ViewHolder_ViewBinding(ImageFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    target.ivGalleryPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivGalleryPlaceholder, "field 'ivGalleryPlaceholder'", AppCompatImageView.class);
    target.ivSelection = Utils.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", AppCompatImageView.class);
    target.ivSelectFolder = Utils.findRequiredViewAsType(source, R.id.ivSelectFolder, "field 'ivSelectFolder'", AppCompatImageView.class);
    target.tvImageName = Utils.findRequiredViewAsType(source, R.id.tvImageName, "field 'tvImageName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ImageFolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.clMain = null;
    target.ivGalleryPlaceholder = null;
    target.ivSelection = null;
    target.ivSelectFolder = null;
    target.tvImageName = null;
  }
}
