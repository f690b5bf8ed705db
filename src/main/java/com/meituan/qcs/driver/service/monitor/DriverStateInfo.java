/*
 * Holds one driver-side state event that is sent as the request body of uploadAppStatus. Its Gson
 * @SerializedName keys are the same as the Java field names. eventType takes one of the EVENT_*
 * codes, and the nested AppState carries kill and background times, battery level and network
 * type. The constructor creates the AppState unless PatchProxy dispatch takes over, so callers can
 * normally fill appStatus fields without creating one.
 */
package com.meituan.qcs.driver.service.monitor;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class DriverStateInfo implements Serializable {
    /**
     * Static hook passed to every PatchProxy.isSupport call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "eventType")
    public int eventType;
    @SerializedName(value = "driverId")
    public String driverId;
    @SerializedName(value = "uuid")
    public String uuid;
    @SerializedName(value = "orders")
    public String orders;
    @SerializedName(value = "workStatus")
    public int workStatus;
    @SerializedName(value = "appStatus")
    public AppState appStatus;

    /**
     * Codes for eventType: power low and power okay form a pair, as do network abnormal and
     * network normal, while kill, crash and background-to-foreground stand alone.
     */
    public static int EVENT_KILL_RECORD = 1;
    public static int EVENT_CRASH_RECORD = 2;
    public static int EVENT_POWER_LOW = 3;
    public static int EVENT_POWER_OKEY = 4;
    public static int EVENT_BG_TO_FG = 5;
    public static int EVENT_NET_ABNORMAL = 6;
    public static int EVENT_NET_NORMAL = 7;

    public DriverStateInfo() {
        // If PatchProxy accepts the call, the dispatched body runs instead and appStatus is not
        // created here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "937731c2cb75bbcdb31c0e447b121daf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "937731c2cb75bbcdb31c0e447b121daf");
            return;
        }
        // Created at construction time, so a fresh instance serializes with an appStatus object
        // rather than null.
        appStatus = new AppState();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0363a58f8a88882314e535354aa3cdd5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0363a58f8a88882314e535354aa3cdd5");
        } else {
            // Debug text only; uuid and orders are quoted, and the nested AppState is rendered by
            // its own toString.
            return "AppStatusInfo{" +
                    "eventType=" + eventType +
                    ", driverId=" + driverId +
                    ", uuid='" + uuid + '\'' +
                    ", orders='" + orders + '\'' +
                    ", workStatus=" + workStatus +
                    ", appState=" + appStatus +
                    '}';
        }
    }

    public static class AppState implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName(value = "appKillTime")
        public long appKillTime;
        @SerializedName(value = "lastEnterBackgroundTime")
        public long lastEnterBackgroundTime;
        @SerializedName(value = "batteryPct")
        public String batteryPct;
        @SerializedName(value = "networkType")
        public String networkType;

        public AppState() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "164d16796e83ce6590920faa5a8a56f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "164d16796e83ce6590920faa5a8a56f8");
                return;
            }
            // Starts at -1, unlike a real timestamp, while appKillTime keeps the Java default of
            // 0.
            lastEnterBackgroundTime = -1;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1afa8d87c70cea897319690152672d56", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1afa8d87c70cea897319690152672d56");
            } else {
                // Quotes batteryPct and networkType because they are strings, and leaves both time
                // values as bare numbers.
                return "AppState{" +
                        "appKillTime=" + appKillTime +
                        ", lastEnterBackgroundTime=" + lastEnterBackgroundTime +
                        ", batteryPct='" + batteryPct + '\'' +
                        ", networkType='" + networkType + '\'' +
                        '}';
            }
        }
    }

}
