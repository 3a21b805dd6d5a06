/*
 * Runs a settings screen with rows for rating, sharing, update checks, buying ad removal, the
 * privacy policy, ad consent and licences. It also decides from stored preferences which rows and
 * ads are visible. Visibility is set once in onCreate and set again in onComplete; both read
 * REMOVE_ADS_KEY and related flags from AppPref. All row clicks arrive in onViewClicked, which
 * switches on the view id. Consent-dependent actions either use the cached AppConstants.consent or
 * start a load whose result returns through onFinished, and network-dependent rows show a
 * connection dialog when offline.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.callback.TaskListener;
import com.symedor.zipunzip.utils.AdsHelper;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.DialogUtils;
import com.module.utils.Utils;

public class SettingActivity extends BaseActivity implements CompletionListener, TaskListener {

    @BindView(R.id.clConsent)
    ConstraintLayout clConsent;
    @BindView(R.id.icBack)
    AppCompatImageView icBack;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.clRateApp)
    ConstraintLayout clRateApp;
    @BindView(R.id.clShareApp)
    ConstraintLayout clShareApp;
    @BindView(R.id.clInApp)
    ConstraintLayout clInApp;
    @BindView(R.id.clPrivacy)
    ConstraintLayout clPrivacy;
    @BindView(R.id.clLicenses)
    ConstraintLayout clLicenses;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bound row views, so it must run after super.onCreate has filled the @BindView
        // fields.
        updateAdsVisibility();
    }

    private void updateAdsVisibility() {
        AppUtils.setupStatusBar(this);

        // The consent and purchase rows are hidden when ads are already removed or the app was not
        // installed from the Play Store. For example, an install from another source hides both
        // rows even while ads are still on.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            clConsent.setVisibility(View.GONE);
            clInApp.setVisibility(View.GONE);
        }
        // Consent is also hidden for non-EEA users. The consent row therefore shows only when ads
        // are not removed, the install came from the Play Store and the user is in the EEA.
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            clConsent.setVisibility(View.GONE);
        }

        // In-app purchase is only offered when a licence key is configured
        if (TextUtils.isEmpty("YOUR_LICENSE_KEY")) {
            clInApp.setVisibility(View.GONE);
        }

        // Banner and interstitial loads run whatever the visibility checks above decided.
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(this);
    }

    @OnClick({R.id.clCheckUpdate, R.id.clRateApp, R.id.clShareApp, R.id.clInApp, R.id.clPrivacy, R.id.clConsent, R.id.icBack, R.id.clLicenses})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clPrivacy:
                if (AppUtils.isNetworkConnected(this)) {
                    // A click is ignored while a consent load is running. If consent is still
                    // missing, it is fetched first with this activity as the TaskListener, whose
                    // onFinished opens the policy.
                    if (!isLoadingConsent) {
                        if (AppConstants.consent == null) {
                            loadConsentForPrivacy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogUtils.showInternetConnectionDialog(this);
                }
                break;
            case R.id.clRateApp:
                // The method references send the dialog's positive action back into this activity.
                Utils.showRateAppDialog(this, this::onRateAppClick);
                break;
            case R.id.clCheckUpdate:
                DialogUtils.showUpdateCheckDialog(this);
                break;
            case R.id.clShareApp:
                AppUtils.shareText(this, getString(R.string.share_app_message));
                break;
            case R.id.clInApp:
                if (AppUtils.isNetworkConnected(this)) {
                    Utils.showDialogBuyAdFree(this, this::onBuyAdFreeClick);
                } else {
                    DialogUtils.showInternetConnectionDialog(this);
                }
                break;
            case R.id.clConsent:
                if (AppUtils.isNetworkConnected(this)) {
                    // This unbraced if governs the whole inner if/else, so a consent click does
                    // nothing once ads are removed.
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
                        if (AppConstants.consent == null) {
                            loadConsent(this);
                        } else {
                            showConsentDialog(true, this, AppConstants.consent);
                        }
                } else {
                    DialogUtils.showInternetConnectionDialog(this);
                }
                break;
            case R.id.clLicenses:
                openLicenses();
                break;
            case R.id.icBack:
                onBackPressed();
                break;
        }

    }

    private void onRateAppClick(View view) {
        AppUtils.openPlayStore(this);
    }

    private void onBuyAdFreeClick(View view) {
        purchaseRemoveAds();
    }

    /**
     * Follows AppConstants.consent down to the policy URL with no null check. It must only be
     * reached once consent is loaded: onViewClicked checks this directly, and onFinished relies on
     * the load having set it.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    private void openLicenses() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes straight to the superclass back handling, which skips the
        // interstitial shown by this class's onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before leaving unless ads were removed.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdsHelper.showInterstitialAd(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        // Re-applies the ad state after a completion. With ads removed, the banner container and
        // consent row are hidden; otherwise both ads are requested again. The purchase row is then
        // hidden under the same condition.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            clConsent.setVisibility(View.GONE);
        } else {
            AdsHelper.loadBannerAd(rlAds, this);
            AdsHelper.loadInterstitialAd(this);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            clInApp.setVisibility(View.GONE);
        }
    }

    @Override
    protected CompletionListener getCompletionListener() {
        // Returning this makes onComplete the handler for completions reported through
        // getCompletionListener.
        return this;
    }

    @Override
    public void onFinished() {
        // Runs as the TaskListener passed to loadConsentForPrivacy.
        openPrivacyPolicy();
    }

}
