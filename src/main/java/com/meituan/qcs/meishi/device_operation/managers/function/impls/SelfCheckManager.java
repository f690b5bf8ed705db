/*
 * Runs one device self-check at a time, hands its pass/fail result and any failure messages to a
 * listener, and logs the outcome and its duration through SelfCheckReporter. check() wraps the
 * listener in a callback that records the start time, stores the requested item and dispatches it.
 * A hardware check chains one SelfCheckClient call per HardwareCheckType and moves on after a
 * success or an error alike, while the SOS and ACC checks each subscribe to a single long-running
 * stream. Results are observed on the Android main thread, and finish() fires the callback once
 * and resets the shared state so that the next check can start.
 */
package com.meituan.qcs.meishi.device_operation.managers.function.impls;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.meishi.device_operation.databeans.HardwareCheckType;
import com.meituan.qcs.meishi.device_operation.databeans.SelfCheckItem;
import com.meituan.qcs.meishi.device_operation.devicenetwork.SelfCheckClient;
import com.meituan.qcs.meishi.device_operation.managers.function.interfaces.SelfCheckRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 执行自检项，并通过回调返回结果
 */
public class SelfCheckManager implements SelfCheckRunner {
    /**
     * Timeouts in milliseconds passed to SelfCheckClient, so the ACC check waits up to 35 s and
     * the SOS check up to 20 s.
     */
    private static final int ACC_TIMEOUT = 35000;
    private static final int SOS_TIMEOUT = 20000;
    /**
     * Non-null only while a check is running, so it also serves as the busy flag that check()
     * tests.
     */
    private SelfCheckRunner.ResultListener callback;
    private SelfCheckItem checkItem;
    /**
     * Messages from failed steps; if the list is empty at finish, the check passed.
     */
    private List<String> failReasons;
    public SelfCheckManager() {
        super();
        failReasons = new ArrayList<>();
    }

    @Override
    public void check(SelfCheckItem type, ResultListener listener) {
        // A call made while another check is running is dropped, and its listener is never called.
        if (callback != null) {
            return;
        }
        long localTimeStamp = ServerClock.currentTimeMillis();
        // The lambda captures the start time, so the reported duration is ServerClock time since
        // this call: a start at 1000 and a finish at 36000 give 35000.
        callback = (result, extra) -> reportResult(listener, type, localTimeStamp, result, extra);
        failReasons.clear();
        checkItem = type;
        dispatchCheck();
    }
    
    private static void reportResult(final ResultListener listener, final SelfCheckItem type, final long t0, final boolean result, final List<String> extra) {
        listener.onResult(result, extra);
        // The time is read after the listener returns, so the duration also covers the time the
        // listener takes.
        final long duration = ServerClock.currentTimeMillis() - t0;
        if (result) {
            SelfCheckReporter.reportSuccess(type.name(), duration);
        }
        else {
            SelfCheckReporter.reportFailure(type.name(), duration, extra);
        }
    }
    
    private void dispatchCheck() {
        switch (checkItem) {
            case HARD_WARE_CHECK: {
                runHardwareCheck(HardwareCheckType.SIM_CARD);
                break;
            }
            case SOS_CHECK: {
                subscribeItem(SelfCheckClient.checkSos(SOS_TIMEOUT), SelfCheckItem.SOS_CHECK);
                break;
            }
            case ACC_CHECK: {
                subscribeItem(SelfCheckClient.checkAcc(ACC_TIMEOUT), SelfCheckItem.ACC_CHECK);
                break;
            }
        }
    }
    
    /**
     * 硬件检查是一个步骤一个步骤按顺序进行
     */
    private void runHardwareCheck(HardwareCheckType type) {
        Observable<Map<String, Object>> step = null;
        switch (type) {
            case SIM_CARD:
                step = SelfCheckClient.checkSimCard();
                break;
            case SD_CARD:
                step = SelfCheckClient.checkSdCard();
                break;
            case GPS:
                step = SelfCheckClient.checkGps();
                break;
            case GYRO:
                step = SelfCheckClient.checkGyroscope();
                break;
            case GSENSOR:
                step = SelfCheckClient.checkGSensor();
                break;
            default:
        }
        // Both handlers start the next type, so one failed step does not stop the rest of the
        // chain.
        step.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> onHardwareSuccess(type, res), error -> onHardwareError(type, error));
    }
    
    private void onHardwareSuccess(HardwareCheckType type, Map result) {
        // finish() clears checkItem, so results that arrive after the check has ended are ignored.
        if (checkItem != SelfCheckItem.HARD_WARE_CHECK) {
            return;
        }
        // The next step is the next enum constant by ordinal, and after the last constant the
        // whole check finishes.
        if (type.ordinal() < HardwareCheckType.values().length - 1) {
            runHardwareCheck(HardwareCheckType.values()[type.ordinal() + 1]);
        }
        else {
            finish();
        }
    }
    
    private void onHardwareError(HardwareCheckType type, Throwable error) {
        if (checkItem != SelfCheckItem.HARD_WARE_CHECK) {
            return;
        }
        // The error message is recorded, and then the chain continues just as it does after a
        // success.
        failReasons.add(error.getMessage());
        if (type.ordinal() < HardwareCheckType.values().length - 1) {
            runHardwareCheck(HardwareCheckType.values()[type.ordinal() + 1]);
        }
        else {
            finish();
        }
    }
    
    /**
     * SOS和ACC的检查比较特殊，都需要很长的时间
     *
     * @param observable 检查的数据流
     * @param item       对应的检查项
     */
    private void subscribeItem(Observable<Map<String, Object>> observable, SelfCheckItem item) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onItemSuccess(item, res), error -> onItemError(item, error));
    }
    
    private void onItemSuccess(SelfCheckItem item, Map result) {
        // This drops a stream result that arrives after finish() has cleared checkItem.
        if (checkItem != item) {
            return;
        }
        finish();
    }
    
    private void onItemError(SelfCheckItem item, Throwable error) {
        if (checkItem != item) {
            return;
        }
        failReasons.add(error.getMessage());
        finish();
    }
    
    //统一处理收尾相关事宜
    private void finish() {
        if (callback != null) {
            // The listener gets a copy because failReasons is cleared just below.
            List<String> list = new ArrayList<>();
            list.addAll(failReasons);
            callback.onResult(list.isEmpty(), list);
            // This is cleared only after onResult returns, so a check() call made from inside the
            // listener is ignored.
            callback = null;
        }
        failReasons.clear();
        checkItem = null;
    }
}
