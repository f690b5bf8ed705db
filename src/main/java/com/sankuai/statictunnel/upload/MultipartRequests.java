/*
 * Builds a multipart/form-data request body for uploading one file; its single part is named
 * "file" and streams the content through ProgressFileRequestBody, so the listener sees upload
 * progress.
 */
package com.sankuai.statictunnel.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequests {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RequestBody buildMultipartBody(String filePath, String fileType, TunnelConfig config, ProgressFileRequestBody.ProgressListener progressListener) {
        if (PatchProxy.isSupport(new Object[]{filePath, fileType, config, progressListener}, null, changeQuickRedirect, true, "49673903e20bdc95adfef605d625aa28", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{filePath, fileType, config, progressListener}, null, changeQuickRedirect, true, "49673903e20bdc95adfef605d625aa28");
        }
        File file = new File(filePath);
        ProgressFileRequestBody progressRequestBody = new ProgressFileRequestBody(filePath, fileType, config, progressListener);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The part's filename is the file's name URL-encoded as UTF-8; for example "my photo.jpg"
        // becomes "my+photo.jpg".
        String encode = file.getName();
        try {
            encode = URLEncoder.encode(encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = String.valueOf(encode.hashCode());
        }
        builder.addFormDataPart("file", encode, progressRequestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
