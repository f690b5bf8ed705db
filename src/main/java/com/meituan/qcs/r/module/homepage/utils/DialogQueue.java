package com.meituan.qcs.r.module.homepage.utils;

import android.app.Activity;
import android.app.Dialog;

import java.util.EnumMap;
import java.util.Map;

/**
 * The home page's dialogs, one on screen at a time. Each dialog is held under its tag (a newer
 * dialog replaces the one held under the same tag); while one shows, the others wait, and when it
 * has gone the waiting one whose tag comes first in {@link DialogTag} shows next.
 */
public class DialogQueue {

    /** The kinds of dialog, in the order they are shown when several wait. */
    public enum DialogTag {
        UPDATE, DEVICE_SECURITY, API_COMMON, CANCEL_ORDER, ORDER_FINISH_BY_CC, NEW_ASSIGN_ORDER,
        CONTINUE_ORDER, OPEN_GPS
    }

    private final Activity activity;
    private final Map<DialogTag, Dialog> dialogs = new EnumMap<>(DialogTag.class);
    private DialogTag showing;

    public DialogQueue(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds the dialog under its tag and shows it now if no other dialog shows; true when the
     * queue holds it (shown now or waiting).
     */
    public boolean enqueue(Dialog dialog, DialogTag tag) {
        if (dialog == null || tag == null) {
            return false;
        }
        Dialog old = dialogs.put(tag, dialog);
        if (old != null && old != dialog && old.isShowing()) {
            old.dismiss();
        }
        if (showing == tag) {
            showing = null;
        }
        showNext();
        return dialogs.get(tag) == dialog;
    }

    public boolean offer(Dialog dialog, DialogTag tag) {
        return enqueue(dialog, tag);
    }

    public void show(Dialog dialog, DialogTag tag) {
        enqueue(dialog, tag);
    }

    public void addDialog(Dialog dialog, DialogTag tag) {
        enqueue(dialog, tag);
    }

    /** Dismisses and drops the dialog held under the tag, and shows the next one waiting. */
    public void remove(DialogTag tag) {
        Dialog dialog = dialogs.remove(tag);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (showing == tag) {
            showing = null;
        }
        showNext();
    }

    public void dismiss(DialogTag tag) {
        remove(tag);
    }

    public void removeDialog(DialogTag tag) {
        remove(tag);
    }

    private void showNext() {
        if (showing != null) {
            Dialog current = dialogs.get(showing);
            if (current != null && current.isShowing()) {
                return;
            }
            // The dialog shown before has gone (closed by the driver): it no longer waits.
            dialogs.remove(showing);
            showing = null;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (Map.Entry<DialogTag, Dialog> entry : dialogs.entrySet()) {
            showing = entry.getKey();
            entry.getValue().show();
            return;
        }
    }
}
