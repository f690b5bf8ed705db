/*
 * Supplies the crash reporter with what it asks about this app and device: identity (UUID, user,
 * driver, city), build facts from channel data, manifest metadata and resources, and a JSON
 * snapshot of process and memory state. Each getter computes its value on demand from the stored
 * Context or from app-wide singletons, so values reflect the moment the reporter calls.
 * getSnareConfig builds and commits a baseline capture task for native crashes, ANRs and Java
 * crashes. applyRemoteConfig rebuilds that baseline, switches on extra watchdogs named in the
 * remote GlobalConfig and commits again. The report key reuses the perf key, and the crash
 * callback is CrashStrategy's instance.
 */
package com.meituan.qcs.r.android.metrics;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.r.android.hotfix.PatchManager;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.ProcessUtil;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.PackagesPreparedTask;
import com.meituan.uuid.GetUUID;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportInfo extends CrashReporterConfig {

    /**
     * Robust hot-patch hook; a patch installed here takes over any method below through its
     * PatchProxy check.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Source of resources, channel data, the UUID cache and the activity manager; every getter
     * that reads it relies on the constructor having set it.
     */
    private Context context;

    public CrashReportInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "35c5bdaec22845a5ad26b92391709fa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "35c5bdaec22845a5ad26b92391709fa2");
            return;
        }
        this.context = context;
    }

    @Override
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c18fb39ef16432281ad70622b379027", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c18fb39ef16432281ad70622b379027");
        }

        return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1fd3c8e0f2eafbe01bb441fb2f048c68", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1fd3c8e0f2eafbe01bb441fb2f048c68");
        }

        // Token and perf key are string resources compiled into the app, so they are the same on
        // every device running this build.
        return context.getResources().getString(R.string.perf_token);
    }

    @Override
    public long getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5d97b3631ca60d2b73c0408fbde596bd", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5d97b3631ca60d2b73c0408fbde596bd");
        }
        // With no city from LocationManager the id is 0; otherwise the city id string is converted
        // by NumberParser.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return NumberParser.parseLong(cityInfo.getCityId());
        }
        return 0;
    }

    @Override
    public String getPerfKey() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29eb1c4e1b61d079a515cda671fd0faf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29eb1c4e1b61d079a515cda671fd0faf");
        }

        return context.getResources().getString(R.string.perf_key);
    }

    @Override
    public boolean isReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f0ab72940c8098b9eb0ef43aca4997ab", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f0ab72940c8098b9eb0ef43aca4997ab");
        }
        // Returns the base class value unchanged; the PatchProxy check above lets a hot patch
        // change it without a new build.
        return super.isReportEnabled();
    }

    @Override
    public boolean isUploadEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a40693e8878c539285f81ae70aab55ad", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a40693e8878c539285f81ae70aab55ad");
        }
        // Likewise passes the base class value through, with a hot-patch point in front.
        return super.isUploadEnabled();
    }

    @Override
    public String getExtraInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6645ced58f29513391659d0bd8e6a052", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6645ced58f29513391659d0bd8e6a052");
        }
        // All fields are put inside one try, in order; if any put throws JSONException the rest
        // are skipped and the partial object is still returned as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("driverId", UserManagerImpl.getInstance().getUser().getDriverId());
            jsonObject.put("build_time", ChannelReader.getChannelInfo(MApplication.getAppContext(), "mtbuildtime"));
            //自定义的一些数据等
            String lastDeleteData = PreferenceStore.getDefault().getString("last_delete_data", "null");
            long lastClearTime = PreferenceStore.getDefault().getLong("last_clear_time", 0L);
            jsonObject.put("lastDeleteData", lastDeleteData);
            jsonObject.put("last_clear_time", lastClearTime);

            // patches信息
            jsonObject.put("patches", PatchManager.getInstance().getAppliedPatches());

            // Thread count is taken for this process's pid at report time.
            int pid = ProcessUtil.myPid();
            int threadNum = ProcessUtil.countThreads(pid);
            jsonObject.put("processStartTime", MApplication.launchTime);
            jsonObject.put("processId", pid);
            jsonObject.put("threadNumber", threadNum);
            // Memory figures are bytes divided by 1024 twice and shown with two decimals in MB: a
            // maxMemory of 268435456 bytes becomes 256.00. The default locale picks the decimal
            // separator, so some devices write 256,00.
            jsonObject.put("maxMemory", String.format(Locale.getDefault(), "%.2f", (Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0)));
            jsonObject.put("totalMemory", String.format(Locale.getDefault(), "%.2f", (Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0)));
            // Used memory is total heap minus free heap; the Runtime values are read in separate
            // calls at that moment.
            jsonObject.put("useMemory", String.format(Locale.getDefault(), "%.2f", ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 1024.0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "629b3f1f464d200af595f0d41039d46a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "629b3f1f464d200af595f0d41039d46a");
        }

        // String.valueOf turns a null version name into the text null instead of returning null.
        return String.valueOf(PackageUtils.getVersionName());
    }

    @Override
    public String getBuildVersion() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "908e260dee11d928289a6a7f79cfad87", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "908e260dee11d928289a6a7f79cfad87");
        }
        String channelInfo = ChannelReader.getChannelInfo(context, "buildnum");
        // Without a buildnum in channel data the build version is empty; otherwise it is the fixed
        // prefix plus that value, so buildnum 123 gives 2.8.41.123.
        if (TextUtils.isEmpty(channelInfo)) {
            return "";
        }
        return "2.8.41." + channelInfo;
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "09fa505c22953b4ae724fe9d36adfe9d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "09fa505c22953b4ae724fe9d36adfe9d");
        }
        return ChannelReader.getChannel(context);
    }

    @Override
    public String getBuildNumber() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f5e5d96d8e0a76951c71d177d9986ad2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f5e5d96d8e0a76951c71d177d9986ad2");
        }

        // Read from the manifest metadata key buildNum, which is a different source from the
        // channel buildnum used by getBuildVersion.
        return ChannelReader.getMetaData(context, "buildNum");
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c3ca05595e0d1caa2c08b2021b53fc2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c3ca05595e0d1caa2c08b2021b53fc2f");
        }
        return UserManagerImpl.getInstance().getUser().getUserId();
    }

    @Override
    public String getProcessName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e67fd4f29974c4b48dcc675339303b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e67fd4f29974c4b48dcc675339303b7");
        }
        return readProcessName();
    }

    @Override
    public String getReportKey() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "13bd5e0240a092f30034e8ee5c5e8cab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "13bd5e0240a092f30034e8ee5c5e8cab");
        }

        // The report key is the same resource string as the perf key.
        return getPerfKey();
    }

    @Override
    public CrashCallback getCrashCallback() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "71411b1d42ba399d3660b3d8fcc9aa81", 4611686018427387904L)) {
            return (CrashCallback) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "71411b1d42ba399d3660b3d8fcc9aa81");
        }
        return CrashStrategy.getInstance();
    }

    @Override
    public PackagesPreparedTask getSnareConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6a4585424e916ee22fc132cecd71e756", 4611686018427387904L)) {
            return (PackagesPreparedTask) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6a4585424e916ee22fc132cecd71e756");
        }
        // Baseline capture: native crashes, ANRs and Java crashes on; memory map dump, debug and
        // verbose off; tagged with this build's number, version and process name. Every call
        // builds a new task.
        PackagesPreparedTask packagesPreparedTask = new PackagesPreparedTask().enableNativeCrash().enableAnr().enableJavaCrash()
                .setBuildNumber(getBuildNumber()).setVersion(getAppVersion())
                .setProcessName(getProcessName()).setDumpMemoryMap(false)
                .setEnabled(true).setDebug(false).setVerbose(false);
        // Committing here means the baseline is applied even when the caller only asks for the
        // config.
        packagesPreparedTask.commit();
        return packagesPreparedTask;
    }


    public void applyRemoteConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a2c643858b3755be78e548866efca612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a2c643858b3755be78e548866efca612");
            return;
        }
        // With no remote config nothing happens and whatever was committed before stays in effect.
        GlobalConfig globalConfig = HornConfigManager.getInstance().getHornConfig();
        if (null != globalConfig) {
            // Starts from a freshly built and already committed baseline; each true remote flag
            // below adds one watchdog or option, and the final commit applies those additions.
            PackagesPreparedTask snareConfig = getSnareConfig();
            if (globalConfig.enableFDWatchDog) {
                snareConfig.enableFdWatchDog();
            }
            if (globalConfig.enableThreadWatchDog) {
                snareConfig.enableThreadWatchDog();
            }
            if (globalConfig.enableStderrWatchdog) {
                snareConfig.enableStderrWatchDog();
            }
            if (globalConfig.enableMemoryWatchDog) {
                snareConfig.enableMemoryWatchDog();
            }
            if (globalConfig.enableDumpMemoryMap) {
                snareConfig.setDumpMemoryMap(true);
            }
            if (globalConfig.enableSigQuitHandler) {
                snareConfig.enableSigQuitHandler();
            }
            snareConfig.commit();
        }

    }

    private String readProcessName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ac8e448a595ef39236c50b7ff76faf0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ac8e448a595ef39236c50b7ff76faf0");
        }
        // Stays empty when the activity manager is missing, lists no processes, has no entry for
        // this pid, or any call throws.
        String processName = "";
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != manager && null != manager.getRunningAppProcesses()) {
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    // Matching on pid lets each process of a multi-process app report its own
                    // name.
                    if (info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return processName;
    }
}
