/*
 * Sets up a single-request image upload to the open-apps endpoints on SingleUploadTask. The
 * constructor keeps the micro app id, key and company, and starts the big and thumb flags at
 * false. setBig and setThumb may change the flags before the body is built. prepare() runs the
 * base setup, then sets file type 6 on taskInfo. getRequestBody() always includes both flags, and
 * includes the micro app and company keys only when they are non-empty or not -1.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.RequestParams;
import com.sankuai.xm.file.transfer.upload.SingleUploadTask;

public class SingleImageUploadTask extends SingleUploadTask {

    /**
     * Static hook checked before each body below runs. A match in PatchProxy.isSupport sends the
     * call to accessDispatch and skips the rest.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sent as the big key in every body, whether true or false.
     */
    private boolean big;
    private String microAppId;
    private String microAppKey;
    private boolean thumb;
    /**
     * -1 omits the key; any other value, such as 0, is sent.
     */
    private long companyId;

    public SingleImageUploadTask(int appId, String microAppId, String microAppKey,
                                 String path, int msgType, int msgId, long companyId) {
        // super has to come first. The -1L and empty string are fixed arguments, not caller input.
        super(appId, -1L, "", path, msgType, msgId);
        Object[] args = {new Integer(appId), microAppId, microAppKey,
                path, new Integer(msgType), new Integer(msgId), new Long(companyId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "42702d939380250c03aca60a3aa11ca3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "42702d939380250c03aca60a3aa11ca3");
            // Returning here leaves the flags false, the strings null and companyId 0 unless the
            // patch sets them.
            return;
        }
        // Default flags, so the body says big=false and thumb=false unless a setter runs first.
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
                "6b3ce1eb34568b9f4916aad6b6b6fa46",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "6b3ce1eb34568b9f4916aad6b6b6fa46");
            return;
        }
        // Type 6 is written after the base setup, so it overwrites any type already placed in
        // taskInfo.
        super.prepare();
        taskInfo.setFileType(6);
    }

    /**
     * Takes effect only for bodies built afterwards, since getRequestBody reads the field when
     * called.
     */
    public void setBig(boolean z) {
        this.big = z;
    }

    /**
     * Same timing as setBig, applied to the thumb key.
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
                "0059d042dd28ce71d547c33d17789d2b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "0059d042dd28ce71d547c33d17789d2b");
        }
        // Same path as the part image task without the multi segment.
        return com.sankuai.xm.file.proxy.ApiUrls.buildUrl("/7/apps/open/image/create.json");
    }

    @Override
    public String getRequestBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "b1502adf441f521afb0edcb4499b3cbe",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "b1502adf441f521afb0edcb4499b3cbe");
        }
        // big and thumb go in unconditionally, unlike in the file tasks. channelId is boxed as a
        // Short.
        RequestParams.Builder builder = RequestParams.newBuilder().putAll(getBaseParams()).put("md5", this.md5).put("fileName", getFileName()).put("big", Boolean.valueOf(this.big)).put("thumb", Boolean.valueOf(this.thumb)).put("channelId", Short.valueOf(this.channelId));
        if (!TextUtils.isEmpty(this.microAppId)) {
            // Skipped when microAppId is null or empty, per TextUtils.isEmpty.
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            // Example: companyId 7 is sent as Long 7; -1 sends no key at all.
            builder.put("companyId", Long.valueOf(this.companyId));
        }
        return builder.build();
    }

    @Override
    public String getTaskName() {
        // Unique among the four open-apps task names.
        return "AppsSingleImageUploadTask";
    }
}
