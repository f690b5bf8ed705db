/*
 * Sends one image to the recognition server's verify endpoint and reports the outcome to the
 * listener. The constructor builds an HTTP client from the shared scanner config, choosing the
 * test or production endpoint by the debug flag. process encodes the task's bitmap to JPEG, builds
 * a request with the card type, business id, name and rect, and subscribes to the response.
 * Replies pass through handleResponse, which records a timing metric, then handleResult, which
 * fills a RecognizeResult. Failures are timed in onError and delivered on the main thread by
 * postError, and cancel drops the subscription.
 */
package com.meituan.android.edfu.cardscanner.recognize;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.ScannerContext;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.netservice.CardVerifyClient;
import com.meituan.android.edfu.cardscanner.netservice.ImageVerifyRequestBuilder;
import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.edfu.cardscanner.rx.RxUtils;
import com.meituan.android.edfu.cardscanner.rx.ServerException;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;

/**
 * 远程识别
 */
public class RemoteRecognizeTask extends RecognizeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "RemoteTask";
    /**
     * Kept so cancel can unsubscribe from the request in flight. It is null until process has
     * subscribed.
     */
    private Subscription subscription;
    private CardVerifyClient apiClient;
    /**
     * Read once from the CardScanner singleton in the constructor, so later config changes do not
     * reach this task.
     */
    private RecognizeConfig config;

    public RemoteRecognizeTask(int taskType, RecognizeCallback callback) {
        super(taskType, callback);
        // The super call has already stored taskType and listener. If a patch takes over here, the
        // rest is skipped and config and apiClient stay unset.
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), callback}, this, changeQuickRedirect, false, "48d933081ffbb22729d9ba1074ddd90a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType), callback}, this, changeQuickRedirect, false, "48d933081ffbb22729d9ba1074ddd90a");
            return;
        }

        config = CardScanner.getInstance().getConfig();

        // init http client
        CardVerifyClient.Builder clientBuilder = new CardVerifyClient.Builder();
        // The debug flag selects the test endpoint over production. The client is initialised with
        // the app context before any request is sent.
        apiClient = clientBuilder.setUseTestUrl(config.isDebug())
                .setProdUrl("https://ar.scanner.example/")
                .setTestUrl("http://ar.vision.test.scanner.example/")
                .build();
        apiClient.init(ScannerContext.appContext);
    }

    /**
     * Nothing to set up; all work happens in process.
     */
    @Override
    public void prepare() {

    }

    /**
     * 发送请求
     */
    @Override
    public void process() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8cb4fe49663d153728d729de903ce6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8cb4fe49663d153728d729de903ce6a");
            return;
        }

        // bitmap转jpeg字节
        byte[] jpegBytes;
        try {
            // Any Throwable from encoding becomes error 1009, "param error", posted to the
            // listener, and no request is sent.
            jpegBytes = ImageUtils.bitmapToJpegBytes(bitmap, config.getTimeout());
        } catch (Throwable e) {
            e.printStackTrace();
            postError(1009, "param error");
            return;
        }

        // The card type goes as its decimal string, and the rect from setRect travels with the
        // request; a null rect is passed as null.
        final ImageVerifyRequest request = ImageVerifyRequestBuilder.build("" + config.getCardType(), "edfucardscanner", jpegBytes, config.getBusinessId(), config.getName(), rect);
        // Start time for the cost metrics reported on both success and error.
        final long startTime = System.currentTimeMillis();
        Logger.logInfo(TAG, "Remote processImage call verifyImage");

        // The response is unwrapped by RxUtils before reaching the subscriber. handleResult then
        // calls the listener directly on the callback thread, whereas postError always hops to the
        // main thread.
        subscription = apiClient.verifyImage(request)
                .compose(RxUtils.unwrapResponse())
                .subscribe(new rx.Subscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object imageResultResponse) {
                        handleResponse((BaseResult) imageResultResponse);
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be5290564ea1335340241fb88757637e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be5290564ea1335340241fb88757637e");
                            return;
                        }
                        // Completion only logs the elapsed time; the result was already delivered
                        // from onNext.
                        Logger.logRaw(TAG, "onCompleted costTime: " + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e098ae6ab8a7b406d3c710284e8c4a91", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e098ae6ab8a7b406d3c710284e8c4a91");
                            return;
                        }
                        long costTime = System.currentTimeMillis() - startTime;
                        Logger.logRaw(TAG, "onError costTime: " + costTime + " error:" + e.getLocalizedMessage());
                        // 1199 is the code for any Throwable that is not a ServerException. A
                        // ServerException supplies its own HTTP code instead.
                        int httpCode = 1199;
                        if (e instanceof ServerException) {
                            httpCode = ((ServerException) e).getHttpCode();
                        }
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(0));
                        tags.put("CODE", String.valueOf(httpCode));
                        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_server_time", costTime, tags);
                        notifyError(RemoteRecognizeTask.this, httpCode, e.getMessage());
                    }

                    void handleResponse(BaseResult<Object> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "8d59578055d206239872a8b3a566de57", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "8d59578055d206239872a8b3a566de57");
                            return;
                        }
                        long costTime = System.currentTimeMillis() - startTime;
                        Logger.logRaw(TAG, " costTime:" + costTime);
                        int resultCode;
                        int isSuccess;
                        // Metric tags: a null response gives CODE 204 and SUCCEED 0, a non-zero
                        // server code gives 101 and 0, and code 0 gives 200 and 1.
                        if (response == null) {
                            resultCode = 204;
                            isSuccess = 0;
                        } else {
                            if (response.getCode() != 0) {
                                resultCode = 101;
                                isSuccess = 0;
                                // Overwrites the server's code, so the listener sees 101 for every
                                // non-zero code. For example, a reply with code 3 arrives as
                                // result.code 101, with its message kept.
                                response.setCode(101);
                            } else {
                                resultCode = 200;
                                isSuccess = 1;
                            }
                        }
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(isSuccess));
                        tags.put("CODE", String.valueOf(resultCode));
                        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_server_time", costTime, tags);
                        // A null response is still passed on, and handleResult turns it into a 204
                        // "empty response" error.
                        notifyResult(RemoteRecognizeTask.this, response);
                    }
                });
    }

    /**
     * 实现取消request请求
     */
    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd3efda8019edcf5748eb4b5b505f0f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd3efda8019edcf5748eb4b5b505f0f4");
            return;
        }
        // Does nothing if process has not subscribed yet or the subscription already ended. After
        // unsubscribing, this request's callbacks no longer run, so no result reaches the
        // listener.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Static helpers that route the anonymous subscriber's callbacks back to this task's private
     * methods.
     */
    private static void notifyResult(RemoteRecognizeTask task, BaseResult<Object> imageResultResponse) {
        task.handleResult(imageResultResponse);
    }

    /**
     * 发送错误
     *
     * @param task
     * @param statusCode
     * @param message
     */
    private static void notifyError(RemoteRecognizeTask task, int statusCode, String message) {
        task.postError(statusCode, message);
    }

    /**
     * 对网络返回的结果进行解析，并回调给页面
     *
     * @param imageResultResponse
     */
    private void handleResult(BaseResult<Object> imageResultResponse) {
        if (PatchProxy.isSupport(new Object[]{imageResultResponse}, this, changeQuickRedirect, false, "1549c79e60b4c6294ec0632de031d2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageResultResponse}, this, changeQuickRedirect, false, "1549c79e60b4c6294ec0632de031d2ff");
            return;
        }
        // 解析数据

        RecognizeResult result = new RecognizeResult();
        // Checked before any field is read; the empty result allocated above is then dropped.
        if (imageResultResponse == null) {
            postError(204, "empty response");
            return;
        }
        String code2 = imageResultResponse.getCode() + " : " + imageResultResponse.getMessage();

        Logger.logInfo(TAG, " 服务返回结果：" + code2);
        Logger.logRaw(TAG, "imageResult.getResult(): " + imageResultResponse.getResult());
        // type comes from the config's business id, not from taskType.
        result.type = config.getBusinessId();
        int code = imageResultResponse.getCode();
        String message = imageResultResponse.getMessage();

        result.code = code;
        result.message = message;
        // The server's result body is stored unparsed, and the task's current bitmap is attached
        // to the result.
        result.recResult = imageResultResponse.getResult();
        result.image = bitmap;
        listener.onRecognized(result);
    }

    /**
     * 通知错误回调接口
     *
     * @param statusCode
     * @param message
     */
    private void postError(final int statusCode, final String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "a0c3b8d8cae258c48090e61346a2b194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "a0c3b8d8cae258c48090e61346a2b194");
            return;
        }
        // A new main-looper Handler is made on each call, so the listener gets errors on the main
        // thread, after this method has returned.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c65f88ef416a9cd0bd8563a2f0dfb415", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c65f88ef416a9cd0bd8563a2f0dfb415");
                    return;
                }
                // The Runnable reads bitmap when it runs, not when it was posted, so it carries
                // whatever image the task holds then. type and recResult stay at their defaults, 0
                // and null.
                RecognizeResult result = new RecognizeResult();
                result.code = statusCode;
                result.message = message;
                result.image = bitmap;
                listener.onRecognized(result);
            }
        });
    }

}
