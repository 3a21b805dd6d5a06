/*
 * Holds process-wide mutable state shared by the utility classes: the screen size used to size
 * dialogs, key names, storage paths built once at class load, and the current file selection.
 */
package com.symedor.zipunzip.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;
import java.util.ArrayList;

public class AppConstants {
    /**
     * Every dialog in DialogUtils and PermissionUtils sets its width to 90% of this value, so it
     * must be set before any dialog is shown.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Package-private; FileUtils joins it to the app's data directory to locate the stored data
     * file.
     */
    static String adDataFileName = "adDataFile";
    public static String appDataFileSentKey = "appDataFileSent";
    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";

    public static String appRootDir = Environment.getExternalStorageDirectory() + File.separator + "Zip & UnZip";
    public static String appFilesDir = appRootDir + File.separator + "Zip & UnZip Files";
    public static String tempDir = appRootDir + File.separator + ".temp";
    public static String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ZipAndUnZip" + File.separator + "Backup";

    public static ArrayList<File> selectedFiles = new ArrayList<>();
    public static int compressPercentage;

    public static String compressFileName = "compressFileName";

    public static boolean canShowInterstitial = true;
    public static Consent consent;
}
