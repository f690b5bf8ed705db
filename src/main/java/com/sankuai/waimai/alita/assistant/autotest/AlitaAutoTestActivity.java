/*
 * Runs an automated model test on the device. It reads launch parameters, downloads a model
 * bundle, downloads and parses the test cases, creates or updates a run record on the server,
 * predicts each case in turn, then writes output.json and uploads it. Control moves through
 * asynchronous callbacks: a successful bundle download calls downloadTestCases, whose onFinish
 * parses the files and calls createRunRecord, whose success calls prepareRun, which starts
 * runCase(0). Each prediction callback starts the next index until the index equals the case
 * count. Fields carry the state shared between steps: the parsed parameters, taskInfo, runId and
 * the JSON objects that collect results.
 */
package com.sankuai.waimai.alita.assistant.autotest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.autotest.model.TaskInfo;
import com.sankuai.waimai.alita.assistant.autotest.net.DownloadListener;
import com.sankuai.waimai.alita.assistant.autotest.net.RequestCallback;
import com.sankuai.waimai.alita.assistant.autotest.net.TaskNetClient;
import com.sankuai.waimai.alita.assistant.autotest.producer.AlitaAutoTestDateOperatorProducer;
import com.sankuai.waimai.alita.assistant.autotest.producer.DateTimeFeatures;
import com.sankuai.waimai.alita.assistant.platform.utils.AssistantFileUtils;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleTab;
import com.sankuai.waimai.alita.assistant.playground.console.AlitaConsoleView;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.download.BundleDownloader;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;
import com.sankuai.waimai.alita.bundle.download.record.DownloadRecord;
import com.sankuai.waimai.alita.bundle.download.update.BundleInfo;
import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.base.util.AlitaBundleUtil;
import com.sankuai.waimai.alita.core.dataupload.PredictResult;
import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerManager;
import com.sankuai.waimai.alita.core.feature.BaseFeature;
import com.sankuai.waimai.alita.core.feature.FeatureManager;
import com.sankuai.waimai.alita.core.feature.FeatureData;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorManager;
import com.sankuai.waimai.alita.core.mlmodel.predictor.ModelPredictor;
import com.sankuai.waimai.alita.core.mlmodel.predictor.PredictCallback;
import com.sankuai.waimai.alita.platform.AlitaPlatform;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动化框架入口Activity
 */
public class AlitaAutoTestActivity extends Activity {

    /**
     * Static hook read by PatchProxy.isSupport at the top of every method; when that check reports
     * support, the work goes through PatchProxy.accessDispatch with the method's string key and
     * the body that follows is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Assigned in initViews. Every log helper posts to it, so onCreate must call initViews before
     * start, or the first logConsole call would dereference null.
     */
    private AlitaConsoleView consoleView;

    /**
     * Application context captured at the start of start(). It is used for the bundle download,
     * the network client and the files directory, so those outlive any single activity reference.
     */
    private Context appContext;
    /**
     * Result document written to output.json. It holds task_id from parseCaseFiles, plus
     * case_list, env and code; code is 2 when every case ran and 3 when the bundle was not
     * available.
     */
    private JSONObject outputJson;
    /**
     * Environment block for the upload, filled in prepareRun with app, device and OS fields,
     * runState_id and modelVersion.
     */
    private JSONObject envJson;
    /**
     * One entry per case, stored at the case's own index. onFailed compares its length with the
     * current index to tell whether that case already has an entry.
     */
    private JSONArray caseListJson;


    /**
     * Built in downloadTestCases from data and taskId, then filled by parseCaseFiles from
     * config.json and input.json. It later supplies the bundle ID and the case list for every run
     * step.
     */
    private TaskInfo taskInfo;
    private TaskNetClient netClient;

    /**
     * Raw launch string. Text wrapped in braces is read as a JSON object; anything else is read as
     * a URI with query parameters.
     */
    private String url;
    private String taskId;
    /**
     * Boxed so that null means "not given". The JSON path fills it with optInt, which yields 0 for
     * a missing key, so after a successful JSON parse it is never null.
     */
    private Integer inputFeaturesId;
    private String creator;
    /**
     * Given as the runId query parameter in URI mode. In JSON mode it is set from the server reply
     * in createRunRecord, and it stays null until then.
     */
    private Integer runId;
    private String data;
    private String biz;
    private String bundleUrl;
    private String bundleId;
    private String bundleVersion;
    private String bundleMd5;

