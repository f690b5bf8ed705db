/*
 * A task with no native side: its handle is always zero, so run never calls inspect and the
 * converter receives null; freeNative does nothing.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;

public class NullInspectTask extends BaseInspectTask<Object> {

    public NullInspectTask(int type, @NonNull ResultConverter<Object> converter, @NonNull InspectCallback listener) {
        super(type, converter, listener);
    }

    @Override
    public long createNativeHandle() {
        return 0;
    }

    @Override
    public Object inspect() {
        return null;
    }

    @Override
    public void freeNative() {

    }
}
