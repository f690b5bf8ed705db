/*
 * Supplies the oil page address as an rx Observable by building the IOilCzbService client from the
 * shared network service and returning its getOilPath call, which the presenter subscribes to.
 */
package com.meituan.qcs.r.module.homepage.oil;

import com.meituan.qcs.r.module.homepage.oil.api.IOilCzbService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilPathProvider implements OilCzbContract.OilCzbUrlSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public rx.Observable<String> fetchOilPath() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch covers this method, PatchProxy runs it and its result replaces the
        // network call.
        if (PatchProxy.isSupport(params, this, redirect, false, "0e60763e0094b9516101e9c8390e1a08", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(params, this, redirect, false, "0e60763e0094b9516101e9c8390e1a08");
        }
        return NetworkServiceSingleton.getInstance().create(IOilCzbService.class).getOilPath();
    }
}
