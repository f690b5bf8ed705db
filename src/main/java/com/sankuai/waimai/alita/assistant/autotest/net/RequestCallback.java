/*
 * Receives the raw HTTP response or the failure of one request to the auto-test server.
 */
package com.sankuai.waimai.alita.assistant.autotest.net;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

public interface RequestCallback {
    void onResponse(Response<ResponseBody> response);

    void onFailure(Throwable throwable);

}
