package com.meituan.qcs.r.module.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.driver.plugins.data.impl.FlutterEnvData;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.e;

/**
 * The developer settings that Flutter reads through the part's services of the service table: the
 * debug kit's package types and paths from the dev Horn configs (IDevData), and the swim lane in the
 * environment sent to Flutter (IDevConfig).
 */
@RunWith(RobolectricTestRunner.class)
public class DevFlutterJobsTest {

    private final List<Object> answers = new ArrayList<>();
    private final e<Object> callback = new e<Object>() {
        @Override
        public void a(Object value) {
            answers.add(value);
        }

        @Override
        public void a(String code, String message, Object details) {
            answers.add(code);
        }

        @Override
        public void a() {
            answers.add("notImplemented");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // As the app's start does in a debug build (DevInitializer.initDevSettings).
        DevManager.getInstance().init(app, NetEnvironment.fromOrdinal(3), "qcsr_all", null);
        DispatchRegistry.registerAll();
    }

    @After
    public void tearDown() {
        Horn.update("all_package_types", "{}");
        Horn.update("all_package_types", null);
        Horn.update("qcs_mock_order", null);
        DebugConfig.getInstance().setSwimLane(null);
    }

    @Test
    public void theDebugKitGetsThePackageTypesAndTheChosenPathFromTheDevHornConfig() {
        Horn.update("all_package_types", "{\"allTypes\":[{\"name\":\"订单\",\"type\":\"qcs_mock_order\"}]}");
        Horn.update("qcs_mock_order", "order-stage");

        PluginManager.getInstance().callService("debugKitPackageTypes", new HashMap<>(), callback);
        Map<?, ?> types = (Map<?, ?>) answers.get(0);
        assertTrue(String.valueOf(types), String.valueOf(types.get("rd")).contains("qcs_mock_order"));

        answers.clear();
        Map<String, Object> args = new HashMap<>();
        args.put("type", "qcs_mock_order");
        PluginManager.getInstance().callService("debugKitPackagePath", args, callback);
        assertEquals("order-stage", answers.get(0));
    }

    @Test
    public void theSwimLaneSetOnTheDevScreenGoesToFlutterWithTheEnvironment() {
        DebugConfig.getInstance().setSwimLane("lane-7");

        // The data that the plugins' start sends to Flutter (DataTransportManager.initPlugins).
        assertEquals("lane-7", new FlutterEnvData().getValues().get("swimlane"));
    }
}
