/*
 * Handles a deep-link intent that sets up and launches the navigation playback tool, then closes
 * itself. Query parameters are read into PlaybackSchemeHandleData and decide, in order, the
 * logging mode, whether the floating window appears, which case file is loaded (a fixed
 * auto-playback path or one named by case id) and whether a separate playback page opens. A loaded
 * task starts playing five seconds later on the main thread when autostart is set.
 */
package com.meituan.sankuai.navisdk_playback.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.select.LocalPlaybackTaskDialog;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;

public class PlaybackSchemeHandleActivity extends Activity {
    private static final String TAG = PlaybackSchemeHandleActivity.class.getSimpleName();
    /**
     * Bound to the main looper, so the delayed play call runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(getIntent());
    }

    /**
     * finish follows the handling, so the activity never stays on screen; a null intent returns
     * before finish is reached.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        PlaybackSchemeHandleData playbackHandle = new PlaybackSchemeHandleData(intent);
        handleActionShowPlaybackFloatWindow(playbackHandle);
        finish();
    }

    private void handleActionShowPlaybackFloatWindow(PlaybackSchemeHandleData playbackHandle) {
        try {
            //设置是否输出日志
            if (playbackHandle.useLogutils) {
                LogUtils.init(getApplicationContext());
                LogUtils.setLogEnabled(true);
                LogUtils.setFileLogEnabled(true);
            } else {
                LogUtils.setLogEnabled(false);
                LogUtils.setFileLogEnabled(false);
            }

            //显示入口
            if (playbackHandle.floatView) {
                LogUtils.debug(TAG, "parsePlaybackParams() called with: action = [" + playbackHandle.floatView + "]");
                // init must run before showFloatingWindow and unfoldFloatView, which act on the
                // same singleton.
                FloatingWindowController.getIns().init(getApplicationContext());
                FloatingWindowController.getIns().showFloatingWindow();
                FloatingWindowController.getIns().unfoldFloatView();
            }

            //执行自动回溯
            if (playbackHandle.autoPlayback) {
                // Auto playback takes priority: when set, the caseId parameter is ignored. Storage
                // permission is requested before the fixed path is read.
                LocalPlaybackTaskDialog.checkStoragePermission(true, this);
                //路径是固定的
                String caseFilePath = "/sdcard/Download/ExportedTask/MTNavi/uploaded/auto_playback/auto_playback.txt";
                parseCaseFile(caseFilePath, playbackHandle.autoStart);
            } else if (!TextUtils.isEmpty(playbackHandle.caseId) && isSingleNameSegment(playbackHandle.caseId)) {
                String caseFilePath = PlaybackStorage.getInstance(getApplicationContext()).getNaviCaseFileName(playbackHandle.caseId, playbackHandle.caseId);
                LogUtils.debug(TAG, "handleActionShowPlaybackFloatWindow() called with: playbackHandle = [" + playbackHandle + "]");
                //文件名包含 caseId 才加载任务
                if (caseFilePath.contains(playbackHandle.caseId)) {
                    parseCaseFile(caseFilePath, playbackHandle.autoStart);
                }
            }

            //打开 demo 的回溯页面
            if (playbackHandle.useNativePlayback) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("mapdemo://www.navivendor.example/navisdkplayback"));
                // The flag is required because the page is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("autoStart", playbackHandle.autoStart);
                getApplicationContext().startActivity(intent);
            }
            LogUtils.debug(TAG, "handleActionShowPlaybackFloatWindow() called with: playbackHandle = [" + playbackHandle + "]");
        } catch (Exception e) {
            // Any failure is only logged; handleIntent still calls finish afterwards.
            LogUtils.debugWithThrowable(TAG, "handleActionShowPlaybackFloatWindow() called with: playbackHandle = [" + playbackHandle + "]" , e);
        }
    }

    /**
     * Accepts a bare file name only: "abc" passes, "a/b" fails because getName returns "b", "a\\b"
     * fails the backslash check, and "." or ".." fail explicitly.
     */
    private static boolean isSingleNameSegment(String name) {
        return name.equals(new File(name).getName())
                && name.indexOf('\\') < 0
                && !".".equals(name)
                && !"..".equals(name);
    }

    private void parseCaseFile(String caseFilePath, final boolean isAutoStart) {
        if (!TextUtils.isEmpty(caseFilePath)) {
            try {
                File file = new File(caseFilePath);
                // Missing paths and directories are skipped without any message.
                if (file.isFile()) {
                    TaskPlayback taskPlayback = PlaybackStorage.getTaskPlayback(file);
                    // Tasks with a data server version below 8 are refused with a toast instead of
                    // being loaded.
                    if (taskPlayback.indexInfo.dataServerVersion < 8) {
                        String toastMessage = "加载任务为老版本数据，无法利用当前版本回溯工具回溯！！！";
                        ToastUtil.toast(toastMessage);
                        return;
                    }

                    // Play is scheduled only when load returns true and autostart was requested;
                    // after 5000 ms it plays and reports the local-load event.
                    if (ReplayPlayback.getUniqueInstance().load(taskPlayback) && isAutoStart) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ReplayPlayback.getUniqueInstance().play();
                                //埋点UT - 本地任务
                                NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_load_local",
                                        NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
                            }
                        }, 5000);
                    }
                }
            } catch (Exception e) {
                // Errors from reading or loading the task reach the user as a toast as well as the
                // log.
                String toastMessage = "加载任务失败！Exception" + e.getMessage();
                LogUtils.debugWithThrowable(TAG, toastMessage, e);
                ToastUtil.toast(toastMessage);
            }
        }
    }
}
