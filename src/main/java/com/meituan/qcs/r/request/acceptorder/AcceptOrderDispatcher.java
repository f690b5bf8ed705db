package com.meituan.qcs.r.request.acceptorder;

import android.content.Context;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.neworder.grab.GrabOrderRouter;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;
import com.meituan.qcs.request.dispatchqueue.DispatchListener;

/**
 * Shows each new order that the dispatch queue hands out as acceptable: its grab screen opens.
 * Orders that the queue drops are not shown.
 */
public class AcceptOrderDispatcher implements DispatchListener {
    private final Context context;
    private final GrabOrderRouter router = new GrabOrderRouter();

    public AcceptOrderDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public void onEnqueue(DispatchEvent request) {
    }

    @Override
    public void onRemove(DispatchEvent request) {
    }

    @Override
    public void onFinish(DispatchEvent request) {
        if (request.getPayload() instanceof AcceptableOrder) {
            router.openGrabOrder(context, (AcceptableOrder) request.getPayload());
        }
    }
}
