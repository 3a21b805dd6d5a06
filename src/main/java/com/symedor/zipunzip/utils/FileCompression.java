/*
 * Builds one archive from the chosen files and folders on a new thread and reports the result to
 * the app. compress creates the save directory and subscribes an Observable whose source picks a
 * branch by type: the 7z type runs a native 7z command on a single-thread executor, and every
 * other type is written with zip4j using the chosen level, password and AES strength. The source
 * emits and completes when the archive is done and errors otherwise; the observer then notifies
 * the user and stops FileCompressService. During zip4j writing, a percentage broadcast goes out
 * after each item.
 */
package com.symedor.zipunzip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.command.SevenZipCommand;
import com.symedor.zipunzip.service.FileCompressService;
import com.symedor.zipunzip.utils.schedulers.DefaultSchedulerProvider;
import com.symedor.zipunzip.utils.schedulers.SchedulerProvider;
import com.symedor.zipunzip.utils.strings.StringOps;
import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

public class FileCompression {
    private String logTag = "FileCompression";

    private String fileName;

    private String savePath;

    private String compressionType;

    private String compressionLevel;

    private String password;

    private String encryptionType;

    private SchedulerProvider schedulerProvider;

    /**
     * Created anew on each compress call to hold that call's subscription.
     */
    private CompositeDisposable disposables;

    private Context context;

    private ArrayList<File> files;

    private ArrayList<File> folders;

    public FileCompression() {
    }

    private ExecutorService executor;


    public FileCompression(Context context, String fileName, String fileSavePath, String compressionType, String compressionLevel, String passWord, String encryptionType, ArrayList<File> selectedFiles, ArrayList<File> selectedFolders) {
        this.context = context;
        this.fileName = fileName;
        this.savePath = fileSavePath;
        this.compressionType = compressionType;
        this.compressionLevel = compressionLevel;
        this.password = passWord;
        this.encryptionType = encryptionType;
        if (files != null) {
            files.clear();
            folders.clear();
        }
        // The given lists are kept by reference, so changes made here are seen by the caller.
        this.files = selectedFiles;
        this.folders = selectedFolders;
    }

    /**
     * Needs the full constructor to have run first, as it reads savePath and the other fields set
     * there.
     */
    public void compress() {
        File dir = new File(savePath);
        // mkdirs also creates any missing parent directories.
        if (!dir.exists())
            dir.mkdirs();
        disposables = new CompositeDisposable();
        schedulerProvider = new DefaultSchedulerProvider();
        // Subscribing starts the work at once; compress returns without waiting for it.
        disposables.add(subscribeCompression());
    }


    private Disposable subscribeCompression() {
        final DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                logNext(s);
            }

            public void logNext(String s) {
                StringOps.logMessage(logTag, "OnNext");
            }

            @Override
            public void onError(Throwable e) {
                StringOps.logMessage(logTag, "Throwable :: " + e.getMessage());
                // A failure is reported with a notification of id 11 in the app's view channel,
                // carrying the intent from getSplashIntent, and the service is then stopped.
                AppUtils.showNotification(context, context.getString(R.string.view_channel_id), 11,
                        context.getString(R.string.file_compress), fileName.concat(" file compress failed."), AppUtils.getSplashIntent(context));
                context.stopService(new Intent(context, FileCompressService.class));
            }

