/*
 * Models the JSON payload of a command packet: a BaseInfo holding the command code and device
 * details, plus a free-form extra string. The constructor fills BaseInfo from the
 * DeviceOperationManager config and stamps the command. toJson and fromJson convert with Gson, and
 * fromJson returns null rather than throwing on bad input. Command lists the command codes and
 * pairs each camera request with a result code.
 */
package com.meituan.qcs.meishi.mobile.bean;

import com.google.gson.Gson;
import com.meituan.qcs.meishi.device_operation.DeviceOperationConfig;
import com.meituan.qcs.meishi.device_operation.DeviceOperationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommandInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseInfo baseInfo;
    public String extra; // 扩展字段

    /**
     * Codes are plain int constants stored in BaseInfo.command; the open and close camera requests
     * each have a matching _RESULT code, and two further codes report recording errors.
     */
    public static class Command {
        public static ChangeQuickRedirect changeQuickRedirect;

        // 握手数据包
        public final static int HELLO = 0x01;
        // 心跳数据包
        public final static int HEART = 0x02;
        // 断开连接
        public final static int DISCONNECT = 0x03;

        // 机器内打开摄像头
        public final static int OPEN_CAMERA_INSIDE = 0x04;
        // 机器外打开摄像头
        public final static int OPEN_CAMERA_OUTSIDE = 0x05;
        // 机器内打开摄像头返回
        public final static int OPEN_CAMERA_INSIDE_RESULT = 0x06;
        // 机器外打开摄像头返回
        public final static int OPEN_CAMERA_OUTSIDE_RESULT = 0x07;

        // 关闭机器内摄像头
        public final static int CLOSE_CAMERA_INSIDE = 0x08;
        // 关闭机器外摄像头
        public final static int CLOSE_CAMERA_OUTSIDE = 0x09;
        // 关闭机器内摄像头返回
        public final static int CLOSE_CAMERA_INSIDE_RESULT = 0x0A;
        // 关闭机器外摄像头返回
        public final static int CLOSE_CAMERA_OUTSIDE_RESULT = 0x0B;

        // 机器内摄像头录制异常
        public final static int RECORD_ERROR_INSIDE = 0x0C;
        // 机器外摄像头录制异常
        public final static int RECORD_ERROR_OUTSIDE = 0x0D;
    }

    public static class BaseInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        // 指令码
        public int command;
        // 包名
        public String packageName;
        // rom版本号
        public String romVersion;
        // 应用版本号
        public String appVersion;
        // 设备id
        public String deviceId;

        /**
         * Copies packageName, appVersion and deviceId from the shared config when one exists;
         * without a config they stay null, and this constructor never sets romVersion.
         */
        public BaseInfo() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03a469d3625df0ad36702a3242708ac2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03a469d3625df0ad36702a3242708ac2");
            } else {
                DeviceOperationConfig mConfig = DeviceOperationManager.getInstance().getConfig();
                if (null != mConfig) {
                    this.packageName = mConfig.getAppId();
                    this.appVersion = mConfig.getChannel();
                    this.deviceId = mConfig.getVersionName();
                }
            }
        }

        @Override
        public String toString() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df38c05021294623edd1d8e961eb678a", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df38c05021294623edd1d8e961eb678a");
            } else {
                return "BaseInfo{" +
                        "command=" + command +
                        ", packageName='" + packageName + '\'' +
                        ", romVersion='" + romVersion + '\'' +
                        ", appVersion='" + appVersion + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        '}';
            }
        }
    }

    /**
     * A fresh BaseInfo is made for each instance, so the config is read at construction time, and
     * a later config change does not reach an existing CommandInfo.
     */
    public CommandInfo(int command) {
        if(PatchProxy.isSupport(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "2e73c65c31d2b9fe342c928c6b3cbf3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(command)}, this, changeQuickRedirect, false, "2e73c65c31d2b9fe342c928c6b3cbf3a");
        } else {
            this.baseInfo = new BaseInfo();
            this.baseInfo.command = command;
        }
    }

    public String toJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5d91dcbc8dab4f862bd9ed448226fb9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5d91dcbc8dab4f862bd9ed448226fb9");
        } else {
            // By default Gson skips static fields and null fields, so the JSON carries only
            // baseInfo and a non-null extra; e.g. command HELLO gives a baseInfo object with
            // command 1.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public static CommandInfo fromJson(String jsonStr) {
        if(PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, "4c96c84b1cb31a2f5988609b331ea582", 4611686018427387904L)) {
            return (CommandInfo)PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, "4c96c84b1cb31a2f5988609b331ea582");
        } else {
            Gson gson = new Gson();
            CommandInfo commandInfo = null;
            // Any parse failure, including malformed JSON, is printed and turned into a null
            // return, so callers must null-check the result.
            try {
                // CommandInfo has no no-arg constructor, so its own constructor does not run here,
                // but Gson does run BaseInfo's no-arg constructor: config values are filled first
                // and then replaced by any fields present in the JSON.
                commandInfo = gson.fromJson(jsonStr, CommandInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commandInfo;
        }
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b396c1bb72125c2d28bc8cec663ad64e", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b396c1bb72125c2d28bc8cec663ad64e");
        } else {
            return "CommandInfo{" +
                    "baseInfo=" + baseInfo +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }
}
