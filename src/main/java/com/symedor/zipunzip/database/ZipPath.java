package com.symedor.zipunzip.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ZipPath {

    private String fileType;
    /**
     * Leave at 0 on insert: the insert statement turns 0 into NULL so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int pathId;
    private String zipFilepath;
    /**
     * Stored in its column as INTEGER 1 or 0.
     */
    private boolean isSelectedFile;


    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getPathId() {
        return pathId;
    }

    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    public String getZipFilepath() {
        return zipFilepath;
    }

    public void setZipFilepath(String zipFilepath) {
        this.zipFilepath = zipFilepath;
    }

    public boolean isSelectedFile() {
        return isSelectedFile;
    }

    public void setSelectedFile(boolean selectedFile) {
        isSelectedFile = selectedFile;
    }
}
