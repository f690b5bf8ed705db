/*
 * Downloads zipped auto-test tasks into per-task folders and sends their results and run states to
 * the auto-test server. After construction, init must run before any request, since it builds the
 * Retrofit service that every call goes through. download tracks in-flight tasks by URL in a
 * concurrent map and fetches the body asynchronously. A fresh thread then writes the body to a
 * temp file, unzips it beside that file and reports through DownloadListener. upload finds
 * output.json in the same timestamped folder the download produced, and the run-state calls post
 * JSON, all reporting through RequestCallback.
 */
package com.sankuai.waimai.alita.assistant.autotest.net;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.waimai.alita.assistant.autotest.model.TaskInfo;
import com.sankuai.waimai.alita.core.utils.FileUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

//联网接口类
public class TaskNetClient {
    /** The auto-test server that runs' outputs and states go to; setBaseUrl points it elsewhere. */
    private static volatile String sBaseUrl = "http://autotest.server.example/";

    /**
     * Rejects null. The new URL is read only when init builds a Retrofit, so clients that are
     * already initialised keep their old server.
     */
    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    /**
     * Keyed by task URL. An entry lives from download until that download finishes or fails, and
     * while it is present, repeat requests for the same URL return silently.
     */
    private ConcurrentHashMap<String, TaskInfo> downloadingTasks = new ConcurrentHashMap<String, TaskInfo>(); //正在下载的任务列表

    private Context appContext;

    private String bizName;

    private String bizScene;

    /**
     * Stays null until initRootDir runs, which only download triggers. When set, it always ends
     * with a separator, so names can be appended directly.
     */
    private String taskRootDir;

    private FileRetrofitService fileService;

    public TaskNetClient(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Must run before download, upload or the run-state calls, which all dereference fileService.
     * bizName and bizScene become path segments of the task root.
     */
    public void init(String bizName, String bizScene) {
        this.bizName = bizName;
        this.bizScene = bizScene;
        fileService = createRetrofit().create(FileRetrofitService.class);
    }

    private Retrofit createRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient();
        com.meituan.metrics.traffic.reflection.b.a(okHttpClient);
        okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
        // sBaseUrl is read here, once per init, and fixed into this Retrofit instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl)
                .callFactory(UrlConnectionCallFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        return retrofit;
    }


    public String getTaskDir(TaskInfo task) {
        // Gives each download its own folder: the root, then TestTask, then the timestamp string,
        // e.g. files/alita/biz/scene/TestTask/1000 for timestamp 1000. The folder is created on
        // demand, so calling this also creates it.
        File taskDir = new File(this.taskRootDir + "TestTask" + File.separator, task.getDownLoadTimeStamp());
        if (!taskDir.exists()) {
            taskDir.mkdirs();
        }
        return taskDir.getAbsolutePath();

    }

    /**
     * The parent of every per-task folder, created if absent.
     */
    public String getTestTaskDir() {
        File taskDir = new File(this.taskRootDir + "TestTask");
        if (!taskDir.exists()) {
            taskDir.mkdirs();
        }
        return taskDir.getAbsolutePath();

    }

    private void initRootDir() {
        // Computed only once, so later init calls with a different bizName or bizScene do not move
        // it.
        if (TextUtils.isEmpty(taskRootDir)) {
            taskRootDir = appContext.getFilesDir()
                    + File.separator + "alita" + File.separator
                    + bizName + File.separator
                    + bizScene + File.separator;
        }
    }

    // 下载文件
    public void download(TaskInfo task, final DownloadListener listener) {
        // A null task or an empty URL is dropped without calling the listener.
        if (!isValidTask(task)) {
            return;
        }
        // The root must be set before saveDownloadedFile asks for the task folder.
        initRootDir();
        if (isDownloading(task.getUrl())) {
            return;
        }
        downloadingTasks.put(task.getUrl(), task);
        startDownload(task, listener);
    }

    private void startDownload(final TaskInfo task, final DownloadListener listener) {
        // Each early exit removes the map entry first, so the URL can be retried, then reports
        // through onError.
        if (!FileUtils.isNetworkAvailable(appContext)) {
            downloadingTasks.remove(task.getUrl());
            listener.onError(new Exception("Download:网络不可用"));
            return;
        }
        if (!FileUtils.isHttpUrl(task.getUrl())) {
            downloadingTasks.remove(task.getUrl());
            listener.onError(new Exception("Download:URL无效"));
            return;
        }

        fileService.downloadFile(task.getUrl()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The stream copy and unzip block, so they run on a new thread rather than on the
                // one delivering the Retrofit callback.
                new Thread() {
                    @Override
                    public void run() {
                        saveDownloadedFile(response, task, listener);
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadingTasks.remove(task.getUrl());
                listener.onError(t);
            }
        });
    }

    private void saveDownloadedFile(Response<ResponseBody> response, TaskInfo task, final DownloadListener listener) {
        // onStart fires only once a response has arrived, not when the request is sent.
        listener.onStart();
        // A fresh millisecond timestamp names the folder. upload later relies on this same value
        // to find output.json and to name the uploaded file.
        task.setDownLoadTimeStamp(String.valueOf(new Date().getTime()));
        byte[] buffer = new byte[4096];
        int read;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // A null body, or any read, write or unzip error, lands in the catch, which clears the
            // URL and reports onError.
            inputStream = response.body().source();
            File tempFile = new File(getTaskDir(task), "temp");

            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            outputStream = new FileOutputStream(tempFile);
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // The archive is extracted into the task folder that holds it, and the temp file is
            // deleted afterwards.
            ZipUtils.unzip(tempFile.getCanonicalPath(), tempFile.getParent() + File.separator);
            tempFile.delete();
            // The entry is removed before onFinish, so the listener may start the same URL again
            // from inside the callback.
            downloadingTasks.remove(task.getUrl());
            listener.onFinish();
        } catch (Exception e) {
            downloadingTasks.remove(task.getUrl());
            listener.onError(e);
        } finally {
            // Runs after both the success path and the error path.
            FileUtils.closeStreams(inputStream, outputStream);
        }

    }

