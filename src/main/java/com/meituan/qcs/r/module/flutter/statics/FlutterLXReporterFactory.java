/*
 * Supplies the analytics reporter for Flutter pages. On the unpatched path it returns the shared
 * DartFlutterLXReporter, so every call yields the same object. That instance is built when its
 * class loads, which keeps the @NonNull promise.
 */
package com.meituan.qcs.r.module.flutter.statics;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterLXReporterFactory {
    private static final String TAG = "flutter-FlutterLXReporterFactory";
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static final AbsFlutterLxReporter createFlutterLxReporter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52294b2293e33c4f2bc5c18d76b89e57", 4611686018427387904L)) {
            return (AbsFlutterLxReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52294b2293e33c4f2bc5c18d76b89e57");
        }
        return DartFlutterLXReporter.getInstance();
    }

}
