/*
 * One-method callback taking no arguments and returning nothing, for completion notice.
 */
package com.symedor.zipunzip.callback;

public interface CompletionListener {
     void onComplete();
}
