/*
 * Binds the settings layout's toolbar, row and ad container views into SettingActivity's fields.
 * It attaches a debouncing click listener to eight views, and all of them forward to
 * onViewClicked. Each clickable view is also kept in a private field, so unbind can detach its
 * listener after clearing the activity's fields. unbind may run only once per binding.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * A null value here means unbind has already run.
   */
  private SettingActivity target;

  private View icBackView;

  private View clRateAppView;

  private View clShareAppView;

  private View clLicensesView;

  private View clConsentView;

  private View clInAppView;

  private View clPrivacyView;

  private View clCheckUpdateView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with an IllegalStateException naming the
    // quoted field.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", AppCompatImageView.class);
    icBackView = view;
    // Every listener calls the same onViewClicked, so that method must switch on the view id. The
    // debouncing base class drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlToolBar and rlAds are plain fields with no click handling, so they need no private View
    // field for cleanup.
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.clRateApp, "field 'clRateApp' and method 'onViewClicked'");
    target.clRateApp = Utils.castView(view, R.id.clRateApp, "field 'clRateApp'", ConstraintLayout.class);
    clRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clShareApp, "field 'clShareApp' and method 'onViewClicked'");
    target.clShareApp = Utils.castView(view, R.id.clShareApp, "field 'clShareApp'", ConstraintLayout.class);
    clShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clLicenses, "field 'clLicenses' and method 'onViewClicked'");
    target.clLicenses = Utils.castView(view, R.id.clLicenses, "field 'clLicenses'", ConstraintLayout.class);
    clLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clConsent, "field 'clConsent' and method 'onViewClicked'");
    target.clConsent = Utils.castView(view, R.id.clConsent, "field 'clConsent'", ConstraintLayout.class);
    clConsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clInApp, "field 'clInApp' and method 'onViewClicked'");
    target.clInApp = Utils.castView(view, R.id.clInApp, "field 'clInApp'", ConstraintLayout.class);
    clInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPrivacy, "field 'clPrivacy' and method 'onViewClicked'");
    target.clPrivacy = Utils.castView(view, R.id.clPrivacy, "field 'clPrivacy'", ConstraintLayout.class);
    clPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // clCheckUpdate is only a click target, with no activity field. This private reference is the
    // only one unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.clCheckUpdate, "method 'onViewClicked'");
    clCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Nulling target right after the check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.rlToolBar = null;
    target.clRateApp = null;
    target.clShareApp = null;
    target.clLicenses = null;
    target.clConsent = null;
    target.clInApp = null;
    target.clPrivacy = null;
    target.rlAds = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // it after unbind.
    icBackView.setOnClickListener(null);
    icBackView = null;
    clRateAppView.setOnClickListener(null);
    clRateAppView = null;
    clShareAppView.setOnClickListener(null);
    clShareAppView = null;
    clLicensesView.setOnClickListener(null);
    clLicensesView = null;
    clConsentView.setOnClickListener(null);
    clConsentView = null;
    clInAppView.setOnClickListener(null);
    clInAppView = null;
    clPrivacyView.setOnClickListener(null);
    clPrivacyView = null;
    clCheckUpdateView.setOnClickListener(null);
    clCheckUpdateView = null;
  }
}
