/*
 * Uploads a prepared image with a token from the caller, taking base URL and host from the
 * arguments or, when they are empty, from the configured API host. upload checks the token before
 * any image work, then calls prepareImage, sends the part through imageService.upload and resolves
 * the returned link before createResult builds the result. Failures return null, and a caught
 * exception's message is stored in errorMsg with the local id.
 */
package com.meituan.qcs.r.module.knb.venus;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titansmodel.UploadedPhotoModel;
import com.dianping.titansmodel.UploadPhotoModel;
import com.meituan.qcs.r.module.knb.EnvConfig;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;
import com.sankuai.meituan.retrofit2.Response;

public final class VenusUploader extends AbstractVenus {
    public static ChangeQuickRedirect patchRedirect;

    public VenusUploader(@NonNull UploadPhotoModel request) {
        super(request);
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63a10f40c14650046ca8a7840bac9c8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63a10f40c14650046ca8a7840bac9c8c");
        }
    }

    @Override
    public UploadedPhotoModel upload(String localId, String token, String tokenSource, String host, String baseUrl) {
        Object[] objArr = {localId, token, tokenSource, host, baseUrl};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd2ca8089b86c38966795fb3356acc0d", 4611686018427387904L)) {
            return (UploadedPhotoModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd2ca8089b86c38966795fb3356acc0d");
        }
        // A null or empty token is rejected before the image is decoded.
        if (TextUtils.isEmpty(token)) {
            this.request.errorMsg = "token is empty, can not upload the image.";
            return null;
        } else if (this.imageService == null) {
            return null;
        } else {
            VenusImage image = prepareImage(localId);
            if (image == null || image.part == null) {
                return null;
            }
            try {
                // baseUrl and host fall back to the config's API host separately, e.g. a given
                // host with an empty baseUrl sends the given host and the config host as baseUrl.
                String apiHost = KnbConfigHolder.getInstance().getConfig().getApiHost();
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = apiHost;
                }
                if (TextUtils.isEmpty(host)) {
                    host = apiHost;
                }
                Response<ImageUploadServiceData> response = this.imageService.upload(baseUrl, token, host, image.part).execute();
                // A null response or body falls through to the null return without setting
                // errorMsg.
                ImageUploadServiceData imageUploadServiceData = response != null ? response.body() : null;
                if (imageUploadServiceData != null) {
                    EnvConfig.resolveImageLink(imageUploadServiceData);
                    return createResult(localId, image.width, image.height, imageUploadServiceData.originalLink);
                }
            } catch (Exception e) {
                this.request.errorMsg = "Error: [" + e.getMessage() + "] When upload localId:" + localId;
            }
            return null;
        }
    }
}
