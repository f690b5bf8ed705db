/*
 * Thin static wrappers over android.util.Log that write every message under the "FLUTTER_LOG" tag
 * at five levels, each with and without a Throwable. Every method first asks Log.isLoggable
 * whether the tag is enabled at its level. It then returns the value from the matching Log call,
 * or -1 when the level is filtered out. No state is kept besides the PatchProxy redirect field.
 */
package com.meituan.mapsdk.flutter;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterLogger {
    /**
     * Checked by PatchProxy.isSupport at the start of every method; a dispatched call returns the
     * Integer result from accessDispatch instead of logging.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * The methods pass the literal "FLUTTER_LOG" rather than this constant, so changing TAG alone
     * would not change where messages go.
     */
    public static final String TAG = "FLUTTER_LOG";

    /**
     * Returns -1 rather than logging when the tag is not loggable at VERBOSE. Android's default
     * threshold for a tag is INFO, so verbose and debug output stays off unless the tag's level is
     * lowered through a system property.
     */
    public static int verbose(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeRedirect, true, "1fa539bcb50008fa9b0d0c12ebc74f4b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeRedirect, true, "1fa539bcb50008fa9b0d0c12ebc74f4b")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.VERBOSE)) {
            return Log.v("FLUTTER_LOG", str);
        }
        return -1;
    }

    /**
     * Same gate as verbose(String); the Throwable is passed to Log.v, which appends its stack
     * trace to the message.
     */
    public static int verbose(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeRedirect, true, "05fe81a0b0d8cdccd7bc48e526062976", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, th}, null, changeRedirect, true, "05fe81a0b0d8cdccd7bc48e526062976")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.VERBOSE)) {
            return Log.v("FLUTTER_LOG", str, th);
        }
        return -1;
    }

    /**
     * EventSinkProxy and MapPlatformView use this for their trace messages, so those appear only
     * when DEBUG is enabled for the tag.
     */
    public static int debug(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeRedirect, true, "f56058ebacbffcdc9f35c6669acf40d8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeRedirect, true, "f56058ebacbffcdc9f35c6669acf40d8")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.DEBUG)) {
            return Log.d("FLUTTER_LOG", str);
        }
        return -1;
    }

    public static int debug(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeRedirect, true, "37f4a189642e75a59cc5707bce67daa2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, th}, null, changeRedirect, true, "37f4a189642e75a59cc5707bce67daa2")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.DEBUG)) {
            return Log.d("FLUTTER_LOG", str, th);
        }
        return -1;
    }

    /**
     * INFO is the default threshold, so with no property set this and the higher levels log while
     * verbose and debug return -1.
     */
    public static int info(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeRedirect, true, "3700254e092124f6f4ce2cc3266e5043", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeRedirect, true, "3700254e092124f6f4ce2cc3266e5043")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.INFO)) {
            return Log.i("FLUTTER_LOG", str);
        }
        return -1;
    }

    public static int info(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeRedirect, true, "309f9f6364395bb8867625ec5d734084", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, th}, null, changeRedirect, true, "309f9f6364395bb8867625ec5d734084")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.INFO)) {
            return Log.i("FLUTTER_LOG", str, th);
        }
        return -1;
    }

    /**
     * Example: with the tag at its default level, warn("x") writes one WARN line and returns
     * Log.w's result rather than -1.
     */
    public static int warn(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeRedirect, true, "bfe83f57f8eb8f1341cca3703862b263", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeRedirect, true, "bfe83f57f8eb8f1341cca3703862b263")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.WARN)) {
            return Log.w("FLUTTER_LOG", str);
        }
        return -1;
    }

    public static int warn(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeRedirect, true, "d554ae8db2792505027d317321d14884", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, th}, null, changeRedirect, true, "d554ae8db2792505027d317321d14884")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.WARN)) {
            return Log.w("FLUTTER_LOG", str, th);
        }
        return -1;
    }

    /**
     * MapPlatformView reports an unknown current map state through this method.
     */
    public static int error(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeRedirect, true, "a4253ef05c9f9ce91842d1ebfc872bbc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeRedirect, true, "a4253ef05c9f9ce91842d1ebfc872bbc")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.ERROR)) {
            return Log.e("FLUTTER_LOG", str);
        }
        return -1;
    }

    public static int error(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeRedirect, true, "347bf4d76c237c7cf6c186515c650668", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, th}, null, changeRedirect, true, "347bf4d76c237c7cf6c186515c650668")).intValue();
        }
        if (Log.isLoggable("FLUTTER_LOG", Log.ERROR)) {
            return Log.e("FLUTTER_LOG", str, th);
        }
        return -1;
    }
}
