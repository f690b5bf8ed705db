/*
 * Contract for a component that is fed camera frames and is started, stopped and released.
 */
package com.meituan.android.edfu.mbar.camera.decode.impl.i;

import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeFrame;

public interface FrameDecoder {
    void onFrame(DecodeFrame frame);

    void start();

    void stop();

    void release();

}
