package com.symedor.zipunzip.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.hzy.libp7zip.P7ZipApi;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.StartApp;
import com.symedor.zipunzip.adapter.MyFileAdapter;
import com.symedor.zipunzip.command.SevenZipCommand;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipPathDao;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.fragment.RarFragment;
import com.symedor.zipunzip.fragment.SevenZFragment;
import com.symedor.zipunzip.fragment.ZipFragment;
import com.symedor.zipunzip.utils.AppConstants;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** MyWorkActivity as the home tiles open it, on archives made here (plain zip, AES zip, 7z, zip named .rar). */
@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private File root, out, plain, secret, sevenZ;

    @Before
    public void archives() throws Exception {
        StartApp.resetAppState();
        root = new File(AppConstants.appRootDir);
        out = new File(root, "out");
        out.mkdirs();
        File text = new File(app.getCacheDir(), "a.txt");
        Files.writeString(text.toPath(), "alpha");
        plain = zip("plain.zip", text, null, 1);
        secret = zip("secret.zip", text, "pw", 3);
        zip("notes.rar", text, null, 2);
        sevenZ = new File(root, "docs.7z");
        assertEquals(0, P7ZipApi.executeCommand(SevenZipCommand.compressCommand(text.getPath(), sevenZ.getPath(), "7z")));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private File zip(String name, File content, String password, int hour) throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(password != null);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        File file = new File(root, name);
        new ZipFile(file, password == null ? null : password.toCharArray()).addFile(content, parameters);
        file.setLastModified(1600000000000L + hour * 3600000L);
        return file;
    }

    /** Follows the launcher to the home screen and taps the given tile. */
    private MyWorkActivity open(int tile) {
        Activity home = StartApp.launch();
        home.findViewById(tile).performClick();
        MyWorkActivity activity = (MyWorkActivity) StartApp.start(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tab(MyWorkActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.vpMyWork)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.rvZip);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return names;
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    private static View row(Fragment fragment, String name) {
        RecyclerView list = fragment.getView().findViewById(R.id.rvZip);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvFileName)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    private static String emptyText(Fragment fragment) {
        View empty = fragment.getView().findViewById(R.id.llEmptyViewMain);
        return empty.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) empty).getChildAt(1)).getText().toString() : "";
    }

    /** Taps a view of the screen and lets the main thread run, as between two real taps. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps Extract, answers the folder picker with out/, as InternalStorageActivity does. */
    private void extractTo(MyWorkActivity activity) {
        click(activity, R.id.tvExtract);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InternalStorageActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("filePath", out.getPath()));
    }

    /** Whether the file is there, fully written with the archived text. */
    private static boolean extracted(File file) {
        try {
            return Files.readString(file.toPath()).equals("alpha");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void myWorkListsEachTypeNewestFirstAndDropsRecordsOfMissingFiles() throws Exception {
        // Records as FileCompressService writes them: one for an archive in the files folder, one whose file is gone.
        File made = new File(AppConstants.appFilesDir, "made.zip");
        made.getParentFile().mkdirs();
        Files.copy(plain.toPath(), made.toPath());
        ZipPathDao dao = ZipUnZipDatabase.getInstance(app).zipPathDao();
        dao.insert(record("zipFileType", made.getPath()));
        dao.insert(record("sevenZipType", AppConstants.appFilesDir + "/gone.7z"));

        MyWorkActivity activity = open(R.id.clMyWork);
        assertEquals("My Work", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(Arrays.asList("made.zip", "secret.zip", "plain.zip"), names(ZipFragment.getInstance()));
        assertEquals(Arrays.asList("docs.7z"), names(SevenZFragment.getInstance()));
        tab(activity, 2);
        assertEquals(Arrays.asList("notes.rar"), names(RarFragment.getInstance()));
        assertNull(dao.findByZipFilepath(AppConstants.appFilesDir + "/gone.7z"));
        assertEquals(View.GONE, visibility(activity, R.id.clBottomView));
    }

    private static ZipPath record(String type, String path) {
        ZipPath zipPath = new ZipPath();
        zipPath.setFileType(type);
        zipPath.setZipFilepath(path);
        return zipPath;
    }

    /** A stand-in MediaStore: every file row, or those of the asked mime type. */
    public static class Media extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type"});
            for (String[] row : ROWS) if (args == null || row[1].equals(args[0])) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void allFilesListsTheDevicesArchivesAndShowsEmptyTabs() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("zip", "application/zip");
        Media.ROWS.clear();
        Media.ROWS.add(new String[]{plain.getPath(), "application/zip"});
        Media.ROWS.add(new String[]{sevenZ.getPath(), "application/x-7z-compressed"});
        Media.ROWS.add(new String[]{root + "/photo.jpg", "image/jpeg"});
        Robolectric.setupContentProvider(Media.class, "media");

        MyWorkActivity activity = open(R.id.clAllFile);
        assertEquals("All Files", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(Arrays.asList("plain.zip"), names(ZipFragment.getInstance()));
        assertEquals(Arrays.asList("docs.7z"), names(SevenZFragment.getInstance()));
        tab(activity, 2);
        assertEquals("No RAR files found", emptyText(RarFragment.getInstance()));
    }

    /** Taps the search icon and opens the search field. */
    private static SearchView openSearch(Activity activity) {
        SearchView search = activity.findViewById(R.id.svSearch);
        click(activity, R.id.ivSearch);
        search.setIconified(false);
        return search;
    }

    @Test
    public void searchFiltersByNameAndClosingRestoresTheList() {
        MyWorkActivity activity = open(R.id.clMyWork);
        ZipFragment zips = ZipFragment.getInstance();
        SearchView search = openSearch(activity);
        search.setQuery("PLA", false);
        StartApp.waitFor(() -> names(zips).equals(Arrays.asList("plain.zip")));
        search.setQuery("nothing", false);
        StartApp.waitFor(() -> names(zips).isEmpty());
        assertEquals("No ZIP files found", emptyText(zips));
        search.findViewById(R.id.search_close_btn).performClick();
        StartApp.waitFor(() -> names(zips).equals(Arrays.asList("secret.zip", "plain.zip")));
    }

    @Test
    public void tapShowsTheFileInfo() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Calendar when = Calendar.getInstance();
        when.set(2021, Calendar.MARCH, 4, 15, 6);
        plain.setLastModified(when.getTimeInMillis());
        open(R.id.clMyWork);
        row(ZipFragment.getInstance(), "plain.zip").performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("plain.zip", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertEquals(plain.length() + ".00 Byte", ((TextView) info.findViewById(R.id.tvSize)).getText().toString());
        assertEquals("04 Mar 2021", ((TextView) info.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("03:06 PM", ((TextView) info.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(plain.getPath(), ((TextView) info.findViewById(R.id.tvPath)).getText().toString());
    }

    @Test
    public void longPressSelectsAndTheCheckIconsSelectAllAndClear() {
        MyWorkActivity activity = open(R.id.clMyWork);
        ZipFragment zips = ZipFragment.getInstance();
        row(zips, "plain.zip").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.clBottomView));
        assertEquals(View.VISIBLE, row(zips, "plain.zip").findViewById(R.id.ivSelectFile).getVisibility());
        assertEquals(View.INVISIBLE, row(zips, "secret.zip").findViewById(R.id.ivSelectFile).getVisibility());

        click(activity, R.id.ivUnCheckAll);
        assertEquals(View.VISIBLE, row(zips, "secret.zip").findViewById(R.id.ivSelectFile).getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivCheckAll));

        click(activity, R.id.ivCheckAll);
        assertEquals(View.INVISIBLE, row(zips, "plain.zip").findViewById(R.id.ivSelectFile).getVisibility());
        assertEquals(View.INVISIBLE, row(zips, "secret.zip").findViewById(R.id.ivSelectFile).getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.clBottomView));
    }

    @Test
    public void deleteRemovesTheFileAndItsRecord() {
        MyWorkActivity activity = open(R.id.clMyWork);
        ZipFragment zips = ZipFragment.getInstance();
        row(zips, "plain.zip").performLongClick();
        click(activity, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.exists());
        assertNull(ZipUnZipDatabase.getInstance(app).zipPathDao().findByZipFilepath(plain.getPath()));
        assertEquals(Arrays.asList("secret.zip"), names(zips));
        assertEquals(View.GONE, visibility(activity, R.id.clBottomView));
    }

    @Test
    public void deleteDuringASearchStaysDeletedWhenTheSearchCloses() {
        MyWorkActivity activity = open(R.id.clMyWork);
        ZipFragment zips = ZipFragment.getInstance();
        SearchView search = openSearch(activity);
        search.setQuery("sec", false);
        StartApp.waitFor(() -> names(zips).equals(Arrays.asList("secret.zip")));
        row(zips, "secret.zip").performLongClick();
        click(activity, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        StartApp.waitFor(() -> !secret.exists());
        search.setQuery("", false);
        search.findViewById(R.id.search_close_btn).performClick();
        StartApp.waitFor(() -> !names(zips).isEmpty());
        assertEquals(Arrays.asList("plain.zip"), names(zips));
    }

    @Test
    public void deleteWithoutStorageAsksForItThenConfirms() {
        MyWorkActivity activity = open(R.id.clMyWork);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        row(ZipFragment.getInstance(), "plain.zip").performLongClick();
        click(activity, R.id.ivDelete);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Refused: the rationale's Allow asks again; granted, the delete goes on to its confirm dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        shadowOf(app).grantPermissions(storage);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Delete", ((TextView) confirm.findViewById(R.id.tvYes)).getText().toString());
    }

    /** Answers the last permission request as Android does, with its request code. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void shareSendsTheSelectedFilesThroughTheFileProvider() {
        MyWorkActivity activity = open(R.id.clMyWork);
        ZipFragment zips = ZipFragment.getInstance();
        row(zips, "secret.zip").performLongClick();
        row(zips, "plain.zip").performClick();
        click(activity, R.id.ivShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(FileProvider.getUriForFile(app, "com.symedor.zipunzip.provider", secret),
                FileProvider.getUriForFile(app, "com.symedor.zipunzip.provider", plain)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(View.GONE, visibility(activity, R.id.clBottomView));
    }

    @Test
    public void extractsZipsAndRarNamedZipsEachIntoItsOwnNewFolder() throws Exception {
        Files.copy(plain.toPath(), new File(root, "more.zip").toPath());
        new File(out, "plain").mkdirs();
        MyWorkActivity activity = open(R.id.clMyWork);
        row(ZipFragment.getInstance(), "plain.zip").performLongClick();
        row(ZipFragment.getInstance(), "more.zip").performClick();
        extractTo(activity);
        StartApp.waitFor(() -> extracted(new File(out, "more/a.txt")) && extracted(new File(out, "plain(1)/a.txt")));
        assertEquals("ZIP file extracted to\n" + out, ShadowToast.getTextOfLatestToast());

        tab(activity, 2);
        row(RarFragment.getInstance(), "notes.rar").performLongClick();
        extractTo(activity);
        StartApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(extracted(new File(out, "notes/a.txt")));
    }

    @Test
    public void extractsEverySelectedZipBeforeTheToast() throws Exception {
        File big = new File(app.getCacheDir(), "big");
        for (int i = 0; i < 1200; i++) {
            File file = new File(big, "f" + i + ".txt");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), "alpha");
        }
        File bigZip = new File(root, "big.zip");
        new ZipFile(bigZip).addFolder(big);
        bigZip.setLastModified(1600000000000L + 2 * 3600000L);
        Files.copy(plain.toPath(), new File(root, "more.zip").toPath());
        MyWorkActivity activity = open(R.id.clMyWork);
        row(ZipFragment.getInstance(), "more.zip").performLongClick();
        row(ZipFragment.getInstance(), "big.zip").performClick();
        row(ZipFragment.getInstance(), "plain.zip").performClick();
        extractTo(activity);
        StartApp.waitFor(() -> ("ZIP file extracted to\n" + out).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1200, new File(out, "big/big").list().length);
        assertTrue(extracted(new File(out, "big/big/f1199.txt")));
        assertTrue(extracted(new File(out, "more/a.txt")) && extracted(new File(out, "plain/a.txt")));
    }

    @Test
    public void encryptedZipAsksForItsPasswordAgainUntilRight() throws Exception {
        MyWorkActivity activity = open(R.id.clMyWork);
        row(ZipFragment.getInstance(), "secret.zip").performLongClick();
        extractTo(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtPassword) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter the password.", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edtPassword)).setText("wrong");
        ask.findViewById(R.id.tvDone).performClick();
        StartApp.waitFor(() -> "Wrong Password".equals(ShadowToast.getTextOfLatestToast()));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        assertTrue(again.isShowing());
        assertEquals(0, out.list().length);

        ((EditText) again.findViewById(R.id.edtPassword)).setText("pw");
        again.findViewById(R.id.tvDone).performClick();
        StartApp.waitFor(() -> ("ZIP file extracted to\n" + out).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(extracted(new File(out, "secret/a.txt")));
    }

    @Test
    public void sevenZExtractsOneArchiveAtATime() throws Exception {
        Files.copy(sevenZ.toPath(), new File(root, "more.7z").toPath());
        MyWorkActivity activity = open(R.id.clMyWork);
        tab(activity, 1);
        SevenZFragment sevens = SevenZFragment.getInstance();
        row(sevens, "docs.7z").performLongClick();
        row(sevens, "more.7z").performClick();
        click(activity, R.id.tvExtract);
        assertEquals("You can select only one file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(sevens, "more.7z").performClick();
        extractTo(activity);
        StartApp.waitFor(() -> ("7Z file extracted to\n" + out + "/docs").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(extracted(new File(out, "docs/a.txt")));
        assertFalse(new File(out, "more").exists());
    }

    @Test
    public void searchChangesTheRowsOnlyWhenItsResultIsPublished() throws Exception {
        ArrayList<ZipPath> paths = new ArrayList<>();
        for (File file : Arrays.asList(plain, secret)) {
            paths.add(new ZipPath());
            paths.get(paths.size() - 1).setZipFilepath(file.getPath());
        }
        FileChoosingTest.filtersOnPublish(new MyFileAdapter(app, paths, null), "sec", 2);
    }
}
