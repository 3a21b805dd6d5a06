package com.symedor.zipunzip.job;

import java.io.File;

/**
 * A list entry pairing a file with its type, "directory" or "file". selected defaults to false,
 * and childCount to 0 when not given.
 */
public class FileItem {

    private File file;
    private String type;
    private boolean selected;
    private int childCount;

    public FileItem() {
    }

    public FileItem(File file, String type) {
        this.file = file;
        this.type = type;
    }

    public FileItem(File file, String type, int childCount) {
        this.file = file;
        this.type = type;
        this.childCount = childCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public int getChildCount() {
        return childCount;
    }

}
