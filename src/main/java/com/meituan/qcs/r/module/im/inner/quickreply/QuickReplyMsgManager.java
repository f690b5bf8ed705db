/*
 * Queues quick-reply messages in one shared instance and shows them one at a time. init builds a
 * fragment control, an AutoHideTimer driven by it and a sound player tied to the timer. showNext
 * hands the queue head to the player, the fragment control and then the timer. The optional
 * listener gets onVisible once per batch and onHidden when showNext finds the queue empty, with
 * firstMsgNotified pairing the two. Messages can be queued before init, and reset drops the player
 * and listener, so init must run again to restore them.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.ChatPanel;
import com.meituan.qcs.r.module.im.inner.model.QuickReplyMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

/**
 * 图层显示控制
 */
public class QuickReplyMsgManager implements QuickReplyCallback {
    /**
     * Checked by PatchProxy at the top of each method. When it reports a replacement, the call is
     * handed to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * FIFO of pending messages: addMessage appends at the tail, showNext removes from the head,
     * and clear and reset(true) empty it. It is created in the constructor and never reassigned
     * here.
     */
    private LinkedList<QuickReplyMsg> msgQueue;
    /**
     * Built in init on top of fragmentHelper. It is started after each shown message and stopped
     * by clear, reset and hideDisplay.
     */
    private AutoHideTimer displayController;
    private QuickReplyFragmentControl fragmentHelper;
    /**
     * Unlike the other two helpers, reset sets this to null, so no sound plays after reset until
     * init runs again.
     */
    private QuickReplySoundPlayer soundPlayer;
    /**
     * Stays null when init is given no listener, so every notification below is null-checked.
     */
    @Nullable
    private ChatPanel.StateCallback listener;
    /**
     * True once the listener has been told onVisible for the current batch. notifyQueueEmpty,
     * reset and init clear it, so the next message triggers onVisible again.
     */
    private boolean firstMsgNotified;
    private static final String TAG = "QuickReplyMsgManager";

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private QuickReplyMsgManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fba2ac5aa19cd5c20a29078bcc3af4ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fba2ac5aa19cd5c20a29078bcc3af4ca");
            return;
        }
        msgQueue = new LinkedList<>();
    }

    public static QuickReplyMsgManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e32b26eece2b35d7123155b4d4e38ed", 4611686018427387904L)) {
            return (QuickReplyMsgManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e32b26eece2b35d7123155b4d4e38ed");
        }
        // The holder class is initialized on this first call, so the instance is created lazily,
        // and JVM class initialization makes that creation happen once.
        return QuickReplyMsgManager.SingletonHolder.getInstance();
    }

    /**
     * 初始化快捷回复的页面控制、计时器和声音播放。
     */
    public void init(@NonNull FragmentManager manager,
                     @IdRes int resId,
                     @Nullable ChatPanel.PanelCallback callback,
                     @Nullable ChatPanel.StateCallback listener) {
        if (PatchProxy.isSupport(new Object[]{manager, new Integer(resId), callback, listener}, this, changeQuickRedirect, false, "6228abb1837ab35fd80fabc36a830ad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{manager, new Integer(resId), callback, listener}, this, changeQuickRedirect, false, "6228abb1837ab35fd80fabc36a830ad6");
            return;
        }
        // Order matters: the timer needs the fragment control, and the sound player needs the
        // timer. Calling init again replaces all three without stopping the previous ones.
        fragmentHelper = new QuickReplyFragmentControl(manager, resId, callback);
        displayController = new AutoHideTimer(fragmentHelper);
        soundPlayer = new QuickReplySoundPlayer(displayController);
        this.listener = listener;
        // Messages can be queued before init because addMessage works without it. They are
        // reported to the new listener here, and the flag is set so the next addMessage does not
        // report the same batch again.
        firstMsgNotified = false;
        if (this.listener != null && !isQueueEmpty()) {
            firstMsgNotified = true;
            this.listener.onVisible();
        }
    }

    /**
     * Appends a message and fires onVisible if it is the first since the listener was last told.
     * Nothing is displayed here; showNext must be called to show it. A null message is only logged
     * and leaves the queue and the listener untouched.
     */
    public void addMessage(QuickReplyMsg quickReplyMsg) {
        if (PatchProxy.isSupport(new Object[]{quickReplyMsg}, this, changeQuickRedirect, false, "ecfac62b925cdb2cdc80fab06a693193", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quickReplyMsg}, this, changeQuickRedirect, false, "ecfac62b925cdb2cdc80fab06a693193");
            return;
        }
        // Defensive guard: with no queue, the listener is told onHidden instead of getting the
        // message.
        if (msgQueue == null) {
            notifyQueueEmpty();
            Logger.trace(TAG, "message queue is null");
            return;
        }
        if (quickReplyMsg != null) {
            msgQueue.offer(quickReplyMsg);
            notifyFirstMessage();
        } else {
            Logger.trace(TAG, "quickReplyMsg is null");
        }
    }

    /**
     * 显示下一条快捷消息。
     */
    public void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4104831391dd27909f121ff06e88bc59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4104831391dd27909f121ff06e88bc59");
            return;
        }
        // An empty queue ends the sequence: the listener receives onHidden and firstMsgNotified
        // resets, so the next addMessage fires onVisible again. Example: add A, showNext shows A,
        // then a second showNext finds nothing and reports hidden.
        if (isQueueEmpty()) {
            notifyQueueEmpty();
            Logger.trace(TAG, "message queue is null");
            return;
        }
        QuickReplyMsg quickReply = msgQueue.pollFirst();
        // A null head is skipped by calling showNext again. That call rechecks emptiness first, so
        // the recursion stops once the queue runs out.
        if (quickReply == null) {
            Logger.trace(TAG, "quick reply is null,show next");
            showNext();
        } else {
            // Each helper is null-checked because showNext may run before init, or after reset for
            // the player.
            if (soundPlayer != null) {
                soundPlayer.play(quickReply);
            }
            if (fragmentHelper != null) {
                // Passes this instance as the QuickReplyCallback, so the fragment side can later
                // reach hideDisplay and setDisplayVisible.
                fragmentHelper.showQuickReplyAsync(quickReply, this);
            }
            if (displayController != null) {
                displayController.startTimer();
            }
        }
    }

    /**
     * 清空消息队列，停止计时和播放并隐藏快捷回复。
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b15717a946f20f1d13068463bdb5c6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b15717a946f20f1d13068463bdb5c6b1");
            return;
        }
        // Unlike reset, clear keeps the player, the listener and firstMsgNotified. It hides the
        // fragment rather than releasing it, and the listener is not told onHidden.
        if (msgQueue != null) {
            msgQueue.clear();
        }
        if (displayController != null) {
            displayController.stopTimer();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        if (fragmentHelper != null) {
            fragmentHelper.hideQuickReply();
        }
    }

    /**
     * 停止定时器,销毁view
     */
    public void reset(boolean isSend) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ba1f067b1dbe85ed26754c8da4f6a3c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ba1f067b1dbe85ed26754c8da4f6a3c7");
            return;
        }
        // Pending messages survive reset(false) and are dropped only when isSend is true. Kept
        // messages are reported to the next listener by init.
        if (isSend) {
            if (msgQueue != null) {
                msgQueue.clear();
            }
        }
        if (displayController != null) {
            displayController.stopTimer();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        if (fragmentHelper != null) {
            // fragmentHelper and displayController stay assigned after release while soundPlayer
            // and listener are cleared. A later showNext without init still reaches the fragment
            // control and the timer but plays no sound.
            fragmentHelper.release();
        }
        soundPlayer = null;
        listener = null;
        firstMsgNotified = false;
    }


    /**
     * 收到第一条消息时回调
     */
    private void notifyFirstMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69690c61bc91d40f87a5691436144079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69690c61bc91d40f87a5691436144079");
            return;
        }
        // Fires at most once until the flag is cleared. With no listener the flag stays false, and
        // a listener set later learns of queued messages through init instead.
        if (listener != null && !firstMsgNotified) {
            firstMsgNotified = true;
            listener.onVisible();
            Logger.trace(TAG, "on first receive msg");
        }
    }

    /**
     * 消息队列数据发空时回调。
     */
    private void notifyQueueEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d33e8a2717c414f1985f009b2ae008fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d33e8a2717c414f1985f009b2ae008fa");
            return;
        }
        // Cleared even when no listener is set, so the next batch starts fresh.
        firstMsgNotified = false;
        if (listener != null) {
            listener.onHidden();
            Logger.trace(TAG, "msg empty");
        }
    }

    /**
     * A null queue counts as empty, matching the guard in addMessage.
     */
    private boolean isQueueEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac6a15a195d864e0cd84dcfed7cec44d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac6a15a195d864e0cd84dcfed7cec44d")).booleanValue();
        }
        return msgQueue == null || msgQueue.isEmpty();
    }

    /**
     * 移除快捷回复页面。
     */
    public void dismissSoundPlayer() {
        // Only the fragment control is asked to remove its view. The sound player, the timer and
        // the queue are left as they are.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ae9d9f9775ea99f3fc17f0d1d08401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ae9d9f9775ea99f3fc17f0d1d08401");
            return;
        }
        if (fragmentHelper != null) {
            fragmentHelper.removeQuickReply();
        }
    }

    /**
     * Part of the QuickReplyCallback handed to the fragment control. It stops sound and timer but
     * leaves the queue and the view alone, so nothing advances to the next message.
     */
    @Override
    public void hideDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "904b7658b021087085333b2da33eecfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "904b7658b021087085333b2da33eecfc");
            return;
        }
        //停止播放
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        //停止计时器
        if (displayController != null) {
            displayController.stopTimer();
        }
    }

    /**
     * Passes the flag through unchanged as the timer's interaction state; before init this does
     * nothing.
     */
    @Override
    public void setDisplayVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c9ad1fac716f6d0323ffd78b32e83473", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c9ad1fac716f6d0323ffd78b32e83473");
            return;
        }
        if (displayController != null) {
            displayController.setInteracting(visible);
        }
    }

    /**
     * Lazy-holder singleton: INSTANCE is built when this class is first used, which happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final QuickReplyMsgManager INSTANCE = new QuickReplyMsgManager();

        public SingletonHolder() {}

        public static QuickReplyMsgManager getInstance() {
            return INSTANCE;
        }
    }
}
