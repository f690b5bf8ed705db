/*
 * Builds the app's Flutter engine through RouteEngineManager, takes the platform-view factory
 * registered as "qcs.r.android/video_view", creates views with it, and then dispatches method
 * calls on the engine's Dart executor as Dart would, recording each answer. It checks that one
 * player moves between containers until "releaseVideoPlayer", after which a new one is made. The
 * After hook undoes the manager's process-wide state so later tests can initialize it again.
 */
package com.meituan.qcs.r.video_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.r.video_player.VideoPlayerView;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The video player as the app's Flutter engine registers it: Dart creates the view
 * ("qcs.r.android/video_view"), and the plugin's channel answers its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {

    @After
    public void destroyEngine() throws Exception {
        RouteEngineManager manager = RouteEngineManager.getInstance();
        // After the engine is destroyed, reflection clears what remains: the lifecycle callbacks
        // on the application and the static initialized flag (setBoolean(null, ...) works only on
        // a static field).
        manager.destroyEngine();
        // The engine manager lives for the process: later tests set it up with their own settings.
        Field callbacks = RouteEngineManager.class.getDeclaredField("lifecycleCallbacks");
        callbacks.setAccessible(true);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(
                (Application.ActivityLifecycleCallbacks) callbacks.get(manager));
        Field initialized = RouteEngineManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void dartCreatesThePlayerAndTheChannelAnswers() {
        // This activity only serves as the context for factory.create; it is never attached to the
        // engine.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        FlutterEngine engine = RouteEngineManager.getInstance().getFlutterEngine();
        BinaryMessenger messenger = engine.getDartExecutor();
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry()
                .getFactory("qcs.r.android/video_view");
        Map<String, Object> params = new HashMap<>();
        params.put("videoPath", "file:///sdcard/guide.mp4");

        // Views get ids 1, 2 and 3; the changeVideo call below reaches view 2 on
        // "qcs_r_video_view_2".
        ViewGroup first = (ViewGroup) factory.create(activity, 1, params).getView();
        View player = first.getChildAt(0);
        // The second view gets empty params and still takes over the first view's player.
        ViewGroup second = (ViewGroup) factory.create(activity, 2, new HashMap<>()).getView();

        assertTrue(player instanceof VideoPlayerView);
        // A later create moves the same player into its own container until it is released.
        assertSame(player, second.getChildAt(0));
        assertEquals(0, first.getChildCount());
        // A one-slot array lets the anonymous Result write into a local; each call overwrites it,
        // so every assert reads only the latest answer.
        String[] answer = new String[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = "success " + value;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        };
        // No activity attached to the engine: turning the screen answers error "1".
        messenger.dispatch("qcs_r_video_plugin", new MethodCall("changeOrientation", true), result);
        // Runs what the handler posted to the main looper before the answer is read.
        ShadowLooper.idleMainLooper();
        assertEquals("error 1", answer[0]);
        messenger.dispatch("qcs_r_video_plugin", new MethodCall("zoom", null), result);
        ShadowLooper.idleMainLooper();
        assertEquals("notImplemented", answer[0]);

        // The view's own channel changes its video.
        Map<String, Object> change = new HashMap<>();
        change.put("autoPlay", false);
        change.put("videoPath", "file:///sdcard/second.mp4");
        messenger.dispatch("qcs_r_video_view_2", new MethodCall("changeVideo", change), result);
        ShadowLooper.idleMainLooper();
        // The success answer echoes the new videoPath.
        assertEquals("success file:///sdcard/second.mp4", answer[0]);
        // Once released, the next view gets a new player.
        messenger.dispatch("qcs_r_video_plugin", new MethodCall("releaseVideoPlayer", null), result);
        ShadowLooper.idleMainLooper();
        // After the release, a view with the first params gets a player that is not the original
        // one.
        ViewGroup third = (ViewGroup) factory.create(activity, 3, params).getView();
        assertTrue(third.getChildAt(0) instanceof VideoPlayerView);
        assertNotSame(player, third.getChildAt(0));
    }
}
