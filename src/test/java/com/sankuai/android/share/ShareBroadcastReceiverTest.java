/*
 * Checks that ShareBroadcastReceiver, registered with LocalBroadcastManager for the share_result
 * action, turns the message extra of the first broadcast into a toast at the bottom centre when
 * showBottom is true. It also checks that a second broadcast adds no toast. The receiver gets its
 * activity through the activityRef field, which is set directly here.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {

    @Test
    public void theShareMessageIsShownAtTheBottomOnceAndTheReceiverLetsGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBroadcastReceiver receiver = new ShareBroadcastReceiver();
        receiver.activityRef = new WeakReference<>(activity);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(receiver, new IntentFilter("share_result"));

        manager.sendBroadcast(new Intent("share_result").putExtra("message", "Shared").putExtra("showBottom", true));
        // LocalBroadcastManager hands sent broadcasts to receivers through a handler on the main
        // looper, so the looper is idled before any toast can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        manager.sendBroadcast(new Intent("share_result").putExtra("message", "Again"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
    }
}
