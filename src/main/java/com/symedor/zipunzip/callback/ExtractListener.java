package com.symedor.zipunzip.callback;

/**
 * Taps and long presses on file rows, keyed by position and path, plus a filter that found nothing.
 */
public interface ExtractListener {
    void onFileClick(int position, String path);

    void onFileLongClick(int position, String path);

    void onFilterEmpty();
}
