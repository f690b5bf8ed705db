package com.sankuai.xm.integration.knb;

import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.sankuai.xm.integration.knb.handler.BaseIMJsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KNBProxyTest {

    @Test
    public void theStartRegistersAHandlerForEveryBridgeMethod() throws Exception {
        // The full start-up (after the agreement) readies the IM service and its bridge.
        ((MApplication) RuntimeEnvironment.getApplication()).initMainProcessCompat();

        for (Field field : KNBConstants.JsApiName.class.getFields()) {
            if (field.getType() == String.class) {
                String method = (String) field.get(null);
                Class<?> handler = JsHandlerFactory.getJsHandlerClass(method);
                assertTrue(method, handler != null && BaseIMJsHandler.class.isAssignableFrom(handler));
            }
        }
    }
}
