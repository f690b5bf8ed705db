/*
 * Sets up a single-request file upload to the open-apps endpoints, built on SingleUploadTask. The
 * constructor records the micro app id, key and company id, and prepare() marks taskInfo with file
 * type 7 after the base setup has run. getUploadUrl() gives the non-multi file create path.
 * getRequestBody() puts together base parameters, md5, channelId and file name, then adds the
 * micro app and company keys only when they hold values.
 */
package com.sankuai.xm.file.transfer.upload.apps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.proxy.RequestParams;
import com.sankuai.xm.file.transfer.upload.SingleUploadTask;

public class SingleFileUploadTask extends SingleUploadTask {

    /**
     * Static hook read at the start of the constructor and of each method. When
     * PatchProxy.isSupport matches, accessDispatch handles the call and the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String microAppId;
    private String microAppKey;
    /**
     * -1 leaves companyId out of the request; 0 and every other value are sent.
     */
    private long companyId;

    public SingleFileUploadTask(int appId, String microAppId, String microAppKey,
                                String path, int msgType, int msgId, long companyId) {
        // Required first statement. The base gets a fixed -1L and empty string instead of caller
        // values.
        super(appId, -1L, "", path, msgType, msgId);
        Object[] args = {new Integer(appId), microAppId, microAppKey,
                path, new Integer(msgType), new Integer(msgId), new Long(companyId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "858d9a9d0f9b88bbaa048d5fa9c87437",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "858d9a9d0f9b88bbaa048d5fa9c87437");
            // Early return after a patched constructor. The fields below then keep null and 0
            // unless the patch assigns them.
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
                "a916a3fcb76eac1fbbcf2261bf50a934",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "a916a3fcb76eac1fbbcf2261bf50a934");
            return;
        }
        // Running the base first means file type 7 replaces any type it stored in taskInfo.
        super.prepare();
        taskInfo.setFileType(7);
    }

    @Override
    public String getUploadUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "c176d9e8f0ca6a7fa1d1f16d31bba1b4",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "c176d9e8f0ca6a7fa1d1f16d31bba1b4");
        }
        // Same path as the part file task minus the multi segment. The body keys are identical to
        // that task's.
        return com.sankuai.xm.file.proxy.ApiUrls.buildUrl("/7/apps/open/file/create.json");
    }

    @Override
    public String getRequestBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args,
                this, changeQuickRedirect, false,
                "5330c7af873b25337303ee92cd808aca",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args,
                    this, changeQuickRedirect, false,
                    "5330c7af873b25337303ee92cd808aca");
        }
        // These four groups of keys are sent on every call. Only those added below depend on field
        // values.
        RequestParams.Builder builder = RequestParams.newBuilder().putAll(getBaseParams()).put("md5", this.md5).put("channelId", Short.valueOf(this.channelId)).put("fileName", getFileName());
        // null and empty both count as empty for TextUtils.isEmpty, so neither sends a microAppId
        // key.
        if (!TextUtils.isEmpty(this.microAppId)) {
            builder.put("microAppId", this.microAppId);
        }
        if (!TextUtils.isEmpty(this.microAppKey)) {
            builder.put("microAppKey", this.microAppKey);
        }
        // -1 means no company is set
        if (this.companyId != -1) {
            // Example: companyId 42 adds companyId=42 as a Long; -1 adds nothing.
            builder.put("companyId", Long.valueOf(this.companyId));
        }
        return builder.build();
    }

    @Override
    public String getTaskName() {
        // Differs from the other three open-apps task names.
        return "AppsSingleFileUploadTask";
    }
}