    /**
     * True when url is JSON. It selects which parameters hasValidParams requires and whether
     * createRunRecord creates a new run or updates the existing runId.
     */
    private boolean taskFromJson;

    /**
     * Fields start as empty strings, not null. If parseIntent leaves a field untouched, for
     * example after a JSONException, TextUtils.isEmpty still treats it as missing. taskFromJson
     * starts true and parseIntent sets it either way.
     */
    public AlitaAutoTestActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c1dd5fe9e44a14c47d6257b1dcf519d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c1dd5fe9e44a14c47d6257b1dcf519d9");
            return;
        }
        outputJson = new JSONObject();
        envJson = new JSONObject();
        caseListJson = new JSONArray();
        url = "";
        taskId = "";
        creator = "";
        data = "";
        biz = "";
        bundleUrl = "";
        bundleId = "";
        bundleVersion = "";
        bundleMd5 = "";
        taskFromJson = true;
    }

    /**
     * Builds the page and immediately starts the whole test flow; no user action is needed after
     * launch.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, quickRedirect, false, "4dd04b64544c71517d7d6016fd8b7355", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, quickRedirect, false, "4dd04b64544c71517d7d6016fd8b7355");
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws; so this order is required.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.wm_page_alita_playground_main);

        initViews();
        start();
    }

    /**
     * 绑定View及点击事件
     */
    private void initViews() {
        // Binds the console used by all logging and sets up the toolbar so its back arrow closes
        // the page.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "948d4f58277e5d03fe19fb4ec341cfc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "948d4f58277e5d03fe19fb4ec341cfc1");
            return;
        }
        consoleView = (AlitaConsoleView) findViewById(R.id.alita_auto_test_console);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.alita_auto_test_toolbar);
        mToolbar.setTitle("Alita AutoTest");
        mToolbar.setNavigationIcon(R.drawable.mach_playground_ic_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // Each anonymous class carries its own static hook, checked the same way as the
            // activity's.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "9d7702472086a76edf3900c9e667e2c6", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "9d7702472086a76edf3900c9e667e2c6");
                    return;
                }
                AlitaAutoTestActivity.this.finish();
            }
        });

        // The menu is inflated, but no menu item listener is set in this method.
        mToolbar.inflateMenu(R.menu.alita_auto_playground_menu);
    }

    /**
     * 启动自动化测试执行流程
     */
    private void start() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ca713f37c300f61f0cdb8fcf3fb45f89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ca713f37c300f61f0cdb8fcf3fb45f89");
            return;
        }
        // Must be set before parseIntent and downloadModel, which pass appContext to the
        // downloader.
        appContext = getApplicationContext();
        // 解析传参
        parseIntent();
        if (hasValidParams()) {
            // 下载bundle文件
            downloadModel();
        } else {
            logConsole("启动参数不完全，请完善参数！", Color.RED);
        }
    }

    /**
     * 解析页面跳转的Intent参数
     */
    private void parseIntent() {
        // Fills the parameter fields from the launch intent, choosing JSON or URI parsing by the
        // shape of the link.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9d8112295040d3c6bb4672cc6ede7572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9d8112295040d3c6bb4672cc6ede7572");
            return;
        }
        Intent intent = getIntent();
        // Tries the autotest_url extra first and falls back to the intent's data string. Each
        // assignment inside the condition overwrites url, so url ends up holding the last value
        // tried, which is null if both are absent.
        if (intent == null || (TextUtils.isEmpty(url = intent.getStringExtra("autotest_url")) && TextUtils.isEmpty(url = intent.getDataString()))) {
            LoadingToast.make(this, "链接为空!", 0).show();
            finish();
            return;
        }
        if (!url.startsWith("{") || !url.endsWith("}")) {
            taskFromJson = false;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // getQueryParameter already decodes the value once, and Uri.decode decodes the
                // result again. A missing data parameter stays null.
                data = Uri.decode(uri.getQueryParameter("data"));
                String runIdStr = uri.getQueryParameter("runId");
                if (!TextUtils.isEmpty(runIdStr)) {
                    // A non-numeric runId makes Integer.parseInt throw NumberFormatException.
                    // Nothing here catches it, so it propagates out through start and onCreate.
                    runId = Integer.parseInt(runIdStr);
                }
                // Any query parameter that is missing becomes null; hasValidParams treats null the
                // same as empty.
                biz = uri.getQueryParameter("biz");
                bundleUrl = uri.getQueryParameter("bundleUrl");
                bundleId = uri.getQueryParameter("bundleID");
                bundleVersion = uri.getQueryParameter("bundleVersion");
                bundleMd5 = uri.getQueryParameter("bundleMD5");
            }
        } else {
            // 解析JSON
            taskFromJson = true;
            try {
                // optString returns "" for absent keys, so a missing key fails validation rather
                // than throwing. A malformed JSON string leaves every field at its constructor
                // value, and validation then fails on the empty taskId.
                JSONObject urlJson = new JSONObject(url);
                taskId = urlJson.optString("task_id");
                inputFeaturesId = urlJson.optInt("inputfeatures_id");
                creator = urlJson.optString("creater");
                data = urlJson.optString("data");
                biz = urlJson.optString("biz");
                bundleUrl = urlJson.optString("bundleUrl");
                bundleId = urlJson.optString("bundleID");
                bundleVersion = urlJson.optString("bundleVersion");
                bundleMd5 = urlJson.optString("bundleMD5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断传参是否完整
     */
    private boolean hasValidParams() {
        // Checks that the fields for the chosen mode are present. bundleMd5 is never required,
        // because downloadModel only sets an MD5 when one was given.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f5e1d0f2dd6867a6f38754664916d047", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f5e1d0f2dd6867a6f38754664916d047");
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (TextUtils.isEmpty(bundleUrl) || TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(bundleVersion)) {
            return false;
        }
        // JSON mode needs taskId, inputFeaturesId and creator because a new run is created from
        // them. URI mode instead needs an existing runId, which createRunRecord updates.
        if (taskFromJson) {
            return !TextUtils.isEmpty(taskId) && inputFeaturesId != null && !TextUtils.isEmpty(creator) && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(biz);
        } else {
            return !TextUtils.isEmpty(data) && runId != null && !TextUtils.isEmpty(biz);
        }
    }

    /**
     * 开始下载模型文件
     */
    private void downloadModel() {
        // Registers the bundle with the Alita managers and downloads it. Only a successful
        // download moves on to the test cases.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "44cc0d8b72d253cedf1dc4adbe07ec22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "44cc0d8b72d253cedf1dc4adbe07ec22");
            return;
        }
        logConsole("开始下载模型文件...\n" + bundleId + "\n" + bundleVersion, Color.WHITE);
        // The bundle manager is initialised and the biz-to-bundle mapping registered before the
        // download, so the bundle can be looked up by ID in prepareRun.
        AlitaBundleManager.getInstance().init(getApplicationContext());
        AutoRunnerManager.getInstance().registerBundle(biz, bundleId);
        AutoTestBundleDownloader.prepare(bundleId, appContext);
        final BundleInfo bundleInfo = new BundleInfo();
        bundleInfo.setBundleName(bundleId);
        bundleInfo.setUrl(bundleUrl);
        bundleInfo.setVersion(bundleVersion);
        // MD5 is set only when the link provided one; otherwise the BundleInfo is left without it.
        if (!TextUtils.isEmpty(bundleMd5)) {
            bundleInfo.setMd5(bundleMd5);
        }
        bundleInfo.setDebugBundle(true);
        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.setBundleId(bundleId);
        // Success chains straight into downloadTestCases. Failure only logs in red, which ends the
        // flow on this screen.
        AutoTestBundleDownloader.download(bundleInfo, downloadRecord, appContext, new BundleDownloader.DownloadCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onDownloadSuccess(DownloadInfo downloadInfo) {
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, quickRedirect, false, "95b66dde629668e70081cdf2804635dc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, quickRedirect, false, "95b66dde629668e70081cdf2804635dc");
                    return;
                }
                logConsole("模型下载成功！", Color.GREEN);
                downloadTestCases();
            }

            @Override
            public void onDownloadFailure(DownloadInfo downloadInfo, DownloadException downloadException) {
                if (PatchProxy.isSupport(new Object[]{downloadInfo, downloadException}, this, quickRedirect, false, "8a71b640f7d7da07600c35809c60a8ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{downloadInfo, downloadException}, this, quickRedirect, false, "8a71b640f7d7da07600c35809c60a8ce");
                    return;
                }
                logConsole("模型下载失败！", Color.RED);
            }

        });
    }

    /**
     * 下载测试用例
     */
    private void downloadTestCases() {
        // Creates the network client, builds taskInfo from the case data URL and downloads the
        // case files. On finish it parses them and creates or updates the run record.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d1accd40e81dc3514aff7d881d8b7e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d1accd40e81dc3514aff7d881d8b7e8");
            return;
        }
        // netClient is created here and later read by parseCaseFiles, createRunRecord, saveOutput
        // and uploadResults, so all of them depend on this step having run.
        netClient = new TaskNetClient(appContext);
        netClient.init("AlitaAutoTest", "test");

        if (data != null) {
            try {
                // In URI mode taskId is still the empty string from the constructor. If the
                // builder throws, taskInfo stays null and the else branch further down logs that
                // it is empty.
                taskInfo = new TaskInfo.TaskInfoBuilder()
                        .withTaskId(taskId)
                        .withUrl(data)
                        .build();
            } catch (Exception e) {
                logConsole(e.getMessage(), Color.RED);
            }
        } else {
            logConsole("URL中的data为空", Color.RED);
        }

        // Removes files/alita/AlitaAutoTest left over from an earlier run before the new download
        // starts.
        File taskDir = new File(appContext.getFilesDir() + File.separator + "alita" + File.separator + "AlitaAutoTest");
        if (taskDir.exists()) {
            AssistantFileUtils.deleteRecursively(taskDir);
        }

        if (taskInfo != null) {
            // onStart only logs. onFinish parses the files and then creates the run record, and
            // only that record's success continues to prepareRun. onError shows a toast and the
            // flow stops.
            netClient.download(taskInfo, new DownloadListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5fe733727646244805552c6cab414657", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5fe733727646244805552c6cab414657");
                        return;
                    }
                    logConsole("开始下载测试用例文件...", Color.WHITE);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6347b49024509e6dfb074fc4fa1cf79d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6347b49024509e6dfb074fc4fa1cf79d");
                        return;
                    }
                    parseCaseFiles();
                    createRunRecord(new ResultCallback() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void onSuccess(String resp) {
                            if (PatchProxy.isSupport(new Object[]{resp}, this, quickRedirect, false, "0d12c5bf96fd381e2a6b5c72effea3e3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{resp}, this, quickRedirect, false, "0d12c5bf96fd381e2a6b5c72effea3e3");
                                return;
                            }
                            logConsole(resp, Color.GREEN);
                            prepareRun();
                        }

                        @Override
                        public void onFailure(String resp) {
                            if (PatchProxy.isSupport(new Object[]{resp}, this, quickRedirect, false, "db687d6d497bb854f1e11fc59adf62db", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{resp}, this, quickRedirect, false, "db687d6d497bb854f1e11fc59adf62db");
                                return;
                            }
                            logConsole(resp, Color.RED);
                        }

                    });
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "0258d70e1f093b1923af1352b0441d4e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "0258d70e1f093b1923af1352b0441d4e");
                        return;
                    }
                    // A null throwable produces no toast at all.
                    if (e != null) {
                        LoadingToast.make(AlitaAutoTestActivity.this, "请返回重试，错误：" + e.getMessage(), -1).show();
                    }
                }
            });
        } else {
            logConsole("mTaskInfo为空", Color.RED);
        }

    }

    /**
     * 解析测试用例文件
     */
    private void parseCaseFiles() {
        // Reads config.json and input.json into taskInfo and records task_id in outputJson. Every
        // exception is only printed, so onFinish still goes on to createRunRecord after a parse
        // failure.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a8d7f5181b5bfe283fab8f88495bda51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a8d7f5181b5bfe283fab8f88495bda51");
            return;
        }
        logConsole("开始解析测试用例文件...", Color.WHITE);
        String taskDir = netClient.getTaskDir(taskInfo);
        File taskDirFile = new File(taskDir);
        try {
            // When the task directory holds exactly one entry, that entry becomes the root. For
            // example, ".../task" containing only "cases" leads to reading
            // ".../task/cases/config.json".
            if (taskDirFile.exists() && taskDirFile.list().length == 1) {
                String[] files = taskDirFile.list();
                taskDir += File.separator + files[0];
            }

            // 解析config.json文件
            String target = taskDir + File.separator + "config.json";
            File configFile = new File(target);
            // A missing config.json or input.json is skipped silently; taskInfo then keeps
            // whatever it had before for that part.
            if (configFile.exists()) {
                taskInfo.parseTaskConfig(FileUtils.readFileToString(configFile, "UTF-8"));
            }

            // 解析input.json文件
            String input = taskDir + File.separator + "input.json";
            File jsonFile = new File(input);
            if (jsonFile.exists()) {
                taskInfo.parseInputJson(FileUtils.readFileToString(jsonFile, "UTF-8"));
            }

            // 拼接上传结果output.json
            try {
                outputJson.put("task_id", taskInfo.getTaskID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries a console message to the caller, green on success and red on failure; only onSuccess
     * continues the flow.
     */
    private interface ResultCallback {
        void onSuccess(String resp);

        void onFailure(String resp);
    }

    /**
     * 创建测试的run_id
     *
     * @param callback 回调函数
     */
    private void createRunRecord(final ResultCallback callback) {
        // Tells the server about this run. JSON mode posts a new record and takes runId from the
        // reply; URI mode updates the record for the runId given at launch.
        if (PatchProxy.isSupport(new Object[]{callback}, this, quickRedirect, false, "0f4ac9fad5498f3232c05d3edbbf207f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, quickRedirect, false, "0f4ac9fad5498f3232c05d3edbbf207f");
            return;
        }
        if (taskFromJson) {
            final JSONObject runJson = new JSONObject();
            try {
                runJson.put("run_desc", 1);
                runJson.put("run_type", "1");
                // A non-numeric taskId makes parseInt throw. The catch below reports this through
                // onFailure and returns before any request is sent.
                runJson.put("task_id", Integer.parseInt(taskId));
                runJson.put("inputfeatures_id", inputFeaturesId);
                runJson.put("creater", creator);

                // product is the biz part taken from the bundle ID of the parsed task, not the biz
                // launch parameter.
                runJson.put("product", AlitaBundleUtil.getBiz(taskInfo.getBundleID()));
                runJson.put("app_version", AlitaPlatformConfig.getEnvInfo().get("appVersion"));
                runJson.put("platform", AlitaPlatformConfig.getEnvInfo().get("osName"));
                runJson.put("system_version", Build.VERSION.RELEASE);
                runJson.put("device_brand", AlitaPlatformConfig.getEnvInfo().get("deviceType"));
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
                return;
            }

            netClient.createRunState(runJson, new RequestCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onResponse(Response<ResponseBody> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, "c520e246a5f30bb8ad071d6438aa9c55", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, "c520e246a5f30bb8ad071d6438aa9c55");
                        return;
                    }
                    ResponseBody body = response.body();
                    // A reply without a body counts as failure and reports the HTTP status
                    // message.
                    if (body == null) {
                        callback.onFailure("创建运行任务：" + response.message());
                        return;
                    }
                    // The body's source is read into a string by readStream, which trims one
                    // trailing newline.
                    InputStream inputStream = body.source();
                    String jsonStr = null;
                    try {
                        jsonStr = readStream(inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                        return;
                    }
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONObject respData = jsonObject.optJSONObject("data");
                            // For a reply such as {"data":{"id":77}}, runId becomes 77 and the
                            // message ends in ":77". If data is absent, runId keeps its old value
                            // but onSuccess is still called.
                            if (respData != null) {
                                runId = respData.optInt("id");
                            }
                            callback.onSuccess("创建运行任务：" + response.message() + "\n运行状态id:" + runId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(e.getMessage());
                        }
                    } else {
                        callback.onFailure("创建运行任务：" + response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, quickRedirect, false, "11e43d44581fde8cdbdc5a015d16440e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{t}, this, quickRedirect, false, "11e43d44581fde8cdbdc5a015d16440e");
                        return;
                    }
                    callback.onFailure(t.getMessage());
                }

            });
        } else {
            // The update carries only the description, app version, OS release and device brand;
            // task identifiers are not sent on this path.
            final JSONObject runJson = new JSONObject();
            try {
                runJson.put("run_desc", 1);
                runJson.put("app_version", AlitaPlatformConfig.getEnvInfo().get("appVersion"));
                runJson.put("system_version", Build.VERSION.RELEASE);
                runJson.put("device_brand", AlitaPlatformConfig.getEnvInfo().get("deviceType"));
            } catch (Exception e) {
                callback.onFailure(e.getMessage());
                return;
            }
            netClient.updateRunState(runId, runJson, new RequestCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onResponse(Response<ResponseBody> response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, "da970c395a0c2ab7e04ce13890dfa75c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, "da970c395a0c2ab7e04ce13890dfa75c");
                        return;
                    }
                    // Every reply that reaches onResponse is reported as success, with the status
                    // message appended.
                    callback.onSuccess("更新运行状态：" + response.message());
                }

                @Override
                public void onFailure(Throwable t) {
                    if (PatchProxy.isSupport(new Object[]{t}, this, quickRedirect, false, "d1743ec24148990cf53461ca75cc041c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{t}, this, quickRedirect, false, "d1743ec24148990cf53461ca75cc041c");
                        return;
                    }
                    callback.onFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * 执行自动化测试前的准备工作，包括注册用于自动化测试的算子, 拼接上传结果的env字段
     */
    private void prepareRun() {
        // Resets the model loaders, registers the date operator, fills envJson and then either
        // runs the cases or, if the bundle is not available, saves and uploads a result with code
        // 3.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "84b493a28bc62efd5d8531f547e20b8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "84b493a28bc62efd5d8531f547e20b8c");
            return;
        }
        // 清除原有的modelLoader
        for (String loaderType : AlitaPlatform.getInstance().getModelLoaderTypes()) {
            AlitaPlatform.getInstance().removeModelLoader(loaderType);
        }
        // 注册自动化测试用的算子
        OperatorManager.getInstance().getNamespace("alita").registerProducer(new AlitaAutoTestDateOperatorProducer());

        // 用于拼接上传的env字段
        try {
            envJson.put("appName", AlitaPlatformConfig.getEnvInfo().get("appName"));
            envJson.put("appVersion", AlitaPlatformConfig.getEnvInfo().get("appVersion"));
            envJson.put("deviceType", AlitaPlatformConfig.getEnvInfo().get("deviceType"));
            envJson.put("osName", AlitaPlatformConfig.getEnvInfo().get("osName"));
            envJson.put("osVersion", Build.VERSION.RELEASE);
            envJson.put("biz", AlitaBundleUtil.getBiz(taskInfo.getBundleID()));
            // runId can still be null here; org.json's put with a null value removes the key, so
            // runState_id is then omitted.
            envJson.put("runState_id", runId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 检查模型文件是否可用
        if (AlitaBundleManager.getInstance().isBundleAvailable(taskInfo.getBundleID())) {
            BundleModel bundleModel = AlitaBundleManager.getInstance().getBundleModel(taskInfo.getBundleID());
            if (bundleModel != null) {
                try {
                    envJson.put("modelVersion", bundleModel.getVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 运行测试用例
            if (taskInfo.getCaseList() == null) {
                logConsole("caselist is null", Color.RED);
            } else {
                runCase(0);
            }
        } else {
            try {
                outputJson.put("case_list", caseListJson);
                envJson.put("modelVersion", "Null");
                outputJson.put("env", envJson);
                outputJson.put("code", 3);

                // The upload happens only after output.json has been written.
                if (saveOutput()) {
                    uploadResults();
                }
            } catch (Exception e) {
                logConsole(e.getMessage(), Color.RED);
            }
        }
    }

    /**
     * 开始上传测试结果
     */
    private void uploadResults() {
        // Sends the task result through netClient. Both outcomes only log, and nothing here
        // retries.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8df90aabfb3a8735f5b9f4104697a5ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8df90aabfb3a8735f5b9f4104697a5ed");
            return;
        }
        logConsole("开始上传自动化测试结果...", Color.WHITE);
        netClient.upload(taskInfo, new RequestCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, quickRedirect, false, "16e1de8dedba760db0cd6be7458474cf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, quickRedirect, false, "16e1de8dedba760db0cd6be7458474cf");
                    return;
                }
                logConsole("自动化测试结果上传成功！", Color.GREEN);
            }

            @Override
            public void onFailure(Throwable t) {
                if (PatchProxy.isSupport(new Object[]{t}, this, quickRedirect, false, "577d3da6682f1549d7fb15951f22f821", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{t}, this, quickRedirect, false, "577d3da6682f1549d7fb15951f22f821");
                    return;
                }
                logConsole(t.toString(), Color.RED);
            }
        });
    }

    /**
     * 保存推理结果到文件
     */
    private boolean saveOutput() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "74b909ca5727d5420704764750002e9b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "74b909ca5727d5420704764750002e9b");
        }
        // output.json goes into netClient.getTaskDir itself, not into the single nested folder
        // that parseCaseFiles may have descended into.
        String taskDir = netClient.getTaskDir(taskInfo);
        try {
            File resultFile = new File(taskDir, "output.json");
            if (!resultFile.exists()) {
                resultFile.createNewFile();
            }
            // writeStringToFile replaces any earlier content, so each save holds the full current
            // outputJson.
            FileUtils.writeStringToFile(resultFile, outputJson.toString(), "UTF-8");
            logConsole("推理结果保存成功！", Color.WHITE);
            return true;
        } catch (Exception e) {
            logConsole(e.getMessage(), Color.RED);
            return false;
        }
    }

    /**
     * 运行指定case
     *
     * @param caseIndex 待运行case在caselist中下标
     */
    private void runCase(final int caseIndex) {
        // Runs one case and, from its prediction callback, starts the next. Cases therefore run
        // strictly one after another, and the call with index equal to the case count finishes the
        // run.
        if (PatchProxy.isSupport(new Object[]{caseIndex}, this, quickRedirect, false, "4f72c737643025d6df5ce67388730b99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{caseIndex}, this, quickRedirect, false, "4f72c737643025d6df5ce67388730b99");
            return;
        }
        logConsole("开始模型推理...", Color.WHITE);
        // 所有case执行完毕后保存结果后上传
        if (caseIndex == taskInfo.getCaseList().size()) {
            logConsole("模型推理完成！", Color.GREEN);
            try {
                outputJson.put("case_list", caseListJson);
                outputJson.put("env", envJson);
                outputJson.put("code", 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (saveOutput()) {
                uploadResults();
            }
            return;
        }

        // 加载case特征信息
        loadCaseFeatures(caseIndex);
        DateTimeFeatures.setBase(taskInfo.getCaseList().get(caseIndex).getCurrentTm());
        // 运行模型预测
        ModelPredictor.getInstance().predict(taskInfo.getBundleID(), null, new PredictCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(@Nullable PredictResult predictResult) {
                if (PatchProxy.isSupport(new Object[]{predictResult}, this, quickRedirect, false, "04f30feee68c3b9f5192645896de2f6e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{predictResult}, this, quickRedirect, false, "04f30feee68c3b9f5192645896de2f6e");
                    return;
                }
                try {
                    if (predictResult == null) {
                        throw new Exception("Predict result is null");
                    }

                    JSONObject caseJson = new JSONObject();
                    caseJson.put("case_id", taskInfo.getCaseList().get(caseIndex).getCaseId());
                    JSONObject dataJson = new JSONObject();
                    // Only the "output" entry of the result data is copied into the case record.
                    dataJson.put("output", predictResult.resultData.opt("output"));
                    caseJson.put("data", dataJson);

                    // Stores the record at position caseIndex. After case 0 succeeds the array
                    // length is 1, which is what the guard in onFailed compares against.
                    caseListJson.put(caseIndex, caseJson);
                    // 开始运行下一个case
                    if (caseIndex < taskInfo.getCaseList().size()) {
                        runCase(caseIndex + 1);
                    }
                } catch (Exception e) {
                    // Any exception thrown before the record is stored, including a null result,
                    // ends up in onFailed. The array length still equals caseIndex there, so a
                    // failure record is written and the run continues.
                    onFailed(e);
                }
            }

            @Override
            public void onFailed(@Nullable Exception error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "c0a975583348c05dfa0a22233281f750", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "c0a975583348c05dfa0a22233281f750");
                    return;
                }
                logConsole(error.getMessage(), Color.RED);
                // 仅在该case尚未记录结果时写入失败记录
                if (caseListJson.length() == caseIndex) {
                    JSONObject caseJson = new JSONObject();
                    try {
                        caseJson.put("case_id", taskInfo.getCaseList().get(caseIndex).getCaseId());
                        // data here is the literal string "null", not a JSON null.
                        caseJson.put("data", "null");
                        caseJson.put("code", 2001);
                        caseJson.put("msg", error.getMessage());
                        caseListJson.put(caseIndex, caseJson);

                        // 开始运行下一个case
                        if (caseIndex < taskInfo.getCaseList().size()) {
                            runCase(caseIndex + 1);
                        }
                    } catch (Exception e) {
                        logConsole("Error occurred in function onFailed()", Color.RED);
                    }
                }
            }
        });
    }

    /**
     * 加载case的特征信息到特征池中
     */
    private void loadCaseFeatures(int caseIndex) {
        // Loads one case's feature values into the feature pool before its prediction.
        if (PatchProxy.isSupport(new Object[]{caseIndex}, this, quickRedirect, false, "ccaf426c6c83a7554c8567566efb9a89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{caseIndex}, this, quickRedirect, false, "ccaf426c6c83a7554c8567566efb9a89");
            return;
        }
        logConsole("CaseIndex:" + caseIndex, Color.WHITE);
        ArrayList<FeatureData> taskFeatures =
                taskInfo.getCaseList().get(caseIndex).getFeatureList();
        // 每次只装载指定任务的特征
        BaseFeature feature = FeatureManager.getInstance().getFeature(taskFeatures.get(0).bizName);
        if (feature != null) {
            for (FeatureData singleVal : taskFeatures) {
                feature.addValue(singleVal);
            }
        }
    }


    /**
     * 打印日志信息到Console
     */
    private void logConsole(final String logMsg, final int color) {
        // Posting to the view lets callbacks from any thread log safely. Messages appear in the
        // order they were posted.
        if (PatchProxy.isSupport(new Object[]{logMsg, new Integer(color)}, this, quickRedirect, false, "cadf775854a1ea384192cfee7969421f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logMsg, new Integer(color)}, this, quickRedirect, false, "cadf775854a1ea384192cfee7969421f");
            return;
        }
        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "023899449d6630bb86445070c02b1953", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "023899449d6630bb86445070c02b1953");
                    return;
                }
                consoleView.getConsole(AlitaConsoleTab.LOG).log(logMsg, color, 1);
            }
        });
    }

    /**
     * 打印日志信息到网络控制台Console
     */
    private void logNetwork(final String logMsg, final int color) {
        // Same as logConsole but writes to the NETWORK tab of the console.
        if (PatchProxy.isSupport(new Object[]{logMsg, new Integer(color)}, this, quickRedirect, false, "26feb7ab8ad50724b4c32296c90fc95f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logMsg, new Integer(color)}, this, quickRedirect, false, "26feb7ab8ad50724b4c32296c90fc95f");
            return;
        }
        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9b9d5502f717759162069083d6f1195a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9b9d5502f717759162069083d6f1195a");
                    return;
                }
                consoleView.getConsole(AlitaConsoleTab.NETWORK).log(logMsg, color, 1);
            }
        });
    }

    /**
     * 清空Console
     */
    private void clearConsoles() {
        // Empties both the LOG and NETWORK tabs, posted to the view like the log helpers.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ad7b7ced29dc63cb7bfa2fd00fbadacb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ad7b7ced29dc63cb7bfa2fd00fbadacb");
            return;
        }
        consoleView.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0c8463ae1277cedeca543dafafad5aa1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0c8463ae1277cedeca543dafafad5aa1");
                    return;
                }
                consoleView.getConsole(AlitaConsoleTab.LOG).clear();
                consoleView.getConsole(AlitaConsoleTab.NETWORK).clear();
            }
        });
    }

    /**
     * 解析网络的流数据，转换成字符串
     */
    private String readStream(InputStream inputStream) throws IOException {
        // Joins lines with "\n" and drops one trailing newline. For example, "a\nb\n" is read as
        // "a" and "b", built as "a\nb\n" and returned as "a\nb".
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, quickRedirect, false, "d8f8fad4cd84e2f9919a94de6aef534c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputStream}, this, quickRedirect, false, "d8f8fad4cd84e2f9919a94de6aef534c");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;
        StringBuilder res = new StringBuilder();
        while((line = in.readLine()) != null){
            res.append(line).append("\n");
        }
        if (res.length() > 0) {
            char lastChar = res.charAt(res.length() - 1);
            if (lastChar == '\n') {
                res.setLength(res.length() - 1);
            }
        }
        // Closing the reader also closes the stream it wraps.
        in.close();
        return res.toString();   //获取JSON字符串
    }
}
