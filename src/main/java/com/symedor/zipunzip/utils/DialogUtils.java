/*
 * Builds and shows the app's modal dialogs, each from its own layout. Every show method follows
 * the same sequence: inflate the layout, make the window background transparent and set its width
 * to the screen width minus a tenth, bind text and click handlers, then show. Button handlers are
 * private static methods that close the dialog and, where the caller passed a
 * View.OnClickListener, forward the click to it. Callers learn the outcome only through that
 * listener. No dialog reference is kept after show, so the class holds no state of its own.
 */
package com.symedor.zipunzip.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.model.AdsOfThisCategory;
import com.symedor.zipunzip.R;

import java.io.File;
import java.util.Date;

public class DialogUtils {
    /**
     * Two-button prompt whose positive action opens the store listing through
     * AppUtils.openPlayStore; it takes no callback, so the caller is not told which button was
     * pressed.
     */
    public static void showUpdateCheckDialog(Context context) {
        final Dialog updateDialog = new Dialog(context);
        updateDialog.setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = updateDialog.getWindow();

        // The window can be null before the dialog is attached; in that case the default size and
        // background are kept.
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The MATCH_PARENT width is overwritten two lines below; only the height setting from
            // this pair survives.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width ends as 90% of the stored screen width, e.g. 1080 - 1080/10 = 1080 - 108 = 972
            // px; integer division truncates, so 1085 gives 1085 - 108 = 977. If screenWidth was
            // never assigned it is 0 and the width becomes 0.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final TextView tvUpdateNow = updateDialog.findViewById(R.id.tvUpdateNow);
        final TextView tvLater = updateDialog.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(view -> onUpdateNow(context, updateDialog, view));

        tvLater.setOnClickListener(view -> onUpdateLater(updateDialog, view));

        // Outside touches are ignored, but the back key can still cancel because the dialog stays
        // cancelable.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Opens the store first, then cancels; cancel rather than dismiss would also run a cancel
     * listener, though none is registered here.
     */
    private static void onUpdateNow(Context context, Dialog updateDialog, View v) {
        AppUtils.openPlayStore(context);
        updateDialog.cancel();
    }

    private static void onUpdateLater(Dialog updateDialog, View v) {
        updateDialog.cancel();
    }

    /**
     * Same layout steps, but the positive button is wired straight to clickListener and this class
     * does not close the dialog when it is pressed; only Later closes it.
     */
    public static void showAppUpdateDialog(Context context, String appVer, View.OnClickListener clickListener) {
        final Dialog updateDialog = new Dialog(context);
        updateDialog.setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = updateDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final TextView tvAppVersion = updateDialog.findViewById(R.id.tvAppVersion);
        final TextView tvUpdateNow = updateDialog.findViewById(R.id.tvUpdateNow);
        final TextView tvLater = updateDialog.findViewById(R.id.tvLater);

        // The version is appended directly after the new_version string with no separator added.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(appVer));

        // This listener replaces any closing behaviour, so the caller decides what happens to the
        // dialog.
        tvUpdateNow.setOnClickListener(clickListener);

        tvLater.setOnClickListener(view -> onAppUpdateLater(updateDialog, view));

        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    private static void onAppUpdateLater(Dialog updateDialog, View v) {
        updateDialog.cancel();
    }

    /**
     * Asks for confirmation before going to the store page of the tapped ad, showing its logo, its
     * name and a sentence built from two string resources around that name.
     */
    public static void showNavigatePlayStoreDialog(Activity context, AdsOfThisCategory advClickedItem, View.OnClickListener clickListener) {
        final Dialog navigateDialog = new Dialog(context);
        navigateDialog.setContentView(R.layout.dialog_navigate_playstore);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = navigateDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView ivAdvAppLogo = navigateDialog.findViewById(R.id.ivAdvAppLogo);
        final AppCompatTextView tvAdvAppName = navigateDialog.findViewById(R.id.tvAdvAppName);
        final AppCompatTextView tvAdvDescription = navigateDialog.findViewById(R.id.tvAdvDescription);
        final AppCompatTextView tvYes = navigateDialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvNo = navigateDialog.findViewById(R.id.tvNo);

        // FileUtils sets the name and starts the Glide logo load, and it skips both if either view
        // is null.
        FileUtils.loadImageAndText(ivAdvAppLogo, advClickedItem.getAppLogo(), advClickedItem.getAppName(), tvAdvAppName, context);

        // The message is the prompt text, then the app name, then the store suffix, joined without
        // added spaces.
        tvAdvDescription.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(advClickedItem.getAppName()).concat(context.getResources().getString(R.string.in_playstore)));

        tvYes.setOnClickListener(view -> onNavigateYes(navigateDialog, clickListener, view));

        tvNo.setOnClickListener(view -> onNavigateNo(navigateDialog, view));

        navigateDialog.setCanceledOnTouchOutside(false);
        navigateDialog.show();
    }

    /**
     * Dismisses before forwarding, so the caller's listener runs with the dialog already closed.
     */
    private static void onNavigateYes(Dialog navigateDialog, View.OnClickListener clickListener, View v) {
        navigateDialog.dismiss();
        clickListener.onClick(v);
    }

    private static void onNavigateNo(Dialog navigateDialog, View v) {
        navigateDialog.dismiss();
    }

    /**
     * Only the close icon is wired. The dialog stays cancelable, so the back key and outside
     * touches also close it.
     */
    public static void showInternetConnectionDialog(Context context) {
        final Dialog errorDialog = new Dialog(context);
        errorDialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = errorDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatImageView ivClose = errorDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Non-cancelable: Done is the only way out, so clickListener always runs before the dialog
     * goes away.
     */
    public static void showFileProgressDialog(Context context, String title, String progressTxt, View.OnClickListener clickListener) {
        final Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.dialog_file_progressing);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        // setCancelable(false) blocks both the back key and outside touches.
        progressDialog.setCancelable(false);

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvDone = progressDialog.findViewById(R.id.tvDone);
        final AppCompatTextView tvDialogTitle = progressDialog.findViewById(R.id.tvDialogTitle);
        final AppCompatTextView tvProgress = progressDialog.findViewById(R.id.tvProgress);

        tvDialogTitle.setText(title);
        tvProgress.setText(progressTxt);

        tvDone.setOnClickListener(view -> onProgressDone(clickListener, progressDialog, view));

        progressDialog.show();
    }

    /**
     * Calls the listener first and dismisses afterwards, the reverse of the navigate and delete
     * handlers.
     */
    private static void onProgressDone(View.OnClickListener clickListener, Dialog progressDialog, View v) {
        clickListener.onClick(v);
        progressDialog.dismiss();
    }

    /**
     * Generic confirmation dialog: the title, message and positive button label all come from the
     * caller. Because it is non-cancelable, the user must answer Yes or No.
     */
    public static void showDeleteDialog(Context context, String deleteMsg, String dialogTitle, String btnTitle, View.OnClickListener clickListener) {
        final Dialog deleteDialog = new Dialog(context);
        deleteDialog.setContentView(R.layout.dialog_delete);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = deleteDialog.getWindow();
        deleteDialog.setCancelable(false);

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvYes = deleteDialog.findViewById(R.id.tvYes);
        final AppCompatTextView tvNo = deleteDialog.findViewById(R.id.tvNo);
        final AppCompatTextView tvDeleteMsg = deleteDialog.findViewById(R.id.tvDeleteMsg);
        final AppCompatTextView tvDialogTitle = deleteDialog.findViewById(R.id.tvDialogTitle);

        tvDialogTitle.setText(dialogTitle);
        tvDeleteMsg.setText(deleteMsg);
        tvYes.setText(btnTitle);

        tvNo.setOnClickListener(view -> onDeleteNo(deleteDialog, view));

        // The listener receives the Yes button itself, which is also the view that was clicked.
        tvYes.setOnClickListener(view -> onDeleteYes(deleteDialog, clickListener, tvYes, view));

        deleteDialog.show();
    }

    private static void onDeleteNo(Dialog deleteDialog, View v) {
        deleteDialog.dismiss();
    }

    /**
     * Dismisses before the callback, so the callback can open another dialog without the two
     * overlapping.
     */
    private static void onDeleteYes(Dialog deleteDialog, View.OnClickListener clickListener, AppCompatTextView tvYes, View v) {
        deleteDialog.dismiss();
        clickListener.onClick(tvYes);
    }

    /**
     * Reads name, size, modification time and path once, when the dialog opens; the values are not
     * refreshed while it is shown.
     */
    public static void showFileInfoDialog(Context context, String filePath) {
        final Dialog fileInfoDialog = new Dialog(context);
        fileInfoDialog.setContentView(R.layout.dialog_file_info);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = fileInfoDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvOk = fileInfoDialog.findViewById(R.id.tvOk);
        final AppCompatTextView tvName = fileInfoDialog.findViewById(R.id.tvName);
        final AppCompatTextView tvSize = fileInfoDialog.findViewById(R.id.tvSize);
        final AppCompatTextView tvDate = fileInfoDialog.findViewById(R.id.tvDate);
        final AppCompatTextView tvTime = fileInfoDialog.findViewById(R.id.tvTime);
        final AppCompatTextView tvPath = fileInfoDialog.findViewById(R.id.tvPath);

        // For a missing file, java.io.File reports length 0 and lastModified 0, so the dialog
        // shows a zero size and the epoch date instead of failing.
        File file = new File(filePath);

        tvName.setText(file.getName());

        // AppUtils.formatFileSize turns the raw byte count into display text.
        tvSize.setText(AppUtils.formatFileSize(file.length()));

        Date lastModified = new Date(file.lastModified());
        // DateUtils is given Date.toGMTString() output, which Date(String) parses back in every
        // time zone (toString()'s zone names such as IST or CET it cannot parse).
        tvDate.setText(DateUtils.formatShortDate(lastModified.toGMTString()));
        // Formats the same GMT string as the date line, this time for its time part.
        tvTime.setText(DateUtils.formatTime(lastModified.toGMTString()));

        tvPath.setText(filePath);

        tvOk.setOnClickListener(view -> onFileInfoOk(fileInfoDialog, view));

        fileInfoDialog.show();
    }

    private static void onFileInfoOk(Dialog fileInfoDialog, View v) {
        fileInfoDialog.dismiss();
    }

    /**
     * Non-cancelable, one-button dialog; the confirm button is the only exit and it also triggers
     * the callback.
     */
    public static void showAppInfoDialog(Context context, View.OnClickListener clickListener) {
        final Dialog appInfoDialog = new Dialog(context);
        appInfoDialog.setContentView(R.layout.dialog_app_info);
        appInfoDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = appInfoDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvConfirm = appInfoDialog.findViewById(R.id.tvConform);

        tvConfirm.setOnClickListener(view -> onAppInfoConfirm(appInfoDialog, clickListener, view));

        appInfoDialog.show();
    }

    /**
     * Cancels first and then forwards the click, so the caller sees the dialog already closed.
     */
    private static void onAppInfoConfirm(Dialog appInfoDialog, View.OnClickListener clickListener, View v) {
        appInfoDialog.cancel();
        clickListener.onClick(v);
    }

    /**
     * Asks before extracting: Done forwards the click to clickListener and closes the dialog,
     * while No only closes it.
     */
    public static void showFileExtractDialog(Context context, View.OnClickListener clickListener) {
        final Dialog extractDialog = new Dialog(context);
        extractDialog.setContentView(R.layout.dialog_file_extract);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = extractDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final AppCompatTextView tvDone = extractDialog.findViewById(R.id.tvDone);
        final AppCompatTextView tvNo = extractDialog.findViewById(R.id.tvNo);

        tvDone.setOnClickListener(view -> onExtractDone(clickListener, extractDialog, view));

        tvNo.setOnClickListener(view -> onExtractNo(extractDialog, view));

        extractDialog.show();
    }

    /**
     * Forwards before dismissing, the same order as onProgressDone.
     */
    private static void onExtractDone(View.OnClickListener clickListener, Dialog extractDialog, View v) {
        clickListener.onClick(v);
        extractDialog.dismiss();
    }

    private static void onExtractNo(Dialog extractDialog, View v) {
        extractDialog.dismiss();
    }

}
