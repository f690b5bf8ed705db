/*
 * Checks that the registered IFlutterRouter builds an intent that resolves to
 * FlutterContainerActivity and carries a FlutterRouterConfig under "flutter_config" holding the
 * route, cid and params passed in. AppContext and Magnet are initialised first so that
 * ServiceLocator can find the router; the error callback given to Magnet ignores every error.
 */
package com.meituan.qcs.r.module.flutter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlutterRouterImplTest {

    @Test
    public void aFlutterPageIsOpenedInTheContainerWithItsRouteCidAndParams() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", "o-5");

        // As the cancel order opens its Flutter page: route first, then the page's cid.
        Intent intent = ServiceLocator.getDefaultService(IFlutterRouter.class)
                .getFlutterIntent(app, "cancelOrder", "c_8i2s30te", params);

        // resolveActivity returns null when no manifest entry matches the intent, so assertNotNull
        // catches an intent that leads to no activity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(FlutterContainerActivity.class.getName(), target.activityInfo.name);
        FlutterRouterConfig config = (FlutterRouterConfig) intent.getSerializableExtra("flutter_config");
        assertEquals("cancelOrder", config.getPageRoute());
        assertEquals("c_8i2s30te", config.getPageCid());
        assertEquals("o-5", config.getPageParams().get("orderId"));
    }
}
