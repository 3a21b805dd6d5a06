package com.symedor.zipunzip.callback;

/**
 * Per-file extraction results keyed by index and name, plus cancellation.
 */
public interface ExtractListener {
    void onFileDone(int index, String name);

    void onFileError(int index, String name);

    void onCancelled();
}
