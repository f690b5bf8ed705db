/*
 * Runs a one-shot Wi-Fi disconnect on a worker thread and reports the result on the main thread.
 * start launches the thread only once. run asks WifiHelper whether the device is on the given
 * ssid. If it is, run calls WifiOperator.startScan2().enableWifi() and then blocks on lock until
 * notifyDisconnectOk wakes it or waitMillis passes. Either way, run ends in notifyDisconnect,
 * which posts callback.onFail with code 0 through a main-looper Handler.
 */
package com.meituan.qcs.driver.module.wifi;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

public class WifiDisconnectTask implements Runnable {
    private static final String TAG = "MeiShi-WifiDisconnectTask";
    private String ssid;
    private int waitMillis;
    private CancelCallback callback;
    private Thread thread;
    public Object lock;
    public Handler handler;
    public static ChangeQuickRedirect quickRedirect;

    public WifiDisconnectTask(String ssid, int waitMillis) {
        // Every method opens with this check: when PatchProxy reports support, the call goes to
        // accessDispatch through quickRedirect and the rest of the body is skipped, so here no
        // field is set.
        if (PatchProxy.isSupport(new Object[]{ssid, new Integer(waitMillis)}, this, quickRedirect, false, "852ce1cfc52c62a147be37ef743f8cd7", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{ssid, new Integer(waitMillis)}, this, quickRedirect, false, "852ce1cfc52c62a147be37ef743f8cd7");
            return;
        }
        lock = new Object();
        handler = new Handler(Looper.getMainLooper());
        this.ssid = ssid;
        // Values of zero or below fall back to 500 ms: 0 or -20 give 500, while 3000 stays 3000.
        this.waitMillis = waitMillis > 0 ? waitMillis : 500;
    }

    @MainThread
    public void start(CancelCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "60526d40bbbbefe32ad21130d6676668", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "60526d40bbbbefe32ad21130d6676668");
            return;
        }
        Logger.trace(TAG, "start disconnect task " + hashCode());
        // thread is assigned once and never reset, so a second start on the same instance only
        // logs, and its callback is not kept.
        if (thread != null) {
            return; //断开任务不能重复触发
        }
        // The callback is stored before the thread starts, so run and the posted Runnable both see
        // it.
        this.callback = callback;
        thread = new Thread(this, "MeiShi-Disconnect");
        thread.start();
    }

    private void notifyDisconnect(final int code, final String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, quickRedirect, false, "a0219b3347944efd99988b533867a028", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, quickRedirect, false, "a0219b3347944efd99988b533867a028");
            return;
        }
        Logger.trace(TAG, hashCode() + " onDisconnect  \uff1a" + message);
        // Posting to the main looper makes onFail run on the main thread, whichever thread calls
        // this.
        handler.post(new Runnable() {
            @Override
            @MainThread
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2ca47e14823b301cae2a5deccb78f6a3", RobustBitConfig.DEFAULT_VALUE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2ca47e14823b301cae2a5deccb78f6a3");
                    return;
                }
                callback.onFail(code, message);
            }
        });
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d6bb2ab21e71c4728f9a69ace19b7df0", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d6bb2ab21e71c4728f9a69ace19b7df0");
            return;
        }
        Logger.trace(TAG, "disconnect task run :" + hashCode());
        //检测网络
        if (WifiHelper.getInstance().isConnectedTo(ssid)) {
            WifiOperator.startScan2().enableWifi();
            // wait until notifyDisconnectOk() is called or the wait time runs out
            waitOn(lock, waitMillis);
        } else {
            Logger.trace(TAG, "already disconnect :" + ssid);
        }
        notifyDisconnect(0, "wifi disconnect by user");
    }

    public void notifyDisconnectOk() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e2c3cdf7a32e270302565a2751cd4a8f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e2c3cdf7a32e270302565a2751cd4a8f");
            return;
        }
        Logger.trace(TAG, "notifyDisconnectOk");
        // notify wakes one thread waiting on lock; if run is not waiting yet when this is called,
        // nothing is woken and run later waits the full waitMillis.
        notifyWaiter(lock);
    }

    private void waitOn(Object lock, long millis) {
        if (PatchProxy.isSupport(new Object[]{lock, new Long(millis)}, this, quickRedirect, false, "f2db7626c8d1c54a63fd0d9a202cd062", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{lock, new Long(millis)}, this, quickRedirect, false, "f2db7626c8d1c54a63fd0d9a202cd062");
            return;
        }
        // wait and notify both need the monitor of lock held, which the synchronized blocks
        // supply; an interrupt ends the wait early and is only printed.
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyWaiter(Object lock) {
        if (PatchProxy.isSupport(new Object[]{lock}, this, quickRedirect, false, "530c6ab49244c5290467cf7b93a85aca", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{lock}, this, quickRedirect, false, "530c6ab49244c5290467cf7b93a85aca");
            return;
        }
        synchronized (lock) {
            lock.notify();
        }
    }
}
