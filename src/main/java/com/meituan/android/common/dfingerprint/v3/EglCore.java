/*
 * The constructor gets and initializes the default EGL14 display, picks one config and creates the
 * context, throwing RuntimeException at any failed step. makeCurrent binds that context to a
 * surface on the calling thread, and release tears it down. release resets both fields, so a
 * second call skips the teardown.
 */
package com.meituan.android.common.dfingerprint.v3;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL display and context (GLES 2 when flags is 2, else GLES 3), sharing with the given
 * context or none; made current on a surface, or on none to read the driver's strings.
 */
public class EglCore {
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;

    public EglCore(EGLContext sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // eglInitialize writes the major and minor versions into version[0] and version[1]. On
        // failure the display is reset so that release skips teardown.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // flags only chooses the GLES level: 2 selects ES2 configs, and any other value selects
        // ES3.
        int renderable = flags == 2 ? EGL14.EGL_OPENGL_ES2_BIT : 0x40; // EGL_OPENGL_ES3_BIT_KHR
        // Asks for at least 8 bits of red, green and blue, with a list ending in EGL_NONE.
        // eglChooseConfig returns at most one match into configs.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // A call can succeed yet match nothing and leave count at 0, which is why both conditions
        // are checked.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no EGL config");
        }
        // The client version must agree with the renderable bit chosen above: 2 when flags is 2,
        // otherwise 3.
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, flags == 2 ? 2 : 3, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, configs[0],
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttribs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create EGL context");
        }
    }

    public void makeCurrent(EGLSurface surface) {
        // The same surface serves as both draw and read target. Failure throws instead of
        // returning a flag.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound from this thread before it is destroyed. Then the thread's
            // EGL state is released and the display terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Both fields are reset even when no display was held, so later release calls do nothing.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }
}
