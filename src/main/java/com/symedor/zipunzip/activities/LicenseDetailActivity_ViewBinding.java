/*
 * Assigns the toolbar, its title view and the WebView of LicenseDetailActivity from the source
 * view, throwing if any is missing or of the wrong type. unbind sets all three back to null, and a
 * second call throws IllegalStateException because the target is already cleared.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
    private LicenseDetailActivity target;

    public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
        this.target = target;

        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
    }

    @Override
    public void unbind() {
        LicenseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.tbMain = null;
        target.wvAll = null;
    }
}
