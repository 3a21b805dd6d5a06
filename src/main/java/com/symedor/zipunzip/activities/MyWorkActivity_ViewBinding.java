/*
 * Binds the views of MyWorkActivity's layout into its fields and sends clicks on nine views to its
 * single onClick(View) method. The constructor looks each view up under the given root and casts
 * those that back an activity field. It keeps every clickable view in a private field and attaches
 * a debouncing listener to it. unbind reverses this: it nulls the activity fields, detaches each
 * stored listener and drops the stored references. The constructor runs first, and unbind may run
 * only once.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;
import com.google.android.material.tabs.TabLayout;

public class MyWorkActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value means the bindings have already been cleared.
   */
  private MyWorkActivity target;

  /**
   * Clickable views are kept here even when they also fill an activity field, so unbind can detach
   * their listeners without reading the activity.
   */
  private View ivCheckAllView;

  private View ivUnCheckAllView;

  private View ivDeleteView;

  private View ivShareView;

  private View svSearchView;

  private View tvExtractView;

  private View ivNextView;

  private View ivSearchView;

  private View ivBackView;

  public MyWorkActivity_ViewBinding(final MyWorkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing or the view has another type. A layout change therefore fails here at bind time
    // instead of showing up later as a null field.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tlMyWork = Utils.findRequiredViewAsType(source, R.id.tlMyWork, "field 'tlMyWork'", TabLayout.class);
    target.vpMyWork = Utils.findRequiredViewAsType(source, R.id.vpMyWork, "field 'vpMyWork'", ViewPager.class);
    // For views that are both a field and a click target, the lookup and the cast are separate
    // steps. This lets the same View reference be stored and given a listener, and the description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll' and method 'onClick'");
    target.ivCheckAll = Utils.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'", AppCompatImageView.class);
    ivCheckAllView = view;
    // Every listener forwards to the same onClick, which must tell the views apart by id. The
    // debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUnCheckAll, "field 'ivUnCheckAll' and method 'onClick'");
    target.ivUnCheckAll = Utils.castView(view, R.id.ivUnCheckAll, "field 'ivUnCheckAll'", AppCompatImageView.class);
    ivUnCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clBottomView = Utils.findRequiredViewAsType(source, R.id.clBottomView, "field 'clBottomView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.svSearch, "field 'svSearch' and method 'onClick'");
    target.svSearch = Utils.castView(view, R.id.svSearch, "field 'svSearch'", SearchView.class);
    svSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // ivBack, tvExtract, ivNext and ivSearch have only a click handler and no activity field. The
    // private field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExtract, "method 'onClick'");
    tvExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "method 'onClick'");
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyWorkActivity target = this.target;
    // Clearing target right after this check makes any second unbind call throw here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tlMyWork = null;
    target.vpMyWork = null;
    target.ivCheckAll = null;
    target.ivUnCheckAll = null;
    target.ivDelete = null;
    target.ivShare = null;
    target.clBottomView = null;
    target.svSearch = null;
    target.rlAds = null;

    // The anonymous listeners capture the activity. Detaching them before dropping the references
    // stops the view tree from keeping the activity reachable.
    ivCheckAllView.setOnClickListener(null);
    ivCheckAllView = null;
    ivUnCheckAllView.setOnClickListener(null);
    ivUnCheckAllView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    svSearchView.setOnClickListener(null);
    svSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvExtractView.setOnClickListener(null);
    tvExtractView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
