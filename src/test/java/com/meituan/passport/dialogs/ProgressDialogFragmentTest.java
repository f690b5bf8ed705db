/*
 * Binds ProgressDialogFragment to a PublishSubject of busy flags and checks that a true followed
 * at once by false, both sent before the main looper runs, leaves no fragment under
 * ProgressDialogFragment.TAG.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {

    @Test
    public void aRequestThatEndsAtOnceLeavesNoProgressDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublishSubject<Boolean> requesting = PublishSubject.create();
        ProgressDialogFragment.bind(host.getSupportFragmentManager(), requesting);

        // Both values arrive before idling, so the false must cancel whatever the true queued.
        requesting.onNext(true);
        requesting.onNext(false);
        ShadowLooper.idleMainLooper();

        assertNull(host.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
    }
}
