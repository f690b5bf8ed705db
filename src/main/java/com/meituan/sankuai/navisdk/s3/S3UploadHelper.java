/*
 * Compresses a folder into an archive and uploads it to an object-storage bucket, and downloads
 * stored objects into local files, reporting every outcome through the two nested listener
 * interfaces. Callers normally share one instance from getInstance, whose constructor builds a
 * test client and an online client. getS3Instance picks between these clients on every request
 * from a global environment flag, so changing the flag redirects later calls without rebuilding
 * anything. Uploads run zipAndUploadFile, then uploadFile, then checkBucketExitsAndUpload. That
 * last step heads the bucket, creates it as private through createNewBucket when needed, and
 * finally reaches uploadNewFile. Every public method returns void, so callers get results only
 * through listener callbacks.
 */
package com.meituan.sankuai.navisdk.s3;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mss.Callback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.bucket.BucketPermission;
import com.meituan.android.mss.bucket.ObjectKey;
import com.meituan.android.mss.download.DownloadChunk;
import com.meituan.android.mss.download.DownloadRequest;
import com.meituan.android.mss.net.ResponseWrapper;
import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.android.mss.upload.PutObjectRequest;
import com.meituan.android.mss.upload.UploadResult;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;

/*
 * S3工具类，负责上传回放文件
 */
public class S3UploadHelper {

    /**
     * Passed to every PatchProxy.isSupport guard in this class and its anonymous callbacks. When a
     * guard reports support, the call is handed to PatchProxy.accessDispatch and the method body
     * below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 线上环境S3 AccessKey
    public static final String S3_ACCESS_KEY_ONLINE = "YOUR_S3_ACCESS_KEY_ONLINE";
    // 线上环境S3 SecreteKey
    public static final String S3_SECRET_KEY_ONLINE = "YOUR_S3_SECRET_KEY_ONLINE";

    // 测试环境S3 AccessKey
    public static final String S3_ACCESS_KEY_TEST = "YOUR_S3_ACCESS_KEY_TEST";
    // 测试环境S3 SecreteKey
    public static final String S3_SECRET_KEY_TEST = "YOUR_S3_SECRET_KEY_TEST";

    // 时间格式器
    public static final SimpleDateFormat recordDataFormat = new SimpleDateFormat(
            "yyyyMMdd'_'HHmmss");
    // Mss上传客户端
    private MssClient MSS_CLIENT_TEST;
    /**
     * Both clients are created once in the constructor from the same context and package string
     * and differ only in their key pair; nothing reassigns them afterwards.
     */
    private MssClient MSS_CLIENT_ONLINE;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully constructed helper, which double-checked locking depends on.
     */
    private static volatile S3UploadHelper instance;
    /**
     * Holds the context of whichever call created this helper; for the singleton, later
     * getInstance calls with other contexts do not replace it.
     */
    private Context mContext;


