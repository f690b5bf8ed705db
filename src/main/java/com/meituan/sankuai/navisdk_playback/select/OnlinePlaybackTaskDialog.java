/*
 * Drives the playback tool's task pickers: it fetches a device's online tasks or the collected
 * tasks over the network, shows them in list dialogs, and on a row click requests the full task
 * and loads it into the shared ReplayPlayback instance. A fetched task either carries its data
 * inline, in which case it is loaded and played at once, or points at an S3 object, which is
 * downloaded, unzipped under the playback directory and then opened in the directory browser
 * dialog. The browser dialogs walk folders under the record root and let the user upload, replay
 * or descend into the selected entry. Local task items can also be derived to external storage or
 * deleted. Every method, including each anonymous callback, first offers its call to PatchProxy
 * and skips its own body when a dispatch is taken.
 */
package com.meituan.sankuai.navisdk_playback.select;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.CommonInfoPlayback;
import com.meituan.sankuai.navisdk.playback.data.IssueReportPlayback;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.upload.PlaybackUploadUtils;
import com.meituan.sankuai.navisdk.record.BaseRecordManager;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.s3.ZipUtils;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.net.PlayBackBaseResponse;
import com.meituan.sankuai.navisdk_playback.net.PlaybackTaskListFactory;
import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;
import com.meituan.sankuai.navisdk_playback.select.base.DialogStackManager;
import com.meituan.sankuai.navisdk_playback.select.data.DeviceItem;
import com.meituan.sankuai.navisdk_playback.select.data.LocalTaskItem;
import com.meituan.sankuai.navisdk_playback.select.data.OnlinePageTask;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Objects;

/**
 * Holds only static entry points and no instance state; the dialogs and callbacks capture the
 * Activity passed in and use it for toasts and dialogs, keeping a reference to it until they run.
 */
public class OnlinePlaybackTaskDialog {

    /**
     * Checked at the start of every static method here; when PatchProxy reports support for a
     * call, accessDispatch handles it instead of the body. Each anonymous class declares its own
     * field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag for most debug messages in this class, including those from the anonymous callbacks;
     * the S3 download steps log under their own tag instead.
     */
    private static final String TAG = "TaskListDialog";

