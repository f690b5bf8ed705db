/*
 * Tracks the device's audio and connection state for the rest of the app: wired headset plugs,
 * Bluetooth headset and A2DP connections, USB attach mode and phone call state. One shared
 * instance owns three mutable info objects. Broadcast receivers and Bluetooth and telephony
 * callbacks update those objects, and callers read them through the getters. start posts all setup
 * to the main thread, where both listeners are built before the receiver and telephony
 * registration that use them. Most methods first ask PatchProxy whether to hand the call off, and
 * skip their own body when it does.
 */
package com.meituan.rtmp.base.system;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.KeyNodeReporter;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.util.AppContext;
import com.meituan.rtmp.base.util.MainThreadHandler;
import com.sankuai.common.utils.ExceptionUtils;

import java.util.List;

public class PhoneStateWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread which sees a non-null value in the double-checked read of
     * getInstance also sees a fully constructed object.
     */
    private static volatile PhoneStateWatcher instance;

    /**
     * Stays null until the runnable posted by start runs createPhoneStateListener. listenTelephony
     * passes this field, so it must be set first.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Built in createServiceListener. The headset receiver checks it for null before asking the
     * adapter for a profile proxy, so events that arrive before it exists only report state.
     */
    private BluetoothProfile.ServiceListener serviceListener;

    /**
     * The three info objects are created once in the constructor and then changed in place. The
     * getters return these same references, so a caller holding one sees later updates without
     * calling again.
     */
    private BluetoothInfo bluetoothInfo;
    private WiredHeadsetInfo wiredHeadsetInfo;
    private UsbInfo usbInfo;

    /**
     * When PatchProxy.isSupport answers true, the dispatched result is returned instead of the
     * shared instance.
     */
    public static PhoneStateWatcher getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1dbdcc5c6bed7a6ad366fc25ca2bc1b7", 4611686018427387904L)) {
            return (PhoneStateWatcher) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1dbdcc5c6bed7a6ad366fc25ca2bc1b7");
        }
        // Double-checked locking. The unlocked read avoids taking the class lock once the instance
        // exists, and the second check inside the lock stops two racing threads from each creating
        // one.
        if (instance == null) {
            synchronized (PhoneStateWatcher.class) {
                if (instance == null) {
                    instance = new PhoneStateWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so an object built directly gets its own info objects that are separate from the
     * getInstance copy. All three start disconnected.
     */
    public PhoneStateWatcher() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "df9940c3c118e35cd7c0c01597a4b687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "df9940c3c118e35cd7c0c01597a4b687");
            return;
        }
        bluetoothInfo = new BluetoothInfo();
        wiredHeadsetInfo = new WiredHeadsetInfo();
        usbInfo = new UsbInfo();
    }

    /**
     * 异步开始监听设备
     */
    public void start(@NonNull final Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6c4258b0b694eb63ff9409e02369e463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6c4258b0b694eb63ff9409e02369e463");
            return;
        }
        // Work is posted so that start returns at once. The listeners are created before
        // registerHeadsetReceiver and listenTelephony, which read them. Each call of start
        // registers another pair of receivers and replaces both listeners, and nothing here
        // unregisters them.
        MainThreadHandler.post(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f52fd2d6e9906756ea8b82d25d741410", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f52fd2d6e9906756ea8b82d25d741410");
                    return;
                }
                createPhoneStateListener();
                createServiceListener();
                registerHeadsetReceiver(context);
                listenTelephony(context);
                registerUsbReceiver(context);
            }
        });
    }

    public BluetoothInfo getBluetoothInfo() {
        return bluetoothInfo;
    }

    public WiredHeadsetInfo getWiredHeadsetInfo() {
        return wiredHeadsetInfo;
    }

    public UsbInfo getUsbInfo() {
        return usbInfo;
    }

    @Keep
    public static class BluetoothInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * isConnected false, an empty name and -1 for profile and type together mark the
         * disconnected state set by disconnect.
         */
        public boolean isConnected;
        public String name;
        public int profile;
        public int type;

        public BluetoothInfo() {
            disconnect();
        }

        /**
         * Overwrites every field. When several devices report in turn, the last one wins.
         */
        public void connect(String name, int profile, int type) {
            Object[] args = {name, new Integer(profile), new Integer(type)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5aac766f5b68313d8286ffc78940d53c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5aac766f5b68313d8286ffc78940d53c");
                return;
            }
            this.isConnected = true;
            this.name = name;
            this.profile = profile;
            this.type = type;
        }

        public void disconnect() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4ed5d4aae2e8cd0f200fe98b9fb24dc4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4ed5d4aae2e8cd0f200fe98b9fb24dc4");
                return;
            }
            this.isConnected = false;
            this.name = "";
            this.profile = -1;
            this.type = -1;
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8eb93465f95ad01f781e2c4e2995b351", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8eb93465f95ad01f781e2c4e2995b351");
            }
            // Builds a JSON-like string with the name inserted as-is and isConnected left out. A
            // disconnected object gives {"name":"", "profile":-1, "type":-1}.
            return "{\"name\":\"" + this.name + "\", \"profile\":" + this.profile + ", \"type\":" + this.type + '}';
        }
    }

    @Keep
    public static class WiredHeadsetInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isConnected;
        public String portName;
        public int microphone;

        public WiredHeadsetInfo() {
            disconnect();
        }

        /**
         * Unlike BluetoothInfo.connect, this has no PatchProxy check. portName may be null when
         * the broadcast carried no such extra.
         */
        public void connect(String portName, int microphone) {
            this.isConnected = true;
            this.portName = portName;
            this.microphone = microphone;
        }

        public void disconnect() {
            this.isConnected = false;
            this.portName = "";
            this.microphone = -1;
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "44b691c5aea8dedf40bfd5cfcdde7059", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "44b691c5aea8dedf40bfd5cfcdde7059");
            }
            // A disconnected object prints {"portName":"", "microphone":-1}.
            return "{\"portName\":\"" + this.portName + "\", \"microphone\":" + this.microphone + '}';
        }
    }

    @Keep
    public static class UsbInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isConnected;
        public String mode;

        public UsbInfo() {
            disconnect();
        }

        public void disconnect() {
            this.isConnected = false;
            this.mode = "";
        }

        /**
         * MTP takes priority over PTP. With both flags false the mode falls back to "charging".
         * For example, isMtp false and isPtp true gives "ptp", and both true gives "mtp".
         */
        public void connect(boolean isMtp, boolean isPtp) {
            // The boolean arguments are boxed as Byte 1 or 0 for the PatchProxy argument array.
            Object[] args = {new Byte(isMtp ? (byte) 1 : (byte) 0), new Byte(isPtp ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2842078dff796e0b534237f539dfb3b7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2842078dff796e0b534237f539dfb3b7");
                return;
            }
            this.isConnected = true;
            if (isMtp) {
                this.mode = "mtp";
            } else if (isPtp) {
                this.mode = "ptp";
            } else {
                this.mode = "charging";
            }
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "559f88cf2c8c39ceead598a6bc0f4c40", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "559f88cf2c8c39ceead598a6bc0f4c40");
            }
            // Unlike the other two toString methods, this includes isConnected. A fresh object
            // prints {"isConnected":false, "mode":""}.
            return "{\"isConnected\":" + this.isConnected + ", \"mode\":\"" + this.mode + "\"}";
        }
    }

    private void listenTelephony(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "45487e4e3dcea79887b9bf3636c83f00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "45487e4e3dcea79887b9bf3636c83f00");
            return;
        }
        // Declared outside the try so the catch can switch listening back off with LISTEN_NONE if
        // listen throws after the service was obtained. If getSystemService returns null, the
        // NullPointerException is caught and there is nothing to undo.
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            XVoiceLogger.logBaseError("listen phone state err:" + ExceptionUtils.getStackTraceString(e));
        }
    }

    private void registerHeadsetReceiver(final Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d809f6e8e4cab6b539d97e4b9c8d9694", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d809f6e8e4cab6b539d97e4b9c8d9694");
            return;
        }
        // A missing permission is only logged here and registration still goes ahead. Each
        // Bluetooth event checks the permission again and drops itself when it is absent.
        if (!hasPermission(context, "BlueTooth")) {
            XVoiceLogger.logBaseError("listen headset state err:no permission");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // One receiver serves all three actions in the filter. With no Handler argument, Android
        // delivers onReceive on the main thread.
        context.registerReceiver(new BroadcastReceiver() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] args = {context, intent};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1a11ebf54a902e7bf8571b84c1bf19d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1a11ebf54a902e7bf8571b84c1bf19d0");
                    return;
                }
                if (intent == null) {
                    XVoiceLogger.logBaseError("headset receiver err:null intent");
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    // Only broadcasts that carry "state" are handled. 0 clears the wired info and
                    // 1 stores port and microphone. Any other value is reported through
                    // KeyRouteReport but leaves the stored info unchanged.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", -1);
                        KeyRouteReport.getInstance().reportHeadsetState("headset-wired", state);
                        if (0 == state) {
                            getWiredHeadsetInfo().disconnect();
                            XVoiceLogger.logBaseInfo("headset-wired:disconnect");
                            KeyNodeReporter.reportAppEvent("headset", "headset-wired:disconnect");
                        } else if (1 == state) {
                            String portName = intent.getStringExtra("portName");
                            // -1 stands for an unknown microphone flag, the same value disconnect
                            // stores.
                            int microphone = intent.getIntExtra("microphone", -1);
                            getWiredHeadsetInfo().connect(portName, microphone);
                            XVoiceLogger.logBaseInfo("headset-wired:connect, name = " + portName + ", microphone = " + microphone);
                            KeyNodeReporter.reportAppEvent("headset", "headset-wired:connect, name = " + portName + ", microphone = " + microphone);
                        }
                    }
                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    try {
                        // The adapter is created before the permission check. When it is null the
                        // state becomes -1, which matches neither connected nor disconnected, so
                        // the event is only reported.
                        MtBluetoothAdapter bluetoothAdapter = Privacy.createBluetoothAdapter(AppContext.getChannelName());
                        if (!hasPermission(context, "BlueTooth")) {
                            XVoiceLogger.logBaseError("headset-blue-HEADSET:no permission");
                            return;
                        }
                        // The current HEADSET connection state is read from the adapter rather
                        // than from the intent extras.
                        int state = bluetoothAdapter != null ? bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) : -1;
                        KeyRouteReport.getInstance().reportHeadsetState("headset-blue-HEADSET", state);
                        // On connect, device details are not known yet. getProfileProxy answers
                        // through serviceListener, whose onServiceConnected fills BluetoothInfo.
                        if (BluetoothProfile.STATE_CONNECTED == state) {
                            if (bluetoothAdapter != null && serviceListener != null) {
                                bluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
                            }
                        } else if (BluetoothProfile.STATE_DISCONNECTED == state) {
                            // BluetoothInfo is shared by both profiles, so a HEADSET disconnect
                            // also clears details that an A2DP connection stored.
                            getBluetoothInfo().disconnect();
                            XVoiceLogger.logBaseInfo("headset-blue-HEADSET:disconnect");
                            KeyNodeReporter.reportAppEvent("headset", "headset-blue-HEADSET:disconnect");
                        }
                    } catch (Exception e) {
                        // Any exception is printed and swallowed, leaving BluetoothInfo as it was.
                        e.printStackTrace();
                    }
                } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    try {
                        // Mirrors the HEADSET branch for the A2DP profile, with its own log and
                        // report tags.
                        MtBluetoothAdapter bluetoothAdapter = Privacy.createBluetoothAdapter(AppContext.getChannelName());
                        if (!hasPermission(context, "BlueTooth")) {
                            XVoiceLogger.logBaseError("headset-blue-A2DP:no permission");
                            return;
                        }
                        int state = bluetoothAdapter != null ? bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) : -1;
                        KeyRouteReport.getInstance().reportHeadsetState("headset-blue-A2DP", state);
                        if (BluetoothProfile.STATE_CONNECTED == state) {
                            if (bluetoothAdapter != null && serviceListener != null) {
                                // Both profiles use the same serviceListener. The profile argument
                                // it receives decides which tag is logged.
                                bluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
                            }
                        } else if (BluetoothProfile.STATE_DISCONNECTED == state) {
                            // Clears the shared info even if a HEADSET device is still connected.
                            getBluetoothInfo().disconnect();
                            XVoiceLogger.logBaseInfo("headset-blue-A2DP:disconnect");
                            KeyNodeReporter.reportAppEvent("headset", "headset-blue-A2DP:disconnect");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, intentFilter);
    }

    /**
     * Granted only when checkPermission returns a value above 0. A null guard, a thrown exception,
     * or a result of 0 or below all leave the answer false. For example, a result of -1 gives
     * false.
     */
    private boolean hasPermission(Context context, String permission) {
        Object[] args = {context, permission};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "183bbc77e6efcbed4c26980f8de3426f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "183bbc77e6efcbed4c26980f8de3426f");
        }
        int permissionGranted = 0;
        try {
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
            // The channel name from AppContext is passed along with the permission key "BlueTooth"
            // used by the callers.
            permissionGranted = permissionGuard == null ? 0 : permissionGuard.checkPermission(context, permission, AppContext.getChannelName());
            XVoiceLogger.logBaseInfo("PhoneStateWatch:hasPermission:res=" + permissionGranted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionGranted > 0;
    }

    private void createPhoneStateListener() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5bb6a9bc29d0a9655b5b60947e24d343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5bb6a9bc29d0a9655b5b60947e24d343");
            return;
        }
        phoneStateListener = new PhoneStateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Object[] args = {new Integer(state), incomingNumber};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b142f4fe4adc96178551803c9e220320", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b142f4fe4adc96178551803c9e220320");
                    return;
                }
                // Every state is reported, including values outside the three known constants,
                // which are reported but not logged.
                super.onCallStateChanged(state, incomingNumber);
                KeyRouteReport.getInstance().reportPhoneState(state);
                // The state goes out as a decimal string. For example, CALL_STATE_RINGING is sent
                // as "1".
                KeyNodeReporter.reportAppEvent("phone", "" + state);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        XVoiceLogger.logBaseInfo("phone state：空闲");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        XVoiceLogger.logBaseInfo("phone state：振铃");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        XVoiceLogger.logBaseInfo("phone state：通话");
                        break;
                }
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void createServiceListener() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7f55cb07cdc242111cf20462f46fc68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7f55cb07cdc242111cf20462f46fc68");
            return;
        }
        serviceListener = new BluetoothProfile.ServiceListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceDisconnected(int profile) {

            }

            @Override
            public void onServiceConnected(int profile, final BluetoothProfile proxy) {
                Object[] args = {new Integer(profile), proxy};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d174c6dbbb468087bda5f5540ff103d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d174c6dbbb468087bda5f5540ff103d9");
                    return;
                }
                // The device list is taken before the proxy is closed just below, because it comes
                // from that proxy.
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                // Closing goes through the default adapter rather than the wrapper used to open
                // the proxy.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.closeProfileProxy(profile, proxy);
                }
                // An empty or null list leaves BluetoothInfo untouched. With several devices each
                // one is logged, and the last non-null device stays stored. For example, with
                // devices A then B, B's name and type remain.
                if (null != devices && 0 < devices.size()) {
                    for (BluetoothDevice device : devices) {
                        if (null != device) {
                            // profile is stored as given, so getBluetoothInfo().profile tells
                            // callers whether HEADSET or A2DP supplied the device.
                            getBluetoothInfo().connect(device.getName(), profile, device.getType());
                            if (profile == BluetoothProfile.HEADSET) {
                                XVoiceLogger.logBaseInfo("headset-blue-HEADSET:connect, name = " + device.getName() + ", type = " + device.getType());
                                KeyNodeReporter.reportAppEvent("headset", "headset-blue-HEADSET:connect, name = " + device.getName() + ", type = " + device.getType());
                            } else if (profile == BluetoothProfile.A2DP) {
                                XVoiceLogger.logBaseInfo("headset-blue-A2DP:connect, name = " + device.getName() + ", type = " + device.getType());
                                KeyNodeReporter.reportAppEvent("headset", "headset-blue-A2DP:connect, name = " + device.getName() + ", type = " + device.getType());
                            }
                        }
                    }
                }
            }
        };
    }

    private void registerUsbReceiver(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6f26cebcb027ab0d1b331b7ad04967ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6f26cebcb027ab0d1b331b7ad04967ec");
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // Matched by its literal action string.
        intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        context.registerReceiver(new BroadcastReceiver() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] args = {context, intent};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "89dc2065749a624c0f65ab4a7bd76799", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "89dc2065749a624c0f65ab4a7bd76799");
                    return;
                }
                // The action is checked again even though the filter holds only this action.
                if ("android.hardware.usb.action.USB_STATE".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    // A missing "connected" extra counts as disconnected. For example, connected
                    // true with mtp and ptp both false stores mode "charging".
                    if (bundle.getBoolean("connected", false)) {
                        boolean isMtp = bundle.getBoolean("mtp", false);
                        boolean isPtp = bundle.getBoolean("ptp", false);
                        getUsbInfo().connect(isMtp, isPtp);
                        // The raw flags are reported, not the derived mode, so both can appear
                        // true in the event while the stored mode is "mtp".
                        KeyNodeReporter.reportAppEvent("usb", "USB connected: isMTP = " + isMtp + ", isPTP = " + isPtp);
                    } else {
                        getUsbInfo().disconnect();
                        KeyNodeReporter.reportAppEvent("usb", "USB disconnected.");
                    }
                }
            }
        }, intentFilter);
    }
}
