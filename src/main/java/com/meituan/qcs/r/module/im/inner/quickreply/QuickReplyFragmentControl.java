/*
 * Shows, hides and removes a single quick-reply card fragment inside a container view of a given
 * FragmentManager, always finding it under one fixed tag. showQuickReplyAsync posts to the main
 * looper, and the posted task reaches the private showQuickReply through dispatchShowQuickReply.
 * showQuickReply either adds the card, wiring in the panel listener and callback, or passes the
 * new message to a card that is already added, and then reports the message to the listener. Every
 * fragment operation first checks that the manager is non-null and not destroyed. release hides
 * the card and drops the listener and manager, so later show, hide and remove calls only log.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.ChatPanel.PanelCallback;
import com.meituan.qcs.r.module.im.inner.model.QuickReplyMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickReplyFragmentControl {

    /**
     * Static redirect slot read by the PatchProxy.isSupport checks in this class's methods; when a
     * check returns true, accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "QuickReplyFragmentControl";

    /**
     * Show, hide and remove all look the card up by this tag, so show reuses an existing card
     * instead of adding a second one.
     */
    private static final String FRAGMENT_TAG = "fragment_quick_reply_card";
    @NonNull
    private FragmentManager fragmentManager;
    private int containerId;
    @Nullable
    private PanelCallback listener;

    public QuickReplyFragmentControl(@NonNull FragmentManager fragmentManager,
                                     @IdRes int containerId, @Nullable PanelCallback listener) {

        if (PatchProxy.isSupport(new Object[]{fragmentManager, new Integer(containerId), listener}, this, patchRedirect, false, "bb75ef91093088c3eaa25c96c66dd815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, new Integer(containerId), listener}, this, patchRedirect, false, "bb75ef91093088c3eaa25c96c66dd815");
            return;
        }
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.listener = listener;
    }

    /**
     * The show is always queued on the main looper, even when called from the main thread, so the
     * card appears on a later loop turn and not before this method returns.
     */
    public void showQuickReplyAsync(final QuickReplyMsg msg, final QuickReplyCallback callback) {

        if (PatchProxy.isSupport(new Object[]{msg, callback}, this, patchRedirect, false, "daf5d915ca21b79c17ae9e71fa56b983", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, callback}, this, patchRedirect, false, "daf5d915ca21b79c17ae9e71fa56b983");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c14facdd1560dcd7e6cd1bbf106b0d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c14facdd1560dcd7e6cd1bbf106b0d7");
                    return;
                }
                // The static dispatcher is handed the outer instance explicitly, which is how the
                // private showQuickReply is reached from inside the anonymous Runnable.
                dispatchShowQuickReply(QuickReplyFragmentControl.this, msg, callback);
            }
        });
    }

    /**
     * Takes the card out of the manager directly, unlike hideQuickReply, which asks the card to
     * dismiss itself. commitAllowingStateLoss lets this run after the host's state is saved,
     * though the removal may then be lost on restore.
     */
    public void removeQuickReply() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "10122c83267b34f07d39a2394899e833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "10122c83267b34f07d39a2394899e833");
            return;
        }
        if (isFragmentManagerValid()) {
            QuickReplyFragment quickReplyFragment = (QuickReplyFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (quickReplyFragment != null) {
                fragmentManager.beginTransaction().remove(quickReplyFragment).commitAllowingStateLoss();
                Logger.trace(TAG, "quickReplyFragment removed");
            }
        }
    }

    /**
     * Hiding is delegated to the card's own dismiss; a missing card is only logged.
     */
    public void hideQuickReply() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aedf1a97cab997ecadd8db3b004693ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aedf1a97cab997ecadd8db3b004693ee");
            return;
        }
        if (isFragmentManagerValid()) {
            QuickReplyFragment quickReplyFragment = (QuickReplyFragment)
                    fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (quickReplyFragment != null) {
                quickReplyFragment.dismiss();
            } else {
                Logger.trace(TAG, "hideQuickReplyFragment: cannot find fragment");
            }
        }
    }


    /**
     * Reuses a card already registered under FRAGMENT_TAG, otherwise builds one from msg. A card
     * not yet added is committed to containerId and given the listener and callback. An added card
     * only gets msg through showMsg and keeps its earlier callback. In both cases a present
     * listener receives msg.summary and msg.messageId when msg is non-null.
     */
    private void showQuickReply(QuickReplyMsg msg, QuickReplyCallback callback) {

        if (PatchProxy.isSupport(new Object[]{msg, callback}, this, patchRedirect, false, "45c421a5debfaa6a0d2b99ab0a67e173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, callback}, this, patchRedirect, false, "45c421a5debfaa6a0d2b99ab0a67e173");
            return;
        }
        if (isFragmentManagerValid()) {
            QuickReplyFragment quickReplyFragment = (QuickReplyFragment)
                    fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (quickReplyFragment == null) {
                quickReplyFragment = QuickReplyFragment.newInstance(msg);
            }
            if (!quickReplyFragment.isAdded()) {
                // The commit is scheduled rather than run at once, so the listener and callback
                // set next are in place before the transaction executes.
                fragmentManager.beginTransaction().add(containerId,
                        quickReplyFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                quickReplyFragment.setImListener(listener);
                quickReplyFragment.setCallback(callback);
            } else {
                quickReplyFragment.showMsg(msg);
            }
            if (listener != null && msg != null) {
                listener.onResult(msg.summary, msg.messageId);
            }
            Logger.trace(TAG, "quickReplyFragment showed");
        }
    }

    /**
     * Returns false when release has nulled the manager or the host has destroyed it; callers then
     * skip all fragment work.
     */
    private boolean isFragmentManagerValid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e779bfe126e71868a8c9057523a8f465", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e779bfe126e71868a8c9057523a8f465")).booleanValue();
        }
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            Logger.trace(TAG, " FragmentManager is invalid ");
            return false;
        }
        return true;
    }

    /**
     * Order matters here: hideQuickReply still needs the manager, so it runs before the fields are
     * cleared.
     */
    public void release() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4e5850dcd6606073c16efa40bfefad15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4e5850dcd6606073c16efa40bfefad15");
            return;
        }
        hideQuickReply();
        listener = null;
        fragmentManager = null;
    }

    /**
     * Forwards to the given instance's private showQuickReply; a null stub throws
     * NullPointerException.
     */
    public static void dispatchShowQuickReply(QuickReplyFragmentControl stub, QuickReplyMsg msg, QuickReplyCallback callback) {
        stub.showQuickReply(msg, callback);
    }
}