    /**
     * Queues an asynchronous request for every task of the given device and returns at once; the
     * list dialog appears later, from the response callback.
     */
    public static void showOnlineTaskList(final Activity context, DeviceItem item) {
        Object[] objArr = {context, item};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A true isSupport means the call is handed to accessDispatch, so the original body is
        // skipped by returning.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "177456ff842e256acb80790d4960f49c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "177456ff842e256acb80790d4960f49c");
            return;
        }
        // The device item's name is read before any request is made, so item must be non-null
        // here.
        PlaybackTaskListFactory.requestDeviceAllTaskList(item.getName()).enqueue(new Callback<PlayBackBaseResponse<OnlinePageTask>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call<PlayBackBaseResponse<OnlinePageTask>> call, Throwable th) {
                Object[] objArr = {call, th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "826d1de8871f8f1a6b7543fc88778831", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "826d1de8871f8f1a6b7543fc88778831");
                    return;
                }
                // A transport failure shows the same toast as an empty response in the else branch
                // below, so the user cannot tell the two apart.
                Toast.makeText(context, "获取设备任务列表失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PlayBackBaseResponse<OnlinePageTask>> call, Response<PlayBackBaseResponse<OnlinePageTask>> response) {
                Object[] objArr = {call, response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86380be4295c992e417ba1d3b9881df2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86380be4295c992e417ba1d3b9881df2");
                } else if (response.body() != null && response.body().data != null) {
                    // Rows come from data.list, and each row's user actions arrive through the
                    // SimpleDialogItemEvent below as an int code.
                    new BaseListDialog().showListDialog(context, "本设备在线任务列表", response.body().data.list, new BaseListDialog.SimpleDialogItemEvent() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDialogItemEvent(BaseListDialog.BaseItem baseItem, int i) {
                            Object[] objArr = {baseItem, Integer.valueOf(i)};
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "7227d0ee757a762129bdd1397c8573f5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "7227d0ee757a762129bdd1397c8573f5");
                                return;
                            }
                            // The base handler runs first for every event code, before the code is
                            // examined.
                            super.onDialogItemEvent(baseItem, i);
                            // Codes 1, 2, 3 and 5, logged as LOAD, UPLOAD, DELETE and DERIVE, are
                            // only logged in this dialog; code 4, the row click, is the only one
                            // that fetches and loads a task.
                            if (i == 1) {
                                LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "onDialogItemEvent() called with: item = [" + baseItem + "], event = LOAD");
                            } else if (i == 2) {
                                LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "onDialogItemEvent() called with: item = [" + baseItem + "], event = UPLOAD");
                            } else if (i == 3) {
                                LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "onDialogItemEvent() called with: item = [" + baseItem + "], event = DELETE");
                            } else if (i == 4) {
                                LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "onDialogItemEvent() called with: item = [" + baseItem + "], event = CLICK");
                                // The clicked row's name is sent as the task key to fetch the full
                                // TaskPlayback; the result is handled in the callback, not here.
                                PlaybackTaskListFactory.requestTaskData(baseItem.getName()).enqueue(new Callback<PlayBackBaseResponse<TaskPlayback>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResponse(Call<PlayBackBaseResponse<TaskPlayback>> call, Response<PlayBackBaseResponse<TaskPlayback>> response) {
                                        Object[] objArr = {call, response};
                                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "9b59cdb8ac6f2d6eda365665a514afdc", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "9b59cdb8ac6f2d6eda365665a514afdc");
                                            return;
                                        }
                                        // Hands the raw response to loadRemoteTask, which does its
                                        // own body and data checks; the boolean it returns is
                                        // dropped.
                                        OnlinePlaybackTaskDialog.loadRemoteTask(response, context);
                                    }

                                    @Override
                                    public void onFailure(Call<PlayBackBaseResponse<TaskPlayback>> call, Throwable th) {
                                        Object[] objArr = {call, th};
                                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "86318dbae3a9d6f78cdf67bfd0141e47", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "86318dbae3a9d6f78cdf67bfd0141e47");
                                            return;
                                        }
                                        LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "\u26a0\ufe0fonFailure() called with: call = [" + call + "], t = [" + th + "]");
                                        // Unlike the collected-task path, a failed detail request
                                        // here both logs and shows the throwable's message to the
                                        // user.
                                        Toast.makeText(context, "获取任务详情失败！" + th.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Runs right after enqueue, so the dialog stack is cleared while
                                // the detail request is still in flight, before either of its
                                // callbacks fires.
                                DialogStackManager.clearDialogStack();
                            } else if (i == 5) {
                                LogUtils.debug(OnlinePlaybackTaskDialog.TAG, "onDialogItemEvent() called with: item = [" + baseItem + "], event = DERIVE");
                            }
                        }
                    }, false);
                } else {
                    Toast.makeText(context, "获取设备任务列表失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as showOnlineTaskList, but the list is the collected tasks for this device's
     * debugger UUID rather than a device name's tasks.
     */
    public static void showOnlineCollectTaskList(final Activity context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "167a57ebcab040ab3640f2f158ed9de9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "167a57ebcab040ab3640f2f158ed9de9");
            return;
        }
        // The UUID is read from the Navigator singleton's debugger on the caller's thread, before
        // the request is queued.
        PlaybackTaskListFactory.requestCollectTaskList(Navigator.getInstance().getNavigateDebugger().getUUID()).enqueue(new Callback<PlayBackBaseResponse<OnlinePageTask>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call<PlayBackBaseResponse<OnlinePageTask>> call, Throwable th) {
                Object[] objArr = {call, th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "647f800bbc49541519834a3385308357", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "647f800bbc49541519834a3385308357");
                    return;
                }
                // Shows the same toast as the empty-response branch below, naming the collected
                // list instead of the device list.
                Toast.makeText(context, "获取收藏任务列表失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<PlayBackBaseResponse<OnlinePageTask>> call, Response<PlayBackBaseResponse<OnlinePageTask>> response) {
                Object[] objArr = {call, response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64c8b17b9c11ca0e85bc7fde6c0e8b6e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64c8b17b9c11ca0e85bc7fde6c0e8b6e");
                } else if (response.body() != null && response.body().data != null) {
                    new BaseListDialog().showListDialog(context, "收藏任务列表", response.body().data.list, new BaseListDialog.SimpleDialogItemEvent() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDialogItemEvent(BaseListDialog.BaseItem baseItem, int i) {
                            Object[] objArr = {baseItem, Integer.valueOf(i)};
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1b4a993299b4099dd74b553a4fbe87e7", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1b4a993299b4099dd74b553a4fbe87e7");
                                return;
                            }
                            super.onDialogItemEvent(baseItem, i);
                            // Only event code 4 acts here; every other code reaches just the base
                            // handler.
                            if (i == 4) {
                                PlaybackTaskListFactory.requestTaskData(baseItem.getName()).enqueue(new Callback<PlayBackBaseResponse<TaskPlayback>>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResponse(Call<PlayBackBaseResponse<TaskPlayback>> call, Response<PlayBackBaseResponse<TaskPlayback>> response) {
                                        Object[] objArr = {call, response};
                                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "39503630a96cfc011f9620bdd05ab79a", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "39503630a96cfc011f9620bdd05ab79a");
                                            return;
                                        }
                                        OnlinePlaybackTaskDialog.loadRemoteTask(response, context);
                                    }

                                    @Override
                                    public void onFailure(Call<PlayBackBaseResponse<TaskPlayback>> call, Throwable th) {
                                        Object[] objArr = {call, th};
                                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect4, false, "eaa7922b52a27d2d8bc66c1fe0e32205", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect4, false, "eaa7922b52a27d2d8bc66c1fe0e32205");
                                            return;
                                        }
                                        // A failed detail fetch in this dialog is logged with its
                                        // throwable but shows no toast.
                                        LogUtils.debugWithThrowable(OnlinePlaybackTaskDialog.TAG, "\u26a0\ufe0fonFailure() called with: call = [" + call + "], t = [" + th + "]", th);
                                    }
                                });
                                // As in the device list, the stack is cleared as soon as the
                                // request is queued, not when it completes.
                                DialogStackManager.clearDialogStack();
                            }
                        }
                    }, false);
                } else {
                    Toast.makeText(context, "获取收藏任务列表失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads a fetched task and returns false when the body or data is missing, the ReplayPlayback
     * load result for inline tasks, and true as soon as an S3 download is started, regardless of
     * how that download ends. Both callers ignore the result.
     */
    private static boolean loadRemoteTask(Response<PlayBackBaseResponse<TaskPlayback>> response, Activity activity) {
        Object[] objArr = {response, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "538490b0a84c54ed82f2a0c25ed8c791", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "538490b0a84c54ed82f2a0c25ed8c791")).booleanValue();
        } else if (response.body() == null || response.body().data == null) {
            Toast.makeText(activity, "该任务有异常！" + response.message(), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            LogUtils.debug(TAG, "\u26a0\ufe0fonResponse() called with: TaskPlayBack = " + response.body().data);
            TaskPlayback taskPlayback = response.body().data;
            // A task without index info, or without an S3 descriptor in it, is treated as carrying
            // its locations and issue reports inline and is replayed directly; otherwise its data
            // is fetched from S3.
            if (taskPlayback.indexInfo == null || taskPlayback.indexInfo.s3Date == null) {
                // Attach each issue report to the location sample at its point index
                Iterator<IssueReportPlayback> it = taskPlayback.getIssueReportPlaybacks().iterator();
                while (it.hasNext()) {
                    IssueReportPlayback next = it.next();
                    // pointIndex is a position in the location list, so an issue with pointIndex 3
                    // gets the fourth location sample; an index outside the list makes get throw.
                    next.issuesLocation = taskPlayback.getLocationPlaybacks().get(next.pointIndex);
                }
                // The loop runs before load so the TaskPlayback handed over already has each
                // issue's location set.
                boolean load = ReplayPlayback.getUniqueInstance().load(taskPlayback);
                if (load) {
                    ReplayPlayback.getUniqueInstance().play();
                    // The network-load metric is reported only after play starts and only when
                    // load succeeded; a failed load is returned as false with no toast.
                    NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_load_net", NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
                }
                return load;
            }
            // From here the task is an S3-backed archive described by bucket, object key and file
            // name.
            CommonInfoPlayback.S3Date s3Date = taskPlayback.indexInfo.s3Date;
            LogUtils.debug("playback_s3", (CharSequence) ("准备下载s3文件:" + s3Date.toJson()));
            // The archive is saved in the record manager's zip download directory as fileName plus
            // .zip; for a fileName of task42 the local file is task42.zip.
            S3UploadHelper.getInstance(activity.getApplicationContext()).downloadS3File(s3Date.s3Bucket, s3Date.s3Object, PlaybackStorage.getInstance(activity.getApplicationContext()).getRecordManager().getZipDownloadPath(), s3Date.fileName + ".zip", new S3UploadHelper.S3DownloadResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDownloadSuccess(File file) {
                    Object[] objArr = {file};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "c0ac1208e91a8eb40fbf401801f4e5c1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "c0ac1208e91a8eb40fbf401801f4e5c1");
                    } else if (file != null && file.exists()) {
                        LogUtils.debug("playback_s3", (CharSequence) ("文件下载成功:" + file.getAbsolutePath()));
                        // contains is used, so any name holding .zip anywhere is treated as an
                        // archive.
                        if (file.getName().contains(".zip")) {
                            try {
                                // The target folder is the playback path plus the file name with
                                // every .zip removed, so task42.zip unpacks into the playback
                                // path's task42 folder.
                                String str = PlaybackStorage.getInstance(activity).getRecordManager().getPlayBackPath() + File.separator + file.getName().replace(".zip", "");
                                ZipUtils.unZipFolder(new FileInputStream(file), str);
                                LogUtils.debug("playback_s3", (CharSequence) ("解压完成：" + str));
                                // After unpacking, the extracted folder opens in the directory
                                // browser dialog, where the user chooses to replay, upload or go
                                // deeper.
                                OnlinePlaybackTaskDialog.showTargetPathFileDialog(activity, str);
                            } catch (FileNotFoundException e) {
                                // Only a missing archive file is caught; it is printed and no
                                // toast is shown.
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zip download is left where it was saved and nothing is opened.
                            ToastUtil.toast("下载的文件非压缩包，请自行操作");
                        }
                    } else {
                        ToastUtil.toast("文件下载失败：无法获取正确路径");
                    }
                }

                @Override
                public void onDownloadFail(String str) {
                    Object[] objArr = {str};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "79c51fc930e7068ea4d1a015315e06c6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "79c51fc930e7068ea4d1a015315e06c6");
                        return;
                    }
                    // Failure text from the helper is both logged under the S3 tag and shown to
                    // the user.
                    LogUtils.debug("playback_s3", (CharSequence) ("文件下载失败：" + str));
                    ToastUtil.toast("文件下载失败：" + str);
                }
            });
            // Returns before the download finishes; its outcome is only reported through the
            // listener above.
            return true;
        }
    }

    /**
     * Copies a local task, looked up by its name, out through
     * PlaybackStorage.deriveSceneToExternal and reports the outcome; a null item or an empty name
     * does nothing and shows no message.
     */
    public static void onDeriveLocalTask(Activity activity, LocalTaskItem localTaskItem) {
        Object[] objArr = {activity, localTaskItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "16dae2c24b44fc88f7d2629413496c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "16dae2c24b44fc88f7d2629413496c21");
        } else if (localTaskItem != null && !TextUtils.isEmpty(localTaskItem.getName())) {
            // The derive runs synchronously on the calling thread, and its result is known before
            // any message is built.
            boolean deriveSceneToExternal = PlaybackStorage.getInstance(activity.getApplicationContext()).deriveSceneToExternal(localTaskItem.getName());
            StringBuilder sb = new StringBuilder();
            sb.append("clearOldPlayBack path：");
            sb.append(localTaskItem.getPath());
            sb.append("  getName ==  ");
            sb.append(localTaskItem.getName());
            sb.append(" isDerivedSuccess == ");
            sb.append(deriveSceneToExternal);
            String sb2 = sb.toString();
            LogUtils.debug(TAG, (CharSequence) sb2);
            // The same text that was logged, including the success flag, is shown as a toast so
            // the result is visible without logs.
            Toast.makeText(activity.getApplicationContext(), sb2, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the file or directory at the item's path and reports its last-modified time and the
     * delete result; a null item or empty path does nothing.
     */
    public static void onDeleteLocalTask(Context context, LocalTaskItem localTaskItem) {
        Object[] objArr = {context, localTaskItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6ecf9645d62bfc1886d2e6e1c3665c24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6ecf9645d62bfc1886d2e6e1c3665c24");
        } else if (localTaskItem != null && !TextUtils.isEmpty(localTaskItem.getPath())) {
            try {
                File file = new File(localTaskItem.getPath());
                // The timestamp must be read before deleteFile, since after deletion there is no
                // file left to read it from.
                String fileLastModifiedTime = BaseRecordManager.getFileLastModifiedTime(file);
                boolean deleteFile = RecordFileUtil.deleteFile(file);
                StringBuilder sb = new StringBuilder();
                sb.append("clearOldPlayBack path：");
                sb.append(localTaskItem.getPath());
                sb.append("  createTime ==  ");
                sb.append(fileLastModifiedTime);
                sb.append(" isDeleted == ");
                sb.append(deleteFile);
                String sb2 = sb.toString();
                LogUtils.debug(TAG, (CharSequence) sb2);
                Toast.makeText(context.getApplicationContext(), sb2, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception from reading, deleting or showing the toast is logged only; the
                // user sees no message.
                LogUtils.debugWithThrowable(TAG, "onDialogItemDelete()   Exception = [" + e.getMessage() + "]", e);
            }
        }
    }

    /**
     * Lists the entries of the record manager's main root directory in a single-choice dialog;
     * tapping one opens it in showTargetPathFileDialog.
     */
    public static void showRootPathDirDialog(final Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "85f14b61f9ffd247998207bf7f9b4251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "85f14b61f9ffd247998207bf7f9b4251");
            return;
        }
        String mainDirRootPath = PlaybackStorage.getInstance(activity).getRecordManager().getMainDirRootPath();
        File file = new File(mainDirRootPath);
        // A missing root and an empty root produce the same toast.
        if (!file.exists()) {
            ToastUtil.toast("根目录不存在");
            return;
        }
        // listFiles is captured final so the click listener can map the tapped row index straight
        // back to its File.
        final File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            ToastUtil.toast("根目录不存在");
            return;
        }
        // Labels are built index for index with listFiles, prefixing directories and other entries
        // with different markers, so row i always names listFiles[i].
        String[] strArr = new String[listFiles.length];
        for (int i = 0; i < listFiles.length; i++) {
            File file2 = listFiles[i];
            if (file2.isDirectory()) {
                strArr[i] = "\ud83d\udcc1\ufe0f\ufe0f " + file2.getName();
            } else {
                strArr[i] = "\ud83d\udcc3 " + file2.getName();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("回溯根目录");
        // Row 0 is shown as checked initially, but nothing happens until a row is tapped.
        builder.setSingleChoiceItems(strArr, 0, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66fd89f004369058fbabb9daa554c726", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66fd89f004369058fbabb9daa554c726");
                    return;
                }
                File file = listFiles[i];
                // Rejects a missing entry or a directory with no children; a plain file passes and
                // is handed on, where the next dialog's listFiles check reports it.
                if (file == null || !file.exists() || (file.isDirectory() && Objects.requireNonNull(file.listFiles()).length == 0)) {
                    ToastUtil.toast("所选文件不存在或文件夹为空");
                    return;
                }
                String absolutePath = file.getAbsolutePath();
                // The new dialog is shown before this one is dismissed, so the user moves straight
                // from the root list into the chosen folder.
                OnlinePlaybackTaskDialog.showTargetPathFileDialog(activity, absolutePath);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Browses one directory: lists its entries with markers for folders, zip archives and other
     * files, keeps the current selection in a one-element array, and offers upload, replay and
     * descend buttons that all act on that selection.
     */
    public static void showTargetPathFileDialog(final Activity activity, String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17d0fbcb6824b855bf622e22826670eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17d0fbcb6824b855bf622e22826670eb");
            return;
        }
        final File file = new File(str);
        // If str names a plain file, exists passes but listFiles returns null, so the same toast
        // as for a missing path is shown.
        if (!file.exists()) {
            ToastUtil.toast("根目录不存在");
            return;
        }
        final File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            ToastUtil.toast("根目录不存在");
            return;
        }
        // Labels follow listFiles order, which the buttons rely on when they index listFiles with
        // the stored selection.
        String[] strArr = new String[listFiles.length];
        for (int i = 0; i < listFiles.length; i++) {
            File file2 = listFiles[i];
            if (file2.isDirectory()) {
                strArr[i] = "\ud83d\udcc1\ufe0f " + file2.getName();
            } else {
                String name = file2.getName();
                // Files ending in .zip get an archive marker; other non-directory files get the
                // plain-file marker.
                if (name.endsWith(".zip")) {
                    strArr[i] = "\ud83d\udddc\ufe0f " + name;
                } else if (file2.isDirectory()) {
                    strArr[i] = "\ud83d\udcc1\ufe0f\ufe0f " + file2.getName();
                } else {
                    strArr[i] = "\ud83d\udcc3 " + file2.getName();
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is titled with the browsed directory's own name, not its full path.
        builder.setTitle(file.getName());
        // Index of the currently selected entry, shared with the button listeners
        final int[] iArr = {0};
        // Initial checked row 0 matches the array's starting value, so pressing a button without
        // tapping a row acts on the first entry.
        builder.setSingleChoiceItems(strArr, 0, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a52b63dfe48fc6ab88aaf4f95ce5a2ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a52b63dfe48fc6ab88aaf4f95ce5a2ed");
                    return;
                }
                // Tapping a row only records its index; the action happens when one of the three
                // buttons is pressed.
                iArr[0] = i;
            }
        });
        // Each of the three buttons is a standard AlertDialog button, so the dialog closes once
        // its handler runs.
        builder.setPositiveButton("压缩上传", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed15e274e9d6403baea15a5591dd9df2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed15e274e9d6403baea15a5591dd9df2");
                    return;
                }
                // Uploads the selected entry, folder or file, through PlaybackUploadUtils, passing
                // true as its flag.
                PlaybackUploadUtils.s3TaskUpload(activity, listFiles[iArr[0]], true);
            }
        });
        builder.setNegativeButton("开始回溯", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93dba9d1312c16156bdd142c372138ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93dba9d1312c16156bdd142c372138ba");
                    return;
                }
                try {
                    // Parses the selected entry as a stored task; any exception thrown while
                    // parsing, checking the version or loading ends in the catch below.
                    TaskPlayback taskPlayback = PlaybackStorage.getTaskPlayback(listFiles[iArr[0]]);
                    // Tasks whose dataServerVersion is below 8 are refused with a toast; version 7
                    // stops here, while version 8 goes on to load.
                    if (taskPlayback.indexInfo.dataServerVersion < 8) {
                        ToastUtil.toast("加载任务为老版本数据，无法利用当前版本回溯工具回溯！！！");
                    } else if (ReplayPlayback.getUniqueInstance().load(taskPlayback)) {
                        NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_load_local", NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
                        ReplayPlayback.getUniqueInstance().play();
                    } else {
                        ToastUtil.toast("加载任务失败！！");
                    }
                } catch (Exception e) {
                    // Exceptions are logged only, so a failed parse gives the user no toast.
                    LogUtils.debugWithThrowable(OnlinePlaybackTaskDialog.TAG, "parseTaskPlayback Exception: " + e.getMessage(), e);
                }
            }
        });
        // Opens this same dialog on the selected entry, descending one level; choosing a plain
        // file ends at the path check toast instead.
        builder.setNeutralButton("继续进入", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5bdbb2a9d1c0a9ae17492da89091ab0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5bdbb2a9d1c0a9ae17492da89091ab0");
                    return;
                }
                OnlinePlaybackTaskDialog.showTargetPathFileDialog(activity, listFiles[iArr[0]].getAbsolutePath());
            }
        });
        // show() returns at once; all further work happens in the listeners above, which keep
        // listFiles and the selection array alive.
        builder.show();
    }
}
