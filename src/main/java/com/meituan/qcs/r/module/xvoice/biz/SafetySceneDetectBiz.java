/*
 * Starts and stops a shared safety-scene detector from driver work state and order status updates.
 * init hands context and env to the singleton detector, keeps the user id, and attaches or
 * detaches Alita by login state, which setWorking repeats later. handleOrderInfo checks the
 * HornConfigManager switch. It then registers one listener while the status lies in the configured
 * start–end range. It unregisters the listener when a finished order passes the range or is
 * canceled, or after delayShutDown minutes through a Handler runnable. Results go to
 * DistractionReporter, and stop cancels the pending stop and releases the detector.
 */
package com.meituan.qcs.r.module.xvoice.biz;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.xvoice.facade.VoiceFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;
import qcs.safety.android.scene.detect.bussiness.network.DistractionReporter;
import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;
import qcs.safety.android.scene.detect.facade.SafetySceneDetector;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

public class SafetySceneDetectBiz implements SafetySceneBiz {
    /**
     * Static hook read by the PatchProxy guard at the top of every method in this class, including
     * the delayed-stop runnable.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "xvoice::" + SafetySceneDetectBiz.class.getSimpleName();
    /**
     * 60000 ms, used to turn the configured delayShutDown minutes into milliseconds.
     */
    private static final int MILLIS_PER_MINUTE = 1000 * 60;

    /**
     * Created lazily by ensureHandler on the thread that first handles an order update, which is
     * why stop checks it for null.
     */
    private Handler handler;
    /**
     * Delayed stop that applyOrderConfig posts when a finished order reaches endStatus; it is
     * created once, so its log text keeps the orderId and status of the call that created it.
     */
    private Runnable stopRunnable;

    private SafetySceneDetector detector;
    /**
     * Non-null exactly while this object has a listener registered with the detector;
     * dispatchOrderStatus uses it as the started flag, so repeated in-range updates do not
     * register twice.
     */
    private SafetySceneDetector.OnDetectedListener detectListener;
    private DistractionReporter reporter;

    private String userId;
    /**
     * Server-clock time at which the pending delayed stop is due, or 0 when none is pending; a
     * past-range update stops at once only after this time has passed.
     */
    private long stopAtMillis;

    /**
     * True from construction or from each stopDetect until the next detection result is reported;
     * volatile, so a write on one thread is seen by others.
     */
    private volatile boolean reportPending;

