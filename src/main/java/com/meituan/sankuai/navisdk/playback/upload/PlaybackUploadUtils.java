/*
 * Finds recorded playback directories and uploads them: each directory is zipped to an S3 bucket
 * under a key built from the MD5 of the device UUID. Its index record, extended with the S3
 * location, is then posted to a record service. Work starts from a push command carrying a time
 * window, from one given directory, or from a sweep of aborted recordings of the last seven days,
 * and all three queue tasks on one shared single-worker executor. filterToUpload selects
 * directories whose names parse as dates inside the window, s3TaskUpload checks and uploads one
 * directory, and handleUploadRes reads the server reply and moves the directory to the uploaded
 * area on success. getUploadDataInfo and getAllPlaybackFiles separately describe stored navigation
 * cases as UploadDataInfo objects, and outcomes are reported as NaviRaptor custom events.
 */
package com.meituan.sankuai.navisdk.playback.upload;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.CommonInfoPlayback;
import com.meituan.sankuai.navisdk.playback.data.TitlePlayback;
import com.meituan.sankuai.navisdk.playback.upload.record.RecordResponse;
import com.meituan.sankuai.navisdk.playback.upload.record.RecordTaskFactory;
import com.meituan.sankuai.navisdk.record.BaseRecordManager;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.uuid.GetUUID;
import com.sankuai.andytools.LogUtils;
import com.sankuai.common.utils.Md5Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlaybackUploadUtils {
    private static final String TAG = PlaybackUploadUtils.class.getSimpleName();
    /**
     * Patch hook read by the PatchProxy check at the top of each static method here; those checks
     * pass a null target because the methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One core thread, one maximum thread and an unbounded LinkedBlockingQueue: submitted tasks
     * run one at a time, in submission order, on a single worker. The queue never fills, so the
     * pool never grows past that thread.
     */
    private static final ThreadPoolExecutor uploadExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());


    /**
     * Describes one stored navigation case for display or upload. getUploadDataInfo fills the four
     * constructor fields and sets titlePlayback afterwards, and only when the case file holds a
     * type 7 record.
     */
    public static class UploadDataInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneId;
        public String caseId;
        public File file;
        public String desc;
        public TitlePlayback titlePlayback;

        public UploadDataInfo(String sceneId, String caseId, String desc, File file) {
            // When PatchProxy reports an installed patch for this member, the call is forwarded to
            // it and the body below is skipped; the same check opens every method in this file.
            if (PatchProxy.isSupport(new Object[]{sceneId, caseId, desc, file}, this, changeQuickRedirect, false, "3751ba1556e5a71bbdc78b2a0308b511", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{sceneId, caseId, desc, file}, this, changeQuickRedirect, false, "3751ba1556e5a71bbdc78b2a0308b511");
                return;
            }
            this.sceneId = sceneId;
            this.caseId = caseId;
            this.desc = desc;
            this.file = file;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b93df3303f5a32a94b2e419ffc284ff2", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b93df3303f5a32a94b2e419ffc284ff2");
            }
            // Builds a JSON-like string by hand. Without titlePlayback the naviType entry becomes
            // ", " and the tail prints "null", e.g. "UploadDataInfo":{, "sceneId":"s1",
            // "caseId":"c1", "file":"", "desc":"d",null} when file is also null.
            return "\"UploadDataInfo\":{" +
                    (titlePlayback != null ? "\"naviType\":\"" + PlaybackConstants.NaviTypeToStr(titlePlayback.naviType) + "\", " : ", ") +
                    "\"sceneId\":\"" + sceneId + '"' +
                    ", \"caseId\":\"" + caseId + '"' +
                    ", \"file\":\"" + (file != null ? file.getAbsolutePath() : "") + '"' +
                    ", \"desc\":\"" + desc + "\"," +
                    titlePlayback +
                    '}';
        }
    }

    /**
     * 解析推送消息中的cmd，按其时间范围筛选回溯文件并异步上传到S3
     *
     * @param bytes   推送消息内容
     * @param context 上下文
     */
    public static void handlePushMsgUploadS3Async(final byte[] bytes, final Context context) {
        if (PatchProxy.isSupport(new Object[]{bytes, context}, null, changeQuickRedirect, true, "20935ca31e32fbb95c86718dd0708f7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bytes, context}, null, changeQuickRedirect, true, "20935ca31e32fbb95c86718dd0708f7b");
            return;
        }
        // The payload bytes are decoded with the platform default charset and parsed by Gson into
        // PlaybackCmd; a null result ends the call without logging.
        final PlaybackCmd cmd = GsonUtil.fromJson(new String(bytes), PlaybackCmd.class);
        if (cmd == null) {
            return;
        }
        // Disabled commands are dropped before the debug log and the context check, so they leave
        // no trace.
        if (!cmd.enable) {
            return;
        }
        LogUtils.debug("playback_s3", (CharSequence) ("sharkPush:" + cmd));
        // The background task needs the context to reach PlaybackStorage and the upload helpers,
        // so a null context stops here before anything is queued.
        if (context == null) {
            LogUtils.error("playback_s3", "upload error: context is null");
            return;
        }
        // The try only covers submission to the executor, for example a rejected task; exceptions
        // thrown inside run() happen on the worker thread and are not caught here.
        try {
            uploadExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9f7fff59d4aea5e12067dce7ce6f642", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9f7fff59d4aea5e12067dce7ce6f642");
                        return;
                    }
                    // Both arrays come from the record manager at the time the task runs, not when
                    // the push arrived.
                    File[] zipFiles = PlaybackStorage.getInstance(context).getRecordManager().getRecordedFileList();
                    File[] abortFiles = PlaybackStorage.getInstance(context).getRecordManager().getAbortFileList();
                    List<File> filterFiles = new ArrayList<>();
                    // The same command window is applied to both arrays and the matches are
                    // appended to one list, so recorded directories are uploaded before aborted
                    // ones.
                    filterToUpload(cmd, zipFiles, filterFiles);
                    filterToUpload(cmd, abortFiles, filterFiles);
                    if (filterFiles.isEmpty()) {
                        LogUtils.debug("playback_s3", (CharSequence) "未找到可回溯文件");
                        return;
                    }
                    // Each upload passes isMainThread false, so problems are logged rather than
                    // shown as a Toast from this worker thread.
                    for (File file : filterFiles) {
                        s3TaskUpload(context, file, false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the upload of one caller-chosen directory; the file is not checked here, and
     * s3TaskUpload reports a null file and logs a non-directory.
     */
    public static void uploadTaskS3Async(final Context context, final File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, changeQuickRedirect, true, "28c6df0fc29aaaa0366053a31ba1b74a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, file}, null, changeQuickRedirect, true, "28c6df0fc29aaaa0366053a31ba1b74a");
            return;
        }
        LogUtils.debug(TAG, (CharSequence) ("uploadTaskS3Async() called with: context = [" + context + "], file = [" + file + "]"));
        uploadExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30e6a24030c625664d79a03cac88440d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30e6a24030c625664d79a03cac88440d");
                    return;
                }
                s3TaskUpload(context, file, false);
            }
        });
    }

    /**
     * Queues a sweep that uploads aborted recordings only, using a fixed window ending now instead
     * of a pushed command.
     */
    public static void uploadAbortedTaskToS3Async(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ec0c346d68a827c617900e0311801daf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ec0c346d68a827c617900e0311801daf");
            return;
        }
        uploadExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a97b25279110ed5fc5c2b16a0c6647d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a97b25279110ed5fc5c2b16a0c6647d");
                    return;
                }
                File[] abortFiles = PlaybackStorage.getInstance(context).getRecordManager().getAbortFileList();
                List<File> filterFiles = new ArrayList<>();
                long now = System.currentTimeMillis();
                // The window covers the last seven days: 7*24*60*60*1000 = 604,800,000 ms, which
                // fits in an int, so the product does not overflow before it is subtracted from
                // the long now. For now = 1,000,000,000,000 the window is 999,395,200,000 to
                // 1,000,000,000,000.
                filterToUpload(new PlaybackCmd(true, now - 7 * 24 * 60 * 60 * 1000, now), abortFiles, filterFiles);
                if (filterFiles.isEmpty()) {
                    LogUtils.debug("playback_s3", (CharSequence) "未找到可回溯文件");
                    return;
                }
                for (File file : filterFiles) {
                    s3TaskUpload(context, file, false);
                }
            }
        });
    }

    /**
     * Appends matches to output instead of returning a list, so callers can collect from several
     * arrays into one list; a null or empty array adds nothing.
     */
    private static void filterToUpload(PlaybackCmd cmd, File[] toFilterFileList, List<File> output) {
        if (PatchProxy.isSupport(new Object[]{cmd, toFilterFileList, output}, null, changeQuickRedirect, true, "9d7a8c314784a741a3134a1e92413a76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cmd, toFilterFileList, output}, null, changeQuickRedirect, true, "9d7a8c314784a741a3134a1e92413a76");
            return;
        }
        if (toFilterFileList == null || toFilterFileList.length == 0) {
            return;
        }
        for (File dir : toFilterFileList) {
            // Null entries and plain files are skipped; only directories can be selected.
            if (dir != null && dir.isDirectory()) {
                try {
                    String name = dir.getName();
                    // The directory name must parse with S3UploadHelper.recordDataFormat. A parse
                    // failure is caught per entry, printed, and skips only that entry, so the loop
                    // goes on.
                    Date date = S3UploadHelper.recordDataFormat.parse(name);
                    if (date != null) {
                        long time = date.getTime();
                        // Both bounds are inclusive: with startTime 1000 and endTime 2000, a
                        // directory dated 2000 is selected and one dated 2001 is not.
                        if (cmd.startTime <= time && cmd.endTime >= time) {
                            output.add(dir);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when storage gives no file name for the scene and case pair, or when that file
     * does not exist on disk.
     */
    public static UploadDataInfo getUploadDataInfo(Context context, String sceneId, String caseId, String desc) {
        if (PatchProxy.isSupport(new Object[]{context, sceneId, caseId, desc}, null, changeQuickRedirect, true, "5fd30916bc789a1f07293af7c6feeb7b", 4611686018427387904L)) {
            return (UploadDataInfo) PatchProxy.accessDispatch(new Object[]{context, sceneId, caseId, desc}, null, changeQuickRedirect, true, "5fd30916bc789a1f07293af7c6feeb7b");
        }
        String naviCaseFileName = PlaybackStorage.getInstance(context).getNaviCaseFileName(sceneId, caseId);
        UploadDataInfo uploadDataInfo = null;
        if (!TextUtils.isEmpty(naviCaseFileName)) {
            File file = new File(naviCaseFileName);
            if (file.exists()) {
                // desc and the file name are joined with no separator: desc "Route" and file
                // "case1.txt" give "Routecase1.txt", and a null desc gives "nullcase1.txt".
                uploadDataInfo = new UploadDataInfo(sceneId, caseId, desc + file.getName(), file);

                // Reads the type 7 records of the case file and parses the last one as
                // TitlePlayback; with none, titlePlayback stays null.
                ArrayList<String> startRecord = BaseRecordManager.readRecordType(file, 7);
                if (startRecord != null && !startRecord.isEmpty()) {
                    TitlePlayback titlePlayback = GsonUtil.fromJson(startRecord.get(startRecord.size() - 1), TitlePlayback.class);
                    uploadDataInfo.titlePlayback = titlePlayback;
                    LogUtils.debug(TAG, (CharSequence) ("getUploadDataInfo() called with: titlePlayback = " + titlePlayback));
                    if (titlePlayback != null) {
                        // The check URL is only built and logged here; no request is sent.
                        String checkUrl = PlaybackConstants.APIConstants.getCheckUrl(DeviceInfoUtil.getUUID(context), titlePlayback.startTime, titlePlayback.endTime);
                        LogUtils.debug(TAG, (CharSequence) ("回溯任务服务检查：" + checkUrl));
                    }
                }
            }
        }
        return uploadDataInfo;
    }

    /**
     * Walks every scene and every case in it. Scenes with a null or empty case list and cases with
     * no existing file are skipped. The result is an empty list, never null, when storage returns
     * null.
     */
    public static List<UploadDataInfo> getAllPlaybackFiles(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2ba17a23413a8ea1c07dd9e7f25abef3", 4611686018427387904L)) {
            return (List<UploadDataInfo>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2ba17a23413a8ea1c07dd9e7f25abef3");
        }
        List<BaseSceneExtraInfo> allSceneExtraInfo = PlaybackStorage.getInstance(context).getSceneExtraInfoList();
        List<UploadDataInfo> result = new ArrayList<>();
        if (allSceneExtraInfo != null) {
            for (BaseSceneExtraInfo baseSceneExtraInfo : allSceneExtraInfo) {
                if (baseSceneExtraInfo.mNaviCaseExtraInfoList != null && baseSceneExtraInfo.mNaviCaseExtraInfoList.size() > 0) {
                    for (BaseCaseExtraInfo naviCaseExtraInfo : baseSceneExtraInfo.mNaviCaseExtraInfoList) {
                        // The scene's mDesc is passed as desc for each of its cases, so all cases
                        // of one scene share that prefix.
                        UploadDataInfo uploadDataInfo = getUploadDataInfo(context, baseSceneExtraInfo.sceneId, naviCaseExtraInfo.caseId, baseSceneExtraInfo.mDesc);
                        if (uploadDataInfo != null) {
                            result.add(uploadDataInfo);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Validates one recording directory, zips and uploads it, then registers it with the record
     * service. isMainThread decides whether feedback is shown as a Toast or only logged; the
     * background callers in this file pass false.
     */
    public static void s3TaskUpload(final Context context, final File selectFile, final boolean isMainThread) {
        if (PatchProxy.isSupport(new Object[]{context, selectFile, new Byte(isMainThread ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "d5739735c0a2997d2012b6f001cc22ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, selectFile, new Byte(isMainThread ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "d5739735c0a2997d2012b6f001cc22ee");
            return;
        }
        // An attempt event is reported before any check, so attempt counts include null files and
        // directories that fail later.
        NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload", NaviRaptor.getInstance().getPackageNameTagHashMap(), (selectFile == null) ? "null" : selectFile.getAbsolutePath());
        if (null == selectFile) {
            String key = "mt_navi_key_playback_upload_fail";
            String tag = "playback_upload_fail_msg";
            NaviRaptor.getInstance().reportCustom(key, NaviRaptor.getInstance().getPackageNameTagHashMap(tag, "selectFile is null"), "null");
            return;
        }
        // Only directories are accepted, and each must contain an index file named after itself:
        // directory "D" needs "D.txt".
        if (selectFile.isDirectory()) {
            //查看目录下是否有索引文件
            File indexFile = new File(selectFile, selectFile.getName() + ".txt");
            if (!indexFile.exists()) {
                if (isMainThread) {
                    Toast.makeText(context, "未找到回溯核心文件", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.debug("playback_s3", (CharSequence) "未找到回溯核心文件");
                }
                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail", NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", "未找到回溯核心文件")
                        , ((selectFile == null) ? "null" : selectFile.getAbsolutePath()));
                // After the failure is reported, the directory without an index is handed to
                // moveToFailSafe and the method returns.
                PlaybackStorage.getInstance(context).moveToFailSafe(selectFile);
                return;
            }
            // The index file's type 6 records hold the index info; the last one is parsed below.
            ArrayList<String> indexInfoStr = BaseRecordManager.readRecordType(indexFile, 6);
            if (indexInfoStr == null || indexInfoStr.isEmpty()) {
                if (isMainThread) {
                    Toast.makeText(context, "未找到indexInfo", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.debug("playback_s3", (CharSequence) "未找到indexInfo");
                }
                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail", NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", "未找到indexInfo")
                        , ((selectFile == null) ? "null" : selectFile.getAbsolutePath()));
                PlaybackStorage.getInstance(context).moveToFailSafe(selectFile);

                return;
            }
            final CommonInfoPlayback indexInfo;
            indexInfo = GsonUtil.fromJson(indexInfoStr.get(indexInfoStr.size() - 1), CommonInfoPlayback.class);
            // When the index info is null or has an empty caseId, the method ends with no
            // feedback, no report and no move, and the directory stays where it is.
            if (indexInfo != null && !TextUtils.isEmpty(indexInfo.caseId)) {
                if (isMainThread) {
                    Toast.makeText(context, "开始压缩上传", Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.debug("playback_s3", (CharSequence) "开始压缩上传");
                }
                String uuId = GetUUID.getInstance().getUUID(context);
                // The key prefix is the lowercased MD5 of the device UUID bytes in UTF-8, so every
                // upload from one device shares the same prefix.
                String md5 = Md5Utils.md5(uuId.getBytes(StandardCharsets.UTF_8)).toLowerCase(Locale.ROOT);
                final String bucketName = PlaybackStorage.getInstance(context).getS3BucketName();
                // For directory "D" the key is "<md5>/Android/D"; File.separator is "/" on
                // Android.
                final String s3Object = md5 + File.separator + "Android" + File.separator + selectFile.getName();

                // The directory is zipped under the record manager's zip upload path and sent to
                // the bucket; the outcome arrives through the listener below.
                S3UploadHelper.getInstance(context).zipAndUploadFile(bucketName, s3Object, selectFile, PlaybackStorage.getInstance(context).getRecordManager().getZipUploadPath(),
                        new S3UploadHelper.S3UploadResultListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onUploadSuccess() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04dbdccc72ad9e103c65fdfb6f22e013", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04dbdccc72ad9e103c65fdfb6f22e013");
                                    return;
                                }
                                // The object URL is formed from bucketName and s3Object and stored
                                // with the index info so the record service can find the upload.
                                String s3Url = "https://objects.example/sonar/mss/bucket/" + bucketName + "/objects/" + s3Object;
                                LogUtils.debug("playback_s3", (CharSequence) ("s3Url:" + s3Url));
                                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_s3_success",
                                        NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
                                // The S3 location is written into the same indexInfo parsed above,
                                // which is then sent under the key "indexInfo".
                                CommonInfoPlayback.S3Date s3Date = new CommonInfoPlayback.S3Date();
                                s3Date.s3Url = s3Url;
                                s3Date.s3Bucket = bucketName;
                                s3Date.s3Object = s3Object;
                                s3Date.fileName = selectFile.getName();
                                s3Date.isOnline = S3UploadHelper.isS3Online();
                                indexInfo.s3Date = s3Date;
                                indexInfo.playbackDesc = "MT-Android";
                                final JsonObject jsonObject = new JsonObject();
                                jsonObject.add("indexInfo", indexInfo.toJson());

                                //发起请求
                                Call<RecordResponse> call = RecordTaskFactory.requestPostRecordTask(jsonObject);
                                // enqueue is asynchronous; the directory is moved only once
                                // handleUploadRes sees a "success" reply.
                                call.enqueue(new Callback<RecordResponse>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResponse(Call<RecordResponse> call, Response<RecordResponse> response) {
                                        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "a7190798ed9823384cb2b4ca88494d1a", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "a7190798ed9823384cb2b4ca88494d1a");
                                            return;
                                        }
                                        handleUploadRes(context, call, response, selectFile, s3Url, isMainThread);
                                    }

                                    @Override
                                    public void onFailure(Call<RecordResponse> call, Throwable t) {
                                        if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "1a43fd282c64f9113c41d551eaf1bc9c", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "1a43fd282c64f9113c41d551eaf1bc9c");
                                            return;
                                        }
                                        // On a network failure the event is only reported; the
                                        // directory is not moved, even though the zip is already
                                        // uploaded.
                                        NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail"
                                                , NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", t.getMessage()),
                                                ((selectFile == null) ? "null" : selectFile.getAbsolutePath()));
                                    }
                                });
                            }

                            @Override
                            public void onUploadFail(String msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "d45b810bf39c6413f9eaa6c3388259f2", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "d45b810bf39c6413f9eaa6c3388259f2");
                                    return;
                                }
                                // A zip or upload failure is reported and logged, and the
                                // directory stays in place.
                                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail", NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", "playback_s3:" + msg),
                                        ((selectFile == null) ? "null" : selectFile.getAbsolutePath()));
                                LogUtils.debug("playback_s3", (CharSequence) msg);
                            }
                        });
            }
        } else {
            // A file that is not a directory gets only a Toast or log entry; no failure event is
            // reported and nothing is moved.
            if (isMainThread) {
                Toast.makeText(context, "选择的不是文件夹，不符合规范", Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.debug("playback_s3", (CharSequence) "选择的不是文件夹，不符合规范");
            }
        }
    }

    /**
     * Success needs a body whose message equals "success" exactly, matching case. Any other
     * message, including a null one, takes the failure branch.
     */
    private static void handleUploadRes(Context context, Call<RecordResponse> call,
                                        Response<RecordResponse> response, File selectFile, String s3Url, boolean isMainThread) {
        if (PatchProxy.isSupport(new Object[]{context, call, response, selectFile, s3Url, new Byte(isMainThread ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "4bc4a1dde28448106b55b0f6a79e2329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, call, response, selectFile, s3Url, new Byte(isMainThread ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "4bc4a1dde28448106b55b0f6a79e2329");
            return;
        }
        if (response.body() != null) {
            if ("success".equals(response.body().message)) {
                if (isMainThread) {
                    Toast.makeText(context, "上传成功!!", Toast.LENGTH_SHORT).show();
                    LogUtils.debug("playback_s3", (CharSequence) "上传成功!!");
                } else {
                    LogUtils.debug("playback_s3", (CharSequence) "上传成功!!");
                }
                //成功后将selectFile文件夹整个移到已上传目录，再打点上报
                try {
                    // The move runs before the success event. An exception from it is logged and
                    // swallowed, so the success event is still reported even if the directory was
                    // not moved.
                    boolean isDerivedMode = PlaybackStorage.getInstance(context).isDerivedMode();
                    PlaybackStorage.getInstance(context).moveToUploadedSafe(isDerivedMode, selectFile.getName());
                } catch (Exception ex) {
                    LogUtils.debugWithThrowable(TAG, "handleUploadRes() called with: context = [" + context + "], call = [" + call + "], response = [" + response + "], selectFile = [" + selectFile + "], s3Url = [" + s3Url + "], isMainThread = [" + isMainThread + "]", ex);
                }

                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_success",
                        NaviRaptor.getInstance().getPackageNameTagHashMap(), "");

            } else {
                if (isMainThread) {
                    Toast.makeText(context, "上传失败：" + response.body().message, Toast.LENGTH_SHORT).show();
                    LogUtils.debug("playback_s3", (CharSequence) ("上传失败：" + response.body().message));
                } else {
                    LogUtils.debug("playback_s3", (CharSequence) ("上传失败：" + response.body().message));
                }
                // Reports the server's message as the failure reason; the directory is not moved,
                // so it stays where it was.
                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail", NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", response.body().message), "");
                LogUtils.debug(TAG, (CharSequence) ("⚠️onResponse() called with: call = [" + call + "], response = [" + response + "]"));
                LogUtils.debug(TAG, (CharSequence) ("⚠️onResponse() called with: msg = [" + response.body().message + "], response = [" + response + "]"));
            }
        } else {
            // With no response body, only a failure event tagged "body == null" is sent; no Toast
            // or log entry follows.
            NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_upload_fail", NaviRaptor.getInstance().getPackageNameTagHashMap("playback_upload_fail_msg", "body == null"), "");

        }
    }

    @Keep
    private static class PlaybackCmd {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enable;
        public long startTime;
        public long endTime;

        /**
         * Used directly by the aborted-file sweep; push commands are built by Gson from JSON
         * instead.
         */
        public PlaybackCmd(boolean enable, long startTime, long endTime) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "afee7e275f0118ff1cc8690a10767751", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0), new Long(startTime), new Long(endTime)}, this, changeQuickRedirect, false, "afee7e275f0118ff1cc8690a10767751");
                return;
            }
            this.enable = enable;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a00c7d55d383e2ef8fdf952b79d4b886", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a00c7d55d383e2ef8fdf952b79d4b886");
            }
            return "PlaybackCmd{" +
                    "enable=" + enable +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }
}
