package com.meituan.qcs.rider.plugins.dispatch;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;

import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.FakePushListener;
import com.meituan.qcs.r.module.dev.api.IFakePushFacade;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Flutter calls sent to "QcsrService" through the bridge's registry: a notification handed down
 * the notify chain, the debug kit's push (its package settings stay out of a release build), and
 * the calls that only log or report, which are each answered.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderNotifyAndReportFlutterHandlersTest {
    private StandInServer standIn;

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PluginManager.getInstance().dispose();
        DispatchRegistry.registerAll();
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        PluginManager.getInstance().dispose();
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
    }

    private Object call(String method, Map<String, Object> params) {
        return callback.call(method, params);
    }

    @Test
    public void notifyHandsTheOrderChangeDownTheChain() {
        Map<String, Object> change = args("name", "orderChangeNotify", "params",
                args("orderInfo", "{\"orderId\":\"o-21\",\"orderStatus\":3}", "lifeCycleType", 0));

        assertEquals(true, call("notify", args("name", "orderCenterNotify", "params", change)));

        assertEquals("o-21", OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING));
    }

    @Test
    public void debugKitSendsTheFakePushAndKeepsThePackageSettingsOutOfARelease() throws Exception {
        // After the full start-up the bridge reads the app's build type: this app is a release.
        standIn = StartLauncher.startStandIn();
        ((MApplication) RuntimeEnvironment.getApplication()).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> pushed = new ArrayList<>();
        FakePushListener listener = pushed::add;
        IFakePushFacade fakePush = ServiceLocator.getDefaultService(IFakePushFacade.class);
        fakePush.addListener(listener);
        try {
            assertEquals(true, call("sendCommonPush", args("params", args("type", "NewOrder"))));
            assertEquals(Collections.singletonList("{\"type\":\"NewOrder\"}"), pushed);
        } finally {
            fakePush.removeListener(listener);
        }
        assertEquals(true, call("debugKitPackageTypes", args()));
        assertEquals(true, call("debugKitPackagePath", args("type", "order")));
    }

    @Test
    public void theLoggingCallsAreAnswered() {
        assertEquals(true, call("cat", args("command", "qcs.test", "code", 0)));
        assertEquals(true, call("carrierLog", args("type", "flutter", "subType", "test", "info", "x",
                "isRT", false, "encrypt", false)));
        assertEquals(true, call("channelConnect", args()));
        assertEquals(true, call("logan", args("log", "x")));
        assertEquals(true, call("statistics", args("event", "MC", "bid", "b_1", "cid", "c_1")));
        assertEquals(true, call("uploadException", args("message", "x")));
        assertEquals(true, call("fpsBabelReport", args()));
    }
}
