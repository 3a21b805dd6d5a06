/*
 * Small file helpers: loading an image and a label into views with Glide, and writing, reading and
 * deleting one text file named by AppConstants.adDataFileName in the app's private data directory.
 * Writing replaces the whole file and reading returns it whole, so callers always exchange the
 * full content. It also picks an unused directory name by numbering.
 */
package com.symedor.zipunzip.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * Does nothing when either view is null. Exceptions from Glide are printed and swallowed.
     * thumbnail(0.2f) first shows a copy at a fifth of full size while the full image loads.
     */
    public static void loadImageAndText(ImageView ivImage, String uri, String name, TextView tvName, Activity context) {
        if (tvName != null && ivImage != null) {
            tvName.setText(name);

            try {
                Glide.with(context).load(uri).thumbnail(0.2f).into(ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeDataFile(Context context, String content) {
        try {
            // FileWriter without the append flag truncates the file, so each call replaces the
            // previous content.
            FileWriter file = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            //Write Content
            file.write(content);
            file.flush();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the file is missing or unreadable, because the IOException is caught and
     * content keeps its initial value.
     */
    public static String readDataFile(Context context) {
        FileInputStream filein;
        File appDataFile;
        String content = "";

        try {
            appDataFile = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);

            filein = new FileInputStream(appDataFile);

            // The buffer is sized by what available() reports and filled by a single read; new
            // String decodes it with the platform default charset.
            byte[] inputBuffer = new byte[filein.available()];

            filein.read(inputBuffer);
            filein.close();
            content = new String(inputBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    public static void deleteDataFile(Context context) {
        File appDataFile = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if (appDataFile.exists()) {
            appDataFile.delete();
        }
    }

    /**
     * If dir/targetName does not exist, its path is returned without creating it. Otherwise the
     * suffixes (1), (2), … are tried in turn: with "a" and "a(1)" both existing, count goes from 1
     * to 2, and "a(2)" is created and returned.
     */
    public static String createUniqueDirectory(String dir, String targetName) {
        String newDirectoryPath = dir.concat("/").concat(targetName);
        File folder = new File(newDirectoryPath);
        if (folder.exists()) {

            // Append "(n)" until an unused directory name is found
            int count = 1;
            folder = new File(dir.concat("/").concat(targetName).concat("(").concat(String.valueOf(count)).concat(")"));
            while (folder.exists()) {
                count++;
                folder = new File(dir.concat("/").concat(targetName).concat("(").concat(String.valueOf(count)).concat(")"));
            }
            if (!folder.exists()) {
                folder.mkdir();
            }
        }
        return folder.getAbsolutePath();
    }
}
