/*
 * Sends one image to the server's scan endpoint and reports the outcome to the listener, following
 * the same path as the remote task but differing in what it sends. The constructor builds an HTTP
 * client from the shared scanner config, picking the test or production endpoint by the debug
 * flag. process encodes the bitmap to JPEG, builds a request with the card type, a business id
 * reduced by 20000 and the name but no rect, and subscribes to scanImage. Replies are timed and
 * tagged in handleResponse and turned into a RecognizeResult by handleResult. Failures are timed
 * in onError and delivered on the main thread through postError, and cancel drops the
 * subscription.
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
 * 服务端扫描识别
 */
public class ScanRecognizeTask extends RecognizeTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ScanTask";
    /**
     * Kept so cancel can stop the scan request in flight. It is null until process has subscribed.
     */
    private Subscription subscription;
    private CardVerifyClient apiClient;
    /**
     * Taken from the CardScanner singleton once, in the constructor, and read again for every
     * request and result.
     */
    private RecognizeConfig config;
    public ScanRecognizeTask(int taskType, RecognizeCallback callback) {
        super(taskType, callback);
        // taskType and listener are already stored by the super call. If a patch handles this
        // constructor, config and apiClient are left unset.
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType), callback}, this, changeQuickRedirect, false, "9082bb342e9713be1c15dcac68fcd323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskType), callback}, this, changeQuickRedirect, false, "9082bb342e9713be1c15dcac68fcd323");
            return;
        }

        config = CardScanner.getInstance().getConfig();

        // init http client
        CardVerifyClient.Builder clientBuilder = new CardVerifyClient.Builder();
        // Endpoint choice depends only on the debug flag. init with the app context must happen
        // before scanImage is called.
        apiClient = clientBuilder.setUseTestUrl(config.isDebug())
                .setProdUrl("https://ar.scanner.example/")
                .setTestUrl("http://ar.vision.test.scanner.example/")
                .build();
        apiClient.init(ScannerContext.appContext);
    }

    /**
     * No preparation is needed; process does all the work.
     */
    @Override
    public void prepare() {

    }

    /**
     * 发送请求
     */
    @Override
    public void process() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f652b459d3d226bc3b11cd02d1afc5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f652b459d3d226bc3b11cd02d1afc5a");
            return;
        }

        // bitmap转jpeg字节
        byte[] jpegBytes;
        try {
            // Any Throwable while encoding ends the task with error 1009, "param error", delivered
            // through postError, and nothing is sent.
            jpegBytes = ImageUtils.bitmapToJpegBytes(bitmap, config.getTimeout());
        } catch (Throwable e) {
            e.printStackTrace();
            postError(1009, "param error");
            return;
        }

        // The configured business id is shifted down by 20000, so an id of 20003 is sent as 3. No
        // rect is sent even if setRect was called, and the card type goes as its decimal string.
        final ImageVerifyRequest request = ImageVerifyRequestBuilder.build(""+config.getCardType(), "edfucardscanner", jpegBytes, config.getBusinessId() - 20000, config.getName(), null);
        // Start time for the server_time metric on both the reply and the error path.
        final long startTime = System.currentTimeMillis();
        Logger.logInfo(TAG, "Remote processImage call verifyImage");

        // scanImage replaces verifyImage here, and RxUtils unwraps the response before the
        // subscriber sees it. Results reach the listener on the callback thread; errors are posted
        // to the main thread.
        subscription = apiClient.scanImage(request)
                .compose(RxUtils.unwrapResponse())
                .subscribe(new rx.Subscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object imageResultResponse) {
                        handleResponse((BaseResult) imageResultResponse);
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34199f003f6cedb11bb7cb44b85cb462", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34199f003f6cedb11bb7cb44b85cb462");
                            return;
                        }
                        // Only logs the total time; any reply was already handled in onNext.
                        Logger.logRaw(TAG, "onCompleted costTime: " + (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c446912a578fb88bb013ddf91b013a2f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "c446912a578fb88bb013ddf91b013a2f");
                            return;
                        }
                        long costTime = System.currentTimeMillis() - startTime;
                        Logger.logRaw(TAG, "onError costTime: " + costTime + " error:" + e.getLocalizedMessage());
                        // Defaults to 1199 for a Throwable that is not a ServerException. A
                        // ServerException provides its own HTTP code instead.
                        int httpCode = 1199;
                        if (e instanceof ServerException) {
                            httpCode = ((ServerException) e).getHttpCode();
                        }
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("SUCCEED", String.valueOf(0));
                        tags.put("CODE", String.valueOf(httpCode));
                        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_server_time", costTime, tags);
                        // The exception's message is passed on as is and may be null.
                        notifyError(ScanRecognizeTask.this, httpCode, e.getMessage());

                    }

                    void handleResponse(BaseResult<Object> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "02d5ab8b9451ac67c20403d7a9afc555", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "02d5ab8b9451ac67c20403d7a9afc555");
                            return;
                        }
                        long costTime = System.currentTimeMillis() - startTime;
                        Logger.logRaw(TAG, " costTime:" + costTime);
                        int resultCode;
                        int isSuccess;
                        // Sets the metric tags: no response gives 204 with SUCCEED 0, a non-zero
                        // code gives 101 with 0, and code 0 gives 200 with 1.
                        if (response == null) {
                            resultCode = 204;
                            isSuccess = 0;
                        } else {
                            if (response.getCode() != 0) {
                                resultCode = 101;
                                isSuccess = 0;
                                // Replaces the server's code before delivery, so every failure
                                // reaches the listener as 101. For example, a server code of 7
                                // becomes result.code 101 while the message is unchanged.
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
                        // Even a null response goes on to handleResult, which reports it as error
                        // 204.
                        notifyResult(ScanRecognizeTask.this, response);
                    }
                });
    }

    /**
     * 实现取消request请求
     */
    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b5e6cd2cb131e082d5cd1a803c271a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b5e6cd2cb131e082d5cd1a803c271a0");
            return;
        }
        // A no-op before process has subscribed or once the request has ended. Unsubscribing stops
        // this request's callbacks, so the listener hears nothing from it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * These two static helpers let the anonymous subscriber reach this task's private handleResult
     * and postError.
     */
    private static void notifyResult(ScanRecognizeTask task, BaseResult<Object> imageResultResponse) {
        task.handleResult(imageResultResponse);
    }

    /**
     * 发送错误
     *
     * @param task
     * @param statusCode
     * @param message
     */
    private static void notifyError(ScanRecognizeTask task, int statusCode, String message) {
        task.postError(statusCode, message);
    }

    /**
     * 对网络返回的结果进行解析，并回调给页面
     *
     * @param imageResultResponse
     */
    private void handleResult(BaseResult<Object> imageResultResponse) {
        if (PatchProxy.isSupport(new Object[]{imageResultResponse}, this, changeQuickRedirect, false, "940d1ceb9990314af31e3fbaadace73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageResultResponse}, this, changeQuickRedirect, false, "940d1ceb9990314af31e3fbaadace73b");
            return;
        }
        // 解析数据

        RecognizeResult result = new RecognizeResult();
        // Tested before reading anything from the response; the empty result created above is not
        // used on this path.
        if (imageResultResponse == null) {
            postError(204, "empty response");
            return;
        }
        String code2 = imageResultResponse.getCode() + " : " + imageResultResponse.getMessage();

        Logger.logInfo(TAG, " 服务返回结果：" + code2);
        Logger.logRaw(TAG, "imageResult.getResult(): " + imageResultResponse.getResult());
        // type keeps the full configured business id, not the value reduced by 20000 that was
        // sent, e.g. 20003 rather than 3.
        result.type = config.getBusinessId();
        int code = imageResultResponse.getCode();
        String message = imageResultResponse.getMessage();

        result.code = code;
        result.message = message;
        // The result body is stored as returned, together with the bitmap the task currently
        // holds.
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
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "24e665abb9e17d4e3e85064b070f03c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, "24e665abb9e17d4e3e85064b070f03c1");
            return;
        }
        // Each call makes its own main-looper Handler, so error delivery always happens later on
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11a879e90afff9cdec3816bb7f70dbe1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11a879e90afff9cdec3816bb7f70dbe1");
                    return;
                }
                // bitmap is read when the Runnable executes, so a bitmap replaced in the meantime
                // is the one sent. type and recResult stay 0 and null in error results.
                RecognizeResult result = new RecognizeResult();
                result.code = statusCode;
                result.message = message;
                result.image = bitmap;
                listener.onRecognized(result);
            }
        });
    }

}
