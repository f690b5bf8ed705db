/*
 * Builds logging tag strings under a fixed "TunnelKit" root, joining one or two postfixes with
 * slashes. Both static methods first offer the call to PatchProxy, and only if no patch takes it
 * do they return the joined string.
 */
package com.dianping.nvtunnelkit.logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogTags {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root segment shared by every tag this class builds.
     */
    public static final String tagPrefix = "TunnelKit";

    /**
     * For example, buildTag("Conn") returns "TunnelKit/Conn".
     */
    public static String buildTag(String postfix) {

        Object[] objArr = {postfix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered in changeQuickRedirect, its result replaces the normal string.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        return "TunnelKit/" + postfix;
    }

    /**
     * Adds a second level, so buildTag("Conn", "Send") gives "TunnelKit/Conn/Send".
     */
    public static String buildTag(String postfix1, String postfix2) {

        Object[] objArr = {postfix1, postfix2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "");
        }
        return "TunnelKit/" + postfix1 + "/" + postfix2;
    }
}
