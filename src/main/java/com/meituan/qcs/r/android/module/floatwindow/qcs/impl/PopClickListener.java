/*
 * Handles a click on the popup by bringing the app's own task to the front, or by launching the
 * app when no such task is found, and then records a click statistic. After a move to front, a
 * delayed message checks 500 ms later whether the app really left the background and reports
 * success or failure to MetricsReporter. The handler and the application context are set once in
 * the constructor; the handler is shared by scheduleDelayedCheck and cancelPendingCheck, so each
 * move to front leaves at most one pending check.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.impl;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.floatwindow.qcs.FloatWindowController;
import com.meituan.qcs.r.android.module.floatwindow.qcs.PopupLogger;
import com.meituan.qcs.r.module.splash.api.SplashRouter;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @Description 点击弹窗的统一处理
 */

public class PopClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    @SuppressLint("HandlerLeak") private Handler handler;
    private SplashRouter splashRouter;

    public PopClickListener(@NonNull Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9af45c5f023116f68f8a55347db6b978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9af45c5f023116f68f8a55347db6b978");
            return;
        }
        splashRouter = ServiceLocator.getDefaultService(SplashRouter.class);
        // A Handler built with no Looper binds to the looper of the thread running this
        // constructor, so the delayed check runs on that thread.
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void handleMessage(Message msg) {
                Object[] args = {msg};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b69463af55a541e553c9c64cec529bda", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b69463af55a541e553c9c64cec529bda");
                    return;
                }
                super.handleMessage(msg);
                // The message content is ignored; any message leads to this foreground check, e.g.
                // an app still in the background 500 ms after moveTaskToFront is reported as not
                // open.
                if (ForegroundTracker.getInstance().isBackground()) {
                    MetricsReporter.getInstance().reportAbnormal("qcs_r", "popBringFront", "not open");

                } else {
                    MetricsReporter.getInstance().reportNormal("qcs_r", "popBringFront", "success");
                }
                // The extra trace is written only when a listener is registered and reports
                // force-enabled.
                if (FloatWindowController.getInstance().getListener() != null && FloatWindowController.getInstance()
                        .getListener()
                        .isForceEnabled()) {
                    Logger.trace("onPopClick", "after click, isBackground:" + ForegroundTracker.getInstance().isBackground());
                }
            }
        };
        // Only the application context is kept, not the one passed in, which may be an Activity.
        this.context = context.getApplicationContext();
    }

    @Override public void onClick(View v) {
        Object[] args = {v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "98e0b77ae40adc9d971a2f82a0816e5e", 4611686018427387906L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "98e0b77ae40adc9d971a2f82a0816e5e");
            return;
        }
        if (FloatWindowController.getInstance().getListener() != null && FloatWindowController.getInstance()
                .getListener()
                .isForceEnabled()) {
            Logger.trace("onPopClick", "real Click");
        }
        // The statistic is recorded after the move or launch attempt, tagged with whatever
        // activity is on top at that moment.
        bringToFront(context);
        StatisticsHelper.clickModel(ForegroundTracker.getInstance().getTopActivity(), "b_qcs_c8uiqor2_mc", "c_qcs_v09obexb");
    }

    /**
     * 应用任务仍在运行时将其移到前台，否则重新启动应用
     */
    private void bringToFront(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da123679d2efcd5d0317c2d4ca2a6c9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "da123679d2efcd5d0317c2d4ca2a6c9f");
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the three most recent tasks are inspected; an app task further down the list is not
        // found and the app is launched instead.
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(3);
        for (final ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos) {

            String topPackageName = runningTaskInfo.topActivity.getPackageName();
            String packageName = context.getPackageName();
            // The first task whose top activity belongs to this package is chosen, e.g. a task
            // topped by this app's activity matches while one topped by another app's activity is
            // skipped.
            if (packageName.equals(topPackageName)) {
                // Removing any earlier pending check first means repeated clicks leave only the
                // check for the latest move.
                cancelPendingCheck();
                manager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                scheduleDelayedCheck();
                return;
            }
        }
        // Reached only when no inspected task matched; the error log and the noProcess metric are
        // written after the launch attempt whether it succeeded or not.
        tryLaunch(context);
        PopupLogger.error("PopClick", "bring2Front error,not Found process");
        MetricsReporter.getInstance().reportAbnormal("qcs_r", "popBringFront", "noProcess");
    }

    private void tryLaunch(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "98750d60c6e1e95de05764d917ce4dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "98750d60c6e1e95de05764d917ce4dd1");
            return;
        }
        if (context == null) {
            PopupLogger.error("PopClick", "tryLaunch error,context is null");
            return;
        }
        Intent homeIntent = null;
        try {
            // The app's launch intent is started through a one-shot PendingIntent with request
            // code 1, opening a new task or resetting an existing one as needed.
            homeIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, homeIntent, PendingIntent.FLAG_ONE_SHOT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException canceledException) {
            Logger.error("PopClick", "show new order failed ", canceledException);
            try {
                // If the PendingIntent was cancelled, the same intent is started directly; a
                // failure there is only logged.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
            } catch (Exception e) {
                Logger.error("PopClick", "show new order failed", e);
            }
        }
    }

    private void scheduleDelayedCheck() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5cb34f4620fcc9654dee29e5c92d1f54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5cb34f4620fcc9654dee29e5c92d1f54");
            return;
        }
        // Message code 1 with a 500 ms delay; handleMessage does not look at the code.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void cancelPendingCheck() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cbf7d16e212f12bd3ddf418e30b37852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cbf7d16e212f12bd3ddf418e30b37852");
            return;
        }
        // A null token removes every pending callback and message on this handler, not only code
        // 1.
        handler.removeCallbacksAndMessages(null);
    }
}
