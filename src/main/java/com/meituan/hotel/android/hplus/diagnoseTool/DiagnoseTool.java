/*
 * Base class for diagnosis tools: static configuration entry points plus per-instance lifecycle,
 * event and log hooks that subclasses override. Every method here returns at once with no side
 * effect or a fixed value, except flush, which first lets a patch hook take the call.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 全局诊断工具
 */
public class DiagnoseTool {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public, static and writable, but getRatio returns 0.0 without reading it.
     */
    public static double ratio = 0.0;

    public static void setEnabled(boolean enabled) {
    }

    public static void setSessionId(String enableId) {
    }

    /**
     * Declared to throw Exception, so every caller must catch or rethrow even though this body
     * throws nothing.
     */
    public static void initialize(Context context, String hash) throws Exception{
    }

    public static double getRatio() {
        return 0.0;
    }

    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onActivityEvent(Activity activity, String event) {
    }

    public void markEvent(String key) {
    }

    public void attachActivity(Activity host) {
    }

    public void flush() {
        // When a patch is registered, accessDispatch runs in place of the body and the method
        // returns at once.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "56a195906485a37c61ad3ed1f53ebc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "56a195906485a37c61ad3ed1f53ebc82");
            return;
        }
    }

    public void clear() {
    }

    public void addLogItem(DiagnoseLog.LogItem item) {
    }

    /**
     * Returns an empty string for any key, null included.
     */
    public String formatKey(String key) {
        return "";
    }
}
