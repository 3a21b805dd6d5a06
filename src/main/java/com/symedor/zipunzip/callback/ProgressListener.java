package com.symedor.zipunzip.callback;

public interface ProgressListener {
    /**
     * Progress is a plain int; no range is fixed here.
     */
    void onProgress(int progress);
}
