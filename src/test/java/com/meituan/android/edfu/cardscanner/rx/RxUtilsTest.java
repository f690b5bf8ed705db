/*
 * Checks the response-unwrapping transformer. A 200 response passes its own body object downstream
 * and completes. The 404 response emits no value and ends in a ServerException carrying the raw
 * response's HTTP code and reason.
 */
package com.meituan.android.edfu.cardscanner.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    /**
     * Builds just enough of a raw response for the transformer to read a status code and a reason.
     * The URL is fixed, since only code and reason are checked.
     */
    private static RawResponse raw(int code, String reason) {
        return new RawResponse.Builder().url("/card/recognize").code(code).reason(reason).build();
    }

    @Test
    public void aSuccessfulAnswerGivesItsBodyAndAnyOtherAServerErrorWithItsStatus() {
        BaseResult<Object> body = new BaseResult<>();
        TestSubscriber<BaseResult<Object>> ok = new TestSubscriber<>();
        Observable.just(Response.success(body, raw(200, "OK")))
                .compose(RxUtils.<Object>unwrapResponse()).subscribe(ok);
        ok.assertCompleted();
        assertSame(body, ok.getOnNextEvents().get(0));

        TestSubscriber<BaseResult<Object>> failed = new TestSubscriber<>();
        // The error response has a null body, so the exception's fields can come only from the raw
        // 404.
        Observable.just(Response.<BaseResult<Object>>error(null, raw(404, "Not Found")))
                .compose(RxUtils.<Object>unwrapResponse()).subscribe(failed);
        failed.assertNoValues();
        ServerException error = (ServerException) failed.getOnErrorEvents().get(0);
        assertEquals(404, error.getHttpCode());
        assertEquals("Not Found", error.getReason());
    }
}
