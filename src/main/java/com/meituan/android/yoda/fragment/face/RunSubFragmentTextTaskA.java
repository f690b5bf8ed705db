/*
 * Both the factory and run consult PatchProxy, through the static patchRedirect, before their
 * normal work. A registered redirect replaces the built task or the notifyError call.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that passes the text captured at creation to SubFragmentPromptCallback.notifyError.
 * The text is fixed, so running the task again repeats the same message.
 */
public final class RunSubFragmentTextTaskA implements Runnable {
    /**
     * One static value shared by create and all instances, read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final SubFragmentPromptCallback subFragment;
    private final String text;

    public RunSubFragmentTextTaskA(SubFragmentPromptCallback subFragment, String text) {

        this.subFragment = subFragment;
        this.text = text;
    }

    /**
     * Without a redirect, each call returns a new task, so different texts never share an
     * instance.
     */
    public static Runnable create(SubFragmentPromptCallback subFragment, String text) {
        Object[] objArr = {subFragment, text};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d6a9b11c6cf1b19051bc992314d0e687", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d6a9b11c6cf1b19051bc992314d0e687");
        }
        return new RunSubFragmentTextTaskA(subFragment, text);
    }

    @Override
    public void run() {
        // Only an empty array goes to PatchProxy; the captured subFragment and text stay in the
        // fields.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "866682e8184af33ff0635d1e4908029a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "866682e8184af33ff0635d1e4908029a");
            // Returning here prevents notifyError from also running after a redirected run.
            return;
        }
        SubFragmentPromptCallback.notifyError(subFragment,text);
    }
}
