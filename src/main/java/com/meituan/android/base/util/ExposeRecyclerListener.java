/*
 * A single shared RecyclerListener that passes each recycled ViewHolder to
 * orderGoing.onViewRecycled, unless a patch registered on patchRedirect takes the call.
 */
package com.meituan.android.base.util;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExposeRecyclerListener implements RecyclerView.RecyclerListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created eagerly when the class loads. getInstance gives this same object to every caller,
     * and it has no instance fields to share.
     */
    private static final ExposeRecyclerListener INSTANCE = new ExposeRecyclerListener();

    public static RecyclerView.RecyclerListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, patchRedirect, false, "a30ec77063fc434b12aa780cfc4c7896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, patchRedirect, false, "a30ec77063fc434b12aa780cfc4c7896");
        } else {
            orderGoing.onViewRecycled(viewHolder);
        }
    }
}
