/*
 * Runs three independent one-shot delays as messages on a Handler bound to the main Looper: view
 * change finish, part-state recovery and immerse-state recovery. Each start method first removes
 * any pending message of its own kind and then posts a new one, so restarting a timer replaces it
 * rather than stacking a second one. When a message comes due, the Handler callback maps its what
 * code to the matching OnDelayFinishListener method on the main thread, whatever thread started
 * the timer. Each cancel method removes one kind of pending message, and destroy clears everything
 * queued on the Handler.
 */
package com.meituan.sankuai.navisdk.state.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

/**
 * 辅助状态延时变化
 */
public class StateDelayHandlerHelper {
    /**
     * Robust hook: when PatchProxy.isSupport accepts a call, accessDispatch runs the patched code
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three what codes must stay distinct, because each cancel method removes messages by what
     * alone.
     */
    public static final int HANDLER_CHANGE_VIEW_FINISH = 1;//view渐变的延迟消息
    public static final int HANDLER_CHANGE_RECOVER_PART = 2;//TB部分态回归延迟消息
    public static final int HANDLER_CHANGE_RECOVER_IMMERSE = 3;//TB沉浸回归延迟消息

    public String TAG;

    /**
     * Bound to the main Looper, so delayed callbacks always arrive on the main thread even when a
     * timer is started elsewhere.
     */
    private Handler mStateHandler;
    /**
     * Read when a message fires, not when it is posted, so replacing or clearing the listener
     * before the delay ends changes or suppresses that callback.
     */
    public OnDelayFinishListener mOnDelayFinishListener;

    /**
     * Each method matches one what code and is called once for each message of that kind that
     * comes due.
     */
    public interface OnDelayFinishListener {
        void onViewChangeFinish();

        void onDelayRecoverPartStateFinish();

        void onDelayImmerseStateFinish();
    }

    public StateDelayHandlerHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "293531277fcfcfae00b41b406a5840bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "293531277fcfcfae00b41b406a5840bd");
            return;
        }
        TAG = StateDelayHandlerHelper.class.getSimpleName();
        mStateHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(@NonNull @NotNull Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
                        "31258c845a7419973b0031b3baca3382", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                            "31258c845a7419973b0031b3baca3382");
                }
                // Dispatch on what; with no listener set, a due message does nothing and is gone,
                // and it will not fire again later.
                switch (msg.what) {
                    case HANDLER_CHANGE_VIEW_FINISH:
                        if (mOnDelayFinishListener != null) {
                            mOnDelayFinishListener.onViewChangeFinish();
                        }
                        break;
                    case HANDLER_CHANGE_RECOVER_PART:
                        if (mOnDelayFinishListener != null) {
                            mOnDelayFinishListener.onDelayRecoverPartStateFinish();
                        }
                        break;
                    case HANDLER_CHANGE_RECOVER_IMMERSE:
                        if (mOnDelayFinishListener != null) {
                            mOnDelayFinishListener.onDelayImmerseStateFinish();
                        }
                    default:
                        break;
                }
                // Returning false tells the Handler the callback did not fully handle the message,
                // so Handler.handleMessage also runs, and on this plain Handler that does nothing.
                return false;
            }
        });
    }

    /**
     * 传送负责View渐变延时
     * 开始View渐变动画
     */
    public void startViewChangingTimer(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                "dc4c22034943cee41a16509f1ca1fabd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                    "dc4c22034943cee41a16509f1ca1fabd");
            return;
        }
        // Cancelling first makes the timer restartable: startViewChangingTimer(500) followed by
        // startViewChangingTimer(300) leaves only the 300 ms message, so onViewChangeFinish fires
        // once.
        cancelViewChangingDelay();
        Message message = mStateHandler.obtainMessage();
        message.what = HANDLER_CHANGE_VIEW_FINISH;
        message.arg1 = (int) delayMillis;
        // The delay is measured from now; Android treats a negative delay as zero, and even then
        // the callback runs on a later pass of the main loop rather than inside this call.
        mStateHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 开始TB部分态的回归延时
     */
    public void startPartRecoverTimer(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                "8712234de230f9eea3223f7910fe0db8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                    "8712234de230f9eea3223f7910fe0db8");
            return;
        }
        // Replaces only a pending part-recovery message; a pending immerse-recovery or view-change
        // message is left alone.
        cancelPartRecoverTimer();
        Message message = mStateHandler.obtainMessage();
        message.what = HANDLER_CHANGE_RECOVER_PART;
        message.arg1 = (int) delayMillis;
        mStateHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 开始TB沉浸态的回归延时
     */
    public void startImmerseRecoverTimer(long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                "e64ee9d45a53293d4470278277c6c595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delayMillis}, this, changeQuickRedirect, false,
                    "e64ee9d45a53293d4470278277c6c595");
            return;
        }
        // Same replace-then-post pattern as the other timers, limited to the immerse-recovery
        // kind.
        cancelImmerseRecoverDelay();
        Message message = mStateHandler.obtainMessage();
        message.what = HANDLER_CHANGE_RECOVER_IMMERSE;
        message.arg1 = (int) delayMillis;
        mStateHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 取消TB部分态的回归延时
     */
    public void cancelPartRecoverTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "03954a33516254e9be32fa871eedff2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "03954a33516254e9be32fa871eedff2d");
            return;
        }
        // Removes every queued message with this what and does nothing when none is queued; a
        // callback that is already running is not stopped.
        mStateHandler.removeMessages(HANDLER_CHANGE_RECOVER_PART);
    }

    /**
     * 取消TB沉浸态的回归延时
     */
    public void cancelImmerseRecoverDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "875bf29d7153c2be628fabfc0f99079e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "875bf29d7153c2be628fabfc0f99079e");
            return;
        }
        // Only the immerse-recovery kind is removed; the other two timers keep running.
        mStateHandler.removeMessages(HANDLER_CHANGE_RECOVER_IMMERSE);
    }

    /**
     * 取消view渐变的延迟
     */
    public void cancelViewChangingDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8007302d34da2580b5b79a96756a4491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8007302d34da2580b5b79a96756a4491");
            return;
        }
        // Also called at the start of startViewChangingTimer so that a restart replaces the
        // earlier message.
        mStateHandler.removeMessages(HANDLER_CHANGE_VIEW_FINISH);
    }

    /**
     * A null listener leaves the queued messages in place, but when they come due the callback
     * finds no listener and does nothing.
     */
    public void setOnDelayFinishListener(OnDelayFinishListener mOnDelayFinishListener) {
        this.mOnDelayFinishListener = mOnDelayFinishListener;
    }

    /**
     * Clears pending work only; the Handler stays usable, so a later start call will post again.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4bd5fe50f6fa2e18ce7ec4c05269dc9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4bd5fe50f6fa2e18ce7ec4c05269dc9e");
            return;
        }
        cancelViewChangingDelay();
        cancelPartRecoverTimer();
        cancelImmerseRecoverDelay();
        // A null token makes removeCallbacksAndMessages remove every pending message and posted
        // Runnable on this Handler, beyond the three kinds cancelled just above.
        mStateHandler.removeCallbacksAndMessages(null);
    }
}
