/*
 * Shows the first file listed in the license asset folder inside a WebView, with zoom controls, a
 * wide viewport, overview mode and small side margins, under a toolbar whose up arrow closes the
 * screen. onCreate, through the base class, sets up the toolbar and view settings before the file
 * is loaded.
 */
package com.symedor.zipunzip.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.CompletionListener;

import java.io.IOException;

public class LicenseDetailActivity extends BaseActivity {
    String assetFolder = "license";
    String pathSeparator = "/";

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    @Override
    protected CompletionListener getCompletionListener() {
        // This screen gives the base class no completion callback.
        return null;
    }

    private void setupView() {
        setupToolbar();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // Values are pixels, so 20 px are added on the left and right only.
        layoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(layoutParams);
        // setStatusBarColor exists from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background_color));
        }
        loadLicenseFile();
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLicenseFile() {
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);

        try {
            // The folder must list at least one file. An empty listing makes fileNames[0] throw out of
            // bounds, which the IOException handler does not catch.
            String[] fileNames = getAssets().list(assetFolder);

            if (!TextUtils.isEmpty(fileNames[0]))
                wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + fileNames[0]);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
