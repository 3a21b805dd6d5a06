package com.symedor.zipunzip.job;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field must stay serializable too. File and ArrayList both are.
 */
public class ArchiveJob implements Serializable {

    private String archivePath;
    private String destination;
    /**
     * Starts empty rather than null. setFiles stores the caller's list itself, not a copy.
     */
    private ArrayList<File> files = new ArrayList<>();
    private boolean overwrite;
    private boolean deleteSource;


    public ArchiveJob(String archivePath) {
        this.archivePath = archivePath;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getArchivePath() {
        return archivePath;
    }

    public boolean isDeleteSource() {
        return deleteSource;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

}
