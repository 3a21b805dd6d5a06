/*
 * Connects ImagePreviewScreen's view fields to views under the given root and sends ivBack clicks
 * to its back method, while unbind reverses both. The ivBack view is found once and serves both as
 * a field value and as the click source.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class ImagePreviewScreen_ViewBinding implements Unbinder {
  private ImagePreviewScreen target;

  private View ivBackView;

  public ImagePreviewScreen_ViewBinding(final ImagePreviewScreen target, View source) {
    this.target = target;

    View view;
    target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vpPreview, "field 'vpPreview'", ViewPager.class);
    target.pbProgressImage = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgressImage'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvTitle'", TextView.class);
    // The description text names both uses of this view, so a missing ivBack reports the field and
    // the method together.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    // castView checks that the view already found is an ImageView, so no second lookup is made for
    // the field.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeated taps that come too close together are dropped, so back() runs once per debounced
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImagePreviewScreen target = this.target;
    // Clearing twice is rejected, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPreview = null;
    target.pbProgressImage = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.rlAds = null;

    // Without removing the listener, the ivBack view would keep a reference to the closed screen
    // through its click handler.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
