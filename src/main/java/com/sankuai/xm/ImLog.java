/*
 * Sends formatted messages at debug, info, warn and error level, plus errors that carry a
 * Throwable, to the singleton BaseLogWrapper, always under the one fixed tag. Each static method
 * first asks PatchProxy whether it supports the redirect held in the shared patchRedirect field.
 * If it does, the packed arguments go to accessDispatch and the logger is skipped; otherwise the
 * call falls through to the matching wrapper method.
 */
package com.sankuai.xm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;

public class ImLog {
    /**
     * Each method reads this field once into a local, so its check and its dispatch use the same
     * redirect value even if the field is reassigned during the call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Passed as the tag on every wrapper call, so all output from this class lands under one tag.
     */
    public static final String TAG = "imcoredata";

    public static void logDebug(String format, Object... args) {
        // The varargs array is packed as one element: format "a=%s" with args {5} gives the
        // two-element array {"a=%s", {5}}, not three entries.
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5785261e9a20517e5b92860c26fb0ded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5785261e9a20517e5b92860c26fb0ded");
        } else {
            BaseLogWrapper.getInstance().debug(TAG, format, args);
        }
    }

    public static void logInfo(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3d6dbcfcee7c1ec00a91dc1f7fcad972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3d6dbcfcee7c1ec00a91dc1f7fcad972");
        } else {
            BaseLogWrapper.getInstance().info(TAG, format, args);
        }
    }

    public static void logWarn(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a860187406aaba14836b607ba9b79e9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a860187406aaba14836b607ba9b79e9a");
        } else {
            BaseLogWrapper.getInstance().warn(TAG, format, args);
        }
    }

    public static void logError(String format, Object... args) {
        Object[] objArr = {format, args};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0fd7165a77ca9eabc1556f9056b067ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0fd7165a77ca9eabc1556f9056b067ec");
        } else {
            BaseLogWrapper.getInstance().error(TAG, format, args);
        }
    }

    /**
     * Same flow as logError, but the Throwable comes first both in the dispatch array and in the
     * wrapper's error call, where it sits between the tag and the format.
     */
    public static void logException(Throwable tr, String format, Object... args) {
        Object[] objArr = {tr, format, args};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c4d5bad89517285d696ab47ad9d91c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c4d5bad89517285d696ab47ad9d91c35");
        } else {
            BaseLogWrapper.getInstance().error(TAG, tr, format, args);
        }
    }
}
