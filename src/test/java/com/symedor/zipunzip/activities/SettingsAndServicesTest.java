/*
 * Robolectric tests that drive the app from the launcher through the splash, home and settings
 * screens. They check what the app posts to a local StandInServer and what it stores in AppPref.
 * serve must run before any activity starts, because the app reads the server config as it
 * launches. splashOnline and home walk the launcher flow, and click, next and settings chain a tap
 * to the activity it starts. Tests that never call serve run with no server at all, which is how
 * the server-down path is covered, and @After stops the server a test started.
 */
package com.symedor.zipunzip.activities;

import static com.symedor.zipunzip.StartApp.launch;
import static com.symedor.zipunzip.StartApp.setOnline;
import static com.symedor.zipunzip.StartApp.start;
import static com.symedor.zipunzip.StartApp.texts;
import static com.symedor.zipunzip.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdView;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.StartApp;
import com.symedor.zipunzip.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings, consent, purchase and the splash's wait for consent, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndServicesTest {

    /**
     * The server serves this as the policy URL, and the tests expect the same string in the
     * consent dialog text and in the policy WebView, so its port must match the one serve uses.
     */
    private static final String POLICY = "http://127.0.0.1:18089/policy.html";
    /**
     * The market link the app builds for its own package; the rate and update rows are both
     * expected to open exactly this.
     */
    private static final String STORE = "market://details?id=com.symedor.zipunzip";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assertions read back the values the app writes through AppPref, such as ADS_CONSENT_SET_KEY
     * and REMOVE_ADS_KEY.
     */
    private final AppPref pref = AppPref.getInstance(app);
    /**
     * Stays null in tests that never call serve, so stopServer has to check it.
     */
    private StandInServer server;

    @Before
    public void freshState() {
        StartApp.resetAppState();
        // Storage permissions are granted before each test, so no screen stops at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * An eeaUser of true makes the splash show the consent dialog, and a non-null storeVersion
     * makes home show the update dialog. Each app name becomes one app-centre entry whose package
     * is the name with spaces removed and lower-cased, for example "Pdf Reader" becomes
     * com.example.pdfreader, the id the app-centre test expects in the market link.
     */
    private void serve(boolean eeaUser, String storeVersion, String... appNames) throws IOException {
        StandInServer.Config config = new StandInServer.Config();
        config.appName = "Zip UnZip";
        config.policyUrl = POLICY;
        config.eeaUser = eeaUser;
        config.storeVersion = storeVersion;
        config.storeDate = "Jan 1, 2027";
        for (String name : appNames) {
            Map<String, Object> ad = new HashMap<>();
            ad.put("appName", name);
            ad.put("appLogo", "http://127.0.0.1:18089/logo.png");
            ad.put("packageName", "com.example." + name.replace(" ", "").toLowerCase());
            config.apps.add(ad);
        }
        // Port 18089 matches POLICY and the logo URLs, so everything the app fetches comes from
        // this one server.
        server = new StandInServer(18089, config);
    }

    /** The launcher, online, of an app installed from the Play Store. */
    private SplashActivity splashOnline() {
        // The installer and the online flag are set before start, so the splash sees both when it
        // is created.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        setOnline(true);
        // This is the intent a launcher would use, and the cast fails if it does not resolve to
        // SplashActivity.
        return (SplashActivity) start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Splash online until home; an EEA user picks non-personalized ads in the consent dialog. */
    private Activity home(boolean eeaUser) {
        SplashActivity splash = splashOnline();
        if (eeaUser) {
            // The negative button is the non-personalized choice; the splash test confirms this by
            // expecting nonPersonalized true after it.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            button(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // The splash starts home only once consent is settled or the server does not answer, so
        // this polls; peek leaves the intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    private static View button(int which) {
        // Throws ClassCastException if the latest dialog is not an AlertDialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second tap in one frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the main looper's pending tasks lets the tap take effect before the next tap or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the recorded intent, and a null result fails with the name
        // of the activity that started nothing.
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return start(intent);
    }

    /** Settings as the user opens them: home's settings icon. */
    private static SettingActivity settings(Activity home) {
        // ivEnd is the settings icon on home.
        click(home, R.id.ivEnd);
        return (SettingActivity) next(home);
    }

    private static String storeLink(Intent intent) {
        // Fails with a NullPointerException when the intent carries no data URI.
        return intent.getData().toString();
    }

    @Test
    public void splashWaitsForTheConsentChoiceThenGoesHome() throws IOException {
        serve(true, null);
        SplashActivity splash = splashOnline();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Thirty seconds of looper time pass with the dialog still open and no activity is
        // started, so the splash has no timeout that skips the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // A single tap leads to exactly one posted choice, with nonPersonalized true and the app's
        // package, and to three preferences all set to true.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> server.getPostedChoices().size() == 1);
        assertEquals(true, server.getPostedChoices().get(0).get("nonPersonalized"));
        assertEquals(app.getPackageName(), server.getPostedChoices().get(0).get("packageName"));
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertTrue(pref.getValue("EEA_USER", false));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void splashGoesHomeWithoutConsentOrAdsWhenTheServerIsDown() {
        // No server runs here, so consent is never set and the native ad container stays gone.
        Activity home = home(false);
        assertTrue(home instanceof MainActivity);
        assertFalse(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertEquals(View.GONE, home.findViewById(R.id.flNativeAd).getVisibility());
    }

    @Test
    public void consentRowPostsAndStoresTheNewChoiceAndReloadsTheBanner() throws IOException {
        serve(true, null);
        // The splash already posted one choice through home(true), so the settings change is the
        // second.
        SettingActivity settings = settings(home(true));
        assertEquals(View.VISIBLE, settings.clConsent.getVisibility());
        View banner = settings.rlAds.getChildAt(0);
        assertTrue(banner instanceof AdView);

        click(settings, R.id.clConsent);
        // The consent dialog shows the served policy URL in its text.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(POLICY));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getPostedChoices().size() == 2);
        assertEquals(false, server.getPostedChoices().get(1).get("nonPersonalized"));
        // The default passed to getValue is the opposite of the expected value, so an absent key
        // would fail the assertion instead of passing.
        assertFalse(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", true));
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(settings.rlAds.getChildAt(0) instanceof AdView);
        // The banner after the change is an AdView but not the same instance, so the change
        // rebuilt it.
        assertNotSame(banner, settings.rlAds.getChildAt(0));
    }

    @Test
    public void privacyLoadsTheConsentThenOpensTheServedPolicy() throws IOException {
        serve(false, null);
        SettingActivity settings = settings(launch());
        click(settings, R.id.clPrivacy);
        // The first tap happens offline, so it shows only a dialog with ivClose and starts
        // nothing; only after setOnline(true) does the tap open the policy screen.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        assertNull(shadowOf(settings).peekNextStartedActivity());

        setOnline(true);
        click(settings, R.id.clPrivacy);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity policy = next(settings);
        assertTrue(policy instanceof PrivacyPolicyActivity);
        // PrivacyPolicyActivity has its WebView as the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(POLICY, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void buyingAdFreeWithNoStoreLeavesTheAppUnpaid() {
        // No server runs and no store billing is available, so the buy tap followed by five
        // seconds of looper time leaves REMOVE_ADS_KEY false and the in-app row still visible.
        SettingActivity settings = settings(home(false));
        assertEquals(View.VISIBLE, settings.clInApp.getVisibility());
        click(settings, R.id.clInApp);
        ShadowDialog.getLatestDialog().findViewById(com.module.R.id.tvBuy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, settings.clInApp.getVisibility());
        assertNull(shadowOf(settings).peekNextStartedActivity());
    }

    @Test
    public void rateShareAndUpdateRowsHandOverToTheStore() {
        SettingActivity settings = settings(launch());
        // Under launch() the settings screen hides its ad container.
        assertEquals(View.GONE, settings.rlAds.getVisibility());
        click(settings, R.id.clRateApp);
        ShadowDialog.getLatestDialog().findViewById(com.module.R.id.tvRateNow).performClick();
        assertEquals(STORE, storeLink(shadowOf(settings).getNextStartedActivity()));

        click(settings, R.id.clShareApp);
        // Sharing starts a chooser that wraps the real send intent in EXTRA_INTENT, and that
        // intent's text ends with the Play Store web link.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.symedor.zipunzip"));

        click(settings, R.id.clCheckUpdate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow).performClick();
        assertEquals(STORE, storeLink(shadowOf(settings).getNextStartedActivity()));
    }

    @Test
    public void licencesShowTheAssetFile() {
        SettingActivity settings = settings(launch());
        click(settings, R.id.clLicenses);
        Activity licences = next(settings);
        // The licences screen loads a bundled asset page, not a served one.
        assertEquals("file:///android_asset/license/licenses.html",
                shadowOf((WebView) licences.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    @Test
    public void homeShowsTheUpdateDialogWithTheServedVersion() throws IOException {
        // A store version of "2.0.1" yields the text "New version 2.0.1"; tapping update opens the
        // store and finishes home.
        serve(false, "2.0.1");
        Activity home = home(false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New version 2.0.1", ((TextView) update.findViewById(R.id.tvAppVersion)).getText().toString());
        update.findViewById(R.id.tvUpdateNow).performClick();
        assertEquals(STORE, storeLink(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void appCentreListsTheServedAppsAndOpensTheChosenOneInTheStore() throws IOException {
        serve(false, null, "Photo Editor", "Pdf Reader");
        Activity home = launch();
        // The first tap happens offline and gives only a dialog with ivClose; the second, after
        // setOnline(true), starts AdvertisementActivity.
        click(home, R.id.ivAppCenter);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        assertNull(shadowOf(home).peekNextStartedActivity());

        setOnline(true);
        click(home, R.id.ivAppCenter);
        Activity centre = next(home);
        assertTrue(centre instanceof AdvertisementActivity);
        View list = ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        // The list fills only after the app fetches the served apps, so this polls for the later
        // entry before checking the earlier one.
        waitFor(() -> texts(list).contains("Pdf Reader"));
        assertTrue(texts(list).contains("Photo Editor"));
        ((ViewGroup) list).getChildAt(1).findViewById(com.module.R.id.tvBtnDownLoad).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Pdf Reader"));
        ask.findViewById(R.id.tvYes).performClick();
        assertEquals("market://details?id=com.example.pdfreader", storeLink(shadowOf(centre).getNextStartedActivity()));
    }

    @Test
    public void backFromHomeOpensExitWhichClosesTheApp() {
        Activity home = launch();
        // Back on home starts ExitActivity, which finishes itself at once.
        home.onBackPressed();
        Activity exit = next(home);
        assertTrue(exit instanceof ExitActivity);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aChangedStatusRoutesHomeThroughTheDemo() {
        // With isStatusChanged true, home from launch() carries comeFromDemo and stays open, while
        // a plain MainActivity intent finishes and starts DemoActivity instead.
        pref.setValue("isStatusChanged", true);
        Activity home = launch();
        assertTrue(home.getIntent().getBooleanExtra("comeFromDemo", false));
        assertFalse(home.isFinishing());

        Activity plainHome = start(new Intent(app, MainActivity.class));
        assertTrue(plainHome.isFinishing());
        assertTrue(next(plainHome) instanceof DemoActivity);
    }
}
