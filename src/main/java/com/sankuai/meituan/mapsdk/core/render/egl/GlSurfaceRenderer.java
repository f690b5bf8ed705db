/*
 * Drives map rendering on a MapSurfaceView: the constructor installs this object as the view's
 * renderer, together with a transparent pixel format, an EGL context factory and a config chooser
 * built from the map surface's options. The view's surface and frame callbacks go straight to the
 * BaseRenderer handlers. Events go through queueEvent into the view's queue under a lock that
 * onDestroy also takes to set the released flag. Pause, resume, stop and destroy are forwarded to
 * the view.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapSurface;
import com.sankuai.meituan.mapsdk.core.utils.GlVersionUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.ErrorLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class GlSurfaceRenderer extends BaseRenderer implements MapSurfaceView.LifecycleRenderer {

    /**
     * Redirect handle used by the check that opens every method: when PatchProxy.isSupport returns
     * true, the arguments go to PatchProxy.accessDispatch and the method's own body is skipped,
     * with any result taken from the dispatch.
     */
    public static ChangeQuickRedirect patchRedirect;

    private MapSurfaceView surfaceView;
    private ContextFactory contextFactory;
    /**
     * Shared by queueEvent and onDestroy, so reading released and enqueueing happen as one step
     * relative to the flag being set.
     */
    private Object lock;
    /**
     * Set once in onDestroy and never cleared; once it is true, queueEvent drops every event.
     */
    private volatile boolean released;

    /**
     * Context factory handed to the view: it asks for an ES 3 context, retries with client version
     * 2 on failure, and logs failed destroys.
     */
    static class ContextFactory implements MapSurfaceView.EglContextFactory {

        public static ChangeQuickRedirect patchRedirect;

        /**
         * Cast to int when placed in the attribute list, so 3.0 becomes 3.
         */
        private double glVersion;
        private int clientVersionKey;

        public ContextFactory() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed20bdda8962e0cb3e215476325ac014", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed20bdda8962e0cb3e215476325ac014");
                return;
            }
            glVersion = 3.0;
            clientVersionKey = 0x3098; // EGL_CONTEXT_CLIENT_VERSION
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            if (PatchProxy.isSupport(new Object[]{egl, display, config}, this, patchRedirect, false, "4772f4ec9df01e0336a7e21d2fa08a94", 4611686018427387904L)) {
                return (EGLContext) PatchProxy.accessDispatch(new Object[]{egl, display, config}, this, patchRedirect, false, "4772f4ec9df01e0336a7e21d2fa08a94");
            }
            ErrorLog.d("GLRender::ContextFactory:  creating OpenGL ES " + glVersion + " context");
            // Key/value pairs ended by EGL_NONE, here {key, 3, EGL_NONE}; the version sits at
            // index 1 so the fallback can overwrite it in place.
            int[] attriList = new int[]{
                    clientVersionKey, (int) glVersion,
                    EGL10.EGL_NONE};
            EGLContext eglContext;
            // An exception from the version 3 attempt is logged and turned into a null context, so
            // the fallback below still runs.
            try {
                eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attriList);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLog.f("使用 OpenGL 3.0 创建 openGL Context 失败：" + e.getLocalizedMessage());
                eglContext = null;
            }

            // Fall back to an OpenGL ES 2 context
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                // A null result from the exception path and EGL_NO_CONTEXT both count as failure.
                ErrorLog.f("当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + GlVersionUtils.getGlVersion());
                ErrorLog.d("GLRender::ContextFactory:  failed create OpenGL ES " + glVersion + " context");
                // The list becomes {key, 2, EGL_NONE}; this second call has no try, and its
                // result, EGL_NO_CONTEXT included, is returned unchanged.
                attriList[1] = 2;
                eglContext = egl.eglCreateContext(
                        display,
                        config,
                        EGL10.EGL_NO_CONTEXT,
                        attriList);
            }
            return eglContext;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            if (PatchProxy.isSupport(new Object[]{egl, display, context}, this, patchRedirect, false, "ed3121e56848a1c58445167de47a3ccd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{egl, display, context}, this, patchRedirect, false, "ed3121e56848a1c58445167de47a3ccd");
                return;
            }
            // A false return is only logged; the method still returns normally.
            if (!egl.eglDestroyContext(display, context)) {
                ErrorLog.e("GLRender::ContextFactory:   DefaultContextFactory display:" + display + " context: " + context);
            }
        }
    }

    public GlSurfaceRenderer(MapSurface mapSurface, MapSurfaceView mapSurfaceView) {
        super(mapSurface);
        if (PatchProxy.isSupport(new Object[]{mapSurface, mapSurfaceView}, this, patchRedirect, false, "73c181db36e00b5e2b7f0ba86ed6f006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapSurface, mapSurfaceView}, this, patchRedirect, false, "73c181db36e00b5e2b7f0ba86ed6f006");
            return;
        }
        lock = new Object();
        released = false;
        surfaceView = mapSurfaceView;
        mapSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        contextFactory = new ContextFactory();
        // createContext builds its attribute list from its own glVersion field, so the 3 passed on
        // the next line is not what sets the version requested there.
        mapSurfaceView.setEGLContextFactory(contextFactory);
        mapSurfaceView.setEGLContextClientVersion(3);
        // Config attributes come from the map surface's EGL config options, not from this class.
        mapSurfaceView.setEGLConfigChooser(new EGLConfigChooser(mapSurface.getEglConfigOption()));
        mapSurfaceView.setRenderer(this);
        mapSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks the view to keep its EGL context across onPause, which the pause and resume
        // forwarding below relies on.
        mapSurfaceView.setPreserveEGLContextOnPause(true);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, patchRedirect, false, "8f72bfeade085d3fa498297e9b6aec42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, patchRedirect, false, "8f72bfeade085d3fa498297e9b6aec42");
            return;
        }
        // Each of the three GL callbacks passes its arguments unchanged to the matching
        // BaseRenderer handler.
        super.handleSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, width, height}, this, patchRedirect, false, "b7881e1cc947997c9784d43ff1ff4b30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl, width, height}, this, patchRedirect, false, "b7881e1cc947997c9784d43ff1ff4b30");
            return;
        }
        super.handleSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, patchRedirect, false, "27799f44a8a94a850946a8bec05d1b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, patchRedirect, false, "27799f44a8a94a850946a8bec05d1b56");
            return;
        }
        super.handleDrawFrame(gl);
    }

    @Override
    public void queueEvent(Runnable event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "1d02d47dc2da8cbeaa36647a764f4ab2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "1d02d47dc2da8cbeaa36647a764f4ab2");
            return;
        }
        // The check and the enqueue share the lock with the flag write in onDestroy, so no event
        // reaches the view once released is set; events sent after that, or when no view is held,
        // are dropped without notice.
        synchronized (lock) {
            if (!released && surfaceView != null) {
                surfaceView.enqueue(event);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "43d9eea820d1fb56cf7a3e471ade84d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "43d9eea820d1fb56cf7a3e471ade84d5");
            return;
        }
        // Lifecycle calls reach the view only when one is held; otherwise they do nothing.
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7d98d8bbf7aaf3698a77a0ac0867722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7d98d8bbf7aaf3698a77a0ac0867722");
            return;
        }
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "971b897a741a657bd0ef27f1955fe930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "971b897a741a657bd0ef27f1955fe930");
            return;
        }
        if (surfaceView != null) {
            surfaceView.onStop();
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79e623371e89de79e438ac245a395a77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79e623371e89de79e438ac245a395a77");
            return;
        }
        // Base teardown runs first and the view's second; released is set last, so queueEvent
        // still forwards events until both teardown calls have returned.
        super.onDestroy();
        if (surfaceView != null) {
            surfaceView.onDestroy();
        }
        synchronized (lock) {
            released = true;
        }
    }
}
