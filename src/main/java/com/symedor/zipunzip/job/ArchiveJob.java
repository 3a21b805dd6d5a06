/*
 * Serializable holder for a named folder, its file list, a cover path and open/checked flags. The
 * file list starts empty rather than null. getFiles returns the stored list itself, so callers'
 * changes affect this object. setFiles replaces the list reference outright.
 */
package com.symedor.zipunzip.job;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ArchiveJob implements Serializable {

    private String folderName;
    private String coverPath;
    private ArrayList<File> files = new ArrayList<>();
    private boolean open;
    private boolean checked;


    public ArchiveJob(String folderName) {
        this.folderName = folderName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

}
