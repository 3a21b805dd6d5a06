/*
 * Helpers for file lists in the UI, none of which keep state between calls. One picks a type icon
 * from a file name's extension. Another deletes files and tells the media scanner about each one,
 * and a third empties a selection list.
 */
package com.symedor.zipunzip.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileHelper {

    /**
     * Matches the extension returned by MediaFileUtils as an exact string. An empty extension or a
     * null view leaves the icon unchanged, and any unlisted extension, such as txt or zip, gets
     * the text icon.
     */
    public void setFileTypeIcon(String fileName, ImageView ivIcon) {
        MediaFileUtils mediaFileUtils = new MediaFileUtils();
        String fileType = mediaFileUtils.getFileExtension(fileName);
        if (!TextUtils.isEmpty(fileType) && ivIcon != null) {
            switch (fileType) {
                case "pdf":
                    ivIcon.setImageResource(R.drawable.ic_pdf_type);
                    break;
                case "doc":
                case "docx":
                    ivIcon.setImageResource(R.drawable.ic_doc_type);
                    break;
                case "ppt":
                case "pptx":
                    ivIcon.setImageResource(R.drawable.ic_ppt_type);
                    break;
                case "xls":
                case "xlsx":
                    ivIcon.setImageResource(R.drawable.ic_xls_type);
                    break;
                case "csv":
                    ivIcon.setImageResource(R.drawable.ic_csv);
                    break;
                case "mp3":
                case "ogg":
                case "wav":
                case "m4a":
                case "mid":
                case "aac":
                case "flac":
                    ivIcon.setImageResource(R.drawable.ic_audio);
                    break;

                case "jpg":
                case "png":
                    ivIcon.setImageResource(R.drawable.ic_image);
                    break;
                case "mov":
                // gif shares the video icon, not the image icon.
                case "gif":
                case "avi":
                case "mkv":
                case "mp4":
                    ivIcon.setImageResource(R.drawable.ic_video);
                    break;
                case "apk":
                    ivIcon.setImageResource(R.drawable.ic_apk);
                    break;
                default:
                    ivIcon.setImageResource(R.drawable.ic_text_type);
                    break;
            }
        }
    }

    /**
     * Each existing file is deleted and a media scan broadcast is sent for its URI so the media
     * index can drop it. Missing files are skipped with no broadcast, and a null list throws
     * NullPointerException.
     */
    public void deleteFiles(ArrayList<File> files, Context context) {
        for (File file : files) {
            if (file.exists()) {
                file.delete();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
    }

    /**
     * Only selectedFiles is emptied, in place, so every holder of that list sees it cleared.
     */
    public void clearList(ArrayList<File> currentFiles, ArrayList<File> selectedFiles) {
        selectedFiles.clear();
    }
}
