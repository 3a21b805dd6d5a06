// Stand-in for com.hzy:libp7zip (not served here): hands the 7z command line to Debian's 7z (p7zip-full).
package com.hzy.libp7zip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a 7z command line such as {@code 7z x '/a b.7z' '-o/out' -aoa} with the system's 7z and
 * returns its exit code (0 ok, 1 warning, 2 fatal, ...), or -1 when it could not be run.
 */
public class P7ZipApi {

    public static int executeCommand(String command) {
        List<String> argv = split(command);
        if (argv.isEmpty()) {
            return -1;
        }
        try {
            Process process = new ProcessBuilder(argv)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            // No input: a password prompt gets end-of-file instead of waiting forever.
            process.getOutputStream().close();
            return process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * Splits on blanks outside single quotes; the quotes themselves are dropped, and \' inside
     * single quotes is an apostrophe of the word.
     */
    static List<String> split(String command) {
        List<String> argv = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean inWord = false;
        char[] chars = command.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (quoted && c == '\\' && i + 1 < chars.length && chars[i + 1] == '\'') {
                word.append(chars[++i]);
            } else if (c == '\'') {
                quoted = !quoted;
                inWord = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inWord) {
                    argv.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) {
            argv.add(word.toString());
        }
        return argv;
    }
}
