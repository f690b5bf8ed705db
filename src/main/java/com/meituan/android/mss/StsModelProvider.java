package com.meituan.android.mss;

/**
 * Supplies the authentication model on each call, so callers can read the current one every time.
 */
public interface StsModelProvider {

    /**
     * get current authentication model
     * @return {@link MssSTSModel}
     */
    MssSTSModel getStsModel();
}
