/*
 * A started service that registers one daily, inexact wake-up alarm broadcasting to
 * NotificationReceiver.
 */
package com.symedor.zipunzip.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.symedor.zipunzip.notification.receiver.NotificationReceiver;

/**
 * Schedules the daily reminder: NotificationReceiver is woken by a repeating alarm.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            // Request code 0 and the same intent give the same PendingIntent on every start, so a
            // new call replaces the alarm instead of adding one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // Fires first about a day after the service starts, then roughly daily. RTC_WAKEUP
            // wakes the device for it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        // START_STICKY has the system restart the service after it is killed, which schedules the
        // alarm again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
