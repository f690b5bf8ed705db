/*
 * Caches a union id for the superclass by registering with GetUUID as its UUIDListener when
 * constructed and storing whatever value notify later delivers. Until notify runs, getUnionid
 * returns an empty string instead of null.
 */
package com.sankuai.mtflutter.flutter_cat;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

public class UnionIdFetcher extends com.dianping.monitor.impl.a implements UUIDListener {

    public static ChangeQuickRedirect patchRedirect;

    private String unionId;

    public UnionIdFetcher(Context context, int networkType) {
        super(context, networkType);
        if (PatchProxy.isSupport(new Object[]{context, networkType}, this, patchRedirect, false, "91b1d9165a1a59e909e5a09887f6ab1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, networkType}, this, patchRedirect, false, "91b1d9165a1a59e909e5a09887f6ab1f");
            return;
        }
        // Registers this instance as the listener, so the id may arrive after construction and
        // early reads get the empty fallback.
        GetUUID.getInstance().getUUID(context, this);
    }

    @Override
    public String getUnionid() {
        return unionId == null ? "" : unionId ;
    }

    @Override
    public void notify(Context context, String unionid) {
        this.unionId = unionid;
    }
}
