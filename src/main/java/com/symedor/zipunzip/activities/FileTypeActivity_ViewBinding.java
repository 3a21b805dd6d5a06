/*
 * Connects FileTypeActivity's view fields to views under the given root and sends ivBack clicks to
 * its onClick method, and unbind undoes both. The constructor fills every field before the
 * activity code uses them, and unbind may run only once.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;

public class FileTypeActivity_ViewBinding implements Unbinder {
  private FileTypeActivity target;

  private View ivBackView;

  public FileTypeActivity_ViewBinding(final FileTypeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rvFileType = Utils.findRequiredViewAsType(source, R.id.rvFileType, "field 'rvFileType'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    // Kept only so unbind can later remove the click listener from the same view.
    ivBackView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FileTypeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvFileType = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
