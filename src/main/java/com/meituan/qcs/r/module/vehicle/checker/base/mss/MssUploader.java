/*
 * Uploads local files to MSS object storage and reports the resulting public URL through an RxJava
 * Observable. One process-wide instance must get init() first, which builds the MssClient with a
 * callback that has the backend sign each string synchronously. uploadFile() checks initialization
 * at once, but the work runs at subscription: doUpload validates the path, file and network, then
 * takes the bucket and key prefix from the test-mode flag and starts the upload. The client's
 * callback turns success into one URL emission plus completion, and any failure into an
 * MssException.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.mss;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.FileUtils;
import com.meituan.qcs.r.module.vehicle.checker.base.utils.NetworkUtils;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.IVehicleCheckerRetrofitService;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.MssAuth;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public class MssUploader {
    /**
     * Each method first asks PatchProxy.isSupport whether a replacement is installed and, if so,
     * runs it through accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each environment has a base URL, a bucket and a key prefix, and the base URL already ends in
     * that bucket and prefix. For s3Path "a.mp4" in test mode, the object key is
     * "carDiscrepancy/test/a.mp4" in bucket brandcpt-vedio-upload, and the emitted URL is
     * testBaseUrl + "a.mp4".
     */
    private static final String testBaseUrl = "https://msstest.storage.example/v1/mss_YOUR_TEST_ACCOUNT_ID/brandcpt-vedio-upload/carDiscrepancy/test/";
    private static final String bucketTest = "brandcpt-vedio-upload";
    private static final String testPathPrefix = "carDiscrepancy/test/";

    private static final String onlineBaseUrl = "https://s3plus.storage.example/v1/mss_YOUR_ONLINE_ACCOUNT_ID/dache-taipu/carDiscrepancy/online/";
    private static final String bucketOnline = "dache-taipu";
    private static final String onlinePathPrefix = "carDiscrepancy/online/";

    /**
     * Scene name sent with every signing request.
     */
    private static final String healthStoreScene = "health_store";

    private static final String TAG = "vehicle_checker::" + MssUploader.class.getSimpleName();

    /**
     * Null until init(); checkInitialized treats null as "not initialized".
     */
    private MssClient mssClient;
    private Context appContext;
    /**
     * volatile because setTestMode() may run on a different thread from the one that reads the
     * flag in doUpload().
     */
    private volatile boolean testMode;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, and JVM class
     * initialization makes that lazy creation thread-safe.
     */
    public static MssUploader getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "809405a79959c6bfdf0409b0e19b27c5", 4611686018427387904L) ? (MssUploader) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "809405a79959c6bfdf0409b0e19b27c5") : InstanceHolder.getInstance();
    }

    private MssUploader() {
    }

    public void init(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b135b33d1ca2d0a8f7285d22de483e22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b135b33d1ca2d0a8f7285d22de483e22");
            return;
        }
        // Keeps only the application context, so the singleton does not hold on to the caller's
        // context; calling init again replaces the client.
        this.appContext = context.getApplicationContext();
        // Whatever signUrl returns, including null on failure, goes straight back to the client
        // for the request it is signing.
        mssClient = MssClient.createWithProvider(appContext, url -> signUrl(url));
    }

    // Asks the backend to sign the given string; blocks until the answer arrives.
    private static String signUrl(String strToSigned) {
        Object[] objArr = {strToSigned};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf0c709786a8d8dfce8759a6c528504a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf0c709786a8d8dfce8759a6c528504a");
        }
        // single() blocks the calling thread and also rethrows any request error, so a network
        // failure leaves this method as an exception, not a null.
        MssAuth mssAuth = NetworkServiceSingleton.getInstance().create(IVehicleCheckerRetrofitService.class).getSignUrl(strToSigned, healthStoreScene)
                .toBlocking().single();
        // A missing response or empty signature yields null, and the debug log below masks the
        // signed value.
        if (mssAuth == null || TextUtils.isEmpty(mssAuth.sighedStr)) {
            Logger.trace(TAG, "failed to encrypt URL: \n" +
                    "\"" + "strToSigned" + "\" : " + strToSigned + "\n" +
                    "\"" + "signedUrl" + "\" : " + "null | \"");
            return null;
        }

        Logger.debug(TAG, "succeed to encrypt URL: \n" +
                "\"" + "strToSigned" + "\" : " + strToSigned + "\n" +
                "\"" + "signedUrl" + "\" : " + "***");
        return mssAuth.sighedStr;
    }

    /**
     * Takes effect for the next doUpload; an upload already started keeps the mode it copied.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Throws IllegalStateException at call time if init() was not run. Each subscription runs
     * doUpload again, so subscribing twice uploads twice. Note the argument order is swapped for
     * doUpload.
     */
    public rx.Observable<String> uploadFile(final String filePath, final String s3Path) {
        Object[] objArr = {filePath, s3Path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2462b7adbb89c24b45ecfc3ae0622c00", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2462b7adbb89c24b45ecfc3ae0622c00");
        }
        checkInitialized();
        return rx.Observable.create((rx.Observable.OnSubscribe<String>) subscriber -> MssUploader.this.doUpload(s3Path, filePath, subscriber));
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MssUploader INSTANCE = new MssUploader();

        public InstanceHolder() {
        }

        public static MssUploader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Checks run in order, and the first failure emits its error and starts no upload; for
     * example, an empty s3Path together with a missing file reports S3_PATH_EMPTY.
     */
    private void doUpload(String s3Path, String filePath, final Subscriber subscriber) {
        Object[] objArr = {s3Path, filePath, subscriber};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c407ed76a6ba11abc1e9e047cf38ad7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c407ed76a6ba11abc1e9e047cf38ad7c");
        } else if (TextUtils.isEmpty(s3Path)) {
            subscriber.onError(new MssException(MssException.S3_PATH_EMPTY, "s3Path is NULL."));
        } else if (!FileUtils.isFileExists(filePath)) {
            subscriber.onError(new MssException(MssException.FILE_NOT_EXIST, "file not exists."));
        } else if (!NetworkUtils.isNetworkAvailable(appContext)) {
            subscriber.onError(new MssException(MssException.POOR_NETWORK, "cannot connect network."));
        } else {
            // Read once so the bucket, the key and the URL emitted in onSuccess all agree even if
            // setTestMode changes during the upload.
            final boolean useTestMode = testMode;
            final String key = (useTestMode ? testPathPrefix : onlinePathPrefix) + s3Path;
            PutObjectRequest uploadRequest = new PutObjectRequest(useTestMode ? bucketTest : bucketOnline, key);
            uploadRequest.contentMd5 = true;
            mssClient.uploadFile(uploadRequest, filePath, new Callback<UploadResult, ErrorWrapper>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(UploadResult uploadResult) {
                    Object[] objArr2 = {uploadResult};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b95f9b0a2e69bc0d8d79bb69ba8cbf75", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b95f9b0a2e69bc0d8d79bb69ba8cbf75");
                    } else if (uploadResult == null || uploadResult.data == null) {
                        subscriber.onError(new MssException(MssException.S3_ERROR, new StringBuilder().append("putObjectResult is unavailable").append(uploadResult == null ? "NULL" : uploadResult.toString()).toString()));
                    } else {
                        // Appends only s3Path, because the base URL already contains the bucket
                        // and prefix used in the key.
                        subscriber.onNext((useTestMode ? MssUploader.testBaseUrl : MssUploader.onlineBaseUrl) + s3Path);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onFailure(ErrorWrapper error) {
                    Object[] objArr2 = {error};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2933f0f7b8b6744476f190308c101454", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2933f0f7b8b6744476f190308c101454");
                        return;
                    }
                    // The subscriber gets the client's ErrorWrapper inside the exception; the
                    // detailed text is only logged.
                    subscriber.onError(new MssException(MssException.S3_ERROR, "s3 onFailure() called.", error));
                    Logger.debug(MssUploader.TAG, "failed to upload file to S3: " + MssUploader.this.buildErrorMessage(error));
                }
            });
        }
    }

    /**
     * Guards uploadFile; mssClient is set only by init().
     */
    private void checkInitialized() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e80f75b7423502991d095898acc8f1a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e80f75b7423502991d095898acc8f1a3");
        } else if (mssClient == null) {
            throw new IllegalStateException("STATE ERROR: please call init() firstly!!!");
        }
    }

    /**
     * Formats the client-side and service-side parts of an ErrorWrapper in two sections, each
     * printed as "null" when absent, e.g. "MssError {\nClientException: null\nServiceException:
     * code = 403, ...\n}".
     */
    private String buildErrorMessage(ErrorWrapper errorWrapper) {
        Object[] objArr = {errorWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a35b88d481c8f7e15c3ea2ded7138699", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a35b88d481c8f7e15c3ea2ded7138699");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("MssError {\n");
        builder.append("ClientException: ");
        if (errorWrapper.clientException == null) {
            builder.append("null");
        } else {
            builder.append("reason type = ").append(errorWrapper.clientException.getReasonType()).append(", ");
            builder.append("exception type = ").append(errorWrapper.clientException.getExceptionType()).append(", ");
            builder.append("exception message = ").append(errorWrapper.clientException.getThrowable() == null ? "null" : errorWrapper.clientException.getThrowable().getMessage());
        }

        builder.append("\n");
        builder.append("ServiceException: ");
        if (errorWrapper.serviceException == null) {
            builder.append("null");
        } else {
            builder.append("code = ").append(errorWrapper.serviceException.getStatusCode()).append(", ");
            builder.append("errorCode = ").append(errorWrapper.serviceException.getErrorCode()).append(",");
            builder.append("error = ").append(errorWrapper.serviceException.getError() == null ? "NULL" : errorWrapper.serviceException.getError().message);
        }

        builder.append("\n}");

        return builder.toString();
    }

}
