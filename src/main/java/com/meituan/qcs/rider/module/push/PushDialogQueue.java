/*
 * Ranks versioned push tasks so that only the task at the head of the queue is shown. A newcomer
 * is compared with the head by ModuleVersion. A higher combined code clears the queue and shows
 * the newcomer, a lower one drops it, and on a tie the patch value picks clearing, dropping or
 * waiting in line. remove promotes the next task once a task goes away.
 */
package com.meituan.qcs.rider.module.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class PushDialogQueue<T extends PushTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Queue<T> queue;

    public PushDialogQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83d8ac9efb6eadf441d1b5a35a6b3653", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83d8ac9efb6eadf441d1b5a35a6b3653");
            return;
        }
        this.queue = new LinkedList<>();
    }

    public boolean enqueue(T task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "29fc1542611b6e08955b2f7c448ec122", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "29fc1542611b6e08955b2f7c448ec122")).booleanValue();
        }
        // Relies on the head and the newcomer both having a non-null version; PushDialog only
        // enqueues such tasks.
        if (!this.queue.isEmpty()) {
            PushTask head = this.queue.peek();
            ModuleVersion newVersion = task.getVersion();
            ModuleVersion headVersion = head.getVersion();
            // Example: with a head combined code of 5, a new code of 7 clears and shows the new
            // task, while a new code of 3 returns false and is never shown.
            if (newVersion.getCombinedCode() > headVersion.getCombinedCode()) {
                clearAll();
            } else if (newVersion.getCombinedCode() < headVersion.getCombinedCode()) {
                return false;
            } else {
                // On equal combined codes, patch 1 replaces everything and patch 3 is discarded.
                // Any other patch waits behind the head, returns false and is shown later by
                // remove.
                if (newVersion.getPatch() == 1) {
                    clearAll();
                } else if (newVersion.getPatch() == 3) {
                    return false;
                } else {
                    this.queue.add(task);
                    return false;
                }
            }
        }
        // Reached for an empty queue or after clearAll, so the task becomes the head and is shown
        // at once.
        this.queue.add(task);
        task.show();
        return true;
    }

    public void remove(T task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "527ee5eb3a9e5fa8c6d997151aa07b35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "527ee5eb3a9e5fa8c6d997151aa07b35");
        } else if (task != null) {
            task.dismiss();
            this.queue.remove(task);
            // Shows whatever is now the head, even when the removed task was not the head. A head
            // already on screen is left to the task's show to ignore, as PushDialog.show does.
            if (!this.queue.isEmpty()) {
                this.queue.peek().show();
            }
        }
    }

    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1ae3ec90643d92e3843cf21de7e36ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1ae3ec90643d92e3843cf21de7e36ba");
            return;
        }
        Iterator<T> it = this.queue.iterator();
        while (it.hasNext()) {
            T task = it.next();
            if (task != null) {
                task.dismiss();
            }
        }
        this.queue.clear();
    }
}
