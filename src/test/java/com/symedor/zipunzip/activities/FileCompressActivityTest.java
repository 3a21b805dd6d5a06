/*
 * Drives the compress screen end to end under Robolectric. Each test opens FileCompressActivity
 * with intent lists of selected files and folders, fills the name, level, encryption and password
 * fields, then taps Compress and takes the service start the screen issues. runToDone builds
 * FileCompressService from that start, waits for the screen's done state and checks the
 * notifications and database record. It then follows Done into the MyWork screen and returns the
 * archive, which the test opens with zip4j or the 7-Zip binding to check entries, encryption and
 * content. The fixture tree under in/ is rewritten before every test, and every click idles the
 * main looper so posted work runs before the next assertion.
 */
package com.symedor.zipunzip.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hzy.libp7zip.P7ZipApi;
import com.symedor.zipunzip.R;
import com.symedor.zipunzip.StartApp;
import com.symedor.zipunzip.command.SevenZipCommand;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.service.FileCompressService;
import com.symedor.zipunzip.utils.AppConstants;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionMethod;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** FileCompressActivity as its callers start it, through FileCompressService and FileCompression, to MyWork. */
@RunWith(RobolectricTestRunner.class)
public class FileCompressActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of the fixture tree in external storage; path() resolves names against it, so tests
     * pass absolute paths as the pickers do.
     */
    private File in;

    @Before
    public void setUp() throws Exception {
        StartApp.resetAppState();
        // Both storage permissions are granted before any screen opens, so the screens run with
        // storage access.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        in = new File(Environment.getExternalStorageDirectory(), "in");
        // Four files: a.txt and b.txt at the top, c.txt in dir and d.txt in dir2, so a test can
        // check that only the selected subset ends up in the archive.
        write(new File(in, "a.txt"), "alpha");
        write(new File(in, "b.txt"), "bravo");
        write(new File(in, "dir/c.txt"), "charlie");
        write(new File(in, "dir2/d.txt"), "delta");
    }

    private static void write(File file, String text) throws IOException {
        // The parent must exist before writing nested paths such as dir/c.txt, since Files.write
        // does not create folders.
        file.getParentFile().mkdirs();
        // Files.write replaces an existing file, which lets a test swap a.txt for longer content
        // after setUp.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String path(String name) {
        return new File(in, name).getAbsolutePath();
    }

    /** The compress screen with the extras FileSelectionActivity / InternalStorageActivity give. */
    private FileCompressActivity open(String type, List<String> files, List<String> folders) {
        Intent intent = new Intent(app, FileCompressActivity.class);
        // Folders and files travel as two separate string lists; either may be empty, as the 7z
        // and rar tests pass no files.
        intent.putStringArrayListExtra("selected_folders_path", new ArrayList<>(folders));
        intent.putStringArrayListExtra("selected_files_path", new ArrayList<>(files));
        intent.putExtra("extractFile", false);
        // The tests use three values here: zipFileType, sevenZipType and rarFileType.
        intent.putExtra("fileCompressionType", type);
        return (FileCompressActivity) StartApp.start(intent);
    }

    /** Clicks a view, then lets the main looper run (ButterKnife re-enables clicks by a post). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the level or encryption drop-down row and picks an item of its pop-up list. */
    private static void choose(Activity a, int rowId, String item) {
        click(a.findViewById(rowId));
        // The drop-down opens as its own window, and the last view the window manager holds is the
        // newest, so that is the list just opened.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        // Matching is by substring, so "AES 256" picks the first item whose text contains it.
        shadowOf(list).clickFirstItemContainingText(item);
    }

    /**
     * Depth-first search in child order; returns the first view of the class, or null when the
     * tree has none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps Compress, confirms the first-time disclaimer, and returns the service start (null if none). */
    private Intent compress(Activity a) {
        click(a.findViewById(R.id.tvCompress));
        // The disclaimer only appears on some taps, so it is confirmed only when a dialog is
        // showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConform));
        }
        // Consumes the queued start; a null result means validation kept the screen from starting
        // the service.
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Runs the started service as Android would, waits for the done state, and checks the record, the
     * notifications and the MyWork tab that lists the archive. Returns the archive.
     */
    private File runToDone(FileCompressActivity a, Intent start, String type, int tab) {
        assertEquals(FileCompressService.class.getName(), start.getComponent().getClassName());
        // The progress panel must already show when the service is started, before any work has
        // run.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCompressFileProgress).getVisibility());
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, as the system does
        // for a first start.
        FileCompressService service = Robolectric.buildService(FileCompressService.class, start).create().startCommand(0, 1).get();
        // The service must be in the foreground under this notification id, with text beginning
        // "Compress : ".
        assertEquals(908124, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.text").toString()
                .startsWith("Compress : "));
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // Compression finishes asynchronously, so the test polls until Done shows instead of
        // asserting at once.
        StartApp.waitFor(() -> a.findViewById(R.id.tvDone).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.file_compressing_done_msg),
                ((TextView) a.findViewById(R.id.tvProgressFilePath)).getText().toString());
        // The result notification, id 11, is checked here and in the failure test with the same
        // id.
        assertTrue(shadowOf(nm).getNotification(11).extras.getCharSequence("android.text").toString()
                .endsWith("file compress successfully."));

        // Any type other than zip or rar maps to .7z; for example zipFileType with file name
        // photos gives photos.zip.
        String ext = type.equals("zipFileType") ? ".zip" : type.equals("rarFileType") ? ".rar" : ".7z";
        // Folder and name come from the extras the screen put into the service start, so the check
        // is on the file the screen asked for.
        File archive = new File(start.getStringExtra("fileSavePath"), start.getStringExtra("fileName") + ext);
        assertTrue(archive.getPath(), archive.isFile());
        // The record is looked up by the archive's full path and must carry the chosen type.
        ZipPath record = ZipUnZipDatabase.getInstance(app).zipPathDao().findByZipFilepath(archive.getPath());
        assertEquals(type, record.getFileType());

        click(a.findViewById(R.id.tvDone));
        // Done starts MyWork; StartApp.start brings up that queued intent.
        Activity myWork = StartApp.start(shadowOf(a).getNextStartedActivity());
        ViewPager pager = myWork.findViewById(R.id.vpMyWork);
        // Tab index 0 is zip, 1 is 7z and 2 is rar, as the callers pass them.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // The failure message prints every text of the page, which shows what was listed instead.
        assertTrue(StartApp.texts(page), StartApp.texts(page).contains("[" + archive.getName() + "]"));
        return archive;
    }

    /**
     * A sorted set makes the comparison independent of entry order; folder entries keep their
     * trailing slash.
     */
    private static TreeSet<String> entries(ZipFile zip) throws ZipException {
        TreeSet<String> names = new TreeSet<>();
        for (FileHeader header : zip.getFileHeaders()) {
            names.add(header.getFileName());
        }
        return names;
    }

    @Test
    public void zipWithPasswordFromFileSelection() throws Exception {
        FileCompressActivity a = open("zipFileType", Arrays.asList(path("a.txt"), path("b.txt")), Arrays.asList(path("dir")));
        assertEquals(a.getString(R.string.zip), ((TextView) a.findViewById(R.id.tvFileTypeName)).getText().toString());
        // Leading and trailing spaces must be trimmed: the archive is expected as photos.zip.
        type(a, R.id.edtFileName, " photos ");
        choose(a, R.id.clCompressionLevel, "Maximum");
        choose(a, R.id.clEncryptionType, "AES 256");
        type(a, R.id.edtEncryption, "s3cret");
        File archive = runToDone(a, compress(a), "zipFileType", 0);
        // Three items are selected, and 66 is the integer percent of two of three done: 200 / 3 =
        // 66.
        assertEquals("progress of the last of 3 items", "66 %", ((TextView) a.findViewById(R.id.tvProgress)).getText().toString());

        assertEquals(new File(AppConstants.appRootDir, "photos.zip"), archive);
        ZipFile zip = new ZipFile(archive);
        // The selected folder is stored with its name as prefix plus a "dir/" entry; dir2 was not
        // selected, so it is absent.
        assertEquals(new TreeSet<>(Arrays.asList("a.txt", "b.txt", "dir/", "dir/c.txt")), entries(zip));
        for (FileHeader header : zip.getFileHeaders()) {
            // Folder entries carry no data and are not encrypted, so only file entries are
            // checked.
            if (!header.isDirectory()) {
                assertTrue(header.isEncrypted());
                assertEquals(AesKeyStrength.KEY_STRENGTH_256, header.getAesExtraDataRecord().getAesKeyStrength());
                // For deflate, bits 1 and 2 of the first flag byte hold the compression option; &
                // 6 keeps just those two bits, and 2 (bit 1 alone) marks maximum.
                assertEquals("maximum level sets bit 1", 2, header.getGeneralPurposeFlag()[0] & 6);
            }
        }
        File out = new File(app.getCacheDir(), "out");
        // Without a password, extraction of the encrypted entries must fail.
        assertThrows(ZipException.class, () -> new ZipFile(archive).extractAll(out.getPath()));
        new ZipFile(archive, "s3cret".toCharArray()).extractAll(out.getPath());
        assertEquals("charlie", new String(Files.readAllBytes(new File(out, "dir/c.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zipAtNoCompressionStoresTheFilesAsTheyAre() throws Exception {
        // Long, repetitive text that deflate would shrink, so STORE in the headers comes from the
        // chosen level and not from incompressible input.
        write(new File(in, "a.txt"), "alpha alpha alpha alpha alpha alpha alpha alpha alpha alpha alpha alpha");
        FileCompressActivity a = open("zipFileType", Arrays.asList(path("a.txt"), path("b.txt")), new ArrayList<>());
        // No level is chosen in this test; the default shown is No Compression.
        assertEquals("No Compression", ((TextView) a.findViewById(R.id.tvFileCompressionLevelText)).getText().toString());
        type(a, R.id.edtFileName, "stored");
        // A password with no encryption type picked still encrypts, and the AES record checked
        // below shows AES is used.
        type(a, R.id.edtEncryption, "pw");
        File archive = runToDone(a, compress(a), "zipFileType", 0);
        for (FileHeader header : new ZipFile(archive).getFileHeaders()) {
            // With AES the real method sits in the AES extra record, because the header's own
            // method field holds the AES marker.
            assertEquals(CompressionMethod.STORE, header.getAesExtraDataRecord().getCompressionMethod());
        }
        File out = new File(app.getCacheDir(), "out");
        assertThrows(ZipException.class, () -> new ZipFile(archive, "nope".toCharArray()).extractAll(out.getPath()));
        new ZipFile(archive, "pw".toCharArray()).extractAll(out.getPath());
        // Compared with the file as rewritten at the start of this test, not the setUp content.
        assertEquals(Files.readString(new File(in, "a.txt").toPath()), Files.readString(new File(out, "a.txt").toPath()));
        assertEquals("bravo", Files.readString(new File(out, "b.txt").toPath()));
    }

    @Test
    public void sevenZipFromInternalStorage() throws Exception {
        FileCompressActivity a = open("sevenZipType", new ArrayList<>(), Arrays.asList(path("dir")));
        // The encryption row is hidden for 7z, so only a name is typed.
        assertEquals(View.GONE, a.findViewById(R.id.clEncryptionType).getVisibility());
        type(a, R.id.edtFileName, "docs");
        Intent start = compress(a);
        // The progress text is already set right after the tap, before the service has run.
        assertEquals("File compressing..", ((TextView) a.findViewById(R.id.tvProgressFilePath)).getText().toString());
        File archive = runToDone(a, start, "sevenZipType", 1);

        File out = new File(app.getCacheDir(), "out7");
        // Exit code 0 from the 7-Zip binding means extraction succeeded.
        assertEquals(0, P7ZipApi.executeCommand(SevenZipCommand.extractCommand(archive.getPath(), out.getPath())));
        assertEquals("charlie", new String(Files.readAllBytes(new File(out, "dir/c.txt").toPath()), StandardCharsets.UTF_8));
        // Only c.txt may be inside dir; nothing from dir2 or from outside the selection is added.
        assertEquals(1, new File(out, "dir").list().length);
    }

    @Test
    public void sevenZipKeepsEverySelectionAndAnApostropheInTheName() throws Exception {
        FileCompressActivity a = open("sevenZipType", Arrays.asList(path("a.txt"), path("b.txt")), Arrays.asList(path("dir")));
        // An apostrophe in the archive name, and below in the output folder, must survive the
        // command the 7-Zip binding runs.
        type(a, R.id.edtFileName, "Bob's docs");
        File archive = runToDone(a, compress(a), "sevenZipType", 1);

        File out = new File(app.getCacheDir(), "it's out");
        assertEquals(0, P7ZipApi.executeCommand(SevenZipCommand.extractCommand(archive.getPath(), out.getPath())));
        // All three selected items come out at the top level: two files and the dir folder.
        assertEquals(new TreeSet<>(Arrays.asList("a.txt", "b.txt", "dir")), new TreeSet<>(Arrays.asList(out.list())));
    }

    @Test
    public void aSelectionThatVanishedIsReportedAsFailure() throws Exception {
        for (String type : new String[]{"zipFileType", "sevenZipType"}) {
            // gone.txt was never written, so one selection is missing when compression runs.
            FileCompressActivity a = open(type, Arrays.asList(path("a.txt"), path("gone.txt")), new ArrayList<>());
            type(a, R.id.edtFileName, "lost" + type);
            // The service is started directly from the screen's start intent; the done state is
            // never expected here.
            Robolectric.buildService(FileCompressService.class, compress(a)).create().startCommand(0, 1);
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            StartApp.waitFor(() -> shadowOf(nm).getNotification(11) != null);
            assertEquals("lost" + type + " file compress failed.",
                    shadowOf(nm).getNotification(11).extras.getCharSequence("android.text").toString());
            // After the failure the service stops itself.
            assertEquals(FileCompressService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals(View.GONE, a.findViewById(R.id.tvDone).getVisibility());
            // Cancelling notification 11 and clearing the started services keep the next loop
            // round from seeing this round's results.
            nm.cancel(11);
            shadowOf(app).clearStartedServices();
        }
    }

    @Test
    public void aStickyRestartWithNoIntentStopsTheService() {
        FileCompressService service = Robolectric.buildService(FileCompressService.class).create().get();
        // A null intent is what a sticky restart delivers; start id 2 follows the earlier start.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void rarIntoPickedFolderFromInternalStorage() throws Exception {
        File chosen = new File(Environment.getExternalStorageDirectory(), "saved");
        chosen.mkdirs();
        FileCompressActivity a = open("rarFileType", new ArrayList<>(), Arrays.asList(path("dir"), path("dir2")));
        assertEquals(a.getString(R.string.rar), ((TextView) a.findViewById(R.id.tvFileTypeName)).getText().toString());

        // The folder row opens InternalStorageActivity as a picker; pick "saved" there.
        click(a.findViewById(R.id.tvFilePathText));
        // Taking the picker start keeps its request code, so receiveResult below reaches the
        // screen's result handler.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity picker = StartApp.start(pick);
        // The picker loads its listing asynchronously; the test waits until the saved folder is
        // shown.
        StartApp.waitFor(() -> StartApp.texts(picker.getWindow().getDecorView()).contains("[saved]"));
        clickText(picker.getWindow().getDecorView(), "saved");
        shadowOf(Looper.getMainLooper()).idle();
        // Entering saved and tapping the select icon sets the picker's result to that folder.
        click(picker.findViewById(R.id.ivSelectPath));
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(chosen.getPath(), ((TextView) a.findViewById(R.id.tvFilePathText)).getText().toString());

        type(a, R.id.edtFileName, "notes");
        File archive = runToDone(a, compress(a), "rarFileType", 2);

        // The archive lands in the picked folder, not in the app root.
        assertEquals(new File(chosen, "notes.rar"), archive);
        ZipFile zip = new ZipFile(archive);
        // The rar type is read back here as a valid zip.
        assertTrue(zip.isValidZipFile());
        assertEquals(new TreeSet<>(Arrays.asList("dir/", "dir/c.txt", "dir2/", "dir2/d.txt")), entries(zip));
        assertFalse(zip.isEncrypted());
        // No level was chosen, so entries are stored as with the zip default.
        assertEquals(CompressionMethod.STORE, zip.getFileHeader("dir/c.txt").getCompressionMethod());
    }

    /**
     * Finds a TextView with exactly the given text, climbs to its first clickable ancestor (the
     * row) and clicks it; returns whether a match was clicked, so the search stops at the first.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            click(v);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void emptyNameBlankPasswordOrTakenNameBuildsNothing() throws Exception {
        FileCompressActivity a = open("zipFileType", Arrays.asList(path("a.txt")), new ArrayList<>());
        // A name of spaces counts as empty.
        type(a, R.id.edtFileName, "   ");
        assertNull(compress(a));
        assertEquals(a.getString(R.string.alert_enter_file_name), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edtFileName, "taken");
        // A password of spaces is rejected, while an empty one passes this check (see the loop
        // below).
        type(a, R.id.edtEncryption, "   ");
        assertNull(compress(a));
        assertEquals(a.getString(R.string.alert_enter_file_password), ShadowToast.getTextOfLatestToast());

        // An existing taken.zip in the app root blocks the name whatever the password.
        write(new File(AppConstants.appRootDir, "taken.zip"), "x");
        for (String password : new String[]{"", "pw"}) {
            type(a, R.id.edtEncryption, password);
            assertNull(compress(a));
            assertEquals(a.getString(R.string.file_name_exist_msg), ShadowToast.getTextOfLatestToast());
        }
        // After every refusal the form stays, the progress panel stays hidden and no record is
        // written.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCompressFile).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llCompressFileProgress).getVisibility());
        assertTrue(ZipUnZipDatabase.getInstance(app).zipPathDao().findByFileType("zipFileType").isEmpty());
    }
}
