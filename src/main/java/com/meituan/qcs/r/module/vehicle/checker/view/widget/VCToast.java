/*
 * Shows toasts with a custom layout, positioned vertically relative to a rectangle. A static,
 * process-wide dedup rule applies: within five seconds of the last shown toast, a new one is
 * dropped unless its priority is higher. Every convenience method funnels into showToastWithTag
 * with NORMAL priority and no tag. Each toast that is shown is also spoken through TtsPlayer and
 * reported through StaticsReporter, and it is logged through LogReporter when a tag is given.
 */
package com.meituan.qcs.r.module.vehicle.checker.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.vehicle.checker.R;
import com.meituan.qcs.r.module.vehicle.checker.base.report.LogReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.report.StaticsReporter;
import com.meituan.qcs.r.module.vehicle.checker.base.tts.TtsPlayer;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * VCToast.java
 * 定义 VC的toast样式
 */
public class VCToast {

    /**
     * The window is measured from the last toast actually shown; dropped calls do not move it.
     */
    private static final int DEDUP_INTERVAL_MS = 5 * 1000;

    private static Toast toast = null;
    /**
     * Zero means nothing has been shown yet, which lets the first toast pass the dedup check at
     * any priority.
     */
    private static long lastShowTime = 0;
    @Priority
    private static int lastPriority = Priority.LOW_PRIORITY;
    /**
     * Stays 0 until updateYOffset runs, so earlier toasts sit at the top edge.
     */
    private static int yOffset = 0;


    @IntDef({Priority.LOW_PRIORITY, Priority.NORMAL_PRIORITY, Priority.HIGH_PRIORITY})
    public @interface Priority {
        int LOW_PRIORITY = 0;
        int NORMAL_PRIORITY = 1;
        int HIGH_PRIORITY = 2;
    }

    public static void updateYOffset(Context context, Rect rect) {
        // Places the toast's top at the rect's vertical midpoint less 22 dp: a rect spanning
        // 200–600 gives 400, and with 22 dp at 44 px the offset is 356.
        yOffset = rect.top + (rect.bottom - rect.top) / 2 - ScreenUtils.dpToPx(context, 22);
    }

    public static void showResToast(@NonNull Context context, int stringRes, int duration) {
        showResToastWithPriority(context, stringRes, duration, Priority.NORMAL_PRIORITY);
    }

    public static void showResToastWithPriority(@NonNull Context context, int stringRes, int duration,
        @Priority int priority) {
        showToastWithTag(context, context.getString(stringRes), duration, priority, null);
    }

    public static void showToast(@NonNull Context context, String msg, int duration) {
        showToastWithTag(context, msg, duration, Priority.NORMAL_PRIORITY, null);
    }

    public static void showToastWithTag(@NonNull Context context, String msg, int duration,
        @Priority int priority, String tag) {

        long now = ServerClock.currentTimeMillis();
        // Example: a NORMAL toast is shown, a HIGH one 2 s later passes and becomes the reference,
        // and a NORMAL one 2 s after that is dropped because its priority is not higher.
        if (lastShowTime != 0 && now - lastShowTime < DEDUP_INTERVAL_MS) {
            // 5s间隔内，如果优先级不高于上次，则忽略
            if (priority <= lastPriority) {
                return;
            }
        }

        lastShowTime = now;
        lastPriority = priority;
        // Only the newest toast is kept in the static field, so cancelToast can cancel only that
        // one.
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, yOffset);
        View toastView = createToastView(context, msg);
        toast.setView(toastView);
        toast.setDuration(duration);
        toast.show();

        // 语音播报 提示
        TtsPlayer.playSound(msg);

        Map<String, Object> map = new HashMap<>();
        map.put("message", msg);
        // Every shown message is reported whether or not a tag is given; a non-empty tag only adds
        // the key-point log line, with the tag prefixed to the message.
        StaticsReporter.reportError("", map);

        if (!TextUtils.isEmpty(tag)) {
            LogReporter.KeyPointReporter.reportMessage(tag + msg);
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static View createToastView(Context context, String msg) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.layout_vc_toast, null);
        TextView textView = view.findViewById(R.id.tv_toast_msg);
        textView.setText(msg);
        return view;
    }
}
