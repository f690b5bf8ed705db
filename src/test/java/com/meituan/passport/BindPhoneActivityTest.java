/*
 * Drives the phone-binding screen under Robolectric against a StandInServer that is started and
 * handed to StartLauncher before each test, then stopped afterwards. Each test opens the screen
 * with or without a ticket extra, types into its fields and clicks its buttons. It then polls the
 * main looper until the server's reply shows on screen. The first test follows entering a number,
 * requesting a code and submitting it, ending with a finished screen and a user signed in with
 * that number. The second checks the server's refusal dialog, and that a missing ticket ends the
 * screen at once.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own started server, which pointHosts hands to the app before any
        // screen sends a request.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // The bound user would stay signed in for later tests.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /**
     * A null ticket leaves the extra out entirely, which the second test uses to reach the
     * no-ticket case; setup() runs the screen through create, start and resume, so its views are
     * ready when it returns.
     */
    private static BindPhoneActivity open(String ticket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        if (ticket != null) {
            intent.putExtra("ticket", ticket);
        }
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, running queued main-thread work each
     * round so replies posted from other threads reach the views; it returns quietly on timeout
     * and leaves the caller's assertions to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aCodeSentToTheNumberBindsItAndSignsIn() throws Exception {
        BindPhoneActivity screen = open("oauth-ticket-1");
        EditText mobile = screen.findViewById(R.id.mobile);
        EditText code = screen.findViewById(R.id.dynamicCode);
        Button getCode = screen.findViewById(R.id.getCode);
        Button done = screen.findViewById(R.id.login);
        assertEquals(screen.getString(R.string.passport_bind_completed), done.getText().toString());
        assertFalse(getCode.isEnabled());

        mobile.setText("13800000021");
        // Idling the looper lets the screen react to the typed number and enable the code button,
        // which stayed disabled while the field was empty.
        ShadowLooper.idleMainLooper();
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The button's text turns to the sent message once the code request has been answered.
        waitFor(() -> screen.getString(R.string.passport_message_send).contentEquals(getCode.getText()));
        assertEquals(screen.getString(R.string.passport_message_send), getCode.getText().toString());

        assertFalse(done.isEnabled());
        code.setText("123456");
        ShadowLooper.idleMainLooper();
        assertTrue(done.isEnabled());
        done.performClick();
        // Submitting binds and signs in off the main thread, and the screen finishing marks the
        // end of that work.
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("13800000021", UserCenter.getInstance(screen).getUser().mobile);
    }

    @Test
    public void aNumberTheServerRefusesShowsItsMessageAndNoTicketClosesTheScreen() throws Exception {
        BindPhoneActivity screen = open("oauth-ticket-2");
        ((EditText) screen.findViewById(R.id.mobile)).setText("010-12345678");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.getCode).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tips") != null);

        Fragment tips = screen.getSupportFragmentManager().findFragmentByTag("tips");
        assertTrue(tips instanceof DialogFragment);
        assertEquals("not a mobile number", tips.getArguments().getString("message"));
        assertTrue(open(null).isFinishing());
    }
}
