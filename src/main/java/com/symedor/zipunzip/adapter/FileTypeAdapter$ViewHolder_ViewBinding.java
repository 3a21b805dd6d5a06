/*
 * Binds the three view fields of a FileTypeAdapter row holder to views looked up by id in its row,
 * and nulls them in unbind. Each lookup throws if the id is missing or the view has another type.
 * A second unbind throws IllegalStateException, because target is already null.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class FileTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileTypeAdapter.ViewHolder target;

  public FileTypeAdapter$ViewHolder_ViewBinding(FileTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.ivFileType, "field 'ivFileType'", AppCompatImageView.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.clBackground, "field 'clBackground'", ConstraintLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FileTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind fail at the check above.
    this.target = null;

    target.ivFileType = null;
    target.clBackground = null;
    target.tvFileName = null;
  }
}
