/*
 * Connects ZipFragment's two bound views to the inflated layout, and unbind clears them again.
 * ButterKnife.bind in onCreateView creates the binding, and unbind may run only once.
 */
package com.symedor.zipunzip.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;

public class ZipFragment_ViewBinding implements Unbinder {
    private ZipFragment target;

    public ZipFragment_ViewBinding(ZipFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the layout or has another
        // view type.
        target.rvZip = Utils.findRequiredViewAsType(source, R.id.rvZip, "field 'rvZip'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ZipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.rvZip = null;
        target.llEmptyViewMain = null;
    }
}
