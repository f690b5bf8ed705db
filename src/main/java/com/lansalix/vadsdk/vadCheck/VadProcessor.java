/*
 * Feeds 16-bit little-endian PCM byte chunks to the native VAD engine at 16000 Hz and reports
 * speech segments or errors to one listener. A shared static instance holds that listener. init
 * loads model data into the engine only if it is not yet initialized. process converts bytes to
 * shorts, runs the engine, and decodes its int array into segments. After a final chunk it resets
 * the engine. process and release synchronize on the instance.
 */
package com.lansalix.vadsdk.vadCheck;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lansalix.vadsdk.custom.CustomModelHelper;
import com.lansalix.vadsdk.nativelib.NativeVad;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class VadProcessor {

    private static final String TAG = "VADProcessor";
    private VadListener listener;

    public static VadProcessor instance = new VadProcessor();

    public static VadProcessor getInstance() {
        return instance;
    }

    public void init(Context context, VadEnvironment env) {
        if (context == null || env == null) {
            Log.e(TAG, "init error context or vadEnvironment is null");
            return;
        }
        // Returns silently on a zero app id or empty key. A null model likewise leaves the engine
        // uninitialized.
        if (env.getAppId() == 0 || TextUtils.isEmpty(env.getAppKey())) {
            Log.e(TAG, "init error appid == 0 or appkey is null");
            return;
        }
        if (!NativeVad.isInitialized()) {
            byte[] modelDta = CustomModelHelper.getVADModelData(context);
            if (modelDta != null) {
                NativeVad.init(env.getAppKey(), modelDta, modelDta.length);
            }
        }

    }

    public void setListener(VadListener listener) {
        this.listener = listener;
    }

    public synchronized void process(byte[] bin, boolean isFinal) {
        try {
            // A null bin yields null shorts, and shorts.length then throws. The catch below
            // reports this as error 10003.
            short[] shorts = toShorts(bin);
            //引擎处理
            int[] order = NativeVad.getInstance().process(shorts, shorts.length, 16000, isFinal);
            if (listener != null && order != null) {
                //错误回调
                if (order.length <= 2 && order.length > 0 && order[0] < 0) {
                    listener.onError(order[0], "引擎错误");
                } else {
                    //结果回调
                    List<VadSegment> vadSegmentList = new ArrayList<>();
                    // Begin/end pairs start at index 2, and each value is multiplied by 10. For
                    // example, {x, y, 12, 30} gives one segment from 120 to 300. An odd length
                    // past index 2 overruns the array, which is reported as 10003.
                    for (int i = 2; i < order.length; i += 2) {
                        VadSegment segment = new VadSegment();
                        segment.setBegin(order[i] * 10);
                        segment.setEnd(order[i + 1] * 10);
                        vadSegmentList.add(segment);
                    }
                    listener.onResult(vadSegmentList);
                }
            }
            if (isFinal) {
                release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(10003, e.getMessage());
            }

        }
    }

    /**
     * Drops a trailing odd byte. The bytes 0x01, 0x02 become 0x0201, which is 513.
     */
    private short[] toShorts(byte[] data) {
        if (data == null) {
            return null;
        }
        short[] shorts = new short[data.length / 2];
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < data.length / 2; i++) {
            shorts[i] = buffer.getShort(i * 2);
        }
        return shorts;
    }

    public synchronized void release() {
        NativeVad.getInstance().reset();
    }

    public void clearListener() {
        listener = null;
    }

}
