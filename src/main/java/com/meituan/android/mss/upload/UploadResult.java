/*
 * Upload result holding either a successful API response or an error tag; each constructor sets
 * one field and leaves the other null.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.ApiResponse;
import com.meituan.android.mss.model.ModelRedirectHolder;
import com.meituan.android.mss.model.TagHolder;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadResult extends ModelRedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiResponse data;
    public TagHolder error;

    /**
     * Success form: data is set and error stays null; callers can test which field is non-null.
     */
    public UploadResult(ApiResponse data) {
        this.data = data;
    }

    public UploadResult(TagHolder error) {
        this.error = error;
    }
}
