/*
 * Reports KNB results to CAT and to view statistics, adding device details, window and
 * background-launch permission flags, and the time since the app last went to the background. The
 * constructor registers a foreground listener that stamps startTime on each move to the
 * background; buildReportJson later subtracts that stamp from server time. reportResult builds the
 * JSON first because that step also refills the shared params map, which the statistics call then
 * sends. Background-launch permission is checked per ROM: Xiaomi through a reflective
 * AppOpsManager call, vivo through the vivo permission content provider, and any other ROM counts
 * as granted.
 */
package com.meituan.qcs.r.android.moduleconfig.knb;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.meituan.qcs.r.module.toolkit.RomUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.knb.ICatReport;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QcsKnbCatImpl implements ICatReport {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Server-time millis of the most recent move to the background; the listener writes it and
     * report building reads it.
     */
    private long startTime;

    /**
     * Reused statistics parameters; buildReportJson clears and refills them on each report, so
     * they hold only the latest report's values.
     */
    private HashMap<String, Object> params;

    public QcsKnbCatImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        startTime = 0;
        params = new HashMap<>();
        // Only onBackground matters: each move to the background overwrites startTime, and
        // returning to the foreground leaves it unchanged.
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    return;
                }
                startTime = ServerClock.currentTimeMillis();
            }

            @Override
            public void onForeground() {

            }
        });
    }

    @Override
    public void reportResult(String event, int result, boolean windowPermission) {
        // windowPermission is boxed as a Byte, 1 for true and 0 for false, because PatchProxy
        // receives its arguments as an Object array.
        if (PatchProxy.isSupport(new Object[]{event, result, new Byte(windowPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, result, new Byte(windowPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        // The JSON must be built before viewModel runs, because building it is what fills params
        // with this report's values.
        String json = buildReportJson(windowPermission, result);
        CatReportClient.getInstance().reportCountWithExtra(event, result, json);
        StatisticsHelper.viewModel(ForegroundTracker.getInstance().getTopActivity(), "", "", params);
    }

    @Override
    public int getCatType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return HornConfigManager.getInstance().getHornConfig().knbCatType;
    }

    @Override
    public boolean isCatEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return HornConfigManager.getInstance().getHornConfig().knbCatEnabled;
    }

    private String buildReportJson(boolean windowPermission, int result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(windowPermission ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(windowPermission ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("device", android.os.Build.MODEL);
            json.put("osVersion", android.os.Build.VERSION.RELEASE);
            json.put("windowPermission", windowPermission ? "1" : "0");
            String permissionState = getBackPermissionState(AppContext.getContext());
            json.put("backPermission", permissionState);
            // Elapsed time since the last background move; for example, going to the background at
            // 1,000,000 ms and reporting at 1,004,500 ms gives 4500.
            long duration = ServerClock.currentTimeMillis() - startTime;
            json.put("duration", duration);
            // params is cleared first so keys from an earlier report cannot stay alongside the new
            // ones.
            params.clear();
            // The statistics result becomes a flag: "1" only for result code 3000 and "0" for
            // every other code, while CAT still receives the raw code.
            params.put("result", result == 3000 ? "1" : "0");
            params.put("backPermission", permissionState);
            params.put("windowPermission", windowPermission ? "1" : "0");
            params.put("duration", duration);
        } catch (JSONException e) {
            Logger.trace("TAG", Log.getStackTraceString(e));
        }
        return json.toString();
    }

    private String getBackPermissionState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
        }
        // Returns "1" or "0" as a string to match the JSON and statistics fields; ROMs other than
        // Xiaomi and vivo are not checked and report "1".
        if (RomUtils.isXiaomi()) {
            return checkXiaomiBackPermission(context) ? "1" : "0";
        } else if (RomUtils.isVivo()) {
            return checkVivoBackPermission(context) ? "1" : "0";
        } else {
            return "1";
        }
    }

    /**
     * 检测 vivo 手机后台弹出权限是否开启
     */
    public static boolean checkVivoBackPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        // Queries the provider for the row whose pkgname matches this app; a currentstate of 0
        // yields true and any other value yields false.
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = null;
        try {
            cursor = Privacy.createContentResolver(context, "").query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int currentstate = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                    return currentstate == 0;
                } else {
                    cursor.close();
                    return false;
                }
            }
        } catch (Throwable throwable) {
            CarrierLogger.logEventDefault("backDetect", "vivoBackPermission", "errorMsg:" + throwable.getMessage());
            Logger.error("backDetect", "vivoBackPermission error:" + throwable.getMessage());
        }
        // Reached on a null cursor or after a logged failure; both count as not granted.
        return false;
    }

    /**
     * 检测 小米手机 后台弹出权限是否开启
     */
    public static boolean checkXiaomiBackPermission(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        AppOpsManager ops = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        }
        try {
            Class cls = ops.getClass();
            // checkOpNoThrow is looked up by reflection with (int, int, String) and called with
            // OP_BACKGROUND_START_ACTIVITY, this process's uid and the package name; only
            // MODE_ALLOWED counts as granted.
            Method checkOpNoThrowMethod = cls.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            final int OP_BACKGROUND_START_ACTIVITY = 10021;
            int mode = (int) checkOpNoThrowMethod.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // 获取失败
            CarrierLogger.logEventDefault("backDetect", "xiaomiBackPermission", "errorMsg:" + e.getMessage());
            // Any lookup or invocation failure is logged to both CarrierLogger and Logger, and the
            // method then falls through to return false.
            Logger.error("backDetect", "xiaomiBackPermission error:" + e.getMessage());
        }
        return false;
    }
}
