package com.meituan.qcs.commonpush.interfaces;

/**
 * A generated registrar of push types; PushManager loads each by name and calls init once.
 */
public interface IPushTypeAnnotationHandler {
    void init();
}
