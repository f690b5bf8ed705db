/*
 * Process-wide reporter that receives page diagnosis callbacks: the start and end of a diagnosis
 * with its fmp value, global layout, template keys and unsupported views. Its one instance is
 * created when the class loads, and getInstance builds another only if that field is null. Each
 * method that logs first lets a patch hook take the call, then writes a debug line under TAG;
 * setDiagnoseInfoProvider, onEvent, attachActivity and release keep nothing they are given.
 * getDebugInfo returns null and isDebugEnabled returns false.
 */
package com.meituan.hotel.android.hplus.diagnoseTool.picasso;

import android.app.Activity;
import android.util.Log;

import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PicassoDiagnoseReporter {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Log tag shared by every Log.d call in this class.
     */
    private static String TAG = "b";

    /**
     * Set when the class loads, so the null branch in getInstance runs only if this field has been
     * cleared.
     */
    private static PicassoDiagnoseReporter instance = new PicassoDiagnoseReporter();

    /**
     * getDebugInfo returns null without reading this field.
     */
    private static String debugInfo = null;

    public static PicassoDiagnoseReporter getInstance() {
        // A static patch hook can hand back a different reporter before the null check runs.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "9d989c077d12876af2cce31483ea173a", 4611686018427387904L)) {
            return (PicassoDiagnoseReporter) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "9d989c077d12876af2cce31483ea173a");
        }
        if (instance == null) {
            instance = new PicassoDiagnoseReporter();
        }
        return instance;
    }

    public void setDiagnoseInfoProvider(DiagnoseInfoProvider diagnoseInfoProvider) {
        if (PatchProxy.isSupport(new Object[]{diagnoseInfoProvider}, this, patchRedirect, false, "32424b51f0b40dfdd216a6b9ba40089b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{diagnoseInfoProvider}, this, patchRedirect, false, "32424b51f0b40dfdd216a6b9ba40089b");
            return;
        }
        // Logs only; the provider is not stored, so getScreenInfo and getModuleNames are not
        // called from this class.
        Log.d(TAG, "【trimVersion】setDiagnoseInfoProvider called");
    }

    public void onDiagnoseStart(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "f408981d05dad08c1cb4ffde44c1741b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "f408981d05dad08c1cb4ffde44c1741b");
            return;
        }

        // String concatenation turns a null url into the text null, so a null argument is logged
        // rather than throwing.
        Log.d(TAG, "【trimVersion】onDiagnoseStart() called with: url = [" + url + "]");
    }

    public void onDiagnoseEnd(String url, double fmp) {
        // fmp is boxed into a Double for the Object[] passed to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{url, new Double(fmp)}, this, patchRedirect, false, "d60da311741cfad0fb8145d21522fe24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Double(fmp)}, this, patchRedirect, false, "d60da311741cfad0fb8145d21522fe24");
            return;
        }
        // The double is concatenated in Java's default form, so an fmp of 1500 appears as
        // [1500.0].
        Log.d(TAG, "【trimVersion】onDiagnoseEnd() called with: fmpType = [" + url + "], fmp = [" + fmp + "]");
    }

    public static String getDebugInfo() {
        return null;
    }

    /**
     * The parameter shadows the static debugInfo field, so inside this method the field can only
     * be reached as PicassoDiagnoseReporter.debugInfo.
     */
    public static void logDebug(String debugInfo) {

    }

    public static boolean isDebugEnabled() {
        return false;
    }

    /**
     * Accepts an event but neither reads its fields nor calls finish on it.
     */
    public void onEvent(PicassoDiagnoseEvent event) {
    }

    public void attachActivity(Activity activity) {

    }

    public void onPageGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "39db5c8a17e7c940b03f085d90de106c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "39db5c8a17e7c940b03f085d90de106c");
            return;
        }

        // Unlike the calls above, this message carries no bracketed prefix.
        Log.d(TAG, "onPageGlobalLayout() called");
    }

    public void reportTemplateKey(String templateKey) {
        if (PatchProxy.isSupport(new Object[]{templateKey}, this, patchRedirect, false, "b063b9dcc7b4f832e5c7da06aea48cf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{templateKey}, this, patchRedirect, false, "b063b9dcc7b4f832e5c7da06aea48cf7");
            return;
        }

        // For example, reportTemplateKey("card") logs reportTemplateKey() called with: templateKey
        // = [card].
        Log.d(TAG, "reportTemplateKey() called with: templateKey = [" + templateKey + "]");
    }

    public void reportUnsupportView(String viewName) {
        if (PatchProxy.isSupport(new Object[]{viewName}, this, patchRedirect, false, "f26bd4853166312bdf62bfdfdca09dc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewName}, this, patchRedirect, false, "f26bd4853166312bdf62bfdfdca09dc8");
            return;
        }

        Log.d(TAG, "reportUnsupportView() called with: viewName = [" + viewName + "]");
    }

    /**
     * Leaves instance and debugInfo as they are, so getInstance returns the same reporter after
     * release.
     */
    public void release() {
    }
}
