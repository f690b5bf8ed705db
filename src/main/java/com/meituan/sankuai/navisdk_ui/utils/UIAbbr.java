/*
 * Short static accessors that reach into the Navigator singleton's common data: the shared data
 * object itself, the business config inside its cloud data, and the application context. Nothing
 * is cached, so each call reads whatever Navigator holds at that moment. Each accessor first lets
 * PatchProxy redirect it through changeQuickRedirect and casts the dispatched result to its own
 * return type.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.horn.HornManager;

import org.jetbrains.annotations.NotNull;

public class UIAbbr {

    public static ChangeQuickRedirect changeQuickRedirect;

    @NotNull
    public static ICommonData data() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0760972cf3aae865191b9252844323ee", 4611686018427387904L)) {
            return (ICommonData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0760972cf3aae865191b9252844323ee");
        }
        return Navigator.getInstance().getCommonData();
    }

    @NotNull
    public static HornManager.BusinessConfig cloud() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6af30a73c4fd0e2590cf5c914cea3eb8", 4611686018427387904L)) {
            return (HornManager.BusinessConfig)  PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6af30a73c4fd0e2590cf5c914cea3eb8");
        }
        // The chain runs through common data and then its cloud data on every call, so a business
        // config replaced there is seen on the next call.
        return Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig();
    }

    public static Context context() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "10c3ff97d93cf4e774b525cc1c606810", 4611686018427387904L)) {
            return (Context)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "10c3ff97d93cf4e774b525cc1c606810");
        }
        // Unlike the two accessors above, this one carries no @NotNull annotation.
        return Navigator.getInstance().getCommonData().getApplicationContext();
    }
}
