/*
 * Covers resume steps that turn an ApiException into an Observable. ContinuableTipsHandler and
 * PhoneBindedResumeHandler meet code 101055 with a dialog and emit only after the user chooses.
 * ConfirmResumeAction repeats a held sign-in with a confirmation response code. follow subscribes
 * recorders into values and errors and idles the looper so dialogs appear. JUnit makes a new
 * instance for each test, so both lists start empty in every test.
 */
package com.meituan.passport.handler.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaConfirmData;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** The resume steps that answer a refused request with a dialog and go on with the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class ResumeHandlersTest {
    private FragmentActivity host;
    /**
     * Every emission and error from the followed observables is collected here in arrival order,
     * and the tests index into these lists directly.
     */
    private final List<Object> values = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the dialogs built on this host get it.
        controller.get().setTheme(R.style.QcsTitledTheme);
        host = controller.setup().get();
    }

    /**
     * Subscribing is what starts the resume step; idling then runs the fragment commit so its
     * dialog can be found.
     */
    private void follow(Observable<?> resumed) {
        resumed.subscribe(values::add, errors::add);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tipsOn101055GoOnWithTheRequestOnlyWhenTheUserContinues() {
        // The supplier gives the request to repeat, and its value "sent again" must appear only
        // after the user presses continue.
        ContinuableTipsHandler<String> tips = new ContinuableTipsHandler<>(host, () -> Observable.just("sent again"));
        // Code 101055 makes this handler show its tips dialog under the tag "tips", carrying the
        // exception's message.
        follow(tips.resume(new ApiException(101055, "This number is in use")));
        SimpleTipsWithContinueButton shown =
                (SimpleTipsWithContinueButton) host.getSupportFragmentManager().findFragmentByTag("tips");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertEquals("This number is in use",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing is emitted while the dialog waits for an answer.
        assertTrue(values.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Continue yields exactly one emission, the repeated request's value.
        assertEquals(1, values.size());
        assertEquals("sent again", values.get(0));

        // Any other error is left to the next step.
        follow(new ContinuableTipsHandler<String>(host, () -> Observable.just("never")).resume(new ApiException(101005, "wrong")));
        // The error that reaches the subscriber is the ApiException with code 101005 and no dialog
        // is involved; the "never" value does not appear, so values still holds one entry.
        assertEquals(101005, ((ApiException) errors.get(0)).code);
        assertEquals(1, values.size());
    }

    @Test
    public void aBoundNumberAsksTheUserAndResumesWithTheConfirmType() {
        List<Integer> chosen = new ArrayList<>();
        // The function receives an Observable of the confirm type the user chose and maps it to a
        // User, and recording the type shows what the dialog sent.
        PhoneBindedResumeHandler handler = new PhoneBindedResumeHandler(host,
                choice -> choice.map(type -> {
                    chosen.add(type);
                    return new User();
                }), "86", "13900000001");
        follow(handler.resume(new ApiException(101055, "Bound to another account")));
        UserPhoneBindedErrorFragment dialog = (UserPhoneBindedErrorFragment)
                host.getSupportFragmentManager().findFragmentByTag("phone_binded_error");
        View view = dialog.getView();
        assertEquals("Bound to another account",
                ((TextView) view.findViewById(R.id.passport_phone_binded_message)).getText().toString());

        // Pressing confirm must emit TYPE_CONFIRM once, give one User and remove the
        // "phone_binded_error" fragment.
        view.findViewById(R.id.passport_phone_binded_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen.size());
        assertEquals(Integer.valueOf(UserPhoneBindedErrorFragment.TYPE_CONFIRM), chosen.get(0));
        assertEquals(1, values.size());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("phone_binded_error"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aHeldSignInIsConfirmedWithTheConfirmationsResponseCode() throws Exception {
        // The class has no @After, so this test starts its own server and stops it in finally.
        StandInServer server = StandInServer.withAllRoutes().start();
        try {
            StartLauncher.pointHosts(server);
            Map<String, String> reset = new HashMap<>();
            reset.put("mobile", "13900000005");
            reset.put("code", "123456");
            reset.put("password", "secret123");
            // Blocks until the password-reset reply for 13900000005 arrives, so the server has
            // handled that reset before the sign-in is confirmed.
            ApiClientProvider.getApiService().resetPasswordV2(reset, "", "").toBlocking().first();
            YodaConfirmData data = new YodaConfirmData();
            data.userTicket = "ticket-13900000005";

            YodaConfirmHandler confirmed = new YodaConfirmHandler();
            // The result is subscribed before call, so the User that call produces reaches values.
            follow(confirmed.getResult());
            // "response-1" is the confirmation response code handed to call; with it the held
            // sign-in completes with token "login-13900000005".
            ConfirmResumeAction.create(confirmed, ApiClientProvider.getApiService(), "", data, "rc-1", host).call("response-1");
            // Unlike waitFor in the other tests, this loop only sleeps and never idles the main
            // looper, waiting up to about 5 s for a value or an error.
            for (int i = 0; i < 200 && values.isEmpty() && errors.isEmpty(); i++) {
                Thread.sleep(25);
            }
            assertTrue(errors.isEmpty());
            assertEquals("login-13900000005", ((User) values.get(0)).token);

            // Without the confirmation's answer the server still holds the sign-in.
            YodaConfirmHandler unanswered = new YodaConfirmHandler();
            follow(unanswered.getResult());
            // An empty response code leaves the sign-in held, so an error arrives instead of a
            // User.
            ConfirmResumeAction.create(unanswered, ApiClientProvider.getApiService(), "", data, "rc-1", host).call("");
            for (int i = 0; i < 200 && errors.isEmpty(); i++) {
                Thread.sleep(25);
            }
            // The API hands the server's refusal on as the cause of its conversion error.
            Throwable refusal = errors.get(0);
            // Walks the cause chain of the recorded error down to the ApiException the server's
            // refusal became.
            while (!(refusal instanceof ApiException)) {
                refusal = refusal.getCause();
            }
            // The held sign-in is refused with code 101157.
            assertEquals(101157, ((ApiException) refusal).code);
        } finally {
            server.stop();
        }
    }
}
