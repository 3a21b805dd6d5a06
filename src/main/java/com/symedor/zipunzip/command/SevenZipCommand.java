/*
 * Builds 7-Zip command lines as plain strings. One extracts an archive into a folder and
 * overwrites existing files (-aoa). The other creates an archive of a given -t type from one or
 * more paths. Every path is single-quoted after passing through quote.
 */
package com.symedor.zipunzip.command;

import java.util.Collections;
import java.util.List;

public class SevenZipCommand {
    public static String extractCommand(String archiveFile, String destFolder) {
        // Example: archive /a/b.zip and folder /out give 7z x '/a/b.zip' '-o/out' -aoa.
        return String.format("7z x '%s' '-o%s' -aoa", quote(archiveFile), quote(destFolder));
    }

    public static String compressCommand(String sourcePath, String archivePath, String type) {
        return compressCommand(Collections.singletonList(sourcePath), archivePath, type);
    }

    public static String compressCommand(List<String> sourcePaths, String archivePath, String type) {
        StringBuilder sources = new StringBuilder();
        // Each source adds a space and a quoted path, and an empty list leaves only the archive.
        // For example, sources /x and /y with type zip and archive /o.zip give 7z a -tzip '/o.zip'
        // '/x' '/y'.
        for (String sourcePath : sourcePaths)
            sources.append(" '").append(quote(sourcePath)).append("'");
        return String.format("7z a -t%s '%s'%s", type, quote(archivePath), sources);
    }

    // An apostrophe inside the single quotes is written as \' so that it stays part of the path.
    private static String quote(String path) {
        return path.replace("'", "\\'");
    }
}
