/*
 * Wraps a single Response from the retrofit2 package, stored as given in a public field.
 */
package com.meituan.android.mss.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Response;

public class UploadResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Response response;

    public UploadResponse(Response response) {
        this.response = response;
    }
}
