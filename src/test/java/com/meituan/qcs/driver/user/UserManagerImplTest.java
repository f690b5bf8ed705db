package com.meituan.qcs.driver.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.r.user.listener.UserListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's user data: a sign-in stores the binding and tells the listeners, a sign-out clears
 * it and tells them once.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerImplTest {

    private final List<String> events = new ArrayList<>();
    private final UserListener listener = new UserListener() {
        @Override
        public void onLogin() {
            events.add("login");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onLogCancel() {
            events.add("cancel");
        }

        @Override
        public void onLogUpdate() {
            events.add("update");
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UserManagerImpl.getInstance().logout();
        UserManagerImpl.getInstance().getUserProfile().addLogListener(listener);
    }

    @After
    public void tearDown() {
        UserManagerImpl.getInstance().logout();
    }

    @Test
    public void signInStoresTheBindingAndSignOutClearsItOnce() throws InterruptedException {
        UserProfile profile = UserManagerImpl.getInstance().login(new UserBinding("mt-5", "tok-5", "co-5"), true);

        assertTrue(profile.isLoggedIn());
        assertEquals("tok-5", profile.getUserToken());
        assertEquals("co-5", profile.getMtExtra());
        // The sign-in's ids are written on the same pool, in no set order with the sign-out's: let
        // them land first, or one may land after the sign-out's clear.
        long written = System.currentTimeMillis() + 30000;
        while (!("mt-5".equals(UserPrefs.getMtid()) && "tok-5".equals(UserPrefs.getMttoken())
                && "co-5".equals(UserPrefs.getCompanyCode())) && System.currentTimeMillis() < written) {
            Thread.sleep(20);
        }

        UserManagerImpl.getInstance().logout();

        // UserPrefs writes on a pool thread (PreferenceStore.put*), so the cleared ids land a
        // moment later; until then isLogin may still read the signed-in id there.
        long deadline = System.currentTimeMillis() + 30000;
        while ((profile.isLoggedIn() || !profile.getUserToken().isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(profile.isLoggedIn());
        assertEquals("", profile.getUserToken());
        // A second sign-out, once the first has landed, tells nobody.
        UserManagerImpl.getInstance().logout();
        assertEquals("[login, logout]", events.toString());
    }

    @Test
    public void aQuietBindingAndAnUpdateDoNotCountAsASignIn() {
        UserManagerImpl.getInstance().login(new UserBinding("mt-6", "tok-6", null), false);
        UserManagerImpl.getInstance().getUserProfile().updateMtInfo(new UserBinding("mt-6", "tok-7", null));

        assertTrue(UserManagerImpl.getInstance().getUserProfile().isLoggedIn());
        assertEquals("tok-7", UserManagerImpl.getInstance().getUserProfile().getUserToken());
        assertEquals("[update]", events.toString());
    }
}
