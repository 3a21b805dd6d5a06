/*
 * Checks and requests runtime permissions, and shows a custom explanation dialog before a request.
 * The dialog is kept in a static field so dismissPermissionDialog can close it from anywhere. Both
 * of its buttons close it before forwarding the click to the caller's listener.
 * shouldShowRationale finds the first permission not yet granted and asks the activity whether a
 * rationale applies to it.
 */
package com.symedor.zipunzip.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.utils.log.LogUtil;

public class PermissionUtils {
    /**
     * Only the most recently shown dialog is tracked; showing a new one replaces the reference
     * without closing the previous dialog.
     */
    private static Dialog permissionDialog = null;

    /**
     * Returns true only when every listed permission is granted; an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Allow and Skip both dismiss through dismissPermissionDialog first, so the static field is
     * already null when the caller's listener runs, and that listener can show a new dialog.
     */
    public static void showPermissionDialog(Activity activity, String permissionMessage, String purpose, View.OnClickListener allowClickListener, View.OnClickListener skipClickListener) {
        permissionDialog = new Dialog(activity);
        permissionDialog.setContentView(R.layout.dialog_external_permisions);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = permissionDialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }

        final TextView tvAllow = permissionDialog.findViewById(R.id.tvAllow);
        final TextView tvSkip = permissionDialog.findViewById(R.id.tvSkip);
        final TextView tvPermissionMsg = permissionDialog.findViewById(R.id.tvPermissionMsg);
        final TextView tvPurposePermissionMsg = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);
        tvPermissionMsg.setText(permissionMessage);
        tvPurposePermissionMsg.setText(purpose);

        // Not cancelable, so the user must choose Allow or Skip and exactly one of the two
        // listeners runs.
        permissionDialog.setCancelable(false);

        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPermissionDialog();
                allowClickListener.onClick(v);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPermissionDialog();
                skipClickListener.onClick(v);
            }
        });
        permissionDialog.show();
    }

    /**
     * Can be called when nothing is shown: the null and isShowing checks skip the dismiss, and the
     * field is cleared either way. Exceptions are printed and swallowed.
     */
    public static void dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            LogUtil.debug("hideDialogWhenDeniedPermission", "dismiss");
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when all permissions are granted, which shouldShowRationale treats as nothing to
     * explain.
     */
    private static String getFirstDeniedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // shouldShowRequestPermissionRationale exists on Activity only from API 23; below that,
        // permissions are granted at install time, so the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String firstDeniedPermission = getFirstDeniedPermission(activity, permissions);
            if (!TextUtils.isEmpty(firstDeniedPermission)) {
                // Only the first denied permission is consulted: with [A, B] where only B is
                // denied, the answer is the one for B.
                return activity.shouldShowRequestPermissionRationale(firstDeniedPermission);
            }
            return false;
        }
        return false;
    }
}
