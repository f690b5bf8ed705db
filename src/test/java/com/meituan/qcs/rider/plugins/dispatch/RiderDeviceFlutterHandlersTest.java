package com.meituan.qcs.rider.plugins.dispatch;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.rider.module.base.NetErrorActivity;
import com.meituan.qcs.rider.module.push.TtsPushHandlerTest;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Flutter calls about the device, each sent to "QcsrService" once the bridge is attached to the
 * engine (which registers the handlers): speech, the ultrasonic receiver, locations pushed back to
 * Dart, location and permission checks, speed meters and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderDeviceFlutterHandlersTest {
    /**
     * Set only by the test that runs the full start-up; it stays null otherwise, so tearDown stops
     * it only when present.
     */
    private StandInServer standIn;

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);
    /**
     * Keeps the messages sent towards Dart, which the location test scans for its update.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private FlutterPlugin.FlutterPluginBinding binding;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The app's engine, which an earlier test may have left, holds the bridge too: it goes first.
        RouteEngineManager.getInstance().destroyEngine();
        binding = new FlutterPlugin.FlutterPluginBinding(app, messenger, null, null);
        new FlutterPluginBridge().onAttachedToEngine(binding);
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // A different bridge object detaches than the one that attached in setUp; the shared
        // binding is what ties the two together.
        new FlutterPluginBridge().onDetachedFromEngine(binding);
    }

    /**
     * Returns whatever the handler answered for the method, through DartAnswers.
     */
    private Object call(String method, Map<String, Object> params) {
        return callback.call(method, params);
    }

    @Test
    public void playTtsSpeaksTheTextAndAnswersWhenItIsDone() {
        QcsSoundsPlayerHandler.getInstance().init(app, 100, TtsPushHandlerTest.provider());
        // spoken is static, so it is cleared to drop text spoken by earlier tests before the one
        // entry is expected.
        TtsPushHandlerTest.SpeakingPlayer.spoken.clear();

        // playTTS answers 0, and the text must reach the speaking player as the only spoken entry.
        assertEquals(0, call("playTTS", args("text", "乘客已上车", "busId", "order", "priority", "3-5-1")));

        assertEquals(Arrays.<Object>asList("乘客已上车"), TtsPushHandlerTest.SpeakingPlayer.spoken);
        // Once the text has been spoken there is no current priority, so the call answers null.
        assertNull(call("getCurrentTTSPriority", args()));
    }

    @Test
    public void recordingVoiceIdAnswersTheVoiceEnginesId() {
        // The answer is a map whose voiceId equals the voice manager's current result.
        Map<?, ?> voice = (Map<?, ?>) call("getRecordingVoiceId", args());
        assertTrue(voice.containsKey("voiceId"));
        assertEquals(XVoiceManager.getInstance().getResult(), voice.get("voiceId"));
    }

    @Test
    public void requestedLocationsArePushedToDartUntilCancelled() throws Exception {
        // The full start-up (after the agreement) starts the location client.
        standIn = StartLauncher.startStandIn();
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        // requestLocation answers with a listener id string, which is later used to match the
        // pushed update and to cancel it.
        String listenerId = (String) call("requestLocation", args());
        QcsLocationClient client = LocationService.getLocationClient(app);
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());

        // The fix is fed straight into the app's location client; idling the main looper then runs
        // any posted work, so the push to Dart has been sent before the messages are read.
        client.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> update = null;
        // If several locationUpdate messages went out, the last one is the one checked.
        for (BinaryMessenger.Sent sent : messenger.sentCalls()) {
            if ("locationUpdate".equals(sent.call.method)) {
                update = (Map<?, ?>) sent.call.arguments;
            }
        }
        // If no locationUpdate was sent, update is still null and this line throws a
        // NullPointerException instead of failing an assertion.
        assertEquals(listenerId, update.get("listenerId"));
        // cancelLocation answers with the same listener id it was given.
        assertEquals(listenerId, call("cancelLocation", args("listenerId", listenerId)));
        // Clears the location client made by the start-up, through the helper in
        // TrackUpLoadManagerTest.
        TrackUpLoadManagerTest.dropLocationClient();
    }

    @Test
    public void nativeAuthorizationAnswersTheGpsSwitchAndTheLocationGrant() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // "AUTH.systemlocation" follows the GPS provider switch: true while the provider is
        // enabled, false once it is disabled.
        assertEquals(true, call("nativeAuthorization", args("AUTH", "AUTH.systemlocation")));
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(false, call("nativeAuthorization", args("AUTH", "AUTH.systemlocation")));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // "AUTH.applocation" follows the fine-location grant instead.
        assertEquals(true, call("nativeAuthorization", args("AUTH", "AUTH.applocation")));
    }

    @Test
    public void nativeAuthorizationWithoutThePrefixAnswersFalse() {
        // Without the "AUTH." prefix the value matches neither check, and the answer is false.
        assertEquals(false, call("nativeAuthorization", args("AUTH", "systemlocation")));
    }

    @Test
    public void playAudioWithAnUnknownIdStillAnswers() {
        // An audio id with no sound behind it still gets an answer, which is null.
        assertNull(call("playAudio", args("audioId", "audio099")));
    }

    @Test
    public void permissionAccessReadsTheGrants() {
        Robolectric.buildActivity(NetErrorActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);

        // readonly true asks only for each grant's status; the answer lists one map per name, in
        // request order, with 1 for granted and 0 for denied, so a granted camera gives 1 and a
        // denied phone gives 0.
        List<?> statuses = (List<?>) call("permissionAccess", args("readonly", true,
                "permissions", new ArrayList<>(Arrays.asList("Permission.camera", "Permission.phone"))));

        assertEquals(Arrays.asList(args("Permission.camera", 1), args("Permission.phone", 0)), statuses);
    }

    @Test
    public void speedMeterTimesItsStepsAndReports() {
        // The same task map, id "home-load" and step "drawn", goes to all three calls; the id ties
        // them to one SpeedMeterService task.
        Map<String, Object> task = args("meterTaskId", "home-load", "stepName", "drawn");
        assertEquals(true, call("createMeterTask", args("speedMeterTask", task)));
        assertEquals(true, call("recordStep", args("speedMeterTask", task)));
        com.meituan.metrics.speedmeter.SpeedMeterTask meter = SpeedMeterService.getTask("home-load");
        assertTrue(meter.getSteps().containsKey("drawn"));

        assertEquals(true, call("report", args("speedMeterTask", task)));

        assertTrue(meter.isReported());
        // After report the task is marked reported and removed from SpeedMeterService, so getTask
        // answers null; the local reference is what lets the reported flag still be checked.
        assertNull(SpeedMeterService.getTask("home-load"));
    }

    @Test
    public void shadowExitAppEndsTheProcess() {
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager allows every permission but turns
        // exit into a SecurityException that carries the status, caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            // The exception thrown by the exit propagates out of callService, so no answer comes
            // back through the helper.
            PluginManager.getInstance().callService("shadowExitApp", args(), callback);
        } catch (SecurityException stopped) {
            exit = stopped.getMessage();
        } finally {
            // The previous manager is put back whatever happens, so later tests run without the
            // exit trap.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // A killed record for this pid, together with the exit exception, shows the process was
        // killed before exit was called; clearing the record keeps it away from other tests.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }
}
