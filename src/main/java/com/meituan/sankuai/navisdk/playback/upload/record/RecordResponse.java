/*
 * Holds the server's reply to a posted playback record, an integer status and a message, which the
 * Gson converter fills from the response body.
 */
package com.meituan.sankuai.navisdk.playback.upload.record;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RecordResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public String message;

    public RecordResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
