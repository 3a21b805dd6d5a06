package com.symedor.zipunzip.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.common.module.storage.AppPref;
import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.job.ArchiveJob;

import java.io.File;
import java.util.ArrayList;

public class MediaFileUtils {

    public ArrayList<ArchiveJob> getImageFolders(Context context, String str, String[] strArr) {
        ContentResolver contentResolver = context.getContentResolver();
        // The mime filter applies only when strArr is given, and only strArr[0] is bound. str3
        // repeats the same condition so the per-bucket queries filter the same way.
        Cursor query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT bucket_display_name", "bucket_id"}, strArr != null ? "mime_type=?" : null, strArr, "date_modified DESC");
        String str3 = strArr != null ? "mime_type=?" : null;
        return buildImageFolders(context, str, query, strArr, str3);
    }

    private ArrayList<ArchiveJob> buildImageFolders(Context context, String str, Cursor cursor, String[] strArr, String str2) {
        ArrayList<ArchiveJob> arrayList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        if (cursor != null && cursor.moveToFirst()) {
            ArchiveJob archiveJob = new ArchiveJob("All");
            // Bucket id 0 makes getImagesInBucket query every image, of the mime type in strArr
            // when one is given. For the internal side "All" keeps those under the primary external
            // storage path; the external side fills "All" from its buckets below.
            for (File file : getImagesInBucket(0, "All", context, strArr, str2)) {
                if (str.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    archiveJob.getFiles().add(file);
                }
            }
            arrayList.add(archiveJob);
            do {
                int i = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String string = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                // A display name of "0" is shown as "internal".
                if (string.equalsIgnoreCase("0")) {
                    string = "internal";
                }
                File findImageBucketCover = findImageBucketCover(i, contentResolver);
                // Buckets are shown only when their cover file exists, is non-empty, and neither
                // it nor its folder is hidden.
                if (findImageBucketCover != null && findImageBucketCover.exists() && findImageBucketCover.length() > 0 && !findImageBucketCover.getParentFile().getName().startsWith(".") && !findImageBucketCover.getName().startsWith(".")) {
                    ArrayList<File> imagesInBucket = getImagesInBucket(i, string, context, strArr, str2);
                    // Internal or external is decided by whether the cover file's path contains
                    // the primary external storage path, not by the bucket's files. A bucket whose
                    // cover fails that test for the requested side is left out.
                    if (str.equalsIgnoreCase("internal") && findImageBucketCover.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob archiveJob2 = new ArchiveJob(string);
                        archiveJob2.setCoverPath(findImageBucketCover.getAbsolutePath());
                        archiveJob2.setFiles(imagesInBucket);
                        arrayList.add(archiveJob2);
                    } else if (str.equalsIgnoreCase("external") && !findImageBucketCover.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob archiveJob3 = new ArchiveJob(string);
                        archiveJob3.setCoverPath(findImageBucketCover.getAbsolutePath());
                        archiveJob3.setFiles(imagesInBucket);
                        // Only the external branch appends the bucket's files to "All". The
                        // internal branch relies on "All" having been filled from the matching
                        // internal images by the bucket-0 query.
                        archiveJob.getFiles().addAll(imagesInBucket);
                        arrayList.add(archiveJob3);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    private File findImageBucketCover(int i, ContentResolver contentResolver) {
        Cursor query = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, "bucket_id='" + i + "'", null, "date_modified DESC");
        return getFirstExistingImageFile(query);
    }

    // Walks the cursor from the last row and returns the first file that exists on disk.
    private File getFirstExistingImageFile(Cursor cursor) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(string);
                if (file.exists() && string.length() > 0) {
                    cursor.close();
                    return file;
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        return null;
    }

    private ArrayList<File> getImagesInBucket(int i, String str, Context context, String[] strArr, String str2) {
        ArrayList<File> arrayList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The bucket id is inserted directly into the selection. The mime clause and strArr[0] are
        // used only when str2 is non-null, and the public callers pass str2 non-null exactly when
        // strArr is non-null.
        String str4 = str2 == null ? "bucket_id='" + i + "'" : "bucket_id='" + i + "' AND mime_type=?";
        String[] selectionArgs = str2 == null ? null : new String[]{strArr[0]};
        if (i == 0) {
            collectImageFiles(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, str2, selectionArgs, "date_modified"), arrayList, "All");
        } else {
            collectImageFiles(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DISPLAY_NAME}, str4, selectionArgs, "date_modified"), arrayList, str);
        }
        return arrayList;
    }

    /**
     * Sorted ascending by date_modified and walked from the last row, so the list comes out newest
     * first. For rows at 100, 200 and 300, the order is 300, 200, 100. Files of length 0, which
     * includes missing files, are dropped. Video queries use this method too.
     */
    private void collectImageFiles(Cursor cursor, ArrayList<File> arrayList, String str) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                if (new File(string).length() != 0) {
                    arrayList.add(new File(string));
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    public ArrayList<ArchiveJob> getVideoFolders(Context context, String str, String[] strArr) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT bucket_display_name", "bucket_id"}, strArr != null ? "mime_type=?" : null, strArr, "date_modified DESC");
        String str3 = strArr != null ? "mime_type=?" : null;
        return buildVideoFolders(context, str, query, strArr, str3);
    }

    private ArrayList<ArchiveJob> buildVideoFolders(Context context, String str, Cursor cursor, String[] strArr, String str2) {
        ArrayList<ArchiveJob> arrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            ArchiveJob archiveJob = new ArchiveJob("All");
            arrayList.add(archiveJob);
            for (File file : getVideosInBucket(0, "All", context, strArr, str2)) {
                if (str.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    archiveJob.getFiles().add(file);
                }
            }
            do {
                int i = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String string = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                if (string.equalsIgnoreCase("0")) {
                    string = "internal";
                }
                // Videos follow the same rules as the image buckets, "All" included.
                File findVideoBucketCover = findVideoBucketCover(context, i);
                if (findVideoBucketCover != null && findVideoBucketCover.exists() && findVideoBucketCover.length() > 0 && !findVideoBucketCover.getParentFile().getName().startsWith(".") && !findVideoBucketCover.getName().startsWith(".")) {
                    ArrayList<File> videosInBucket = getVideosInBucket(i, string, context, strArr, str2);
                    if (str.equalsIgnoreCase("internal") && findVideoBucketCover.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob archiveJob2 = new ArchiveJob(string);
                        archiveJob2.setCoverPath(findVideoBucketCover.getAbsolutePath());
                        archiveJob2.setFiles(videosInBucket);
                        arrayList.add(archiveJob2);
                    } else if (str.equalsIgnoreCase("external") && !findVideoBucketCover.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob archiveJob3 = new ArchiveJob(string);
                        archiveJob3.setCoverPath(findVideoBucketCover.getAbsolutePath());
                        archiveJob3.setFiles(videosInBucket);
                        archiveJob.getFiles().addAll(videosInBucket);
                        arrayList.add(archiveJob3);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    private ArrayList<File> getVideosInBucket(int i, String str, Context context, String[] strArr, String str2) {
        ArrayList<File> arrayList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String str4 = str2 == null ? "bucket_id='" + i + "'" : "bucket_id='" + i + "' AND mime_type=?";
        String[] selectionArgs = str2 == null ? null : new String[]{strArr[0]};
        if (i == 0) {
            collectImageFiles(contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, str2, selectionArgs, "date_modified"), arrayList, "All");
        } else {
            collectImageFiles(contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DISPLAY_NAME}, str4, selectionArgs, "date_modified"), arrayList, str);
        }
        return arrayList;
    }

    private File findVideoBucketCover(Context context, int i) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, "bucket_id='" + i + "'", null, "date_modified DESC");
        return getFirstExistingVideoFile(query);
    }

