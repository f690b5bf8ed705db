/*
 * Checks how KNB bridge handlers are registered. The app's KnbJsHandlerRegistry maps the
 * qcsr.chooseImage name to its handler class name. KNBWebManager.init takes a JsHandlerProvider's
 * name-to-class-name map and registers in JsHandlerFactory each class that exists. It skips names
 * whose class cannot be found and keeps the app id it is given.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KNBWebManagerTest {

    @Test
    public void appRegistryHandsOnTheServiceLoadersBridgeHandlers() {
        Map<String, String> handlers = new KnbJsHandlerRegistry().getJsHandlers();

        assertEquals("com.meituan.qcs.r.module.knb.jshandlers.QcsrChooseImageJsHandler",
                handlers.get("qcsr.chooseImage"));
    }

    @Test
    public void initRegistersPresentHandlersAndLeavesOutMissingOnes() {
        // A LinkedHashMap puts the missing class first in iteration order, so registration must go
        // on past it for test.base to be found.
        final Map<String, String> handlers = new LinkedHashMap<>();
        handlers.put("test.missing", "com.example.NoSuchJsHandler");
        handlers.put("test.base", BaseJsHandler.class.getName());

        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "pkg", 75, null,
                new KNBWebManager.JsHandlerProvider() {
                    @Override
                    public Map<String, String> getJsHandlers() {
                        return handlers;
                    }
                });

        assertSame(BaseJsHandler.class, JsHandlerFactory.getJsHandlerClass("test.base"));
        assertNull(JsHandlerFactory.getJsHandlerClass("test.missing"));
        assertEquals(75, KNBWebManager.getAppId());
    }
}
