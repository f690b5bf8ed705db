/*
 * Replaces call sites of TelephonyManager identifier getters, Build.getSerial, the clipboard
 * utility's copy and paste, and three Flutter system-UI methods with the static methods below, and
 * hooks the entry of PermissionChecker.checkPermission. Most identifier replacements follow one
 * path: ignore the TelephonyManager receiver, read the value from AppUtil using the context from
 * ContextHolder, pass a label and the value to testLog, then return it. Clipboard calls are routed
 * to ClipboardHelper with a fixed token. The Flutter replacements have empty bodies, so those
 * calls have no effect.
 */
package com.meituan.qcs.r.android.bytecode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.ArrayMap;

import com.meituan.android.clipboard.ClipboardHelper;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.manipulator.annotation.CallSiteReplacement;
import com.sankuai.waimai.manipulator.annotation.HookMethodEntry;
import com.sankuai.waimai.manipulator.runtime.HookResult;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * 设备标识、剪贴板、权限检查及Flutter状态栏相关调用的hook
 */
public class HiJackApiHack {
    private static final String TAG = "HiJackApiHack";
    private static ArrayMap<String, Integer> sMapInfo = new ArrayMap<>();
    /**
     * The providerInfo receiver is never read. The value comes from AppUtil with the context held
     * by ContextHolder, so the result does not depend on which TelephonyManager instance the
     * caller used.
     */
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getLine1Number(TelephonyManager providerInfo) {
        // This label goes to testLog. Slot-indexed overloads use their own labels, such as
        // "getDeviceIdSlot", so the two forms can be told apart.
        String methodname ="getLine1Number";
        String line1Number = AppUtil.getLine1Number(ContextHolder.getContext());
        testLog(methodname,line1Number);
        return line1Number;
    }
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getSubscriberId(TelephonyManager providerInfo) {
        String methodname ="getSubscriberId";
        String imsi = AppUtil.getIMSI(ContextHolder.getContext());
        testLog(methodname,imsi);
        return imsi;
    }

    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getSimSerialNumber(TelephonyManager providerInfo) {
        String methodname ="getSimSerialNumber";
        String iccid = AppUtil.getICCID(ContextHolder.getContext());
        testLog(methodname,iccid);
        return  iccid;
    }


    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getDeviceId(TelephonyManager providerInfo) {
        String methodname ="getDeviceId";
        String deviceId = AppUtil.getDeviceId(ContextHolder.getContext());
        testLog(methodname,deviceId);
        return  deviceId;
    }

    /**
     * The slot-indexed overload passes num to AppUtil unchanged. No range check is done here, so
     * an out-of-range slot is handled, or not, by AppUtil.
     */
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getDeviceId(TelephonyManager providerInfo,int num) {
        String methodname ="getDeviceIdSlot";
        String device = AppUtil.getDeviceId(ContextHolder.getContext(),num);
        testLog(methodname,device);
        return device;
    }
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getMeid(TelephonyManager providerInfo) {
        String methodname ="getMeid";
        String meid = AppUtil.getMEID(ContextHolder.getContext());
        testLog(methodname,meid);
        return meid;
    }
    /**
     * 	复制文本
     */
    @CallSiteReplacement(targetClass = "com.meituan.android.clipboard.ClipboardUtil", methodName = "copyText")
    public static void copyText(CharSequence text, String key) {
        // The caller's text and key pass through unchanged. The fixed token string, the null
        // arguments and the false flag are supplied here, so every call site shares the same
        // settings.
        ClipboardHelper.copyText("CLIPBOARD_PRIVACY_TOKEN",null,text, key,false,null);
    }
    /**
     * 	粘贴文本
     */
    @CallSiteReplacement(targetClass = "com.meituan.android.clipboard.ClipboardUtil", methodName = "getPasteText")
    public static CharSequence getPasteText(String defaultText) {
        // defaultText is forwarded as given, so ClipboardHelper decides what a caller gets back
        // when there is nothing to paste.
        return ClipboardHelper.getPasteText("CLIPBOARD_PRIVACY_TOKEN", defaultText,false,null);
    }
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getMeid(TelephonyManager providerInfo, int num) {
        String methodname ="getMeidSlot";
        String meid = AppUtil.getMeid(ContextHolder.getContext(),num);
        testLog(methodname,meid);
        return meid;
    }
    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getImei(TelephonyManager providerInfo) {
        String methodname ="getImei";
        String imei1 = AppUtil.getIMEI1(ContextHolder.getContext());
        testLog(methodname,imei1);
        return imei1;
    }

    @SuppressLint("MissingPermission")
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getImei(TelephonyManager providerInfo,int num) {
        String methodname ="getImeiSlot";
        String imei = AppUtil.getImei(ContextHolder.getContext(),num);
        testLog(methodname,imei);
        return imei;
    }
    /**
     * Unlike the other telephony replacements, this one makes no testLog call and returns
     * AppUtil's result directly.
     */
    @CallSiteReplacement(targetClass = "android.telephony.TelephonyManager")
    public static String getSimOperator(TelephonyManager providerInfo) {
        return AppUtil.getSafeSimoperator(ContextHolder.getContext());
    }
    /**
     * Build.getSerial is static, so this replacement takes no receiver parameter, unlike the
     * TelephonyManager ones.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("ALL")
    @CallSiteReplacement(targetClass = "android.os.Build")
    public static String getSerial() {
        String methodName ="getSerial";
        String serial = AppUtil.getSerial(ContextHolder.getContext());
        testLog(methodName,serial);
        return serial;
    }
    /**
     * 	直接返回自身权限检查结果，代替原方法的执行
     */
    @HookMethodEntry(className = "android.support.v4.content.PermissionChecker", methodName = "checkPermission", methodDesc = "(android.content.Context,java.lang.String,int,int,java.lang.String)")
    public static HookResult<Integer> checkPermission(@NonNull Context context, @NonNull String permission,int  pid,int  uid,String callingPackage) {
      // pid, uid and callingPackage are ignored. The answer reflects only whether the current app
      // holds the permission, so a check made for another pid or uid still reports this app's own
      // grant.
      int  checkSelfPermission=ContextCompat.checkSelfPermission(context,permission);
     return HookResult.of(checkSelfPermission);
    }
    /**
     * The empty body means call sites that would set up the status bar for fullscreen Flutter do
     * nothing, so this call leaves the activity's status bar untouched.
     */
    @CallSiteReplacement(targetClass = "io.flutter.embedding.android.FlutterFragmentActivity", methodName = "configureStatusBarForFullscreenFlutterExperience")
    public static void configureStatusBarForFullscreenFlutterExperience(FlutterFragmentActivity activity) {
    }
    /**
     * Also empty: PlatformPlugin's overlay refresh is skipped at every replaced call site, and obj
     * is never used.
     */
    @CallSiteReplacement(targetClass = "io.flutter.plugin.platform.PlatformPlugin", methodName = "updateSystemUiOverlays")
    public static void updateSystemUiOverlays(PlatformPlugin obj) {
    }
    /**
     * The requested SystemChromeStyle is dropped. A style sent from Flutter through this call
     * therefore does not change the system bars.
     */
    @CallSiteReplacement(targetClass = "io.flutter.plugin.platform.PlatformPlugin", methodName = "setSystemChromeSystemUIOverlayStyle")
    public static void setSystemChromeSystemUIOverlayStyle(PlatformPlugin obj, PlatformChannel.SystemChromeStyle systemOverlayStyle) {
    }


    /**
     * Every identifier replacement except getSimOperator calls this after fetching its value and
     * before returning it, passing the label and the value.
     */
    private static void testLog(String methodname, Object ret) {
    }


}
