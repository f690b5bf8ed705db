/*
 * Runs one attempt to join a given Wi-Fi network on a thread of its own and reports the outcome to
 * a ConnectCallback on the main thread. connect() starts that thread once, and run() goes through
 * a fixed sequence: open Wi-Fi, scan, connect, check connectivity, pause a second, then check the
 * network type. It tests the volatile cancelled flag between steps and stops with a numbered
 * failure code when a step fails. The open, scan and check steps block on openLock, scanLock and
 * checkLock for a slice of the remaining time budget, and wakeOpenWaiter, wakeScanWaiter and
 * wakeCheckWaiter can end those waits early. cancel() sets the flag and interrupts the thread.
 */
package com.meituan.qcs.driver.module.wifi;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在后台线程中连接指定WIFI
 */
public class WifiConnectTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MeiShi-WifiConnectTask";

    /**
     * This budget covers the whole run when the constructor gets timeoutMs <= 0, so 0 or -1 become
     * 5000.
     */
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * This is the floor for the scan wait: with 1500 ms left, remain/2 is 750, so the scan still
     * waits 1000 ms.
     */
    private static final int MIN_SCAN_TIME_MS = 1000;

    public ConnectCallback getCallback() {
        return callback;
    }

    public String getSsid() {
        return ssid;
    }

    private String ssid;
    private String password;
    private WifiConnector.WifiCipherType cipherType;
    private int timeoutMs;
    /**
     * Set at the start of run(), and remainingTime() measures the budget from this point.
     */
    private long startTime;

    /**
     * Volatile because cancel() writes it on the main thread while run() reads it on the worker
     * thread. It is never reset, and connect() refuses a cancelled task, so a cancelled task
     * cannot start.
     */
    private volatile boolean cancelled;

    private ConnectCallback callback;
    private CancelCallback cancelCallback;
    /**
     * Non-null once connect() has started the worker, and connect() checks it to refuse a second
     * start.
     */
    private Thread thread;

    /**
     * These are the monitors for the three blocking waits. A notify sent before the worker reaches
     * wait() has no effect, and that wait then lasts its full timeout.
     */
    public Object openLock = new Object();
    public Object scanLock = new Object();
    public Object checkLock = new Object();

    /**
     * Bound to the main looper, so every notification posted from the worker runs on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These static accessors let the anonymous Runnables read the callbacks of the enclosing task.
     */
    public static CancelCallback peekCancelCallback(WifiConnectTask task){
      return task.cancelCallback;
    }

    public static ConnectCallback peekCallback(WifiConnectTask task){
      return task.callback;
    }

    /**
     * @param ssid 目标SSID
     * @param password 目标密码
     * @param cipherType 目标密码加密方式
     * @param timeoutMs 该操作最大延迟，不大于0时使用{@value #DEFAULT_TIMEOUT_MS}ms
     */
    public WifiConnectTask(String ssid, String password, WifiConnector.WifiCipherType cipherType, int timeoutMs) {
      // When PatchProxy reports that changeQuickRedirect takes this call, the arguments go to
      // accessDispatch and the body is skipped. Every method here opens with the same guard, so in
      // that case no field is set and timeoutMs stays 0.
      if (PatchProxy.isSupport(new Object[]{ssid, password, cipherType, new Integer(timeoutMs)}, this, changeQuickRedirect, false, "214f8defa051b359f91067777a035b22", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ssid, password, cipherType, new Integer(timeoutMs)}, this, changeQuickRedirect, false, "214f8defa051b359f91067777a035b22");
        return;
      }

        this.ssid = ssid;
        this.password = password;
        this.cipherType = cipherType;
        this.timeoutMs = timeoutMs <= 0 ? DEFAULT_TIMEOUT_MS : timeoutMs;
    }

    @MainThread
    public void connect(ConnectCallback callback) {
      if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "c01933c69d7fc022f43a762bc385ab78", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "c01933c69d7fc022f43a762bc385ab78");
        return;
      }

        Logger.trace(TAG, "start connect task " + hashCode());
        // A task runs at most once. A cancelled task, or one whose thread already exists, ignores
        // the call and does not store the new callback.
        if (cancelled || thread != null) {
            return;
        }
        // The callback must be set before the thread starts, because every notification posted
        // from run() calls it directly.
        this.callback = callback;
        this.thread = new Thread(this, "MeiShi-Connect");
        this.thread.start();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @MainThread
    public void cancel(CancelCallback cancelCallback) {
      if (PatchProxy.isSupport(new Object[]{cancelCallback}, this, changeQuickRedirect, false, "5c521906e89336e990fd71fbe783c499", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{cancelCallback}, this, changeQuickRedirect, false, "5c521906e89336e990fd71fbe783c499");
        return;
      }

        // Only the first cancel counts, and later calls keep the first cancelCallback.
        if (cancelled) {
            return;
        }
        Logger.trace(TAG, "cancel connect task： hashcode[" + hashCode() + "]");
        this.cancelCallback = cancelCallback;
        // The flag is set before the interrupt so that the worker, woken from sleep or wait, sees
        // it at its next checkCancelled(). If no thread exists yet, connect() will later refuse to
        // start one.
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Returns the cancelled flag. When the flag is true, it also posts the cancel notice to the
     * main thread: cancelCallback.onFail(0, ...) if a cancel callback was given, then
     * callback.onCancel().
     */
    private boolean checkCancelled() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0864a1f2f2c5687db4cba248b46641e3", 4611686018427387904L)) {
        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0864a1f2f2c5687db4cba248b46641e3");
      }

        // The flag is read once into a local so that the log, the post and the return value agree
        // even if cancel() runs meanwhile.
        final boolean wasCancelled = cancelled;
        if (wasCancelled) {
            Logger.trace(TAG, "hashcode[" + hashCode() + "], onConnectCancel");
            handler.post(new Runnable() {
              public static ChangeQuickRedirect changeQuickRedirect;
              @MainThread
                @Override
                public void run() {
                  if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5d84f0d3069ccd4fb56c321b4c93790", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5d84f0d3069ccd4fb56c321b4c93790");
                    return;
                  }

                    if (peekCancelCallback(WifiConnectTask.this) != null) {
                        peekCancelCallback(WifiConnectTask.this).onFail(0, "wifi disconnect by user");
                    }
                    peekCallback(WifiConnectTask.this).onCancel();
                }
            });
        }
        return wasCancelled;
    }

    /**
     * Posts onSuccess to the main thread without consulting the cancelled flag.
     */
    private void notifySuccess(final String ssid) {
      if (PatchProxy.isSupport(new Object[]{ssid}, this, changeQuickRedirect, false, "596fa76ea7755fa93a095af696e78585", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ssid}, this, changeQuickRedirect, false, "596fa76ea7755fa93a095af696e78585");
        return;
      }

        Logger.trace(TAG, "hashcode[" + hashCode() + "], onConnectSuccess  ：" + ssid);
        handler.post(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;
          @MainThread
            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa9f451eddc5c25affa3262f727450fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa9f451eddc5c25affa3262f727450fc");
                return;
              }

                peekCallback(WifiConnectTask.this).onSuccess(ssid);
            }
        });
    }

    private void notifyFailure(final int code, final String message) {
      if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "7fb94374dbc3607f9243207fd82c09c4", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "7fb94374dbc3607f9243207fd82c09c4");
        return;
      }

        // A cancel that arrived before the failure is reported as onCancel instead, so the caller
        // gets one or the other, not both.
        if (checkCancelled()) return;
        Logger.trace(TAG, "hashcode[" + hashCode() + "], onConnectFail  ：" + message);
        handler.post(new Runnable() {
          public static ChangeQuickRedirect changeQuickRedirect;
          @MainThread
            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afa509191f426551948925f682a4c77e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afa509191f426551948925f682a4c77e");
                return;
              }

                peekCallback(WifiConnectTask.this).onFail(code, message);
            }
        });
    }

    /**
     * Gives the milliseconds left of timeoutMs since startTime, floored at 100 once the budget is
     * spent, so later waits still get a short window instead of wait(0), which would block with no
     * timeout. Example: timeoutMs 5000 with 4200 ms elapsed gives 800, and with 6000 ms elapsed
     * gives 100.
     */
    private long remainingTime() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63925ca0652fa7d0552a3fdef465ef84", 4611686018427387904L)) {
        return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63925ca0652fa7d0552a3fdef465ef84");
      }

        long ret = this.timeoutMs - (System.currentTimeMillis() - startTime);
        return ret <=0 ? 100 : ret;
    }

    @Override
    public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aed88a979fc3c9ea9bf230613a61af1", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aed88a979fc3c9ea9bf230613a61af1");
        return;
      }

        startTime = System.currentTimeMillis();
        // A true result from forgetNetwork(ssid) skips the open, scan, connect and check steps and
        // goes straight to the one-second pause and final check.
        if (WifiOperator.startScan2().forgetNetwork(ssid)) {
            Logger.trace(TAG, "already connect :" + ssid);

        } else {
            // Each step reads the remaining budget, then checks for cancellation, then hands the
            // budget on. A cancel between steps ends run() with onCancel and no failure report.
            long remain = remainingTime();
            if (checkCancelled()) {
                return;
            }
            Logger.trace(TAG, "start open wifi, remainTime: " + remain);
            // Failure code 101 is used when ensureWifiOpen returns false.
            if (!ensureWifiOpen(remain)) {
                notifyFailure(101, "wifi not open, remainTime: " + remainingTime());
                return;
            }

            remain = remainingTime();
            if (checkCancelled()) {
                return;
            }
            Logger.trace(TAG, "start scan, remainTime: " + remain);
            // The scan gets half of what is left but at least MIN_SCAN_TIME_MS, so 4000 ms left
            // gives 2000 and 1200 ms left gives 1000.
            boolean findTarget = scanWifi(Math.max(remain / 2, MIN_SCAN_TIME_MS));
            // A scan that misses the target does not stop the run; findTarget only chooses the
            // failure code later.
            if (!findTarget) {
                Logger.trace(TAG, " scan wifi fail, remainTime: " + remainingTime());
            }

            remain = remainingTime();
            if (checkCancelled()) {
                return;
            }
            Logger.trace(TAG, "start connect, remainTime: " + remain);
            boolean connectRes = WifiOperator.startScan2().connect(ssid, password, cipherType);
            if (!connectRes) {
                notifyFailure(105, "wifi connect fail, remainTime: " + remainingTime());
                return;
            }

            remain = remainingTime();
            if (checkCancelled()) {
                return;
            }
            Logger.trace(TAG, "start check connectivity, remainTime: " + remain);
            boolean checkConnect = checkConnectivity(remain);
            if (!checkConnect) {
                // When the connectivity check fails, a target seen during the scan yields 102 and
                // an unseen one yields 104.
                if (findTarget) {
                    notifyFailure(102, "wifi connect check fail , remainTime: " + remainingTime());
                } else {
                    notifyFailure(104, "wifi not found, remainTime: " + remainingTime());
                }
                return;
            }

        }

        // Both paths reach this pause before the final check. An interrupt from cancel() ends the
        // sleep early, and the next checkCancelled() then reports the cancellation.
        try {
            // wait 1s before the final check
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (checkCancelled()) {
            return;
        }

        // The value is compared with -1 and with ConnectivityManager.TYPE_WIFI, so it is used here
        // as a network type. A value of -1 gives 107, any other non-Wi-Fi type gives 106, and
        // Wi-Fi reports success with getCurrentSsid().
        int activeNetworkType = WifiOperator.startScan2().getNetworkId();
        Logger.trace(TAG, "final check: activeNetworkType is " + activeNetworkType);
        // -1: no active network
        if (activeNetworkType == -1) {
            notifyFailure(107, "no available network channel, out of network?");
        } else if (activeNetworkType != ConnectivityManager.TYPE_WIFI){
            notifyFailure(106,
                "target wifi connected, active network type isn't wifi.");
        } else{
            notifySuccess(WifiOperator.startScan2().getCurrentSsid());
        }
    }

    /**
     * Each wake method targets one lock, so a wake meant for one step cannot end the wait of a
     * different step.
     */
    public void wakeOpenWaiter(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34036e5fd4f66443b3ff0a6c5a26ce32", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34036e5fd4f66443b3ff0a6c5a26ce32");
        return;
      }

        notifyWaiter(openLock);
    }

    public void wakeScanWaiter(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efd31bbcf3cde07e1404e09a5b441c2d", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efd31bbcf3cde07e1404e09a5b441c2d");
        return;
      }

        notifyWaiter(scanLock);
    }

    public void wakeCheckWaiter(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b3581a0bb528dac39eccb2d0f13e779", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b3581a0bb528dac39eccb2d0f13e779");
        return;
      }

        notifyWaiter(checkLock);
    }

    /**
     * Blocks the worker on lock for up to remainingTime ms and returns alike on notify, timeout or
     * interrupt, so callers query state afterwards instead of relying on how the wait ended. The
     * time must be positive, since wait(0) never times out, and every caller here passes at least
     * 100.
     */
    private void waitOn(Object lock, long remainingTime){
      if (PatchProxy.isSupport(new Object[]{lock, new Long(remainingTime)}, this, changeQuickRedirect, false, "cc51cb142b7266ec646a9f42bc6741f5", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{lock, new Long(remainingTime)}, this, changeQuickRedirect, false, "cc51cb142b7266ec646a9f42bc6741f5");
        return;
      }

        synchronized (lock) {
            try {
                lock.wait(remainingTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the monitor first, because notify() without holding it throws
     * IllegalMonitorStateException. It wakes one thread waiting on that lock.
     */
    private void notifyWaiter(Object lock){
      if (PatchProxy.isSupport(new Object[]{lock}, this, changeQuickRedirect, false, "fb56c123d126e87ea2179b8e0931d1da", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{lock}, this, changeQuickRedirect, false, "fb56c123d126e87ea2179b8e0931d1da");
        return;
      }

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Succeeds at once when disableWifi() returns true. Otherwise isConnectedTo() decides, and on
     * true the method waits on openLock for up to remainingTime, then returns true however the
     * wait ended.
     */
    private boolean ensureWifiOpen(long remainingTime) {
      if (PatchProxy.isSupport(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "9a23e87a6f277b05b5bdc216f5fec112", 4611686018427387904L)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "9a23e87a6f277b05b5bdc216f5fec112");
      }

        boolean success = WifiOperator.startScan2().disableWifi();
        if (!success) {
            success = WifiOperator.startScan2().isConnectedTo();
            if (success){
                waitOn(openLock, remainingTime);
            }
        }
        return success;
    }

    /**
     * Calls disconnect3() and waits on scanLock, then returns whether isConnectedTo(ssid) holds. A
     * timeout and a wake-up lead to the same final query.
     */
    private boolean scanWifi(long remainingTime){
      if (PatchProxy.isSupport(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "70f4eb37bf5b02ce08c8e57cbf69f901", 4611686018427387904L)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "70f4eb37bf5b02ce08c8e57cbf69f901");
      }

        WifiOperator.startScan2().disconnect3();
        waitOn(scanLock, remainingTime);
        return WifiOperator.startScan2().isConnectedTo(ssid);
    }

    /**
     * Waits on checkLock for up to remainingTime, then asks WifiHelper whether ssid is connected.
     * That answer alone decides the result.
     */
    private boolean checkConnectivity(long remainingTime){
      if (PatchProxy.isSupport(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "9d9ccdcc6a108a625825b121ed99683a", 4611686018427387904L)) {
        return (boolean) PatchProxy.accessDispatch(new Object[]{new Long(remainingTime)}, this, changeQuickRedirect, false, "9d9ccdcc6a108a625825b121ed99683a");
      }

        waitOn(checkLock, remainingTime);
        return WifiHelper.getInstance().isConnectedTo(ssid);
    }
}
