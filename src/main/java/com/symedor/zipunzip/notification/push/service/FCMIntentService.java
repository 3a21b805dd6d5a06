/*
 * Handles incoming Firebase Cloud Messaging messages. It reads action and id from the data
 * payload, derives a notification id from the current time, and posts a notification that opens
 * SplashActivity. Messages without a notification part are dropped, and nothing is posted when the
 * stored REMOVE_ADS_KEY flag is true.
 */
package com.symedor.zipunzip.notification.push.service;

import android.content.Intent;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.activities.SplashActivity;
import com.symedor.zipunzip.application.BaseApplication;
import com.symedor.zipunzip.utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {
    /**
     * Seconds since the epoch, reduced modulo Integer.MAX_VALUE; for example, 5,000,500 ms gives
     * 5000, so messages a second apart get different ids.
     */
    public int NOTIFICATION_ID = 0;
    public long id;
    String action = "";
    String channelId = null;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        // The push channel id is the package name followed by "PUSH".
        channelId = getPackageName().concat("PUSH");
        final Map<String, String> payload = remoteMessage.getData();
        action = payload.get("action");
        try {
            // A missing or non-numeric id throws NumberFormatException, which is caught, and the
            // field keeps its earlier value.
            id = Long.parseLong(payload.get("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            NOTIFICATION_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback id lies in the range 10 to 9008.
            NOTIFICATION_ID = new Random().nextInt(8999) + 10;
        }
        sendOtherNotification(payload, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void sendOtherNotification(Map<String, String> payload, RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messageBody = remoteMessage.getNotification().getBody();
        boolean isEnabled = true;
        try {
            // If reading BaseApplication.isEnabled fails during class loading, the default of true
            // is used.
            isEnabled = BaseApplication.isEnabled;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        String description = payload.get("description");
        Intent otherIntent = isEnabled ? new Intent(getApplicationContext(), SplashActivity.class) : null;
        // When disabled, an empty Intent is passed in place of the SplashActivity one.
        if (otherIntent == null) {
            otherIntent = new Intent();
        }
        boolean isProVersion = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (!isProVersion) {
            AppUtils.showNotification(this,this.channelId ,this.NOTIFICATION_ID, messageBody, description, otherIntent);
        }
    }
}