    // Walks the cursor from the last row and returns the first file that exists on disk.
    private File getFirstExistingVideoFile(Cursor cursor) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(string);
                if (file.exists() && string.length() > 0) {
                    cursor.close();
                    return file;
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        return null;
    }

    public ArrayList<ArchiveJob> getFileFolders(String str, Context context) {
        ArrayList<File> arrayList = new ArrayList<>();
        ArrayList<ArchiveJob> arrayList2 = new ArrayList<>();
        ArchiveJob archiveJob = new ArchiveJob("All");
        arrayList2.add(archiveJob);
        // This null placeholder pairs with the "All" job at index 0, so that a folder's position
        // in this list matches its job's position in the job list that scanDirectory fills.
        arrayList.add(null);
        ArrayList<File> arrayList3 = new ArrayList<>();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // "external" scans the saved sdcardPath when one is stored. Otherwise, like "internal", it
        // scans the primary external storage directory.
        if (str.equalsIgnoreCase("external") && !TextUtils.isEmpty(AppPref.getInstance(context).getValue("sdcardPath", ""))) {
            externalStorageDirectory = new File(AppPref.getInstance(context).getValue("sdcardPath", ""));
        }
        scanDirectory(externalStorageDirectory, externalStorageDirectory, arrayList2, arrayList, str, arrayList3);
        archiveJob.getFiles().addAll(arrayList3);
        return arrayList2;
    }

