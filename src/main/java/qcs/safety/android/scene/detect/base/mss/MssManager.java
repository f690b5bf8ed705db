/*
 * Uploads local files into one fixed object-store bucket through a single MssClient, whose
 * requests are signed by a blocking call to a backend signing API. init() must run before
 * upload(), or upload() throws IllegalStateException; the endpoint follows the useCorpServer flag,
 * which may be set before or after init(). The Observable from upload() checks the path, the file
 * and connectivity when subscribed, then starts the SDK upload and reports each outcome through
 * onNext.
 */
package qcs.safety.android.scene.detect.base.mss;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.bucket.ObjectKey;
import com.meituan.android.mss.net.ResponseWrapper;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;

import qcs.safety.android.scene.detect.base.mss.network.MssApi;
import qcs.safety.android.scene.detect.base.mss.network.SignUrlResponse;
import qcs.safety.android.scene.detect.base.utils.FileUtils;
import qcs.safety.android.scene.detect.base.utils.NetworkUtils;

import rx.Observable;
import rx.Subscriber;

public class MssManager {
	private static final String TAG = "[SSD]" + MssManager.class.getSimpleName();
	private static final String BUCKET_NAME = "sensor-file";
	/**
	 * volatile so a client set by init() on one thread is seen by checkInitialized() and
	 * setUseCorpServer() on other threads.
	 */
	private volatile MssClient client;
	private volatile boolean useCorpServer;
	private Context appContext;

	private MssManager() {}

	public static MssManager getInstance() {
		// The holder class builds the instance the first time getInstance() runs, and class
		// initialization makes that creation thread safe.
		return SingletonHolder.INSTANCE;
	}

	public void init(@NonNull Context context) {
		// Keeping the application context means the singleton does not hold on to an Activity.
		appContext = context.getApplicationContext();
		// The SDK calls this provider with the string to sign; signUrl returns null when signing
		// fails.
		client = MssClient.createWithProvider(appContext,
				name -> MssManager.signUrl(name));
		String endpoint = useCorpServer ? "http://objectstore-internal.example" : "https://objectstore.example";
		client.setEndpoint(endpoint);
	}

	/**
	 * Runs the signing request synchronously through toBlocking().single(), so it blocks the
	 * calling thread until the server replies, and single() throws if the stream emits no item or
	 * more than one. A null response or an empty signedUrl is logged and yields null.
	 */
	private static String signUrl(String strToSigned) {
		SignUrlResponse signUrlResponse = NetworkServiceSingleton.getInstance().create(MssApi.class)
				.getSignUrl(strToSigned).toBlocking().single();
		if (signUrlResponse == null || TextUtils.isEmpty(signUrlResponse.signedUrl)) {
			Logger.trace(TAG, "failed to encrypt URL: \n" +
					"\"strToSigned\" : " + strToSigned + "\n" +
					"\"signedUrl\" : " + "null" + " | \"");
			return null;
		}
		Logger.debug(TAG, "succeed to encrypt URL: \n" +
				"\"strToSigned\" : " + strToSigned + "\n" +
				"\"signedUrl\" : " + signUrlResponse.signedUrl);
		return signUrlResponse.signedUrl;
	}

	/**
	 * 切换S3服务地址
	 */
	public void setUseCorpServer(boolean useCorpServer) {
		this.useCorpServer = useCorpServer;
		// Before init() only the flag is stored, and init() applies it later; after init() the
		// existing client's endpoint is switched at once.
		if (client != null) {
			String endpoint = useCorpServer ? "http://objectstore-internal.example" : "https://objectstore.example";
			client.setEndpoint(endpoint);
		}
	}

	/**
	 * @param filePath 需要上传的本地文件路径
	 * @param s3Path 上传到S3上的路径
	 */
	public Observable<MssException> upload(String filePath, String s3Path) {
		// Throws at call time, before any subscription.
		checkInitialized();
		// Nothing runs until subscription, and each subscriber starts its own upload.
		return Observable.create(subscriber -> doUpload(s3Path, filePath, subscriber));
	}

