package com.meituan.qcs.r.android.network.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.dianping.networklog.d;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserPrefs;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.andorid.order.datasource.remote.IGOrderAPI;
import com.meituan.qcs.r.android.fingerprint.FingerprintConfig;
import com.meituan.qcs.r.android.horn.ConfigInitiator;
import com.meituan.qcs.r.android.moduleconfig.login.LoginModuleConfigImpl;
import com.meituan.qcs.r.android.network.NetworkInitor;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.rider.android.aop.AopActionHandler;
import com.meituan.qcs.rider.android.aop.AopConfig;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The interceptors of the service table on the app's request path: a call through the app's
 * Retrofit client goes over the NV client to the stand-in server, through each of them. What an
 * interceptor rests on is set by the full start's own step (the start that the splash runs once
 * the agreement is accepted).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkInterceptorsTest {

    private static final String HORN = "qcsr_all";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes();
        server.start();
        // The start's network set-up names the API's gateway; the test points the host at the stand-in.
        NetworkInitor.init(RuntimeEnvironment.getApplication());
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        server.stop();
        UserManagerImpl.getInstance().logout();
        OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        // Back to the default config (its observers take it on the main thread), and no value kept.
        Horn.update(HORN, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        Horn.update(HORN, null);
        NetworkServiceSingleton.getInstance().clearCache();
        // The login module's set-up gave passport a fingerprint hook that reads the collector only the
        // full start initialises: back to passport's own.
        PluginManager.getInstance().registerFingerprintPlugin(null);
    }

    private static IHomepageRiderService riderService() {
        return NetworkServiceSingleton.getInstance().create(IHomepageRiderService.class);
    }

    private StandInServer.Request lastCall(String path) {
        List<StandInServer.Request> calls = server.received(path);
        return calls.get(calls.size() - 1);
    }

    /**
     * The table's Retrofit interceptors are on the app's client (QcsAopInterceptor once the start
     * has set the AOP business type); the signed-in driver's headers go out.
     */
    @Test
    public void aSignedInDriversCallCarriesTheClientHeaders() throws Exception {
        List<String> names = new ArrayList<>();
        for (Interceptor interceptor : new QcsRetrofitFactory(RuntimeEnvironment.getApplication()).getInterceptors()) {
            names.add(interceptor.getClass().getSimpleName());
        }
        for (String name : new String[] {"AuthInterceptor", "DeviceSecurityInterceptor", "QcsDnsMonitorInterceptor",
                "QcsInterceptor", "RiskInterceptor"}) {
            assertTrue(name + " in " + names, names.contains(name));
        }
        UserManagerImpl.getInstance().login(new UserBinding("1001", "token-1001", "co-1"), true);

        assertTrue(riderService().getWorkStatus().execute().isSuccessful());

        Map<String, String> headers = lastCall("v1/driver/workStatus").headers;
        assertEquals("token-1001", headers.get("token"));
        assertEquals("4", headers.get("platform"));
        assertEquals("taxi", headers.get("appName"));
        assertEquals("co-1", headers.get("companyCode"));
        assertEquals(Build.BRAND + "-" + Build.MODEL, headers.get("phoneModel"));
        assertTrue(headers.get("User-Agent"), headers.get("User-Agent").endsWith(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The body's code becomes the NV status: 0 as 1000, an error's own code, which the converter then reads. */
    @Test
    public void theBusinessCodeIsTheStatusAndAnErrorCodeReachesTheCaller() throws Exception {
        Response<?> ok = riderService().getWorkStatus().execute();
        assertEquals(1000, ok.code());
        assertNotNull(ok.body());

        // The server refuses a session that signed in elsewhere (its kickout code).
        UserManagerImpl.getInstance().login(new UserBinding("1003", "token-1003", null), true);
        server.desk("driver/kickout", "{\"token\":\"token-1003\"}");
        try {
            riderService().getWorkStatus().execute();
            fail("an error envelope fails the call");
        } catch (ApiException e) {
            assertEquals(3000, e.code);
        }
    }

    /** A kickout code on a call that is not on the ignore list signs the driver out. */
    @Test
    public void aKickoutCodeSignsTheDriverOut() throws Exception {
        // The full start's login set-up (initLogin) gives the kickout its handler.
        Magnet.getService(ILoginModule.class).init(RuntimeEnvironment.getApplication(), new LoginModuleConfigImpl());
        UserManagerImpl.getInstance().login(new UserBinding("1002", "token-1002", null), true);
        // The sign-in is written to the preferences on a pool thread; the kickout clears it after.
        for (int i = 0; i < 100 && UserPrefs.getMtid().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The driver signs in on another device: the server ends this session.
        server.desk("driver/kickout", "{\"token\":\"token-1002\"}");
        try {
            riderService().getWorkStatus().execute();
            fail("a kickout code fails the call");
        } catch (ApiException e) {
            assertEquals(3000, e.code);
        }
        // The kickout runs on the main thread's turn and clears the preferences on a pool thread.
        for (int i = 0; i < 100 && UserManagerImpl.getInstance().getUserProfile().isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse(UserManagerImpl.getInstance().getUserProfile().isLogin());
    }

    /** A trip call sends the ongoing order's id; a call that is not a trip's sends none. */
    @Test
    public void aTripCallCarriesTheOngoingOrder() throws Exception {
        // The full start's initFingerprint hands the collector the app's hook, whose fingerprint
        // goes with the same calls once collected.
        FingerprintConfig hook = new FingerprintConfig();
        hook.init(RuntimeEnvironment.getApplication());
        FingerprintManager.getInstance().init(RuntimeEnvironment.getApplication(), hook);
        OrderManager.getInstance().createOrder("order-7", OrderStatus.PIKING, null, OrderType.TYPE_ON_GOING);

        NetworkServiceSingleton.getInstance().create(IGOrderAPI.class)
                .arriveDestination("order-7", 116.4, 39.9, "driver", "[]")
                // The server holds no order-7 and refuses the arrival; the call went out all the same.
                .onErrorReturn(refused -> null).toBlocking().first();
        assertEquals("order-7", lastCall("v1/travel/arriveDestination").headers.get("orderId"));

        riderService().getWorkStatus().execute();
        assertNull(lastCall("v1/driver/workStatus").headers.get("orderId"));
    }

    /** With Horn's AOP switch on, calls carry the AOP headers of the app's AOP settings. */
    @Test
    public void theAopSwitchAddsTheAopHeaders() throws Exception {
        // The full start's AOP set-up (initYodaAndAop) and its config (ConfigInitiator), before the
        // client is made.
        Application app = RuntimeEnvironment.getApplication();
        AopHolder.getInstance().init(app, 75);
        AopHolder.getInstance().setBizListener(new AopConfig());
        AopHolder.getInstance().setAopListener(new AopActionHandler());
        AopHolder.getInstance().setBizType("taxi");
        ConfigInitiator.init(app);
        NetworkServiceSingleton.getInstance().clearCache();
        riderService().getWorkStatus().execute();
        assertNull(lastCall("v1/driver/workStatus").headers.get("aopVersion"));

        Horn.update(HORN, "{\"aopOpen\":true}");
        // The config reaches its observers on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        riderService().getWorkStatus().execute();

        assertEquals("1.0", lastCall("v1/driver/workStatus").headers.get("aopVersion"));
    }

    /** Each call reports its host's addresses to the monitor under the app's id. */
    @Test
    public void eachCallReportsItsHostsAddresses() throws Exception {
        riderService().getWorkStatus().execute();

        List<Map<String, Object>> sent = com.dianping.monitor.impl.a.sent();
        Map<String, Object> last = sent.get(sent.size() - 1);
        assertEquals("127.0.0.1", last.get("host"));
        assertEquals(75, last.get("appId"));
        assertTrue(String.valueOf(last.get("addresses")), ((List<?>) last.get("addresses")).contains("127.0.0.1"));
    }

    /** Paths on Horn's list (by default the frequent polls) are kept out of the network log. */
    @Test
    public void listedPathsStayOutOfTheNetworkLog() {
        // The full start's config (ConfigInitiator) takes Horn's answer.
        ConfigInitiator.init(RuntimeEnvironment.getApplication());
        Horn.update(HORN, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The interceptor finds the path after the ".com" of the app's hosts; the stand-in serves
        // as the HTTP proxy, so a call to such a host reaches it with no name looked up.
        String host = "http://api.driver.com/r/api/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.hostUrl()).getPort()));
        try {
            for (String path : new String[] {"v2/driver/getWorkStatus", "v1/driver/workStatus"}) {
                NetworkResponse response = NetworkServiceProvider.getInstance().getNetworkService()
                        .execSync(new Request.Builder().url(host + path).method("GET").build());
                assertEquals(1000, response.statusCode());
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        List<String> log = d.lines();
        assertFalse(log.stream().anyMatch(line -> line.contains(host + "v2/driver/getWorkStatus")));
        assertTrue(log.stream().anyMatch(line -> line.contains(host + "v1/driver/workStatus")));
    }
}
