/*
 * Fills the dev mock-order form field by field and submits it, then checks the result through the
 * new-order data source singleton and an accept request. Text is set directly on each field. The
 * checks fetch the order by id and build an AcceptableOrder that carries only that id.
 */
package com.meituan.qcs.r.module.dev.core.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meituan.qcs.r.android.neworder.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.android.neworder.datasource.request.AcceptOrderRequest;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dev mock-order form: a submitted order is answered locally by the new-order data source. */
@RunWith(RobolectricTestRunner.class)
public class MockOrderActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void submittedOrderIsServedByTheMockRouter() {
        Activity activity = Robolectric.buildActivity(MockOrderActivity.class).setup().get();
        type(activity, R.id.et_mock_order_id, "M1");
        type(activity, R.id.et_start_lat, "39.9");
        type(activity, R.id.et_start_lng, "116.3");
        type(activity, R.id.et_start_name, "Start");
        type(activity, R.id.et_end_lat, "40.0");
        type(activity, R.id.et_end_lng, "116.4");
        type(activity, R.id.et_end_name, "End");

        activity.findViewById(R.id.btn_mock_order).performClick();

        // Blocking on first() waits for the data source's answer for id M1.
        assertEquals("M1", OrderDataSourceProxy.getInstance().fetchOrderInfo("M1").toBlocking().first().orderId);
        // The queue's check waits for the data source's answer, so the submitted order may be shown.
        AcceptableOrder order = new AcceptableOrder();
        order.orderId = "M1";
        // The order carries only its id, so the check succeeds only if the data source has M1.
        assertTrue(AcceptOrderRequest.create(order).canAccept());
    }
}
