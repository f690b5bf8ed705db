/*
 * Uploads a prepared image with a signature fetched first from the image service. upload asks
 * getVenusToken for the given tokenSource and checks that signature and bucket are non-empty. It
 * then calls prepareImage and sends the part with bucket, expire time and signature through
 * uploadWithoutToken. On success the link goes through EnvConfig.resolveImageLink before
 * createResult builds the result; failures return null, most of them with a reason in errorMsg.
 */
package com.meituan.qcs.r.module.knb.venus;

import android.text.TextUtils;

import com.dianping.titansmodel.UploadedPhotoModel;
import com.dianping.titansmodel.UploadPhotoModel;
import com.meituan.qcs.r.module.knb.EnvConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;
import com.sankuai.meituan.android.knb.image.VenusSignatureResponse;

import java.io.IOException;

public final class VenusTokenUploader extends AbstractVenus {
    public static ChangeQuickRedirect patchRedirect;

    public VenusTokenUploader(UploadPhotoModel request) {
        // super runs first, so the image service and request are set even when the check below
        // forwards the call.
        super(request);
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca65d7dcfa28cee58cc2c7ef51b6b133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca65d7dcfa28cee58cc2c7ef51b6b133");
        }
    }

    @Override
    public UploadedPhotoModel upload(String localId, String token, String tokenSource, String host, String baseUrl) {
        Object[] objArr = {localId, token, tokenSource, host, baseUrl};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5b880e448abbdcd5da05d777e1ad35f", 4611686018427387904L)) {
            return (UploadedPhotoModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5b880e448abbdcd5da05d777e1ad35f");
        } else if (this.imageService == null) {
            return null;
        } else {
            VenusSignatureResponse venusSignatureResponse = null;
            try {
                // Any failure fetching the signature is recorded and leaves the response null,
                // which falls through to the final null return.
                venusSignatureResponse = this.imageService.getVenusToken(tokenSource).execute().body();
            } catch (Exception e) {
                this.request.errorMsg = "get token error : [" + e.getMessage() + "]";
            }
            if (venusSignatureResponse != null) {
                try {
                    // Both checks run before prepareImage, so no image is decoded when the
                    // signature response cannot be used.
                    if (TextUtils.isEmpty(venusSignatureResponse.signature)) {
                        this.request.errorMsg = "get token failed : signature is null or empty";
                        return null;
                    } else if (TextUtils.isEmpty(venusSignatureResponse.bucket)) {
                        this.request.errorMsg = "get token failed : bucket is null or empty";
                        return null;
                    } else {
                        VenusImage image = prepareImage(localId);
                        // A null image returns without a new message; errorMsg keeps whatever
                        // prepareImage set, if anything.
                        if (image == null || image.part == null) {
                            return null;
                        }
                        // expireTime is sent as its decimal string.
                        ImageUploadServiceData imageUploadServiceData = this.imageService.uploadWithoutToken(venusSignatureResponse.bucket, String.valueOf(venusSignatureResponse.expireTime), venusSignatureResponse.signature, image.part).execute().body();
                        // A null body falls through to the null return without setting errorMsg.
                        if (imageUploadServiceData != null) {
                            EnvConfig.resolveImageLink(imageUploadServiceData);
                            return createResult(localId, image.width, image.height, imageUploadServiceData.originalLink);
                        }
                    }
                } catch (IOException e) {
                    this.request.errorMsg = "upload image without token failed : [" + e.getMessage() + "]";
                }
            }
            return null;
        }
    }
}
