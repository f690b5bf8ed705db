/*
 * Tests the screen that renames the signed-in user against a StandInServer. setUp starts the
 * server, points the app at it and stores a user with a token, name and mobile through
 * setMultiProcessUser; tearDown stops the server and clears that user. The tests check that the
 * screen shows the stored name and enables submit only from a weighted length of four. They also
 * check that an accepted name is stored with the other fields kept. Finally, a refusal or a
 * stopped server must show a toast and leave both the screen and the user unchanged.
 */
package com.meituan.passport.addifun.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {
    private StandInServer server;
    private UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        User user = new User();
        user.token = "token-7";
        user.username = "driver";
        user.mobile = "13800000000";
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        // The screen's name field starts from this user, so the user has to be set before any
        // screen opens.
        userCenter.setMultiProcessUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).setMultiProcessUser(null);
    }

    private ModifyUserNameActivity open() {
        return Robolectric.buildActivity(ModifyUserNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyUserNameActivity.class)).setup().get();
    }

    /**
     * Up to 200 rounds of 25 ms, running main-looper work each round; it returns on timeout
     * without failing, so the assertions after it decide the outcome.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aNewNameIsSentStoredAndTheScreenCloses() throws Exception {
        ModifyUserNameActivity screen = open();
        PassportEditText name = screen.findViewById(R.id.user_name);
        PassportButton submit = screen.findViewById(R.id.submit);
        assertEquals("driver", name.getText().toString());

        name.setText("night driver");
        submit.performClick();
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        User stored = userCenter.getUser();
        assertEquals("night driver", stored.username);
        // The rename must keep the token and mobile from setUp, not replace the user with one
        // holding only the new name.
        assertEquals("token-7", stored.token);
        assertEquals("13800000000", stored.mobile);
    }

    @Test
    public void submitNeedsAWeightedLengthOfFour() {
        ModifyUserNameActivity screen = open();
        PassportEditText name = screen.findViewById(R.id.user_name);
        PassportButton submit = screen.findViewById(R.id.submit);

        // Weighted lengths here: the empty text is 0 and abc is 3, both under four.
        name.setText("");
        assertFalse(submit.isEnabled());
        name.setText("abc");
        assertFalse(submit.isEnabled());
        // A CJK character weighs two.
        name.setText("ab\u4e2d");
        // a, b and one CJK character weigh 1 + 1 + 2 = 4, the least that enables submit.
        assertTrue(submit.isEnabled());
        name.setText("abcd");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void aRefusedOrUnsentRequestShowsWhyAndKeepsTheScreen() throws Exception {
        ModifyUserNameActivity screen = open();
        PassportEditText name = screen.findViewById(R.id.user_name);
        PassportButton submit = screen.findViewById(R.id.submit);

        // Four spaces pass the length check; the server refuses an empty name.
        name.setText("    ");
        submit.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("user name is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("driver", userCenter.getUser().username);

        // Clearing the first toast lets the wait below see only the next one.
        ShadowToast.reset();
        // With the server stopped the request cannot be sent, so the network error toast appears
        // instead of a message from the server.
        server.stop();
        name.setText("night driver");
        submit.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(com.meituan.passport.R.string.passport_network_error_retry), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("driver", userCenter.getUser().username);
    }
}
