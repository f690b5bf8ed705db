package com.meituan.crtmp;

import com.meituan.rtmp.EncodeCallback;
import com.meituan.rtmp.connect.ConnectCallback;

/**
 * A single callback type for connection and encoding events plus state, messages, start and stop.
 */
public interface XVoiceCallback extends ConnectCallback, EncodeCallback {
    void onStateChanged(int state);

    void onMessage(String message);

    void onStart2();

    void onStop2();
}
