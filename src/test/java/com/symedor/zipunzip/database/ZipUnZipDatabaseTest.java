/*
 * Checks that ZipPathDao inserts ZipPath records, finds them by file type and by path, and deletes
 * one by its generated id without touching the other rows.
 */
package com.symedor.zipunzip.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.symedor.zipunzip.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZipUnZipDatabaseTest {

    @Before
    public void freshDatabase() {
        // Each test starts from the state set by resetAppState, so rows from another test do not
        // change the counts asserted here.
        StartApp.resetAppState();
    }

    /**
     * pathId is left unset so the database assigns it, and it is later read back from the found
     * record.
     */
    private static ZipPath record(String type, String path) {
        ZipPath zipPath = new ZipPath();
        zipPath.setFileType(type);
        zipPath.setZipFilepath(path);
        return zipPath;
    }

    @Test
    public void storesFindsAndDeletesRecords() {
        ZipPathDao dao = ZipUnZipDatabase.getInstance(RuntimeEnvironment.getApplication()).zipPathDao();
        dao.insert(record("zipFileType", "/sdcard/a.zip"));
        dao.insert(record("sevenZipType", "/sdcard/b.7z"));

        List<ZipPath> zips = dao.findByFileType("zipFileType");
        assertEquals(1, zips.size());
        assertEquals("/sdcard/a.zip", zips.get(0).getZipFilepath());
        ZipPath sevenZ = dao.findByZipFilepath("/sdcard/b.7z");
        assertEquals("sevenZipType", sevenZ.getFileType());

        // deleteById returns the number of rows removed, 1 here, and the zip record is still found
        // afterwards.
        assertEquals(1, dao.deleteById(sevenZ.getPathId()));
        assertNull(dao.findByZipFilepath("/sdcard/b.7z"));
        assertEquals(0, dao.findByFileType("sevenZipType").size());
        assertEquals(1, dao.findByFileType("zipFileType").size());
    }
}
