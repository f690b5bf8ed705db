/*
 * Animates message list items in a RecyclerView. Removed items fade out. Added items are first
 * made transparent and shifted 10 pixels vertically in preAnimateAddImpl, then faded in and slid
 * back to rest in animateAddImpl. The side of the shift follows the direction field, which callers
 * set with setDirection before the add is prepared. Both animations use the base class's
 * interpolator, delays and default end listeners.
 */
package com.meituan.qcs.r.module.homepage.workbench.animator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.meituan.qcs.r.module.widgets.tools.animator.BaseRecycleViewItemAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageItemAnimator extends BaseRecycleViewItemAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by preAnimateAddImpl: the value 3 starts added items above their resting place,
     * and any other value, including the default 0, starts them below.
     */
    private int direction;

    public MessageItemAnimator() {
        Object[] objArr = new Object[0];
        // When a patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped; the same guard opens the other guarded methods here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03c03fddc58b39297c10060910180358", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03c03fddc58b39297c10060910180358");
            return;
        }
        // With change animations off, updated items are rebound in place without a cross-fade;
        // add, move and remove each run for 150 ms.
        setSupportsChangeAnimations(false);
        long j = 150;
        setAddDuration(j);
        setMoveDuration(j);
        setRemoveDuration(j);
        setChangeDuration(j);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {viewHolder};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7e2a41c2f9bb92fbc20edc25c46ffc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7e2a41c2f9bb92fbc20edc25c46ffc3");
        } else if (viewHolder == null || viewHolder.itemView == null) {
        } else {
            // Fades the item to fully transparent; DefaultRemoveVpaListener from the base class
            // receives the end of the animation for this holder.
            ViewCompat.animate(viewHolder.itemView).alpha(0.0f).setDuration(getRemoveDuration()).setInterpolator(interpolator).setListener(new DefaultRemoveVpaListener(viewHolder)).setStartDelay(getRemoveDelay(viewHolder)).start();
        }
    }

    @Override
    public void preAnimateAddImpl(RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {viewHolder};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2754fd8eb5bfee304f912c3fd1fe79ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2754fd8eb5bfee304f912c3fd1fe79ef");
            return;
        }
        viewHolder.itemView.setAlpha(0.0f);
        if (this.direction == 3) {
            viewHolder.itemView.setTranslationY(-10.0f);
        } else {
            viewHolder.itemView.setTranslationY(10.0f);
        }
    }

    @Override
    public void animateAddImpl(final RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {viewHolder};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d42bb6f302d07f39e1aefcfb408ab30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d42bb6f302d07f39e1aefcfb408ab30");
            return;
        }
        if (viewHolder != null && viewHolder.itemView != null) {
            ViewCompat.animate(viewHolder.itemView).alpha(1.0f).translationY(0.0f).setDuration(getAddDuration()).setInterpolator(interpolator).setListener(new DefaultAddVpaListener(viewHolder)).setStartDelay(getAddDelay(viewHolder)).start();
        }
    }
}
