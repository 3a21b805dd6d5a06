package com.symedor.zipunzip.job;

import java.io.File;

/**
 * A list entry pairing a file with its display name. selected defaults to false, and index to 0
 * when not given.
 */
public class FileItem {

    private File file;
    private String name;
    private boolean selected;
    private int index;

    public FileItem() {
    }

    public FileItem(File file, String name) {
        this.file = file;
        this.name = name;
    }

    public FileItem(File file, String name, int index) {
        this.file = file;
        this.name = name;
        this.index = index;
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

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

}
