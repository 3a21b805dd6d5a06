/*
 * Static helpers for the app's Android plumbing: network checks, store, settings, share and splash
 * intents, building and posting notifications, and turning file paths into names, parent paths,
 * sizes, dates, type keys, icons and content URIs. No instance state is kept; the only shared
 * state is the static fields of AppConstants, which cacheScreenSize writes and
 * buildForegroundNotification reads (compressFileName and compressPercentage), so those must be
 * set before it runs. The keys returned by getFileTypeByExtension are the inputs getFileIconRes
 * expects. The comparators order FileItem and ZipPath lists by name, by path or by file age.
 */
package com.symedor.zipunzip.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.activities.MainActivity;
import com.symedor.zipunzip.activities.MyWorkActivity;
import com.symedor.zipunzip.activities.SplashActivity;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.job.FileItem;
import com.symedor.zipunzip.utils.strings.StringOps;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class AppUtils {
    /**
     * Returns false whenever no ConnectivityManager can be obtained or any lookup throws; on
     * Lollipop and later only the active network counts, connecting included, while older releases
     * scan every network for one in the CONNECTED state.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = null;

        try {
            connectivityManager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            // If the application-context lookup throws, this retries on the given context itself;
            // a second failure leaves the manager null, which the check below turns into false.
            try {
                e.printStackTrace();

                try {
                    connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }

        try {
            if (null != connectivityManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                } else {
                    // The first CONNECTED entry wins and its type name is logged; a null array
                    // falls through to the final false.
                    NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

                    if (null != networkInfos) {
                        for (NetworkInfo networkInfo : networkInfos) {
                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                StringOps.logValue(
                                        "Utils",
                                        "isConnectingToInternet: NETWORKNAME="
                                                + networkInfo.getTypeName());
                                return true;
                            }
                        }

                        return false;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the default display's size in pixels into AppConstants.screenWidth and screenHeight
     * for later readers; if no WindowManager is available the old values stay untouched.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void cacheScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (null == wm) {
            return;
        }

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        AppConstants.screenWidth = width;
        AppConstants.screenHeight = height;
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it,
     * ActivityNotFoundException switches to the web details page for the same package id. The
     * flags keep the store out of this app's back stack and in its own task, adding NEW_DOCUMENT
     * only from Lollipop on.
     */
    public static void openPlayStore(Context c) {
        final String appName = c.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * Appends two newlines and the web store link for this package to the given text, then lets
     * the user pick a target through a chooser.
     */
    public static void shareText(Context c, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n"
                + "https://play.google.com/store/apps/details?id=" + c.getPackageName());
        intent.setType("text/plain");
        c.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * A requestCode above zero starts settings for a result so the activity can react when the
     * user returns; zero or a negative value starts it without one.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        settingsIntent.setData(uri);
        if (requestCode > 0) {
            activity.startActivityForResult(settingsIntent, requestCode);
        } else {
            activity.startActivity(settingsIntent);
        }
    }

    /**
     * Builds an intent that replaces any existing task with the splash screen and flags, under
     * AppConstants.launchedFromNotifKey, that the launch came from a notification.
     */
    public static Intent getSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppConstants.launchedFromNotifKey, true);
        return intent;
    }

    /**
     * Posts a notification under the given id, so a later call with the same id replaces it. On
     * Android O and later the channel is registered on every call; the system keeps a channel's
     * importance, lights and vibration from its first creation and only refreshes its name and
     * description.
     */
    public static void showNotification(Context context, String channelName, int id, String title, String msg, Intent intent) {
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr == null) {
            return;
        }

        // FLAG_ONE_SHOT lets the tap intent fire only once.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);

        // The channel's display name and its description both come from the scheduled_notification
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelName, context.getString(R.string.scheduled_notification), importance);
            notificationChannel.setDescription(context.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);

            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelName);

        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(title).setContentText(msg);

        // BigTextStyle lets a long msg expand beyond the single collapsed line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(msg);
        mBuilder.setStyle(bigText);

        mBuilder.setAutoCancel(true);
        mBuilder.setSound(soundUri);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setColor(colorPrimary);
        mBuilder.setContentIntent(pi);


        mNotifyMgr.notify(id, mBuilder.build());
    }

    /**
     * Only these two installer package names count as the store; a null installer gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        ArrayList<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }


    /**
     * Picks the largest unit whose value exceeds 1, always with two decimals and US separators.
     * Example: 1536 gives kb 1.5 and mb about 0.0015, so the result is 1.50 KB; exactly 1024 gives
     * kb 1.0, which is not above 1, so it stays 1024.00 Byte.
     */
    public static String formatFileSize(double fileSize) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("0.00");
        String sizeText;
        double kb = fileSize / 1024;
        double mb = fileSize / 1048576;
        // 1024 * 1024 * 1024 is 1073741824, still within int range, before it divides the double.
        double gb = fileSize / (1024 * 1024 * 1024);
        sizeText = decimalFormat.format(fileSize) + " Byte";
        if (kb > 1) {
            sizeText = decimalFormat.format(kb) + " KB";
        }

        if (mb > 1) {
            sizeText = decimalFormat.format(mb) + " MB";
        }

        if (gb > 1) {
            sizeText = decimalFormat.format(gb) + " GB";
        }
        return sizeText;

    }


    /**
     * Removes from output each file listed in subtrahend, matched by File.equals on the path;
     * remove drops only the first match, so if output holds a file twice, one copy survives.
     */
    public static void subtractFiles(ArrayList<File> subtrahend, ArrayList<File> output) {
        for (File file : subtrahend) {
            if (output.contains(file)) {
                output.remove(file);
            }
        }
    }

    /**
     * Appends each addition not already in mainList, keeping mainList's order; repeats within
     * additions are skipped too, since each check sees the earlier appends.
     */
    public static void mergeFiles(ArrayList<File> additions, ArrayList<File> mainList) {
        for (File file : additions) {
            if (!mainList.contains(file)) {
                mainList.add(file);
            }
        }
    }


    /**
     * Wraps the MIME type in a one-element array; the extension is passed without its dot, and an
     * unknown one leaves the element null.
     */
    public static String[] getMimeType(String extension) {
        String[] mimeType = new String[1];
        mimeType[0] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType;
    }

    /**
     * From Lollipop on, the status bar takes the background_color resource; from Marshmallow on,
     * light status bar mode makes its icons dark. setSystemUiVisibility replaces all earlier
     * visibility flags on the decor view.
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.background_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Drops the last path segment, ignoring one trailing separator. Example: /a/b/ searches back
     * from index 3 and cuts at index 2, giving /a, the same as /a/b; with no separator before that
     * point lastIndexOf returns -1 and substring throws.
     */
    public static String getParentPath(String path) {
        boolean hasSlash = path.endsWith(File.separator);
        if (hasSlash) {
            return (path.substring(0, path.lastIndexOf(File.separatorChar, path.length() - 2)));
        } else {
            return (path.substring(0, path.lastIndexOf(File.separatorChar, path.length() - 1)));
        }
    }

    /**
     * Compares case-insensitively by lowercasing in the default locale, using the bare file name
     * here and the full path in compareByPath.
     */
    private static int compareByName(FileItem f1, FileItem f2) {
        String filename1 = f1.getFile().getName();
        String filename2 = f2.getFile().getName();
        return filename1.toLowerCase().compareTo(filename2.toLowerCase());
    }

    private static int compareByPath(FileItem f1, FileItem f2) {
        String path1 = f1.getFile().getPath();
        String path2 = f2.getFile().getPath();
        return path1.toLowerCase().compareTo(path2.toLowerCase());
    }

    /**
     * These comparators are handed to list sorts; sortByDate puts the newest file first.
     */
    public static Comparator<FileItem> sortByName = (left, right) -> AppUtils.compareByName(left, right);
    public static Comparator<FileItem> sortByPath = (left, right) -> AppUtils.compareByPath(left, right);
    public static Comparator<ZipPath> sortByDate = (z1, z2) -> compareByDate(z1,z2);

    // Newest file first
    private static int compareByDate(ZipPath z1, ZipPath z2) {
        String path1 = z1.getZipFilepath();
        String path2 = z2.getZipFilepath();
        // A missing file reports lastModified 0, so it sorts after every existing file.
        File f1 = new File(path1);
        File f2 = new File(path2);
        return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
    }


    /**
     * Always posts with id 11, so a newer completion notice replaces the previous one. Tapping
     * opens MyWorkActivity in a fresh task, carrying the isComehome and screenName extras.
     */
    public static void showCompressDoneNotification(String filename, Context c) {


        NotificationManager mNotifyMgr = (NotificationManager) c
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr == null) {
            return;
        }
        Intent myWorkIntent = new Intent(c, MyWorkActivity.class);
        myWorkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myWorkIntent.putExtra("isComehome", false);
        myWorkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myWorkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myWorkIntent.putExtra("screenName", "myFile");


        PendingIntent pi = PendingIntent.getActivity(c, 0, myWorkIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int colorPrimary = ContextCompat.getColor(c, R.color.colorPrimary);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // buildForegroundNotification uses the same view_channel_id; whichever call creates
            // the channel first fixes its importance and sound settings.
            NotificationChannel notificationChannel = new NotificationChannel(c.getString(R.string.view_channel_id), c.getString(R.string.scheduled_notification), importance);
            notificationChannel.setDescription(c.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(true);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                c, c.getString(R.string.view_channel_id));

        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentText(filename.concat(" file compress successfully."));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(soundUri);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setColor(colorPrimary);
        mBuilder.setSound(null);
        mBuilder.setContentIntent(pi);


        mNotifyMgr.notify(11, mBuilder.build());
    }


    /**
     * Builds, but does not post, a low-importance progress notification. Its text is the part of
     * AppConstants.compressFileName after the last slash, followed by
     * AppConstants.compressPercentage, so compressFileName must be non-null. Tapping opens
     * MainActivity in a new task that replaces the old one.
     */
    public static Notification buildForegroundNotification(Context context) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.view_channel_id), context.getString(R.string.scheduled_notification), importance);

                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }


        Intent startIntent = new Intent(context.getApplicationContext(), MainActivity.class);

        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With flags 0, an existing matching PendingIntent is returned as it is instead of a new
        // one being made.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                startIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.view_channel_id))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentText("Compress : " + AppConstants.compressFileName.substring(AppConstants.compressFileName.lastIndexOf("/") + 1) + "  " + AppConstants.compressPercentage)
                .setSmallIcon(R.drawable.ic_notification)
                .setDefaults(5)
                .setVibrate(new long[]{0L})
                .setCategory("service")
                .setSound(null)
                .setContentIntent(pi);

        return notificationBuilder.build();
    }

    /**
     * Returns the text after the last slash, or the whole name if it has none; /x/y.zip gives
     * y.zip.
     */
    public static String getFileName(String name) {
        return name.substring(name.lastIndexOf("/") + 1);
    }

    /**
     * A missing file has lastModified 0, so the epoch date is shown in compact form.
     */
    public static String getModifiedDateText(String path) {

        File myFile = new File(path);
        long lastModified = myFile.lastModified();

        return DateUtils.formatCompactDate(lastModified);
    }

    /**
     * Maps a key from getFileTypeByExtension to its drawable; an unknown key falls back to the zip
     * icon, and a null key throws in the string switch.
     */
    public static int getFileIconRes(String fileTypeKey) {
        int iconRes = R.drawable.ic_zip;
        switch (fileTypeKey) {
            case "rarFileType":
                iconRes = R.drawable.ic_rar;
                break;
            case "sevenZipType":
                iconRes = R.drawable.ic_7zip;
                break;
            case "zipFileType":
                iconRes = R.drawable.ic_zip;
                break;
        }

        return iconRes;

    }

    /**
     * Takes the text from the last dot, so archive.tar.7z gives .7z. Matching is case-sensitive,
     * so .ZIP and any unlisted extension give zipFileType. A path with no dot makes substring
     * receive -1 and throw.
     */
    public static String getFileTypeByExtension(String path) {
        String fileExt = path.substring(path.lastIndexOf("."));
        String resourceKey = "zipFileType";
        switch (fileExt) {
            case ".zip":
                resourceKey = "zipFileType";
                break;
            case ".rar":
                resourceKey = "rarFileType";
                break;
            case ".7z":
                resourceKey = "sevenZipType";
                break;
        }

        return resourceKey;
    }

    /**
     * A null path gives null. Otherwise the authority must match the FileProvider declared for the
     * app, and getUriForFile throws IllegalArgumentException for a file outside that provider's
     * configured paths.
     */
    public static Uri getFileUri(Context context, String filepath) {
        Uri uri = null;

        if (filepath == null) {
            return uri;
        }
        File file = new File(filepath);

        uri = FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider"
                , file);


        return uri;
    }

    /**
     * Sends all URIs in one ACTION_SEND_MULTIPLE with the wildcard type and leaves the choice of
     * target to a chooser.
     */
    public static void shareFiles(Context context, ArrayList<Uri> myUriList) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myUriList);
        context.startActivity(Intent.createChooser(shareIntent, "share Files"));
    }

    /**
     * Groups a file by the extension MediaFileUtils takes from its name. An empty extension and
     * every unlisted one, such as txt, give documentType, and gif counts as video. Matching is
     * case-sensitive against the lowercase names below.
     */
    public static String getDocumentCategory(String filename) {
        String categoryType = "documentType";
        MediaFileUtils mediaFileUtils = new MediaFileUtils();
        String ext = mediaFileUtils.getFileExtension(AppUtils.getFileName(filename));

        if (TextUtils.isEmpty(ext)) {
            return categoryType;
        }

        switch (ext) {
            case "jpg":
            case "png":
                categoryType = "imageType";
                break;
            case "mp3":
            case "wav":
            case "m4a":
            case "ogg":
            case "mid":
            case "aac":
            case "flac":
                categoryType = "audioType";
                break;
            case "mp4":
            case "mkv":
            case "avi":
            case "gif":
            case "mov":
                categoryType = "videoType";
                break;

            case "apk":
                categoryType = "apkType";
                break;
            case "pdf":
            case "csv":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
                categoryType = "documentType";
                break;
            default:
                categoryType = "documentType";

        }
        return categoryType;

    }


}
