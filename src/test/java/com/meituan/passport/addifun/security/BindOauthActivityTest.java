/*
 * Drives BindOauthActivity under Robolectric against a StandInServer that StartLauncher.pointHosts
 * makes the target of the screen's requests, with a user holding "token-7" signed in through
 * UserCenter before each test. A test builds the screen from a BindInfo extra and reads each
 * platform's status text. After the unbind is confirmed, it polls until the wechat row changes as
 * the server's reply is handled on the main looper. A screen opened without the extra is already
 * finishing once setup returns.
 */
package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.User;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BindOauthActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, started here and stopped in tearDown.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        User user = new User();
        user.token = "token-7";
        // The signed-in user lives in the UserCenter singleton rather than in this test object, so
        // tearDown sets it back to null.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(null);
    }

    private static BindStatus status(int isBinded) {
        BindStatus status = new BindStatus();
        status.isBinded = isBinded;
        return status;
    }

    /**
     * A null info leaves the "bind_info" extra out entirely, which is the case
     * withoutBindInfoTheScreenCloses relies on; setup() drives the activity through create, start
     * and resume, so its views can be read at once.
     */
    private static BindOauthActivity open(BindInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOauthActivity.class);
        if (info != null) {
            intent.putExtra("bind_info", info);
        }
        return Robolectric.buildActivity(BindOauthActivity.class, intent).setup().get();
    }

    private static String text(BindOauthActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about 5 s, idling the main looper each round so
     * posted callbacks run; on timeout it returns quietly and the assert that follows reports the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsEachPlatformsBindingAndUnbindsABoundOneOnConfirm() throws Exception {
        BindInfo info = new BindInfo();
        info.weixin = status(1);
        info.tencent = status(0);
        BindOauthActivity screen = open(info);
        String bound = screen.getString(R.string.passport_bind_oauth_binded);
        String unbound = screen.getString(R.string.passport_bind_oauth_unbind);
        assertEquals(bound, text(screen, R.id.bind_wechat_status));
        assertEquals(unbound, text(screen, R.id.bind_qq_status));
        // info.sina is never set, so a missing status must also read as unbound.
        assertEquals(unbound, text(screen, R.id.bind_sina_status));

        screen.findViewById(R.id.passport_bind_wechat).performClick();
        // Clicking a bound row opens a confirmation, which is the latest dialog Robolectric's
        // ShadowDialog has recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status text changes only after the unbind reply arrives, so a direct assert here
        // could run too early.
        waitFor(() -> unbound.equals(text(screen, R.id.bind_wechat_status)));
        assertEquals(unbound, text(screen, R.id.bind_wechat_status));
    }

    @Test
    public void withoutBindInfoTheScreenCloses() {
        assertTrue(open(null).isFinishing());
    }
}
