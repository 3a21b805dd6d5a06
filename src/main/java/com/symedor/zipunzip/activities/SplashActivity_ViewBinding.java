/*
 * Sets SplashActivity.tvAppVersion from the given root view and nulls it on unbind, so the
 * activity keeps no view reference afterwards.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

/**
 * Binds the version text, which must exist in the layout. unbind clears it, and calling it twice
 * throws.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // A missing view, or one that is not a TextView, throws here with the field name in the
        // message.
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAppVersion = null;
    }
}
