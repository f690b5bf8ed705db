/*
 * Checks three handlers by registering each one and then sending its method name through
 * PluginManager.callService with a plain map, as the bridge would, and inspecting two things: the
 * answer recorded by Reply and the handler's side effect. Those effects are a started settings
 * activity, one more log in BabelReporter's list, and RemoteConfigFetcher's config. setUp hands
 * the Robolectric application to AppContext and Magnet before every test. Each test registers only
 * the handler it calls, and registration has to come before callService.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;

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
 * Flutter calls as the bridge hands them to PluginManager, each reaching its registered handler:
 * the background-start settings page, a page's frame rate and a config pushed from Flutter.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsFlutterHandlersTest {

    /**
     * Records a handler's answers: the one-argument a keeps the value, the three-argument a keeps
     * only its code string, and the empty a keeps nothing, so the size of values counts the
     * answers that carried something.
     */
    private static class Reply implements e<Object> {
        final List<Object> values = new ArrayList<>();

        @Override
        public void a(Object value) {
            values.add(value);
        }

        @Override
        public void a(String code, String message, Object details) {
            values.add(code);
        }

        @Override
        public void a() {
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Magnet.init is given a callback that ignores its argument.
        Magnet.init(app, error -> { });
    }

    @Test
    public void backgroundWakeUpOpensTheAppSettingsPage() {
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        // Without this entry the shadowed package manager has no activity for the app-details
        // intent, so the handler would find nothing to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settings);
        AppSettingsHandler.register();
        Reply reply = new Reply();

        // The params map is empty, so the package in the started intent has to come from the app
        // itself, as the assertions below expect.
        PluginManager.getInstance().callService("openBackGroundWakeUpSettingPage", new HashMap<>(), reply);

        assertEquals(1, reply.values.size());
        assertEquals(Boolean.TRUE, reply.values.get(0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // Uri.fromParts("package", name, null) prints as "package:" followed by the name, so this
        // confirms the page was opened for this app.
        assertEquals("package:" + app.getPackageName(), started.getData().toString());
    }

    @Test
    public void pageFpsIsReportedToBabel() {
        PageFpsService.register();
        Map<String, Object> fps = new HashMap<>();
        fps.put("page", "homepage");
        fps.put("fps", 57.5);
        // The log list may already hold entries from earlier reports, so it is counted first and
        // the check is then for exactly one more.
        int before = BabelReporter.logs().size();
        Reply reply = new Reply();

        PluginManager.getInstance().callService("pageFps", fps, reply);

        assertEquals(Boolean.TRUE, reply.values.get(0));
        List<Log> logs = BabelReporter.logs();
        assertEquals(before + 1, logs.size());
        // The newest log is the last entry in the list.
        Log log = logs.get(logs.size() - 1);
        assertEquals("mobile.flutter.pageFps", log.tag);
        assertEquals("met_metrics_mobile", log.reportChannel);
        // A delta of 0.0 demands the exact double 57.5 that was sent, and the "page" value must
        // arrive under the key "pageName".
        assertEquals(57.5, log.value, 0.0);
        assertEquals("homepage", log.optional.get("pageName"));
    }

    @Test
    public void appConfigFromFlutterBecomesTheDriverConfig() {
        ConfigModuleHandler.register();
        Map<String, Object> config = new HashMap<>();
        config.put("servicePhone", "4001234567");
        Reply reply = new Reply();

        PluginManager.getInstance().callService("appConfigUpdate", config, reply);

        assertEquals(1, reply.values.size());
        // The fetcher singleton read here must be the one the handler wrote into, or the field
        // sent from Flutter would not show.
        assertEquals("4001234567", RemoteConfigFetcher.getInstance().getConfig().servicePhone);
    }
}
