/*
 * Keeps a list of cursor listeners and passes each (start, end) change to all of them, in the
 * order they were added. Every method first asks PatchProxy whether a replacement is registered;
 * if one is, the call goes there and the body is skipped.
 */
package com.meituan.mmp.lib.api.input.textarea;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class CursorChangeNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duplicates are allowed, so a listener added twice is called twice per change; a null entry
     * would throw NullPointerException on the next notify.
     */
    public ArrayList<OnCursorChangeListener> listeners;

    public CursorChangeNotifier() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5cefa5113e1a8a79d58c865f32a9344d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5cefa5113e1a8a79d58c865f32a9344d");
            return;
        }
        listeners = new ArrayList<>();
    }

    public void addListener(OnCursorChangeListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9dd9a74701efc78ada9359090ac9f98d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9dd9a74701efc78ada9359090ac9f98d");
            return;
        }
        listeners.add(listener);
    }

    public void notifyCursorChanged(int start, int end) {
        Object[] args = {new Integer(start), new Integer(end)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7b22d868fb667b0890464565a9294cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7b22d868fb667b0890464565a9294cdb");
            return;
        }
        // The loop walks the live list, so calling addListener or clearListeners from inside
        // onCursorChanged makes the iterator throw ConcurrentModificationException.
        for (OnCursorChangeListener listener : listeners) {
            listener.onCursorChanged(start, end);
        }
    }

    public void clearListeners() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0d13be603fc4379d9d7116d73c71daa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0d13be603fc4379d9d7116d73c71daa8");
            return;
        }
        listeners.clear();
    }
}
