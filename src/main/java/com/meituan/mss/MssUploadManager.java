/*
 * Uploads recorded audio files through MssClient and reports what happened. init must run first.
 * It builds the client with a Requester that fetches a signature from the remote auth service, and
 * it stores the target bucket and folder. uploadFile builds the object key and starts the upload.
 * On success it passes the returned URL to MssCacheUploader and reports metrics and traffic. On
 * failure it reduces the error to a numeric code for the reports. The caller's UploadCallback then
 * gets onUploadSucceeded or onUploadFinished.
 */
package com.meituan.mss;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.Requester;
import com.meituan.android.mss.model.Error;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.time.ServerClock;
import com.meituan.mss.net.IMssUrlService;
import com.meituan.mss.net.MssAuthRequest;
import com.meituan.mss.net.MssResponse;
import com.meituan.rtmp.base.net.QcsServiceClient;
import com.meituan.rtmp.base.net.convert.ApiException;
import com.meituan.rtmp.base.report.AudioQualityReporter;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.ReportFacade;
import com.meituan.rtmp.base.report.StreamTrafficReporter;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.XVoiceLog;
import com.sankuai.common.utils.ExceptionUtils;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.io.File;
import java.util.HashMap;

public class MssUploadManager {

    private static MssUploadManager instance;
    private static final String defaultBucket = "qcs.r.android.live.audio";
    /**
     * Static, so the client from the latest init is shared by every instance; while it is null,
     * uploadFile only logs and returns.
     */
    private static MssClient mssClient;

    private String bucketName = "";
    private String folderPath = "";

    public static MssUploadManager getInstance() {
        if (instance == null) {
            instance = new MssUploadManager();
        }
        return instance;
    }

    public MssUploadManager() {
        MssClient.setDebugEnabled(true);
    }


    public void setDebugMode(boolean debug) {
        MssClient.setDebugEnabled(!debug);
    }

    /**
     * Throws IllegalArgumentException for an empty bucket name. The client is created with the
     * fixed defaultBucket, while uploads target the bucket given here.
     */
    public void init(Context context, String bukName, String folder) {
        if (TextUtils.isEmpty(bukName)) {
            throw new IllegalArgumentException("bucket name is null");
        }
        this.mssClient = MssClient.createWithProvider(context, new Requester() {
            @Override
            public String request(String url) {
                IMssUrlService service = QcsServiceClient.getInstance().create(IMssUrlService.class);
                MssAuthRequest req = new MssAuthRequest(url);
                MssResponse response = service.getMssAuth(req).toBlocking().single();
                if (response != null && response.code == 1 && response.data != null) {
                    XVoiceLog.debug("get sighedstr success");
                    return response.data;
                }
                return null;
            }
        }, defaultBucket);
        this.bucketName = bukName;
        this.folderPath = folder;
    }

    public void uploadFile(final MssFileBean bean, final UploadCallback callback) {
        if (TextUtils.isEmpty(bucketName)) {
            XVoiceLogger.logMssError("[mss] bucket name is empty");
            return;
        }
        if (bean == null) {
            XVoiceLogger.logMssError("file bean is empty");
            return;
        }
        // At least one id is required; when both are set, streamId is used in the key.
        if (TextUtils.isEmpty(bean.streamId) && TextUtils.isEmpty(bean.subId)) {
            XVoiceLogger.logMssError("both streamId and subId empty");
            return;
        }
        File file = new File(bean.filePath);
        // A missing file is dropped silently, and neither callback method is called, as with the
        // other early returns here.
        if (!file.exists()) {
            return;
        }

        // 路径：folderPath/streamId或subId/文件名
        StringBuilder sb = new StringBuilder();
        // For example, folder "audio", streamId "s1" and file "100_200.aac" give the key
        // "audio/s1/100_200.aac".
        if (!TextUtils.isEmpty(bean.streamId)) {
            sb.append(folderPath).append("/").append(bean.streamId).append("/").append(file.getName());
        } else if (!TextUtils.isEmpty(bean.subId)) {
            sb.append(folderPath).append("/").append(bean.subId).append("/").append(file.getName());
        }
        final String key = sb.toString();

        // Reports the gap between the device clock and the server clock before each upload
        // attempt.
        KeyRouteReport.getInstance().reportTimeDiff(System.currentTimeMillis(), ServerClock.getServerTime());
        if (mssClient == null) {
            XVoiceLogger.uploadInfo("sMss not init");
        } else {
            mssClient.uploadFile(new PutObjectRequest(bucketName, key), file.getAbsolutePath(),
                    new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            UploadResult uploadResult = (UploadResult) result;
                            // The file URL is read from the result's error.value; a null result or
                            // a null error field is handled as a failure with "success parse
                            // error", and only onUploadFinished fires.
                            if (uploadResult != null && uploadResult.error != null) {
                                String aacUrl = uploadResult.error.value;
                                uploadSucceeded(aacUrl, bean);
                                if (callback != null) {
                                    callback.onUploadSucceeded(aacUrl, bean);
                                }
                            } else {
                                uploadFailed(key, bean, null, "success parse error");
                                if (callback != null) {
                                    callback.onUploadFinished(bean);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            ErrorWrapper wrap = (ErrorWrapper) error;
                            uploadFailed(key, bean, wrap, "s3 error");
                            if (callback != null) {
                                callback.onUploadFinished(bean);
                            }
                        }
                    });
        }
    }

