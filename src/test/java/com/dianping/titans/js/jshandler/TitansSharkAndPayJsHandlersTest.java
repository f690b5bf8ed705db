/*
 * Runs the shark and pay bridge handlers as the container does: look up the class by method name,
 * attach a JsBean with the JSON arguments, call exec and wait for the result listener. shark works
 * only once SharkManager has a provider, so network tests set UrlConnectionCallFactory::create and
 * tearDown clears it for the next test. The local server's echo route reports the request it
 * received, which lets the tests check what the handler actually sent.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.shark.SharkManager;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.standin.StandInServer;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The container's shark (a page's HTTP request) and pay bridge calls, as a page makes them. */
@RunWith(RobolectricTestRunner.class)
public class TitansSharkAndPayJsHandlersTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // setUp passes null where the adapter tests pass the app's performer object.
        KNBWebManager.init(RuntimeEnvironment.getApplication(), null, null, null, "pkg", 0, null,
                new KnbJsHandlerRegistry());
        server = StandInServer.withAllRoutes().start();
    }

    @After
    public void tearDown() {
        // The provider set through SharkManager outlives the test, and
        // sharkRefusesWithoutANetworkOrAUrl relies on none being set, so it is cleared first.
        SharkManager.setProvider(null);
        server.stop();
    }

    /**
     * The answer may arrive on another thread, hence the latch and AtomicReference; a handler that
     * never answers fails the assertion after 30 s instead of hanging.
     */
    private JSONObject call(String method, String args) throws Exception {
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass(method).newInstance();
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        handler.setResultListener((h, result) -> {
            answer.set(result);
            answered.countDown();
        });
        handler.setJsBean(new JsBean(method, args, "1"));
        handler.exec();
        assertTrue(method + " answered", answered.await(30, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void sharkSendsThePageRequestAndAnswersWithTheResponse() throws Exception {
        SharkManager.setProvider(UrlConnectionCallFactory::create);
        // data is passed as a JSON string, not an object; with the JSON content type the handler
        // parses it, as the next test shows.
        JSONObject data = new JSONObject().put("orderId", "42");
        JSONObject args = new JSONObject()
                .put("url", server.apiUrl() + "web/echo?from=page")
                .put("method", "post")
                .put("contentType", "application/json")
                .put("data", data.toString());

        JSONObject answer = call("shark", args.toString());

        // The handler nests the HTTP result under res: status, the body text in responseText and
        // headers in responseHeader.
        JSONObject res = answer.getJSONObject("res");
        assertEquals(200, res.getInt("status"));
        JSONObject echoed = new JSONObject(res.getString("responseText")).getJSONObject("data");
        // The method was given as post; the server sees POST.
        assertEquals("POST", echoed.getString("method"));
        assertEquals("page", echoed.getJSONObject("query").getString("from"));
        assertEquals("42", echoed.getJSONObject("body").getString("orderId"));
        assertNotNull(res.getJSONObject("responseHeader"));
    }

    @Test
    public void sharkAnswersAnErrorForAJsonPostWhoseDataIsNotJson() throws Exception {
        SharkManager.setProvider(UrlConnectionCallFactory::create);
        JSONObject args = new JSONObject()
                .put("url", server.apiUrl() + "web/echo")
                .put("method", "post")
                .put("contentType", "application/json")
                .put("data", "orderId=42");

        // orderId=42 is form text, so with the JSON content type the handler answers with this
        // error message.
        assertEquals("data is not valid json", call("shark", args.toString()).getString("errorMsg"));
    }

    @Test
    public void sharkRefusesWithoutANetworkOrAUrl() throws Exception {
        BaseJsHandler shark = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("shark").newInstance();
        // No provider is set here, so isApiSupported is false and the call fails before the url is
        // looked at, even though one is given.
        assertFalse(shark.isApiSupported());
        JSONObject answer = call("shark", "{\"url\":\"" + server.apiUrl() + "web/echo\"}");
        assertEquals("fail", answer.getString("status"));
        assertEquals("nv environment not prepare", answer.getString("errorMsg"));

        SharkManager.setProvider(UrlConnectionCallFactory::create);
        // The same handler object now reports support, so isApiSupported reads the provider when
        // called, not when built.
        assertTrue(shark.isApiSupported());
        // With a provider present, a missing url is the next thing refused.
        assertEquals("url is empty", call("shark", "{\"method\":\"get\"}").getString("errorMsg"));
    }

    @Test
    public void payAnswersNotSupportedWhenTheAppHasNoPayPerformer() throws Exception {
        JSONObject answer = call("pay", "{}");
        assertEquals("fail", answer.getString("status"));
        // -7 is only checked as the code the test expects, not interpreted.
        assertEquals(-7, answer.getInt("errorCode"));
    }
}
