/*
 * Robolectric test that the passport's login plugin starts RLoginActivity with the mobile form. It
 * also checks that a passport login success, once routed to AuthorizationManager by a
 * LoginEventSubscriber, starts the main screen that the IMainActivityRouter service names. setUp
 * initializes the LocationClient that the screen uses. tearDown destroys the screen, drops that
 * client, ends the subscription and logs the passport out. It then drains the main looper so
 * nothing carries over into the next test.
 */
package com.meituan.taxi.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.taxi.android.authorization.AuthorizationManager;
import com.meituan.taxi.android.authorization.AuthorizationManager.LoginEventSubscriber;
import com.meituan.qcs.rider.service.TrackUpLoadManagerTest;
import com.meituan.taxi.android.authorization.passport.PassportPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RLoginActivityTest {
    /**
     * Held so tearDown can unsubscribe the subscriber; it is null if the test stops before
     * subscribing.
     */
    private Subscription loginEvents;
    private ActivityController<RLoginActivity> screen;

    /** The legacy start's location step: the screen keeps location updates while it lives. */
    @Before
    public void setUp() {
        LocationClient.init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (screen != null) {
            screen.destroy();
        }
        // A helper from another test class removes the client set up in setUp. It works by
        // reflection, hence the throws clause on tearDown.
        TrackUpLoadManagerTest.dropLocationClient();
        if (loginEvents != null) {
            loginEvents.unsubscribe();
        }
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        ShadowLooper.idleMainLooper();
    }

    /** The passport's login plugin opens the screen; a sign-in there opens the main screen. */
    @Test
    public void theLoginScreenShowsTheMobileFormAndASignInOpensTheMainScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new PassportPlugins.LoginPluginImpl().startLogin(from, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(RLoginActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(RLoginActivity.class, open).setup();
        RLoginActivity login = screen.get();
        assertNotNull(login.findViewById(R.id.passport_login_mobile));
        assertNotNull(login.findViewById(R.id.passport_login_submit));

        // The legacy start's step: the passport's login events reach the authorization manager.
        UserCenter center = UserCenter.getInstance(login);
        loginEvents = center.loginEventObservable().subscribe(new LoginEventSubscriber(AuthorizationManager.getInstance()));
        // Nothing has been started yet, so the main-screen intent checked later can only come from
        // the login event.
        assertNull(shadowOf(login).getNextStartedActivity());
        User user = new User();
        user.id = 77;
        user.token = "legacy-token";
        user.mobile = "13800000077";
        center.loginSuccess(user, 1);
        // Drains the main looper so any work that the login event posted runs before the check.
        ShadowLooper.idleMainLooper();

        Intent main = shadowOf(login).getNextStartedActivity();
        assertNotNull(main);
        Intent expected = ServiceLocator.getDefaultService(IMainActivityRouter.class).getMainActivityIntent(login);
        // Only the components are compared, so flags or extras that differ between the two intents
        // do not fail the test.
        assertEquals(expected.getComponent(), main.getComponent());
    }
}
