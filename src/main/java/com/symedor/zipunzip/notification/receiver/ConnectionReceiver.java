/*
 * Posts the app's standard notification once the network is connected, then unregisters itself so
 * it fires once for each registration. NotificationReceiver registers it with the application
 * context when it finds no connection.
 */
package com.symedor.zipunzip.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.application.BaseApplication;
import com.symedor.zipunzip.utils.AppUtils;

public class ConnectionReceiver extends BroadcastReceiver {
    String channelId = null;
    Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        if (application.isNetworkConnected()) {
            // The channel id is the package name followed by "ANDROID", the same channel
            // NotificationReceiver uses.
            channelId = context.getPackageName().concat("ANDROID");
            Intent splashIntent = AppUtils.getSplashIntent(context);
            String title = context.getResources().getString(R.string.app_name);
            String description = context.getResources().getString(R.string.notification_description);
            AppUtils.showNotification(context,channelId ,application.generateId(), title, description, splashIntent);
            // Unregisters from the application context, the same context NotificationReceiver
            // registered it with.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
