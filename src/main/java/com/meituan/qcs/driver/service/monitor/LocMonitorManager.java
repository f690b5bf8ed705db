/*
 * Keeps one location-flow monitor per order and saves a snapshot of them, plus an app-state
 * record, to preferences so the data outlives the process. On the next launch, or a later change
 * in the login stream, it logs any incomplete flows and uploads the record. LocMonitorManager is a
 * lazily created singleton: initialize connects it to order changes, the StateMonitor streams and
 * battery broadcasts, and uninitialize undoes that and deletes the stored snapshot. UploadMonitors
 * are created or updated from order status changes and remove themselves through a callback that
 * saves the snapshot again. A record still waiting for upload in cachedKillInfo blocks new saves
 * until its upload succeeds.
 */
package com.meituan.qcs.driver.service.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.service.utils.BatteryUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.xchannel.XChannelGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered as an order change listener only between initialize and uninitialize; all other entry
 * points are the public methods below.
 */
public class LocMonitorManager implements OrderManager.OrderChangeListener {
    private static final String logTag = "LocMonitorManager";
    /**
     * Keyed by order id; pinned orders get their own entries, so one status change can add several
     * monitors.
     */
    @NonNull
    private ConcurrentHashMap<String, UploadMonitor> orderMonitors;
    @NonNull
    private CompositeSubscription subscriptions;
    /**
     * Makes initialize and uninitialize idempotent; repeated calls return at once without
     * registering or unregistering anything twice.
     */
    private boolean initialized;

    @NonNull
    private StateMonitor stateMonitor;
    /**
     * Pending delayed save scheduled on entering background; it is cancelled before a new one is
     * scheduled and on returning to foreground, so at most one is active.
     */
    @Nullable
    private Subscription delaySubscription;
    /**
     * Server-clock milliseconds of the last background transition, or -1 if none has happened
     * since construction; it is copied into both saved and BG_TO_FG records.
     */
    private long lastBackgroundTime;
    @Nullable
    private BroadcastReceiver batteryReceiver;

    /**
     * Flow string read from preferences at launch, as semicolon-separated LocFlowInfo JSON; set to
     * null once it has been processed so it is logged only once.
     */
    @Nullable
    private String locRecord;
    /**
     * Record from the previous run that is still waiting for upload; while it is non-null,
     * saveMonitorCache writes nothing, so the stored record is not replaced.
     */
    @Nullable
    private DriverStateInfo cachedKillInfo;

    private LocMonitorManager(){
        orderMonitors = new ConcurrentHashMap<>();
        subscriptions = new CompositeSubscription();
        initialized = false;
        lastBackgroundTime = -1;
        stateMonitor = new StateMonitor();
    }
    /**
     * The holder class is loaded on first call, so construction is lazy and the JVM's class
     * initialization makes it happen only once without explicit locking.
     */
    public static LocMonitorManager getInstance(){
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final LocMonitorManager INSTANCE = new LocMonitorManager();
        private static LocMonitorManager getInstance(){
            return INSTANCE;
        }
    }

    /**
     * delaySeconds sets how long after entering background a second snapshot is saved; zero or
     * less disables that second save. checkAppLaunch runs before the order listener is added, so
     * it reads the previous run's data before new monitors start writing.
     */
    public void initialize(long delaySeconds){
        Logger.debug(logTag, "init, mInitialized = "+initialized);
        if(initialized){
            return;
        }
        initialized = true;
        stateMonitor.register();
        checkAppLaunch();
        OrderManager.getInstance().addChangeListener(this);
        XChannelGlobal.registerChannelListener(stateMonitor);

        observeForeground(delaySeconds);
        observeLogin();
        registerBatteryReceiver();
        observeNetwork();
    }

