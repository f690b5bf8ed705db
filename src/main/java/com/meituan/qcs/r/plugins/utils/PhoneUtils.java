/*
 * Places a phone call from the foreground activity: makePhoneCall dials straight away with
 * ACTION_CALL when CALL_PHONE is granted and otherwise falls back to goToDialPage, which opens the
 * dialer with the number filled in for the user to confirm.
 */
package com.meituan.qcs.r.plugins.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.qcs.r.module.toolkit.RomUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

/**
 * 打电话
 */
public class PhoneUtils {

    /**
     *  使用ACTION_CALL意图，并带有权限判断
     * @param phoneNo 需要拨打的电话号码
     */
    public static void makePhoneCall(String phoneNo) {
        Activity currentActivity = ForegroundTracker.getInstance().getTopActivity();
        // With no foreground activity the call is dropped and only logged.
        if (currentActivity == null) {
            CarrierLogger.logEventDefault("qcs_r","makePhoneCall","currentActivity is null");
            return;
        }
        // Below API 26 on Vivo or Oppo ROMs the dialer is always used, without checking the
        // permission.
        if (Build.VERSION.SDK_INT < 26 && (RomUtils.isVivo() || RomUtils.isOppo())) {
            Logger.trace("PhoneUtils", "make phone call vivo/oppo os below 8.0 goToDialPage");
            goToDialPage(currentActivity, phoneNo);
            return;
        }
        // The permission is checked against the application context, while the intent is started
        // from the activity.
        if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Logger.trace("PhoneUtils", "no permission goToDialPage");
            goToDialPage(currentActivity, phoneNo);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                currentActivity.startActivity(intent);
                Logger.trace("PhoneUtils", "make phone call");
            } catch (Exception e) {
                Logger.trace("PhoneUtils", "make phone call exception:" +e.getMessage());
                CarrierLogger.logEventDefault("qcs_r","makePhoneCall","phone call exception:"+ e.getMessage());
                goToDialPage(currentActivity, phoneNo);
            }
        }
    }

    /**
     * 跳拨号界面
     * @param currentActivity 用于跳转的当前Activity
     * @param phoneNo 需要拨打的电话号码
     */
    public static void goToDialPage(Activity currentActivity, String phoneNo){
        // A failure here is only logged, so the user is shown nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            CarrierLogger.logEventDefault("qcs_r","makePhoneCall","goToDialPage exception:"+ e.getMessage());
        }
    }
}
