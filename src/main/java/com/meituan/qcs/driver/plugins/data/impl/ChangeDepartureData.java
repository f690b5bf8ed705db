/*
 * Relays pickup-point changes to the plugin side and raises the app when it is in the background.
 * The constructor subscribes to ChangeDepartureHandler's stream of departure changes, doing the
 * work on an IO thread and delivering each change on the main thread. For each change it builds a
 * map holding the order id, the address and, when present, the coordinates, and stores it under
 * "data". It then sends this object through DataTransportManager under
 * "OrderCenter_ChangeDeparture" and calls bringToFront. getArguments returns the same map, so the
 * transport sees whatever was stored last.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.bean.DepartureChange;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.ChangeDepartureHandler;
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

public class ChangeDepartureData extends PluginData {
    public static ChangeQuickRedirect changeRedirect;
    private static final String flutterTag = "flutter-QcsrChangeDepartureData";
    /**
     * Shared payload map whose entries persist between events. Because of this, a null change
     * resends the previous "data" entry.
     */
    private Map<String, Object> data;

    @Override
    public Object getArguments() {
        return getData();
    }

    public ChangeDepartureData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ee0d5533ff86a5ebbed9b64ba35d8519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ee0d5533ff86a5ebbed9b64ba35d8519");
            return;
        }
        data = new HashMap<>();
        ChangeDepartureHandler.getDepartureChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DepartureChange>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onNext(DepartureChange departureChange) {
                        onDepartureChanged(departureChange);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void onDepartureChanged(DepartureChange departureChange) {
                        if (PatchProxy.isSupport(new Object[]{departureChange}, this, changeRedirect, false, "f78bbce3af81d4ad34f005cb229865b8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{departureChange}, this, changeRedirect, false, "f78bbce3af81d4ad34f005cb229865b8");
                            return;
                        }
                        // The change is logged before the null check, so null events are recorded
                        // too.
                        Logger.trace(flutterTag, "departure info:" + departureChange);

                        // A null change skips the update but still falls through to sendData and
                        // bringToFront. It resends whatever "data" held before, which is nothing
                        // on the first event.
                        if (departureChange != null) {
                            data.put("data", buildOrderInfo(departureChange));
                        }

                        DataTransportManager.getInstance().sendData(ChangeDepartureData.this);

                        bringToFront();
                    }
                });
    }

    @Override
    public String getMethodName() {
        return "OrderCenter_ChangeDeparture";
    }

    /**
     * Flattens a DepartureChange into the keys orderId, address, latitude and longitude. Latitude
     * and longitude are added only when point is non-null, so the receiver must treat them as
     * optional; a change with no point yields a map with just two keys.
     */
    private Map<String, Object> buildOrderInfo(@NonNull DepartureChange departureChange) {
        if (PatchProxy.isSupport(new Object[]{departureChange}, this, changeRedirect, false, "f938011f1932a7199c0d3e2e710c1018", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{departureChange}, this, changeRedirect, false, "f938011f1932a7199c0d3e2e710c1018");
        }
        Map<String, Object> dataToFlutter = new HashMap<>();
        dataToFlutter.put("orderId", departureChange.orderId);
        dataToFlutter.put("address", departureChange.address);
        if (departureChange.point != null) {
            dataToFlutter.put("latitude", departureChange.point.latitude);
            dataToFlutter.put("longitude", departureChange.point.longitude);
        }
        return dataToFlutter;
    }

    private void bringToFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a5547afc48ca963eece9a9489d796c36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a5547afc48ca963eece9a9489d796c36");
            return;
        }
        // Acts only while the app is in the background and has a top activity. In the foreground
        // nothing is started.
        if (ForegroundTracker.getInstance().isForeground()) {
            return;
        }

        if (ForegroundTracker.getInstance().getTopActivity() == null) {
            return;
        }

        // The intent targets the class of the current top activity. FLAG_ACTIVITY_SINGLE_TOP makes
        // Android reuse that instance if it is already on top instead of creating another.
        Intent intent = new Intent(AppContext.getContext(),
                ForegroundTracker.getInstance().getTopActivity().getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Wrapping the intent in a one-shot PendingIntent with request code 1 and sending it
        // starts the activity. A CanceledException is swallowed, and the trace below still runs.
        try {
            PendingIntent.getActivity(AppContext.getContext(), 1, intent,
                    PendingIntent.FLAG_ONE_SHOT).send();
        } catch (PendingIntent.CanceledException ignored) {
            // 拉活失败
        }
        Logger.trace(flutterTag, "invokeBackground");
    }

    /**
     * Returns the live map, not a copy, so any change a caller makes alters what the next send
     * carries.
     */
    public Map<String, Object> getData() {
        return data;
    }
}
