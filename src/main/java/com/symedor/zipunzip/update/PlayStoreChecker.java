/*
 * Fetches the app's store page with OkHttp on a background thread and pulls the version and
 * publish date out of the HTML with two regular expressions. It then compares that version with
 * the installed versionName. The result is posted to the main thread and dropped if the context is
 * a finishing activity. compareVersions and number turn dotted version strings into comparable
 * numbers part by part.
 */
package com.symedor.zipunzip.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.symedor.zipunzip.datalayers.retrofit.RetrofitProvider;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the app's store page in the background and reports the store's version and date, and
 * whether that version is newer than the installed one.
 */
public class PlayStoreChecker {

    /** Called on the main thread, only when the store page was read. */
    public interface VersionListener {
        void onVersionChecked(PackageInfo packageInfo, String psVersion, String psDate, boolean isNewer);
    }

    /**
     * Captures the text of the first element with this itemprop. The lazy group and the \s* on
     * each side leave out surrounding whitespace.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");
    private static final Pattern DATE = Pattern.compile("itemprop=\"datePublished\"[^>]*>\\s*([^<]*?)\\s*<");

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayStoreChecker(Context context) {
        this.context = context;
    }

    public void checkVersion(PackageInfo packageInfo, VersionListener listener) {
        // The store URL prefix comes from a setting with a fallback, and the package name is
        // appended to it.
        String url = RetrofitProvider.setting("zipunzip.store.url", "https://play.google.com/store/apps/details?id=")
                + context.getPackageName();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No page, no answer.
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    String page = body.string();
                    String psVersion = find(VERSION, page);
                    String psDate = find(DATE, page);
                    // isNewer is false without packageInfo or a found version. The version and
                    // date passed on may be null when the page lacks them.
                    boolean isNewer = packageInfo != null && psVersion != null
                            && compareVersions(psVersion, packageInfo.versionName) > 0;
                    mainHandler.post(() -> {
                        // Checked on the main thread at delivery time, because the activity may
                        // have finished while the request ran.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        listener.onVersionChecked(packageInfo, psVersion, psDate, isNewer);
                    });
                }
            }
        });
    }

    private static String find(Pattern pattern, String page) {
        Matcher matcher = pattern.matcher(page);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Compares dotted numeric versions part by part ("1.10" is newer than "1.9"); a missing or
     * non-numeric part counts as 0.
     */
    static int compareVersions(String a, String b) {
        // A null version becomes no parts, so it compares as all zeros.
        String[] partsA = a == null ? new String[0] : a.trim().split("\\.");
        String[] partsB = b == null ? new String[0] : b.trim().split("\\.");
        // Example: "2.0" against "2" reaches i=1 with 0 against a missing part counted as 0, and
        // returns 0. "1.2" against "1.10" finds 2 < 10 at i=1 and returns -1.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long numA = i < partsA.length ? number(partsA[i]) : 0;
            long numB = i < partsB.length ? number(partsB[i]) : 0;
            if (numA != numB) {
                return numA > numB ? 1 : -1;
            }
        }
        return 0;
    }

    /** The leading digits of a version part, e.g. 3 for "3-beta". */
    private static long number(String part) {
        // At most 18 digits are taken, so parseLong cannot overflow a long. A part with no leading
        // digit, such as "rc1", counts as 0.
        Matcher matcher = Pattern.compile("^\\d{1,18}").matcher(part.trim());
        return matcher.find() ? Long.parseLong(matcher.group()) : 0;
    }
}
