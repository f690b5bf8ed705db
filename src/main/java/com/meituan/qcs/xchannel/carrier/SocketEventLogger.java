/*
 * Implements ConnectionListener by forwarding selected connection events to
 * CarrierLogger.logEventDefault, each as a fixed event key, a source tag of SocketService or
 * SocketModel, and a Chinese description. The callbacks that do not log have empty bodies.
 * startConnect, stopConnect, reconnect and enableReconnect first offer the call to PatchProxy and
 * log only when it is not diverted, while the other logging callbacks log unconditionally. The
 * class keeps no instance state.
 */
package com.meituan.qcs.xchannel.carrier;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SocketEventLogger implements ConnectionListener {
    /**
     * Static hook consulted only by the four callbacks that check PatchProxy before logging.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void startConnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f0dfd41084b7366941f8fbef6048f74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f0dfd41084b7366941f8fbef6048f74");
        } else {
            // Reached only when PatchProxy does not divert the call; key, tag and text are passed
            // verbatim, so renaming a key changes the event name that gets logged.
            CarrierLogger.logEventDefault("startConnect", "SocketService", "开始连接");
        }
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void stopConnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "101484b0102fdd12dbb7db1c3a02c97d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "101484b0102fdd12dbb7db1c3a02c97d");
        } else {
            CarrierLogger.logEventDefault("stopConnect", "SocketService", "停止连接");
        }
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventB(String str) {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onStartConnectEmptyToken() {
        // Logs without a PatchProxy check, so this callback cannot be diverted through
        // changeQuickRedirect.
        CarrierLogger.logEventDefault("start_connect_emptyToken", "SocketModel", "开始连接 token为空");
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void reconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c3133ae56f06bd3a83a4afc870b03f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c3133ae56f06bd3a83a4afc870b03f3");
        } else {
            // Logged under the SocketModel tag, unlike startConnect and stopConnect, which use
            // SocketService; the key keeps its spelling as it stands because it is the event name
            // emitted.
            CarrierLogger.logEventDefault("reConnentMethod", "SocketModel", "重连");
        }
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventC() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventD() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onHeartOvertimeReconnect() {
        // Shares the SocketModel tag with reconnect but has its own key, so heartbeat-timeout
        // reconnects are logged separately from other reconnects.
        CarrierLogger.logEventDefault("heart_overtime_reconnect", "SocketModel", "心跳超时重连");
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void enableReconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd76b8db0ceb7734d510fb1c94841f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd76b8db0ceb7734d510fb1c94841f4e");
        } else {
            // Tagged SocketService like onNetworkChangeReconnect; both log reconnect triggers,
            // each under a distinct key.
            CarrierLogger.logEventDefault("enableReConnect", "SocketService", "前后台切换需要重连");
        }
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onNetworkChangeReconnect() {
        CarrierLogger.logEventDefault("network_change_need_reconnet", "SocketService", "网络变化需要重连");
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventH() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onWsOpen() {
        CarrierLogger.logEventDefault("ws_did_open", "SocketModel", "ws链接成功");
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventI() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onWsFail(String str) {
        // The failure text is appended after a space; string concatenation turns a null argument
        // into the literal text null rather than throwing.
        CarrierLogger.logEventDefault("ws_did_fail", "SocketModel", "ws链接失败 " + str);
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventL() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventM() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventN() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventP() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventQ() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventR() {
    }

    @Override // com.meituan.qcs.xchannel.carrier.ConnectionListener
    public void onEventS() {
    }
}
