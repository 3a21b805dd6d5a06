/*
 * Base for the app's screens. onCreate sets the layout and bindings, and starts loadConsent when
 * online with no stored consent and ads not removed. The consent callbacks cache the policy and
 * store the EEA flag. They then either store personalized consent or show a choice dialog, whose
 * answer is saved in AppPref before it is posted. requestAds caches the ad list to a file, and
 * purchaseRemoveAds opens Play Billing, whose purchase callback sets the remove-ads flag that
 * AdsHelper reads.
 */
package com.symedor.zipunzip.activities;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.callback.CompletionListener;
import com.symedor.zipunzip.callback.TaskListener;
import com.symedor.zipunzip.datalayers.retrofit.ApiInterface;
import com.symedor.zipunzip.datalayers.retrofit.RetrofitProvider;
import com.symedor.zipunzip.datalayers.serverad.OnAdLoaded;
import com.symedor.zipunzip.utils.AppConstants;
import com.symedor.zipunzip.utils.AppUtils;
import com.symedor.zipunzip.utils.FileUtils;
import com.symedor.zipunzip.utils.PermissionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every screen: its layout and bindings, storage permissions, the ads consent flow, the ads list
 * and the remove-ads purchase. Consent and purchase changes are reported to
 * getCompletionListener().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The product id looked up in Play Billing and matched against the SKUs of purchased items in
     * onPurchasesUpdated.
     */
    static final String REMOVE_ADS_SKU = "remove_ads";

    protected String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True from the moment a consent request is sent until one of its callbacks runs, in both
     * loadConsent and loadConsentForPrivacy.
     */
    protected boolean isLoadingConsent = false;
    private Unbinder unbinder;
    /**
     * Created on the first purchaseRemoveAds call and reused afterwards. Its connection is ended
     * in onDestroy.
     */
    private BillingClient billingClient;

    /**
     * Null for a screen that builds its own content.
     */
    protected abstract Integer getLayoutId();

    /**
     * The screen told when consent or purchase state changes; null when none listens.
     */
    protected CompletionListener getCompletionListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds only when a layout is set here. Screens returning null keep unbinder
        // null, which onDestroy checks.
        if (getLayoutId() != null) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        AppPref pref = AppPref.getInstance(this);
        // Consent is fetched only when online, no choice is stored and ads are not removed. Once
        // storeConsent has run, later screens skip this request.
        if (AppUtils.isNetworkConnected(this) && !pref.getValue("ADS_CONSENT_SET_KEY", false)
                && !pref.getValue("REMOVE_ADS_KEY", false)) {
            loadConsent(getCompletionListener());
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (billingClient != null) {
            // Ends the Play Billing connection opened by purchaseRemoveAds, so it does not outlive
            // the screen.
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    public void launchActivity(android.content.Intent intent) {
        startActivity(intent);
    }

    public void showToast(String message, boolean isShort) {
        Toast.makeText(this, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    protected void requestAppPermissions() {
        PermissionUtils.requestPermissions(this, requiredPermissions, 1210);
    }

    /**
     * Callers may pass a null listener, and this keeps that check in one place.
     */
    private static void notifyListener(CompletionListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void fetchConsent(Callback<Consent> callback) {
        isLoadingConsent = true;
        HashMap<String, Object> params = new HashMap<>();
        // The consent server is queried by this app's package name alone.
        params.put("packageName", getPackageName());
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).enqueue(callback);
    }

    /**
     * Loads the consent policy; EEA users then choose in the consent dialog, others get
     * personalized ads. A failed load calls the listener too, without storing consent.
     */
    protected void loadConsent(CompletionListener listener) {
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                isLoadingConsent = false;
                Consent consent = response.body();
                // A reply without a body or data stores nothing, so the next online onCreate asks
                // for consent again.
                if (consent == null || consent.getData() == null) {
                    notifyListener(listener);
                    return;
                }
                // The policy is cached whatever the EEA answer. The EEA flag is stored before any
                // choice is made.
                AppConstants.consent = consent;
                boolean eeaUser = consent.getData().isEeaUser();
                AppPref.getInstance(BaseActivity.this).setValue("EEA_USER", eeaUser);
                if (eeaUser) {
                    // A finishing screen gets no dialog, so nothing is stored or reported and the
                    // request repeats on a later onCreate.
                    if (!isFinishing()) {
                        // The dialog can be cancelled only if a choice was already stored. On the
                        // path from onCreate none is, so the user must pick one.
                        showConsentDialog(AppPref.getInstance(BaseActivity.this).getValue("ADS_CONSENT_SET_KEY", false),
                                BaseActivity.this, consent);
                    }
                } else {
                    // Outside the EEA, personalized ads are stored at once with no dialog.
                    storeConsent(false);
                    notifyListener(listener);
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                isLoadingConsent = false;
                // A failed request still reports, so a waiting screen can carry on while consent
                // stays unset.
                notifyListener(listener);
            }
        });
    }

    protected void loadConsentForPrivacy(TaskListener listener) {
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                isLoadingConsent = false;
                // Here the listener runs only for a reply with data; failures and empty replies
                // never call it.
                if (response.body() != null && response.body().getData() != null) {
                    AppConstants.consent = response.body();
                    listener.onFinished();
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                isLoadingConsent = false;
            }
        });
    }

    private void storeConsent(boolean nonPersonalized) {
        AppPref pref = AppPref.getInstance(this);
        // This flag lets AdsHelper load ads and stops onCreate from asking for consent again.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        pref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
    }

    /**
     * Personalized or non-personalized ads; the choice is posted, stored and reported.
     */
    protected void showConsentDialog(boolean cancelable, Activity activity, Consent consent) {
        // The message is the consent text with the privacy-policy URL on its own line after it.
        new AlertDialog.Builder(activity)
                .setTitle(consent.getData().getAccount().getAppName())
                .setMessage(getString(R.string.consent_message) + "\n" + consent.getData().getAccount().getUrlPp())
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> postConsent(false))
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> postConsent(true))
                .show();
    }

    private void postConsent(boolean nonPersonalized) {
        // The choice is stored before the post, and the post's outcome is ignored, so a failed
        // upload still leaves consent set locally.
        storeConsent(nonPersonalized);
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("nonPersonalized", nonPersonalized);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
            }
        });
        // Notifies the screen's own completion listener, not the one given to loadConsent, without
        // waiting for the server.
        notifyListener(getCompletionListener());
    }

    /**
     * Asks the ad server for this app's ads and keeps them for the app centre.
     */
    protected void requestAds(OnAdLoaded onAdLoaded) {
        if (!AppUtils.isNetworkConnected(this)) {
            // Offline, the callback runs at once with false, before this method returns.
            onAdLoaded.adLoad(false);
            return;
        }
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                // Only a reply with a data list is cached. The whole body is written back as JSON
                // in the form that showStoredAds parses.
                boolean loaded = response.body() != null && response.body().getData() != null;
                if (loaded) {
                    FileUtils.writeDataFile(BaseActivity.this, new Gson().toJson(response.body()));
                }
                onAdLoaded.adLoad(loaded);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    /**
     * Buys the ad-free version through Play Billing; only a confirmed purchase removes ads.
     */
    protected void purchaseRemoveAds() {
        if (billingClient == null) {
            // Pending purchases are enabled and updates go to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                    .setListener((result, purchases) -> onPurchasesUpdated(result, purchases)).build();
        }
        // A connection is started on every call. The remove-ads product is then looked up before
        // the purchase flow opens.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A failed setup ends here, with nothing shown or reported.
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(REMOVE_ADS_SKU))
                        .setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetails) -> {
                    // The flow starts only when the lookup succeeds and returns at least one
                    // product, and the first one is bought.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetails != null && !skuDetails.isEmpty()) {
                        billingClient.launchBillingFlow(BaseActivity.this,
                                BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed results, and a null list, change nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped. Only a purchased item that carries the remove-ads SKU
            // sets the flag.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(REMOVE_ADS_SKU)) {
                // REMOVE_ADS_KEY turns AdsHelper off and stops consent loading in onCreate.
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                if (!purchase.isAcknowledged()) {
                    // An acknowledgement is sent only for purchases not yet acknowledged, and its
                    // result is not checked.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), ackResult -> {
                    });
                }
                // Reported once for each matching purchase in the list.
                notifyListener(getCompletionListener());
            }
        }
    }
}