    public SafetySceneDetectBiz() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = patchRedirect;
        // When PatchProxy reports a patch for this method, the call goes to the patch and the body
        // is skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(args, this, redirect, false, "aaf092c88f81ecaa145b549aefe10778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aaf092c88f81ecaa145b549aefe10778");
            return;
        }
        reportPending = true;
        detector = SafetySceneDetector.getInstance();
        reporter = new DistractionReporter();
    }

    public static void setDetectorActive(int status) {
        Object[] args = {new Integer(status)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c07550e15f9ec3cb2ca3c065a15fbd90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "c07550e15f9ec3cb2ca3c065a15fbd90");
            return;
        }
        // Static, so it works without an instance on the shared singleton; a status of 1 or less
        // (such as 0 or 1) sets the env to true, and 2 or more sets it to false.
        SafetySceneDetector.getInstance().setEnv(status <= 1);
    }

    @Override
    public void init(final @NonNull Context context, final @NonNull ISafetySceneDetectEnv env) {
        Object[] args = {context, env};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "669d2df400145103146a5774dd2c0589", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "669d2df400145103146a5774dd2c0589");
            return;
        }
        detector.init(context, env);
        // userId is sent with every detection result in reportDetectResult.
        userId = env.userId();
        // The initial Alita attachment follows whether the driver is logged in.
        reportWorkState(VoiceFacade.isLoggedIn());
    }

    @Override
    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3d0fea203a8359a704afe064e2edea9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a3d0fea203a8359a704afe064e2edea9");
            return;
        }
        // handler exists only once an order update has gone through ensureHandler.
        if (handler != null) {
            handler.removeCallbacks(stopRunnable);
        }
        // Clearing the due time lets a later past-range update stop at once instead of waiting on
        // the cancelled delayed stop.
        stopAtMillis = 0;
        stopDetect();
        detector.release();
    }

    @Override
    public void setWorking(boolean isWorking) {
        Object[] args = {new Byte(isWorking ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ba30a212a06014e719fc73bb68eedeca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ba30a212a06014e719fc73bb68eedeca");
        } else {
            reportWorkState(isWorking);
        }
    }

    @Override
    public void handleOrderInfo(String orderId, int status) {
        Object[] args = {orderId, new Integer(status)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "193ea41788444f0f2f1f92dfc679bcbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "193ea41788444f0f2f1f92dfc679bcbf");
        } else {
            dispatchOrderStatus(orderId, status);
        }
    }

    private void reportWorkState(boolean isWorking) {
        Object[] args = {new Byte(isWorking ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5ec5ead51c2e638d4c6e7b388442dad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5ec5ead51c2e638d4c6e7b388442dad4");
            return;
        }
        // The switch only goes to the reporter; attach and detach happen whether it is on or off.
        boolean safeSceneDetectSwitch = HornConfigManager.getConfig().safeSceneDetectSwitch;
        if (isWorking) {
            CarrierReporter.reportBizWithSwitch("ssd_start_work", safeSceneDetectSwitch);
            detector.attachToAlita();
        } else {
            CarrierReporter.reportBizWithSwitch("ssd_stop_work", safeSceneDetectSwitch);
            detector.detachFromAlita();
        }
    }

    private void dispatchOrderStatus(final String orderId, final int status) {
        Object[] args = {orderId, new Integer(status)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "08400eb4e792727a3fdc3978a50aeb82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "08400eb4e792727a3fdc3978a50aeb82");
        } else {
            HornConfigManager.Data data = HornConfigManager.getConfig();
            // This report is sent on every order update, before the switch check, with the master
            // switch and the three scene switches.
            CarrierReporter.reportBizWithSwitch(
                    "ssd_order_start",
                    data.safeSceneDetectSwitch,
                    data.phoneCallScene.sceneSwitch,
                    data.playPhoneScene.sceneSwitch,
                    data.motionScene.sceneSwitch
            );
            // 若开关不打开，不能启动检测
            if (!isSwitchOn()) {
                // If the switch was turned off, isSwitchOn has already stopped any running
                // detection.
                return;
            }

            final HornConfigManager.Data.OrderStatusConfig orderConfig = data.orderStatusConfig;
            // This schedules or cancels the delayed stop before the start and stop checks below
            // read stopAtMillis.
            applyOrderConfig(orderId, status, orderConfig);
            // Both bounds are inclusive: with startStatus 10 and endStatus 30, any status from 10
            // to 30, 30 itself included, starts detection if none is running.
            if (detectListener == null && status >= orderConfig.startStatus && status <= orderConfig.endStatus) {
                Logger.trace(TAG, "handleOrderInfo(): startStatus = " + orderConfig.startStatus + ", endStatus = " + orderConfig.endStatus + ", start SSD.");
                // The trusted clock is calibrated before the listener and the scene start time
                // rely on it.
                TrustedClock.calibrate();
                detector.setProcessId(orderId);
                // Scene type 1 must match the unregister call in stopDetect, and the lambda binds
                // this orderId into every result report.
                detector.register(
                        1,
                        detectListener = (safetySceneType, result) -> reportDetectResult(orderId, safetySceneType, result)
                );
                CarrierReporter.setSceneStarter(TrustedClock.currentTimeMillis());
            } else if (isOrderFinished(orderId) && (status > orderConfig.endStatus || OrderStatus.fromValue(status).isCanceled())) {
                // 状态超过终态或订单已取消时停止场景
                if (ServerClock.currentTimeMillis() > stopAtMillis) {
                    // This runs only when no delayed stop is still due. A stop posted at time T
                    // with delayShutDown 10 sets stopAtMillis to T + 600000, so a canceled update
                    // at T + 300000 leaves detection running until the runnable fires.
                    stopDetect();
                    Logger.trace(TAG, "handleOrderInfo(): order id = " + orderId + ", orderStatus = " + status + "， stop SSD immediately.");
                }
            } else {
                // Reached, for example, for a status below startStatus, for an in-range update
                // while a listener is already registered, or for an order that is not finished.
                Logger.trace(TAG, "handleOrderInfo(): order id = " + orderId + ", orderStatus = " + status + "， do nothing");
            }
        }
    }

    private void reportDetectResult(String orderId, int safetySceneType, AlitaResult result) {
        Object[] args = {orderId, new Integer(safetySceneType), result};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f80bb653573ecdad4b349c066e0d199d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f80bb653573ecdad4b349c066e0d199d");
            return;
        }
        Logger.debug(TAG, "safetySceneType: " + safetySceneType);
        // The flag tells the reporter whether this is the first result since detection started; it
        // is cleared right after.
        reporter.report(reportPending, userId, orderId, result);

        reportPending = false;
    }

    private boolean isSwitchOn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b168fa845b4f3dfd6519a95045973f30", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "b168fa845b4f3dfd6519a95045973f30");
        }
        final boolean switchOn = HornConfigManager.getConfig().safeSceneDetectSwitch;
        // Checking the switch also stops a running detection when the switch has been turned off
        // mid-order.
        if (!switchOn && detectListener != null) {
            stopDetect();
        }
        Logger.debug(TAG, "isSwitchOn = " + switchOn);
        return switchOn;
    }

    private void applyOrderConfig(final String orderId, final int status, final HornConfigManager.Data.OrderStatusConfig orderConfig) {
        Object[] args = {orderId, new Integer(status), orderConfig};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "209fea5b1ea22e5894025f0037e1666a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "209fea5b1ea22e5894025f0037e1666a");
            return;
        }
        // The handler and runnable must exist before the remove and post calls below.
        ensureHandler(orderId, status);
        // The upper bound is exclusive here: any status from startStatus up to endStatus - 1
        // cancels a pending delayed stop, and endStatus itself is handled below.
        if (status >= orderConfig.startStatus && status < orderConfig.endStatus) {
            handler.removeCallbacks(stopRunnable);
            stopAtMillis = 0;
        } else if (status == orderConfig.endStatus) {
            // At endStatus, an order that is not finished keeps detection running and nothing is
            // scheduled.
            if (!isOrderFinished(orderId)) {
                Logger.trace(TAG, "handleOrderInfo (): order id = " + orderId + ", orderStatus = " + status + "， do nothing");
                return;
            }
            // With delayShutDown of 0 or less nothing is posted, so stopping waits for a later
            // past-range or canceled update.
            if (orderConfig.delayShutDown > 0) {
                // delayShutDown 10 gives 10 * 60000 = 600000 ms, used both for the due time and
                // for the post delay.
                stopAtMillis = ServerClock.currentTimeMillis() + orderConfig.delayShutDown * MILLIS_PER_MINUTE;
                handler.postDelayed(stopRunnable, orderConfig.delayShutDown * MILLIS_PER_MINUTE);
            }
        }
    }

    private void ensureHandler(final String orderId, final int status) {
        Object[] args = {orderId, new Integer(status)};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "33363c11e4e183422c4265e1fcdc59d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "33363c11e4e183422c4265e1fcdc59d8");
            return;
        }
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so the delayed stop runs on that
            // thread; a thread without a Looper makes this throw.
            handler = new Handler();
        }
        if (stopRunnable == null) {
            stopRunnable = new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect runRedirect = patchRedirect;
                    if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "5c23676125e0188e6fd4e2b90d031e21", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "5c23676125e0188e6fd4e2b90d031e21");
                        return;
                    }
                    stopDetect();
                    Logger.trace(TAG, "handleOrderInfo(): order id = " + orderId + ", orderStatus = " + status + "， stop SSD delay 10 mins.");
                }
            };
        }
    }

    private void stopDetect() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8565f0588f208f4a90a85005ab27cb3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8565f0588f208f4a90a85005ab27cb3e");
            return;
        }
        // The scene end time is stamped with the trusted clock, matching the start stamp taken on
        // register.
        CarrierReporter.setSceneEnding(TrustedClock.currentTimeMillis());
        // The same type 1 is used here as in register; the process id and listener are then
        // cleared so a later in-range update can start again, and the first-report flag is set
        // again.
        detector.unregister(1, detectListener);
        detector.setProcessId(null);
        detectListener = null;
        reportPending = true;
    }

    private boolean isOrderFinished(@Nullable String orderId) {
        Object[] args = {orderId};
        ChangeQuickRedirect redirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "04d34951850abc9d4a8cc65e7d2959aa", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "04d34951850abc9d4a8cc65e7d2959aa");
        }
        if (orderId == null) {
            // A null order id counts as finished.
            return true;
        }
        OrderInfo orderInfo = OrderCache.getInstance().getOrder(orderId);
        // An order missing from OrderCache also counts as finished; otherwise orderIsLastOrder
        // decides.
        return orderInfo == null || orderInfo.orderIsLastOrder(orderId);
    }
}
