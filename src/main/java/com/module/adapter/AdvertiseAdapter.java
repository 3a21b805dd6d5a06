/*
 * Binds a list of ad entries to RecyclerView rows, each showing an app icon, an app name and a
 * download button. Subclasses decide what a download click does by implementing onClickOfAdvItem,
 * which receives the row position and its entry. The list can be replaced later through
 * updateList, which rebinds every row.
 */
package com.module.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.model.AdsOfThisCategory;
import com.common.module.utils.CommonUtils;
import com.module.R;

import java.util.List;

public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder> {

    List<AdsOfThisCategory> lstAdsThisCategory;
    protected Activity context;

    public AdvertiseAdapter(Activity context, List<AdsOfThisCategory> lstAdsThisCategory){
        this.context = context;
        this.lstAdsThisCategory = lstAdsThisCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dvg_item_add_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){
        // The entry is read by position from whichever list was set last, so this list and
        // getItemCount must refer to the same list.
        AdsOfThisCategory adsOfCat = lstAdsThisCategory.get(position);
        CommonUtils.loadImageFromPath(holder.ivAdvAppIcon, adsOfCat.getAppLogo(), adsOfCat.getAppName(),
                holder.tvAdvAppName, context);
        // The lambda captures the position and entry at bind time. When a recycled holder is bound
        // again, a new listener replaces the old one.
        holder.tvBtnDownLoad.setOnClickListener(view -> onClickOfAdvItem(position, adsOfCat));
    }

    @Override
    public int getItemCount() {
        return lstAdsThisCategory.size();
    }

    public abstract void onClickOfAdvItem(int position, AdsOfThisCategory adsOfCat);

    /**
     * Only the reference is swapped and no entries are copied. notifyDataSetChanged carries no
     * per-item detail, so every visible row is rebound.
     */
    public void updateList(List<AdsOfThisCategory> lstAdsThisCategory){
        this.lstAdsThisCategory = lstAdsThisCategory;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivAdvAppIcon;
        AppCompatTextView tvAdvAppName;
        AppCompatTextView tvBtnDownLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivAdvAppIcon = itemView.findViewById(R.id.ivAdvAppIcon);
            tvAdvAppName = itemView.findViewById(R.id.tvAdvAppName);
            tvBtnDownLoad = itemView.findViewById(R.id.tvBtnDownLoad);
        }
    }
}
