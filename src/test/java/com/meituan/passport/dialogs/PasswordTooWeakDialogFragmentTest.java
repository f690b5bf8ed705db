/*
 * Shows PasswordTooWeakDialogFragment on a bare FragmentActivity and checks how the dialog reacts
 * to its two inputs. The positive button starts an intent with the modify-password action, which
 * resolves to ModifyPasswordActivity, and the host then finishes. Back leaves both the dialog and
 * the host open.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;
import com.meituan.passport.addifun.security.ModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTooWeakDialogFragmentTest {

    @Test
    public void modifyButtonOpensTheModifyPasswordScreenAndClosesTheHost() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is applied to the activity before setup creates it, so the dialog the fragment
        // builds is inflated with that theme.
        controller.get().setTheme(R.style.QcsTitledTheme);
        FragmentActivity host = controller.setup().get();

        new PasswordTooWeakDialogFragment().show(host.getSupportFragmentManager(), "weak");
        // show commits the fragment transaction asynchronously; idling runs the commit so
        // findFragmentByTag and getDialog can find the fragment and its dialog.
        ShadowLooper.idleMainLooper();
        PasswordTooWeakDialogFragment shown =
                (PasswordTooWeakDialogFragment) host.getSupportFragmentManager().findFragmentByTag("weak");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric records started intents instead of launching them; resolveActivity then
        // checks that the action maps to ModifyPasswordActivity in the package's manifest.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.meituan.android.intent.action.modify_password", started.getAction());
        assertEquals(ModifyPasswordActivity.class.getName(),
                started.resolveActivity(host.getPackageManager()).getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void backLeavesTheDialogAndItsHostOpen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.QcsTitledTheme);
        FragmentActivity host = controller.setup().get();

        new PasswordTooWeakDialogFragment().show(host.getSupportFragmentManager(), "weak");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((PasswordTooWeakDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("weak")).getDialog();
        // Back is sent to the dialog itself, so the asserts show that back does not cancel the
        // dialog.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertFalse(host.isFinishing());
    }
}
