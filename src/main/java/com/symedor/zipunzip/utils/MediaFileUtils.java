/*
 * Finds images, videos, audio, documents, APK files and archives on device storage, groups them
 * into ArchiveJob folders, and opens or installs single files through Android intents. Image and
 * video lists come from MediaStore buckets. Audio and document lists come from grouping MediaStore
 * rows by parent directory, and APK lists from a recursive walk of a storage root. Each grouping
 * builder that returns any job puts an "All" job first; for the MediaStore builders, storageType
 * "internal" or "external" decides whether a path must or must not contain the primary external
 * storage path. Open and install methods use a FileProvider URI on Android N and later and a file
 * URI below it, while archive lookups map a type name to an extension and read matching paths into
 * ZipPath records.
 */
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

    /**
     * Returns an empty list when the bucket query gives a null cursor or no rows. Otherwise the
     * first job is "All" and the rest are one job per bucket whose cover passes the checks in
     * buildImageFolders.
     */
    public ArrayList<ArchiveJob> getImageFolders(Context context, String storageType, String[] mimeTypes) {
        ContentResolver contentResolver = context.getContentResolver();
        // The mime filter applies only when mimeTypes is given, and only mimeTypes[0] is bound.
        // mimeSelection repeats the same condition so the per-bucket queries filter the same way.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT bucket_display_name", "bucket_id"}, mimeTypes != null ? "mime_type=?" : null, mimeTypes, "date_modified DESC");
        String mimeSelection = mimeTypes != null ? "mime_type=?" : null;
        return buildImageFolders(context, storageType, cursor, mimeTypes, mimeSelection);
    }

    /**
     * Walks the bucket rows once. Each bucket costs one cover query and, if the cover passes, one
     * file query, on top of the single "All" query. Only the storageType values "internal" and
     * "external" add bucket jobs; any other value leaves just an empty "All". The cursor is closed
     * on both non-null paths.
     */
    private ArrayList<ArchiveJob> buildImageFolders(Context context, String storageType, Cursor cursor, String[] mimeTypes, String mimeSelection) {
        ArrayList<ArchiveJob> folders = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        if (cursor != null && cursor.moveToFirst()) {
            ArchiveJob allFolder = new ArchiveJob("All");
            // Bucket id 0 makes getImagesInBucket query every image, of the mime type in mimeTypes
            // when one is given. For the internal side "All" keeps those under the primary external
            // storage path; the external side fills "All" from its buckets below.
            for (File file : getImagesInBucket(0, "All", context, mimeTypes, mimeSelection)) {
                if (storageType.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    allFolder.getFiles().add(file);
                }
            }
            folders.add(allFolder);
            do {
                // Both columns are in the bucket projection, so these index lookups find them on
                // every row.
                int bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                // A bucket display name of "0" is shown as "internal".
                if (bucketName.equalsIgnoreCase("0")) {
                    bucketName = "internal";
                }
                File coverFile = findImageBucketCover(bucketId, contentResolver);
                // A bucket is kept only when its cover exists, is non-empty, and neither the cover
                // nor its folder name starts with a dot, so hidden folders are dropped. A null
                // cover means no row in the bucket pointed at an existing file.
                if (coverFile != null && coverFile.exists() && coverFile.length() > 0 && !coverFile.getParentFile().getName().startsWith(".") && !coverFile.getName().startsWith(".")) {
                    ArrayList<File> imagesInBucket = getImagesInBucket(bucketId, bucketName, context, mimeTypes, mimeSelection);
                    // Example with the primary storage at /storage/emulated/0: a cover at
                    // /storage/emulated/0/DCIM/x.jpg joins the internal list, and a cover on a
                    // removable volume path joins only the external list. The test is a substring
                    // match on the absolute path.
                    if (storageType.equalsIgnoreCase("internal") && coverFile.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob folder = new ArchiveJob(bucketName);
                        folder.setCoverPath(coverFile.getAbsolutePath());
                        folder.setFiles(imagesInBucket);
                        folders.add(folder);
                    } else if (storageType.equalsIgnoreCase("external") && !coverFile.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob folder = new ArchiveJob(bucketName);
                        folder.setCoverPath(coverFile.getAbsolutePath());
                        folder.setFiles(imagesInBucket);
                        // Only the external branch appends the bucket's files to "All". The
                        // internal branch relies on "All" having been filled from the matching
                        // internal images by the bucket-0 query.
                        allFolder.getFiles().addAll(imagesInBucket);
                        folders.add(folder);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return folders;
    }

    private File findImageBucketCover(int bucketId, ContentResolver contentResolver) {
        // The bucket id is an int, so the quoted literal holds only digits. Rows come newest first
        // by date_modified, and getFirstExistingImageFile scans from the end, so the cover is the
        // oldest row whose file still exists.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, "bucket_id='" + bucketId + "'", null, "date_modified DESC");
        return getFirstExistingImageFile(cursor);
    }

    // Walks the cursor from the last row and returns the first file that exists on disk.
    private File getFirstExistingImageFile(Cursor cursor) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(path);
                if (file.exists() && path.length() > 0) {
                    cursor.close();
                    return file;
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        return null;
    }

    private ArrayList<File> getImagesInBucket(int bucketId, String bucketName, Context context, String[] mimeTypes, String mimeSelection) {
        ArrayList<File> files = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The bucket id is inserted directly into the selection. The mime clause and mimeTypes[0]
        // are used only when mimeSelection is non-null, and the public callers pass mimeSelection
        // non-null exactly when mimeTypes is non-null.
        String bucketSelection = mimeSelection == null ? "bucket_id='" + bucketId + "'" : "bucket_id='" + bucketId + "' AND mime_type=?";
        String[] selectionArgs = mimeSelection == null ? null : new String[]{mimeTypes[0]};
        if (bucketId == 0) {
            // Bucket 0 means every image: bucketSelection is not used, only the optional mime
            // filter. The ascending date_modified order, read backwards by collectImageFiles,
            // yields files newest first.
            collectImageFiles(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, mimeSelection, selectionArgs, "date_modified"), files, "All");
        } else {
            // A bucket query needs only _data for the file list, and its ascending order is
            // likewise reversed by collectImageFiles.
            collectImageFiles(contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DISPLAY_NAME}, bucketSelection, selectionArgs, "date_modified"), files, bucketName);
        }
        return files;
    }

    /**
     * Reads rows from the last to the first and appends each path whose File length is non-zero.
     * File.length returns 0 for a missing file, so rows whose file is gone are skipped along with
     * empty files.
     */
    private void collectImageFiles(Cursor cursor, ArrayList<File> files, String bucketName) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (new File(path).length() != 0) {
                    files.add(new File(path));
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Same flow as getImageFolders, but against the video collection; the result is empty when the
     * bucket query yields a null cursor or no rows.
     */
    public ArrayList<ArchiveJob> getVideoFolders(Context context, String storageType, String[] mimeTypes) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT bucket_display_name", "bucket_id"}, mimeTypes != null ? "mime_type=?" : null, mimeTypes, "date_modified DESC");
        String mimeSelection = mimeTypes != null ? "mime_type=?" : null;
        return buildVideoFolders(context, storageType, cursor, mimeTypes, mimeSelection);
    }

    private ArrayList<ArchiveJob> buildVideoFolders(Context context, String storageType, Cursor cursor, String[] mimeTypes, String mimeSelection) {
        ArrayList<ArchiveJob> folders = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            ArchiveJob allFolder = new ArchiveJob("All");
            // "All" is added before it is filled; the list holds the same reference, so the later
            // adds still show up in the returned job.
            folders.add(allFolder);
            // For "internal", "All" takes every video under the primary storage path. For
            // "external" it stays empty here and receives each external bucket's files inside the
            // loop.
            for (File file : getVideosInBucket(0, "All", context, mimeTypes, mimeSelection)) {
                if (storageType.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    allFolder.getFiles().add(file);
                }
            }
            do {
                int bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                if (bucketName.equalsIgnoreCase("0")) {
                    bucketName = "internal";
                }
                // Videos follow the same rules as the image buckets, "All" included.
                File coverFile = findVideoBucketCover(context, bucketId);
                if (coverFile != null && coverFile.exists() && coverFile.length() > 0 && !coverFile.getParentFile().getName().startsWith(".") && !coverFile.getName().startsWith(".")) {
                    ArrayList<File> videosInBucket = getVideosInBucket(bucketId, bucketName, context, mimeTypes, mimeSelection);
                    if (storageType.equalsIgnoreCase("internal") && coverFile.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob folder = new ArchiveJob(bucketName);
                        folder.setCoverPath(coverFile.getAbsolutePath());
                        folder.setFiles(videosInBucket);
                        folders.add(folder);
                    } else if (storageType.equalsIgnoreCase("external") && !coverFile.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        ArchiveJob folder = new ArchiveJob(bucketName);
                        folder.setCoverPath(coverFile.getAbsolutePath());
                        folder.setFiles(videosInBucket);
                        allFolder.getFiles().addAll(videosInBucket);
                        folders.add(folder);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return folders;
    }

    /**
     * Mirrors getImagesInBucket on the video collection and reuses collectImageFiles, which reads
     * only _data from each row and returns files newest first.
     */
    private ArrayList<File> getVideosInBucket(int bucketId, String bucketName, Context context, String[] mimeTypes, String mimeSelection) {
        ArrayList<File> files = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String bucketSelection = mimeSelection == null ? "bucket_id='" + bucketId + "'" : "bucket_id='" + bucketId + "' AND mime_type=?";
        String[] selectionArgs = mimeSelection == null ? null : new String[]{mimeTypes[0]};
        if (bucketId == 0) {
            collectImageFiles(contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, mimeSelection, selectionArgs, "date_modified"), files, "All");
        } else {
            collectImageFiles(contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DISPLAY_NAME}, bucketSelection, selectionArgs, "date_modified"), files, bucketName);
        }
        return files;
    }

    /**
     * Video counterpart of findImageBucketCover: rows are sorted newest first and scanned from the
     * end by getFirstExistingVideoFile, so the oldest existing video becomes the cover.
     */
    private File findVideoBucketCover(Context context, int bucketId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", MediaStore.Images.Media.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME}, "bucket_id='" + bucketId + "'", null, "date_modified DESC");
        return getFirstExistingVideoFile(cursor);
    }

    // Walks the cursor from the last row and returns the first file that exists on disk.
    private File getFirstExistingVideoFile(Cursor cursor) {
        if (cursor != null && cursor.moveToLast()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(path);
                if (file.exists() && path.length() > 0) {
                    cursor.close();
                    return file;
                }
            } while (cursor.moveToPrevious());
            cursor.close();
        }
        return null;
    }

    /**
     * Scans a storage root for APK files instead of querying MediaStore. folders and folderDirs
     * grow in step: index 0 pairs "All" with a null directory, so folderDirs.indexOf(parent) gives
     * the matching job in folders. The root is the saved "sdcardPath" preference for "external"
     * when that is set, and the primary storage directory otherwise.
     */
    public ArrayList<ArchiveJob> getFileFolders(String storageType, Context context) {
        ArrayList<File> folderDirs = new ArrayList<>();
        ArrayList<ArchiveJob> folders = new ArrayList<>();
        ArchiveJob allFolder = new ArchiveJob("All");
        folders.add(allFolder);
        folderDirs.add(null);
        ArrayList<File> allFiles = new ArrayList<>();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (storageType.equalsIgnoreCase("external") && !TextUtils.isEmpty(AppPref.getInstance(context).getValue("sdcardPath", ""))) {
            externalStorageDirectory = new File(AppPref.getInstance(context).getValue("sdcardPath", ""));
        }
        // rootDir and dir start equal; rootDir stays fixed through the recursion so that files
        // lying directly in the root can be relabelled.
        scanDirectory(externalStorageDirectory, externalStorageDirectory, folders, folderDirs, storageType, allFiles);
        // "All" gets every accepted file in scan order after the walk, so it holds the same files
        // as the per-folder jobs combined.
        allFolder.getFiles().addAll(allFiles);
        return folders;
    }

    // Recursively collects .apk files, grouping them by parent folder; the folder list and the
    // group list share indices.
    private void scanDirectory(File rootDir, File dir, ArrayList<ArchiveJob> folders, ArrayList<File> folderDirs, String storageType, ArrayList<File> allFiles) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child != null) {
                    if (child.isDirectory()) {
                        // Directories whose names start with a dot, any folder named Android in
                        // any case, and any path containing AppConstants.backupDir are not
                        // descended into.
                        if (!child.getName().startsWith(".") && !child.getName().equalsIgnoreCase("Android") && !child.getAbsolutePath().contains(AppConstants.backupDir)) {
                            scanDirectory(rootDir, child, folders, folderDirs, storageType, allFiles);
                        }
                    } else if (child.getName().endsWith(".apk") && child.length() > 0) {
                        String name = child.getParentFile().getName();
                        if (child.getParentFile().getAbsolutePath().equalsIgnoreCase(rootDir.getAbsolutePath())) {
                            // Files directly in the scanned root get the label "internal" for
                            // storageType "internal" and "external" for any other value.
                            name = storageType.equalsIgnoreCase("internal") ? "internal" : "external";
                        }
                        if (child.exists() && child.length() > 0 && !child.getParentFile().getName().startsWith(".") && !child.getName().startsWith(".")) {
                            // Grouping relies on File.equals, which compares paths, so two File
                            // objects for the same parent directory find the same job.
                            if (!folderDirs.contains(child.getParentFile())) {
                                folderDirs.add(child.getParentFile());
                                ArchiveJob folder = new ArchiveJob(name);
                                ArrayList<File> folderFiles = new ArrayList<>();
                                folderFiles.add(child);
                                // The cover path is the first matching file's path, not its
                                // folder. Later files from the same folder only join that job's
                                // file list.
                                folder.setCoverPath(child.getAbsolutePath());
                                folder.setFiles(folderFiles);
                                folders.add(folder);
                            } else {
                                folders.get(folderDirs.indexOf(child.getParentFile())).getFiles().add(child);
                            }
                            allFiles.add(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only _data, newest first, and hands the cursor to buildAudioFolders, which groups rows
     * by parent directory.
     */
    public ArrayList<ArchiveJob> getAudioFolders(Context context, String storageType, String[] mimeTypes) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, mimeTypes != null ? "mime_type=?" : null, mimeTypes, "date_modified DESC");
        return buildAudioFolders(context, storageType, cursor);
    }

    /**
     * Groups rows by the parent directory of each file, not by MediaStore bucket; folders and
     * folderDirs share indices as in getFileFolders. getDocumentFolders reuses it for document
     * rows. A null cursor returns an empty list, and a cursor with no rows returns only an empty
     * "All".
     */
    private ArrayList<ArchiveJob> buildAudioFolders(Context context, String storageType, Cursor cursor) {
        ArrayList<ArchiveJob> folders = new ArrayList<>();
        ArrayList<File> folderDirs = new ArrayList<>();
        if (cursor != null) {
            folders.add(new ArchiveJob("All"));
            folderDirs.add(null);
            // The cursor starts before the first row, so moveToNext visits every row in the
            // query's newest-first order.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    if ((!file.getParentFile().getName().startsWith(".")) && !file.getName().startsWith(".")) {
                        // A file is kept only if its path lies on the requested side of the
                        // primary external storage path. For any third value of storageType, nothing is
                        // grouped and only the empty "All" job is returned.
                        if ((storageType.equalsIgnoreCase("internal") && file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) || (storageType.equalsIgnoreCase("external") && !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()))) {
                            String name = file.getParentFile().getName();
                            // Only files directly in the primary storage root are relabelled
                            // "internal"; for "external", a file in a volume root keeps its
                            // folder's own name.
                            if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()) && storageType.equalsIgnoreCase("internal")) {
                                name = "internal";
                            }
                            // Example for "internal": rows /storage/emulated/0/Music/b.mp3 then
                            // /storage/emulated/0/Music/a.mp3 give one job "Music" with cover
                            // b.mp3 and files b then a.
                            if (folderDirs.contains(file.getParentFile())) {
                                folders.get(folderDirs.indexOf(file.getParentFile())).getFiles().add(file);
                            } else {
                                folderDirs.add(file.getParentFile());
                                ArchiveJob folder = new ArchiveJob(name);
                                // As in the other builders, the cover path is the first file seen
                                // in that folder, and the query order puts the most recently
                                // modified file first.
                                folder.setCoverPath(file.getAbsolutePath());
                                folder.getFiles().add(file);
                                folders.add(folder);
                            }
                        }
                    }
                }
            }
            cursor.close();
            // "All" is filled only after every row is grouped, so its files run folder by folder
            // in the order the folders were first seen, not in overall date order. The loop skips
            // index 0 so that "All" does not copy into itself.
            ArchiveJob allFolder = folders.get(0);
            for (ArchiveJob otherFolder : folders) {
                if (folders.indexOf(otherFolder) != 0) {
                    allFolder.getFiles().addAll(otherFolder.getFiles());
                }
            }
        }
        return folders;
    }

    /**
     * Builds a mime_type OR selection and hands the rows to buildAudioFolders for grouping by
     * parent directory. With no mimeTypes it matches the nine MIME types looked up for pdf, doc,
     * docx, xls, xlsx, ppt, pptx, txt and odt. The number of placeholders must stay equal to the
     * length of the array.
     */
    public ArrayList<ArchiveJob> getDocumentFolders(String storageType, Context context, String[] mimeTypes) {
        String pdfMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String docMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String docxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");
        String xlsMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        String xlsxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        String pptMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String pptxMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx");
        String txtMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        String odtMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("odt");
        String selection = mimeTypes == null ? "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?" : "mime_type=?";
        if (mimeTypes == null) {
            mimeTypes = new String[]{pdfMimeType, docMimeType, docxMimeType, xlsMimeType, xlsxMimeType, pptMimeType, pptxMimeType, txtMimeType, odtMimeType};
        } else if (mimeTypes[0].equalsIgnoreCase("application/vnd.ms-powerpoint")) {
            selection = "mime_type=? OR mime_type=?";
            mimeTypes = new String[]{pptMimeType, pptxMimeType};
        } else if (mimeTypes[0].equalsIgnoreCase("application/vnd.ms-excel")) {
            selection = "mime_type=? OR mime_type=?";
            mimeTypes = new String[]{xlsMimeType, xlsxMimeType};
        }
        // Queries the whole external Files collection, not only media, newest first.
        return buildAudioFolders(context, storageType, context.getContentResolver().query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data"}, selection, mimeTypes, "date_modified DESC"));
    }

    public String getFileExtension(String path) {
        // Requiring an index above 0 means a leading-dot name such as ".nomedia" has no
        // extension. "a.tar.gz" gives "gz", and "name." gives "".
        int lastIndexOf = path.lastIndexOf('.');
        int length = path.length();
        if (lastIndexOf > 0) {
            return path.substring(lastIndexOf + 1, length);
        }
        return "";
    }

    public void openVideoFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Callers pass a file path; the viewer gets its FileProvider URI with a read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(buildFileUri(path, context), "video/*");
        // Wrapped in a chooser titled "Open With", so the user picks the viewer each time.
        context.startActivity(Intent.createChooser(intent, "Open With"));
    }

    /**
     * On Android N and later the installer gets a FileProvider URI with a read grant. Earlier
     * versions get a plain file URI with FLAG_ACTIVITY_NEW_TASK instead.
     */
    public void installApkFile(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(getFileProviderUri(context, file), "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(installIntent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null path; otherwise maps the file through the app's FileProvider
     * authority, which must match a provider declared for the app.
     */
    private Uri getProviderUriForPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        return FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", new File(path));
    }

    /**
     * Package-private variant that takes a File and uses the same authority as
     * getProviderUriForPath.
     */
    Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", file);
    }

    public void openAudioFile(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so the read grant has to be added after it, as the next
            // lines do.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.symedor.zipunzip.provider", new File(path)), "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open With"));
            return;
        }
        // Below N the intent carries a plain file URI and no flags.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
        context.startActivity(Intent.createChooser(intent, "Open With"));
    }

    public void openDocumentFile(Context context, String path) {
        try {
            if (!TextUtils.isEmpty(getFileExtension(path))) {
                String fileExtension = getFileExtension(path);
                assert fileExtension != null;
                if (fileExtension.equalsIgnoreCase("pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(path, context), "application/pdf");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(path, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(path, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(path, context), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(buildFileUri(path, context), "text/*");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(buildFileUri(path, context), "text/*");
                context.startActivity(Intent.createChooser(intent, "Open With"));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Uri buildFileUri(String path, Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !path.contains("content://") ? getProviderUriForPath(context, path) : Uri.parse(path) : !path.contains("file://") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }

    /**
     * Extension checks ignore case and look only at the file name; png, jpeg and jpg count as
     * images.
     */
    public boolean isImageFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("jpg"));
    }

    public boolean isAudioFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("mp3") || fileExtension.equalsIgnoreCase("ogg") || fileExtension.equalsIgnoreCase("wav") || fileExtension.equalsIgnoreCase("m4a") || fileExtension.equalsIgnoreCase("mid") || fileExtension.equalsIgnoreCase("aac") || fileExtension.equalsIgnoreCase("flac"));
    }

    /**
     * gif is treated as video here, not as image.
     */
    public boolean isVideoFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("mkv") || fileExtension.equalsIgnoreCase("avi") || fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("mov") || fileExtension.equalsIgnoreCase("3GP"));
    }

    /**
     * This list differs from the MIME set in getDocumentFolders: it adds tex, wpd and csv and
     * leaves out xlsx, ppt and pptx.
     */
    public boolean isDocumentFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) && (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("odt") || fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("tex") || fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("wpd") || fileExtension.equalsIgnoreCase("csv"));
    }

    /**
     * Maps the type name to an archive extension, then to that extension's MIME type, and lists
     * every Files row of that MIME type newest first. Each record's type comes from
     * AppUtils.getFileTypeByExtension on the path, not from the fileType argument.
     */
    public ArrayList<ZipPath> getArchiveRecords(String fileType, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = {MimeTypeMap.getSingleton().getMimeTypeFromExtension(getArchiveExtensionForType(fileType))};
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data"}, "mime_type=?", selectionArgs, "date_modified DESC");
        ArrayList<ZipPath> zipPaths = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ZipPath zipPath = new ZipPath();
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(path);
                zipPath.setZipFilepath(file.getAbsolutePath());
                zipPath.setFileType(AppUtils.getFileTypeByExtension(file.getAbsolutePath()));
                zipPaths.add(zipPath);
            }
            cursor.close();
        }
        return zipPaths;
    }

    /**
     * Reads every row of the external Files collection and keeps those whose file name's extension
     * matches, ignoring case. "sevenZipType" selects 7z and any other value selects rar. Each kept
     * record gets fileType as given. Matching happens by extension in Java rather than by MIME
     * type, so the whole collection is read.
     */
    public ArrayList<ZipPath> getArchiveRecordsByType(String fileType, Context context) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{"_data", "mime_type"}, null, null, "date_modified DESC");
        ArrayList<ZipPath> zipPaths = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String archiveExtension = fileType.equalsIgnoreCase("sevenZipType") ? "7z" : "rar";
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                File file = new File(path);
                if (getFileExtension(AppUtils.getFileName(file.getAbsolutePath())).equalsIgnoreCase(archiveExtension)) {
                    ZipPath zipPath = new ZipPath();
                    zipPath.setZipFilepath(file.getAbsolutePath());
                    zipPath.setFileType(fileType);
                    zipPaths.add(zipPath);
                }
            }
            cursor.close();
        }
        return zipPaths;
    }

    /**
     * Dispatches on the hash code first and confirms with equals, so a non-default branch is taken
     * only when both match. The names checked are "zipFileType", "sevenZipType" and "rarFileType".
     * Otherwise choice stays at Character.MAX_VALUE and the default returns "zip".
     */
    public String getArchiveExtensionForType(String fileType) {
        char choice = Character.MAX_VALUE;
        int hashCode = fileType.hashCode();
        if (hashCode != -1138220007) {
            if (hashCode != -586128105) {
                if (hashCode == 1091764526) {
                    if (fileType.equals("sevenZipType")) {
                        choice = 1;
                    }
                }
            } else if (fileType.equals("zipFileType")) {
                choice = 0;
            }
        } else if (fileType.equals("rarFileType")) {
            choice = 2;
        }
        switch (choice) {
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
