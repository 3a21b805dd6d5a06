package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.google.gson.Gson;
import com.module.adapter.AdvertiseAdapter;
import com.symedor.zipunzip.datalayers.serverad.OnAdLoaded;
import com.symedor.zipunzip.utils.DialogUtils;
import com.symedor.zipunzip.utils.FileUtils;

import java.util.ArrayList;

/**
 * The app centre: the apps the ad server lists for this app; a tap asks, then opens the store.
 */
public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {

    AdvertiseAdapter adapter;

    @Override
    protected Integer getLayoutId() {
        // Returning null makes BaseActivity skip setContentView and view binding, since onCreate
        // here sets a RecyclerView as the content itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rvAds = new RecyclerView(this);
        rvAds.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdvertiseAdapter(this, new ArrayList<>()) {
            @Override
            public void onClickOfAdvItem(int position, AdsOfThisCategory adsOfCat) {
                DialogUtils.showNavigatePlayStoreDialog(AdvertisementActivity.this, adsOfCat,
                        view -> startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + adsOfCat.getPackageName()))));
            }
        };
        rvAds.setAdapter(adapter);
        setContentView(rvAds);
        // Stored ads are shown with no network call. The server is asked only when no usable data
        // is cached.
        if (!showStoredAds()) {
            requestAds(this);
        }
    }

    private boolean showStoredAds() {
        String data = FileUtils.readDataFile(this);
        // An empty or missing file, or JSON without a data list, returns false so the caller falls
        // back to requesting ads.
        AdDataResponse response = TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, AdDataResponse.class);
        if (response == null || response.getData() == null) {
            return false;
        }
        adapter.updateList(response.getData());
        return true;
    }

    @Override
    public void adLoad(boolean isLoaded) {
        // On success the file that requestAds just wrote is read again. A failed load leaves the
        // list empty.
        if (isLoaded) {
            showStoredAds();
        }
    }
}
