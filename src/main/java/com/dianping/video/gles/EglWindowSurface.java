/*
 * Wraps an Android Surface, or a SurfaceTexture, as an EGL window surface that the inherited
 * EglSurfaceBase helpers render into. Construction creates the EGL surface at once.
 * releaseEglSurface tears it down, and can also release the Surface. updateEglCore rebuilds the
 * EGL surface on the same Surface under a new EglCore. Only the Surface constructor stores the
 * Surface, so only those instances can be rebuilt.
 */
package com.dianping.video.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基于 Surface 的 EGL 窗口表面。
 */
public class EglWindowSurface extends EglSurfaceBase {
    /**
     * When PatchProxy reports a patch through this field, a method hands its arguments to
     * PatchProxy and returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Surface windowSurface;
    /**
     * When true, releaseEglSurface also releases windowSurface; when false the caller keeps that
     * job.
     */
    private boolean releaseSurface;

    public EglWindowSurface(EglCore eglCore, Surface surpe, boolean releaseSurface) {
        super(eglCore);
        Object[] objArr = {eglCore, surpe, Byte.valueOf(releaseSurface ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79e30c221d6d46233e8421ba6d2b4ba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79e30c221d6d46233e8421ba6d2b4ba9");
            return;
        }

        // The EGL surface is created before the fields are stored, so if creation throws, no
        // reference to the Surface is kept.
        createWindowSurface(surpe);
        windowSurface = surpe;
        this.releaseSurface = releaseSurface;
    }

    public EglWindowSurface(EglCore core, SurfaceTexture surfaceTexture) {
        super(core);
        Object[] objArr = {core, surfaceTexture};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24bb658e5ac144214f76f7f955566b2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24bb658e5ac144214f76f7f955566b2c");
            return;
        }
        // The SurfaceTexture is not stored, so windowSurface stays null and updateEglCore throws
        // for this instance.
        createWindowSurface(surfaceTexture);
    }

    public void releaseEglSurface() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e491776b465c8d87155e2ae6b7a2f9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e491776b465c8d87155e2ae6b7a2f9d");
            return;
        }
        // The EGL surface goes before the Surface it draws into. Clearing windowSurface afterwards
        // means a second call releases nothing more.
        destroyEglSurface();
        if (windowSurface != null) {
            if (releaseSurface) {
                windowSurface.release();
            }
            windowSurface = null;
        }
    }

    /**
     * This only swaps the core and creates a new EGL surface, so callers destroy the old EGL
     * surface first, as TextureMovieEncoder does before releasing its old core.
     */
    public void updateEglCore(EglCore core2) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{core2}, this, changeQuickRedirect, false, "784f2cb518cd49dabefc0ddbb1a7a8d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{core2}, this, changeQuickRedirect, false, "784f2cb518cd49dabefc0ddbb1a7a8d5");
        } else if (windowSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        } else {
            eglCore = core2;
            createWindowSurface(windowSurface);
        }
    }
}
