/*
 * A service that stops itself as soon as it is created and removes its foreground notification
 * when destroyed; attachForeground moves whichever service it is given to the foreground with a
 * notification built by AppUtils.
 */
package com.symedor.zipunzip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.symedor.zipunzip.utils.AppUtils;

public class ForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void attachForeground(Service service) {
        if (service != null){
            service.startForeground(908124,
                    AppUtils.buildForegroundNotification(service.getApplicationContext()));
        }
    }
}
