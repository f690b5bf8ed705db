/*
 * Runs AopHolder's interceptor through a hand-made Interceptor.Chain that records the request it
 * forwards and always answers with BODY. When enabled, the interceptor adds identifying headers
 * whose values come from the BizListener, removes commonAopData from the JSON body and hands its
 * TTS tip to the AopActionListener. It plays that tip no more often than the tip's showTimes
 * allows. When disabled, it leaves both the request and the response as they were.
 */
package com.meituan.qcs.android.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.interfaces.BizListener;
import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AopInterceptorTest {

    /**
     * A code-0 response whose data holds x = 1 and whose commonAopData carries one TTS tip with
     * showTimes 1.
     */
    private static final String BODY = "{\"code\":0,\"data\":{\"x\":1},"
            + "\"commonAopData\":{\"ttsTip\":{\"msgId\":\"m1\",\"ttsContent\":\"请注意安全\",\"showTimes\":1,\"modifyDate\":5}}}";

    /**
     * Holds the content of each tip that playTts receives, in order.
     */
    private final List<String> played = new ArrayList<>();
    /**
     * The request as the interceptor passed it on, so the headers it added can be checked.
     */
    private Request sent;

    /**
     * Values the interceptor is expected to copy into headers: optimusApp gets 116,
     * optimusPlatform gets 71 and optimusPartner gets 27.
     */
    private final BizListener biz = new BizListener() {
        public String getAppId() { return "116"; }
        public String getPlatformCode() { return "71"; }
        public String getProductCode() { return "10"; }
        public String getAppVersion() { return "1.0"; }
        public String getBusinessId() { return "27"; }
        public String getClientType() { return "4"; }
    };

    /**
     * Only playTts records anything; the other actions do nothing in these tests.
     */
    private final AopActionListener actions = new AopActionListener() {
        public void showCommonAlert(CommonAlert alert, Activity currentActivity) { }
        public void showEvokePage(EvokePage evokePage, Activity currentActivity) { }
        public void playTts(TtsTip ttsTip) { played.add(ttsTip.ttsContent); }
        public void showYodaAntiCrawler(String requestCode, Activity currentActivity) { }
    };

    private RawResponse call(Interceptor interceptor) throws IOException {
        // The URL only gives the request a target; the chain never sends it anywhere.
        final Request request = new Request.Builder().url("https://api.example.test/driver/order/list?a=1").build();
        return interceptor.intercept(new Interceptor.Chain() {
            public Request request() { return request; }
            // Stands in for the network: it stores the forwarded request and answers 200 with BODY
            // as UTF-8 JSON.
            public RawResponse proceed(Request r) {
                sent = r;
                return new RawResponse.Builder().url(r.url()).code(200).reason("OK")
                        .body(ResponseBody.create("application/json; charset=utf-8", BODY.getBytes(Charset.forName("UTF-8"))))
                        .build();
            }
        });
    }

    @Test
    public void theInterceptorTagsRequestsStripsAopDataAndPlaysTheTipOnlyAsOftenAsAllowed() throws IOException {
        AopHolder holder = AopHolder.getInstance();
        // The holder is a singleton, so these settings stay in place for any test that runs after
        // this one.
        holder.init(RuntimeEnvironment.getApplication(), 75);
        holder.setBizListener(biz);
        holder.setAopListener(actions);
        holder.setBizType(AopHolder.BizType.BIZTYPE_TAXI);
        Interceptor interceptor = holder.createInterceptor(true);

        RawResponse response = call(interceptor);
        // Idles the main looper so anything the interceptor posted there, such as the tip's
        // playback, runs before played is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.0", sent.header("aopVersion"));
        assertEquals("27", sent.header("optimusPartner"));
        assertEquals("116", sent.header("optimusApp"));
        assertEquals("71", sent.header("optimusPlatform"));
        JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
        // The aop block is removed from the body while data is left as it was.
        assertFalse(body.has("commonAopData"));
        assertEquals(1, body.getAsJsonObject("data").get("x").getAsInt());
        assertEquals(1, played.size());
        assertEquals("请注意安全", played.get(0));

        // showTimes 1 is used up: the same tip again is not played.
        call(interceptor);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, played.size());
    }

    @Test
    public void aDisabledInterceptorPassesTheResponseThroughUntouched() throws IOException {
        AopHolder.getInstance().setBizType(AopHolder.BizType.BIZTYPE_TAXI);
        AopHolder.getInstance().setBizListener(biz);

        // With false the interceptor adds no header, and the response body comes back exactly as
        // BODY.
        RawResponse response = call(AopHolder.getInstance().createInterceptor(false));

        assertNull(sent.header("aopVersion"));
        assertEquals(BODY, response.body().string());
    }
}
