package com.meituan.qcs.r.module.homepage.provider;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's selectChangeCity bridge call, through the handler that the app registers for it. */
@RunWith(RobolectricTestRunner.class)
public class SelectChangeCityJsHandlerTest {

    @Test
    public void pageIsAnsweredAtOnceWhenNoFlutterBridgeIsInTheBuild() throws Exception {
        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "pkg", 0, null,
                new KnbJsHandlerRegistry());
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("qcsr.selectChangeCity").newInstance();
        handler.setJsBean(new JsBean("qcsr.selectChangeCity", "{\"cityName\":\"Beijing\",\"cityId\":1}", "7"));

        handler.exec();

        assertEquals("success", handler.result().getString("status"));
    }
}
