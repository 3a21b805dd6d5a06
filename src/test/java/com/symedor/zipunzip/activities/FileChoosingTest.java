/*
 * Covers the path from a home tile to the compress screen. Each test launches the app, taps a tile
 * and a storage entry through chooser or homeTile, then starts the recorded intent itself and
 * asserts on its extras or lists. Files are written into external storage and registered in
 * MediaStoreStandIn, whose single table answers the app's media queries. setUp resets the static
 * app state and installs a fresh provider before each test. Lists are read by laying the
 * RecyclerView out at a fixed size and taking rows by adapter position, while waitFor lets
 * background loading post its results.
 */
package com.symedor.zipunzip.activities;

import static com.symedor.zipunzip.StartApp.launch;
import static com.symedor.zipunzip.StartApp.start;
import static com.symedor.zipunzip.StartApp.texts;
import static com.symedor.zipunzip.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.StartApp;
import com.symedor.zipunzip.utils.MediaFileUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Choosing what to compress: the storage screen and the choosers it opens (selection by category or
 * type, the folder browser and destination picker, the image preview), each started the way the app
 * starts it, on files placed in external storage and in a small MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FileChoosingTest {

    /**
     * Both storage permissions, passed whole to deny, grant and the result callback.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Read when the test instance is built. allFolderHoldsTheMediaOfTheChosenSideOnce moves the
     * external directory and uses this to move it back.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The provider for this test, so add() writes into the same database that the app's queries
     * reach.
     */
    private MediaStoreStandIn media;

    @Before
    public void setUp() {
        StartApp.resetAppState();
        // Registered under the authority "media", so the app's MediaStore content URIs resolve to
        // this provider's table.
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Test
    public void fileStorageOpensEachChooserWithTheCompressionType() {
        Activity storage = start(homeTile(R.id.clZip));
        Intent image = click(storage, R.id.clImage);
        assertEquals(FileSelectionActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("imageType allType zipFileType", extras(image, "fileSelectionType", "fileViewType", "fileCompressionType"));
        Intent download = click(storage, R.id.clDownload);
        assertEquals(InternalStorageActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("downloadFile downloadFile zipFileType", extras(download, "screenName", "fileType", "fileCompressionType"));
        assertEquals(FileTypeActivity.class.getName(), click(storage, R.id.clFileType).getComponent().getClassName());
        // More opens a dialog instead of a screen, so the camera entry is tapped inside it and the
        // started intent is read afterwards.
        click(storage, R.id.clMore);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        Intent camera = shadowOf(storage).getNextStartedActivity();
        assertEquals("camera camera zipFileType", extras(camera, "screenName", "fileType", "fileCompressionType"));
    }

    @Test
    public void deniedStorageShowsTheRationaleThenSettingsLeadOn() {
        Intent intent = homeTile(R.id.clRar);
        // Denied after homeTile has run launch(), whose own grant would otherwise let the audio
        // tap open the chooser at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Activity storage = start(intent);
        click(storage, R.id.clAudio);
        assertEquals(70, shadowOf(storage).getLastRequestedPermission().requestCode);
        storage.onRequestPermissionsResult(70, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertTrue(texts(rationale.getWindow().getDecorView()).contains(storage.getString(R.string.storage_permission_msg)));
        rationale.findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(storage).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(storage).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Once storage is granted, the settings result alone carries the storage screen on to the
        // audio chooser, even though the result is cancelled.
        assertEquals("audioType rarFileType", extras(shadowOf(storage).getNextStartedActivity(), "fileSelectionType", "fileCompressionType"));
    }

    @Test
    public void imageSelectionListsFoldersPreviewsAndPassesTheSelection() {
        media.add("Pictures/a.jpg", "image/jpeg", 100);
        File b = media.add("Pictures/b.jpg", "image/jpeg", 200);
        media.add("DCIM/c.jpg", "image/jpeg", 300);
        Activity selection = start(chooser(R.id.clZip, R.id.clImage));
        RecyclerView folders = selection.findViewById(R.id.rvImageDirectory);
        RecyclerView images = selection.findViewById(R.id.rvImage);
        waitFor(() -> folders.getAdapter().getItemCount() > 0);
        // All plus one row per bucket, and the All grid holds all three images.
        assertEquals("[All] [DCIM] [Pictures] ", texts(layout(folders)));
        assertEquals(3, images.getAdapter().getItemCount());
        // Row 2 is Pictures, which holds a and b, hence two images.
        row(folders, 2).findViewById(R.id.clMain).performClick();
        assertEquals(2, images.getAdapter().getItemCount());
        // Within Pictures, row 0 is b and row 1 is a, which matches descending date_modified (200,
        // then 100).
        row(images, 1).findViewById(R.id.ivMediaImage).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(10, preview.requestCode);
        // Started by hand from the recorded intent, because Robolectric only records it. The pager
        // opens on the tapped position, and the title drops the extension.
        Activity screen = start(preview.intent);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpPreview)).getCurrentItem());
        assertEquals("a", ((TextView) screen.findViewById(R.id.tvToolbarTitle)).getText().toString());

        // The long press selects b. No folder is selected, so selected_folders_path prints as an
        // empty list.
        row(images, 0).findViewById(R.id.ivMediaImage).performLongClick();
        Intent compress = click(selection, R.id.ivNext);
        assertEquals("[] [" + b + "] zipFileType", extras(compress, "selected_folders_path", "selected_files_path", "fileCompressionType"));
    }

    @Test
    public void apkSelectionSelectsAllClearsAndDeletes() {
        File x = media.add("Download/x.apk", "", 1);
        media.add("Download/y.apk", "", 2);
        media.add("Apps/z.apk", "", 3);
        media.add(".hidden/h.apk", "", 4);
        Activity selection = start(chooser(R.id.clZip, R.id.clApk));
        RecyclerView folders = selection.findViewById(R.id.rvImageDirectory);
        RecyclerView apks = selection.findViewById(R.id.rvImage);
        waitFor(() -> folders.getAdapter().getItemCount() > 0);
        // Sorted before comparing, so the assertion does not depend on the order in which the app
        // lists the names.
        assertEquals("[All, Apps, Download]", sorted(names(folders, R.id.tvAudioDirectoryName)));
        assertEquals("[x, y, z]", sorted(names(apks, R.id.tvMediaName)));

        // Tapping ivUnCheckAll makes ivCheckAll visible, and the selection is then handed on as
        // the two folders, with no single files.
        selection.findViewById(R.id.ivUnCheckAll).performClick();
        waitFor(() -> selection.findViewById(R.id.ivCheckAll).getVisibility() == View.VISIBLE);
        Intent compress = click(selection, R.id.ivNext);
        assertEquals("[" + new File(root, "Apps") + ", " + new File(root, "Download") + "]",
                sorted(compress.getStringArrayListExtra("selected_folders_path")));
        assertEquals("[]", compress.getStringArrayListExtra("selected_files_path").toString());
        // Tapping ivCheckAll clears the selection, which hides the bottom bar.
        selection.findViewById(R.id.ivCheckAll).performClick();
        waitFor(() -> selection.findViewById(R.id.ivUnCheckAll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, selection.findViewById(R.id.clBottomView).getVisibility());

        // The row is looked up by name because list order is not asserted. The long press selects
        // x.
        row(apks, names(apks, R.id.tvMediaName).indexOf("x")).findViewById(R.id.fmDocMain).performLongClick();
        selection.findViewById(R.id.ivDelete).performClick();
        // Confirming the dialog deletes the file from disk, hides the bottom bar and reloads the
        // list. Both folders remain because y and z still fill them.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertFalse(x.exists());
        assertEquals(View.GONE, selection.findViewById(R.id.clBottomView).getVisibility());
        waitFor(() -> apks.getAdapter().getItemCount() == 2);
        assertEquals("[y, z]", sorted(names(apks, R.id.tvMediaName)));
        assertEquals("[All, Apps, Download]", sorted(names(folders, R.id.tvAudioDirectoryName)));
    }

    @Test
    public void fileTypeOpensTheSelectionFilteredToItsMimeType() {
        media.add("Documents/report.pdf", "application/pdf", 1);
        media.add("Documents/notes.txt", "text/plain", 2);
        Activity types = start(chooser(R.id.clRar, R.id.clFileType));
        RecyclerView list = types.findViewById(R.id.rvFileType);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("pdf", names(list, R.id.tvFileName).get(12));
        row(list, 12).performClick();
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals("pdfType documentType rarFileType", extras(intent, "fileViewType", "fileSelectionType", "fileCompressionType"));
        Activity selection = start(intent);
        RecyclerView docs = selection.findViewById(R.id.rvImage);
        waitFor(() -> docs.getAdapter().getItemCount() > 0);
        assertEquals("[report]", names(docs, R.id.tvMediaName).toString());
    }

    @Test
    public void fileTypeAllFolderListsAndHandsOnOnlyItsType() {
        File a = media.add("DCIM/a.jpg", "image/jpeg", 1);
        File b = media.add("Pictures/b.jpg", "image/jpeg", 2);
        File c = media.add("Pictures/c.jpg", "image/jpeg", 3);
        media.add("Pictures/d.png", "image/png", 4);
        media.add("Pictures/e.gif", "image/gif", 5);
        Activity types = start(chooser(R.id.clZip, R.id.clFileType));
        row(types.findViewById(R.id.rvFileType), 0).performClick();
        Activity selection = start(shadowOf(types).getNextStartedActivity());
        RecyclerView images = selection.findViewById(R.id.rvImage);
        waitFor(() -> images.getAdapter().getItemCount() > 0);
        assertEquals(3, images.getAdapter().getItemCount());
        selection.findViewById(R.id.ivUnCheckAll).performClick();
        waitFor(() -> selection.findViewById(R.id.ivCheckAll).getVisibility() == View.VISIBLE);
        // Selecting all from this view hands on files rather than folders, unlike the apk case
        // above.
        assertEquals("[" + a + ", " + b + ", " + c + "]", sorted(click(selection, R.id.ivNext).getStringArrayListExtra("selected_files_path")));
    }

    @Test
    public void internalStorageBrowsesSelectsAndClimbsBack() throws IOException {
        File docs = media.add("Docs/d.txt", "", 1).getParentFile();
        media.add("Docs/sub/deep.txt", "", 2);
        media.add("Docs/clip.mp4", "", 6);
        File notes = media.add("Notes.txt", "", 3);
        media.add("apple.txt", "", 4);
        media.add(".hidden.txt", "", 5);
        // Zero-length and not registered with the provider. The expected listing leaves it out.
        new File(root, "empty.txt").createNewFile();
        InternalStorageActivity browser = (InternalStorageActivity) start(chooser(R.id.clZip, R.id.clInternalStorage));
        RecyclerView list = shown(browser, root);
        assertEquals("[apple.txt, Docs, Notes.txt]", names(list, R.id.tvFileName).toString());
        // Tapping a folder opens it, and shown waits until the title reads that folder's path.
        row(list, names(list, R.id.tvFileName).indexOf("Docs")).findViewById(R.id.clMain).performClick();
        RecyclerView docsList = shown(browser, docs);
        assertEquals("[clip.mp4, d.txt, sub]", names(docsList, R.id.tvFileName).toString());
        row(docsList, 0).findViewById(R.id.clMain).performClick();
        Intent viewer = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content video/*", viewer.getData().getScheme() + " " + viewer.getType());
        // Back from a subfolder climbs to root instead of closing the screen.
        browser.onBackPressed();
        shown(browser, root);

        // A long press on Docs starts the selection. The plain tap on Notes.txt then adds it, as
        // the handed-on extras show.
        row(list, names(list, R.id.tvFileName).indexOf("Docs")).findViewById(R.id.clMain).performLongClick();
        row(list, names(list, R.id.tvFileName).indexOf("Notes.txt")).findViewById(R.id.clMain).performClick();
        Intent compress = click(browser, R.id.ivNext);
        assertEquals("[" + docs + "] [" + notes + "] zipFileType", extras(compress, "selected_folders_path", "selected_files_path", "fileCompressionType"));
        // With a selection active, the first back does not finish the screen, and the second does.
        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void sevenZipTakesOneItemOnly() {
        File docs = media.add("Docs/d.txt", "", 1).getParentFile();
        media.add("Notes.txt", "", 2);
        InternalStorageActivity browser = (InternalStorageActivity) start(homeTile(R.id.clSevenZip));
        RecyclerView list = shown(browser, root);
        row(list, names(list, R.id.tvFileName).indexOf("Docs")).findViewById(R.id.clMain).performLongClick();
        row(list, names(list, R.id.tvFileName).indexOf("Notes.txt")).findViewById(R.id.clMain).performLongClick();
        assertEquals(browser.getString(R.string.select_only_one_file), ShadowToast.getTextOfLatestToast());
        Intent compress = click(browser, R.id.ivNext);
        assertEquals("[" + docs + "] [] sevenZipType", extras(compress, "selected_folders_path", "selected_files_path", "fileCompressionType"));
    }

    @Test
    public void destinationPickerReturnsTheFolderAndStoresItOnlyWhenCompressing() {
        File docs = media.add("Docs/d.txt", "", 1).getParentFile();
        media.add("Notes.txt", "", 2);
        InternalStorageActivity browser = (InternalStorageActivity) start(chooser(R.id.clZip, R.id.clInternalStorage));
        RecyclerView files = shown(browser, root);
        row(files, names(files, R.id.tvFileName).indexOf("Notes.txt")).findViewById(R.id.clMain).performLongClick();
        Activity compress = start(click(browser, R.id.ivNext));
        compress.findViewById(R.id.tvFilePathText).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(compress).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);

        // Started by hand from the recorded request, because Robolectric only records it.
        InternalStorageActivity picker = (InternalStorageActivity) start(pick.intent);
        RecyclerView list = shown(picker, root);
        row(list, names(list, R.id.tvFileName).indexOf("Notes.txt")).findViewById(R.id.clMain).performClick();
        assertEquals(picker.getString(R.string.destination_slection_error), ShadowToast.getTextOfLatestToast());
        row(list, names(list, R.id.tvFileName).indexOf("Docs")).findViewById(R.id.clMain).performClick();
        shown(picker, docs);
        picker.findViewById(R.id.ivSelectPath).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(docs.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("filePath"));
        assertEquals(docs.getAbsolutePath(), AppPref.getInstance(picker).getValue("CURRENT_ZIP_STORAGE_PATH", ""));

        // My Work asks the same with extractFile = true: the picker returns the folder without storing it.
        InternalStorageActivity extractPicker = (InternalStorageActivity) start(new Intent(pick.intent).putExtra("extractFile", true));
        shown(extractPicker, root);
        extractPicker.findViewById(R.id.ivSelectPath).performClick();
        // Returns root, the folder that is open, while the stored path stays at Docs from the
        // first pick.
        assertEquals(root.getAbsolutePath(), shadowOf(extractPicker).getResultIntent().getStringExtra("filePath"));
        assertEquals(docs.getAbsolutePath(), AppPref.getInstance(picker).getValue("CURRENT_ZIP_STORAGE_PATH", ""));
    }

    // ---- helpers ----

    /** Launches the app, taps a home tile, then an entry of the storage screen it opens. */
    private static Intent chooser(int tile, int entry) {
        return click(start(homeTile(tile)), entry);
    }

    /** Launches the app to its home screen and taps one of its tiles; returns the screen it starts. */
    private static Intent homeTile(int tile) {
        Activity home = launch();
        return click(home, tile);
    }

    /**
     * Taps a view, runs what the tap posted to the main looper, and returns the intent the screen
     * started next, or null. Reading the intent removes it from the shadow's record.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String extras(Intent intent, String... names) {
        StringBuilder out = new StringBuilder();
        for (String name : names) {
            out.append(out.length() > 0 ? " " : "").append(intent.getExtras().get(name));
        }
        return out.toString();
    }

    /** Waits until the browser shows dir, and returns its list. */
    private static RecyclerView shown(Activity browser, File dir) {
        TextView title = browser.findViewById(R.id.tvTitle);
        // Matches the full absolute path, so a title still showing the parent folder keeps the
        // wait going.
        waitFor(() -> title.getText().toString().equals(dir.getAbsolutePath()));
        return browser.findViewById(R.id.rvPathSelection);
    }

    /** The text of one view of each row, in list order. */
    private static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        // Each row is found by adapter position after layout, so every row must fit within the
        // 1920-pixel height to have a view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private static String sorted(List<String> names) {
        // Sorts a copy, so a caller's list keeps its order for a later indexOf.
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy.toString();
    }

    /** Lays the list out and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        // Lays out first so that view holders exist for the current adapter contents before the
        // lookup.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView layout(RecyclerView list) {
        // An exact 1080 by 1920 size, so the layout is the same whatever window the test has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** MediaStore over the files a test adds: one table, narrowed to images/video/audio by the URI. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * In-memory database from SQLiteDatabase.create(null), living only as long as this
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns use MediaStore's names, so the app's projections, selections and sort
            // orders run against this table unchanged.
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, _display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
            return true;
        }

        /**
         * Writes a one-byte file under external storage, creating its parents, and records one row
         * for it. The file is returned so tests can build expected paths.
         */
        File add(String path, String mime, long modified) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), new byte[]{1});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("mime_type", mime);
            // The hash of the lower-cased parent path, so every file in one folder shares a bucket
            // id.
            row.put("bucket_id", file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
            row.put("bucket_display_name", file.getParentFile().getName());
            row.put("_display_name", file.getName());
            // Only date_modified is set; date_added and datetaken stay null.
            row.put("date_modified", modified);
            db.insert("files", null, row);
            return file;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // For a path such as external/images/media this segment is images; the kind file means
            // no mime filter.
            String kind = uri.getPathSegments().get(1);
            // Other kinds filter by mime prefix, with images mapped to image, and keep any
            // incoming selection ANDed in parentheses. For example, kind video with selection
            // mime_type=? gives "mime_type LIKE 'video/%' AND (mime_type=?)".
            String where = kind.equals("file") ? selection : "mime_type LIKE '" + kind.replace("images", "image") + "/%'"
                    + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("files", projection, where, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void previewTitlesAnImageWithoutExtension() {
        media.add("Pictures/photo", "image/jpeg", 1);
        Activity selection = start(chooser(R.id.clZip, R.id.clImage));
        RecyclerView images = selection.findViewById(R.id.rvImage);
        waitFor(() -> images.getAdapter().getItemCount() > 0);
        row(images, 0).findViewById(R.id.ivMediaImage).performClick();
        Activity screen = start(shadowOf(selection).getNextStartedActivityForResult().intent);
        assertEquals("photo", ((TextView) screen.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void deselectingAFolderKeepsTheFolderItsPathBegins() {
        File docs = media.add("Docs/d.txt", "", 1).getParentFile();
        media.add("Doc/e.txt", "", 2);
        InternalStorageActivity browser = (InternalStorageActivity) start(chooser(R.id.clZip, R.id.clInternalStorage));
        RecyclerView list = shown(browser, root);
        row(list, names(list, R.id.tvFileName).indexOf("Docs")).findViewById(R.id.clMain).performLongClick();
        row(list, names(list, R.id.tvFileName).indexOf("Doc")).findViewById(R.id.clMain).performClick();
        row(list, names(list, R.id.tvFileName).indexOf("Doc")).findViewById(R.id.clMain).performClick();
        assertEquals("[" + docs + "] []", extras(click(browser, R.id.ivNext), "selected_folders_path", "selected_files_path"));
    }

    @Test
    public void selectAllIsHiddenWhenTheTypeHasNoFiles() {
        Activity selection = start(chooser(R.id.clZip, R.id.clApk));
        waitFor(() -> selection.findViewById(R.id.pbProgress).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, selection.findViewById(R.id.ivUnCheckAll).getVisibility());
    }

    @Test
    public void allFolderHoldsTheMediaOfTheChosenSideOnce() {
        File phone = media.add("DCIM/a.jpg", "image/jpeg", 1), phoneVideo = media.add("DCIM/a.mp4", "video/mp4", 1);
        // Points external storage at a sibling directory, so add() writes there and records paths
        // outside root.
        ShadowEnvironment.setExternalStorageDirectory(new File(root.getParentFile(), "card").toPath());
        File card = media.add("DCIM/b.jpg", "image/jpeg", 2), cardVideo = media.add("DCIM/b.mp4", "video/mp4", 2);
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Context context = RuntimeEnvironment.getApplication();
        // The first folder returned holds exactly the single file from the chosen side.
        assertEquals(Arrays.asList(phone), new MediaFileUtils().getImageFolders(context, "internal", null).get(0).getFiles());
        assertEquals(Arrays.asList(card), new MediaFileUtils().getImageFolders(context, "external", null).get(0).getFiles());
        assertEquals(Arrays.asList(phoneVideo), new MediaFileUtils().getVideoFolders(context, "internal", null).get(0).getFiles());
        assertEquals(Arrays.asList(cardVideo), new MediaFileUtils().getVideoFolders(context, "external", null).get(0).getFiles());
    }

    @Test
    public void officeDocumentsOpenWithTheirOwnType() {
        String[][] types = {{"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"}, {"doc", "application/msword"}};
        Activity screen = Robolectric.setupActivity(Activity.class);
        for (String[] type : types) {
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);
            new MediaFileUtils().openDocumentFile(screen, media.add("Docs/a." + type[0], "", 1).getPath());
            Intent viewer = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(type[1], viewer.getType());
        }
    }

    @Test
    public void mediaFoldersCloseEveryCursor() {
        // Registered under the same authority after setUp's provider, so the app's queries reach
        // this recording subclass.
        CursorKeeper store = Robolectric.setupContentProvider(CursorKeeper.class, "media");
        store.add("DCIM/a.jpg", "image/jpeg", 1);
        store.add("DCIM/a.mp4", "video/mp4", 1);
        Context context = RuntimeEnvironment.getApplication();
        new MediaFileUtils().getImageFolders(context, "internal", null);
        new MediaFileUtils().getVideoFolders(context, "internal", null);
        new MediaFileUtils().getImageFolders(context, "internal", new String[]{"image/png"});
        new MediaFileUtils().getVideoFolders(context, "internal", new String[]{"video/3gpp"});
        for (Cursor cursor : store.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** The MediaStore stand-in, keeping every cursor it hands out. */
    public static class CursorKeeper extends MediaStoreStandIn {
        /**
         * Every cursor handed out, in query order, kept for the close check.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Records the cursor and then returns that same cursor, so the test checks exactly
            // what the app received.
            cursors.add(super.query(uri, projection, selection, args, order));
            return cursors.get(cursors.size() - 1);
        }
    }
}
