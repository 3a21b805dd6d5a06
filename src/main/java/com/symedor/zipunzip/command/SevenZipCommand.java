package com.symedor.zipunzip.command;

public class SevenZipCommand {
    public static String extractCommand(String archiveFile, String destFolder) {
        // -aoa makes 7z overwrite existing files without asking.
        return String.format("7z x '%s' '-o%s' -aoa", archiveFile, destFolder);
    }

    public static String compressCommand(String sourcePath, String destFolder, String type) {
        return String.format("7z a -t%s '%s' '%s'", type, destFolder, sourcePath);
    }
}
