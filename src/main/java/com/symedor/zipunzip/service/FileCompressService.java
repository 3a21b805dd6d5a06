/*
 * Runs one compression job per start: it reads the chosen file and folder paths and the archive
 * options from the start intent, records the target archive path in the database, moves itself to
 * the foreground and hands the work to FileCompression. FileCompression runs the work off the main
 * thread and stops this service when the job ends, either way. A receiver registered in onCreate
 * and removed in onDestroy listens for the progress broadcasts FileCompression sends and refreshes
 * the foreground notification on each one. The four selection lists are created once in onCreate
 * and refilled on every start.
 */
package com.symedor.zipunzip.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.symedor.zipunzip.database.ZipPath;
import com.symedor.zipunzip.database.ZipUnZipDatabase;
import com.symedor.zipunzip.utils.FileCompression;

import java.io.File;
import java.util.ArrayList;

public class FileCompressService extends Service {
    private String logTag = FileCompressService.class.getSimpleName();

    private ArrayList<File> selectedFiles;

    private ArrayList<File> selectedFolders;

    private ZipUnZipDatabase database;

    private String fileName;

    private String fileSavePath;

    private String compressionType;

    private String compressLevel;

    private String passWord;

    private String encryptionType;

    private ArrayList<String> selectedFilePaths;

    private ArrayList<String> selectedFolderPaths;

    /**
     * Holds this instance so the inner receiver can pass the service itself to ForegroundService
     * and to startService.
     */
    private FileCompressService service;

    /**
     * Set by registerProgressReceiver during onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver progressReceiver;


    private void registerProgressReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.zipAndUnZip.compressDone");
        intentFilter.addAction("action.zipAndUnZip.compressPercentage");
        progressReceiver = new ProgressReceiver();
        registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    // Completion needs no work here, because FileCompression stops this service
                    // itself right after sending this broadcast.
                    case "action.zipAndUnZip.compressDone":
                        break;
                    case "action.zipAndUnZip.compressPercentage":
                        // Each percentage broadcast calls startForeground again under the same id
                        // with a newly built notification, which replaces the one shown.
                        new ForegroundService().attachForeground(service);
                        startService(new Intent(service, ForegroundService.class));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        selectedFiles = new ArrayList<>();
        selectedFolders = new ArrayList<>();
        selectedFilePaths = new ArrayList<>();
        selectedFolderPaths = new ArrayList<>();
        registerProgressReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // Clearing stops a repeated start from carrying over the previous selection.
            selectedFiles.clear();
            selectedFolders.clear();
            selectedFilePaths.clear();
            selectedFolderPaths.clear();
            if (intent.hasExtra("selected_files_path")) {
                // The intent's list replaces the field, so the list cleared above is dropped; a
                // missing extra leaves both the path list and the File list empty.
                selectedFilePaths = intent.getStringArrayListExtra("selected_files_path");
                for (String filePath : selectedFilePaths) {
                    File file = new File(filePath);
                    selectedFiles.add(file);
                }
            }
            if (intent.hasExtra("selected_folders_path")) {
                selectedFolderPaths = intent.getStringArrayListExtra("selected_folders_path");
                for (String folderPath : selectedFolderPaths) {
                    File file = new File(folderPath);
                    selectedFolders.add(file);
                }
            }
            // Any of these extras may be absent, and it then reads as null.
            fileName = intent.getStringExtra("fileName");
            fileSavePath = intent.getStringExtra("fileSavePath");
            compressionType = intent.getStringExtra("fileCompressionType");
            compressLevel = intent.getStringExtra("fileCompressLevel");
            passWord = intent.getStringExtra("filePassWord");
            encryptionType = intent.getStringExtra("fileEncryptionType");
        } else {
            // A sticky restart after the process was killed brings no intent, so there is nothing
            // to compress.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new ForegroundService().attachForeground(this);
        startService(new Intent(this, ForegroundService.class));
        database = ZipUnZipDatabase.getInstance(this);
        // The record holds the type and the full archive path; for example, save path /data/out,
        // name backup and type sevenZipType give /data/out/backup.7z.
        ZipPath zipPath = new ZipPath();
        zipPath.setFileType(compressionType);
        zipPath.setZipFilepath(fileSavePath.concat("/").concat(fileName).concat(getExtension()));

        // Rows of this type whose path matches, ignoring case, are deleted, so the insert below
        // leaves one row for this path.
        ArrayList<ZipPath> zipPathList = null;
        // Without a database instance, the lookup and the insert are both skipped, but compression
        // still starts.
        if (database != null)
            zipPathList = (ArrayList<ZipPath>) database.zipPathDao().findByFileType(compressionType);

        if (zipPathList != null) {
            for (ZipPath storedZipPath : zipPathList) {
                if (zipPath.getZipFilepath().equalsIgnoreCase(storedZipPath.getZipFilepath())) {
                    database.zipPathDao().deleteById(storedZipPath.getPathId());
                }
            }
        }
        if (database != null)
            database.zipPathDao().insert(zipPath);

        startCompression();
        // compress() only subscribes and returns, so this line is reached while the archive is
        // still being written.
        return START_STICKY;
    }

    /**
     * Maps the type to the archive suffix, for example rarFileType to .rar; a type string not
     * listed falls back to .zip.
     */
    private String getExtension() {
        String extension = ".zip";
        switch (compressionType) {
            case "zipFileType":
                extension = ".zip";
                break;

            case "sevenZipType":
                extension = ".7z";
                break;

            case "rarFileType":
                extension = ".rar";
                break;
        }
        return extension;
    }

    /**
     * Passes the service's own File lists, which FileCompression stores as they are and extends by
     * appending the folders to selectedFiles when both lists are non-empty.
     */
    private void startCompression() {
        FileCompression compression = new FileCompression(getApplicationContext(),
                fileName, fileSavePath, compressionType, compressLevel, passWord, encryptionType, selectedFiles, selectedFolders);
        compression.compress();
    }

    @Override
    public void onDestroy() {
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
    }
}
