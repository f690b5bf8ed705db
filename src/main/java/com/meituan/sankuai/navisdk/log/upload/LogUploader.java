/*
 * Uploads finished log files from the log base directory and removes them once the upload
 * succeeds. upload() walks every file under that directory and keeps those whose upload type the
 * cloud config allows on the current network and that are not the file currently being written for
 * their type. Each kept file goes to upload(File), which zips it and passes the zip to the upload
 * helper. Success deletes the file and its zip and clears its failure count. Failure raises a
 * per-file-name counter in mUploadFileFailTimes, so the file is retried on later passes until the
 * retry limit is passed, and then it is deleted.
 */
package com.meituan.sankuai.navisdk.log.upload;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;
import com.meituan.sankuai.navisdk.log.common.LogCloudConfigManager;
import com.meituan.sankuai.navisdk.log.common.LogFileManager;
import com.meituan.sankuai.navisdk.log.common.LogThreadPoolManager;
import com.meituan.sankuai.navisdk.log.utils.FileUtil;
import com.meituan.sankuai.navisdk.log.utils.UploadUtil;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NetWorkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LogUploader {
    /**
     * 执行异步任务由外部指定的线程池执行
     */
    private LogThreadPoolManager mThreadPoolManager;

    /**
     * 从云端获取的配置，用于提供文件上传信息
     */
    private LogCloudConfigManager mCloudConfigManager;

    /**
     * Bucket name handed to the upload helper for every log file.
     */
    private final String MT_BUCKET_NAME = "mt-navi-log";

    private ILogManagerContext mLogManagerContext;

    private LogFileManager mLogFileManager;
    private LogRemoteStorageManager mLogRemoteStorageManager;

    public LogUploader(@NotNull ILogManagerContext context,
                       @NotNull LogFileManager fileManager,
                       @NotNull LogRemoteStorageManager remoteStorageManager,
                       @NotNull LogCloudConfigManager cloudConfigManager,
                       @NotNull LogThreadPoolManager threadPoolManager) {
        mLogManagerContext = context;
        mLogFileManager = fileManager;
        mLogRemoteStorageManager = remoteStorageManager;
        mCloudConfigManager = cloudConfigManager;
        mThreadPoolManager = threadPoolManager;
    }

    // 添加重试机制需要的字段
    private Map<String, Integer> mUploadFileFailTimes = new HashMap<>();

    public void uploadAsync() {
        // Runs the whole directory pass on the heavy-operation pool; any Throwable is caught and
        // reported so it does not escape the pool thread.
        mThreadPoolManager.getHeavyOperationThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload();
                } catch (Throwable tryCatch) {
                    RaptorHelper.reportTryCatch("key_log_heavy_thread_upload", tryCatch);
                }
            }
        });
    }

    /**
     * 将log目录中所有log文件上传
     */
    public void upload() {
        int netState = NetWorkUtil.getNetWorkState(mLogManagerContext.getContext());
        String logDir = mLogFileManager.getLogBaseDir();
        List<File> files = FileUtil.getDirFiles(new File(logDir));
        for (int i = 0; i < ListUtils.getCount(files); i++) {
            File file = ListUtils.getItem(files, i);
            // A file rejected by either check stays on disk and is looked at again on the next
            // pass.
            if (isFileMatchNetworkState(netState, file) && notWriting(file)) {
                upload(file);
            }
        }
    }

    private boolean notWriting(File file) {
        int curUploadType = mLogFileManager.getUploadTypeFromFile(file);
        File curTypeWritingFile = mLogFileManager.getWritingFile(curUploadType);

        // A file counts as finished only when a writing file exists for its type and has a
        // different name; with no writing file at all, the file is treated as still in use and
        // skipped.
        boolean curFileFinished = curTypeWritingFile != null && !TextUtils.equals(file.getName(), curTypeWritingFile.getName());
        if (!curFileFinished) {
            mLogManagerContext.log(null, curUploadType);
        }
        return curFileFinished;
    }

    /**
     * Returns true only when the network state is not 0, the file has a non-negative upload type,
     * and the cloud config has a rule for that type. Rule 1 allows any network state, rule 2
     * allows only network state 2, and any other value rejects the file. For example, type 3 with
     * config {"3": 2} uploads when netState is 2 but not when it is 1.
     */
    private boolean isFileMatchNetworkState(int netState, File file) {
        if (netState == 0) {
            return false;
        }

        int uploadType = mLogFileManager.getUploadTypeFromFile(file);
        if (uploadType < 0) {
            return false;
        }

        LogCloudConfigManager.LogConfig logConfig = mCloudConfigManager.getLogConfig();
        if (logConfig == null) {
            return false;
        }

        Map<String, Integer> uploadTypes = logConfig.getUploadTypes();
        if (uploadTypes == null) {
            return false;
        }

        Integer matchNetwork = uploadTypes.get(String.valueOf(uploadType));
        if (matchNetwork == null) {
            return false;
        }

        if (matchNetwork == 1) {
            return true;
        } else if (matchNetwork == 2) {
            return netState == 2;
        } else {
            return false;
        }
    }

    /**
     * 将单个log文件上传并删除
     */
    public void upload(File selectFile) {
        if (selectFile == null) {
            return;
        }

        if (mLogManagerContext.getContext() == null) {
            return;
        }

        // The remote path comes from the storage manager for this file; bad arguments and zip
        // failures also arrive through onUploadFail, so they count toward the retry limit too.
        UploadUtil.zipAndUploadFileLog(mLogManagerContext.getContext(), MT_BUCKET_NAME,
                mLogRemoteStorageManager.getPath(selectFile), selectFile, new S3UploadHelper.S3UploadResultListener() {
                    @Override
                    public void onUploadSuccess() {
                        deleteFiles(selectFile);
                        Map<String, String> tag = new HashMap<>();
                        tag.put("statusCode", String.valueOf(0));
                        NaviRaptor.getInstance().reportCustom("key_log_upload_result", tag, "");

                    }

                    @Override
                    public void onUploadFail(String errorMsg) {
                        updateFailTimes(selectFile);

                        Map<String, String> tag = new HashMap<>();
                        tag.put("statusCode", String.valueOf(1));
                        tag.put("errorMsg", errorMsg);
                        NaviRaptor.getInstance().reportCustom("key_log_upload_result", tag, "");
                    }
                });
    }

    /**
     * Removes both the log file and the zip built beside it (the file path plus .zip), then drops
     * its failure count so a later file with the same name starts from zero.
     */
    private void deleteFiles(@NotNull File file) {
        file.delete();
        String zipFilePath = file.getPath() + ".zip";
        File zipFile = new File(zipFilePath);
        zipFile.delete();

        mUploadFileFailTimes.remove(file.getName());
    }


    /**
     * 更新文件上传失败次数
     *
     * @param file 上传失败的文件
     */
    private void updateFailTimes(@NotNull File file) {
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // With a retry limit of 3, failures one to three store 1, 2 and 3. The fourth failure
        // finds 3, which is not below the limit, so the file and its zip are deleted instead of
        // retried.
        Integer times = mUploadFileFailTimes.get(fileName);

        if (times == null) {
            mUploadFileFailTimes.put(fileName, 1);
        } else if (times < mCloudConfigManager.getLogConfig().getRetryTimes()) {
            mUploadFileFailTimes.put(fileName, times + 1);
        } else {
            deleteFiles(file);
        }
    }
}
