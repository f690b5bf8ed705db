package com.meituan.qcs.r.module.flutter.api;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Calls a method on the Flutter side's method channel and hands its answer back.
 */
public interface IFlutterBridge {

    void invokeMethodChannel(String method, @Nullable Map<String, Object> arguments, @Nullable MethodResult result);

    /**
     * The Flutter side's answer: one of the three is called once.
     */
    interface MethodResult {
        void success(@Nullable Object response);

        void error(String code, @Nullable String msg, @Nullable Object details);

        void notImplemented();
    }
}