    /**
     * Public, so code that calls it directly gets a separate helper with its own pair of clients
     * instead of the shared one from getInstance.
     */
    public S3UploadHelper(Context context) {
        // If this guard dispatches, the constructor returns before any field is set, leaving both
        // clients null for methods that run unpatched.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "128dadb9a2990f7300436daa9f5ef2af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "128dadb9a2990f7300436daa9f5ef2af");
            return;
        }
        mContext = context;
        // The test client uses the test key pair; the online client below uses the online pair,
        // and getS3Instance decides which one each request uses.
        MSS_CLIENT_TEST = MssClient.createWithKeys(mContext, S3_ACCESS_KEY_TEST, S3_SECRET_KEY_TEST, "com.meituan.sankuai.navisdk");
        MSS_CLIENT_ONLINE = MssClient.createWithKeys(mContext, S3_ACCESS_KEY_ONLINE, S3_SECRET_KEY_ONLINE, "com.meituan.sankuai.navisdk");

    }

    /**
     * Lazily builds the shared helper on first use; the context argument only matters for that
     * first successful call.
     */
    public static S3UploadHelper getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2e464159eccc5d462d45dc65753cc4e0", 4611686018427387904L)) {
            return (S3UploadHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2e464159eccc5d462d45dc65753cc4e0");
        }
        // The first null check skips locking once the helper exists; the second check inside the
        // lock stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (S3UploadHelper.class) {
                if (instance == null)
                    instance = new S3UploadHelper(context);
            }
        }
        return instance;
    }

    /**
     * The environment flag is re-read on every call rather than cached, so requests issued after
     * the flag changes go to the other client.
     */
    private MssClient getS3Instance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00e7483d6d0d24837a1bb60d217c4697", 4611686018427387904L)) {
            return (MssClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00e7483d6d0d24837a1bb60d217c4697");
        }
        if (isS3Online()) {
            return MSS_CLIENT_ONLINE;
        } else {
            return MSS_CLIENT_TEST;
        }
    }

    /**
     * S3是否为线上
     */
    public static boolean isS3Online() {
        // 只有等于1才是线上环境
        return MssUrls.environment == 1;
    }


    /**
     * Formats the current time with the shared pattern, giving 15 characters: eight date digits,
     * an underscore, then six time digits.
     */
    public String getCurrentDataFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed33da02a4f32cd5444e2bcd23c29513", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed33da02a4f32cd5444e2bcd23c29513");
        }
        long currentTimeMillis = System.currentTimeMillis();
        // SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, so the
        // long is autoboxed and formatted without first building a Date.
        return recordDataFormat.format(currentTimeMillis);
    }

    /**
     * 压缩并上传文件
     *
     * @param bucketName 桶名称
     * @param fileObject 文件对象
     * @param allFile    需要压缩的文件夹
     * @param descPath   压缩文件路径
     * @param listener   回调接口
     */
    public void zipAndUploadFile(String bucketName, String fileObject, File allFile, String descPath, final S3UploadResultListener listener) {
        // Same PatchProxy guard as the other methods: a patched implementation replaces the whole
        // body, including the validation below.
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, allFile, descPath, listener}, this, changeQuickRedirect, false, "7db30620c6ed3ba8915401cfcbee0eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, allFile, descPath, listener}, this, changeQuickRedirect, false, "7db30620c6ed3ba8915401cfcbee0eaf");
            return;
        }
        // All three strings must be non-null and non-empty and the folder must be non-null; the
        // listener may be null, and then failures are silent.
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(fileObject) || allFile == null || TextUtils.isEmpty(descPath)) {
            if (listener != null)
                listener.onUploadFail("参数不合法，请检查");
            return;
        }

        // Writes the archive of the folder's path to descPath; the returned model carries the
        // archive file plus up to two captured exceptions.
        ZipFileModel zipFileModel = ZipUtils.zipFolder2DescPath(allFile.getPath(), descPath);
        File file = zipFileModel.zipFile;
        // Success requires both a non-null file reference and the file actually existing on disk;
        // either miss goes to the error branch.
        if (file != null && file.exists()) {
            String debug = ("压缩文件成功：" + file.getAbsolutePath());
            LogUtils.debug("playback_s3", debug);
            // uploadFile validates its arguments again, but the bucket and object names were
            // already checked above, so that check passes here.
            uploadFile(bucketName, fileObject, file, listener);
        } else {
            Exception e1 = zipFileModel.ex1;
            Exception e2 = zipFileModel.ex2;
            // Each present exception adds its own segment, for example a first exception with
            // message "disk full" gives "ex1：disk full^_^". When both are null, the failure text
            // carries only the prefix.
            StringBuilder errorString = new StringBuilder();
            if (e1 != null) {
                String msg = e1.getLocalizedMessage();
                errorString.append("ex1：").append(msg).append("^_^");
            }
            if (e2 != null) {
                String msg = e2.getLocalizedMessage();
                errorString.append("ex2：").append(msg).append("^_^");
            }
            if (listener != null)
                listener.onUploadFail("文件压缩失败：" + errorString);
        }
    }

    /**
     * 上传文件
     *
     * @param bucketName 桶名称
     * @param fileObject 文件对象
     * @param uploadFile 文件
     * @param listener   回调接口
     */
    public void uploadFile(String bucketName, String fileObject, final File uploadFile, final S3UploadResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, uploadFile, listener}, this, changeQuickRedirect, false, "09ff9dcb28080e68d9070677e9bd7fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, uploadFile, listener}, this, changeQuickRedirect, false, "09ff9dcb28080e68d9070677e9bd7fbf");
            return;
        }
        // Only presence is checked here; whether the file exists on disk is checked later in
        // uploadNewFile, after the bucket step has finished.
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(fileObject) || uploadFile == null) {
            if (listener != null) {
                listener.onUploadFail("参数不合法，请检查");
            }
            return;
        }
        String msg = "开始发起文件上传请求";
        LogUtils.debug("playback_s3", msg);
        // Hands off to the asynchronous bucket check; this method returns before any network
        // result arrives.
        checkBucketExitsAndUpload(bucketName, fileObject, uploadFile, listener);
    }

    /**
     * 检查bucket是否存在，判断是否进行上传
     *
     * @param bucketName                 桶的名称
     * @param fileObject                 文件保存的桶中的名字
     * @param uploadFile                 需要上传的文件
     * @param s3UploadResultListener 回调接口
     */
    private void checkBucketExitsAndUpload(final String bucketName, final String fileObject, final File uploadFile, final S3UploadResultListener s3UploadResultListener) {
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "fcc597486e1ef444176b3deadd1e611e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "fcc597486e1ef444176b3deadd1e611e");
            return;
        }
        LogUtils.debug("playback_s3", "bucketName：" + bucketName + " fileObject：" + fileObject);
        // The key is built from the bucket name alone, so the head request checks only the bucket
        // and not the object.
        final ObjectKey objectKey = new ObjectKey(bucketName);
        // Runs against whichever client is current when the request is issued; the follow-up calls
        // in the callbacks call getS3Instance again.
        getS3Instance().headBucket(objectKey, new Callback<ResponseWrapper, ErrorWrapper>() {

            @Override
            public void onSuccess(ResponseWrapper responseWrapper) {
                // Callback bodies carry their own guards, so a patch can replace one callback
                // without touching the enclosing method.
                if (PatchProxy.isSupport(new Object[]{responseWrapper}, this, changeQuickRedirect, false, "bb6a62a1c821fc0f9110c505f529cf3f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseWrapper}, this, changeQuickRedirect, false, "bb6a62a1c821fc0f9110c505f529cf3f");
                    return;
                }
                String msg = "bucket已存在";
                LogUtils.debug("playback_s3", msg);
                // The bucket is reachable, so the upload goes ahead directly without a create
                // step.
                uploadNewFile(bucketName, fileObject, uploadFile, s3UploadResultListener);
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "57eda928580ab6cbf53ce69627bc5df6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "57eda928580ab6cbf53ce69627bc5df6");
                    return;
                }
                // Any head failure without a client-side exception is treated as a missing bucket
                // and leads to a create attempt. A client-side exception instead ends the flow
                // with a failure callback.
                if (errorWrapper.clientException == null) {
                    LogUtils.debug("playback_s3", "bucket不存在,去创建");
                    createNewBucket(bucketName, fileObject, uploadFile, s3UploadResultListener);
                    return;
                }
                if (errorWrapper.clientException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.clientException.getErrorInfo().toString());
                }
                // Each non-null exception sends its own failure message, built from that
                // exception's error info.
                if (errorWrapper.serviceException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.serviceException.getErrorInfo().toString());
                }

            }
        });
    }

    /**
     * 创建新的Bucket
     */
    private void createNewBucket(final String bucketName, final String fileObject, final File uploadFile, final S3UploadResultListener s3UploadResultListener) {
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "5d2482ee6df4bc855ef4beb6ca7c6326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "5d2482ee6df4bc855ef4beb6ca7c6326");
            return;
        }
        // 设置权限为私有
        BucketPermission bucketPermission = new BucketPermission(bucketName, "private");
        // The new bucket is created with the "private" permission before the upload continues in
        // the success callback.
        getS3Instance().putBucket(bucketPermission, new Callback<ResponseWrapper, ErrorWrapper>() {

            @Override
            public void onSuccess(ResponseWrapper responseWrapper) {
                if (PatchProxy.isSupport(new Object[]{responseWrapper}, this, changeQuickRedirect, false, "791e7526b727ac1e8774fea9bc7f2670", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{responseWrapper}, this, changeQuickRedirect, false, "791e7526b727ac1e8774fea9bc7f2670");
                    return;
                }
                // The upload starts before the success log is written; the log reads the message
                // of the wrapped response.
                uploadNewFile(bucketName, fileObject, uploadFile, s3UploadResultListener);
                String msg = "bucket创建成功：" + responseWrapper.response.message();
                LogUtils.debug("playback_s3", msg);
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "3b49158ae9361896e089c416576efe50", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "3b49158ae9361896e089c416576efe50");
                    return;
                }
                // A create failure ends the flow here; no upload is tried and the listener gets
                // the exception's error info.
                if (errorWrapper.clientException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.clientException.getErrorInfo().toString());
                }
                if (errorWrapper.serviceException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.serviceException.getErrorInfo().toString());
                }

            }
        });
    }


    /**
     * 上传新文件
     *
     * @param bucketName            桶名
     * @param fileObject            上传的文件
     * @param uploadFile            需要上传的文件
     * @param s3UploadResultListener 回调接口
     */
    private void uploadNewFile(final String bucketName, final String fileObject, final File uploadFile, final S3UploadResultListener s3UploadResultListener) {
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "a64f295aaefb8ab26a943a71a13a50c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, uploadFile, s3UploadResultListener}, this, changeQuickRedirect, false, "a64f295aaefb8ab26a943a71a13a50c7");
            return;
        }
        // This is the first point where existence on disk is checked for callers that entered
        // through uploadFile directly.
        if (uploadFile == null || !uploadFile.exists()) {
            if (s3UploadResultListener != null)
                s3UploadResultListener.onUploadFail("要上传的文件不存在");
            return;
        }
        String debug = "bucketName : " + bucketName + " fileObject: " +
                fileObject + " 准备上传文件：" + uploadFile.getPath();
        LogUtils.debug("playback_s3", debug);
        // The request targets the given bucket under the object name fileObject, and the local
        // path is passed separately to the upload call.
        PutObjectRequest request = new PutObjectRequest(bucketName, fileObject);
        request.contentMd5 = true;
        // Uploads from the file's path rather than the File object; success or failure arrives
        // only through the callback below.
        getS3Instance().uploadFile(request, uploadFile.getPath(), new Callback<UploadResult, ErrorWrapper>() {

            @Override
            public void onSuccess(UploadResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "5a600639f26be0f6bf755f3bdb59bfb5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "5a600639f26be0f6bf755f3bdb59bfb5");
                    return;
                }
                // The UploadResult is not passed on; the listener learns only that the upload
                // succeeded.
                if (s3UploadResultListener != null) {
                    s3UploadResultListener.onUploadSuccess();
                }
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "7eed42ae6b5b3a0575032aeab6ed9a23", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "7eed42ae6b5b3a0575032aeab6ed9a23");
                    return;
                }
                // Upload failures build their text the same way as the bucket failures, from
                // whichever exception fields are non-null.
                if (errorWrapper.clientException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.clientException.getErrorInfo().toString());
                }
                if (errorWrapper.serviceException != null) {
                    if (s3UploadResultListener != null)
                        s3UploadResultListener.onUploadFail("bucket创建失败ClientException：" + errorWrapper.serviceException.getErrorInfo().toString());
                }

            }
        });


    }

    /**
     * 下载S3文件
     *
     * @param bucketName                 桶名称
     * @param fileObject                 要下载的文件对象名称
     * @param savePath                   保存路径（文件夹）
     * @param fileName                   保存名称
     * @param s3DownloadResultListener 下载回调接口
     */
    public void downloadS3File(final String bucketName, String fileObject, String savePath, String fileName, final S3DownloadResultListener s3DownloadResultListener) {
        if (PatchProxy.isSupport(new Object[]{bucketName, fileObject, savePath, fileName, s3DownloadResultListener}, this, changeQuickRedirect, false, "3f67aa1b2fea79fce64ccd1ef4c53f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bucketName, fileObject, savePath, fileName, s3DownloadResultListener}, this, changeQuickRedirect, false, "3f67aa1b2fea79fce64ccd1ef4c53f71");
            return;
        }

        // No argument validation happens here, unlike the upload path; the parameters go straight
        // into the path and the request.
        String msg = "bucketName : " + bucketName + " fileObject: " +
                fileObject + " 存储位置：" + savePath + " 文件名：" + fileName;
        LogUtils.debug("playback_s3", msg);
        File savePathFile = new File(savePath);
        // Creates the whole missing directory chain; the boolean result of mkdirs is not checked
        // before the download starts.
        if (!savePathFile.exists())
            savePathFile.mkdirs();

        DownloadRequest request = new DownloadRequest(bucketName, fileObject);
        // Joins the absolute folder path and the file name with the platform separator, for
        // example savePath "/sdcard/rec" and fileName "a.zip" give "/sdcard/rec/a.zip".
        final String localFile = savePathFile.getAbsolutePath() + File.separator + fileName;
        getS3Instance().downloadFile(request, localFile, new Callback<DownloadChunk, ErrorWrapper>() {

            @Override
            public void onSuccess(DownloadChunk downloadChunk) {
                if (PatchProxy.isSupport(new Object[]{downloadChunk}, this, changeQuickRedirect, false, "a3867c757ab4a01c7e8e1d8cd737f41f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{downloadChunk}, this, changeQuickRedirect, false, "a3867c757ab4a01c7e8e1d8cd737f41f");
                    return;
                }
                // Only a chunk with sizeOnly set counts as a finished download and yields a File
                // at localFile; any other chunk reaching this callback is reported as a failure.
                if (downloadChunk.sizeOnly) {
                    LogUtils.debug("playback_s3", bucketName + File.separator + fileObject + "-->文件下载成功-->" + localFile);
                    if (s3DownloadResultListener != null) {
                        s3DownloadResultListener.onDownloadSuccess(new File(localFile));
                    }
                } else {
                    if (s3DownloadResultListener != null)
                        s3DownloadResultListener.onDownloadFail(bucketName + File.separator + fileObject + "-->文件下载失败-->saved is false");

                }
            }

            @Override
            public void onFailure(ErrorWrapper errorWrapper) {
                if (PatchProxy.isSupport(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "b27f4ddb7b0d92f5deb0ceb9929780ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorWrapper}, this, changeQuickRedirect, false, "b27f4ddb7b0d92f5deb0ceb9929780ed");
                    return;
                }
                // Download failures are reported from the client and service exception fields, in
                // that order, each one separately.
                if (errorWrapper.clientException != null) {
                    if (s3DownloadResultListener != null)
                        s3DownloadResultListener.onDownloadFail("bucket创建失败ClientException：" + errorWrapper.clientException.getErrorInfo().toString());
                }
                if (errorWrapper.serviceException != null) {
                    if (s3DownloadResultListener != null)
                        s3DownloadResultListener.onDownloadFail("bucket创建失败ClientException：" + errorWrapper.serviceException.getErrorInfo().toString());
                }

            }
        });
    }

    /**
     * Upload outcomes: success carries no data, and every failure, from validation through
     * compression, bucket handling and transfer, arrives as a text message.
     */
    public interface S3UploadResultListener {
        void onUploadSuccess();
        void onUploadFail(String msg);
    }

    /**
     * Download outcomes: success receives the File built from the local target path, and failures
     * receive only a text message.
     */
    public interface S3DownloadResultListener {
        void onDownloadSuccess(File downloadFile);
        void onDownloadFail(String msg);
    }
}
