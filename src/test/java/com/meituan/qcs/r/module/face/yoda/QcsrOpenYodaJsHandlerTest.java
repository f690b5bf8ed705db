/*
 * Drives the JS handler registered under "qcsr.openYodaConfirm" the way a page's call reaches it,
 * and checks both its answer and the face type that FaceYodaManager records. setUp gives every
 * test an initialised app context, a foreground tracker that has seen a started activity, and a
 * face type reset to -1. call looks the handler up through ServiceLoader, hands it a JsBean with
 * the method name, the arguments and a callback id, runs it and returns its result.
 */
package com.meituan.qcs.r.module.face.yoda;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcsrOpenYodaJsHandlerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        app.registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // -1 is the value both tests compare against; it stays only if no call starts a check.
        FaceYodaManager.setFaceType(-1);
    }

    /** The page's call as the KNB container makes it: the handler registered under its method name. */
    private static JSONObject call(String args) throws Exception {
        BaseJsHandler handler = ServiceLoader.getServices(BaseJsHandler.class, "qcsr.openYodaConfirm").get(0);
        handler.setJsBean(new JsBean("qcsr.openYodaConfirm", args, "cb1"));
        handler.exec();
        return handler.result();
    }

    @Test
    public void aPageStartsAFaceCheckOfItsTaskType() throws Exception {
        JSONObject result = call("{\"requestCode\":\"req-1\",\"taskType\":4,"
                + "\"yodaText\":{\"title\":\"戴口罩认证\",\"message\":\"请正对屏幕\"}}");

        assertEquals("success", result.getString("status"));
        assertEquals(4, FaceYodaManager.getFaceType());
    }

    @Test
    public void aCallWithoutRequestCodeOrWithAnUnknownTaskTypeStartsNothingButIsAnswered() throws Exception {
        JSONObject noCode = call("{\"taskType\":3}");
        JSONObject badType = call("{\"requestCode\":\"req-2\",\"taskType\":7}");

        assertEquals("success", noCode.getString("status"));
        assertEquals("success", badType.getString("status"));
        // Both calls answer "success", so only the unchanged -1 shows that neither of them started
        // a check.
        assertEquals(-1, FaceYodaManager.getFaceType());
    }
}