    private void uploadSucceeded(String aacUrl, MssFileBean bean) {
        if (bean == null) {
            XVoiceLogger.logMssError("s3upload-success:null filebean");
            return;
        }

        // The URL goes first to MssCacheUploader, which submits it and caches it on failure; the
        // reporters below then get the time range, with toMillis converting it for those that take
        // milliseconds.
        XVoiceLogger.logMssInfo("upload success, streamId : " + bean.streamId + ", aacUrl : " + aacUrl + ", filePath : " + bean.filePath);
        // 提交mss返回的url
        MssCacheUploader.getInstance().cacheAndUpload(aacUrl, bean.streamId, bean.beginTime, bean.endTime);

        KeyRouteReport.getInstance().reportFileUploadSuccess(aacUrl, bean.streamId, bean.filePath);
        KeyNodeStatistic.getInstance().addFileSuccessTime(bean.streamId, toMillis(bean.beginTime), toMillis(bean.endTime));
        ReportFacade.reportCaptureStats(1, 200, 0);

        AudioQualityReporter.getInstance().reportAacTransform(bean.beginTime, bean.endTime);

        // 上传文件 上报流量统计
        File originFile = new File(bean.filePath);
        // Traffic is reported only for an existing, non-empty file, and subId is the traffic key
        // when streamId is empty.
        if (originFile.exists() && originFile.length() > 0) {
            StreamTrafficReporter.getInstance().reportTraffic(originFile.length(), 0, bean.streamId, toMillis(bean.beginTime), 1);
            // 上传成功
            TrafficReporter.getInstance().onStreamTraffic(TextUtils.isEmpty(bean.streamId) ? bean.subId : bean.streamId,
                    originFile.length(), 0);
        }
        CaptureReporter.getInstance().reportUploadResult(true);
    }

