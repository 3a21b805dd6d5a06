/*
 * Binds the views of one MyFileAdapter row. The constructor looks up each required child of the
 * row view by id, checks its type and stores it in the matching ViewHolder field, and unbind
 * clears those fields again. The target reference is dropped first, so a second unbind call throws
 * instead of repeating the work.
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

public class MyFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFileAdapter.ViewHolder target;

  public MyFileAdapter$ViewHolder_ViewBinding(MyFileAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not of
    // the given class; the quoted text names the field in that error.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    target.ivFolderImage = Utils.findRequiredViewAsType(source, R.id.ivFolderImage, "field 'ivFolderImage'", ImageView.class);
    target.tvModifiedDate = Utils.findRequiredViewAsType(source, R.id.tvModifiedDate, "field 'tvModifiedDate'", TextView.class);
    target.ivSelectFile = Utils.findRequiredViewAsType(source, R.id.ivSelectFile, "field 'ivSelectFile'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MyFileAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.clMain = null;
    target.ivFolderImage = null;
    target.tvModifiedDate = null;
    target.ivSelectFile = null;
  }
}
