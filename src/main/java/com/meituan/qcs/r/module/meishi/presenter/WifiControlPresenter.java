/*
 * Bridges a WifiView, held weakly, to the MeishiWifiConnector singleton in both directions.
 * WifiControl calls from the view are forwarded to the connector, and as a WifiStateListener the
 * presenter pushes plate text and state changes back to the view. Callbacks arrive only after
 * register, and unregister or disconnect stops them. Each method first asks PatchProxy for a
 * redirected implementation and runs only that when one exists.
 */
package com.meituan.qcs.r.module.meishi.presenter;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.meishi.view.WifiView;
import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;
import com.meituan.qcs.r.module.meishi.wifi.WifiStateListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WifiControlPresenter implements WifiControl, WifiStateListener{
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak so this presenter does not keep the view alive; callbacks drop their update once the
     * view is gone.
     */
    private WeakReference<WifiView> viewRef;
    /**
     * Cached reference to the connector singleton, so all instances work on the same connector.
     */
    private MeishiWifiConnector wifiManager;


    public WifiControlPresenter(WifiView viewRef) {
        Object[] args = {viewRef};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "ebdf51768168aaa22669bef6bfecd861", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "ebdf51768168aaa22669bef6bfecd861");
            return;
        }
        this.viewRef = new WeakReference<WifiView>(viewRef);
        wifiManager = MeishiWifiConnector.getInstance();
    }

    @Override
    public void register() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "0110695c54428b0266c101a39dacf521", 4611686018427387904L)) {
            // Starts state callbacks to this presenter; pair each call with unregister or
            // disconnect to stop them.
            wifiManager.addListener(this);
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "0110695c54428b0266c101a39dacf521");
        }
    }

    @Override
    public void unregister() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "f6ed66de18fd8f28e3bbf8c7e2e82836", 4611686018427387904L)) {
            wifiManager.removeListener(this);
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "f6ed66de18fd8f28e3bbf8c7e2e82836");
        }
    }

    @Override
    public void disconnect() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "6bb87dffdbe9adbad7936b3170413a60", 4611686018427387904L)) {
            // The listener is removed first, so this presenter stops getting callbacks before the
            // connector's state is reset.
            unregister();
            wifiManager.resetState();
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "6bb87dffdbe9adbad7936b3170413a60");
        }
    }

    @Override
    public void scan() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "624120c70b766a30bec200bba6c7a0de", 4611686018427387904L)) {
            // Starts a connect on the connector; onConnectStateChanged also calls this for the
            // change from 0 to 2.
            wifiManager.connect();
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "624120c70b766a30bec200bba6c7a0de");
        }
    }

    @Override
    public void release() {
        Object[] args = new Object[0];
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "37cae0242272656fc3976c9fe18fa97a", 4611686018427387904L)) {
            // Maps to the connector's disconnect, while disconnect above resets the connector's
            // state instead.
            wifiManager.disconnect();
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "37cae0242272656fc3976c9fe18fa97a");
        }
    }

    @Override
    public boolean isConnected() {
        Object[] args = new Object[0];
        // True only when the connector's state equals 2; any other value, 0 included, counts as
        // not connected.
        return PatchProxy.isSupport(args, this, patchRedirect, false, "7c735b5af7183c14c114247e818f373c", 4611686018427387904L) ?
                (Boolean) PatchProxy.accessDispatch(args, this, patchRedirect, false, "7c735b5af7183c14c114247e818f373c") :
                wifiManager.getConnectState() == 2;
    }

    @Nullable
    @Override
    public String getSsid() {
        Object[] args = new Object[0];
        // May be null, as @Nullable marks, so callers must check.
        return PatchProxy.isSupport(args, this, patchRedirect, false, "64edd25404126233188cd0dbf4cc826d", 4611686018427387904L) ?
                (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "64edd25404126233188cd0dbf4cc826d") :
                wifiManager.getWifiName();
    }

    @Override
    public void onNotify(@Nullable String plateNumberId) {
        Object[] args = {plateNumberId};
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "9ccfff99a3f9984a43b169d76cd3b04a", 4611686018427387904L)) {
            // Skipped when the view is gone; the plate value may be null and is passed on
            // unchanged.
            WifiView view = viewRef.get();
            if (view != null) {
                view.setPlateText(plateNumberId);
            }
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "9ccfff99a3f9984a43b169d76cd3b04a");
        }
    }

    @Override
    public void onConnectStateChanged(int oldState, int newState, int errorCode, String errorMsg) {
        Object[] args = {Integer.valueOf(oldState), Integer.valueOf(newState), Integer.valueOf(errorCode), errorMsg};
        if (!PatchProxy.isSupport(args, this, patchRedirect, false, "34e483619db566262db28c595601cd4e", 4611686018427387904L)) {
            // Because of this early return, the connect for the change from 0 to 2 also does not
            // run without a live view.
            WifiView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Going straight from state 0 to state 2 triggers a connect instead of a view update.
            if (newState == 2 && oldState == 0) {
                scan();
            } else {
                // Every other change, errors included, reaches the view with its code and message
                // unchanged.
                view.updateStatus(oldState, newState ,errorCode, errorMsg);
            }
        } else {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "34e483619db566262db28c595601cd4e");
        }
    }
}
