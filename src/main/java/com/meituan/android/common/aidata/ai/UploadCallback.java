/*
 * Upload result callback: onFailure receives a BlueException and onSuccess a JSONObject, either of
 * which may be null.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.raptoruploader.BlueException;

import org.json.JSONObject;

public interface UploadCallback {
    void onFailure(@Nullable final BlueException p0);
    
    void onSuccess(@Nullable final JSONObject p0);
}
