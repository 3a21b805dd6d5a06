/*
 * Connects an ApkAdapter.ViewHolder to its row layout. The constructor looks up five child views
 * by resource id and stores each in the matching holder field, and unbind sets those fields back
 * to null. Utils.findRequiredViewAsType throws if an id is absent from the row or the view has an
 * unexpected type.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class ApkAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApkAdapter.ViewHolder target;

  public ApkAdapter$ViewHolder_ViewBinding(ApkAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMediaImage = Utils.findRequiredViewAsType(source, R.id.ivMediaImage, "field 'ivMediaImage'", ImageView.class);
    target.tvMediaName = Utils.findRequiredViewAsType(source, R.id.tvMediaName, "field 'tvMediaName'", TextView.class);
    target.fmDocMain = Utils.findRequiredViewAsType(source, R.id.fmDocMain, "field 'fmDocMain'", FrameLayout.class);
    target.rlMediaMain = Utils.findRequiredViewAsType(source, R.id.rlMediaMain, "field 'rlMediaMain'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    ApkAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call reaches the
    // IllegalStateException above instead of releasing the holder again.
    this.target = null;

    target.ivMediaImage = null;
    target.tvMediaName = null;
    target.fmDocMain = null;
    target.rlMediaMain = null;
    target.ivSelected = null;
  }
}
