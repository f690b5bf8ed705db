/*
 * Prepares native library loading by giving the jscore SOLibraryLoader a Context and then
 * initialising SoLoader with that same context.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import android.content.Context;

import com.dianping.jscore.SOLibraryLoader;
import com.meituan.android.soloader.SoLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SO库初始化工具类
 */
public class SoLibraryInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 初始化SO库
     *
     * @param context Context对象
     */
    public static void initSoLibraries(Context context) {
        // When Robust has a patch for this method, the patched version runs instead and the
        // original body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0c01e133793cfd0ade68ede1fb295cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0c01e133793cfd0ade68ede1fb295cd2");
            return;
        }
        // A context that is already stored is kept rather than replaced.
        if (SOLibraryLoader.sContext == null) {
            SOLibraryLoader.sContext = context;
        }
        SoLoader.a(context, false);
    }
}
