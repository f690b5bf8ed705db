/*
 * Opens the hotspot and connects to it as a chain of steps joined by handler messages. start
 * checks the wifi switch and location, then fetchWifiName asks the server for the name and posts
 * 102. startHotpotCheck polls queryHotpotStatus, and each result is posted as 103 with a status
 * that onWifiStatus turns into another poll, a connect or a failure. connectWifi retries within a
 * time budget from HornConfig. handleFailure either ends the task with a 201 result or turns a
 * non-final code into another connect attempt. The timestamps and the last error are shared by
 * these steps and cleared by reset().
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.base.horn.HornConfig;
import com.meituan.qcs.r.module.meishi.network.IMsRetrofitService;
import com.meituan.qcs.r.module.meishi.network.model.ImeiVersionInfo;
import com.meituan.qcs.r.module.meishi.network.model.StatusResponse;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.driver.module.wifi.WifiHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;

import rx.Subscriber;

public class HotpotWifiTask extends BaseWifiTask {

    private static final String TAG = "ms_task::wifi::" + HotpotWifiTask.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Zero means no connect series is running. The first connectWifi call sets it and starts the
     * time budget.
     */
    private long connectStartTime;

    /**
     * Time of the last real connect, used to space retries by connectRetryInterval.
     */
    private long lastConnectTime;

    /**
     * Start of hotpot polling; hotpotCheckTimeout is measured from here.
     */
    private long hotpotStartTime;

    /**
     * Time of the latest status query, used for the timeout and for the one-second spacing between
     * polls.
     */
    private long lastQueryTime;

    /**
     * Last non-final failure, reported in the 201 result if the connect budget runs out.
     */
    private int errorCode;

    private String errorMessage;

    public HotpotWifiTask(@NonNull Context context) {
        super(context);
    }

    public void start() {
        // Clearing the flag lets a cancelled task be started again.
        cancelled = false;
        postEmptyMessage(202);

        // Cancel is checked again before each blocking or posting step, because it may be set
        // between them.
        if (cancelled) return;

        // Require systematic wifi, or fail.
        if (!WifiHelper.getInstance().isWifiEnabled()) {
            handleFailure(101, "systematic wifi switch is turned off.");
            return;
        }

        if (cancelled) return;

        // Require the permission of location, or fail.
        if (!isLocationReady()) {
            handleFailure(7, "location permission is not allowed.");
            return;
        }

        // Message 150 is posted with 3, 5, 7 and 10 as the task reaches start, hotpot check,
        // hotpot ready and connect.
        postMessage(150, 3);

        if (cancelled) return;

        fetchWifiName();
    }

    /**
     * 具体打开热点各个逻辑模块的实现。
     */

    private boolean isLocationReady() {
        // Both the fine-location permission and an enabled GPS provider are required; the network
        // provider alone does not count.
        boolean permissionsEnabled = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        boolean enabled = false;
        if (permissionsEnabled) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (null != manager && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                enabled = true;
            }
        }
        return enabled;
    }

    private void fetchWifiName() {
        NetworkServiceSingleton.getInstance().create(IMsRetrofitService.class)
                .pushWifi(UserManagerImpl.getInstance().getUserProfile().getPlateNo(),
                        UserManagerImpl.getInstance().getUserProfile().getDriverId(),
                        1, 2)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error, 102 is posted without a name, so the receiver gets a
                        // null payload.
                        postEmptyMessage(102);
                    }

                    @Override
                    public void onNext(Object o) {
                        onWifiNameResponse((ImeiVersionInfo) o);
                    }

                    public void onWifiNameResponse(ImeiVersionInfo response) {
                        // A null response or empty name posts nothing, so the chain stops here
                        // without a failure result.
                        if (null == response || TextUtils.isEmpty(response.imei)) {
                            return;
                        }
                        wifiName = response.imei;
                        Logger.debug(getTag(), "Get wifi name: " + wifiName);
                        postMessage(102, wifiName);
                    }
                });

    }

    /**
     * 检查wifi热点。
     */

    public void startHotpotCheck() {
        if (cancelled) return;

        // Also catches a startHotpotCheck that arrives after the name request failed.
        if (TextUtils.isEmpty(wifiName)) {
            handleFailure(1, "cannot get wifi name.");
            return;
        }

        postMessage(150, 5);

        hotpotStartTime = ServerClock.currentTimeMillis();
        queryHotpotStatus();
    }

    private void queryHotpotStatus() {
        lastQueryTime = ServerClock.currentTimeMillis();

        // Compare the difference of query time.
        if (lastQueryTime - hotpotStartTime >= HornConfig.getData().hotpotCheckTimeout) {
            handleFailure(4, "meishi cannot turn on wifi hotspot.");
            return;
        }

        NetworkServiceSingleton.getInstance().create(IMsRetrofitService.class)
                .queryWifiStatus(UserManagerImpl.getInstance().getUserProfile().getPlateNo())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<StatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(getTag(), "encounter error when queried wifi status.");
                        // An ApiException forwards its own code; any other error sends -1, which
                        // onWifiStatus treats as an illegal status.
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            postMessage(103, ex != null ? ex.code : -1);
                        } else {
                            postMessage(103, -1);
                        }
                    }

                    @Override
                    public void onNext(StatusResponse statusResponse) {
                        onStatusResponse(statusResponse);
                    }

                    public void onStatusResponse(StatusResponse response) {
                        // A null response becomes -1, which falls to the default branch and ends
                        // with code 62000.
                        postMessage(103,
                                (response != null ? response.status : -1));
                    }
                });
    }

    public void onWifiStatus(int status) {
        // Only the polling status keeps the timestamps, so the hotpot timeout keeps counting
        // across polls; every other status clears them.
        boolean reset = true;

        if (cancelled) return;

        Logger.debug(getTag(), "wifi status: " + status);

        switch (status) {

            case 22:
                // Keeps polls at least one second apart: if the last query was 300 ms ago, this
                // sleeps 700 ms on the calling thread.
                long delta = ServerClock.currentTimeMillis() - lastQueryTime;
                if (delta < 1000L) {
                    try {
                        Thread.sleep(1000L - delta);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The sleep gives time for a cancel, so it is checked again before the next query.
                if (cancelled) return;
                queryHotpotStatus();
                reset = false;
                break;
            case 62003:
                postMessage(150, 7);
                connectWifi();
                break;
            case 62004:
                handleFailure(4, "meishi cannot turn on wifi hotspot.");
                break;
            case 62005:
                handleFailure(5, "meishi cannot start wifi service.");
                break;
            case 62006:
                handleFailure(status, "meishi is offline.");
                break;
            case 62007:
                handleFailure(status, "vehicle is flame-out.");
                break;
            default:
                handleFailure(62000, "illegal wifi status: " + status);
                break;
        }

        if (reset) {
            hotpotStartTime = 0L;
            lastQueryTime = 0L;
        }
    }

    /**
     * 连接wifi并处理连接结果和超时。
     */

    private void connectWifi() {
        int delayTime = 0;
        boolean reset = false;

        if (connectStartTime == 0) {
            reset = true;
        }

        long currentTime = ServerClock.currentTimeMillis();
        // For example, with connectTimeout 10000 and a series begun 1000 ms ago, remainTime is
        // 9000. On the first call, remainTime is the full timeout.
        int remainTime = (int) (HornConfig.getData().connectTimeout - (reset ? 0 : currentTime - connectStartTime));

        // If the time is used out, terminate the connections.
        if (remainTime <= 0) {
            // When the budget is spent, the result carries the last recorded error, or 0 and null
            // if none was recorded.
            postMessage(201, new MeishiWifiConnector.ConnectResult(errorCode, errorMessage));
            reset();
            return;
        }

        if (!reset) {
            // With connectRetryInterval 3000 and the last connect 1000 ms ago, this waits 2000 ms
            // before connecting again.
            delayTime = Math.max(0, (int) (HornConfig.getData().connectRetryInterval - (currentTime - lastConnectTime)));
        }

        if (reset) {
            connectStartTime = currentTime;
            // Posted once per series, delayed by the full connect timeout.
            postMessageDelayed(109, null, HornConfig.getData().connectTimeout);
        }

        if (delayTime > 0) {
            Logger.debug(TAG, "delayed time to do real connect: " + delayTime);
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cancelled) return;

        Logger.debug(TAG, "do real connect: remainTime = " + remainTime);
        postMessage(150, 10);
        // Uses the time taken before any sleep, so the next spacing is measured from when this
        // call started.
        lastConnectTime = currentTime;
        WifiHelper.getInstance().connectWithCipher(wifiName, PASSWORD, HornConfig.getData().connectRetryInterval);
    }

    /**
     * 任务失败处理。
     */

    public void handleFailure(@ConnectConst.ConnectCode int code, String message) {
        if (cancelled) return;

        // Listed codes are final: they post the 201 result and clear all state. Any other code is
        // stored and retried through connectWifi until the connect budget runs out.
        switch (code) {
            case 1:
            case 4:
            case 5:
            case 62006:
            case 62007:
            case 62000:
            case 7:
            case 101:
                postMessage(201, new MeishiWifiConnector.ConnectResult(code, message));
                reset();
                break;
            default:
                errorCode = code;
                errorMessage = message;
                connectWifi();
                break;
        }
    }

    /**
     * 重置资源。
     */

    public void reset() {
        // A zero connectStartTime makes the next connectWifi begin a fresh time budget.
        connectStartTime = 0L;
        lastConnectTime = 0L;

        hotpotStartTime = 0L;
        lastQueryTime = 0L;

        errorCode = 0;
        errorMessage = null;
    }

}
