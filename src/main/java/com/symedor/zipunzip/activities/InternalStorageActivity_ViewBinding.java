/*
 * Wires InternalStorageActivity to its layout: the constructor looks up each required view in
 * source, stores it in the matching activity field, and attaches debounced click listeners that
 * forward the four clickable views to the activity's onClick. unbind reverses this by nulling
 * those fields and detaching the listeners, and it must run at most once.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;

public class InternalStorageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a second unbind finds it null and throws.
     */
    private InternalStorageActivity target;

    /**
     * The four click views are kept here only so unbind can remove their listeners later.
     */
    private View viewBack;

    private View viewSelectPath;

    private View viewNext;

    private View viewCompress;

    public InternalStorageActivity_ViewBinding(final InternalStorageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the layout lacks the id or the view is of another
        // type, so the layout must contain every bound view.
        target.rvPathSelection = Utils.findRequiredViewAsType(source, R.id.rvPathSelection, "field 'rvPathSelection'", CustomRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewBack = view;
        // Each listener forwards to the activity's single onClick, which tells the views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSelectPath, "field 'ivSelectPath' and method 'onClick'");
        target.ivSelectPath = Utils.castView(view, R.id.ivSelectPath, "field 'ivSelectPath'", AppCompatImageView.class);
        viewSelectPath = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.clBottomView = Utils.findRequiredViewAsType(source, R.id.clBottomView, "field 'clBottomView'", ConstraintLayout.class);
        // Bound only for its click; the activity has no field for this view, and tvCompress below
        // is the same.
        view = Utils.findRequiredView(source, R.id.ivNext, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCompress, "method 'onClick'");
        viewCompress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears the target reference first, then nulls every bound field and detaches the
        // listeners so the views no longer call into the activity.
        InternalStorageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPathSelection = null;
        target.tvTitle = null;
        target.tvToolbarTitle = null;
        target.ivBack = null;
        target.ivSelectPath = null;
        target.llEmptyViewMain = null;
        target.rlAds = null;
        target.pbProgress = null;
        target.clBottomView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSelectPath.setOnClickListener(null);
        viewSelectPath = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewCompress.setOnClickListener(null);
        viewCompress = null;
    }
}