    // Recursively collects .apk files, grouping them by parent folder; the folder list and the
    // group list share indices.
    private void scanDirectory(File file, File file2, ArrayList<ArchiveJob> arrayList, ArrayList<File> arrayList2, String str, ArrayList<File> arrayList3) {
        File[] listFiles = file2.listFiles();
        if (listFiles != null) {
            for (File file3 : listFiles) {
                if (file3 != null) {
                    if (file3.isDirectory()) {
                        // Hidden folders, any folder named "Android", and paths containing the
                        // backup directory are not descended into.
                        if (!file3.getName().startsWith(".") && !file3.getName().equalsIgnoreCase("Android") && !file3.getAbsolutePath().contains(AppConstants.backupDir)) {
                            scanDirectory(file, file3, arrayList, arrayList2, str, arrayList3);
                        }
                    } else if (file3.getName().endsWith(".apk") && file3.length() > 0) {
                        String name = file3.getParentFile().getName();
                        // Files sitting directly in the scan root are grouped under "internal" or
                        // "external" instead of the root folder's own name.
                        if (file3.getParentFile().getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                            name = str.equalsIgnoreCase("internal") ? "internal" : "external";
                        }
                        if (file3.exists() && file3.length() > 0 && !file3.getParentFile().getName().startsWith(".") && !file3.getName().startsWith(".")) {
                            if (!arrayList2.contains(file3.getParentFile())) {
                                arrayList2.add(file3.getParentFile());
                                ArchiveJob archiveJob = new ArchiveJob(name);
                                ArrayList<File> arrayList4 = new ArrayList<>();
                                arrayList4.add(file3);
                                // The cover path is the first matching file's path, not its
                                // folder. Later files from the same folder only join that job's
                                // file list.
                                archiveJob.setCoverPath(file3.getAbsolutePath());
                                archiveJob.setFiles(arrayList4);
                                arrayList.add(archiveJob);
                            } else {
                                arrayList.get(arrayList2.indexOf(file3.getParentFile())).getFiles().add(file3);
                            }
                            // Every accepted file also goes into the flat list that the caller
                            // appends to "All".
                            arrayList3.add(file3);
                        }
                    }
                }
            }
        }
    }

