/*
 * Collects the module's Wi-Fi connection integers as constants inside annotation types: result and
 * error codes, connection states, progress steps, hotspot codes, Handler message codes and two
 * mode values. Nothing here holds state; several sets reuse the same numbers, so a value only
 * means something together with its set.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.support.annotation.IntDef;

public class ConnectConst {
    /**
     * Codes run from setup failures (1–7) through lost Wi-Fi (101–106) and retry exhaustion (300)
     * up to the 62000-series device codes; 62006 and 62007 equal WifiCode.TURN_OFF and
     * WifiCode.FLAME_OUT.
     */
    @IntDef({MODE_ONE, MODE_TWO})
    public @interface ConnectCode {
        // 手动补偿
        int DEFAULT = -1;
        /* ---------------------------- code -------------------------- */
        // 正常
        int MANUAL_DISCONNECT = 0;
        // 异常
        int MANUAL_ERROR = 1000;
        // wifi获取失败, 校验失败
        int ERROR_FETCH_WIFI_NAME = 1;
        // 美食打开wifi热点失败, 未知错误
        int ERROR_MEISHI_OPEN_WIFI_FAIL = 4;
        // 美食打开服务失败, Service不为空
        int ERROR_MEISHI_OPEN_SERVER_FAIL = 5;
        // 权限检查不合格
        int ERROR_PERMISSION_CHECK = 7;
        // 心跳失败
        int HEART_ERROR = 10000;
        // 美食当前状态不符合(暂不提供处理方案)
        int ERROR_MEISHI_WRONG_STATE = 62000;
        // 美食未开启(wifi未开)
        int ERROR_MEISHI_OFFLINE = 62006;
        // 美食熄火(wifi热点未电)
        int ERROR_MEISHI_FLAME_OFF = 62007;


        // 主动
        /* ---------------------------- manual -------------------------- */
        // 超过最大重试次数
        int WIFI_TIMEOUT = 300;

        // 未连接
        /* ---------------------------- mode 1 -------------------------- */
        // wifi被关闭
        int WIFI_CLOSE = 101;
        // 连接到其他wifi(切换)
        int WIFI_CONNECT_TO_OTHER = 102;
        // 附近没有可连接的Wifi热点
        int WIFI_NOT_FOUND = 104;
        // 连接错误
        int WIFI_CONNECT_FALSE = 105;
        // 蜂窝移动网络占主导地位，网络质量差；
        int WIFI_CELLULAR_ACTIVE = 106;
    }

    /**
     * Values run 0 to 3 in declaration order, one distinct number per state.
     */
    @IntDef({MODE_ONE, MODE_TWO})
    public @interface ConnectState {
        // 未连接：wifi未连接状态
        int UN_CONNECT = 0;
        // 连接中：wfiil连接中, 测试网络质量
        int CONNECTING = 1;
        // 已连接：wfiil连接中, 监听wifi状态
        int CONNECTED = 2;
        // 断开中
        int DISCONNECTING = 3;
    }

    /**
     * Step numbers do not follow declaration order: sorted they run 0, 1, 3, 5, 7, 10, 30, 100, so
     * CONNECT_TARGET_WIFI (30) is above WAITING_PHONE_CONNECT (10).
     */
    @IntDef({MODE_TWO})
    public @interface ConnectStep {
        // 开普勒连接成功
        int CONNECT_SUCCESS = 100;

        // 无法建立wifi连接(前置工作): 正在检查启动应用所需的权限...
        // 未开始
        int NOT_START = 0;
        // 正在连接开普勒设备...
        int CONNECT_START = 1;
        // 许可权限全部检查通过...
        int CONNECT_CHECK_OK = 3;
        int GOT_WIFI_NAME = 5;
        // 正在连接Meishi, 请稍后...
        int CONNECT_TARGET_WIFI = 30;
        int MEISHI_OPEN_WIFI = 7;
        // 正在为您引导开普勒...
        int WAITING_PHONE_CONNECT = 10;
    }

    /**
     * The IntDef lists every constant of this set; NOT_RECORD (22) lies outside the 62003–62007
     * block.
     */
    @IntDef({WifiCode.TURN_ON, WifiCode.FAILED_TURN_ON, WifiCode.FAILED_START_SERVICE, WifiCode.TURN_OFF, WifiCode.FLAME_OUT, WifiCode.NOT_RECORD})
    public @interface WifiCode {
        int NOT_RECORD = 22;
        /* ---------------------------- connect -------------------------- */
        // Wi-Fi 开启成功
        int TURN_ON = 62003;
        // Wi-Fi 开启失败
        int FAILED_TURN_ON = 62004;
        // WiFiAP 开启失败
        int FAILED_START_SERVICE = 62005;
        // Wi-Fi 未开启
        int TURN_OFF = 62006;
        // 美食熄火
        int FLAME_OUT = 62007;
    }

    /**
     * Codes are distinct within this set, with MSG_UPDATE_STEP (150) between 101–109 and 200–202;
     * 101, 102, 104, 105 and 106 also occur in ConnectCode.
     */
    @IntDef({HandleMsg.MSG_QUERY_WIFI_INFO, HandleMsg.MSG_HANDLE_WIFI_INFO, HandleMsg.MSG_HANDLE_WIFI_STATUS, HandleMsg.MSG_PHYSICAL_CONNECT, HandleMsg.MSG_HANDLE_CONNECT_CHANGED,
            HandleMsg.MSG_SEND_HEART, HandleMsg.MSG_CONNECT_INTERRUPT, HandleMsg.MSG_CHECK_CONNECT, HandleMsg.MSG_CONNECT_SUCCESS,
            HandleMsg.MSG_CONNECT_FAIL, HandleMsg.MSG_CONNECT_TIMEOUT,HandleMsg.MSG_CONNECTING, HandleMsg.MSG_UPDATE_STEP})
    public @interface HandleMsg {
        /* --------------------------- handler msg --------------------------- */
        // 定位成功, 并且开普勒蓝牙连接成功
        int MSG_QUERY_WIFI_INFO = 101;
        // 获取到wifi信息
        int MSG_HANDLE_WIFI_INFO = 102;
        // 获取wifi状态
        int MSG_HANDLE_WIFI_STATUS = 103;
        // 物理层连接成功
        int MSG_PHYSICAL_CONNECT = 104;
        // 获取到网络连接信息
        int MSG_HANDLE_CONNECT_CHANGED = 105;
        // 发送心跳
        int MSG_SEND_HEART = 106;
        // 中断连接
        int MSG_CONNECT_INTERRUPT = 107;
        // 检查网络连接
        int MSG_CHECK_CONNECT = 108;
        // 超时信号
        int MSG_CONNECT_TIMEOUT = 109;
        // 连接成功
        int MSG_CONNECT_SUCCESS = 200;
        // 连接失败
        int MSG_CONNECT_FAIL = 201;
        // 连接中
        int MSG_CONNECTING = 202;
        // 更新连接进度
        int MSG_UPDATE_STEP = 150;
    }

    /**
     * These two values are what the IntDef lists of ConnectCode, ConnectState and ConnectStep
     * name.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

}
