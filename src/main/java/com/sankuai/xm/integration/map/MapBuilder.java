/*
 * Builds a map request step by step: a new MapParams is made per builder, the with methods write
 * location, title, subtitle, zoom-control and traffic values into it and return the builder for
 * chaining, and show hands the context and params to the IMap service registered under
 * "xm_sdk_integration_map". The service is looked up only when show runs, and if none is found the
 * call logs a debug line and shows a toast instead of a map. Latitude, longitude, address, show,
 * create and the constructor go through a PatchProxy check first, while the other four setters
 * write their fields directly.
 */
package com.sankuai.xm.integration.map;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.R;
import com.sankuai.xm.integration.ServiceRegistry;
import com.sankuai.xm.log.Logger;

/**
 * 地图辅助类
 */
public class MapBuilder {
    /**
     * Passed to every PatchProxy check in this class; when a check accepts a call, the dispatched
     * code runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for show, which needs it both for the map service and for the fallback toast.
     */
    private Context context;
    /**
     * One params object per builder, filled in by the with calls and handed over as is by show.
     */
    private MapParams params;

    public MapBuilder(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "771f379d443c6a2b315a2aca1788bc04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "771f379d443c6a2b315a2aca1788bc04");
            return;
        }
        // Made before any setter can run, since each with method writes into it.
        this.params = new MapParams();
        this.context = context;
    }

    public MapBuilder withLatitude(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79b146f39cd39e70d2036ae9d9613767", 4611686018427387904L)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79b146f39cd39e70d2036ae9d9613767");
        }
        // Latitude, longitude and address all go into the location object held by params, e.g.
        // create(ctx).withLatitude(39.9).withLongitude(116.4).show().
        this.params.getLocation().setLatitude(d);
        return this;
    }

    public MapBuilder withLongitude(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bb74129d709568460f40150dad3ee0b", 4611686018427387904L)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bb74129d709568460f40150dad3ee0b");
        }
        this.params.getLocation().setLongitude(d);
        return this;
    }

    public MapBuilder withAddress(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4163405ca4ef39599b4a5c457b596f16", 4611686018427387904L)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4163405ca4ef39599b4a5c457b596f16");
        }
        this.params.getLocation().setAddress(str);
        return this;
    }

    public MapBuilder withTitle(String str) {
        // Has no PatchProxy check, so the field is set on every call.
        this.params.title = str;
        return this;
    }

    public MapBuilder withSubtitle(String str) {
        this.params.subtitle = str;
        return this;
    }

    public MapBuilder withZoomControl(boolean z) {
        // Written straight into params; whether the map actually honours it is up to the IMap
        // service.
        this.params.zoomControl = z;
        return this;
    }

    public MapBuilder withTraffic(boolean z) {
        this.params.traffic = z;
        return this;
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa8fb0ec2d4b240cc976e859f90b6c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa8fb0ec2d4b240cc976e859f90b6c53");
            return;
        }
        // Looked up on every show call rather than cached, so a service registered after the
        // builder was made is still found.
        IMap iMap = (IMap) ServiceRegistry.getService("xm_sdk_integration_map");
        if (iMap != null) {
            // Returns at once so the no-service log and toast run only when the lookup gives null.
            iMap.show(this.context, this.params);
            return;
        }
        Logger.d("MapBuilder", "show:: map proxy is not available.");
        // Tells the user that no map service is available, using the module's string resource.
        ToastUtils.showToast(this.context, R.string.xm_sdk_location_no_service);
    }

    public static MapBuilder create(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static, so PatchProxy gets no instance and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "797f28659ff2500d0c43b03ed39467c3", 4611686018427387904L)) {
            return (MapBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "797f28659ff2500d0c43b03ed39467c3");
        }
        // Same as calling the constructor, with params starting empty.
        return new MapBuilder(context);
    }
}
