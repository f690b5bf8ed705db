/*
 * A CountDownTimer that forwards its tick and finish callbacks to a TickListener given at
 * construction. The first long is the total duration and the second is the tick interval, both in
 * milliseconds as CountDownTimer expects. For example, 3000 and 1000 give roughly one tick per
 * second, each carrying the milliseconds left, then onFinish. A null listener makes both callbacks
 * do nothing.
 */
package com.meituan.android.edfu.cardscanner.ui;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickCountDownTimer extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so it can be replaced or set to null while the timer runs. Each callback
     * reads it at the time of the call.
     */
    public TickListener listener;

    public interface TickListener {
        void onFinish();

        void onTick(long j);
    }

    public TickCountDownTimer(long j, long j2, TickListener tickListener) {
        super(j, j2);
        // If a redirect takes this call, the listener is never stored and both callbacks stay
        // silent.
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), tickListener}, this, changeQuickRedirect, false, "ecb1dcda9c9174424757e722fbe48566", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), tickListener}, this, changeQuickRedirect, false, "ecb1dcda9c9174424757e722fbe48566");
        } else {
            this.listener = tickListener;
        }
    }

    @Override
    public void onTick(long j) {
        if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "f9840d9e7b99b41fc7febf2c03412f8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "f9840d9e7b99b41fc7febf2c03412f8d");
        } else if (this.listener != null) {
            this.listener.onTick(j);
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7e7b799a91b147b806a7efd011248fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7e7b799a91b147b806a7efd011248fa");
        } else if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