	private void doUpload(String s3Path, String filePath, final Subscriber subscriber) {
		// Checks run in order: empty path, then file existence, then connectivity; the first
		// failure is emitted and returns without calling the SDK.
		if (TextUtils.isEmpty(s3Path)) {
			subscriber.onNext(new MssException(MssException.S3_PATH_EMPTY, "s3Path is NULL."));
			return;
		}
		if (!FileUtils.exists(filePath)) {
			subscriber.onNext(new MssException(MssException.FILE_NOT_EXIST, "file not exists."));
			return;
		}
		boolean connected = NetworkUtils.isConnected(appContext);
		if (!connected) {
			subscriber.onNext(new MssException(MssException.POOR_NETWORK, "cannot connect network."));
			return;
		}
		// 初始化上传请求类
		PutObjectRequest uploadRequest = new PutObjectRequest(BUCKET_NAME, s3Path);
		uploadRequest.contentMd5 = true;

		// 上传文件到MSS中
		client.uploadFile(uploadRequest, filePath, new Callback<UploadResult, ErrorWrapper>() {
			// 上传成功
			@Override
			public void onSuccess(UploadResult putObjectResult) {
				if (putObjectResult != null && putObjectResult.error != null) {
					subscriber.onNext(null);
				} else {
					subscriber.onNext(new MssException(MssException.S3_ERROR,
							"putObjectResult is unavailable" + (putObjectResult == null ? "NULL" : putObjectResult.toString())));
				}
			}

			// 上传失败
			@Override
			public void onFailure(ErrorWrapper errorWrapper) {
				// The SDK ErrorWrapper is kept in the exception so subscribers can inspect client
				// and service details, while the log gets the formatMssError text.
				subscriber.onNext(new MssException(MssException.S3_ERROR, "s3 onFailure() called.", errorWrapper));
				Logger.debug(TAG, "failed to upload file to S3: " + formatMssError(errorWrapper));
			}
		});
	}

	public String getBaseUrl() {
		// Needs no init() and reflects the flag as it is at call time.
		return (useCorpServer ? "http://objectstore-internal.example" : "https://objectstore.example") +
				"/" +
				BUCKET_NAME;
	}

	private void checkInitialized() {
		if (client == null) {
			throw new IllegalStateException("STATE ERROR: please call init() firstly!!!");
		}
	}

	private void headBucket() {
		ObjectKey bucketKey = new ObjectKey(BUCKET_NAME);
		client.headBucket(bucketKey, new Callback<ResponseWrapper, ErrorWrapper>() {
			@Override
			public void onSuccess(ResponseWrapper result) {
				Logger.debug(TAG, "headBucket::onSuccess()");
			}

			@Override
			public void onFailure(ErrorWrapper errorWrapper) {
				Logger.debug(TAG, "headBucket::onFailure(): " + formatMssError(errorWrapper));
			}
		});
	}

	/**
	 * error must not be null, because its fields are read without a check; the client and service
	 * parts each print a placeholder when absent, inside a multi-line block between braces.
	 */
	private String formatMssError(ErrorWrapper error) {
		StringBuilder sb = new StringBuilder();
		sb.append("MssError {\nClientException: ");
		if (error.clientException == null) {
			sb.append("null");
		} else {
			sb.append("reason type = " + error.clientException.getReasonType() + ", ");
			sb.append("exception type = " + error.clientException.getExceptionType() + ", ");
			String message = error.clientException.getThrowable() == null ? "null" : error.clientException.getThrowable().getMessage();
			sb.append("exception message = " + message);
		}
		sb.append("\nServiceException: ");
		if (error.serviceException == null) {
			sb.append("null");
		} else {
			sb.append("code = " + error.serviceException.getStatusCode() + ", ");
			sb.append("errorCode = " + error.serviceException.getErrorCode() + ",");
			String message = error.serviceException.getError() == null ? "NULL" : error.serviceException.getError().message;
			sb.append("error = " + message);
		}
		sb.append("\n}");
		return sb.toString();
	}

	private static class SingletonHolder {
		private static final MssManager INSTANCE = new MssManager();
	}
}