            @Override
            public void onComplete() {
                // The done action reaches FileCompressService's receiver, which takes no action
                // for it, and the service is then stopped.
                Intent intent = new Intent();
                intent.setAction("action.zipAndUnZip.compressDone");
                context.sendBroadcast(intent);
                AppUtils.showCompressDoneNotification(fileName, context);
                context.stopService(new Intent(context, FileCompressService.class));
            }
        };

        Observable<String> observable = Observable.create(createEmitterSource());
        // The source runs on a newly created thread, while the observer's callbacks are delivered
        // on the provider's main scheduler.
        return observable.observeOn(schedulerProvider.mainScheduler())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(disposableObserver);
    }

    private ObservableOnSubscribe<String> createEmitterSource() {
        // The source hands off to runCompression, so the work begins only when subscribed.
        return this::runCompression;
    }

    /**
     * An exception escaping dispatch errors the stream, so the failure is notified and the service
     * stops.
     */
    private void runCompression(ObservableEmitter emitter) throws Exception {
        try {
            dispatchCompression(emitter);
        } catch (Exception ex) {
            StringOps.logMessage(logTag, "Exception ::: " + ex.getMessage());
            ex.printStackTrace();
            emitter.onError(ex);
        }
    }

    private void dispatchCompression(ObservableEmitter<String> subscriber) {
        try {
            // Here the type matches regardless of case, unlike the exact string switch in
            // getExtension.
            if (compressionType.equalsIgnoreCase("sevenZipType")) {
                ArrayList<String> fileFolderList = new ArrayList<>();
                // Every selected file and folder reaches the 7z command.
                for (File file : files)
                    fileFolderList.add(file.getAbsoluteFile().toString());

                for (File folder : folders)
                    fileFolderList.add(folder.getAbsoluteFile().toString());

                // The 7z output path is savePath/fileName.7z, built here rather than through
                // getExtension.
                String outFile = savePath.concat("/").concat(fileName);
                String execString = SevenZipCommand.compressCommand(fileFolderList, outFile + ".7z", "7z");
                runSevenZipAsync(execString, subscriber);
                Uri uri = Uri.fromFile(new File(outFile.concat(".7z")));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } else {
                zipFiles(subscriber);
            }
        } catch (Exception e) {
            // zipFiles reports its own failures through the emitter, so this catch only logs.
            Log.e(logTag, "Exception creating zip " + e.toString());
        }
    }

    private void runSevenZipAsync(String execString, ObservableEmitter<String> subscriber) {
        executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            // Blocks the executor thread until the native command returns its exit code.
            int exitCode = P7ZipApi.executeCommand(execString);
            String sevenZMsg = "success";
            // Only exit code 0 emits and completes. Other codes error the stream.
            switch (exitCode) {
                case 0:
                    sevenZMsg = "success";
                    // Both signals are sent from the executor thread, and observeOn moves the
                    // observer's handling onto the main scheduler.
                    subscriber.onNext("done");
                    subscriber.onComplete();
                    break;
                case 1:
                    sevenZMsg = "Warning (Non fatal error(s))";
                    break;
                case 2:
                    sevenZMsg = "Fatal error ";
                    break;
                case 7:
                    sevenZMsg = "Command line error";
                    break;
                case 8:
                    sevenZMsg = "Not enough memory for operation";
                    break;
                case 255:
                    sevenZMsg = "User stopped the process";
                    break;
                default:
                    break;
            }
            StringOps.logMessage(logTag, "sevenZMsg " + sevenZMsg);
            if (exitCode != 0)
                subscriber.onError(new Exception(sevenZMsg));
        });
        // shutdown still lets the task already submitted run to the end, then lets the thread
        // finish.
        executor.shutdown();
    }

    private void zipFiles(ObservableEmitter<String> subscriber) {
        ZipFile zipFile = null;
        try {
            ZipParameters fileParameters = new ZipParameters();
            // The level and encryption strings must match these cases exactly. "No Compression"
            // stores the entries; other unmatched values leave the ZipParameters defaults.
            switch (compressionLevel) {
                case "Normal":
                    fileParameters.setCompressionLevel(CompressionLevel.NORMAL);
                    break;
                case "Maximum":
                    fileParameters.setCompressionLevel(CompressionLevel.MAXIMUM);
                    break;
                case "Fast":
                    fileParameters.setCompressionLevel(CompressionLevel.FAST);
                    break;
                case "Fastest":
                    fileParameters.setCompressionLevel(CompressionLevel.FASTEST);
                    break;
            }

            switch (encryptionType) {
                case "AES 128":
                    fileParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_128);
                    break;
                case "AES 256":
                    fileParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                    break;
            }

            // Encryption is switched on only for a non-null, non-empty password; the AES method
            // set below takes effect only in that case.
            if (password != null) {
                if (!password.equalsIgnoreCase("") && (password.length() > 0)) {
                    fileParameters.setEncryptFiles(true);
                }
            }

            fileParameters.setEncryptionMethod(EncryptionMethod.AES);
            fileParameters.setCompressionMethod(compressionLevel.equals("No Compression") ? CompressionMethod.STORE : CompressionMethod.DEFLATE);

            // The path is savePath, separator, fileName and extension; for example, /data/out,
            // backup and zipFileType give /data/out/backup.zip.
            zipFile = new ZipFile(savePath + File.separator + fileName + getExtension());
            zipFile.setPassword(password.toCharArray());

            // Only the monitor's current file name is read, after each add.
            ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
            final Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("action.zipAndUnZip.compressPercentage");

            // When files were chosen, the folders are appended to the same list, and each entry is
            // added as a file or a folder according to what it is on disk.
            if (!files.isEmpty()) {
                if (!folders.isEmpty())
                    files.addAll(folders);

                for (File fileOrDirectory : files) {
                    if (!fileOrDirectory.isDirectory()) {
                        zipFile.addFile(fileOrDirectory, fileParameters);
                    } else {
                        zipFile.addFolder(fileOrDirectory, fileParameters);
                    }
                    AppConstants.compressFileName = progressMonitor.getFileName();
                    // Progress is the item's index over the list size, read after its add, so four
                    // items give 0, 25, 50 and 75; an item equal to an earlier one reuses that
                    // earlier index.
                    AppConstants.compressPercentage = files.indexOf(fileOrDirectory) * 100 / files.size();
                    StringOps.logMessage("Percentage", AppConstants.compressPercentage + "");
                    // The broadcast that follows makes FileCompressService call startForeground
                    // again, once AppConstants holds the new name and percentage.
                    AppUtils.buildForegroundNotification(context);
                    context.sendBroadcast(broadcastIntent);
                }
            } else if (!folders.isEmpty()) {
                // With only folders, the first one is either added to an archive that already
                // exists or, if none exists, written as a split archive in parts of 10485760
                // bytes; later folders are always added, and only the first-into-existing case
                // broadcasts progress.
                int counter = 0;
                for (File folder : folders) {
                    if (counter == 0) {
                        if (zipFile.getFile().exists()) {
                            zipFile.addFolder(folder, fileParameters);
                            AppConstants.compressFileName = progressMonitor.getFileName();
                            AppConstants.compressPercentage = folders.indexOf(folder) * 100 / folders.size();
                            StringOps.logMessage("Percentage", AppConstants.compressPercentage + "");
                            AppUtils.buildForegroundNotification(context);
                            context.sendBroadcast(broadcastIntent);
                        } else {
                            zipFile.createSplitZipFileFromFolder(folder, fileParameters, false, 10485760L);
                        }
                    } else {
                        zipFile.addFolder(folder, fileParameters);
                    }
                    counter++;
                }
            }

            // An invalid archive is deleted, and the stream errors.
            if (!zipFile.isValidZipFile()) {
                File invalidFile = new File(savePath + File.separator + fileName + getExtension());
                if (invalidFile.exists())
                    invalidFile.delete();
                subscriber.onError(new Exception("invalid zip file"));
            } else {
                // The media scanner request is sent only for a valid archive, after the stream
                // completes.
                subscriber.onNext("done");
                subscriber.onComplete();
                Uri uri = Uri.fromFile(new File(savePath + File.separator + fileName + getExtension()));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (Exception e) {
            // On failure, a partial invalid archive is removed and the stream errors.
            if (zipFile != null && !zipFile.isValidZipFile()) {
                File invalidFile = new File(savePath + File.separator + fileName + getExtension());
                if (invalidFile.exists())
                    invalidFile.delete();
            }
            subscriber.onError(e);
            Log.e(logTag, "Exception  :: " + e.getMessage());
        }
    }

    /**
     * Has no 7z case, since the 7z branch builds its own path; unlisted types give .zip.
     */
    private String getExtension() {
        String extension = ".zip";
        switch (compressionType) {
            case "zipFileType":
                extension = ".zip";
                break;

            case "rarFileType":
                extension = ".rar";
                break;
        }
        return extension;
    }
}
