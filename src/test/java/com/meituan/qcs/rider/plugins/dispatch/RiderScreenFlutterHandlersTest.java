package com.meituan.qcs.rider.plugins.dispatch;

import static com.sankuai.mtflutter.DartCall.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.DartAnswers;
import com.meituan.qcs.r.plugins.DispatchRegistry;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.rider.module.base.NetErrorActivity;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Flutter calls that act on the screen, each sent to "QcsrService" as the bridge's registry
 * registers it: web pages opened over the top screen, the stack popped to the workbench, the top
 * screen's kind, a toast, a system notification and the day/night answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderScreenFlutterHandlersTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private StandInServer standIn;

    private final List<Object> answers = new ArrayList<>();
    private final DartAnswers callback = new DartAnswers(answers);
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The driver has agreed: the splash runs the full start-up, as after the agreement dialog.
        standIn = StartLauncher.startStandIn();
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        // The push start-up registers the activity tracker once a process; here each test has a
        // new application.
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // Unregistering first keeps the tracker from being registered twice on the same
        // application; registering it again makes sure this test's activities are tracked.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        PluginManager.getInstance().dispose();
        DispatchRegistry.registerAll();
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        PluginManager.getInstance().dispose();
        // Removes the tracker again, so the application is left without it for whatever runs next.
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    private Object call(String method, Map<String, Object> params) {
        return callback.call(method, params);
    }

    /**
     * Looks at the activity's started intents first and then the application's, since a handler
     * may start from either context; the result is null if neither started one.
     */
    private static Intent nextStarted(Activity top) {
        Intent started = shadowOf(top).getNextStartedActivity();
        return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void intelligentCustomerServiceOpensItsWebPageOverTheTopScreen() {
        Activity top = Robolectric.buildActivity(NetErrorActivity.class).setup().get();

        // Answers true; the started intent opens WebViewActivity with an extra_url beginning with
        // "http", and the rest of the URL is not checked.
        assertEquals(true, call("intelligentCustomerService", args("type", 1, "orderId", "o-9")));

        Intent web = nextStarted(top);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").startsWith("http"));
    }

    @Test
    public void openFeedbackWebPageOpensTheFeedbackPage() {
        Activity top = Robolectric.buildActivity(NetErrorActivity.class).setup().get();

        // Unlike the customer-service call, openFeedbackWebPage answers null.
        assertEquals(null, call("openFeedbackWebPage", args()));

        Intent web = nextStarted(top);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("extra_url").startsWith("http"));
    }

    @Test
    public void popToBottomMostContainerFinishesTheScreensAboveTheWorkbench() {
        // The workbench as the main-page router opens it.
        Intent main = ServiceLocator.getDefaultService(IMainActivityRouter.class).getMainIntent(app);
        Activity workbench = Robolectric.buildActivity(FlutterContainerWorkbenchActivity.class, main).setup().get();
        // topViewIsFlutterView is true while the workbench is on top and false once another
        // activity is pushed above it.
        assertEquals(true, call("topViewIsFlutterView", args()));
        Activity above = Robolectric.buildActivity(NetErrorActivity.class).setup().get();
        assertEquals(false, call("topViewIsFlutterView", args()));

        assertEquals(true, call("popToBottomMostContainer", args()));

        // popToBottomMostContainer finishes the activity above the workbench and leaves the
        // workbench running.
        assertTrue(above.isFinishing());
        assertFalse(workbench.isFinishing());
    }

    @Test
    public void showToastShowsTheMessage() {
        // The toast gets no answer to Dart.
        PluginManager.getInstance().callService("showToast", args("msg", "已到达"), callback);
        // The text is read from Robolectric's record of the latest toast.
        assertEquals("已到达", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemNotificationIsPostedWithItsSchema() {
        Robolectric.buildActivity(NetErrorActivity.class).setup();

        assertEquals(true, call("showSystemNotificationAlert", args("type", 0, "title", "新订单",
                "content", "去接乘客", "isBackground", true, "openPageSchema", "qcsr://www.meituan.com/home")));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // A single notification is posted, carrying the title that was sent.
        assertEquals(1, posted.size());
        assertEquals("新订单", shadowOf(posted.get(0)).getContentTitle().toString());
        // The saved content intent carries the openPageSchema value as its data, so tapping the
        // notification opens that schema.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("qcsr://www.meituan.com/home", tap.getDataString());
    }

    @Test
    public void isSunsetAnswersTheNightMode() {
        DayNightManager dayNight = ServiceLocator.getDefaultService(DayNightManager.class);
        dayNight.setMode(DayNightMode.NIGHT);
        try {
            assertEquals(true, call("isSunset", args()));
            dayNight.setMode(DayNightMode.DAY);
            assertEquals(false, call("isSunset", args()));
        } finally {
            // NIGHT answers true and DAY answers false; finally puts the mode back to AUTO so the
            // forced mode does not reach other tests.
            dayNight.setMode(DayNightMode.AUTO);
        }
    }
}
