/*
 * Single-method callback; implementers receive one boolean result through adLoad.
 */
package com.symedor.zipunzip.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
