/*
 * On each broadcast, shows the app notification right away if the network is connected. Otherwise
 * it registers a ConnectionReceiver for connectivity and Wi-Fi state broadcasts so the
 * notification appears once the network returns. The connectionReceiver field keeps track of that
 * pending registration.
 */
package com.symedor.zipunzip.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.application.BaseApplication;
import com.symedor.zipunzip.utils.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    String channelId = null;
    /**
     * Non-null while a ConnectionReceiver registered by this instance is waiting for the network.
     */
    public ConnectionReceiver connectionReceiver;

    @Override
    public void onReceive(final Context context, Intent intent) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        if (application.isNetworkConnected()) {
            channelId = context.getPackageName().concat("ANDROID");
            Intent splashIntent = AppUtils.getSplashIntent(context);
            String title = context.getResources().getString(R.string.app_name);
            String description = context.getResources().getString(R.string.notification_description);
            AppUtils.showNotification(context,channelId ,application.generateId(), title, description, splashIntent);
            // Once online, any pending ConnectionReceiver is unregistered so the notification is
            // not posted a second time.
            if (connectionReceiver != null) {
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            }
        } else if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for both connectivity changes and Wi-Fi state changes, since either can
            // signal that the network is back.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            context.getApplicationContext().registerReceiver(connectionReceiver, intentFilter);
        }
    }
}
