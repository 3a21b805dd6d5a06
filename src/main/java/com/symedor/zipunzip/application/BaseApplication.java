/*
 * Application subclass that, on start, publishes itself in a static field and caches screen and
 * window sizes for the utility classes. It also offers a network check and a time-based integer
 * id.
 */
package com.symedor.zipunzip.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.common.module.utils.CommonUtils;
import com.symedor.zipunzip.utils.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so it is null until the process's application object has been created.
     */
    public static BaseApplication instance;
    public static boolean isEnabled = true;

    /**
     * Called when the application is starting, before any other application objects have been
     * created. Overriding this method is totally optional!
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MultiDex.install(this);
        AppUtils.cacheScreenSize(this);
        CommonUtils.setWindowDimensions(this);

    }


    /**
     * True only when a ConnectivityManager exists and its active network is connected or still
     * connecting. A missing service or no active network gives false.
     */
    public boolean isNetworkConnected() {
        final ConnectivityManager cManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            return false;
        }
        final NetworkInfo nInfo = cManager.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnectedOrConnecting();
    }

    /**
     * Seconds since the epoch, reduced modulo Integer.MAX_VALUE: 5,000,000 ms gives 5000. Calls
     * within the same second return the same id, and the fallback draws from 10 to 9008.
     */
    public int generateId() {
        try {
            return (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return new Random().nextInt(8999) + 10;
        }
    }
}
