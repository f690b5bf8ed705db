/*
 * Robolectric tests that feed hand-built debug-server messages straight to the handlers that
 * DebugModuleRegistry returns for each method name. They check what those handlers send back
 * through a recording ResultSender. send gives every message id 7, so most recorded lines start
 * with 7 and the task. Answers may come from other threads, so awaitSent idles the main looper and
 * polls. tearDown stops any loopback server and wipes the bundle directory, so hotloaded files do
 * not carry over between tests.
 */
package com.sankuai.waimai.alita.assistant.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.assistant.debugger.debugger.AlitaDebugger;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugHandler;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugModuleRegistry;
import com.sankuai.waimai.alita.assistant.debugger.modules.HotloadBundleModule;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.core.config.AlitaBizConfigManager;
import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerManager;
import com.sankuai.waimai.alita.core.feature.BaseFeature;
import com.sankuai.waimai.alita.core.feature.FeatureManager;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;
import com.sankuai.waimai.alita.core.jsexecutor.NativeModuleManager;
import com.sankuai.waimai.alita.core.jsexecutor.modules.BaseJsModule;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsCallback;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsExecutorSwitch;
import com.sankuai.waimai.alita.core.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The debug server's messages, handed to the handlers that the debugger registers, and their
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AlitaDebuggerHandlersTest {
    private Application app;
    /**
     * Answers can be appended from worker threads while the test thread reads them, hence a
     * copy-on-write list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * Each sender call is recorded as its arguments joined by '|'. The result comes last for the
     * two debug-result forms, and the callback ID comes last for the native-result form.
     */
    private final DebugHandler.ResultSender sender = new DebugHandler.ResultSender() {
        @Override
        public void sendDebugResult(int contextId, String taskKey, String methodName, JSONObject result) {
            sent.add(contextId + "|" + taskKey + "|" + methodName + "|" + result);
        }

        @Override
        public void sendDebugResult(int contextId, String taskKey, String methodName, String result) {
            sent.add(contextId + "|" + taskKey + "|" + methodName + "|" + result);
        }

        @Override
        public void sendNativeResultBackToJS(int contextId, String taskKey, String callbackType, String module, String methodName, String result, String callback) {
            sent.add(contextId + "|" + taskKey + "|" + callbackType + "|" + module + "|" + methodName + "|" + result + "|" + callback);
        }
    };
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        AlitaDebugger.getInstance();
    }

    @After
    public void tearDown() {
        // server is set only by tests that call serve, so it may be null here.
        if (server != null) {
            server.stop(0);
        }
        FileUtils.deleteRecursively(new File(AlitaBundleManager.getInstance().getBundleDir(app)));
    }

    /**
     * Builds the raw message from id 7, the task and the method, adding args only when given. It
     * hands both the parsed AlitaDebugMessage and the raw JSON to the handler registered under the
     * method name.
     */
    private JSONObject send(String method, String task, JSONObject args) throws Exception {
        JSONObject raw = new JSONObject().put("id", 7).put("task", task).put("method", method);
        if (args != null) {
            raw.put("args", args);
        }
        DebugHandler handler = DebugModuleRegistry.getInstance().getModule(method);
        // An unregistered method fails the test here, with the method name as the failure message.
        assertNotNull(method, handler);
        handler.handle(AlitaDebugMessage.fromJson(raw), raw, sender);
        return raw;
    }

    private String awaitSent() throws InterruptedException {
        // Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // until a first answer is recorded; only that first line is returned.
        for (int i = 0; i < 500 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no answer", sent.isEmpty());
        return sent.get(0);
    }

    private static JSONObject answer(String line) throws Exception {
        // The JSON answer starts at the first '{', since the prefix fields carry no braces; a line
        // without one makes substring throw.
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    @Test
    public void theEnvironmentSwitchedByTheServerIsWhatTheEnvSyncAnswers() throws Exception {
        // The switch is sent first, then the sync. The first recorded line is expected to be the
        // sync answer, sent as a callback that echoes the three switched flags and adds the SDK
        // version.
        send("switchAlitaEnv", "Debug", new JSONObject().put("resEnvType", true).put("ddEnvType", false).put("configEnvType", true));
        send("syncAlitaEnv", "Debug", null);

        String line = awaitSent();
        assertTrue(line, line.startsWith("7|Debug|callback|"));
        JSONObject env = answer(line);
        assertTrue(env.getBoolean("resEnvType"));
        assertFalse(env.getBoolean("ddEnvType"));
        assertTrue(env.getBoolean("configEnvType"));
        assertTrue(env.has("sdkVersion"));
    }

    /** Serves a zip with one entry at /<name>.zip on loopback; its URL. */
    private String serve(String name, String entry, String text) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry(entry));
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        final byte[] body = zip.toByteArray();
        // Each call replaces server with a new one on a free localhost port, which serves the zip
        // only at /name.zip.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/" + name + ".zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/" + name + ".zip";
    }

    @Test
    public void aHotloadedBundleIsDownloadedLoadedAndRunsForItsBusiness() throws Exception {
        String url = serve("scene", "main.js", "function main() { return 'ok'; }");

        // The hotload names the bundle ID, its download URL, its version and the business it runs
        // for; the task key becomes the answer's second field.
        send("hotloadBundle", "scene", new JSONObject().put("bundleID", "scene").put("bundleURL", url)
                .put("bundleVersion", "1").put("bizName", "safety"));

        assertEquals("7|scene|hotloadBundle|{\"success\":true}", awaitSent());
        // The downloaded main.js is expected under js/<bundleID>/ in the bundle directory, with
        // the bundle running for business safety.
        File script = new File(AlitaBundleManager.getInstance().getBundleDir(app), "js/scene/main.js");
        assertTrue(script.isFile());
        assertTrue(AutoRunnerManager.getInstance().isRunning("safety", "scene"));
        HotloadBundleModule hotload = (HotloadBundleModule) DebugModuleRegistry.getInstance().getModule("hotloadBundle");
        assertEquals("scene", hotload.getRequests().get(0).bundleName);

        // Clearing the recorded lines makes awaitSent wait for the removal answer instead of
        // returning the hotload one.
        sent.clear();
        send("removeAllBundles", "Debug", null);
        assertEquals("7|Debug|removeAllBundles|removed:true", awaitSent());
        assertFalse(script.exists());
    }

    @Test
    public void aHotloadedBundleWithoutAScriptIsReportedAsNotLoaded() throws Exception {
        // The zip holds only a text file and no main.js, so the hotload is expected to answer
        // success false and start nothing.
        String url = serve("empty", "readme.txt", "no script");
        send("hotloadBundle", "scene", new JSONObject().put("bundleID", "empty").put("bundleURL", url).put("bizName", "safety"));
        assertEquals("7|scene|hotloadBundle|{\"success\":false}", awaitSent());
        assertFalse(AutoRunnerManager.getInstance().isRunning("safety", "empty"));
    }

    @Test
    public void aNativeMethodCalledByTheServerAnswersThroughItsCallback() throws Exception {
        // Registers a tools module whose echo handler answers through sendCallback with code 0,
        // the message success, and the raw arguments as payload.
        NativeModuleManager.getInstance().registerModule(new BaseJsModule() {
            {
                registerHandler("echo", new JsExecutorSwitch() {
                    @Override
                    public void process(String taskKey, String args, String callbackId, JsCallback callback) {
                        sendCallback(taskKey, callback, callbackId, 0, "success", args);
                    }

                    @Override
                    public String getMethodName() {
                        return "echo";
                    }
                });
            }

            @Override
            public String getModuleName() {
                return "tools";
            }
        });

        send("invokeNativeModule", "scene", new JSONObject().put("module", "tools").put("method", "echo")
                .put("argsJSONStr", "{\"a\":1}").put("callBackID", "cb1"));

        String line = awaitSent();
        // The native result comes back through sendNativeResultBackToJS, here with context id 0,
        // callback type callbackAlita and the callback ID cb1 last.
        assertTrue(line, line.startsWith("0|scene|callbackAlita|tools|echo|"));
        assertTrue(line, line.endsWith("|cb1"));
        // Field 5 of the '|'-split line is the result, whose data should be the echoed arguments;
        // this split works only while no earlier field contains '|'.
        assertEquals("{\"a\":1}", new JSONObject(line.split("\\|")[5]).getString("data"));
        assertTrue(JsExecutorSwitch.isEnabled());
    }

    @Test
    public void theServerReadsFeaturesServiceConfigsAndCommonParams() throws Exception {
        FeatureRepo user = new FeatureRepo("user");
        user.putFeature("age", 30);
        user.putFeature("city", "bj");
        BaseFeature feature = new BaseFeature("safety");
        feature.addRepo(user);
        FeatureManager.getInstance().registerFeature(feature);
        AlitaBizConfigManager.putConfig("scene_config", "{\"threshold\":3}");

        JSONObject featureArgs = new JSONObject();
        // The feature path is a plain string arg rather than an object, so this message is built
        // by hand instead of through send.
        JSONObject raw = new JSONObject().put("id", 7).put("task", "Debug").put("method", "syncAlitaFeature").put("args", "safety.user.age");
        DebugModuleRegistry.getInstance().getModule("syncAlitaFeature").handle(AlitaDebugMessage.fromJson(raw), raw, sender);
        // Only the requested path appears in the answer, nested level by level: business, then
        // repo, then key.
        assertEquals("{\"safety\":{\"user\":{\"age\":30}}}", answer(sent.get(0)).toString());

        // raw is reused with a new method and a config key as args.
        raw.put("method", "syncServiceConfig").put("args", "scene_config");
        DebugModuleRegistry.getInstance().getModule("syncServiceConfig").handle(AlitaDebugMessage.fromJson(raw), raw, sender);
        // Lines are read by index without waiting, so these handlers are expected to answer before
        // handle returns: index 1 for the config, 2 for common params, 3 for the unknown business.
        assertEquals(3, answer(sent.get(1)).getJSONObject("serviceConfig").getInt("threshold"));

        send("syncJSTaskCommonParams", "Debug", featureArgs);
        JSONObject common = answer(sent.get(2));
        assertTrue(common.getString("session_id").length() > 0);
        assertTrue(common.has("alita_sdk_version"));

        // A path whose business, other, was never registered is expected to answer with the plain
        // text biz not exist.
        raw.put("args", "other.user");
        DebugModuleRegistry.getInstance().getModule("syncAlitaFeature").handle(AlitaDebugMessage.fromJson(raw), raw, sender);
        assertEquals("7|Debug|callback|biz not exist", sent.get(3));
    }
}
