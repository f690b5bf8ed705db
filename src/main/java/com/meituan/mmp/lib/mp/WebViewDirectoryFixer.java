/*
 * Gives the current process its own WebView data directory suffix on Android P and later. fix()
 * calls fixDirectory(false). fixDirectory finds the current MMPProcess and uses its process name
 * as the suffix, or the pid if the name is empty. It applies the suffix to the system WebView and
 * MTWebView unless skipped, and to the X5 helper unless X5 is disabled. Any Throwable is logged
 * and swallowed.
 */
package com.meituan.mmp.lib.mp;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.mmp.lib.config.WebViewCacheManager;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.web.IX5Provider;
import com.meituan.mmp.lib.web.WebViewProviderHolder;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewDirectoryFixer {
    private static final String TAG = "WebViewDirectoryFixer";

    public static ChangeQuickRedirect patchRedirect;

    public static void fix() {
        // When the patch redirect supports this method, the patched implementation runs instead of
        // the body.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "65554508258a1ae201fa0c28873b2009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "65554508258a1ae201fa0c28873b2009");
        } else {
            fixDirectory(false);
        }
    }

    public static void fixDirectory(boolean skipWebViewSuffix) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatcher, and the return keeps
        // the body from also running.
        if (PatchProxy.isSupport(new Object[]{new Byte(skipWebViewSuffix ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "142fb9e8eca49fa3344273facc0b4962", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(skipWebViewSuffix ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "142fb9e8eca49fa3344273facc0b4962");
            return;
        }
        try {
            // 每个子进程都有不同的数据目录
            final MMPProcess currentProcess = MMPProcess.getCurrentProcess();
            if (currentProcess == null) {
                TraceLog.d(TAG, "currentProcess is null");
                return;
            }
            // setDataDirectorySuffix exists only from API 28, so older devices get no suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Only these four process types get a suffix; any other value leaves every engine
                // untouched.
                switch (currentProcess) {
                    case TASK_1:
                    case TASK_2:
                    case TASK_3:
                    case STANDARD:
                        String suffix = MMPProcess.getCurrentProcessName();

                        // getCurrentProcessName() 为空时，用 pid 来区分
                        if (TextUtils.isEmpty(suffix)) {
                            // Process 是 android.os 下的原始 API，不是小程序的 MMPProcess
                            suffix = String.valueOf(android.os.Process.myPid());
                        }

                        // With the flag true, only the X5 helper gets the suffix.
                        if (!skipWebViewSuffix) {
                            WebView.setDataDirectorySuffix(suffix);
                            MTWebView.setDataDirectorySuffix(suffix);
                        }

                        if (!WebViewCacheManager.disableX5) {
                            IX5Provider provider = WebViewProviderHolder.getX5Provider();
                            if (provider != null) {
                                provider.getWebViewHelper().setDataDirectorySuffix(suffix);
                            }
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            // WebView.setDataDirectorySuffix throws IllegalStateException once WebView is in use
            // in the process, so such a late call ends up here.
            TraceLog.d(TAG, e.toString());
        }
    }
}
