/*
 * Pages through a list of image files, one inflated view per page, loading each image from its
 * absolute path with Glide. instantiateItem adds each page's view to the pager's container and
 * destroyItem removes it. That view is itself the page key, so isViewFromObject compares by
 * identity.
 */
package com.symedor.zipunzip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.symedor.zipunzip.R;

import java.io.File;
import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList<File> imageFiles;
    private Context context;

    public PreviewPagerAdapter(Context context, ArrayList<File> imageFiles) {
        this.context = context;
        this.imageFiles = imageFiles;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        itemView = inflater.inflate(R.layout.preview_pager_item, container, false);

        ImageView ivImagePreview = itemView.findViewById(R.id.ivImagePreview);

        if (context != null) {
            Glide.with(context).load(imageFiles.get(position).getAbsolutePath()).into(ivImagePreview);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of preview_pager_item to be a LinearLayout; any other root
        // type throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks the key up in imageFiles. If it is absent, the pager gets POSITION_NONE and
        // rebuilds that page after notifyDataSetChanged; otherwise the page stays at the found
        // index.
        int index = imageFiles.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }
}
