/*
 * Reflection handle for android.os.Handler: TYPE is loaded through RefClass.load, and mCallback is
 * typed to reach a Handler's Callback field.
 */
package com.meituan.taxi.android.hack.fixh.os;

import android.support.annotation.Keep;

import com.meituan.qcs.r.module.reflection.RefClass;
import com.meituan.qcs.r.module.reflection.RefObject;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public static Class<?> TYPE = RefClass.load(Handler.class, "android.os.Handler");
    @Keep
    public static RefObject<android.os.Handler.Callback> mCallback;
}
