package com.meituan.taxi.android.push.core.manager;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.ui.neworder.accaptable.NewOrderActivity;

import java.util.LinkedList;

/**
 * The new orders that the push channels bring, shown one at a time: while a new-order screen is
 * up (grabbing) later orders wait; when it closes the next one still valid opens.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final LinkedList<AcceptableOrder> pending = new LinkedList<>();
    private boolean grabbing;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Queues a pushed order (once; invalid ones are dropped) and shows it if no order is up. */
    public synchronized void offer(AcceptableOrder order) {
        if (order == null || order.isInvalid() || pending.contains(order)) {
            return;
        }
        order.setEnqueueTime();
        pending.offer(order);
        checkPending();
    }

    public synchronized void updateGrabState(boolean grabbing, String reason) {
        Logger.info("push", "grab_state:" + grabbing + "," + reason);
        this.grabbing = grabbing;
    }

    /** Opens the oldest waiting order that has not timed out, unless an order is already up. */
    public synchronized void checkPending() {
        while (!grabbing && !pending.isEmpty()) {
            AcceptableOrder order = pending.poll();
            if (!order.isNotificationTimeOut()) {
                updateGrabState(true, "grabStart");
                NewOrderActivity.start(AppContext.getContext(), order);
            }
        }
    }
}
