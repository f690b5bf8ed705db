/*
 * Shows a banner on the current top activity announcing a Dart exception. Tapping it opens a
 * dialog with the full exception text and a button that copies that text to the clipboard.
 * showNotification must run first, because it captures the top activity in the weak reference that
 * the other methods read. The banner hides itself after 3000 ms through a main-thread handler. The
 * auto-hide timer, a failed view creation and the dialog's negative button report back through
 * DartUIQueue.onDartHintDismiss; the copy button does not.
 */
package com.meituan.qcs.r.module.flutter.exception.darteui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.flutter.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;

import java.lang.ref.WeakReference;

public class DartHint {
    private static final String TAG = "DartHint";
    /**
     * Bound to the main looper, so the delayed auto-hide runs on the UI thread whichever thread
     * constructed the hint.
     */
    private Handler mainHandler ;
    private View dartErrorView;
    /**
     * Weak, so the hint does not keep the referenced activity reachable on its own.
     */
    private WeakReference<Activity> weakReference;
    private ViewGroup mContentView;
    private Dialog dialog;
    private String mExceptionMsg;
    private ClipboardManager mClipBoardManager;

    public DartHint(String exceptionMsg) {
        mainHandler = new Handler(Looper.getMainLooper());
        mExceptionMsg = exceptionMsg;
    }

    private ViewGroup getContentView() {
        // Looks up android.R.id.content once and caches it; later calls return the cached view
        // even if the activity has since been destroyed.
        if (!isHostActivityFinish() && mContentView == null) {
            Activity activity = weakReference.get();
            if (activity != null) {
                mContentView = (ViewGroup) activity.getWindow().getDecorView().getRootView().findViewById(
                        android.R.id.content);
                return mContentView;
            }
        }
        return mContentView;
    }

    private boolean isHostActivityFinish() {
        return ActivityUtils.isActivityDestroyed(weakReference.get());
    }

    public void dismissNotification() {
        // Clearing every pending message cancels the auto-hide runnable, so after a tap the timer
        // can no longer fire and report a dismissal while the dialog is open.
        mainHandler.removeCallbacksAndMessages(null);
        ViewGroup contentView = getContentView();
        if (contentView != null && dartErrorView != null) {
            contentView.removeView(dartErrorView);
            dartErrorView = null;
        }
    }


    public void showNotification() {
        weakReference = new WeakReference<>(ForegroundTracker.getInstance().getTopActivity());
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            Logger.trace(TAG, "contentView是空");
        }
        // The banner spans the full width and is 180 dp tall, converted to pixels for the current
        // screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils
                .dp2px(AppContext.getContext(), 180.0F));
        dartErrorView = createView();
        // Without a view there is nothing to show, so the dismissal is reported immediately
        // instead of after the timer.
        if (dartErrorView == null) {
            Logger.trace(TAG, "dartErrorView是空");
            DartUIQueue.getInstance().onDartHintDismiss();
            return;
        }
        dartErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the banner first also cancels the timer, which leaves the dialog's
                // negative button as the point where dismissal is reported.
                dismissNotification();
                showDialog();
            }
        });
        // When no content view was found, the banner is created but not attached here, while the
        // auto-hide timer below is still posted.
        if (contentView != null) {
            contentView.addView(dartErrorView, layoutParams);
            // Fades the banner in from 20% to full opacity over 500 ms.
            final AlphaAnimation animation = new AlphaAnimation(0.2f, 1f);
            animation.setDuration(500);
            dartErrorView.startAnimation(animation);
        }

        // hide the hint automatically after a few seconds
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissNotification();
                DartUIQueue.getInstance().onDartHintDismiss();
            }
        }, 3000);
    }

    private View createView() {
        Activity activity = weakReference.get();
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            // Inflating with a null parent ignores the layout's root layout params; the
            // FrameLayout params from showNotification apply when it is added.
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_error, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_error);
            textView.setText("发现一个dart异常,点击查看详情");
            return inflate;
        }

        return null;
    }

    private void showDialog() {
        if (ActivityUtils.isActivityDestroyed(weakReference.get())) {
            return;
        }
        Activity activity = weakReference.get();
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(mExceptionMsg);
        dialog = new QcsDialog.Builder(activity, "flutter 异常")
                .setCustomViewObject(textContentView)
                .setPositiveText("点我复制异常日志")
                .setNegativeText("我知道了")
                .setButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and
                        // BUTTON_NEGATIVE. Copying leaves the dismissal unreported, while the
                        // negative button reports it.
                        if (which == -1) {
                            clipText(AppContext.getContext(), mExceptionMsg);
                        } else if (which == -2){
                            DartUIQueue.getInstance().onDartHintDismiss();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void clipText(Context context, String text) {
        // Fetched lazily on the first copy and reused afterwards. It comes from the application
        // context passed in, not the host activity.
        if (mClipBoardManager == null) {
            mClipBoardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("error text", text);
        mClipBoardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
