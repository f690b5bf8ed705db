/*
 * Drives the app's Flutter plugin through the Dart executor of the route engine. Each test
 * dispatches a MethodCall on one of the meishi channels, then pumps the main looper until an
 * Answer records the result or until the plugin sends a named call back to Dart. Before each test,
 * three process-wide singletons are cleared by reflection so that they are rebuilt with this
 * test's application; the engine is then initialized and its messenger kept. Teardown destroys the
 * engine, empties the static uuid and stops any server the test started.
 */
package qcs.r.meishi.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import qcs.meishi.flutter.plugins.download.FlutterDownloadManager;
import qcs.r.meishi.flutter.plugins.connect.ConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The meishi plugin as the app's Flutter engine registers it: Dart's calls on its four channels
 * (toolkit, request, download, connect) are answered, or reported back on the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MeishiFlutterPluginTest {

    /**
     * This is the application of the running test; the files folder, wifi manager and started
     * activities that the asserts check all belong to it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in startEngine from the engine that was just initialized, so each test dispatches to its
     * own engine and reads the calls that engine sent.
     */
    private BinaryMessenger messenger;
    /**
     * Stays null unless a test starts a server, and tearDown stops it only in that case.
     */
    private StandInServer server;

    @Before
    public void startEngine() throws Exception {
        // The wifi manager is a process singleton that keeps the application it was first built
        // with (the request channel builds it too); each test here has an application of its own.
        Field manager = ConnectManager.class.getDeclaredField("INSTANCE");
        manager.setAccessible(true);
        manager.set(null, null);
        // So is the download manager, which keeps the files folder of the application it was built with.
        Field downloads = FlutterDownloadManager.class.getDeclaredField("instance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        // The engine manager keeps the first set-up's settings and engine, whose application may be
        // an earlier test's (the full start's): set it up with this test's.
        RouteEngineManager.getInstance().destroyEngine();
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Resetting the flag after destroyEngine lets initialize run again with this test's
        // RouteConfig instead of returning with the earlier settings.
        initialized.setBoolean(null, false);
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        // The messenger must be read after initialize, because the engine held before it was
        // destroyed above.
        messenger = RouteEngineManager.getInstance().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        // UuidProvider.uuid is static, so the value set by the uuid test is emptied before later
        // tests run.
        UuidProvider.uuid = "";
        RouteEngineManager.getInstance().destroyEngine();
        if (server != null) {
            server.stop();
        }
    }

    /** Records the answer the Dart side would get. */
    static class Answer implements MethodChannel.Result {
        /**
         * kind stays null until one of the three callbacks runs, and waitFor polls for exactly
         * that. Only success stores a value, and the error details are dropped.
         */
        String kind;
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    /**
     * Makes up to 200 rounds of idling the main looper and sleeping 20 ms, about four seconds in
     * all. On timeout it returns without a sign, so the asserts that follow fail on a null kind.
     */
    private void waitFor(Answer answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer.kind == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Polls the same way as waitFor, but looks through the calls the plugin sent back to Dart,
     * using an array copy of the list, for the first one with the given method name. It throws
     * AssertionError if none appears within 200 rounds.
     */
    private BinaryMessenger.Sent waitForSent(String method) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<BinaryMessenger.Sent> sent = messenger.sentCalls();
            for (BinaryMessenger.Sent call : sent.toArray(new BinaryMessenger.Sent[0])) {
                if (call.call.method.equals(method)) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not sent: " + method);
    }

    @Test
    public void getUuidOnToolkitChannelAnswersTheDeviceUuid() throws Exception {
        UuidProvider.uuid = "uuid-7";
        Answer answer = new Answer();
        // The test also requires dispatch itself to return true for the toolkit channel.
        assertTrue(messenger.dispatch("meishi_toolkit_channel", new MethodCall("getUUID", null), answer));
        waitFor(answer);
        assertEquals("success", answer.kind);
        assertEquals("uuid-7", answer.value);
    }

    @Test
    public void requestIsSentToTheServerAndItsDataAnswered() throws Exception {
        // The request path is the server's URL plus web/echo. The asserts read the echoed method
        // and query from the data entry of the answer map, so the params of a GET are expected to
        // arrive as query parameters.
        server = StandInServer.withAllRoutes().start();
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", "d-1");
        Map<String, Object> args = new HashMap<>();
        args.put("method", "GET");
        args.put("path", server.apiUrl() + "web/echo");
        args.put("params", params);
        Answer answer = new Answer();
        messenger.dispatch("meishi_request_channel", new MethodCall("request", args), answer);
        waitFor(answer);

        assertEquals("success", answer.kind);
        Map data = (Map) ((Map) answer.value).get("data");
        assertEquals("GET", data.get("method"));
        assertEquals("d-1", ((Map) data.get("query")).get("deviceId"));
    }

    @Test
    public void downloadSavesTheFileUnderItsNameAndTellsDart() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Map<String, Object> args = new HashMap<>();
        args.put("url", server.apiUrl() + "web/echo");
        args.put("name", "echo.json");
        args.put("path", "/meishi");
        // The answer to dispatch is not read. Success shows up as an onDownloadSuccess call sent
        // back on the same channel, and its path must resolve to meishi/echo.json under the files
        // folder, so the path /meishi is taken relative to that folder.
        messenger.dispatch("meishi_download_channel", new MethodCall("download", args), new Answer());

        BinaryMessenger.Sent done = waitForSent("onDownloadSuccess");
        assertEquals("meishi_download_channel", done.channel);
        assertEquals("echo.json", done.call.<String>argument("name"));
        File file = new File(done.call.<String>argument("path"));
        assertEquals(new File(context.getFilesDir(), "meishi/echo.json"), file);
        assertTrue(file.length() > 0);
    }

    @Test
    public void connectToTheNetworkThePhoneIsOnReportsConnected() throws Exception {
        // The connection info is set on the shadow of the wifi manager before any call, so
        // hasConnect compares the name meishi-ap with the SSID given here.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("meishi-ap");
        shadowOf(info).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(info);

        Map<String, Object> args = new HashMap<>();
        args.put("name", "meishi-ap");
        Answer has = new Answer();
        messenger.dispatch("meishi_connect_channel", new MethodCall("hasConnect", args), has);
        waitFor(has);
        assertEquals(Boolean.TRUE, has.value);

        args.put("password", "secret");
        // The answer to connect is not read either; the test expects status 2 in the
        // onConnectStatusChanged call sent back for the same network name.
        messenger.dispatch("meishi_connect_channel", new MethodCall("connect", args), new Answer());
        BinaryMessenger.Sent changed = waitForSent("onConnectStatusChanged");
        assertEquals("meishi-ap", changed.call.<String>argument("wifiName"));
        assertEquals(Integer.valueOf(2), changed.call.<Integer>argument("status"));
    }

    @Test
    public void theConnectChannelReadsAndChangesTheSavedNetwork() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The saved configuration's SSID is in quotes, as WifiManager stores it, while the
        // connection info carries it without quotes; the network id returned by addNetwork ties
        // the two together.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"meishi-ap\"";
        int id = wifi.addNetwork(saved);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("meishi-ap");
        shadowOf(info).setNetworkId(id);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.43.7"));
        shadowOf(wifi).setConnectionInfo(info);
        Map<String, Object> args = new HashMap<>();
        args.put("name", "meishi-ap");

        Answer status = new Answer();
        // Both calls are dispatched before either is awaited. getConnectStatus answers with the
        // network id, and getIp answers with the address set on the connection info, written as a
        // dotted string.
        messenger.dispatch("meishi_connect_channel", new MethodCall("getConnectStatus", args), status);
        Answer ip = new Answer();
        messenger.dispatch("meishi_connect_channel", new MethodCall("getIp", args), ip);
        waitFor(status);
        waitFor(ip);
        assertEquals(id, status.value);
        assertEquals("192.168.43.7", ip.value);

        // "disconnect" gives the saved network the priority sent as its timeout; then
        // "checkActiveNetwork" forgets it; "connectGoSettingWifi" opens the Wi-Fi settings.
        args.put("timeout", 7);
        messenger.dispatch("meishi_connect_channel", new MethodCall("disconnect", args), new Answer());
        // Polls for up to 100 rounds of 20 ms until disconnect has written the timeout value 7
        // into the saved network's priority.
        for (int i = 0; i < 100 && wifi.getConfiguredNetworks().get(0).priority != 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(7, wifi.getConfiguredNetworks().get(0).priority);
        messenger.dispatch("meishi_connect_channel", new MethodCall("checkActiveNetwork", args), new Answer());
        // checkActiveNetwork is expected to remove the saved network, so this loop waits for the
        // list of configured networks to empty.
        for (int i = 0; i < 100 && !wifi.getConfiguredNetworks().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        messenger.dispatch("meishi_connect_channel", new MethodCall("connectGoSettingWifi", args), new Answer());
        Intent settings = null;
        // Polls for the next activity started by the application. If none is found after 100
        // rounds, settings stays null and the getAction call below fails.
        for (int i = 0; i < 100 && settings == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }

    @Test
    public void aDownloadStillReportingWhenTheEngineGoesAwayDoesNotCrash() throws Exception {
        server = StandInServer.withAllRoutes().start();
        Map<String, Object> args = new HashMap<>();
        args.put("url", server.apiUrl() + "web/echo");
        args.put("name", "late.json");
        args.put("path", "/meishi");
        messenger.dispatch("meishi_download_channel", new MethodCall("download", args), new Answer());
        // The download ends on its worker; its reports wait for the main thread.
        File file = new File(context.getFilesDir(), "meishi/late.json");
        // This loop only sleeps and never idles the main looper, so the worker can finish the file
        // while the reports it posted stay queued.
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(file.exists());

        // The Flutter engine is destroyed before the main thread runs the reports.
        RouteEngineManager.getInstance().destroyEngine();
        // This idle runs the queued reports after the engine is gone. The test passes only if they
        // throw nothing and none of them shows up as a call sent on the download channel.
        shadowOf(Looper.getMainLooper()).idle();
        for (BinaryMessenger.Sent call : messenger.sentCalls()) {
            assertFalse(call.channel.equals("meishi_download_channel"));
        }
    }

    @Test
    public void requestWhoseAnswerIsNoJsonIsAnsweredWithAnError() throws Exception {
        server = StandInServer.withAllRoutes().start();
        // desk is given a route name and a JSON description of a file named task.zip, and its
        // result is read as the URL to request. The answer must still be a success, with an error
        // key in its map.
        String url = server.desk("autotest/file",
                "{\"name\":\"task.zip\",\"files\":{\"config.json\":\"{}\"}}").getAsString();
        Map<String, Object> args = new HashMap<>();
        args.put("method", "GET");
        args.put("path", url);
        Answer answer = new Answer();
        messenger.dispatch("meishi_request_channel", new MethodCall("request", args), answer);
        waitFor(answer);

        assertEquals("success", answer.kind);
        assertTrue(((Map) answer.value).containsKey("error"));
    }
}