    /**
     * Collects the key and any service or client error details into nested maps for the failure
     * report, then picks a code for the capture stats. The whole body sits in a try, so an
     * exception thrown while reporting is logged and does not reach the SDK callback.
     */
    private void uploadFailed(String path, MssFileBean bean, ErrorWrapper wrap, String errorMsg) {
        if (bean == null) {
            XVoiceLogger.logMssError("s3upload-failed:null filebean");
            return;
        }
        try {
            HashMap<String, Object> custom = new HashMap();
            custom.put("s3Path", path);
            HashMap serviceErrorInfo = null;
            HashMap clientErrorInfo = null;
            if (wrap != null && wrap.serviceException != null) {
                serviceErrorInfo = new HashMap();
                serviceErrorInfo.put("code", wrap.serviceException.getStatusCode());
                serviceErrorInfo.put("errorCode", wrap.serviceException.getErrorCode());
                Error error = wrap.serviceException.getError();
                if (error != null) {
                    serviceErrorInfo.put("errorBodyCode", error.code);
                    serviceErrorInfo.put("errorBodyMsg", error.message);
                }
            }

            if (wrap != null && wrap.clientException != null) {
                clientErrorInfo = new HashMap();
                clientErrorInfo.put("reasonType", wrap.clientException.getReasonType());
                clientErrorInfo.put("exceptionType", wrap.clientException.getExceptionType());
                Throwable t = wrap.clientException.getThrowable();
                if (t != null) {
                    clientErrorInfo.put("exception", t.toString());
                }
            }

            if (serviceErrorInfo != null) {
                custom.put("serviceError", serviceErrorInfo);
            }
            if (clientErrorInfo != null) {
                custom.put("clientError", clientErrorInfo);
            }

            KeyRouteReport.getInstance().reportFileRelatedFail(errorMsg, bean.filePath, bean.streamId, custom);
            XVoiceLogger.logMssInfo("upload fail,streamId:" + bean.streamId + ",filePath:" + bean.filePath + ",errMsg:" + errorMsg);
            // Defaults to -7007; a service exception gives -7008. For client exceptions the
            // throwable's text is matched by substring in the order below, and the first match
            // wins: "java.net.SocketTimeoutException" gives -7021.
            int errorCode = -7007;
            // Set only for a service exception or for an ApiException wrapped in a
            // ConversionException; in those cases file traffic is still reported below.
            boolean success = false;
            if (wrap != null) {
                ServiceException se = wrap.serviceException;
                ClientException ce = wrap.clientException;
                if (se != null) { // 服务端错误
                    errorCode = -7008;
                    success = true;
                } else if (ce != null) { // 客户端错误
                    if (ce.getThrowable() != null) {
                        Throwable t = ce.getThrowable();
                        String eString = t.toString();
                        // Text mentioning ConversionException gives -7027, unless the throwable
                        // really is a ConversionException caused by an ApiException, whose own
                        // code is then used.
                        if (eString.contains("ConversionException")) {
                            errorCode = -7027;
                            if (t instanceof ConversionException) {
                                ConversionException ce1 = (ConversionException) t;
                                if (ce1 != null && ce1.getCause() instanceof ApiException) {
                                    ApiException apiException = (ApiException) ce1.getCause();
                                    if (apiException != null) {
                                        errorCode = apiException.code;
                                        success = true;
                                    }
                                }
                            }
                        } else if (eString.contains("UnknownHostException")) {
                            errorCode = -7020;
                        } else if (eString.contains("cip tunnel timeout") ||
                                eString.contains("SocketTimeoutException")) {
                            errorCode = -7021;
                        } else if (eString.contains("java.io.IOException: error")) {
                            errorCode = -7023;
                        } else if (eString.contains("ConnectException")) {
                            errorCode = -7024;
                        } else if (eString.contains("SSLHandshakeException")) {
                            errorCode = -7026;
                        }
                    } else {
                        // With no throwable, a non-zero SDK reason type becomes the code itself.
                        if (ce.getReasonType() != 0) { // 无异常信息时使用SDK返回的原因码
                            errorCode = ce.getReasonType();
                        } else {
                            errorCode = -7007;
                        }
                    }
                } else {
                    errorCode = -7007;
                }
                // Capture stats are sent only when a wrapper exists; the "success parse error"
                // path passes null, so nothing is sent here for it.
                ReportFacade.reportCaptureStats(1, errorCode, 0);
            }
            if (success) {
                File originFile = new File(bean.filePath);
                if (originFile.exists() && originFile.length() > 0) {
                    StreamTrafficReporter.getInstance().reportTraffic(originFile.length(), 0, bean.streamId, toMillis(bean.beginTime), 1);
                    TrafficReporter.getInstance().onStreamTraffic(TextUtils.isEmpty(bean.streamId) ? bean.subId : bean.streamId,
                            originFile.length(), 0);
                }
            }
            CaptureReporter.getInstance().reportUploadResult(false);
        } catch (Exception e) {
            XVoiceLogger.logMssError(ExceptionUtils.format(e));
        }
    }

    /**
     * Returns "errorMsg: X; mssError: " followed by the client throwable if there is one, else the
     * service error, "NULL" when there is no wrapper, or "UNKNOWN".
     */
    private String buildErrorMessage(String errorMsg, ErrorWrapper wrap) {
        StringBuilder sb = new StringBuilder();
        sb.append("errorMsg: ").append(errorMsg).append("; mssError: ");
        if (wrap == null) {
            sb.append("NULL");
        } else {
            if (wrap.clientException != null && wrap.clientException.getThrowable() != null) {
                sb.append("clientException {").append(wrap.clientException.getThrowable().toString()).append("}");
            } else if (wrap.serviceException != null && wrap.serviceException.getError() != null) {
                sb.append("serviceException {").append(wrap.serviceException.getError().toString()).append("}");
            } else {
                sb.append("UNKNOWN");
            }
        }
        return sb.toString();
    }

    /**
     * Values below 10^10 are taken as seconds and multiplied by 1000, so 123456789 becomes
     * 123456789000; larger values are returned unchanged as milliseconds.
     */
    private long toMillis(long ts) {
        // 10位, 秒级换算成 毫秒
        if (ts < 10000000000L) {
            return ts * 1000L;
        } else {
            return ts;
        }
    }

    /**
     * onUploadSucceeded gets the URL after a success; onUploadFinished fires on any failure once
     * the client was called; neither fires for uploadFile's early returns.
     */
    public interface UploadCallback {
        // 上传成功
        void onUploadSucceeded(String absoluteUrl, MssFileBean fileBean);

        // 上传失败
        void onUploadFinished(MssFileBean fileBean);
    }
}
