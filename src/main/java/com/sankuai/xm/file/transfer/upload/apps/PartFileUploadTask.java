/*
 * Sets up a chunked upload of a general file to the open-apps endpoints, adding a micro app id,
 * key and optional company to what WebViewLoader already does. The constructor keeps those three
 * values in fields, and prepare() lets the base class set up taskInfo before stamping file type 7
 * on it. The overrides supply the URL path, the request body, a 20 MB part size, the upload type
 * and a task name. getRequestBody() reads the fields only when it is called, so the body reflects
 * their values at that moment.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.RequestParams;
import com.sankuai.xm.file.transfer.upload.WebViewLoader;

public class PartFileUploadTask extends WebViewLoader {

    /**
     * Static hook checked at the top of the constructor and of each method below. When
     * PatchProxy.isSupport reports a patch for that method, PatchProxy.accessDispatch runs in its
     * place and the original body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String microAppId;
    private String microAppKey;
    /**
     * A value of -1 keeps the key out of the body. Any other value is sent, 0 included.
     */
    private long companyId;

    public PartFileUploadTask(int appId, String microAppId, String microAppKey,
                              String path, int msgType, int msgId, long companyId) {
        // Java requires super to run first, so the base object is built before the patch check.
        // The -1L and empty string are fixed here instead of coming from the caller.
        super(appId, -1L, "", path, msgType, msgId);
        Object[] args = {new Integer(appId), microAppId, microAppKey,
                path, new Integer(msgType), new Integer(msgId), new Long(companyId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "52fe79e264a10712ee8c5d8b12032e5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, false,
                    "52fe79e264a10712ee8c5d8b12032e5b");
            // Returning here skips the assignments below. Unless the patch sets them itself, the
            // two strings stay null and companyId stays 0.
            return;
        }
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
                "437b3e47d1754a63f3b6ed211a6ddd11",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, false,
                    "437b3e47d1754a63f3b6ed211a6ddd11");
            return;
        }
        // Base setup runs first, so the file type written next replaces anything it placed in
        // taskInfo.
        super.prepare();
        taskInfo.setFileType(7);
    }

    @Override
    public String getUploadUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "c7d36532ecfb5e13744d8f101a38ffe9",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, false,
                    "c7d36532ecfb5e13744d8f101a38ffe9");
        }
        // Multi-part file path. The single-file task uses the same path without the multi segment.
        return com.sankuai.xm.file.proxy.ApiUrls.buildUrl("/7/apps/open/multi/file/create.json");
    }

    @Override
    public String getRequestBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "8f5f89edc1ac3d2d89e95696712e7acc",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, false,
                    "8f5f89edc1ac3d2d89e95696712e7acc");
        }
        // The base parameters, md5, channelId boxed as a Short and the file name go into every
        // body. Only the keys below are optional.
        RequestParams.Builder builder = RequestParams.newBuilder().putAll(getBaseParams()).put("md5", this.md5).put("channelId", Short.valueOf(this.channelId)).put("fileName", getFileName());
        // TextUtils.isEmpty is true for null and for an empty string, so either one leaves the key
        // out instead of sending it blank.
        if (!TextUtils.isEmpty(this.microAppId)) {
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            // Example: a companyId of 0 or 12345 is sent as a Long. Only -1 skips this.
            builder.put("companyId", Long.valueOf(this.companyId));
        }
        return builder.build();
    }

    // 20 MB
    @Override
    public long getPartSize() {
        // 20 × 1024 × 1024 = 20971520 bytes, the same part size the image task uses.
        return 20971520L;
    }

    @Override
    public String getUploadType() {
        // Shared with the part image task. The URL path and file type are what separate file
        // uploads from image uploads.
        return "APPS_OPEN";
    }

    @Override
    public String getTaskName() {
        return "AppsPartFileUploadTask";
    }
}
