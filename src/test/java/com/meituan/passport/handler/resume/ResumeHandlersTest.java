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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** The resume steps that answer a refused request with a dialog and go on with the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class ResumeHandlersTest {
    private FragmentActivity host;
    private final List<Object> values = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.QcsTitledTheme);
        host = controller.setup().get();
    }

    private void follow(Observable<?> resumed) {
        resumed.subscribe(values::add, errors::add);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tipsOn101055GoOnWithTheRequestOnlyWhenTheUserContinues() {
        ContinuableTipsHandler<String> tips = new ContinuableTipsHandler<>(host, () -> Observable.just("sent again"));
        follow(tips.resume(new ApiException(101055, "This number is in use")));
        SimpleTipsWithContinueButton shown =
                (SimpleTipsWithContinueButton) host.getSupportFragmentManager().findFragmentByTag("tips");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertEquals("This number is in use",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(values.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, values.size());
        assertEquals("sent again", values.get(0));

        // Any other error is left to the next step.
        follow(new ContinuableTipsHandler<String>(host, () -> Observable.just("never")).resume(new ApiException(101005, "wrong")));
        assertEquals(101005, ((ApiException) errors.get(0)).code);
        assertEquals(1, values.size());
    }

    @Test
    public void aBoundNumberAsksTheUserAndResumesWithTheConfirmType() {
        List<Integer> chosen = new ArrayList<>();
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

        view.findViewById(R.id.passport_phone_binded_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, chosen.size());
        assertEquals(Integer.valueOf(UserPhoneBindedErrorFragment.TYPE_CONFIRM), chosen.get(0));
        assertEquals(1, values.size());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("phone_binded_error"));
        assertTrue(errors.isEmpty());
    }
}
