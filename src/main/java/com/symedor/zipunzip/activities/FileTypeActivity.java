/*
 * Shows a list of file types and, when one is tapped, opens FileSelectionActivity with a view
 * type, a broader category derived from the tapped position, and the compression type this screen
 * received in its own intent. Banner and interstitial ads are loaded during setup and again from
 * onComplete, which is reached through the listener returned by getCompletionListener. Leaving the
 * screen may show an interstitial unless a stored preference says ads are removed.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.adapter.FileTypeAdapter;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;

public class FileTypeActivity extends BaseActivity implements CompletionListener {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.rvFileType)
    CustomRecyclerView rvFileType;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    private FileTypeAdapter fileTypeAdapter;
    /**
     * Overwritten in setupViews by the "fileCompressionType" extra; getStringExtra gives null when
     * that extra is absent, so this default only survives when there is no intent at all.
     */
    private String compressionType = "zipFileType";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        if (getIntent() != null) {
            compressionType = getIntent().getStringExtra("fileCompressionType");
        }
        AppUtils.setupStatusBar(this);
        tvToolbarTitle.setText(getString(R.string.file_type));
        // The anonymous subclass overrides onTypeSelected so that every row tap in the adapter
        // lands in openFileSelection with the row's position.
        fileTypeAdapter = new FileTypeAdapter(this) {
            @Override
            public void onTypeSelected(int position) {
                openFileSelection(position);
            }
        };
        rvFileType.setEmptyView(llEmptyViewMain);
        rvFileType.setAdapter(fileTypeAdapter);
        loadAds();
    }

    /**
     * Positions 0 to 14 each pick a view type and a category; for example, position 4 sets
     * "aviType" and "videoType". Any other position keeps the initial "pdfType" and
     * "documentType", the same pair as position 12. The numbers are adapter row positions, so this
     * table and the adapter's row order have to change together.
     */
    private void openFileSelection(int position) {
        String viewType = "pdfType";
        String selectionType = "documentType";
        switch (position) {
            case 0:
                viewType = "jpegType";
                selectionType = "imageType";
                break;
            case 1:
                viewType = "pngType";
                selectionType = "imageType";
                break;
            case 2:
                viewType = "gifType";
                selectionType = "imageType";
                break;
            case 3:
                viewType = "mp4Type";
                selectionType = "videoType";
                break;
            case 4:
                viewType = "aviType";
                selectionType = "videoType";
                break;
            case 5:
                viewType = "wmvType";
                selectionType = "videoType";
                break;
            case 6:
                viewType = "mkvType";
                selectionType = "videoType";
                break;
            case 7:
                viewType = "mp3Type";
                selectionType = "audioType";
                break;
            case 8:
                viewType = "oggType";
                selectionType = "audioType";
                break;
            case 9:
                viewType = "wavType";
                selectionType = "audioType";
                break;
            case 10:
                viewType = "docType";
                selectionType = "documentType";
                break;
            case 11:
                viewType = "pptType";
                selectionType = "documentType";
                break;
            case 12:
                viewType = "pdfType";
                selectionType = "documentType";
                break;
            case 13:
                viewType = "xlsType";
                selectionType = "documentType";
                break;
            case 14:
                viewType = "textType";
                selectionType = "documentType";
                break;
        }
        // All three extras are strings, and the receiving screen gets the compression type
        // unchanged from this screen's intent.
        Intent intent = new Intent(this, FileSelectionActivity.class);
        intent.putExtra("fileViewType", viewType);
        intent.putExtra("fileSelectionType", selectionType);
        intent.putExtra("fileCompressionType", compressionType);
        launchActivity(intent);
    }

    @OnClick({R.id.ivBack})
    public void onClick(View v) {
        // The id check keeps this handler limited to ivBack even if more ids are added to the
        // @OnClick list.
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    private void loadAds() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    @Override
    public void onComplete() {
        // Reloads both the banner and the interstitial, as setupViews does on first display.
        loadAds();
    }

    @Override
    public void onBackPressed() {
        // Here the screen is told to go back before the ad logic runs; ImagePreviewScreen does it
        // the other way round.
        super.onBackPressed();
        AppPref appPref = AppPref.getInstance(this);
        // The ad step is skipped only when REMOVE_ADS_KEY has been stored as true; when nothing is
        // stored, false is assumed, so ads stay on.
        if (!appPref.getValue("REMOVE_ADS_KEY", false)) {
            // When the flag is true, it becomes false if showInterstitialAd reports an ad was
            // shown and stays true if not. When the flag is false, it is reset to true without
            // showing anything. So after one back press that shows an ad, the next back press
            // shows none.
            AppConstants.canShowInterstitial = AppConstants.canShowInterstitial ? !AdsHelper.showInterstitialAd(this) : true;
        }
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return this;
    }
}
