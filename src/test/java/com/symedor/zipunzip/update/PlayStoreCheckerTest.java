package com.symedor.zipunzip.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayStoreCheckerTest {

    /** The update dialog shows only for a newer store version: versions compare part by part, as numbers. */
    @Test
    public void comparesDottedVersionsNumerically() {
        assertTrue(PlayStoreChecker.compareVersions("1.10", "1.9") > 0);
        assertTrue(PlayStoreChecker.compareVersions("1.0.0", "2") < 0);
        assertTrue(PlayStoreChecker.compareVersions("2.0-beta", "1.9.9") > 0);
        assertEquals(0, PlayStoreChecker.compareVersions("1.0", "1.0.0"));
        assertEquals(0, PlayStoreChecker.compareVersions(" 1.0.0 ", "1.0.0"));
    }
}