    /**
     * Removes the persisted snapshot through clearCache and destroys the monitors, so nothing from
     * this session is reported at the next launch.
     */
    public void uninitialize(){
        Logger.debug(logTag, "unInit, mInitialized = "+initialized);
        if(!initialized){
            return;
        }
        OrderManager.getInstance().removeChangeListener(this);
        XChannelGlobal.unregisterChannelListener(stateMonitor);

        subscriptions.clear();
        if(delaySubscription != null)
            delaySubscription.unsubscribe();
        if(batteryReceiver != null){
            AppContext.getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        stateMonitor.unregister();
        clearCache();
        if(!orderMonitors.values().isEmpty()) {
            for (UploadMonitor uploadMonitor : orderMonitors.values()) {
                uploadMonitor.destroy();
            }
        }
        initialized = false;
    }

    private void observeForeground(long delaySeconds){
        subscriptions.add(stateMonitor.observeAppForeground().subscribe(value -> onForegroundChanged(delaySeconds, value)));
    }

    /**
     * A true value stamps lastBackgroundTime and saves at once, then saves again after the delay.
     * Example: delaySeconds 30 schedules a save 30000 ms later on the io scheduler. A false value
     * cancels that pending save and uploads a BG_TO_FG event, which carries lastBackgroundTime.
     */
    private void onForegroundChanged(long delaySeconds, Boolean value){
        if(value) {
            // app entered background
            lastBackgroundTime = ServerClock.currentTimeMillis();
            saveMonitorCache(false);
            if(delaySubscription != null)
                delaySubscription.unsubscribe();
            if(delaySeconds > 0){
                // 延时后再次保存临时数据
                delaySubscription = Observable.timer(delaySeconds * 1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        void onTick(Long tick) {
                            saveMonitorCache(false);
                        }
                    });
            }
            return;
        }
        // app back to foreground
        if(delaySubscription != null)
            delaySubscription.unsubscribe();
        uploadEvent(DriverStateInfo.EVENT_BG_TO_FG);
    }

    private void observeLogin(){
        // distinctUntilChanged means repeated equal values trigger no save or upload.
        subscriptions.add(stateMonitor.observePowerSaving().distinctUntilChanged().subscribe(value -> onLoginChanged(value)));
    }

    /**
     * The false branch processes the launch data that checkAppLaunch kept, for example when no
     * user was logged in at launch. An empty locRecord and a null cachedKillInfo both make those
     * calls return early.
     */
    private void onLoginChanged(Boolean value){
        if(value){
            saveMonitorCache(false);
        }else{
            uploadCachedLocations(locRecord, cachedKillInfo, "login");
            locRecord = null;
            uploadKillRecord(cachedKillInfo);
        }
    }

    private void observeNetwork(){
        // Single-element array so the lambda can keep the last state across emissions; it starts
        // at false, so an initial false emission sends nothing.
        final boolean[] init = {false};
        // observeNetworkState()的返回值为网络是否断开
        subscriptions.add(stateMonitor.observeLocationReady().subscribe(value -> onNetworkChanged(init, value)));
    }

    /**
     * Only transitions are uploaded. Example: false, true, true, false sends ABNORMAL once, then
     * NORMAL once. The stored state is updated after the upload call, so equal values that follow
     * are dropped.
     */
    private void onNetworkChanged(boolean[] lastState, Boolean currentState){
        if(lastState[0] == currentState)
            return;
        if(!currentState){
            uploadEvent(DriverStateInfo.EVENT_NET_NORMAL);
        }else{
            uploadEvent(DriverStateInfo.EVENT_NET_ABNORMAL);
        }
        lastState[0] = currentState;
    }

    /**
     * locRecord defaults to an empty string when nothing is stored. A kill record that fails to
     * parse is logged and leaves cachedKillInfo null. In that case, or when no user is logged in,
     * the flows are not processed here and wait for onLoginChanged(false).
     */
    private void checkAppLaunch(){
        String killRecord = PreferenceStore.getDefault().getString(Constants.KILL_APP_KEY, null);
        String locFlow = PreferenceStore.getDefault().getString(Constants.LOC_FLOW_KEY, "");
        Logger.debug(logTag, "appLaunchCheck: killRecord = "+killRecord+"; locRecord = "+locFlow);
        locRecord = locFlow;
        try{
            if(!TextUtils.isEmpty(killRecord)) {
                cachedKillInfo = new Gson().fromJson(killRecord, DriverStateInfo.class);
            }
        }catch (Exception e){
            CarrierLogger.logEventDefault(logTag, "appLaunchCheck failed ", String.valueOf(e.getMessage()));
        }
        if(UserManagerImpl.getInstance().getUserProfile().isLoggedIn()){
            if(cachedKillInfo != null){
                uploadCachedLocations(locRecord, cachedKillInfo, "appLaunch");
                locRecord = null;
                uploadKillRecord(cachedKillInfo);
            }
        }
    }

