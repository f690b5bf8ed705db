/*
 * Exercises ModifyPasswordActivity with a user stored in UserCenter before each launch, so the
 * user's hasPassword value decides which fields the form shows. Tests fill the three
 * PassportEditText fields, click submit and poll until the outcome is visible. On success the
 * stored user carries the new token and password fields. When the passwords differ, a toast
 * appears and the old token stays. With no user signed in, the screen is already finishing after
 * setup.
 */
package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
public class ModifyPasswordActivityTest {
    private StandInServer server;
    private UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        // Kept as a field so tests can read the stored user after the request completes; nothing
        // here resets the user between tests, so each test stores its own before opening the
        // screen.
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The user is stored before the activity is built because the screen's layout depends on it:
     * hasPassword 1 shows the current-password field, 0 hides it and shows the tips, as the second
     * test checks.
     */
    private ModifyPasswordActivity open(int hasPassword) {
        User user = new User();
        user.token = "token-9";
        user.username = "driver";
        user.hasPassword = hasPassword;
        userCenter.setMultiProcessUser(user);
        return Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)).setup().get();
    }

    /**
     * Same bounded poll as elsewhere: up to 200 rounds of 25 ms with the main looper idled each
     * time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * No click follows these writes in the second test, so submit's enabled state is read straight
     * after the text changes.
     */
    private static void fill(ModifyPasswordActivity screen, String current, String fresh, String again) {
        ((PassportEditText) screen.findViewById(R.id.current_password)).setText(current);
        ((PassportEditText) screen.findViewById(R.id.new_password)).setText(fresh);
        ((PassportEditText) screen.findViewById(R.id.again_new_password)).setText(again);
    }

    @Test
    public void aNewPasswordIsSentAndTheUsersNewTokenStored() throws Exception {
        ModifyPasswordActivity screen = open(1);
        fill(screen, "oldpass1", "newpass12", "newpass12");
        screen.findViewById(R.id.submit).performClick();
        // Waits on the stored user, not the screen, because success is seen as the token changing
        // from "token-9" to "token-9-p".
        waitFor(() -> "token-9-p".equals(userCenter.getUser().token));

        User stored = userCenter.getUser();
        assertEquals("token-9-p", stored.token);
        // The updated user must also show hasPassword 1, passwordLevel 2 and the unchanged
        // username "driver".
        assertEquals(1, stored.hasPassword);
        assertEquals(2, stored.passwordLevel);
        assertEquals("driver", stored.username);
    }

    @Test
    public void submitWaitsForEightCharactersAndAUserWithoutPasswordSeesTheTips() {
        ModifyPasswordActivity screen = open(1);
        PassportButton submit = screen.findViewById(R.id.submit);
        // "short" has 5 characters and leaves submit disabled; "longer12" has exactly 8 and
        // enables it.
        fill(screen, "oldpass1", "short", "short");
        assertFalse(submit.isEnabled());
        fill(screen, "oldpass1", "longer12", "longer12");
        assertTrue(submit.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.dynamic_password_tips).getVisibility());

        // Opening a second screen stores a new user with hasPassword 0; the first screen is not
        // checked again after this.
        ModifyPasswordActivity first = open(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.dynamic_password_tips).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.current_password).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.current_password_title).getVisibility());
    }

    @Test
    public void aRefusedChangeShowsWhyAndKeepsTheToken() throws Exception {
        ModifyPasswordActivity screen = open(1);
        // The new password and its repeat differ ("newpass12" against "newpass13"), so the wait
        // ends on a toast rather than on a token change.
        fill(screen, "oldpass1", "newpass12", "newpass13");
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("passwords differ", ShadowToast.getTextOfLatestToast());
        assertEquals("token-9", userCenter.getUser().token);
    }

    @Test
    public void noSignedInUserClosesTheScreen() {
        // logout leaves UserCenter without a user, so the screen is built with nobody signed in.
        userCenter.logout();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
