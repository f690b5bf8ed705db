/*
 * Process-wide text decoder backed by a DecodeEngine that can be injected with setEngine or is
 * created on the first decode. isReady returns false and getFrameStats returns null until an
 * engine exists.
 */
package com.meituan.android.edfu.mbar.camera.decode.impl.newdecode;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeEngine;
import com.meituan.android.edfu.mbar.camera.decode.impl.i.TextDecoder;

public class SingletonTextDecoder implements TextDecoder {

    private static SingletonTextDecoder instance;
    private DecodeEngine engine;

    /**
     * Creates the single instance lazily, checking again under the class lock so concurrent first
     * callers share one object.
     */
    public static SingletonTextDecoder getInstance() {
        if (instance == null) {
            synchronized (SingletonTextDecoder.class) {
                if (instance == null) {
                    instance = new SingletonTextDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Because the instance is shared, replacing the engine affects every later call.
     */
    public void setEngine(DecodeEngine engine) {
        this.engine = engine;
    }

    @Override
    public String decode(RawImage image) {
        // Without an injected engine, the first decode creates one.
        if (engine == null) {
            engine = new DecodeEngine();
        }
        return engine.decodeSingle(image);
    }

    @Override
    public boolean isReady() {
        if (engine != null) {
            return engine.isReady();
        }
        return false;
    }

    @Override
    public float[] getFrameStats() {
        if (engine != null) {
            return engine.getFrameStats();
        }
        return null;
    }
}
