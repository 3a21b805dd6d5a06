/*
 * Robolectric tests for the app's notifications: the daily reminder alarm and its receiver,
 * Firebase push messages, and the compression service's progress and done notifications.
 * reminderAlarm follows the real chain, from MainActivity starting NotificationService to the
 * service scheduling a daily broadcast to NotificationReceiver. The tests then fire that alarm by
 * hand and check the notification manager's shadow. Services are built directly with Robolectric,
 * because a recorded start intent does not run anything on its own.
 */
package com.symedor.zipunzip.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.common.module.storage.AppPref;
import com.google.firebase.messaging.RemoteMessage;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.StartApp;
import com.symedor.zipunzip.activities.MainActivity;
import com.symedor.zipunzip.activities.MyWorkActivity;
import com.symedor.zipunzip.activities.SplashActivity;
import com.symedor.zipunzip.notification.push.service.FCMIntentService;
import com.symedor.zipunzip.notification.receiver.NotificationReceiver;
import com.symedor.zipunzip.notification.service.NotificationService;
import com.symedor.zipunzip.service.FileCompressService;
import com.symedor.zipunzip.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lists every notification the app posts, so size and getNotification reflect what
     * a user would see.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Before
    public void reset() {
        StartApp.resetAppState();
        // compressFileName is a static value, set here after the reset so every test starts with
        // the same name.
        AppConstants.compressFileName = "compressFileName";
    }

    /** MainActivity starts NotificationService, which schedules the reminder alarm; returns that alarm. */
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        StartApp.setOnline(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The started-service intent is only recorded, so the test builds NotificationService from
        // it and calls startCommand itself to get the alarm scheduled.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(started, 0));   // declared in the manifest
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats daily and sends a broadcast aimed at NotificationReceiver, not an
        // activity or a service.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private static Intent tapIntent(Notification notification) {
        // Reads back the intent inside the notification's tap PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private void assertReminderPosted() {
        assertEquals(1, notifications.size());
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle().toString());
        assertEquals(app.getString(R.string.notification_description), shadowOf(reminder).getContentText().toString());
        Intent tap = tapIntent(reminder);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The reminder's tap opens SplashActivity with the launchedFromNotifKey flag set.
        assertTrue(tap.getBooleanExtra(AppConstants.launchedFromNotifKey, false));
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent only queues the broadcast, so the looper must idle before the
        // receiver runs.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmFromMainActivityPostsReminderWhenOnline() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        StartApp.setOnline(true);
        fire(alarm);
        assertReminderPosted();
    }

    @Test
    public void offlineReminderWaitsForConnectivityThenPostsOnce() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        StartApp.setOnline(false);
        // Fired while offline, the alarm posts nothing and leaves a receiver waiting for
        // connectivity changes.
        fire(alarm);
        assertEquals(0, notifications.size());

        Intent connectivity = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        app.sendBroadcast(connectivity);   // still offline: keeps waiting
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        StartApp.setOnline(true);
        app.sendBroadcast(connectivity);
        shadowOf(Looper.getMainLooper()).idle();
        assertReminderPosted();

        // Clearing the notifications brings the count back to zero, so any second post would show
        // up in the next assertion.
        app.getSystemService(NotificationManager.class).cancelAll();
        app.sendBroadcast(connectivity);   // the waiting receiver has unregistered itself
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }

    private static RemoteMessage push(boolean withNotification) {
        // The description becomes the content text and gcm.n.body the title; with withNotification
        // false only data keys are put, so the message is data-only.
        Bundle bundle = new Bundle();
        bundle.putString("description", "New features inside");
        bundle.putString("id", "42");
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.body", "Update available");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessagePostsNotificationOpeningSplash() {
        // The service is created and then onMessageReceived is called directly, with no real
        // Firebase delivery.
        Robolectric.buildService(FCMIntentService.class).create().get().onMessageReceived(push(true));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Update available", shadowOf(notification).getContentTitle().toString());
        assertEquals("New features inside", shadowOf(notification).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), tapIntent(notification).getComponent().getClassName());
    }

    @Test
    public void pushShowsNothingForDataOnlyMessageOrWhenAdsRemoved() {
        FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();
        service.onMessageReceived(push(false));
        assertEquals(0, notifications.size());

        // Once REMOVE_ADS_KEY is true, even a message with a notification part posts nothing.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        service.onMessageReceived(push(true));
        assertEquals(0, notifications.size());
    }

    @Test
    public void compressionShowsForegroundThenDoneNotificationOpeningMyFiles() throws IOException {
        // A real source file is written under appRootDir so the service has something to compress.
        File dir = new File(AppConstants.appRootDir);
        dir.mkdirs();
        File source = new File(dir, "notes.txt");
        try (FileWriter writer = new FileWriter(source)) {
            writer.write("some text to compress");
        }
        ArrayList<String> files = new ArrayList<>();
        files.add(source.getPath());
        // The folder list is empty and the password is empty, so only the one text file is zipped.
        Intent intent = new Intent(app, FileCompressService.class)
                .putStringArrayListExtra("selected_folders_path", new ArrayList<>())
                .putStringArrayListExtra("selected_files_path", files)
                .putExtra("fileName", "notes")
                .putExtra("fileSavePath", AppConstants.appRootDir)
                .putExtra("fileCompressionType", "zipFileType")
                .putExtra("fileCompressLevel", "Normal")
                .putExtra("filePassWord", "")
                .putExtra("fileEncryptionType", "AES 128");
        ServiceController<FileCompressService> controller = Robolectric.buildService(FileCompressService.class, intent);
        controller.create().startCommand(0, 1);
        // By the time startCommand returns, the service is already in the foreground with a
        // "Compress : " progress text.
        Notification foreground = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(foreground);
        assertTrue(shadowOf(foreground).getContentText().toString().startsWith("Compress : "));

        // Compression finishes asynchronously, and the done notification uses id 11, so the test
        // polls for that id.
        StartApp.waitFor(() -> notifications.getNotification(11) != null);
        Notification done = notifications.getNotification(11);
        assertEquals("notes file compress successfully.", shadowOf(done).getContentText().toString());
        Intent tap = tapIntent(done);
        assertEquals(MyWorkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("myFile", tap.getStringExtra("screenName"));
        // The archive takes the given fileName plus a .zip extension, inside fileSavePath.
        assertTrue(new File(dir, "notes.zip").exists());
        // Destroying the controller ends the service so nothing carries into the next test.
        controller.destroy();
    }
}
