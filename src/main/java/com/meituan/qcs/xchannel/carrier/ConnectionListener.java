package com.meituan.qcs.xchannel.carrier;

/**
 * Connection life-cycle events of the long connection, as XChannelGlobal.carrier receives them
 * from ConnectionManager and HeartbeatListener.
 */
public interface ConnectionListener {

    void startConnect();

    void stopConnect();

    void onEventB(String str);

    void onStartConnectEmptyToken();

    void reconnect();

    void onEventC();

    void onEventD();

    void onHeartOvertimeReconnect();

    void enableReconnect();

    void onNetworkChangeReconnect();

    void onEventH();

    void onWsOpen();

    void onEventI();

    void onWsFail(String str);

    void onEventL();

    void onEventM();

    void onEventN();

    void onEventP();

    void onEventQ();

    void onEventR();

    void onEventS();
}
