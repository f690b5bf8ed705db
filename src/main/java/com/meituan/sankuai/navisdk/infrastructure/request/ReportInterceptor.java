/*
 * Retrofit interceptor that times each call through the rest of the chain and reads the response
 * body as text to pick out its JSON "status" field. It reports the URL, 10000 plus that status,
 * and the elapsed milliseconds through NaviRaptor.pv4. Because reading the body consumes it, it
 * returns a copy of the response whose body is rebuilt from the same text.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ReportInterceptor implements Interceptor {
    private static final String STATUS = "status";
    private static final int ERROR_CODE_RESPONSE_NULL = -1; // 返回体解析错误时的默认错误码


    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        // The measured time covers every interceptor after this one and the network call.
        long beginTime = System.currentTimeMillis();
        Request request = chain.request();
        RawResponse response = chain.proceed(request);
        return checkResponseStatus(request, response, System.currentTimeMillis() - beginTime);
    }

    private RawResponse checkResponseStatus(Request request, RawResponse response, long cost) {
        // A null response or body is passed through untimed and unreported.
        if (response == null || response.body() == null) {
            return response;
        }
        // Reading the body consumes its stream, so it has to be rebuilt before the response is
        // returned.
        String responseString = response.body().string();
        int errorCode = ERROR_CODE_RESPONSE_NULL; // 避免解析过程中抛出异常导致无错码上报
        try {
            JSONObject json = new JSONObject(responseString);
            if (json.has(STATUS)) {
                // A body with no "status" key keeps the default of -1.
                errorCode = json.getInt(STATUS);
            }
        } catch (Exception e) {
            RaptorHelper.reportWithExtra(
                    "mt_navi_net_status_parse_exception",
                    "parse_status_error",
                    responseString
            );
        }
        // Status 0 reports 10000, while a missing status or a parse failure reports 9999.
        NaviRaptor.getInstance().pv4(request.url(), 10000 + errorCode, cost);

        // The new body is made from responseString.getBytes(), which uses the platform default
        // charset.
        ResponseBody body = response.body().newBuilder().soure(new ByteArrayInputStream(responseString.getBytes())).build();
        return new RawResponse.Builder(response).body(body).build();
    }
}
