/*
 * Connects MainActivity to its layout the ButterKnife way. The constructor finds each view in
 * source by id and stores the eight typed views in the activity's fields. It gives all thirteen
 * clickable views a DebouncingOnClickListener that forwards to onViewClicked. References to those
 * clickable views are kept in this object so unbind can later detach their listeners. unbind
 * clears target first, then nulls the activity's fields and removes every listener, after which
 * the object cannot be used again.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. A null value marks the binding as
   * already released.
   */
  private MainActivity target;

  /**
   * Each view field like this one holds a view that received a click listener. It exists only so
   * unbind can remove that listener.
   */
  private View ivInAppView;

  private View ivEndView;

  private View ivAppCenterView;

  private View clZipView;

  private View clZipAdsFreeView;

  private View clSevenZipView;

  private View clSevenZipAdsFreeView;

  private View clRarView;

  private View clRarAdsFreeView;

  private View clMyWorkView;

  private View clMyWorkAdsFreeView;

  private View clAllFileView;

  private View clAllFileAdsFreeView;

  /**
   * Stops at the first id missing from source, because findRequiredView requires the view. The
   * quoted description names the field and method for that error.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    // castView checks that the found view is an AppCompatImageView before it is stored in the
    // activity.
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable step runs
    // on the main thread. onViewClicked adds its own 1.5 s window on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.clMainAdsFree = Utils.findRequiredViewAsType(source, R.id.clMainAdsFree, "field 'clMainAdsFree'", ConstraintLayout.class);
    // The cl containers are bound only for clicks, so no activity field is set, only the local
    // reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.clZip, "method 'onViewClicked'");
    clZipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clZipAdsFree, "method 'onViewClicked'");
    clZipAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clSevenZip, "method 'onViewClicked'");
    clSevenZipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clSevenZipAdsFree, "method 'onViewClicked'");
    clSevenZipAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clRar, "method 'onViewClicked'");
    clRarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clRarAdsFree, "method 'onViewClicked'");
    clRarAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clMyWork, "method 'onViewClicked'");
    clMyWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clMyWorkAdsFree, "method 'onViewClicked'");
    clMyWorkAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clAllFile, "method 'onViewClicked'");
    clAllFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clAllFileAdsFree, "method 'onViewClicked'");
    clAllFileAdsFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind hits this check because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // onComplete relies on these fields being nulled to detect a torn-down screen.
    target.ivInApp = null;
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.flNativeAd = null;
    target.ivAppCenter = null;
    target.llMain = null;
    target.clMainAdsFree = null;

    // Removing the listeners drops the anonymous classes, which hold the activity through the
    // captured constructor parameter.
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
    clZipView.setOnClickListener(null);
    clZipView = null;
    clZipAdsFreeView.setOnClickListener(null);
    clZipAdsFreeView = null;
    clSevenZipView.setOnClickListener(null);
    clSevenZipView = null;
    clSevenZipAdsFreeView.setOnClickListener(null);
    clSevenZipAdsFreeView = null;
    clRarView.setOnClickListener(null);
    clRarView = null;
    clRarAdsFreeView.setOnClickListener(null);
    clRarAdsFreeView = null;
    clMyWorkView.setOnClickListener(null);
    clMyWorkView = null;
    clMyWorkAdsFreeView.setOnClickListener(null);
    clMyWorkAdsFreeView = null;
    clAllFileView.setOnClickListener(null);
    clAllFileView = null;
    clAllFileAdsFreeView.setOnClickListener(null);
    clAllFileAdsFreeView = null;
  }
}
