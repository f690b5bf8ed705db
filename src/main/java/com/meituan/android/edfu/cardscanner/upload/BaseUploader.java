/*
 * Base class for uploaders that send captured images to a CvLogMonitor when a rule received from
 * Horn allows it. start registers for the Horn key cardscanner_upload_image and then sets up the
 * monitor. Each Horn update is parsed, and the entry for this config's name and business id is
 * stored as an UploadConfig. Subclasses call shouldUpload with whether their checks passed, then
 * call upload or uploadDirectly. Until Horn delivers a matching entry, the config stays null and
 * shouldUpload rejects everything. Uploads and stop need a prior start.
 */
package com.meituan.android.edfu.cardscanner.upload;

import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.edfu.cardscanner.ScannerContext;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.DisplayUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.cvlog.monitor.MonitorConfig;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class BaseUploader<T> implements Uploader<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CONFIG_KEY = "config";
    private static final String HORN_KEY = "cardscanner_upload_image";
    /**
     * Null until a Horn update carries an entry for buildKey. Written by the Horn callback and
     * read by shouldUpload.
     */
    private UploadConfig config;
    private CvLogMonitor monitor;
    private RecognizeConfig settings;
    /**
     * Simple name of the concrete subclass, used as the tag for every log line.
     */
    private String tag;

    public BaseUploader(RecognizeConfig recognizeConfig) {
        if (PatchProxy.isSupport(new Object[]{recognizeConfig}, this, changeQuickRedirect, false, "9f6c5e56c2c32229b98f247c1a806f45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recognizeConfig}, this, changeQuickRedirect, false, "9f6c5e56c2c32229b98f247c1a806f45");
            return;
        }
        this.tag = getClass().getSimpleName();
        this.settings = recognizeConfig;
    }

    private void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a13c78360531777ef26f0c21ddbcaed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a13c78360531777ef26f0c21ddbcaed6");
            return;
        }
        // Debug mode for this Horn key follows the recognize config's debug flag.
        Horn.debug(ScannerContext.appContext, HORN_KEY, this.settings.isDebug());
        Horn.register(HORN_KEY, new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean z, String str) {
                if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "fd8c84f74898fb91d796f7b3b1ad3e00", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "fd8c84f74898fb91d796f7b3b1ad3e00");
                    return;
                }
                Logger.logInfo(BaseUploader.this.tag, "receive horn data:" + str);
                // An empty payload leaves any earlier config in place.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    // The payload must be an object whose config member maps keys of the form
                    // name_businessId to values. The value is read with getString and then parsed
                    // by Gson into an UploadConfig.
                    JSONObject jSONObject = new JSONObject(str).getJSONObject(BaseUploader.CONFIG_KEY);
                    String buildKey = BaseUploader.this.buildKey();
                    // A payload without this uploader's key keeps the previous config instead of
                    // clearing it.
                    if (!jSONObject.has(buildKey)) {
                        return;
                    }
                    BaseUploader.this.config = new Gson().fromJson(jSONObject.getString(buildKey), UploadConfig.class);
                    Logger.logInfo(BaseUploader.this.tag, "config:" + BaseUploader.this.config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins the config name and business id with an underscore; for example, name idcard with
     * business id 7 gives idcard_7.
     */
    private String buildKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1970f0c4d316b768b08bd1c408b5c86", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1970f0c4d316b768b08bd1c408b5c86");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.settings.getName());
        sb.append("_");
        sb.append(this.settings.getBusinessId());
        return sb.toString();
    }

    private void initMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1512120902320d4e98b5da1e48cae46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1512120902320d4e98b5da1e48cae46");
            return;
        }
        this.monitor = CvLogMonitor.getInstance(ScannerContext.appContext);
        CvLogMonitor cvLogMonitor = this.monitor;
        MonitorConfig.Builder builder = new MonitorConfig.Builder();
        StringBuilder sb = new StringBuilder();
        sb.append("cardscanner_");
        sb.append(DisplayUtils.getBusinessName(this.settings.getBusinessId()));
        // The monitor's debug flag is always false, whatever the recognize config says. The app id
        // comes from NVGlobal, and the business is cardscanner_ followed by the display name for
        // the business id.
        cvLogMonitor.init(builder.setAppId(String.valueOf(NVGlobal.appId())).setBusiness(sb.toString()).setDebug(false).build());
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41c870f16e7593ce79791fc4febe66db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41c870f16e7593ce79791fc4febe66db");
            return;
        }
        Logger.logInfo(this.tag, "start");
        // Horn is registered before the monitor exists, so a callback that arrives this early only
        // sets the config.
        initHorn();
        initMonitor();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c985ac632e6317670a8d11a322000ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c985ac632e6317670a8d11a322000ab");
            return;
        }
        Logger.logInfo(this.tag, "stop");
        // Requires a prior start: the monitor is null before start and again after an earlier
        // stop.
        this.monitor.release();
        this.monitor = null;
    }

    /**
     * Passes the image and message straight to the monitor's uploadDirectly. It does not consult
     * shouldUpload, so callers must check it themselves.
     */
    public void uploadDirectly(RawImage rawImage, Object obj) {
        if (PatchProxy.isSupport(new Object[]{rawImage, obj}, this, changeQuickRedirect, false, "40962c12062045a82b9140442b394481", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rawImage, obj}, this, changeQuickRedirect, false, "40962c12062045a82b9140442b394481");
            return;
        }
        Logger.logInfo(this.tag, "upload directly");
        this.monitor.uploadDirectly(rawImage, obj);
    }

    /**
     * Uses the monitor's upload path. Like uploadDirectly, it does not consult shouldUpload.
     */
    public void upload(RawImage rawImage, Object obj) {
        if (PatchProxy.isSupport(new Object[]{rawImage, obj}, this, changeQuickRedirect, false, "178ecd9f30d09a20322d6013883df01a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rawImage, obj}, this, changeQuickRedirect, false, "178ecd9f30d09a20322d6013883df01a");
            return;
        }
        Logger.logInfo(this.tag, "upload");
        this.monitor.upload(rawImage, obj);
    }

    // condition: 0 uploads failed checks, 1 uploads passed checks, 2 uploads both
    public boolean shouldUpload(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d13ee36188ef3a8ea03e802444ae5985", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d13ee36188ef3a8ea03e802444ae5985")).booleanValue();
        }
        // With no config received yet, nothing is uploaded.
        if (this.config == null) {
            return false;
        }
        // Scan scenes need config.scan and photo scenes need config.photo. Any other scene name
        // skips this check and goes straight to the condition test.
        if (TextUtils.equals(getScene(), "scan")) {
            if (!this.config.scan) {
                return false;
            }
        } else if (TextUtils.equals(getScene(), "photo") && !this.config.photo) {
            return false;
        }
        // For example, condition 2 allows both outcomes, while condition 1 with z false returns
        // false. A condition outside 0 to 2 never allows an upload.
        if (z) {
            return this.config.condition == 1 || this.config.condition == 2;
        }
        return this.config.condition == 0 || this.config.condition == 2;
    }

    /**
     * Names the capture mode that shouldUpload checks against the config.
     */
    public abstract String getScene();
}
