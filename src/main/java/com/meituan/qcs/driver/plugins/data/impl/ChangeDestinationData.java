/*
 * Relays destination changes to the plugin side and raises the app if it is in the background. The
 * constructor subscribes to ChangeDestinationHandler's stream of change maps, doing the work on an
 * IO thread and delivering on the main thread. Each non-null map is stored as-is under "data" in
 * the shared payload. The object is then sent through DataTransportManager with method name
 * "OrderCenter.ChangeDestination", and bringToFront reopens the top activity. Unlike departure
 * changes, null events return early, so nothing is sent or raised for them.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.app.PendingIntent;
import android.content.Intent;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.ChangeDestinationHandler;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChangeDestinationData extends PluginData {
    public static ChangeQuickRedirect changeRedirect;
    private static final String flutterTag = "flutter-QcsrChangeDestinationData";
    /**
     * Payload returned by getArguments. It is one map for the object's lifetime, and "data" is
     * overwritten on each change.
     */
    private Map<String, Object> data;

    @Override
    public Object getArguments() {
        return getData();
    }

    public ChangeDestinationData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "35eaa8fff0d635c59fe41702709161f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "35eaa8fff0d635c59fe41702709161f3");
            return;
        }
        data = new HashMap<>();
        init();
        ChangeDestinationHandler.getDestinationChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onNext(Map<String, Object> changeInfo) {
                        onDestinationChanged(changeInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void onDestinationChanged(Map<String, Object> changeInfo) {
                        if (PatchProxy.isSupport(new Object[]{changeInfo}, this, changeRedirect, false, "e072ad922e63deef314ac6f25a02c591", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{changeInfo}, this, changeRedirect, false, "e072ad922e63deef314ac6f25a02c591");
                            return;
                        }
                        if (changeInfo == null) {
                            Logger.trace(flutterTag, "q4 flutter,cancelNotice is null");
                            return;
                        }

                        Logger.trace(flutterTag, "q4 flutter,destination info:" + changeInfo.toString());

                        // The incoming map is stored as-is, without conversion or copy, so its
                        // keys reach the plugin side unchanged.
                        data.put("data", changeInfo);

                        DataTransportManager.getInstance().sendData(ChangeDestinationData.this);

                        // bringToFront runs after sendData, so the send is issued before the
                        // activity is brought up.
                        bringToFront();
                    }
                });

    }

    @Override
    public String getMethodName() {
        return "OrderCenter.ChangeDestination";
    }

    private void init() {

    }

    /**
     * Brings back the last top activity by sending a one-shot PendingIntent with request code 1
     * for its class, flagged FLAG_ACTIVITY_SINGLE_TOP. A CanceledException is ignored, and the
     * trace is written either way.
     */
    private void bringToFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "80991f43cb8d1a697b10f9ec0f5c2772", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "80991f43cb8d1a697b10f9ec0f5c2772");
            return;
        }
        // Raises nothing unless the app is in the background with a known top activity.
        if (ForegroundTracker.getInstance().isForeground()) {
            return;
        }

        if (ForegroundTracker.getInstance().getTopActivity() == null) {
            return;
        }

        Intent intent = new Intent(AppContext.getContext(),
                ForegroundTracker.getInstance().getTopActivity().getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            PendingIntent.getActivity(AppContext.getContext(), 1, intent,
                    PendingIntent.FLAG_ONE_SHOT).send();
        } catch (PendingIntent.CanceledException ignored) {
            // 拉活失败
        }
        Logger.trace(flutterTag, "invokeBackground");
    }

    public Map<String, Object> getData() {
        return data;
    }
}
