/*
 * Mirrors the framework class android.app.ActivityThread and its nested class H as static
 * reflection handles, each TYPE loaded through RefClass.load with this class and the framework
 * class name. The other handles have no initializer in this file and carry the names of framework
 * members: the static accessor, the Handler field and two message codes of H.
 */
package com.meituan.taxi.android.hack.fixh.app;

import android.os.Handler;
import android.support.annotation.Keep;

import com.meituan.qcs.r.module.reflection.RefClass;
import com.meituan.qcs.r.module.reflection.RefObject;
import com.meituan.qcs.r.module.reflection.RefStaticInt;
import com.meituan.qcs.r.module.reflection.RefStaticMethod;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ActivityThread {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static Class<?> TYPE = RefClass.load(ActivityThread.class, "android.app.ActivityThread");

    @Keep
    public static RefStaticMethod currentActivityThread;

    @Keep
    public static RefObject<Handler> mH;

    /**
     * H is loaded by its binary name with a dollar sign, the form that class lookup by name needs
     * for nested classes.
     */
    @Keep
    public static class H {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Keep
        public static Class<?> TYPE = RefClass.load(H.class, "android.app.ActivityThread$H");
        @Keep
        public static RefStaticInt SERVICE_ARGS;
        @Keep
        public static RefStaticInt SCHEDULE_CRASH;
    }

}
