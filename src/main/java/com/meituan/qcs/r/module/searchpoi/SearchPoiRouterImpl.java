/*
 * Starts the POI search screen, or builds the Intent for it, for callers that only know the
 * SearchPoiRouter interface. Both methods pass their arguments unchanged to static helpers on
 * SearchPoiActivity. One launches the screen for a result under the given request code, and the
 * other returns the Intent for the caller to start. Each method first offers the call to
 * PatchProxy, which may take over the call instead of running the body.
 */
package com.meituan.qcs.r.module.searchpoi;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.searchpoi.api.SearchPoiRouter;
import com.meituan.qcs.r.module.searchpoi.ui.SearchPoiActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchPoiRouterImpl implements SearchPoiRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void launchSearchPoi(@NonNull Activity activity, int requestCode, int orderCity, int searchType) {
        // The arguments are boxed into one array so PatchProxy can forward them uniformly. If the
        // call is dispatched there, the method returns without launching anything.
        Object[] objArr = {activity, new Integer(requestCode), new Integer(orderCity), new Integer(searchType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        SearchPoiActivity.startSearchForResult(activity, requestCode, orderCity, searchType);
    }

    @Override
    public Intent createSearchPoiIntent(@NonNull Activity activity, int orderCity, int searchType) {
        // When PatchProxy takes the call, its dispatched result is cast to Intent and returned in
        // place of the SearchPoiActivity one.
        Object[] objArr = {activity, new Integer(orderCity), new Integer(searchType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        }
        return SearchPoiActivity.createIntent(activity, orderCity, searchType);
    }
}
