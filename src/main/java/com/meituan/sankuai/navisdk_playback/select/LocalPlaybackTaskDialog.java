/*
 * Shows the playback tasks stored on this device and handles the actions chosen on list items. It
 * first settles recordings that are still in progress, turns each scene case that has title data
 * into an item, sorts the items newest first and gives them to a BaseListDialog. The dialog's
 * event callback loads and plays a task, uploads it, deletes it or derives it to external storage,
 * reopens the list, or offers to switch storage mode. In external mode it asks for read permission
 * first.
 */
package com.meituan.sankuai.navisdk_playback.select;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TitlePlayback;
import com.meituan.sankuai.navisdk.playback.upload.PlaybackUploadUtils;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.select.base.BaseListDialog;
import com.meituan.sankuai.navisdk_playback.select.data.RecordTaskItem;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalPlaybackTaskDialog {
    private static final String TAG = "RecordListDialog";

    /**
     * Each call rescans storage, so the list always reflects the current files.
     */
    public static void showLocalPlaybackList(final Activity activity) {
        PlaybackStorage storage = PlaybackStorage.getInstance(activity.getApplicationContext());
        // This runs before the scene list is read, so the list sees storage only after in-progress
        // recordings have been handled.
        storage.moveAllRecordingToAbortSafe();//处理过程中的任务
        List<BaseSceneExtraInfo> sceneExtraInfos = storage.getSceneExtraInfoList();
        List<RecordTaskItem> items = new ArrayList<>();
        if (sceneExtraInfos != null) {
            for (BaseSceneExtraInfo sceneExtraInfo : sceneExtraInfos) {
                // Scenes with a null or empty case list add nothing.
                if (sceneExtraInfo.mNaviCaseExtraInfoList != null && sceneExtraInfo.mNaviCaseExtraInfoList.size() > 0) {
                    for (BaseCaseExtraInfo caseInfo : sceneExtraInfo.mNaviCaseExtraInfoList) {

                        // One lookup per scene and case pair; a null result, or a result without
                        // title data, is skipped silently.
                        PlaybackUploadUtils.UploadDataInfo uploadDataInfo = PlaybackUploadUtils.getUploadDataInfo(activity, sceneExtraInfo.sceneId, caseInfo.caseId, sceneExtraInfo.mDesc);

                        if (null != uploadDataInfo && uploadDataInfo.titlePlayback != null) {
                            TitlePlayback titlePlayback = uploadDataInfo.titlePlayback;
                            RecordTaskItem recordTaskItem = new RecordTaskItem(uploadDataInfo.file, sceneExtraInfo.mDesc);
                            // The check URL is built from the device UUID and the recording's
                            // start and end times. Only the upload event uses it, and only to log
                            // it.
                            recordTaskItem.taskCheckUrl = PlaybackConstants.APIConstants.getCheckUrl(DeviceInfoUtil.getUUID(activity), titlePlayback.startTime, titlePlayback.endTime);
                            recordTaskItem.naviType = titlePlayback.naviType;
                            recordTaskItem.mSceneId = sceneExtraInfo.sceneId;
                            recordTaskItem.mCaseId = caseInfo.caseId;
                            recordTaskItem.startTime = titlePlayback.startTime;
                            // The display name is the built title, then "#", then the scene
                            // description.
                            String name = titlePlayback.buildTitle() + "#" + recordTaskItem.mDesc;
                            recordTaskItem.mName = name;
                            items.add(recordTaskItem);
                        }
                    }
                }
            }
        }
        // Sorts by startTime, newest first. For start times 100 and 200, compare(100-item,
        // 200-item) returns Long.compare(200, 100) > 0, so the 200 item comes first.
        Collections.sort(items, new Comparator<RecordTaskItem>() {
            @Override
            public int compare(RecordTaskItem o1, RecordTaskItem o2) {
                // Null entries would sort before all others; the loop above never adds null items.
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else {
                    return Long.compare(o2.startTime, o1.startTime);
                }
            }
        });

        // The storage mode is read once when the list opens. Both the event 7 prompt and
        // switchStorageMode use this captured value, even if the mode changes while the dialog is
        // open.
        final boolean isDerived = SettingStorage.getBoolean("sp_key_playback_storage_is_derived_mode", false);
        BaseListDialog baseListDialog = new BaseListDialog();

        baseListDialog.showListDialog(activity, "本地回溯任务列表", items, new BaseListDialog.SimpleDialogItemEvent() {
            @Override
            public void onDialogItemEvent(BaseListDialog.BaseItem item, int event) {
                // The base handler runs before the event-specific handling below.
                super.onDialogItemEvent(item, event);
                switch (event) {
                    // Event 1 parses the task file at the item's path, checks its version, then
                    // loads and plays it.
                    case 1: {
                        try {
                            File file = new File(item.getPath());
                            TaskPlayback taskPlayback = PlaybackStorage.getTaskPlayback(file);
                            if (taskPlayback != null) {
                                // Tasks whose dataServerVersion is below 8 are refused with a
                                // toast before loading; for example, version 7 never reaches
                                // load().
                                if (taskPlayback.indexInfo.dataServerVersion < 8) {
                                    ToastUtil.toast("加载任务为老版本数据，无法利用当前版本回溯工具回溯！！！");
                                    return;
                                }
                                // play() runs only when load() succeeds; the custom report is sent
                                // just before it.
                                if (ReplayPlayback.getUniqueInstance().load(taskPlayback)) {
                                    NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_load_local"
                                            , NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
                                    ReplayPlayback.getUniqueInstance().play();
                                } else {
                                    ToastUtil.toast("加载任务失败！！");
                                }
                            } else {
                                ToastUtil.toast("数据加载失败" + item.getPath());
                            }

                        } catch (Exception e) {
                            // Any exception from parsing or playback is logged and shown in a
                            // toast with the path, so the dialog stays open.
                            LogUtils.debugWithThrowable(TAG, "parseTaskPlayback Exception: " + e.getMessage(), e);
                            ToastUtil.toast("数据加载失败" + item.getPath() + " error:" + e);
                        }
                    }
                    break;
                    // Event 2 uploads the item file's parent directory asynchronously. Items that
                    // are not RecordTaskItems are ignored.
                    case 2: {
                        File file = new File(item.getPath());
                        String name = item.getName();
                        if (item instanceof RecordTaskItem) {
                            LogUtils.debug(TAG, "taskCheckUrl: " + ((RecordTaskItem) item).taskCheckUrl);
                            PlaybackUploadUtils.uploadTaskS3Async(activity, file.getParentFile());
                        }
                    }
                    break;
                    // Event 3 deletes the whole task directory, meaning the item file's parent.
                    case 3: {
                        if (item instanceof RecordTaskItem) {
                            File taskDir = new File(((RecordTaskItem) item).mPath);
                            // This guard requires the path to be an existing file whose name
                            // contains its parent directory's name. For example, "abc/abc_1"
                            // passes and deletes "abc", while "abc/x" is left alone.
                            if (taskDir.isFile() && taskDir.exists() && taskDir.getName().contains(taskDir.getParentFile().getName())) {
                                LogUtils.debug(TAG, "onDialogItemDelete() called with: item = [" + taskDir.getParentFile() + "]");
                                RecordFileUtil.deleteFile(taskDir.getParentFile());
                            }
                        }
                    }
                    break;
                    // Event 5 uses the same guard as delete, then passes the task directory to the
                    // record manager's deriveToExternal with true.
                    case 5: {
                        if (item instanceof RecordTaskItem) {
                            File taskDir = new File(((RecordTaskItem) item).mPath);
                            if (taskDir.isFile() && taskDir.exists() && taskDir.getName().contains(taskDir.getParentFile().getName())) {
                                LogUtils.debug(TAG, "onDialogItemDelete() called with: item = [" + taskDir.getParentFile() + "]");
                                storage.getRecordManager().deriveToExternal(taskDir.getParentFile(), true);
                            }
                        }
                    }
                    break;
                    case 6: {
                        // Event 6 builds and shows a fresh list by rescanning storage.
                        showLocalPlaybackList(activity);
                        break;
                    }
                    // Event 7 offers to switch storage mode when the other storage has tasks; any
                    // exception is only logged.
                    case 7: {

                        try {
                            // In external mode with read permission missing, this returns false
                            // after requesting the permission, and the prompt text changes to
                            // match.
                            boolean showDisagree = checkStoragePermission(isDerived, activity);
                            // Asks storage for the scene list with the opposite of the current
                            // mode flag. The prompt appears only if that list is non-empty.
                            List<BaseSceneExtraInfo> sceneExtraInfos1 = PlaybackStorage.getInstance(activity.getApplicationContext()).getSceneExtraInfoList(!isDerived);
                            if (sceneExtraInfos1 != null && sceneExtraInfos1.size() > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                                // Example: with external mode off, the title says internal storage
                                // has no tasks and external storage has some. With external mode
                                // on but no permission, it says there is no external storage
                                // permission and internal storage has tasks.
                                builder.setTitle((showDisagree ? (isDerived ? "外置" : "内置") + "存储回溯任务为空，" : (isDerived ? "无外置存储权限，" : "")) + "检查到" + (!isDerived ? "外置" : "内置") + "存储有回溯任务，是否需要切换。")
                                        .setPositiveButton("确定", (dialog, which) -> switchStorageMode())
                                        .setNegativeButton("取消", (dialog, which) -> {
                                        })
                                        .show();
                            }
                        } catch (Exception e) {
                            LogUtils.debugWithThrowable(TAG, "onDialogItemEvent() called with: item = [" + item + "], event = [" + event + "]", e);
                        }
                    }
                    break;
                }
            }

            public void switchStorageMode() {
                // Passes the inverse of the mode captured at open time, so confirming toggles
                // between internal and external.
                super.onSwitchToExternalMode(activity.getApplicationContext(), !isDerived);
            }
        }, true);
    }

    /**
     * Returns false only when external mode is on, the API level is 23 or higher, and
     * READ_EXTERNAL_STORAGE is not granted. Every other case returns true.
     */
    public static boolean checkStoragePermission(boolean isDerived, Activity activity) {
        if (isDerived && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 动态申请Android6.0以上的权限
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, with request code 1024; the toast asks the user to
                // repeat the action after granting permission.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
                ToastUtil.toast("允许存储权限后，重试刚才操作");
                return false;
            }
        }
        return true;
    }
}
