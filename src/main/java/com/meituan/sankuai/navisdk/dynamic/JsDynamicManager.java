/*
 * Downloads dynamic JS bundles through a FingerprintHook loader, unpacks them into the per-bundle,
 * per-version folders given by DynamicUtil, reads each folder's index.js and hands it to a
 * callback, and can later serve the last unpacked version from disk. A DynamicHornModel set
 * through setDynamicHornModel gates all of this: without it, or with enable false, requests do
 * nothing and cached reads return null. SettingStorage holds the shared state, namely the app
 * versionName recorded at the last good unpack and the current version of each bundle. A change of
 * versionName wipes the JS root on the next request and blocks cached reads until a new unpack
 * succeeds. Each outcome is reported to NaviRaptor.
 */
package com.meituan.sankuai.navisdk.dynamic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.Hashing;
import com.meituan.dio.easy.DioFile;
import com.meituan.dio.easy.DioFileUtils;
import com.meituan.dio.utils.FileUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.DDResourceCallback;
import com.meituan.met.mercury.load.core.DisplayUtils;
import com.meituan.met.mercury.load.core.FingerprintHook;
import com.meituan.sankuai.navisdk.dynamic.model.DynamicHornModel;
import com.meituan.sankuai.navisdk.dynamic.model.DynamicJsModel;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsDynamicManager {

    private static final String NAVI_BUSINESS = "navidynamic";

    private CallManager callManager;
    /**
     * This is null until setDynamicHornModel is called. perLoad, enable() and therefore both
     * request paths and getCachedDynamicData read it on every call, so a later set takes effect
     * from the next call.
     */
    private DynamicHornModel dynamicHornModel;

    public JsDynamicManager(CallManager callManager) {
        this.callManager = callManager;
    }

    public void setDynamicHornModel(DynamicHornModel dynamicHornModel) {
        this.dynamicHornModel = dynamicHornModel;
    }

    /**
     * Warms up every bundle in the preload list in one batch. The list is copied into a set so
     * duplicates are requested once. The null callback means results are only unpacked and
     * recorded, not returned.
     */
    public void perLoad() {
        if (dynamicHornModel == null) {
            return;
        }
        if (!dynamicHornModel.enable) {
            return;
        }
        if (dynamicHornModel.preloadList == null
                || dynamicHornModel.preloadList.size() <= 0) {
            return;
        }
        Set<String> preloaded = new HashSet<>(dynamicHornModel.preloadList);
        batchRequestAndParseDynamicJsData(NaviInit.getContext(), preloaded, null);
    }

    /**
     * Returns the app's versionName, or an empty string if the lookup throws. A null versionName
     * becomes the text "null" through String.valueOf.
     */
    private String getApkVersion() {
        String version = "";
        try {
            Context context = NaviInit.getContext();
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Throwable e) {
        }
        return version;
    }

    /**
     * On first run nothing is stored yet, so the null stored value never equals the current
     * version string and this returns false. The stored value is written only after a successful
     * unpack in onSuccess.
     */
    public boolean isApkSame() {
        String lastApkVersion = SettingStorage.getString("navi_apk_version", null);
        String apkVersion = getApkVersion();
        if (TextUtils.equals(lastApkVersion, apkVersion)) {
            return true;
        }
        NaviLog.e("NAVI_JS", "apk version not same...");
        return false;
    }

    public boolean enable() {
        return dynamicHornModel != null && dynamicHornModel.enable;
    }

    /**
     * Wraps a single bundle name in a set. dataCallBack is called only when that bundle ends up
     * with a non-empty index.js, and it is not called on any failure path.
     */
    public void requestAndParseDynamicJsData(final Context context, final String resourceName, final JsDataCallBack dataCallBack) {
        final Set<String> resourceNames = new HashSet<>();
        resourceNames.add(resourceName);
        batchRequestAndParseDynamicJsData(context, resourceNames, dataCallBack);
    }

    /**
     * 向dd请求数据
     *
     * @param context
     * @param resourceNames
     * @param dataCallBack
     */
    private void batchRequestAndParseDynamicJsData(final Context context, final Set<String> resourceNames, final JsDataCallBack dataCallBack) {
        // The checks run in this order. When disabled, the method returns before touching disk.
        // After that, a changed app version wipes the whole DivaJs tree so bundles unpacked by an
        // older app are never reused.
        if (!enable()) {
            return;
        }
        if (!isApkSame()) {
            File jsRootPath = DynamicUtil.getJsDirRootPath(NaviInit.getContext());
            if (jsRootPath != null) {
                FileUtils.delete(jsRootPath);
            }
        }
        this.requestDynamicJsData(NAVI_BUSINESS, resourceNames, DDLoadStrategy.NET_FIRST, new DDResourceCallback() {

            @Override
            public void onSuccess(@Nullable DDResource resource) {
                Map<String, String> customData = new HashMap<>();
                if (resource == null) {
                    // A null resource cannot say which bundle it is, so the request's only name is
                    // used when there is exactly one, otherwise ALL. The value 2.0 sets this case
                    // apart from onFail's 1.0.
                    if (resourceNames != null && resourceNames.size() == 1) {
                        customData.put("bundleName", (String) resourceNames.toArray()[0]);
                    } else {
                        customData.put("bundleName", "ALL");
                    }
                    NaviRaptor.getInstance().reportCustom("mt_navi_d3_download_fail", 2.0F, customData, "");
                } else {
                    customData.put("ddVersion", resource.getVersion());
                    customData.put("bundleName", resource.getName());
                    String jsDirPath = DynamicUtil.getJsDirRootPath(context, resource.getName(), resource.getVersion());
                    NaviRaptor.getInstance().reportCustom("mt_navi_d3_download_success", customData, "");
                    try {
                        File jsDir = new File(jsDirPath);
                        File[] files = jsDir.listFiles();
                        // Unpacks only when the version folder is missing or empty, so an already
                        // unpacked version is reused. A local path that is not a Dio file is left
                        // untouched, and the index.js read below then decides the outcome.
                        if (!jsDir.exists() || files == null || files.length <= 0) {
                            String filePath = resource.getLocalPath();
                            if (DioFile.isDioFile(filePath)) {//需要解压文件
                                DioFile dioFile = new DioFile(filePath);
                                Hashing hashing = new Hashing(dioFile.getLocalFile());
                                DioFileUtils.extractAll(hashing, new File(jsDirPath));
                            }
                        }
                        // A non-empty index.js is the success test. Only then are the app version
                        // and this bundle's version stored; getCachedDynamicData later uses them
                        // to find the folder.
                        String js = getDynamicJsData4Path(jsDirPath);
                        if (!TextUtils.isEmpty(js)) {
                            SettingStorage.setString("navi_apk_version", getApkVersion());
                            SettingStorage.setString(getJSVersionKey(resource.getName()), resource.getVersion());
                            NaviRaptor.getInstance().reportCustom("mt_navi_d3_unzip_success", customData, "");
                            if (dataCallBack != null) {
                                DynamicJsModel dynamicJsModel = new DynamicJsModel();
                                dynamicJsModel.name = resource.getName();
                                dynamicJsModel.js = js;
                                dynamicJsModel.path = jsDirPath;
                                dynamicJsModel.version = resource.getVersion();
                                dataCallBack.onJsDataReturn(dynamicJsModel);
                            }
                        } else {
                            // Deleting the folder makes the next successful download extract
                            // again, instead of reusing a folder that has no index.js.
                            if (jsDir.exists()) {
                                FileUtils.delete(jsDir);
                            }
                            NaviRaptor.getInstance().reportCustom("mt_navi_d3_unzip_fail", customData, "");
                        }
                    } catch (Exception e) {
                        NaviRaptor.getInstance().reportCustom("mt_navi_d3_unzip_fail", customData, "");
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Map<String, String> tags = new HashMap<>();
                if (e instanceof DDLoaderException) {
                    DDLoaderException ddException = (DDLoaderException) e;
                    tags.put("bundleName", ddException.getResourceName());
                    int code = ddException.getErrCode();
                    // Error code 10 drops every cached bundle, not just the one named in the
                    // exception.
                    if (code == 10) {
                        File jsRootPath = DynamicUtil.getJsDirRootPath(NaviInit.getContext());
                        if (jsRootPath != null) {
                            FileUtils.delete(jsRootPath);
                        }
                    }
                    tags.put("ddExCode", String.valueOf(code));
                } else {
                    // Without a loader exception the failing bundle is unknown, so the single
                    // requested name is used, or ALL-fail for a batch.
                    if (resourceNames != null && resourceNames.size() == 1) {
                        tags.put("bundleName", (String) resourceNames.toArray()[0]);
                    } else {
                        tags.put("bundleName", "ALL-fail");
                    }
                }
                NaviRaptor.getInstance().reportCustom("mt_navi_d3_download_fail", 1.0F, tags, "");
            }
        });

    }

    /**
     * Builds the per-bundle storage key; for example, the name "route" gives
     * "navi_js_versionroute".
     */
    private String getJSVersionKey(String name) {
        return "navi_js_version" + name;
    }

    /**
     * Reads from disk only, with no network request. The version comes from storage and is empty
     * if never stored. As a side effect, the bundle folder is created. js is null when the folder
     * or index.js is absent, so callers must check js rather than the returned model.
     */
    public DynamicJsModel getCachedDynamicData(String name) {
        if (!enable()) {
            return null;
        }
        if (!isApkSame()) {
            return null;
        }
        String version = SettingStorage.getString(getJSVersionKey(name), "");
        String jsDirPath = DynamicUtil.getJsDirRootPath(NaviInit.getContext(), name, version);
        String js = getDynamicJsData4Path(jsDirPath);
        DynamicJsModel dynamicJsModel = new DynamicJsModel();
        dynamicJsModel.js = js;
        dynamicJsModel.path = jsDirPath;
        dynamicJsModel.version = version;
        return dynamicJsModel;
    }

    public interface JsDataCallBack {
        void onJsDataReturn(DynamicJsModel dynamicJsModel);
    }


    /**
     * bundleId selects the loader, and the JS env flag comes from the navi_js_env setting, false
     * by default. If getting or starting the loader throws, the exception is only printed and
     * ddResourceCallback is never called.
     */
    private void requestDynamicJsData(String bundleId, Set<String> res, DDLoadStrategy ddLoadStrategy, DDResourceCallback ddResourceCallback) {
        try {
            FingerprintHook fingerprintHook = DisplayUtils.getFingerprintHook(bundleId);
            fingerprintHook.setJsEnv(SettingStorage.getBoolean("navi_js_env", false));
            fingerprintHook.load(res, ddLoadStrategy, ddResourceCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of an index.js directly inside path, decoded as UTF-8. It returns null when
     * the path is missing, is not a directory, cannot be listed, has no index.js, or reading
     * throws. Subfolders are not searched.
     */
    private String getDynamicJsData4Path(String path) {
        try {
            File jsDir = new File(path);
            if (!jsDir.exists()) {
                return null;
            } else {
                boolean isFileDir = jsDir.isDirectory();
                if (!isFileDir) {
                    return null;
                } else {
                    File[] jsFiles = jsDir.listFiles();
                    if (jsFiles == null) {
                        return null;
                    }
                    for (File jsFile : jsFiles) {
                        String jsName = jsFile.getName();
                        if (!TextUtils.isEmpty(jsName) && jsName.equals("index.js")) {
                            FileInputStream fis = new FileInputStream(jsFile);
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            try {
                                byte[] bytes = new byte[bis.available()];
                                bis.read(bytes);
                                return new String(bytes, StandardCharsets.UTF_8);
                            } finally {
                                bis.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
