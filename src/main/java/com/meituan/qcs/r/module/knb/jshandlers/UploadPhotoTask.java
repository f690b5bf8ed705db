/*
 * Uploads images in the background and reports the outcome to a JS callback. The signatureUrl
 * string is parsed with Gson as a JSON array of local ids. Each id that k.a accepts is uploaded
 * with VenusUploader when token is set, or else with VenusTokenUploader when the JS arguments hold
 * signatureURL. Uploaded entries and error text collect in the single UploadPhotoModel passed in,
 * which deliverResult sends to successCallback or failCallback depending on whether errorMsg is
 * empty.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.utils.k;
import com.dianping.titansmodel.apimodel.UploadPhotoArgs;
import com.dianping.titansmodel.UploadPhotoModel;
import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.knb.venus.AbstractVenus;
import com.meituan.qcs.r.module.knb.venus.VenusTokenUploader;
import com.meituan.qcs.r.module.knb.venus.VenusUploader;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传照片任务类
 */
public class UploadPhotoTask extends AsyncTask<UploadPhotoArgs, Void, UploadPhotoModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";

    private String token;
    private String signatureUrl;
    private JsHandler jsHandler;
    private UploadPhotoModel result;
    private com.dianping.titans.js.c_2<UploadPhotoModel> callback;

    /**
     * result is shared: the same object is filled in uploadPhotos, handed to each uploader, and
     * read again in deliverResult.
     */
    public UploadPhotoTask(String token, String signatureUrl, JsHandler jsHandler, UploadPhotoModel result, com.dianping.titans.js.c_2<UploadPhotoModel> callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{token, signatureUrl, jsHandler, result, callback}, this, changeQuickRedirect, false, "ce88e165cd81753d5448a0b0e089c4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, signatureUrl, jsHandler, result, callback}, this, changeQuickRedirect, false, "ce88e165cd81753d5448a0b0e089c4ad");
            return;
        }
        this.token = token;
        this.signatureUrl = signatureUrl;
        this.jsHandler = jsHandler;
        this.result = result;
        this.callback = callback;
    }

    /**
     * PhotoUploadHandler starts the task with no arguments, so params is empty and the work relies
     * only on the fields.
     */
    @Override
    public UploadPhotoModel doInBackground(UploadPhotoArgs... params) {
        return uploadPhotos(params);
    }

    @Override
    public void onPostExecute(UploadPhotoModel result) {
        deliverResult(result);
    }

    public UploadPhotoModel uploadPhotos(UploadPhotoArgs... params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "d0e907e220429471c8a0fc5f76cb24ad", 4611686018427387904L)) {
            return (UploadPhotoModel) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "d0e907e220429471c8a0fc5f76cb24ad");
        }
        List<String> localIds;
        try {
            // The anonymous TypeToken subclass keeps the List<String> type at runtime for Gson.
            // For example, ["a","b"] gives two ids. Malformed JSON throws and falls back to an
            // empty list, and a null string gives null.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            localIds = GsonProvider.getGson().fromJson(signatureUrl, listType);
        } catch (Exception e) {
            localIds = Collections.emptyList();
            CarrierLogger.logEventDefault("knb_camera", "type_upload_image", "transferLocalIds error:" + e.getMessage());
        }

        // Null or empty ids, or missing JS arguments, all end as "path is empty", and no upload is
        // tried.
        if (jsHandler == null || localIds == null || localIds.isEmpty() || jsHandler.jsBean() == null || jsHandler.jsBean().e == null) {

            result.errorMsg = "path is empty";
            CarrierLogger.logEventDefault("knb_camera", "type_upload_image", "transferLocalIds error: path is empty");
        } else {
            // This signatureURL comes from the JS arguments and is separate from the signatureUrl
            // field, which holds only the id list.
            String signatureURL = jsHandler.jsBean().e.optString("signatureURL");
            String bucket = jsHandler.jsBean().e.optString("bucket");
            String clientId = jsHandler.jsBean().e.optString("clientId");
            List<com.dianping.titansmodel.UploadedPhotoModel> photos = null;
            for (String localId : localIds) {
                // An id that fails the k.a check sets errorMsg, but the loop continues, so later
                // ids are still uploaded.
                if (k.a(localId)) {
                    AbstractVenus venusUpload = null;
                    // The uploader is chosen per id: a non-empty token picks VenusUploader,
                    // otherwise a non-empty signatureURL picks VenusTokenUploader. With neither,
                    // errorMsg is set and nothing is uploaded. Neither value changes inside the
                    // loop, so every valid id takes the same branch.
                    if (!TextUtils.isEmpty(token)) {
                        venusUpload = new VenusUploader(result);
                    } else if (!TextUtils.isEmpty(signatureURL)) {
                        venusUpload = new VenusTokenUploader(result);
                    } else {
                        result.errorMsg = "token_and_signatureUrl_both_empty";
                    }
                    if (venusUpload != null) {
                        com.dianping.titansmodel.UploadedPhotoModel ph = venusUpload.upload(localId, token, signatureURL, clientId, bucket);
                        // A null from upload is dropped here, without touching errorMsg in this
                        // method.
                        if (ph != null) {
                            if (photos == null) {
                                photos = new ArrayList<>();
                            }
                            photos.add(ph);
                        }
                    }
                } else {
                    result.errorMsg = "Invalid localId: [" + localId + "]";
                    CarrierLogger.logEventDefault("knb_camera", "type_upload_image", "transferLocalIds error:" + result.errorMsg);
                }
            }
            // photos stays null when nothing was uploaded. The generic message is used only if no
            // earlier error was set, so one invalid id among three keeps its own message.
            if (photos != null) {
                result.b = photos.toArray(new com.dianping.titansmodel.UploadedPhotoModel[photos.size()]);
            } else if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = "photo info is empty.";
                CarrierLogger.logEventDefault("knb_camera", "type_upload_image", "transferLocalIds error: photo info is empty");
            }
        }
        return result;
    }


    /**
     * Reads this.result, the same object uploadPhotos returned. Any errorMsg, even when some
     * photos were uploaded, sends the whole model to failCallback.
     */
    public void deliverResult(UploadPhotoModel result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "2b7deb215dec72aa89bf2f9ba86c117e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "2b7deb215dec72aa89bf2f9ba86c117e");
            return;
        }
        super.onPostExecute(result);
        if (TextUtils.isEmpty(this.result.errorMsg)) {
            callback.successCallback(this.result);
        } else {
            CarrierLogger.logEventDefault("knb_camera", "type_upload_image", "Upload photo failed, error message: " + this.result.errorMsg);
            callback.failCallback(this.result);
        }

    }

}