    private boolean isValidTask(TaskInfo downloadFile) {

        return downloadFile != null
                && !TextUtils.isEmpty(downloadFile.getUrl());
    }

    private boolean isDownloading(String url) {
        return downloadingTasks.containsKey(url);
    }


    public void upload(final TaskInfo taskInfo, final RequestCallback callback) {

        // Looks in the folder named by the task's current download timestamp, so it depends on an
        // earlier download of the same TaskInfo.
        String path = getTaskDir(taskInfo) + File.separator + "output.json";
        File file = new File(path);
        if (!file.exists()) {
            callback.onFailure(new Exception("Upload:文件不存在"));
            return;
        }

        // The form field is "file", and the file name joins taskID, _output_ and the timestamp,
        // e.g. 42_output_1000.json for ID 42 and timestamp 1000.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file",
                taskInfo.getTaskID() + "_output_" + taskInfo.getDownLoadTimeStamp() + ".json",
                RequestBodyBuilder.build(file, "application/json;charset=UTF-8"));
        // Without network the method returns without calling the callback at all, unlike the
        // missing-file case above.
        if (!FileUtils.isNetworkAvailable(appContext)) {
            return;
        }

        fileService.uploadFile(filePart).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t);
            }
        });


    }

    public void createRunState(JSONObject runState, final RequestCallback callback) {
        // getBytes() with no argument encodes with the platform default charset. Without network
        // the method returns and the callback is never notified.
        RequestBody body = RequestBodyBuilder.build(runState.toString().getBytes(), "application/json");
        if (!FileUtils.isNetworkAvailable(appContext)) {
            return;
        }

        fileService.createRunState(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t);

            }
        });
    }


    /**
     * Follows the same flow as createRunState, with runStateID passed through to the service's
     * update call.
     */
    public void updateRunState(int runStateID, JSONObject runState, final RequestCallback callback) {
        RequestBody body = RequestBodyBuilder.build(runState.toString().getBytes(), "application/json");
        if (!FileUtils.isNetworkAvailable(appContext)) {
            return;
        }

        fileService.updateRunState(runStateID, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t);

            }
        });
    }


}
