package com.symedor.zipunzip.callback;

public interface ProgressListener {
    /**
     * The position of the tapped folder row.
     */
    void onFolderSelected(int position);
}
