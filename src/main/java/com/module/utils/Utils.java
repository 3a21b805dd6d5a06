/*
 * Builds two modal dialogs from layouts: one offers an ad-free purchase and one asks for a rating.
 * Neither closes on back press, and only its positive button calls the caller's callback; the
 * other buttons just dismiss. The rating dialog runs a chain of animations across five star
 * images. Each animation's end listener calls setAnimationData, which starts the zoom on the
 * current star and the entry animation on the next one. The chain stops once the fifth star has
 * zoomed.
 */
package com.module.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.utils.CommonUtils;
import com.module.R;

public class Utils {

    public static void showDialogBuyAdFree(Context context, final View.OnClickListener callback){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dvg_dialog_buy_adfree);
        dialog.setCancelable(false);
        // A fresh LayoutParams is filled from the window's current attributes, so writing it back
        // changes only the width and height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null){
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // This replaces the MATCH_PARENT width with 90% of the stored screen width. For
            // example, 1080 minus 1080/10 (108) gives 972 pixels.
            layoutParams.width = CommonUtils.SCREEN_WIDTH-(CommonUtils.SCREEN_WIDTH/10);
            window.setAttributes(layoutParams);
        }

        AppCompatTextView btnBuy = dialog.findViewById(R.id.tvBuy);
        AppCompatTextView btnCancel = dialog.findViewById(R.id.tvCancel);

        // The callback runs first, with the clicked view passed through, and the dialog is
        // dismissed afterwards.
        btnBuy.setOnClickListener(view -> {
            callback.onClick(view);
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    public static void showRateAppDialog(Context context, final View.OnClickListener callback){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dvg_dialog_for_rate_us); //Set the content to your XML
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvLater = dialog.findViewById(R.id.tvLater);
        TextView tvNoThanx = dialog.findViewById(R.id.tvNoThanx);
        TextView tvRateNow = dialog.findViewById(R.id.tvRateNow);
        final ImageView ivRate1 = dialog.findViewById(R.id.ivRate1);
        final ImageView ivRate2 = dialog.findViewById(R.id.ivRate2);
        final ImageView ivRate3 = dialog.findViewById(R.id.ivRate3);
        final ImageView ivRate4 = dialog.findViewById(R.id.ivRate4);
        final ImageView ivRate5 = dialog.findViewById(R.id.ivRate5);
        // rotateAgain loads the same resource as rotateClockwise but as a separate Animation
        // object. setAnimationListener replaces any earlier listener, so one shared object could
        // hold only one of the two links in the chain.
        final Animation enterLeft = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
        final Animation rotateClockwise = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        final Animation rotateAntiClockwise = AnimationUtils.loadAnimation(context, R.anim.object_rotate_reverse);
        final Animation rotateAgain = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        final Animation enterRight = AnimationUtils.loadAnimation(context, R.anim.enter_from_right);
        // One zoom object is reused for every star. It has no listener, so it ends each star's
        // part of the chain without triggering the next step.
        final Animation baseAnimation= AnimationUtils.loadAnimation(context, R.anim.ad_zoom);
        // Only the first star is made visible here. Each later star becomes visible in
        // setAnimationData just before its entry animation starts.
        ivRate1.setVisibility(View.VISIBLE);
        ivRate1.clearAnimation();
        ivRate1.startAnimation(enterLeft);
        // The listener is attached after startAnimation, but the end callback fires later on the
        // UI thread, so it still runs.
        enterLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                setAnimationData(ivRate1, ivRate2, baseAnimation, rotateClockwise);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        rotateClockwise.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                setAnimationData(ivRate2, ivRate3, baseAnimation, rotateAntiClockwise);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        rotateAntiClockwise.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                setAnimationData(ivRate3, ivRate4, baseAnimation, rotateAgain);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        rotateAgain.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                setAnimationData(ivRate4, ivRate5, baseAnimation, enterRight);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        enterRight.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                ivRate5.startAnimation(baseAnimation);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        tvLater.setOnClickListener(view -> dialog.dismiss());
        tvNoThanx.setOnClickListener(view -> dialog.dismiss());
        // Here the dialog is dismissed before the callback runs, the opposite order from the
        // purchase dialog.
        tvRateNow.setOnClickListener(view -> {
            dialog.dismiss();
            callback.onClick(view);
        });
        // Together with setCancelable(false), neither the back key nor an outside touch closes the
        // dialog; only the three buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Stops the current star's running animation before it zooms. The next star is then made
     * visible and its animation restarted, which keeps the star-by-star handoff in order.
     */
    private static void setAnimationData(ImageView currentIV, ImageView nextIV, Animation baseAnimation, Animation nextAnimation){
        currentIV.clearAnimation();
        currentIV.startAnimation(baseAnimation);
        nextIV.setVisibility(View.VISIBLE);
        nextIV.clearAnimation();
        nextIV.startAnimation(nextAnimation);
    }

}
