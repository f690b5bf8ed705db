/*
 * Checks DialogQueue's ordering with three AlertDialogs on a Robolectric activity. The first
 * dialog queued shows at once and the others wait. Removing or dismissing the dialog that is
 * showing brings up a waiting one chosen by tag, not by when it was queued.
 */
package com.meituan.qcs.r.module.homepage.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    @Test
    public void oneDialogShowsAtATimeAndTheWaitingOnesFollowInTagOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQueue queue = new DialogQueue(activity);
        Dialog gps = new AlertDialog.Builder(activity).setMessage("gps").create();
        Dialog cancel = new AlertDialog.Builder(activity).setMessage("cancel").create();
        Dialog update = new AlertDialog.Builder(activity).setMessage("update").create();

        assertTrue(queue.enqueue(gps, DialogQueue.DialogTag.OPEN_GPS));
        assertTrue(queue.enqueue(cancel, DialogQueue.DialogTag.CANCEL_ORDER));
        // show does not replace the dialog already up; UPDATE waits too, yet it comes before
        // CANCEL_ORDER once OPEN_GPS is removed.
        queue.show(update, DialogQueue.DialogTag.UPDATE);
        assertTrue(gps.isShowing());
        assertFalse(cancel.isShowing());
        assertFalse(update.isShowing());

        queue.removeDialog(DialogQueue.DialogTag.OPEN_GPS);
        assertFalse(gps.isShowing());
        assertTrue(update.isShowing());

        // Dismissing UPDATE leaves only CANCEL_ORDER, which then shows.
        queue.dismiss(DialogQueue.DialogTag.UPDATE);
        assertTrue(cancel.isShowing());
    }
}
