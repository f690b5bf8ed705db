/*
 * Handles the POI-search route. For the qcsPoiSearch path it reads the "from" and "mapProvider"
 * query parameters and parses each to an integer with a fallback. It then asks the SearchPoiRouter
 * service for an intent and starts that intent for a result from the current top activity. Any
 * other path returns false, so the router can offer it to other processors.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.searchpoi.api.SearchPoiRouter;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiSearchRouteProcessor implements RouteProcessor {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "PoiSearchRouteProcessor";
    /**
     * Every search is launched with this request code, so onActivityResult must match on 3,
     * whatever code a caller passed to the four-argument overload.
     */
    private static final int REQUEST_CODE = 3;

    @Override
    public boolean process(@NonNull Context context, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path) {
        // When a hot patch is installed for this method, PatchProxy runs the patch and its result
        // is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{context, uri, path}, this, patchRedirect, false, "a855b6d498b7f7210dedffd1b6be80ee", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, uri, path}, this, patchRedirect, false, "a855b6d498b7f7210dedffd1b6be80ee");
        } else if (path == QcsRouter.SchemePath.qcsPoiSearch) {
            Logger.trace(TAG, "PoiSearchRouteProcessor processLogin");
            Intent intent = createSearchIntent((uri.getQueryParameter("from")), uri.getQueryParameter("mapProvider"));
            // A null intent means no SearchPoiRouter service was found; the path still counts as
            // handled, so no other processor receives it.
            if (intent != null) {
                ForegroundTracker.getInstance().getTopActivity().startActivityForResult(intent, REQUEST_CODE);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean process(@NonNull Activity activity, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, path, new Integer(requestCode)}, this, patchRedirect, false, "2c62bf4aef18c86765a84504d3a00ef9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, uri, path, new Integer(requestCode)}, this, patchRedirect, false, "2c62bf4aef18c86765a84504d3a00ef9");
        }
        // The requestCode argument is dropped here.
        return process(activity, uri, path);
    }

    private Intent createSearchIntent(String forWhat, String mapProvider) {
        if (PatchProxy.isSupport(new Object[]{forWhat, mapProvider}, this, patchRedirect, false, "5b6b0fe92efd412d5c1d88b18edc7b8d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{forWhat, mapProvider}, this, patchRedirect, false, "5b6b0fe92efd412d5c1d88b18edc7b8d");
        }
        // Stays -1 whenever the mapProvider parse fails.
        int mapProvider_ = -1;
        int forWhat_;
        try{
            // forWhat and mapProvider are parsed independently, so a bad mapProvider
            // leaves a valid "from" in place.
            forWhat_ = Integer.parseInt(forWhat);
        }catch (NumberFormatException e){
            // "from" unparsable: fall back to the default search type
            forWhat_ = 2;
        }
        try{
            mapProvider_ = Integer.parseInt(mapProvider);
        }catch (NumberFormatException e){
            // mapProvider unparsable: keep -1
        }
        // Example: from="abc" and a missing mapProvider give forWhat_ 2 and mapProvider_ -1,
        // because parseInt(null) also throws NumberFormatException. The method returns null when
        // no router service is registered.
        final SearchPoiRouter router = ServiceLocator.getDefaultService(SearchPoiRouter.class);
        return router != null ?
                router.createSearchPoiIntent(ForegroundTracker.getInstance().getTopActivity(), forWhat_, mapProvider_)
                : null;
    }
}
