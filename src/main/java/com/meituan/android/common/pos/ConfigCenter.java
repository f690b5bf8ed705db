/*
 * Loads and applies the remote navigation-location configuration. init records app and device
 * fields and registers a Horn callback under the key navilocate. On each push, that callback
 * stores the log_switch value in a private SharedPreferences file, rewrites it through
 * resetChannels, hands it to NaviEngineProxy as the cloud switch and copies the logger settings
 * into UploadFileControl and PosEnvironment. initCacheData runs the same steps on the value
 * already stored, so an earlier config takes effect before any new push. The callback reads prefs
 * through the no-argument getSharedPrefs, so it relies on init having filled that static field
 * first.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.pos.utils.PosEnvironment;
import com.meituan.android.mss.MssClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传开关，埋点上传开关入口
 */
public class ConfigCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static MssClient mssConfig;
    private static final String prefsFileName = "location_config_center_file";
    private final static String LOG_SWITCH_KEY = "log_switch";
    private final static String logTag = "ConfigCenter ";
    private static AppInfo appInfo;
    private static SharedPreferences prefs;
    private static Handler handler;
    /**
     * Last config after resetChannels; null when nothing is stored or the rewrite failed.
     */
    private static String configJson;
    public static SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /**
     * Returns the value just stored, so the assignment can be used inline.
     */
    public static String setConfigJson(String json) {
        configJson = json;
        return configJson;
    }

    public static String getConfigJson() {
        return configJson;
    }

    /**
     * Public entry to resetChannels; it adds no steps of its own.
     */
    public static String normalizeConfig(String config) {
        config = resetChannels(config);
        return config;
    }

    /**
     * 校验必传参数有效
     * @param param
     * @return 此方法 当参数为null时 返回null，参数不为空时 返回空串 ""，不要使用直接判断是否非空来调用 != null
     */
    private static String validate(String param, String errorPrompt) {
        if(!PatchProxy.isSupport(new Object[]{param, errorPrompt}, null, changeQuickRedirect, true, "bfad64d0491b02e5da7b1dd342ae8774", 4611686018427387904L)){
                if (param == null || TextUtils.isEmpty(param)) {
                    return null;
                }
                return "";
            }else{
               return (String) PatchProxy.accessDispatch(new Object[]{param, errorPrompt}, null, changeQuickRedirect, true, "bfad64d0491b02e5da7b1dd342ae8774");
            }
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f10874b0c65193f8f5d56af0d0c8e930", 4611686018427387904L)){
                if (context == null) {
                    return null;
                }
                // The outer check skips the lock once prefs exists; the inner check stops a second
                // thread that passed the outer check from creating it again. Using the application
                // context keeps the prefs from holding a shorter-lived context.
                if (prefs == null) {
                    synchronized (ConfigCenter.class) {
                        if (prefs == null) {
                            prefs = context.getApplicationContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                        }
                    }
                }
                return prefs;
            }else{
               return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f10874b0c65193f8f5d56af0d0c8e930");
            }
    }

    /**
     * Synchronized on the class, like initCacheData, so the two never interleave their
     * EngineModeStore and config steps.
     */
    public synchronized static void init(final Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9ec27b0c47155b63bdf1a2225b3b7285", 4611686018427387904L)){
                // EngineModeStore gets the context before loadMode runs, the same order
                // initCacheData uses.
                EngineModeStore.getInstance().init(context);
                EngineModeStore.getInstance().loadMode();

                // new Handler() binds to the Looper of the thread calling init, so init must run
                // on a thread that has one.
                handler = new Handler();
                // Called for its side effect of filling prefs, which the callback's no-argument
                // getSharedPrefs reads later.
                getSharedPrefs(context);
                appInfo = AppInfo.getInstance(context);
                // validate returns "" for any non-empty param, so with this literal appKey is
                // always "" and googleChannel is sent as an empty string.
                String appKey = validate("com.meituan.android.base.BaseConfig", "channel");
                Map<String, Object> customField = new HashMap<>();
                customField.put("locatenaviVersion", "2.12.100.2");
                customField.put("packageName", appInfo.getPackageName());
                customField.put("appVersion", appInfo.getVersionName());
                customField.put("model", Build.MODEL);
                customField.put("brand", Build.BRAND);
                customField.put("osVersion", Build.VERSION.RELEASE);
                // adcode is whatever was set on AppInfo before init; "" by default.
                customField.put("adcode", appInfo.getAdcode());
                customField.put("googleChannel",appKey);
                HornCallback callback = new HornCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(boolean b, String s) {
                        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument
                        // array.
                        if(!PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "79185e34855ca7339144e012c2ee3458", 4611686018427387904L)){
                                    try {
                                        MapLocateReporter.getInstance(context);
                                        // s + "" turns a null push into the text null for the
                                        // report.
                                        MapLocateReporter.reportEvent(301,"ConfigCenter::init::onChange",s + "");
                                        //当服务端更新配置时，执行的逻辑
                                        JSONObject res = new JSONObject(s);
                                        SharedPreferences sharedPreferences = ConfigCenter.getSharedPrefs();
                                        SharedPreferences.Editor editor = sharedPreferences.edit();

                                        // Only a push carrying log_switch overwrites the stored
                                        // value. apply updates the in-memory prefs at once, so the
                                        // read below already sees it.
                                        if (res.has(LOG_SWITCH_KEY)) {
                                            String configStr = res.optString(LOG_SWITCH_KEY, "");
                                            editor.putString(LOG_SWITCH_KEY, configStr);
                                            editor.apply();
                                        }


                                        // The value is read back from prefs, so a push without
                                        // log_switch reapplies the previously stored config; it is
                                        // null if none was ever stored.
                                        String logger_switch = getSharedPrefs(context).getString(LOG_SWITCH_KEY, null);
                                        setConfigJson(normalizeConfig(logger_switch));
                                        if(!TextUtils.isEmpty(getConfigJson())){
                                            NaviEngineProxy.getInstance().setCloudSwitch(getConfigJson(),context);
                                        }
                                        if(!TextUtils.isEmpty(getConfigJson())){
                                            // logger is read as a string and parsed again. If it
                                            // is absent, optString gives "" and new JSONObject("")
                                            // throws, so the catch runs after setCloudSwitch has
                                            // already applied the config.
                                            String logger = new JSONObject(getConfigJson()).optString("logger","");//获取logger的配置信息
                                            JSONObject loggerObject = new JSONObject(logger);
                                            String totalSize = loggerObject.optString("totalSize","");//获取logger配置信息里的目录总大小
                                            UploadFileControl.getInstance().setTotalSize(totalSize);//UploadFileControl设置对应日志文件目录总大小
                                            //设置 PosEnvironment 文件大小
                                            PosEnvironment.setMaxSizeMb(totalSize);
                                            String upload = loggerObject.optString("isUpload","");//获取logger配置信息里的文件过大，是否上传文件标识
                                            UploadFileControl.getInstance().setUploadFile(upload);//UploadFileControl设置文件过大标识
                                            // isbabelopen defaults to true when absent, while the
                                            // string flags default to "".
                                            boolean isbabelopen = loggerObject.optBoolean("isbabelopen",true);
                                            UploadFileControl.getInstance().setBabelOpen(isbabelopen);
                                            String uploadAllFile = loggerObject.optString("isUploadAllFile","");
                                            UploadFileControl.getInstance().setUploadAllFile(uploadAllFile);

                                            String cancelUploadFileController = loggerObject.optString("cancelUploadFileController","");
                                            UploadFileControl.getInstance().setCancelUploadFileController(cancelUploadFileController);

                                        }
                                    } catch (Throwable e) {
                                        // Catching Throwable also keeps Errors raised while
                                        // applying the config from leaving the callback.
                                        MapLocateReporter.getInstance(context);
                                        MapLocateReporter.reportEvent(301,"exception","onChanged ");
                                    }
                        }else{
                            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "79185e34855ca7339144e012c2ee3458");
                        }
                    }
                };

                MapLocateReporter.getInstance(context);
                MapLocateReporter.reportEvent(301,"ConfigCenter::init","");
                // Registration comes last, after the init event is reported and all fields are
                // collected.
                Horn.register("navilocate", callback, customField);
            }else{
                 PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9ec27b0c47155b63bdf1a2225b3b7285");
            }
    }

    /**
     * Applies the stored config without registering for pushes; prefs come from the context-taking
     * getSharedPrefs, so this works without init having run.
     */
    public synchronized static void initCacheData(final Context context) {
        if(!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "347d540db4a9da6265b80490e138a78f", 4611686018427387904L)){
                EngineModeStore.getInstance().init(context);
                EngineModeStore.getInstance().loadMode();

                try {
                    SharedPreferences sharedPreferences = ConfigCenter.getSharedPrefs(context);
                    String logger_switch = sharedPreferences.getString(LOG_SWITCH_KEY, null);
                    // Same rewrite that normalizeConfig performs in the callback path.
                    configJson = resetChannels(logger_switch);
                    if(!TextUtils.isEmpty(configJson)){
                        NaviEngineProxy.getInstance().setCloudSwitch(configJson,context);
                    }
                    if(!TextUtils.isEmpty(configJson)){
                        String logger = new JSONObject(configJson).optString("logger","");//获取logger的配置信息
                        JSONObject loggerObject = new JSONObject(logger);
                        String totalSize = loggerObject.optString("totalSize","");//获取logger配置信息里的目录总大小
                        UploadFileControl.getInstance().setTotalSize(totalSize);//UploadFileControl设置对应日志文件目录总大小
                        //设置 PosEnvironment 文件大小
                        PosEnvironment.setMaxSizeMb(totalSize);
                        String upload = loggerObject.optString("isUpload","");//获取logger配置信息里的文件过大，是否上传文件标识
                        UploadFileControl.getInstance().setUploadFile(upload);//UploadFileControl设置文件过大标识
                        boolean isbabelopen = loggerObject.optBoolean("isbabelopen",true);
                        UploadFileControl.getInstance().setBabelOpen(isbabelopen);
                        String uploadAllFile = loggerObject.optString("isUploadAllFile","");
                        UploadFileControl.getInstance().setUploadAllFile(uploadAllFile);

                        String cancelUploadFileController = loggerObject.optString("cancelUploadFileController","");
                        UploadFileControl.getInstance().setCancelUploadFileController(cancelUploadFileController);
                    }
                } catch (Exception e) {
                    // Only Exception is caught here, unlike the callback's Throwable.
                    MapLocateReporter.getInstance(context);
                    MapLocateReporter.reportEvent(301,"exception","initCacheData ");
                }
            }else{
               PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "347d540db4a9da6265b80490e138a78f");
            }
    }

    /**
     * In single mode, sets channel to 0 on every entry of logger.tagConfig; for example,
     * {"logger":{"tagConfig":{"a":{"channel":2}}}} comes back with a.channel as 0. Outside single
     * mode, or when config is null or empty, the input is returned unchanged. A missing logger or
     * tagConfig, or a tagConfig entry that is not an object, throws inside the try; that reports
     * event 300 and returns null, so callers skip both setCloudSwitch and the logger settings.
     */
    private static String resetChannels(String config) {
        if(!PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "d1202580f8c402c2871cd361bbcfca50", 4611686018427387904L)){
                if(LocateController.getInstance().isSingleMode() && !TextUtils.isEmpty(config)){
                    try {
                        JSONObject configObj = new JSONObject(config);
                        JSONObject logger = configObj.optJSONObject("logger");
                        JSONObject tagConfig = logger.optJSONObject("tagConfig");
                        JSONArray names = tagConfig.names();
                        int length = names.length();
                        for(int index=0;index<length;index++){
                            //遍历所有子列表
                            String name = names.getString(index);
                            JSONObject namedObject = tagConfig.optJSONObject(name);
                            namedObject.put("channel",0);
                        }
                        Log.e("","");
                        // The re-serialized text replaces the input, so callers receive the
                        // rewritten channels.
                        config = configObj.toString();
                    }catch (Exception e){
                        MapLocateReporter.reportEvent(300,"trans logger channel to 0 error ",e.getLocalizedMessage());
                        config = null;
                    }

                }
                return config;
            }else{
                return (String) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "d1202580f8c402c2871cd361bbcfca50");
            }
    }
}
