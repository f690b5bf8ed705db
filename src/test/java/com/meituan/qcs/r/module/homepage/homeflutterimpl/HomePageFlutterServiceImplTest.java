package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The Flutter home page's recoverOrderNotice call, through the service that the app registers. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFlutterServiceImplTest {

    private Intent recover(String orderId, boolean underway) {
        Map<String, Object> args = new HashMap<>();
        args.put("orderId", orderId);
        args.put("isUnderwayOrder", underway);
        ServiceLocator.getDefaultService(IHomePageFlutterService.class).recoverOrderNotice(args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newOrderOpensTheMainPageWithTheOrder() {
        Intent intent = recover("A1", false);

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A1", ((OrderInfo) intent.getSerializableExtra("extra_assign_order")).orderId);
    }

    @Test
    public void underwayOrderOpensTheMainPageOnTheRoad() {
        Intent intent = recover("A2", true);

        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("extra_order_on_road", false));
        assertEquals("A2", intent.getStringExtra("extra_order_id"));
    }
}
