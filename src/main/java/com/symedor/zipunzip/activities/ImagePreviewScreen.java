/*
 * Shows the files placed in the shared AppConstants.selectedFiles list as swipeable pages,
 * starting at the intent's "position", and keeps the toolbar title set to the current file name
 * without its extension. The list is copied and the shared one cleared at creation, so the caller
 * has to fill it before launching this screen. While the pages scroll, the current position is
 * stored as a RESULT_OK result so the caller learns where the user stopped. Ads load and show as
 * in the other screens.
 */
package com.symedor.zipunzip.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.PreviewPagerAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewScreen extends BaseActivity implements CompletionListener {

    @BindView(R.id.vpPreview)
    ViewPager vpPreview;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgressImage;
    @BindView(R.id.tvToolbarTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;


    /**
     * This screen's own copy of the shared list; the pager adapter and the title updates both
     * index into it.
     */
    private ArrayList<File> files = new ArrayList<>();
    private int position;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Compared case-insensitively with "external" in onPageScrolled.
     */
    private String type="";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_preview_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            type = getIntent().getStringExtra("type");
        }
        AppUtils.setupStatusBar(this);

        // The copy must come before the clear, or this screen would start with no files; clearing
        // leaves the shared list empty for the next screen that fills it.
        files.addAll(AppConstants.selectedFiles);
        AppConstants.selectedFiles.clear();
        loadAds();
        setupPager();
    }

    @OnClick({R.id.ivBack})
    public void back() {
        onBackPressed();
     }

    private void setupPager() {
        pagerAdapter = new PreviewPagerAdapter(this, files);
        vpPreview.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to move to; a position of 0 shows the first
        // file.
        vpPreview.setCurrentItem(position);
        vpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (!type.equalsIgnoreCase("external")) {
                    String fileName = files.get(position).getName();
                    // The title drops everything from the last dot, so "photo.2.jpg" shows as
                    // "photo.2"; a name without a dot shows whole.
                    tvTitle.setText(fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf(".")));
                    // A fresh result replaces the previous one on every scroll callback, so the
                    // last position seen is what the caller receives when this screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    String fileName = files.get(position).getName();
                    tvTitle.setText(fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf(".")));
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                }

            }

            @Override
            public void onPageSelected(int position) {
                String fileName = files.get(position).getName();
                tvTitle.setText(fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf(".")));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void loadAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    @Override
    public void onComplete() {
        loadAds();
    }

    @Override
    public void onBackPressed() {
        // The ad logic runs before super.onBackPressed here, so any interstitial is requested
        // while this screen is still open.
        AppPref appPref = AppPref.getInstance(this);
        if (!appPref.getValue("REMOVE_ADS_KEY", false)) {
            AppConstants.canShowInterstitial = AppConstants.canShowInterstitial ? !AdsHelper.showInterstitialAd(this) : true;
        }
        super.onBackPressed();
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }
}
