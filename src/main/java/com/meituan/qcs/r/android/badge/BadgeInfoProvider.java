/*
 * Supplies string values through the c_2 interface, each from a different source: the stored
 * Context, the current user profile from UserManagerImpl, UuidProvider, the union-id and one-id
 * helpers, a channel lookup and the Robust apk hash. Three getters (c, k, l) return null outright,
 * and m returns a one-element list whose element reports "qcs" and a map holding the driver id.
 * Each remaining provider method, and the constructor, first checks for a Robust patch redirect
 * and returns the dispatched value when one is present. The constructor keeps the context that
 * later calls read.
 */
package com.meituan.qcs.r.android.badge;

import android.content.Context;

import com.dianping.base.push.pushservice.h;
import com.meituan.android.common.badge.c_2;
import com.meituan.android.common.badge.f;
import com.meituan.android.common.unionid.UnionIdHelper;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeInfoProvider implements c_2 {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set only by the constructor when no redirect handles it; h, d, i, b and j read it.
     */
    private Context context;

    public BadgeInfoProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c4f5c6b862aff8b72067b0c4dbc078c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c4f5c6b862aff8b72067b0c4dbc078c");
        } else {
            this.context = context;
        }
    }

    /**
     * Returns whatever h.f yields for the stored context.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String h() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa533339002dabcd872eb53cc1c129df", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa533339002dabcd872eb53cc1c129df") : h.f(this.context);
    }

    /**
     * Reads the token from UserManagerImpl's current user profile on each call, so no value is
     * cached in this provider.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String g() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8cb21ae7cf54c66010d6aa5a4548a838", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8cb21ae7cf54c66010d6aa5a4548a838") : com.meituan.qcs.driver.user.UserManagerImpl.getInstance().getUserProfile().getToken();
    }

    /**
     * Returns null without a redirect check, as k and l do.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String c() {
        return null;
    }

    /**
     * Passes the profile's user id through String.valueOf so that the interface always receives a
     * String, whatever the id's type.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b906a87fce29d4a53046bd2a1bfe7311", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b906a87fce29d4a53046bd2a1bfe7311") : String.valueOf(com.meituan.qcs.driver.user.UserManagerImpl.getInstance().getUserProfile().getUserId());
    }

    /**
     * Delegates to UuidProvider.getUuid, which takes no context.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58c7e2127d5b726d4ce2c5086152b15a", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58c7e2127d5b726d4ce2c5086152b15a") : UuidProvider.getUuid();
    }

    /**
     * Returns the account field of the same user profile that g and f read.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String e() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c9da138dfbc7b9bafbbe0c16935e2ecb", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c9da138dfbc7b9bafbbe0c16935e2ecb") : com.meituan.qcs.driver.user.UserManagerImpl.getInstance().getUserProfile().getAccount();
    }

    /**
     * Returns UnionIdHelper.getUnionIdFromLocal for the stored context.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String d() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cfc89c18be2c3a1ae531f7bbb755f12e", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cfc89c18be2c3a1ae531f7bbb755f12e") : UnionIdHelper.getUnionIdFromLocal(this.context);
    }

    /**
     * Returns the result of the channel package's a.a for the stored context.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c563ed62a99128cec7e7b287ced5605f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c563ed62a99128cec7e7b287ced5605f");
        }
        return com.meituan.android.common.channel.a.a(this.context);
    }

    /**
     * Falls back to an empty string when the context is null or OneIdHandler.getInstance returns
     * null; otherwise getInstance is called a second time to read getLocalOneId. For example, a
     * provider built with a null context returns "" here instead of throwing.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9af0c1735163a643da42c1f561462e4", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9af0c1735163a643da42c1f561462e4") : (this.context == null || OneIdHandler.getInstance(this.context) == null) ? "" : OneIdHandler.getInstance(this.context).getLocalOneId();
    }

    @Override // com.meituan.android.common.badge.c_2
    public String k() {
        return null;
    }

    @Override // com.meituan.android.common.badge.c_2
    public String l() {
        return null;
    }

    /**
     * Reads the Robust apk hash for the stored context through RobustApkHashUtils.
     */
    @Override // com.meituan.android.common.badge.c_2
    public String j() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "477ede3b5693e6252bf8754a527db126", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "477ede3b5693e6252bf8754a527db126") : RobustApkHashUtils.readRobustApkHash(this.context);
    }

    /**
     * Builds a fresh list on each call containing one anonymous f instance; nothing is cached, so
     * each caller gets a new list object.
     */
    @Override // com.meituan.android.common.badge.c_2
    public List<f> m() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "22feedc27b1a9b435f382b4a865cde66", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "22feedc27b1a9b435f382b4a865cde66");
        }
        List<f> list = new ArrayList<>();
        // The anonymous element answers a() with the fixed text "qcs", b() with null and c() with
        // a freshly built map.
        list.add(new f() {
            public static ChangeQuickRedirect changeRedirect;

            @Override // com.meituan.android.common.badge.f
            public String a() {
                return "qcs";
            }

            @Override // com.meituan.android.common.badge.f
            public Map<String, String> b() {
                return null;
            }

            @Override // com.meituan.android.common.badge.f
            public Map<String, String> c() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "5554779ca21b3b2dc5164d85e07f6298", 4611686018427387904L)) {
                    return (Map) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "5554779ca21b3b2dc5164d85e07f6298");
                }
                // The map has one entry, driverId, which is read from the current user profile
                // when c() is called rather than when the list was built.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("driverId", com.meituan.qcs.driver.user.UserManagerImpl.getInstance().getUserProfile().getDriverId());
                return hashMap;
            }
        });
        return list;
    }
}
