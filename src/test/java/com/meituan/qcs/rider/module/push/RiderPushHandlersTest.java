package com.meituan.qcs.rider.module.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The push client's display steps as the push start builds them (PushInitializer): a push with a
 * common alert opens its dialog over the top screen, and a banner push shows its top bar there.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderPushHandlersTest {
    private StandInServer standIn;

    private Application app;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The full start-up (after the agreement) runs the push start.
        standIn = StartLauncher.startStandIn();
        ((MApplication) app).initMainProcessCompat();
        // The push manager starts its channels once a process: after a test that started push first
        // (without the Dianping channel), the start's Dianping channel is started here.
        DianpingPushManager.getInstance().init(app);
        // The push start registers the activity tracker once a process; here each test has a new
        // application.
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        top = Robolectric.buildActivity(NetErrorActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    /** A push as the push channel hands it to the client, which stores it on a pool thread first. */
    private static void push(String title, String extra) throws InterruptedException {
        PushClientDelegate.getInstance().dispatchMessage(null, "{\"title\":\"" + title
                + "\",\"content\":\"内容\",\"extra\":{\"version\":\"2\",\"messageType\":\"1\"," + extra + "}}");
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aCommonAlertOpensItsDialog() throws Exception {
        // The alert travels as JSON in a string.
        push("t", "\"msgid\":\"alert-1\",\"show\":0,\"commonAlert\":\"{\\\"title\\\":\\\"系统通知\\\","
                + "\\\"subTitle\\\":\\\"请及时更新\\\",\\\"rightBtnText\\\":\\\"知道了\\\",\\\"priority\\\":\\\"1-0-0\\\"}\"");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("系统通知") && shown.contains("请及时更新"));
    }

    @Test
    public void aBannerShowsItsTopBar() throws Exception {
        push("新的通知", "\"msgid\":\"bar-1\",\"show\":1");

        List<String> shown = new ArrayList<>();
        texts(top.findViewById(android.R.id.content).getRootView(), shown);
        assertTrue(shown.toString(), shown.contains("新的通知"));
    }
}
