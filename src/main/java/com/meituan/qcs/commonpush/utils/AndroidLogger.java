package com.meituan.qcs.commonpush.utils;

import android.util.Log;

import com.meituan.qcs.commonpush.interfaces.StringListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Android真实的logger实现
 */
public class AndroidLogger implements StringListener {

    public static ChangeQuickRedirect redirect;

    /**
     * Logger.debug routes here, so this is the debug-level sink.
     */
    @Override
    public void onStringAdded(String tag, String string) {
        if (PatchProxy.isSupport(new Object[]{tag, string}, this, redirect, false, "4a850cbf94c97cabd85c75907d0e988a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, string}, this, redirect, false, "4a850cbf94c97cabd85c75907d0e988a");
            return;
        }
        Log.d(tag, string);
    }

    /**
     * Logger.error routes here. Despite its name, this callback is the error-level sink and
     * removes nothing.
     */
    @Override
    public void onStringRemoved(String tag, String string) {
        if (PatchProxy.isSupport(new Object[]{tag, string}, this, redirect, false, "4cca637311af0dbf81eb3cfdf3b33e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, string}, this, redirect, false, "4cca637311af0dbf81eb3cfdf3b33e8f");
            return;
        }
        Log.e(tag, string);
    }
}
