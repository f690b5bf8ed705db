/*
 * Reads the GPU renderer, vendor and version strings and caches them as JSON text in a static
 * field. loadGpuInfo builds the value only while the cache is null, so getCachedInfo returns null
 * until loadGpuInfo has run. To build it, the code creates a temporary EGL context, makes it
 * current without a surface so the GL strings can be queried, and then releases it.
 */
package com.meituan.android.common.mtguard.collect;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;

import com.meituan.android.common.dfingerprint.v3.EglCore;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class GpuInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is null before loadGpuInfo runs. After that it holds either the JSON text or one of the
     * marker strings set in buildGpuInfo, and it is never rebuilt.
     */
    private static String cachedInfo;

    static public String getCachedInfo() {
        return cachedInfo;
    }

    public static void loadGpuInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18d5734b8eb3645fc6502ebc5f2ebca4", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "18d5734b8eb3645fc6502ebc5f2ebca4");
            return;
        }
        if (cachedInfo == null) {
            cachedInfo = buildGpuInfo();
        }
    }

    private static String buildGpuInfo() {
        EglCore eglCore = null;
        // This stays null on success. Any non-null value replaces the JSON as the returned result.
        String gpuInfo = null;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "673c1b320c4e7b27c6819fdb5f9cf35a", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "673c1b320c4e7b27c6819fdb5f9cf35a");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Below API 22 no EGL context is created, and the marker string is returned instead of
            // JSON.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                gpuInfo = "api_not_support";
            } else {
                eglCore = new EglCore(null, 2);
                eglCore.makeCurrent(EGL14.EGL_NO_SURFACE);
                jSONObject.put("renderer", GLES20.glGetString(7937));
                jSONObject.put("vendor", GLES20.glGetString(7936));
                jSONObject.put("version", GLES20.glGetString(7938));
            }
        } catch (Exception e) {
            MTGuardLog.setErrorLogan(e);
            gpuInfo = "err_e";
        } finally {
            if (eglCore != null) {
                eglCore.release();
            }
        }
        return gpuInfo != null ? gpuInfo : jSONObject.toString();
    }
}
