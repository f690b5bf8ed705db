package com.meituan.qcs.r.module.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.driver.plugins.data.impl.FlutterEnvData;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.dev.core.network.QcsNVAppMockManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The developer settings as the part's services of the service table hand them on: to Flutter (the
 * swim lane in the environment through IDevConfig; the debug kit's package types go to Flutter only
 * in a debug build, and this app is a release), and to the app's requests (the network interceptors that the
 * Retrofit factory takes from the table).
 */
@RunWith(RobolectricTestRunner.class)
public class DevServicesTest {

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);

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
        QcsNVAppMockManager.getIns().enableMock(false);
        waitForMock(false);
    }

    private static void waitForMock(boolean enabled) {
        // The preference is written on a pool thread.
        for (int i = 0; i < 200 && QcsNVAppMockManager.getIns().isMockEnabled() != enabled; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The request as it leaves the interceptors of the service table, in the factory's order. */
    private static Request sent(String url) throws IOException {
        List<Interceptor> interceptors = new ArrayList<>();
        for (Interceptor interceptor : ServiceLocator.getServices(Interceptor.class)) {
            if (interceptor.getClass().getName().startsWith("com.meituan.qcs.r.module.dev.")) {
                interceptors.add(interceptor);
            }
        }
        Request[] out = new Request[1];
        proceed(interceptors, 0, new Request.Builder().url(url).build(), out);
        return out[0];
    }

    private static RawResponse proceed(List<Interceptor> interceptors, int index, Request request, Request[] out)
            throws IOException {
        if (index == interceptors.size()) {
            out[0] = request;
            return null;
        }
        return interceptors.get(index).intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request next) throws IOException {
                return DevServicesTest.proceed(interceptors, index + 1, next, out);
            }
        });
    }

    @Test
    public void theSwimLaneSetOnTheDevScreenGoesToFlutterWithTheEnvironment() {
        DebugConfig.getInstance().setSwimLane("lane-7");

        // The data that the plugins' start sends to Flutter (DataTransportManager.initPlugins).
        assertEquals("lane-7", new FlutterEnvData().getValues().get("swimlane"));
    }

    @Test
    public void aRequestInTheDevEnvironmentCarriesTheSwimLaneSetOnTheDevScreen() throws Exception {
        DebugConfig.getInstance().setSwimLane("lane-7");

        assertEquals("lane-7", sent("https://api.example/r/api/v1/driver/status").header("swimlane"));
    }

    @Test
    public void withTheMockOnARequestGoesToTheMockServerNamingItsOwnHost() throws Exception {
        QcsNVAppMockManager.getIns().enableMock(true);
        waitForMock(true);

        Request request = sent("https://api.example/r/api/v1/driver/status?id=3");

        assertEquals("https://appmock.example/r/api/v1/driver/status?id=3", request.url());
        assertEquals("api.example", request.header("MKOriginHost"));
        assertEquals("https", request.header("MKScheme"));
    }

    @Test
    public void aMockRegisteredAfterTheInterceptorWasBuiltTakesTheRequests() throws Exception {
        QcsNVAppMockManager.getIns().enableMock(true);
        waitForMock(true);
        List<Interceptor> built = new ArrayList<>();
        built.add(ServiceLocator.getService(Interceptor.class, "QcsNVNetworkMockInterceptor"));
        try {
            QcsNVAppMockManager.getIns().scanCodeRegisterMock("http://127.0.0.1:1/register?id=5", null);

            Request[] out = new Request[1];
            proceed(built, 0, new Request.Builder().url("https://api.example/r/api/v1/driver/status").build(), out);
            assertEquals("http://127.0.0.1:1/r/api/v1/driver/status", out[0].url());
        } finally {
            // The manager lives as long as the process: the other cases expect the standard address.
            QcsNVAppMockManager.getIns().scanCodeRegisterMock("https://appmock.example/", null);
        }
    }
}
