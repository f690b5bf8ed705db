/*
 * Keeps the instant-messaging connection status and passes every change on to the registered
 * IMClient.ConnectListener objects. The constructor starts the status at DISCONNECTED, registers a
 * login listener with the LoginManager for the IM proto types, and subscribes to NetCheckManager,
 * so network changes arrive through onNetworkChanged. On each network change the status becomes
 * NONE_NET when no connected network exists, and a new connect is then requested from the
 * LoginManager. Status updates and auth errors reach listeners while lock is held, and that lock
 * guards both the listener set and the stored status.
 */
package com.sankuai.xm.im.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.net.NetworkUtil;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.proto.ProtoTypes;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.NetCheckManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 维护连接状态
 */
public class ConnectManager implements NetCheckManager.NetworkStateListener {
    /**
     * Patch hook checked at the top of each method; when PatchProxy.isSupport finds a patch for
     * the method, accessDispatch runs the patch in place of the body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Starts as DISCONNECTED and is afterwards replaced only through updateConnectStatus, under
     * lock.
     */
    private ConnectStatus connectStatus;
    public LoginManager loginManager;
    private LoginManager.LoginListener loginListener;
    /**
     * A HashSet, so a listener added twice is notified once, and the notification order is
     * unspecified.
     */
    public HashSet<IMClient.ConnectListener> listeners;
    /**
     * Notifications run while this monitor is held, so a slow listener delays every other thread
     * that updates the status or reports an auth error.
     */
    public Object lock;

    public ConnectManager(Context context, LoginManager loginManager) {
        if (PatchProxy.isSupport(new Object[]{context, loginManager}, this, changeRedirect, false, "c4faca9a432fb4b7f45280cff2e48957", 4611686018427387904L, new Class[]{Context.class, LoginManager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, loginManager}, this, changeRedirect, false, "c4faca9a432fb4b7f45280cff2e48957", new Class[]{Context.class, LoginManager.class}, void.class);
            return;
        }
        // lock and loginManager are assigned before the second patch check, so both are set even
        // when that patch returns early.
        this.lock = new Object();
        this.loginManager = loginManager;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "910cacbc05cb95bba4f837470dc45e51", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "910cacbc05cb95bba4f837470dc45e51", new Class[]{Context.class}, void.class);
            return;
        }
        // NetworkUtil is initialised with the context here, and NetworkReceiver later writes the
        // detected network type through it.
        NetworkUtil.init(context);
        this.connectStatus = ConnectStatus.DISCONNECTED;
        this.listeners = new HashSet();
        this.loginListener = new ConnectLoginListener(this);
        // The ConnectLoginListener is given this manager and is registered only for
        // ProtoTypes.IM_TYPES.
        this.loginManager.registerLoginListener(this.loginListener, ProtoTypes.IM_TYPES);
        // From here on, network changes arrive in onNetworkChanged.
        NetCheckManager.getInstance().addListener(this);
    }

    /**
     * onReceive dereferences manager, so that field must be assigned before any broadcast arrives.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeRedirect;
        public ConnectManager manager;

        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeRedirect, false, "1e9ea4ba65ff970a0683a5483e10ec47", 4611686018427387904L, new Class[]{Context.class, Intent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeRedirect, false, "1e9ea4ba65ff970a0683a5483e10ec47", new Class[]{Context.class, Intent.class}, void.class);
                return;
            }
            // "connectivity" is the system service name for ConnectivityManager.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = null;
            // Any exception from the query leaves info null, which the check below treats the same
            // as having no network.
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
            }
            // Only the offline case changes the status here; when a network comes back, the status
            // is left as it is.
            if (info == null || !info.isConnected()) {
                this.manager.updateConnectStatus(ConnectStatus.NONE_NET);
            }
            NetworkUtil.setNetworkType(NetworkUtil.getNetworkType(info));
            // A connect is requested on every broadcast, whether the device is connected or not.
            ConnectManager.retryLoginFor(this.manager);
        }
    }

    private void retryLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "600e908a2959cdaf82d2db26309d333d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "600e908a2959cdaf82d2db26309d333d", new Class[0], void.class);
        } else {
            this.loginManager.connect(0);
        }
    }

    /**
     * Each listener gets onStatusChanged; for CONNECTED it also gets onConnected with the current
     * wall-clock time in milliseconds and a null second argument. A listener must not add or
     * remove listeners from inside the callback, because the HashSet iterator would then throw
     * ConcurrentModificationException.
     */
    public final void updateConnectStatus(ConnectStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeRedirect, false, "8269f778970c1d9ac74027bf15fd64ae", 4611686018427387904L, new Class[]{ConnectStatus.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeRedirect, false, "8269f778970c1d9ac74027bf15fd64ae", new Class[]{ConnectStatus.class}, void.class);
            return;
        }
        synchronized (this.lock) {
            this.connectStatus = status;
            Iterator<IMClient.ConnectListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                IMClient.ConnectListener listener = it.next();
                listener.onStatusChanged(status);
                if (status == ConnectStatus.CONNECTED) {
                    listener.onConnected(System.currentTimeMillis(), null);
                }
            }
        }
    }

    /**
     * Passes the error code unchanged to each listener under lock and leaves the stored status as
     * it is.
     */
    public final void notifyAuthError(int error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error)}, this, changeRedirect, false, "f6d0c8f847064fbbe8605444e69a79a0", 4611686018427387904L, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this, changeRedirect, false, "f6d0c8f847064fbbe8605444e69a79a0", new Class[]{Integer.TYPE}, void.class);
            return;
        }
        synchronized (this.lock) {
            Iterator<IMClient.ConnectListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onAuthError(error);
            }
        }
    }

    /**
     * null or unconnected info sets NONE_NET, and a connect is then requested in every case;
     * unlike NetworkReceiver, this path does not update NetworkUtil's network type.
     */
    @Override
    public final void onNetworkChanged(NetworkInfo networkInfo) {
        if (PatchProxy.isSupport(new Object[]{networkInfo}, this, changeRedirect, false, "045e4269acc693826205b8f0da248e98", 4611686018427387904L, new Class[]{NetworkInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{networkInfo}, this, changeRedirect, false, "045e4269acc693826205b8f0da248e98", new Class[]{NetworkInfo.class}, void.class);
            return;
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            updateConnectStatus(ConnectStatus.NONE_NET);
        }
        retryLogin();
    }

    /**
     * Static entry to the private retryLogin, called by NetworkReceiver with its manager field.
     */
    public static void retryLoginFor(ConnectManager manager) {
        manager.retryLogin();
    }
}
