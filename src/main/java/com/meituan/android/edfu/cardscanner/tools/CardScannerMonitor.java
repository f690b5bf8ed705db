/*
 * Lazily created singleton that reports one named float metric at a time, together with a cached
 * set of common tags, and writes tagged log lines. setContext must be called first; while context
 * is null, both report methods do nothing. Each report creates a new n from the current productId
 * and context, then fills it through putMetrics and putTags, which take it as an m. The report
 * then finishes with n.a(). Common tags are built once in getCommonTags and kept in the static
 * commonTags map, where later calls reuse them.
 */
package com.meituan.android.edfu.cardscanner.tools;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.m;
import com.dianping.monitor.impl.n;
import com.dianping.networklog.d;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CardScannerMonitor {
    /**
     * volatile is required by the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile CardScannerMonitor instance = null;
    public static final String KEY_CODE = "CODE";
    public static final String KEY_MODE = "MODE";
    public static final String KEY_SWITCH_TYPE = "SWITCH_TYPE";
    public static final String KEY_DETECT_CAPABILITY = "DETECT_CAPABILITY";
    public static final String KEY_PLATFORM = "PLATFORM";
    public static final String KEY_OS_VERSION = "EDFU_OS_VERSION";
    public static final String KEY_APP_VERSION = "APP_VERSION";
    public static final String KEY_SDK_VERSION = "SDK_VERSION";
    public static final String KEY_PROJECT_ID = "EDFU_PROJECTID";
    public static final String KEY_UNION_ID = "UNIONID";
    public static final String KEY_PHONE_MODEL = "EDFU_PHONE_MODEL";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_DETECT_TYPE = "DETECT_TYPE";
    public static final String KEY_DEVICE_NAME = "DEVICE_NAME";
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Set to 10 in the constructor. Because each report builds its n with the value current at
     * that moment, a setProductId call affects only later reports.
     */
    private int productId;

    public CardScannerMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a8f37a54f41de00cb6906469eeae6281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a8f37a54f41de00cb6906469eeae6281");
            return;
        }
        this.productId = 10;
    }

    public static CardScannerMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "eb135b76114bb3c98eeee41d573af15c", 4611686018427387904L)) {
            return (CardScannerMonitor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "eb135b76114bb3c98eeee41d573af15c");
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CardScannerMonitor.class) {
                if (instance == null) {
                    instance = new CardScannerMonitor();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        // Until this is given a non-null Context, reportMetric and reportMetricWithTags return
        // without doing anything.
        this.context = context;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void log(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, this, patchRedirect, false, "2a6e9d2139f0fe2182fbdfc13a5c5cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, this, patchRedirect, false, "2a6e9d2139f0fe2182fbdfc13a5c5cd0");
            return;
        }
        // The message is built as tag, a colon, then content. For example, tag "camera" and
        // content "open" give "camera:open", which is passed to d.a together with 3 and LOG_TAG.
        d.a(tag + ":" + content, 3, new String[]{LOG_TAG});
    }

    /**
     * Caller tags may be null or empty, in which case putTags adds nothing for them. They are
     * added after the common tags.
     */
    public void reportMetricWithTags(String name, float value, HashMap<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(value), tags}, this, patchRedirect, false, "6767e4ddc25b20874e6b083e23199cd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Float(value), tags}, this, patchRedirect, false, "6767e4ddc25b20874e6b083e23199cd0");
            return;
        }
        if (this.context != null) {
            // Any Exception raised while building or finishing the report is printed, not
            // rethrown, so reporting problems do not reach the caller.
            try {
                n reporter = new n(this.productId, this.context);
                Map<String, Float> metrics = new HashMap<>();
                metrics.put(name, Float.valueOf(value));
                putMetrics(reporter, metrics);
                Map<String, String> comTags = new HashMap<>();
                comTags.putAll(getCommonTags(this.context));
                putTags(reporter, comTags);
                putTags(reporter, tags);
                reporter.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as reportMetricWithTags, but only the common tags are attached.
     */
    public void reportMetric(String name, float value) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(value)}, this, patchRedirect, false, "ecfe4a0a1193210922dd4e299fa8766f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Float(value)}, this, patchRedirect, false, "ecfe4a0a1193210922dd4e299fa8766f");
            return;
        }
        if (this.context != null) {
            try {
                n reporter = new n(this.productId, this.context);
                Map<String, Float> metrics = new HashMap<>();
                metrics.put(name, Float.valueOf(value));
                putMetrics(reporter, metrics);
                Map<String, String> tags = new HashMap<>();
                tags.putAll(getCommonTags(this.context));
                putTags(reporter, tags);
                reporter.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void putMetrics(m reporter, Map<String, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{reporter, metrics}, this, patchRedirect, false, "f9ac007208b9100119079ce58456267d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reporter, metrics}, this, patchRedirect, false, "f9ac007208b9100119079ce58456267d");
            return;
        }
        // A null reporter or a null or empty map is skipped. Each metric value is wrapped in a
        // one-element list.
        if (reporter != null && metrics != null && metrics.size() > 0) {
            for (Map.Entry<String, Float> stringFloatEntry : metrics.entrySet()) {
                reporter.a(stringFloatEntry.getKey(), Collections.singletonList(stringFloatEntry.getValue()));
            }
        }
    }

    private void putTags(m reporter, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{reporter, tags}, this, patchRedirect, false, "a992bc7e217eb9fd703a8518bc100a5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reporter, tags}, this, patchRedirect, false, "a992bc7e217eb9fd703a8518bc100a5a");
            return;
        }
        // A null reporter or a null or empty tag map adds nothing. Each entry is passed to a as a
        // key and value pair.
        if (reporter != null && tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : tags.entrySet()) {
                reporter.a(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
    }

    private Map<String, String> getCommonTags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "f409050b468e35de5ab8137a1f15b365", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "f409050b468e35de5ab8137a1f15b365");
        }
        // Once built, the cached map is returned for every later call. Config changes and the
        // context argument have no effect on it, and the cache is shared by every instance because
        // it is static.
        if (commonTags != null) {
            return commonTags;
        }
        String businessId = "";
        int scanType = -1;
        // When the config is null, BUSINESS_ID is sent as "" and DETECT_TYPE as "-1". Otherwise
        // BUSINESS_ID holds the config's getName() and DETECT_TYPE holds its getBusinessId().
        if (CardScanner.getInstance().getConfig() != null) {
            businessId = CardScanner.getInstance().getConfig().getName();
            scanType = CardScanner.getInstance().getConfig().getBusinessId();
        }
        commonTags = new HashMap<>();
        // These literal keys match the KEY_ constants above, so both sets of names must change
        // together.
        commonTags.put("APP_VERSION", com.dianping.monitor.n.b(context));
        commonTags.put("PLATFORM", "Android");
        commonTags.put("BUSINESS_ID", businessId);
        commonTags.put("EDFU_OS_VERSION", com.dianping.monitor.n.b());
        commonTags.put("DETECT_TYPE", String.valueOf(scanType));
        commonTags.put("SDK_VERSION", "2.3.2.9");
        commonTags.put("DEVICE_NAME", Build.DEVICE);
        return commonTags;
    }

    public static final String LOG_TAG = "EDFU_CARDSCANNER";
    public static final String METRIC_DETECT_ERROR = "DETECT_ERROR";
    public static final String METRIC_NET_ERROR = "NET_ERROR";
    public static final String METRIC_PAGE_READY_COST = "cardscanner_page_readycost";
    public static final String METRIC_PAGE = "cardscanner_page";
    public static final String METRIC_PAGE_MODEL_SWITCH_TIMES = "cardscanner_page_model_switch_times";
    public static final String METRIC_SCAN_AUTOSWITCH_TO_PHOTO_TIMES = "cardscanner_scan_autoswitch_to_photo_times";
    public static final String METRIC_MODEL_LOAD_SUCCESS_COST = "cardscanner_model_loadsuccess_cost";
    public static final String METRIC_MODEL_LOAD_FAILED_COST = "cardscanner_model_loadfailed_cost";
    public static final String METRIC_MODEL_DOWNLOAD_SUCCESS_COST = "cardscanner_model_downloadsuccess_cost";
    public static final String METRIC_MODEL_DOWNLOAD_FAILED_COST = "cardscanner_model_downloadfailed_cost";
    public static final String METRIC_TOTAL_TIME = "cardscanner_total_time";
    public static final String METRIC_SCAN_TOTAL_TIME = "cardscanner_scan_total_time";
    public static final String METRIC_FRAME_COUNT = "cardscanner_frame_count";
    public static final String METRIC_VALID_FRAME_COUNT = "cardscanner_valid_frame_count";
    public static final String METRIC_VALID_SCAN_TIME = "cardscanner_valid_scan_time";
    public static final String METRIC_SERVER_TIME = "cardscanner_server_time";
    public static final String METRIC_INSPECT_COUNT = "cardscanner_inspect_count";
    public static final String METRIC_FRAME_DETECT_TIME = "cardscanner_frame_detect_time";
    public static final String METRIC_FRAME_REFLECT_TIME = "cardscanner_frame_reflect_time";
    public static final String METRIC_FRAME_BLUR_TIME = "cardscanner_frame_blur_time";
    public static final String KEY_PAGE_MODEL = "PAGE_MODEL";
    public static final String KEY_NET_STATUS = "NET_STATUS";
    public static final String KEY_MODEL_STATUS = "MODEL_STATUS";
    public static final String VALUE_SUCCEED = "SUCCEED";
    /**
     * Filled lazily by getCommonTags. Resetting it to null makes the next report rebuild the tags
     * from the current config.
     */
    public static Map<String, String> commonTags = null;
    private static final String TAG = "a";
}
