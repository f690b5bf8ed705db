/*
 * Sets up a chunked image upload to the open-apps endpoints on top of WebViewLoader. The
 * constructor stores the micro app id, key and company, and sets the big and thumb flags to false.
 * Callers can switch those flags with setBig and setThumb before the body is built. prepare() runs
 * the base setup and then marks taskInfo with file type 6. getRequestBody() always sends the base
 * parameters, md5, file name, both flags and channelId, plus the micro app and company keys when
 * they carry a value.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.RequestParams;
import com.sankuai.xm.file.transfer.upload.WebViewLoader;

public class PartImageUploadTask extends WebViewLoader {

    /**
     * Static hook checked at the top of the constructor and of each method below. If
     * PatchProxy.isSupport reports a patch, accessDispatch runs instead and the rest of that
     * method is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Goes into every body as the big key, whether true or false.
     */
    private boolean big;
    private String microAppId;
    private String microAppKey;
    private boolean thumb;
    /**
     * -1 keeps the key out of the body; any other value is sent.
     */
    private long companyId;

    public PartImageUploadTask(int appId, String microAppId,
                               String microAppKey, String path, int msgType, int msgId, long companyId) {
        // super must run first, so the base exists before the patch check. The -1L and empty
        // string are fixed here, not passed through.
        super(appId, -1L, "", path, msgType, msgId);
        Object[] args = {new Integer(appId), microAppId, microAppKey,
                path, new Integer(msgType), new Integer(msgId), new Long(companyId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "99084b8ab2d32fcc3408c2974e81bede",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "99084b8ab2d32fcc3408c2974e81bede");
            // Skips the assignments below. Unless the patch fills them in, the strings stay null,
            // the flags stay false and companyId stays 0.
            return;
        }
        // Both flags start false, so a body built without calling the setters sends big=false and
        // thumb=false.
        this.big = false;
        this.thumb = false;
        this.microAppId = microAppId;
        this.microAppKey = microAppKey;
        this.companyId = companyId;
    }

    @Override
    public void prepare() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "f0ad530bddc0db2cf71b65ccecd94436",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "f0ad530bddc0db2cf71b65ccecd94436");
            return;
        }
        // Base setup first, so type 6 replaces any file type it placed in taskInfo.
        super.prepare();
        taskInfo.setFileType(6);
    }

    /**
     * Only bodies built after this call see the new value, because getRequestBody reads the field
     * when it runs.
     */
    public void setBig(boolean z) {
        this.big = z;
    }

    /**
     * Same timing rule as setBig applies to the thumb key.
     */
    public void setThumb(boolean z) {
        this.thumb = z;
    }

    @Override
    public String getUploadUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "e6b78c00c009e57d97ab858af428da0b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "e6b78c00c009e57d97ab858af428da0b");
        }
        // Multi-part image path. The single image task uses the path without the multi segment.
        return com.sankuai.xm.file.proxy.ApiUrls.buildUrl("/7/apps/open/multi/image/create.json");
    }

    @Override
    public String getRequestBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "beaee98fcf02531b99f06ba1c17cb842",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "beaee98fcf02531b99f06ba1c17cb842");
        }
        // Unlike the file tasks, big and thumb are put in without any condition, so every image
        // body carries both keys.
        RequestParams.Builder builder = RequestParams.newBuilder().putAll(getBaseParams()).put("md5", this.md5).put("fileName", getFileName()).put("big", Boolean.valueOf(this.big)).put("thumb", Boolean.valueOf(this.thumb)).put("channelId", Short.valueOf(this.channelId));
        if (!TextUtils.isEmpty(this.microAppId)) {
            // TextUtils.isEmpty covers both null and empty strings, so neither one produces a
            // blank microAppId.
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            // Example: companyId 0 is sent as Long 0; only -1 is skipped.
            builder.put("companyId", Long.valueOf(this.companyId));
        }
        return builder.build();
    }

    // 20 MB
    @Override
    public long getPartSize() {
        // 20 × 1024 × 1024 = 20971520 bytes per part, matching the part file task.
        return 20971520L;
    }

    @Override
    public String getUploadType() {
        return "APPS_OPEN";
    }

    @Override
    public String getTaskName() {
        // Distinct from the names of the other three open-apps tasks, so this task kind can be
        // told apart.
        return "AppsPartImageUploadTask";
    }
}
