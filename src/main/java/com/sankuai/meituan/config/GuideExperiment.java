/*
 * Decides whether a guide is shown by reading an A/B test group. Only the group "dianjiyindao"
 * turns it on; "wuyindao", a null group or any other value turns it off.
 */
package com.sankuai.meituan.config;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;

public class GuideExperiment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DIANJI_GUIDE_GROUP = "dianjiyindao";
    private static final String NO_GUIDE_GROUP = "wuyindao";

    public static boolean isGuideEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d53ae46787ee2d1ab8e2262c6a8bb27f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "d53ae46787ee2d1ab8e2262c6a8bb27f")).booleanValue();
        }
        String group = AbTestManager.getInstance(ContextHolder.getContext()).getGroup("ab_group_dianjiyindao");
        // Calling equals on the constant keeps this null-safe, so an unassigned group falls
        // through to the final false.
        if (NO_GUIDE_GROUP.equals(group)) {
            return false;
        }
        if (DIANJI_GUIDE_GROUP.equals(group)) {
            return true;
        }
        return false;
    }
}
