/*
 * Builds a user agent string once and caches it in the static userAgent field; later calls return
 * at once while it is set. The string has the form "MApi 1.2 (package version type model; Android
 * release)", with the device model passed through sanitize. Both methods delegate to PatchProxy
 * when it reports a replacement.
 */
package com.dianping.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserAgentUtils {

    /**
     * Null until the first initUserAgent call fills it; nothing here resets it.
     */
    public static String userAgent;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initUserAgent(Context context, String appType, String appVersion) {
        Object[] userAgentArgs = new Object[]{context, appType, appVersion};
        ChangeQuickRedirect changeQuickRedirect = UserAgentUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(userAgentArgs, null, changeQuickRedirect, true, "fc3e6deeffd6753385bb6a669da6db00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(userAgentArgs, null, changeQuickRedirect, true, "fc3e6deeffd6753385bb6a669da6db00");
            return;
        }
        // Only the first call's arguments count; a later call with a different appType leaves the
        // string unchanged.
        if (userAgent == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("MApi 1.2 (");
            if (context != null) {
                sb.append(context.getPackageName());
            } else {
                sb.append("com.dianping.v1");
            }
            // An empty or null appVersion is replaced by the installed version name, or by the
            // literal "null" if there is no context or the package is not found.
            if (TextUtils.isEmpty(appVersion)) {
                try {
                    appVersion = context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : "null";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appVersion = "null";
                }
            }
            sb.append(" ").append(appVersion);
            try {
                if (appType != null) {
                    sb.append(" ").append(appType);
                } else {
                    sb.append(" null");
                }
                // For example package com.x, version 2.1, type app, model "AB C+1" and release 12
                // give "MApi 1.2 (com.x 2.1 app AB_C1; Android 12)".
                sb.append(" ").append(sanitize(Build.MODEL)).append("; Android ").append(Build.VERSION.RELEASE).append(")");
                userAgent = sb.toString();
            } catch (Exception e2) {
                // Reached if a step above throws, such as a null Build.MODEL making sanitize fail;
                // the fallback keeps appVersion but replaces the package, type and model.
                userAgent = "MApi 1.2 (com.dianping.v1 " + appVersion + " null null; Android " + Build.VERSION.RELEASE + ")";
            }
        }
    }

    /**
     * Keeps ASCII letters, digits and . _ - /, turns spaces into underscores and drops every other
     * character.
     */
    private static String sanitize(String value) {
        Object[] userAgentArgs = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = UserAgentUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(userAgentArgs, null, changeQuickRedirect, true, "9b707c905bc21b7816e07a71d7a310e3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(userAgentArgs, null, changeQuickRedirect, true, "9b707c905bc21b7816e07a71d7a310e3");
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (ch >= 'a' && ch <= 'z') {
                sb.append(ch);
            } else if (ch >= 'A' && ch <= 'Z') {
                sb.append(ch);
            } else if (ch >= '0' && ch <= '9') {
                sb.append(ch);
            } else if (ch == '.' || ch == '_' || ch == '-' || ch == '/') {
                sb.append(ch);
            } else if (ch == ' ') {
                sb.append('_');
            }
        }
        return sb.toString();
    }
}
