/*
 * Binds the 7z fragment's rvZip and llEmptyViewMain fields from the inflated layout by id, and
 * clears them on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.symedor.zipunzip.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;

public class SevenZFragment_ViewBinding implements Unbinder {
  private SevenZFragment target;

  public SevenZFragment_ViewBinding(SevenZFragment target, View source) {
    this.target = target;

    target.rvZip = Utils.findRequiredViewAsType(source, R.id.rvZip, "field 'rvZip'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SevenZFragment target = this.target;
    // A repeated unbind finds target already cleared and throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvZip = null;
    target.llEmptyViewMain = null;
  }
}
