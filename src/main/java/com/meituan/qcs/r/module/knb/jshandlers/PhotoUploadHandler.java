/*
 * Checks an upload request before starting the background upload. A null request, an empty b, or a
 * missing read-external-storage permission ends with failCallback and a log entry; otherwise an
 * UploadPhotoTask is started that shares the result model. Failure results carry an empty photo
 * array rather than null.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titansmodel.apimodel.UploadPhotoArgs;
import com.dianping.titansmodel.UploadPhotoModel;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import qcs.r.android.privacy.permission.PermissionMapper;

public class PhotoUploadHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UploadPhotoArgs request;
    private com.dianping.titans.js.c_2<UploadPhotoModel> callback;
    private Context context;

    public PhotoUploadHandler(UploadPhotoArgs request, com.dianping.titans.js.c_2<UploadPhotoModel> callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, false, "3314a36974487729784c2e3fef6873b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, false, "3314a36974487729784c2e3fef6873b1");
            return;
        }
        this.request = request;
        this.callback = callback;
        // The context is taken once from callback here, and later serves both for the permission
        // check and as the Activity for the toast.
        this.context = callback.getContext();
    }

    /**
     * path becomes the task's token, and request.b becomes its signatureUrl, which the task parses
     * as a JSON list of local ids. callback must also be a JsHandler, because it is cast and
     * passed as the task's handler.
     */
    public void startUpload(String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "08cffb5e7787236db8a5e557ae5b4923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "08cffb5e7787236db8a5e557ae5b4923");
            return;
        }
        UploadPhotoModel result = new UploadPhotoModel();
        result.b = new com.dianping.titansmodel.UploadedPhotoModel[0];
        if (request == null || TextUtils.isEmpty(request.b)) {
            result.errorMsg = "params is null or localIds is empty";
            this.callback.failCallback(result);
            CarrierLogger.logEventDefault("knb_camera", "type_upload_image", result.errorMsg);
            return;
        }
        if (!hasStoragePermission()) {
            result.errorMsg = "read external storage permission denied.";
            this.callback.failCallback(result);
            // The toast cast requires the context to be an Activity.
            ToastHelper.show((Activity) context, "没有读写sdcard的权限，请前往设置");
            CarrierLogger.logEventDefault("knb_camera", "type_upload_image", result.errorMsg);

        } else {
            String signatureUrl = request.b;
            UploadPhotoTask task = new UploadPhotoTask(path, signatureUrl, (JsHandler) callback, result, callback);
            // execute starts the task with no arguments; the task reports through callback itself,
            // so this method returns at once.
            task.execute();
        }

    }


    private boolean hasStoragePermission() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "900f0bdcda7f2df8de954489297a8619", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "900f0bdcda7f2df8de954489297a8619");
        }
        return PermissionMapper.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

}
