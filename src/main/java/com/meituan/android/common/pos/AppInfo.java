/*
 * Keeps the host app's package name and version name in one process-wide instance, plus an adcode,
 * an upload path and auxiliary info that callers set later. getInstance builds the instance on its
 * first call. While the static initialized flag is still false, it reruns initPackageInfo with the
 * given context, so an instance first built with a null context gets its package data on a later
 * call with a real one. Each non-trivial method first asks PatchProxy whether a replacement is
 * registered under changeQuickRedirect; if so, it forwards the call through accessDispatch instead
 * of running its own body.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.UploadFileControl;

/**
 * 包含应用的一些信息，如包名和版本号
 */
public class AppInfo {
    /**
     * Passed to PatchProxy by each patchable method of this class to choose between its own body
     * and dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String packageName;
    public String versionName;
    private Context context;
    private String adcode;
    private static AppInfo instance;
    /**
     * Static, so it records whether any instance has read package data, not just the current one.
     */
    private static boolean initialized;
    private static String emptyText = "";
    private static String sourceName = "";
    private static String cachedString;
    private static int maxCount;
    private static int pendingCount;
    private static String uploadPath = "";
    private static String extraInfo = "";


    public AppInfo(Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "79ce830f085bc48e21e943c108645e99", 4611686018427387904L)){
                // adcode starts as an empty string rather than null; a null context returns here
                // and leaves packageName and versionName null until getInstance retries.
                adcode = "";
                if (context == null) {
                    return;
                }
                initPackageInfo(context);
            }else{
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "79ce830f085bc48e21e943c108645e99");
            }
    }


    private void initPackageInfo(Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9eedd5c48c7494b6630dc494954fa8b3", 4611686018427387904L)){
                if (context == null) {
                    return;
                }
                // Set before the version lookup, so a lookup that throws still counts as
                // initialized and getInstance will not retry it.
                initialized = true;
                this.context = context;
                packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                try {
                    // getPackageInfo(String packageName, int flags)
                    PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                    // If getPackageInfo throws, the catch leaves versionName as it was, which is
                    // null on a fresh instance.
                    versionName = packInfo.versionName;
                } catch (Exception e) {
                    // 异常自然无法获取版本号
                }
            }else{
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9eedd5c48c7494b6630dc494954fa8b3");
            }
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static AppInfo getInstance(Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "26349f058d648c323b9a0d1ce617504c", 4611686018427387904L)){
                if (instance == null) {
                    instance = new AppInfo(context);
                }
                if (!initialized) {
                    instance.initPackageInfo(context);
                }
                return instance;
            }else{
                return (AppInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "26349f058d648c323b9a0d1ce617504c");
            }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    //设置 UploadPath
    public void setUploadPath(String upload) {
        if(!PatchProxy.isSupport(new Object[]{upload}, this, changeQuickRedirect, false, "25a45b1c2381261dd14768ccd0b7982f", 4611686018427387904L)){
                UploadFileControl.getInstance().setUuid(upload);
                // uploadPath is static, so the value set here is shared by every instance; it is
                // also handed to UploadFileControl as its uuid.
                this.uploadPath = upload;
            }else{
                PatchProxy.accessDispatch(new Object[]{upload}, this, changeQuickRedirect, false, "25a45b1c2381261dd14768ccd0b7982f");
            }
    }

    //返回 UploadPath
    public String getUploadPath() {
        return uploadPath;
    }

    //设置 辅助性信息
    public void setExtraInfo(String str){
        // Static like uploadPath, so the last value set through any instance wins.
        extraInfo = str;
    }

    //返回 辅助性信息
    public String getExtraInfo() {
        return extraInfo;
    }
}
