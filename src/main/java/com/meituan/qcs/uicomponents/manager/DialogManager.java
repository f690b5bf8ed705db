/*
 * Keeps one process-wide DialogManager holding a single DialogListener, so an app can register one
 * hook to be fetched when a dialog appears. The nested holder class creates the instance lazily,
 * and the JVM's class initialisation makes that happen once without explicit locking.
 */
package com.meituan.qcs.uicomponents.manager;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link android.app.Dialog} 对象的管理器，用于定制部分引用 QCS UI Component 的 App
 * 弹框展示时的一些行为。
 */
public class DialogManager {

    public static ChangeQuickRedirect quickRedirect;
    public interface DialogListener {

        void onDialogShown(Dialog dialog);
    }

    /**
     * One listener slot: each setListener call overwrites the previous value, and getListener
     * returns null before any listener is registered.
     */
    private DialogListener listener;

    private DialogManager() {

    }

    private static class DialogManagerHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static final DialogManager instance = new DialogManager();

        public DialogManagerHolder() {
        }

        public static DialogManager getInstance() {
            return instance;
        }
    }

    public static DialogManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f7488741d630df84dadad0eec5d946e8", 4611686018427387904L)) {
            return (DialogManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f7488741d630df84dadad0eec5d946e8");
        }
        return DialogManagerHolder.getInstance();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogListener getListener() {
        return listener;
    }
}
