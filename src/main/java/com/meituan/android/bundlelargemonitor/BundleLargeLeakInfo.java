/*
 * Describes a leak report for one bundle: the bundle name given at construction is returned as the
 * log, and a last page set later is returned as both the message and the last page, with the leak
 * type always "bundle".
 */
package com.meituan.android.bundlelargemonitor;

import com.meituan.android.memoryleakmonitor.LeakInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleLargeLeakInfo extends LeakInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String bundleName;
    private String lastPage;

    public BundleLargeLeakInfo(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call is dispatched to it and the constructor
        // returns before storing bundleName, so that field stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "424881d0e02fa9fdf05f5df6a535c6f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "424881d0e02fa9fdf05f5df6a535c6f1");
            return;
        }
        this.bundleName = bundleName;
    }

    @Override
    public String getLog() {
        return this.bundleName;
    }

    @Override
    public String getMessage() {
        // The message reuses lastPage, so it stays null until setLastPage is called.
        return this.lastPage;
    }

    @Override
    public String getLeakType() {
        return "bundle";
    }

    @Override
    public String getLastPage() {
        return this.lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }
}
