/*
 * Binds the file selection screen's views from the source hierarchy into FileSelectionActivity's
 * fields in one pass and sends clicks on six views to the activity's single onClick. Four of those
 * clickable views have no activity field. A missing id or a mismatched widget class throws
 * IllegalStateException in the constructor. unbind clears the fields and the six listeners, and it
 * may run only once.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;

public class FileSelectionActivity_ViewBinding implements Unbinder {
  /**
   * A null value means unbind has already run.
   */
  private FileSelectionActivity target;

  /**
   * This field and the five below are kept only so unbind can detach the click listeners.
   */
  private View checkAllView;

  private View unCheckAllView;

  private View backView;

  private View deleteView;

  private View nextView;

  private View compressView;

  public FileSelectionActivity_ViewBinding(final FileSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // Both lists are cast to CustomRecyclerView, so a layout that declares another class for
    // either id fails here rather than later.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", CustomRecyclerView.class);
    target.rvImageDirectory = Utils.findRequiredViewAsType(source, R.id.rvImageDirectory, "field 'rvImageDirectory'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    // ivCheckAll is both a typed field and a click source; the untyped view is kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll' and method 'onClick'");
    target.ivCheckAll = Utils.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'", AppCompatImageView.class);
    checkAllView = view;
    // A debounced click that arrives before the previous one's re-enable has run on the main
    // thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click source here calls the same onClick, which must branch on the view it is
        // given.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUnCheckAll, "field 'ivUnCheckAll' and method 'onClick'");
    target.ivUnCheckAll = Utils.castView(view, R.id.ivUnCheckAll, "field 'ivUnCheckAll'", AppCompatImageView.class);
    unCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clBottomView = Utils.findRequiredViewAsType(source, R.id.clBottomView, "field 'clBottomView'", ConstraintLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // ivBack, ivDelete, ivNext and tvCompress are bound only for clicks, so the stored View fields
    // are the only references to them.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCompress, "method 'onClick'");
    compressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileSelectionActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvImage = null;
    target.rvImageDirectory = null;
    target.llEmptyViewMain = null;
    target.pbProgress = null;
    target.ivCheckAll = null;
    target.ivUnCheckAll = null;
    target.clBottomView = null;
    target.rlAds = null;

    // Detaching the listeners drops the anonymous listeners that capture target, so the views stop
    // holding the activity.
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    unCheckAllView.setOnClickListener(null);
    unCheckAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    compressView.setOnClickListener(null);
    compressView = null;
  }
}