    public ArrayList<ArchiveJob> getAudioFolders(Context context, String str, String[] strArr) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, strArr != null ? "mime_type=?" : null, strArr, "date_modified DESC");
        return buildAudioFolders(context, str, query);
    }

    private ArrayList<ArchiveJob> buildAudioFolders(Context context, String str, Cursor cursor) {
        ArrayList<ArchiveJob> arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList();
        if (cursor != null) {
            arrayList.add(new ArchiveJob("All"));
            // This null keeps the parent-folder list index-aligned with the job list, where index
            // 0 is "All". Group lookups by indexOf depend on that offset.
            arrayList2.add(null);
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(string);
                if (file.exists() && file.length() > 0) {
                    if ((!file.getParentFile().getName().startsWith(".")) && !file.getName().startsWith(".")) {
                        // A file is kept only if its path lies on the requested side of the
                        // primary external storage path. For any third value of str, nothing is
                        // grouped and only the empty "All" job is returned.
                        if ((str.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) || (str.equalsIgnoreCase("external") && !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))) {
                            String name = file.getParentFile().getName();
                            // Files directly in the storage root are labelled "internal" instead
                            // of the root folder's name, and only for the internal side.
                            if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && str.equalsIgnoreCase("internal")) {
                                name = "internal";
                            }
                            if (arrayList2.contains(file.getParentFile())) {
                                arrayList.get(arrayList2.indexOf(file.getParentFile())).getFiles().add(file);
                            } else {
                                arrayList2.add(file.getParentFile());
                                ArchiveJob archiveJob = new ArchiveJob(name);
                                // As in the other builders, the cover path is the first file seen
                                // in that folder, and the query order puts the most recently
                                // modified file first.
                                archiveJob.setCoverPath(file.getAbsolutePath());
                                archiveJob.getFiles().add(file);
                                arrayList.add(archiveJob);
                            }
                        }
                    }
                }
            }
            cursor.close();
            // Index 0 is always the "All" job. Once the cursor is drained, it receives every other
            // group's files, so it is only complete after this loop runs.
            ArchiveJob archiveJob2 = arrayList.get(0);
            for (ArchiveJob archiveJob3 : arrayList) {
                if (arrayList.indexOf(archiveJob3) != 0) {
                    archiveJob2.getFiles().addAll(archiveJob3.getFiles());
                }
            }
        }
        return arrayList;
    }

    public ArrayList<ArchiveJob> getDocumentFolders(String str, Context context, String[] strArr) {
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String mimeTypeFromExtension2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String mimeTypeFromExtension3 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        String mimeTypeFromExtension4 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        String mimeTypeFromExtension5 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        String mimeTypeFromExtension6 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String mimeTypeFromExtension7 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        String mimeTypeFromExtension8 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        String mimeTypeFromExtension9 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        // With no filter, all nine document types are matched. A single PowerPoint or Excel type
        // expands to both its legacy and XML forms. Any other single type is passed through
        // unchanged.
        String obj = strArr == null ? "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?" : "mime_type=?";
        if (strArr == null) {
            strArr = new String[]{mimeTypeFromExtension, mimeTypeFromExtension2, mimeTypeFromExtension3, mimeTypeFromExtension4, mimeTypeFromExtension5, mimeTypeFromExtension6, mimeTypeFromExtension7, mimeTypeFromExtension8, mimeTypeFromExtension9};
        } else if (strArr[0].equalsIgnoreCase("application/vnd.ms-powerpoint")) {
            obj = "mime_type=? OR mime_type=?";
            strArr = new String[]{mimeTypeFromExtension6, mimeTypeFromExtension7};
        } else if (strArr[0].equalsIgnoreCase("application/vnd.ms-excel")) {
            obj = "mime_type=? OR mime_type=?";
            strArr = new String[]{mimeTypeFromExtension4, mimeTypeFromExtension5};
        }
        // Documents reuse the audio grouping, so they get the same "All" job and per-folder
        // grouping.
        return buildAudioFolders(context, str, context.getContentResolver().query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data"}, obj, strArr, "date_modified DESC"));
    }

    public String getFileExtension(String str) {
        // 46 is '.'. Requiring an index above 0 means a leading-dot name such as ".nomedia" has no
        // extension. "a.tar.gz" gives "gz", and "name." gives "".
        int lastIndexOf = str.lastIndexOf(46);
        int length = str.length();
        if (lastIndexOf > 0) {
            return str.substring(lastIndexOf + 1, length);
        }
        return "";
    }

    public void openVideoFile(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Callers pass a file path; the viewer gets its FileProvider URI with a read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(buildFileUri(str, context), "video/*");
        context.startActivity(Intent.createChooser(intent, "Open With"));
    }

    public void installApkFile(Context context, String str) {
        File file = new File(str);
        // From N onward, the package installer is handed a FileProvider content URI with a read
        // grant. Earlier versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent flags = new Intent(Intent.ACTION_VIEW).setDataAndType(getFileProviderUri(context, file), "application/vnd.android.package-archive");
            flags.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(flags);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null path gives a null URI instead of a provider lookup.
     */
    private Uri getProviderUriForPath(Context context, String str) {
        if (str == null) {
            return null;
        }
        return FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", new File(str));
    }

    Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", file);
    }

    public void openAudioFile(Context context, String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", new File(str)), "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open With"));
            return;
        }
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_VIEW);
        intent2.setDataAndType(Uri.fromFile(new File(str)), "audio/*");
        context.startActivity(Intent.createChooser(intent2, "Open With"));
    }

    public void openDocumentFile(Context context, String str) {
        try {
            if (!TextUtils.isEmpty(getFileExtension(str))) {
                String fileExtension = getFileExtension(str);
                assert fileExtension != null;
                if (fileExtension.equalsIgnoreCase("pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(str, context), "application/pdf");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.setDataAndType(buildFileUri(str, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent2, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx")) {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                    intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent3.setDataAndType(buildFileUri(str, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent3, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                    Intent intent4 = new Intent(Intent.ACTION_VIEW);
                    intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent4.setDataAndType(buildFileUri(str, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent4, "Open With"));
                } else {
                    Intent intent5 = new Intent(Intent.ACTION_VIEW);
                    intent5.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent5.setDataAndType(buildFileUri(str, context), "text/*");
                    context.startActivity(Intent.createChooser(intent5, "Open With"));
                }
            } else {
                Intent intent6 = new Intent(Intent.ACTION_VIEW);
                intent6.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent6.setDataAndType(buildFileUri(str, context), "text/*");
                context.startActivity(Intent.createChooser(intent6, "Open With"));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Uri buildFileUri(String str, Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !str.contains("content://") ? getProviderUriForPath(context, str) : Uri.parse(str) : !str.contains("file://") ? Uri.fromFile(new File(str)) : Uri.parse(str);
    }

    public boolean isImageFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("jpg"));
    }

    public boolean isAudioFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("mp3") || fileExtension.equalsIgnoreCase("ogg") || fileExtension.equalsIgnoreCase("wav") || fileExtension.equalsIgnoreCase("m4a") || fileExtension.equalsIgnoreCase("mid") || fileExtension.equalsIgnoreCase("aac") || fileExtension.equalsIgnoreCase("flac"));
    }

    public boolean isVideoFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        // gif counts as video here and is not listed in isImageFile.
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("mkv") || fileExtension.equalsIgnoreCase("avi") || fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("mov") || fileExtension.equalsIgnoreCase("3GP"));
    }

    public boolean isDocumentFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("odt") || fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("wpd") || fileExtension.equalsIgnoreCase("csv"));
    }

    public ArrayList<ZipPath> getArchiveRecords(String str, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Types that getArchiveExtensionForType does not recognise are looked up as zip.
        String[] strArr = {MimeTypeMap.getSingleton().getMimeTypeFromExtension(getArchiveExtensionForType(str))};
        Cursor query = contentResolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data"}, "mime_type=?", strArr, "date_modified DESC");
        ArrayList<ZipPath> arrayList = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                ZipPath zipPath = new ZipPath();
                String string = query.getString(query.getColumnIndex("_data"));
                File file = new File(string);
                zipPath.setZipFilepath(file.getAbsolutePath());
                zipPath.setFileType(AppUtils.getFileTypeByExtension(file.getAbsolutePath()));
                arrayList.add(zipPath);
            }
            query.close();
        }
        return arrayList;
    }

    public ArrayList<ZipPath> getArchiveRecordsByType(String str, Context context) {
        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data", "mime_type"}, null, null, "date_modified DESC");
        ArrayList<ZipPath> arrayList = new ArrayList<>();
        if (query != null) {
            while (query.moveToNext()) {
                // Any type other than "sevenZipType" is treated as rar. Matching is by file
                // extension rather than mime type, so every file row is read.
                String sevenZipFileExtension = str.equalsIgnoreCase("sevenZipType") ? "7z" : "rar";
                String string = query.getString(query.getColumnIndex("_data"));
                File file = new File(string);
                if (getFileExtension(AppUtils.getFileName(file.getAbsolutePath())).equalsIgnoreCase(sevenZipFileExtension)) {
                    ZipPath zipPath = new ZipPath();
                    zipPath.setZipFilepath(file.getAbsolutePath());
                    zipPath.setFileType(str);
                    arrayList.add(zipPath);
                }
            }
            query.close();
        }
        return arrayList;
    }

    public String getArchiveExtensionForType(String str) {
        // A string switch on hashCode: each hash branch is confirmed with equals, so only
        // "zipFileType", "sevenZipType" and "rarFileType" pick a case, and every other string,
        // colliding or not, falls to the default and yields "zip".
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != -1138220007) {
            if (hashCode != -586128105) {
                if (hashCode == 1091764526) {
                    if (str.equals("sevenZipType")) {
                        c = 1;
                    }
                }
            } else if (str.equals("zipFileType")) {
                c = 0;
            }
        } else if (str.equals("rarFileType")) {
            c = 2;
        }
        switch (c) {
            case 0:
                return "zip";
            case 1:
                return "7z";
            case 2:
                return "rar";
            default:
                return "zip";
        }
    }
}
