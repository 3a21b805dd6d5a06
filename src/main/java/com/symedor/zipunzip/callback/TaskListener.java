/*
 * One-method callback with no arguments or result, for finish notice.
 */
package com.symedor.zipunzip.callback;

public interface TaskListener {
    void onFinished();
}
