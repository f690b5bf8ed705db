/*
 * Runs KNBProxy's initialize, then reflects over the String fields of KNBConstants.JsApiName and
 * checks that each value resolves in JsHandlerFactory to a class extending BaseIMJsHandler. The
 * assertion message is the method name, so a missing registration is named in the failure.
 */
package com.sankuai.xm.integration.knb;

import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.integration.knb.handler.BaseIMJsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KNBProxyTest {

    @Test
    public void initializeRegistersAHandlerForEveryBridgeMethod() throws Exception {
        KNBProxy.getInstance().initialize();

        for (Field field : KNBConstants.JsApiName.class.getFields()) {
            if (field.getType() == String.class) {
                String method = (String) field.get(null);
                Class<?> handler = JsHandlerFactory.getJsHandlerClass(method);
                assertTrue(method, handler != null && BaseIMJsHandler.class.isAssignableFrom(handler));
            }
        }
    }
}
