/*
 * Keeps the display size in two static fields. Also fills an ad row's name and loads its image
 * through Glide.
 */
package com.common.module.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Small helpers of the common module: the screen size and the ad-list image loader.
 */
public class CommonUtils {

    /**
     * Both are zero until setWindowDimensions runs, and each call overwrites both values in
     * pixels.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /** Keeps the screen size in pixels, read from the display metrics. */
    public static void setWindowDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
    }

    /**
     * Sets the name and loads the image from its url. Nothing happens when either view is missing
     * or the activity is already finishing.
     */
    public static void loadImageFromPath(ImageView ivImage, String imageUrl, String name, TextView tvName, Activity context) {
        if (ivImage == null || tvName == null || context == null || context.isFinishing()) {
            return;
        }
        tvName.setText(name);
        // Glide.with(activity) ties the load to that activity's lifecycle. The name is set first,
        // so it shows while the image is still loading.
        Glide.with(context).load(imageUrl).into(ivImage);
    }
}
