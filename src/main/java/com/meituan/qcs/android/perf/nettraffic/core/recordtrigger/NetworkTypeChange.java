/*
 * Calls the ReportScheduler's onSchedule with 0 when a connectivity broadcast arrives and the
 * current connection is wifi or mobile. start keeps the context and scheduler and registers this
 * receiver for CONNECTIVITY_ACTION on that context. onReceive then reads the network type through
 * the stored context and ignores every other type.
 */
package com.meituan.qcs.android.perf.nettraffic.core.recordtrigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.meituan.qcs.android.perf.nettraffic.bean.NetworkType;
import com.meituan.qcs.android.perf.nettraffic.core.ReportScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkTypeChange extends BroadcastReceiver implements TriggerListener {
    public static ChangeQuickRedirect receiverRedirect;

    private Context context;
    private ReportScheduler scheduler;
    private boolean firstReceive;

    public NetworkTypeChange() {
        if (PatchProxy.isSupport(new Object[0], this, receiverRedirect, false, "30b76ce04075a16a5c5eb8cfe22765a9", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, receiverRedirect, false, "30b76ce04075a16a5c5eb8cfe22765a9");
            return;
        }
        this.firstReceive = true;
    }

    @Override
    public void start(Context context, ReportScheduler scheduler) {
        if (PatchProxy.isSupport(new Object[]{context, scheduler}, this, receiverRedirect, false, "afdcf6c9b5d18f37e43dd0493d227cfd", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context, scheduler}, this, receiverRedirect, false, "afdcf6c9b5d18f37e43dd0493d227cfd");
            return;
        }
        // Both fields are set before registration, so onReceive never runs without a context and
        // scheduler.
        this.context = context;
        this.scheduler = scheduler;
        registerConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, receiverRedirect, false, "9243af7ffe2d028c979e58033e8a013d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, receiverRedirect, false, "9243af7ffe2d028c979e58033e8a013d");
            return;
        }
        // Any registration failure is swallowed. start then returns normally, but no broadcast
        // arrives and nothing is ever scheduled from here.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, receiverRedirect, false, "4ad0cd1437849172107002d5daa18eba", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, receiverRedirect, false, "4ad0cd1437849172107002d5daa18eba");
            return;
        }
        if (firstReceive) {
            firstReceive = false;
        }
        // The type is read through the context saved in start, not the one passed with the
        // broadcast.
        NetworkType type = NetworkType.getConnType(this.context);
        // Broadcasts for other network types or for a lost connection do not reach the scheduler.
        if (type.equals(NetworkType.wifi) || type.equals(NetworkType.mobile)) {
            scheduler.onSchedule(0L);
        }
    }
}