    /**
     * Only the success callback, delivered on the main thread, clears cachedKillInfo. The
     * saveMonitorCache that follows can then write a fresh snapshot; after a failure the old
     * record keeps blocking saves.
     */
    private void uploadKillRecord(DriverStateInfo killInfo){
        if(killInfo == null)
            return;
        if(!UserManagerImpl.getInstance().getUserProfile().isLoggedIn())
            return;
        CarrierLogger.logEventDefault(logTag, "uploadKillAppRecord", killInfo.toString());
        Logger.debug(logTag, "uploadKillAppRecord "+killInfo.toString());
        NetworkServiceSingleton.getInstance().create(IAppStateUploadApi.class).uploadAppStatus(killInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        cachedKillInfo = null;
                        saveMonitorCache(false);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException error) {
                        CarrierLogger.logEventDefault(logTag, "uploadKillAppRecord", "failed: " + error.formatErrorMessage());
                        Logger.debug(logTag, "uploadKillAppRecord failed: " + error.formatErrorMessage());
                    }
                });
    }

    /**
     * workStatus is 0 when off work and 1 otherwise; an empty driver id is replaced by "0" with
     * workStatus -1. The response is ignored and a failure is only logged, so events are not
     * retried.
     */
    private void uploadEvent(int eventType){
        if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            return;
        }
        DriverStateInfo info = new DriverStateInfo();
        info.eventType = eventType;
        info.driverId = UserManagerImpl.getInstance().getUserProfile().getDriverId();
        info.workStatus = UserManagerImpl.getInstance().getUserProfile().isOffWork()?0:1;
        if(TextUtils.isEmpty(info.driverId)) {
            info.driverId = "0";
            info.workStatus = -1;
        }
        info.uuid = UuidProvider.getUuid();
        info.appStatus.networkType = stateMonitor.getNetType().name();
        info.appStatus.batteryPct = String.valueOf(BatteryUtils.getBatteryLevel(AppContext.getContext()));
        if(eventType == DriverStateInfo.EVENT_BG_TO_FG){
            info.appStatus.lastEnterBackgroundTime = lastBackgroundTime;
        }
        CarrierLogger.logEventDefault(logTag, "uploadEvent", String.valueOf(eventType));
        NetworkServiceSingleton.getInstance().create(IAppStateUploadApi.class).uploadAppStatus(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onResponse(Object response) {

                    }

                    @Override
                    public void onFailed(@NonNull ApiException error) {
                        CarrierLogger.logEventDefault(logTag, "uploadEvent", "evenType:" + eventType + ",failed: " + error.formatErrorMessage());
                        Logger.debug(logTag, "uploadEvent evenType:" + eventType + ",failed: " + error.formatErrorMessage());
                    }
                });
    }

    /**
     * isCrashRecord and killAppTime come from the previous run's record; with no record,
     * killAppTime is 0. Each non-empty segment is parsed on its own, and a segment that throws is
     * skipped without affecting the rest.
     */
    private void uploadCachedLocations(String monitorFlow, DriverStateInfo driverStateInfo, String launchType){
        if (TextUtils.isEmpty(monitorFlow)) {
            return;
        }

        long nowTime = ServerClock.currentTimeMillis();
        boolean isCrashRecord = driverStateInfo!=null && driverStateInfo.eventType==DriverStateInfo.EVENT_CRASH_RECORD;
        long killAppTime = driverStateInfo != null ? driverStateInfo.appStatus.appKillTime : 0;

        for (String locFlowLine : monitorFlow.split(";")) {
            if(locFlowLine == null || locFlowLine.trim().isEmpty()) {
                continue;
            }
            try {
                Gson gson = new Gson();
                LocFlowInfo info = gson.fromJson(locFlowLine, LocFlowInfo.class);
                if (info == null) {
                    continue;
                }
                info.setReportType(launchType);
                if (launchType.equals("login")) {
                    info.updateLogoutState(false, nowTime);
                }
                if(launchType.equals("appLaunch")) {
                    info.accumulateDuration(isCrashRecord, killAppTime, nowTime);
                }
                info.onTimeTick(killAppTime);
                // Example: startTime 1,000,000 and now 1,700,000 differ by 700,000 ms, which is at
                // least 600,000, so a finished order is analyzed at 1,600,000 instead of now.
                if (info.getOrderStatus() >= OrderStatus.CHECKING_BILL.getValue()
                        && nowTime - info.getStartTime() >= 600000L) {
                    // 完成订单后，距startTime超过10min时，使用(startTime+10min)作为最后的上报统计时间
                    info.analyzeAbnormal(info.getStartTime() + 600000L);
                } else {
                    info.analyzeAbnormal(nowTime);
                }
                // Only flows that isIncomplete reports are logged, under the location_ready_rate
                // event with the order id as key.
                if (info.isIncomplete()) {
                    String msg = info.toUploadMsg();
                    CarrierLogger.logEventDefault("location_ready_rate", info.getOrderId(), msg);
                    Logger.debug(logTag,"uploadCached ["+info.getOrderId()+"]"+msg);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes both preference keys, so the next checkAppLaunch finds an empty flow string and no
     * kill record.
     */
    private void clearCache(){
        PreferenceStore.getDefault().remove(Constants.LOC_FLOW_KEY);
        PreferenceStore.getDefault().remove(Constants.KILL_APP_KEY);
    }

    /**
     * isCrash only selects the event type of the record. With no monitors, only the record is
     * stored and the flow key is removed. Otherwise each LocFlowInfo is written as Gson JSON
     * followed by ";", the same format uploadCachedLocations splits on.
     */
    public void saveMonitorCache(boolean isCrash){
        if(cachedKillInfo != null){
            CarrierLogger.logEventDefault(logTag, "saveCacheFailed", "waiting to upload last cache");
            return;
        }
        DriverStateInfo killInfo = new DriverStateInfo();
        killInfo.eventType = isCrash?DriverStateInfo.EVENT_CRASH_RECORD:DriverStateInfo.EVENT_KILL_RECORD;
        killInfo.driverId = UserManagerImpl.getInstance().getUserProfile().getDriverId();
        killInfo.workStatus = UserManagerImpl.getInstance().getUserProfile().isOffWork()?0:1;
        if(android.text.TextUtils.isEmpty(killInfo.driverId)) {
            killInfo.driverId = "0";
            killInfo.workStatus = -1;
        }
        killInfo.uuid = UuidProvider.getUuid();
        killInfo.appStatus.appKillTime = ServerClock.currentTimeMillis();
        killInfo.appStatus.networkType = stateMonitor.getNetType().name();
        killInfo.appStatus.batteryPct = String.valueOf(BatteryUtils.getBatteryLevel(AppContext.getContext()));
        killInfo.appStatus.lastEnterBackgroundTime = lastBackgroundTime;
        try {
            // save local cache
            if(orderMonitors.isEmpty()) {
                PreferenceStore.getDefault().putString(Constants.KILL_APP_KEY, JSONObject.toJSONString(killInfo));
                PreferenceStore.getDefault().remove(Constants.LOC_FLOW_KEY);
                CarrierLogger.logEventDefault(logTag, "saveMonitorCache", "update killAppTime & clear loc cache");
                return;
            }
            StringBuilder locFlowInfos = new StringBuilder();
            JSONArray orders = new JSONArray();
            Gson gson = new Gson();
            for (UploadMonitor uploadMonitor : orderMonitors.values()) {
                StringBuilder flows = new StringBuilder();
                for (LocFlowInfo locFlowInfo : uploadMonitor.getMonitors()) {
                    flows.append(gson.toJson(locFlowInfo))
                            .append(";");
                    JSONObject orderStatus = new JSONObject();
                    // Each entry is a one-key object mapping order id to status, for example
                    // [{"A":3},{"B":5}], serialized into the record's orders field.
                    orderStatus.put(locFlowInfo.getOrderId(), locFlowInfo.getOrderStatus());
                    orders.add(orderStatus);
                }
                locFlowInfos.append(flows);
            }
            killInfo.orders = orders.toJSONString();
            PreferenceStore.getDefault().putString(Constants.KILL_APP_KEY, JSONObject.toJSONString(killInfo));
            PreferenceStore.getDefault().putString(Constants.LOC_FLOW_KEY, locFlowInfos.toString());
            Logger.debug(logTag, "saveMonitorCache: loc = "+locFlowInfos+", kill = "+killInfo);
        }catch (Exception e){
            CarrierLogger.logEventDefault(logTag, "saveMonitorCache failed ", String.valueOf(e.getMessage()));
            Logger.debug(logTag, String.valueOf(e.getMessage()));
        }
    }

    @NonNull
    public StateMonitor getStateMonitor() {
        return stateMonitor;
    }

    @Override
    public void onStatusChanged(String orderId, int newStatus) {
        // 订单状态变化时更新监听器
        Logger.debug(logTag, "onOrderStatusChanged: orderId = "+orderId+", "+newStatus);
        OrderInfo info = OrderCache.getInstance().getOrder(orderId);
        if(info == null){
            CarrierLogger.logEventDefault(logTag, "onOrderStatusChanged", "non-cached order info");
            return;
        }
        List<OrderInfo> orderInfos = new ArrayList<>();
        orderInfos.add(info);
        if(info.pinList != null && !info.pinList.isEmpty()) {
            orderInfos.addAll(info.pinList);
        }

        for (OrderInfo item: orderInfos) {
            UploadMonitor monitor = orderMonitors.get(item.getOrderId());
            if(monitor == null){
                CarrierLogger.logEventDefault(logTag, "onOrderStatusChanged", "create UploadMonitor: "+ orderId);
                // The callback lets a monitor remove itself from the map; that removal saves a new
                // snapshot at once.
                monitor = new UploadMonitor(item.getOrderId(), item.getOrderStatus(), stateMonitor, this::removeOrderMonitor);
                orderMonitors.put(item.getOrderId(), monitor);
            }else {
                monitor.updateOrderStatus(item.getOrderId(), item.getOrderStatus());
            }
        }
    }

    /**
     * Saving after removal keeps the stored flows in line with the remaining monitors; when the
     * map becomes empty, the flow key is deleted.
     */
    private void removeOrderMonitor(String orderId){
        orderMonitors.remove(orderId);
        saveMonitorCache(false);
    }

    /**
     * Listens only for the system low-battery and battery-okay broadcasts on the application
     * context; the receiver is kept so uninitialize can unregister it.
     */
    private void registerBatteryReceiver(){
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intFilter.addAction(Intent.ACTION_BATTERY_LOW);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())){
                    uploadEvent(DriverStateInfo.EVENT_POWER_OKEY);
                }else if(Intent.ACTION_BATTERY_LOW.equals(intent.getAction())){
                    uploadEvent(DriverStateInfo.EVENT_POWER_LOW);
                }
            }
        };
        AppContext.getContext().registerReceiver(receiver, intFilter);
        batteryReceiver = receiver;
    }

    /**
     * Preference keys shared by the save, launch-check and clear paths; changing one makes data
     * stored under the old key unreadable.
     */
    static final class Constants {
        public static final String LOC_FLOW_KEY = "monitor_loc_flow";
        public static final String KILL_APP_KEY = "monitor_kill_app";
    }
}
