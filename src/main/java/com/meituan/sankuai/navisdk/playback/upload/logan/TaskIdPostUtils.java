/*
 * Keeps a local retry queue of failed task id posts as JSON text files under
 * Download/<package>/failed_taskId on external storage. saveFailedTaskId writes one file per date
 * and task id pair. rePostTaskId reads each file back, posts it again asynchronously and deletes
 * it. Any reply other than status 0 writes the record back with postNum raised by one, so the file
 * stays queued.
 */
package com.meituan.sankuai.navisdk.playback.upload.logan;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.upload.ResponseItem;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class TaskIdPostUtils {

    private static final String TAG = "TaskIdPostUtils";

    /**
     * Each queued record is tried once per call; all posts are enqueued at once and each callback
     * decides whether its own file is dropped or rewritten.
     */
    public static void rePostTaskId() {
        String packageName = NaviInit.getContext().getPackageName();
        // 获取Download文件夹路径
        String dataPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download"
                + File.separator + packageName + File.separator + "failed_taskId";
        File dataFile = new File(dataPath);
        final File[] files = dataFile.listFiles();
        // listFiles gives null when the folder is missing or not a directory, treated as nothing
        // to retry; an empty folder just skips the loop with no toast.
        if (files == null) {
            if(PlaybackConstants.SHOW_TOAST)  Toast.makeText(NaviInit.getContext(), "没有需要重传的taskId", Toast.LENGTH_SHORT).show();
            return;
        }
        for (final File file : files) {
            String content = getFileContent(file);
            // Empty content covers subfolders, names not ending in txt and unreadable files, which
            // are left in place.
            if (!content.equals("")) {
                final TaskIdItem item = GsonUtil.fromJson(content, TaskIdItem.class);
                // A record without a task id can never be posted, so its file is removed instead
                // of retried.
                if (TextUtils.isEmpty(item.taskId)) {
                    file.delete();
                    continue;
                }
                // The anonymous callback captures this iteration's file and item, so each reply
                // acts on its own record.
                Call<ResponseItem> call = TaskIdPostFactory.requestLoganPost(item.date, item.taskId, item.appId);
                call.enqueue(new Callback<ResponseItem>() {
                    @Override
                    public void onResponse(Call<ResponseItem> call, Response<ResponseItem> response) {
                        if (response.body() != null) {
                            if (response.body().status == 0) {
                                LogUtils.debug(TAG, "\u26a0\uFE0FonResponse() called with: call = [" + call + "], response = [" + response.body() + "]");
                                if(PlaybackConstants.SHOW_TOAST) Toast.makeText(NaviInit.getContext(), "重传taskId=" + item.taskId + "成功！", Toast.LENGTH_SHORT).show();
                                file.delete();
                            } else {
                                LogUtils.debug(TAG, "\u26a0\uFE0FonResponse() called with: call = [" + call + "], response = [" + response.body() + "]");
                                // Deleting and saving under the same date_taskId.txt name rewrites
                                // the record, e.g. postNum 2 becomes 3 with an empty message.
                                file.delete();
                                saveFailedTaskId(item.date, item.taskId, item.postNum + 1, "", item.appId);
                            }
                        } else {
                            LogUtils.debug(TAG, "\u26a0\uFE0FonResponse() called with: call = [" + call + "], response = [" + response.body() + "]");
                            file.delete();
                            // A missing body stores the literal text null as the failure reason.
                            saveFailedTaskId(item.date, item.taskId, item.postNum + 1, "null", item.appId);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseItem> call, Throwable throwable) {
                        LogUtils.debug(TAG, "\u26a0\uFE0FonFailure() called with: call = [" + call + "], throwable = [" + throwable.getMessage() + "]");
                        file.delete();
                        saveFailedTaskId(item.date, item.taskId, item.postNum + 1, throwable.getMessage(), item.appId);
                    }
                });
            }
        }
    }

    /**
     * @param message 失败原因
     */
    public static void saveFailedTaskId(String date, String taskId, int postNum, String message, String appId) {
        // The target is failed_taskId/<date>_<taskId>.txt, e.g. date d1 and task t7 give
        // d1_t7.txt; an existing file of that name is overwritten, so one record per pair is kept.
        if (PlaybackConstants.SHOW_TOAST) Toast.makeText(NaviInit.getContext(), "taskId=" + taskId + "同步失败！", Toast.LENGTH_SHORT).show();
        String packageName = NaviInit.getContext().getPackageName();
        // 获取Download文件夹路径
        String dataPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download"
                + File.separator + packageName + File.separator + "failed_taskId";
        dataPath = dataPath + File.separator + date + "_" + taskId + ".txt";
        File file = new File(dataPath);
        if (!file.exists()) {
            // Creates the failed_taskId folder from the path before the last '/', since FileWriter
            // needs the folder to exist.
            new File(dataPath.substring(0, dataPath.lastIndexOf("/"))).mkdirs();
        }
        TaskIdItem taskIdItem = new TaskIdItem(date, taskId, postNum, message, appId);
        String content = GsonUtil.toJson(taskIdItem);
        try (FileWriter fw = new FileWriter(file)) {
            fw.write(content);
            fw.flush();
            if(PlaybackConstants.SHOW_TOAST)  Toast.makeText(NaviInit.getContext(), "taskId保存本地！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's text, or an empty string when it is missing, a directory, named without a
     * txt ending, or unreadable. A read error part way keeps the lines already read.
     */
    public static String getFileContent(File file) {
        String content = "";
        if (!file.exists()) {
            //文件不存在
            return content;
        }
        if (file.isDirectory()) {
            //如果path是传递过来的参数，可能存在所要获取的文件为一个文件夹的情况。
            return content;
        } else {
            if (!file.getName().endsWith("txt")) {
                //如果不是txt文件的话咱忽略
                return content;
            }
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(instream, StandardCharsets.UTF_8);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Every line is rejoined with \n whatever the original line endings, so a
                    // one-line file holding {"a":1} yields {"a":1} plus a newline.
                    content += line + "\n";
                }
            } catch (FileNotFoundException e) {
                LogUtils.debug("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtils.debug("TestFile", e.getMessage());
            }
        }
        return content;
    }
}
