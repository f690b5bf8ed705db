/*
 * Stores and reads navigation playback recordings on top of a base storage class, filling its
 * inherited context, scene/case ids and record manager. A lazily created singleton is set up once
 * with an application context. Setup installs a record manager that writes each record to a
 * per-case file, or to the current gathering session's file when ids are missing, and restores the
 * derived-mode flag from settings. Case files are read back into TaskPlayback objects, either by
 * converting the .txt record format or by reading JSON with Gson.
 */
package com.meituan.sankuai.navisdk.playback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.model.BaseCaseModel;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.utils.FileStreamUtil;
import com.meituan.sankuai.navisdk.playback.utils.RecordDataConvertUtil;
import com.meituan.sankuai.navisdk.record.RecordTypeParams;
import com.meituan.sankuai.navisdk.record.ThreadSafeRecordManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.storage.BaseStorage;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PlaybackStorage extends BaseStorage {

    /**
     * startDateFormat carries the full date down to milliseconds, while stopDateFormat keeps only
     * time of day, so 12:30:05.123 becomes "12点30分05_123".
     */
    public static final SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy年MM月dd日-HH点mm分ss_SSS", Locale.SIMPLIFIED_CHINESE);
    public static final SimpleDateFormat stopDateFormat = new SimpleDateFormat("HH点mm分ss_SSS", Locale.SIMPLIFIED_CHINESE);
    private static volatile PlaybackStorage INSTANCE;
    private static final String INFO_NAME = "MTNavi";
    private String MT_BUCKET_NAME;
    private String TX_BUCKET_NAME;

    public PlaybackStorage() {
        MT_BUCKET_NAME = "mt-navi-playback";
        TX_BUCKET_NAME = "tx-navi-playback";
    }

    /**
     * Double-checked locking on the volatile field creates one instance. init runs on every call
     * but returns at once after the first successful setup, so contexts passed later are ignored.
     */
    public static PlaybackStorage getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (PlaybackStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlaybackStorage();
                }
            }
        }
        INSTANCE.init(context);
        return INSTANCE;
    }

    @Override
    public PlaybackStorage init(Context context) {
        // Once a context is held, setup is skipped, so the record manager is built only once.
        if (mContext != null) {
            return this;
        }
        // A null argument falls back to the application context from NaviInit.
        if (context == null) {
            mContext = NaviInit.getContext().getApplicationContext();
        } else {
            mContext = context.getApplicationContext();
        }
        // If no context could be obtained, nothing is set up and mContext stays null, so the next
        // call tries again.
        if (mContext != null) {
            initRecordTypeConstants();
            recordManager = new ThreadSafeRecordManager() {
                @Override
                public String getPackageName() {
                    if (mContext == null) {
                        return NaviInit.getContext().getPackageName();
                    }
                    return mContext.getPackageName();
                }

                @Override
                public String getRecordFileName() {
                    // Without both scene and case ids, fall back to the file of the current gathering session
                    if (TextUtils.isEmpty(PlaybackStorage.this.mNaviSceneId) || TextUtils.isEmpty(PlaybackStorage.this.mNaviCaseId)) {
                        return GatherPlayback.getInstance(NaviInit.getContext()).getRecordingFileName(false);
                    }
                    // For case id "c1" this yields "c1/c1.txt", using the platform separator.
                    return PlaybackStorage.this.mNaviCaseId + File.separator + PlaybackStorage.this.mNaviCaseId + ".txt";
                }

                @Override
                public void recordSafe(String s, int type) {
                    // The one-argument form writes to the file picked above and tags the record
                    // with the string label for its type.
                    recordSafe(getRecordFileName(), s, type, true, RecordTypeParams.getRecordTypeStr(type));
                }

                @Override
                public String getInfoName() {
                    return INFO_NAME;
                }

            };
            // The new manager gets the application context before any record is written.
            getRecordManager().init(mContext);
            try {
                // The derived flag is persisted under this settings key and defaults to false. A
                // read failure is only logged, leaving the mode unchanged.
                boolean savedIsDerivedSceneMode = SettingStorage.getBoolean("sp_key_playback_storage_is_derived_mode", false);
                setIsDerivedMode(savedIsDerivedSceneMode);
            } catch (Exception e) {
                LogUtils.debugWithArgs(TAG, "init() called with: context = [" + context + "]", e);
            }
        }
        return this;
    }

    @Override
    public void initRecordTypeConstants() {
        RecordTypeParams.init();
    }

    @Override
    public BaseCaseModel parseCaseModel(File caseModelFile) {
        try {
            return getTaskPlayback(caseModelFile);
        } catch (IOException e) {
            LogUtils.debugWithThrowable(TAG, "parseCaseModel() called with: caseModelFile = [" + caseModelFile + "]", e);
        }
        return null;
    }

    @Override
    public String getS3BucketName() {
        return MT_BUCKET_NAME;
    }

    @Nullable
    public static TaskPlayback getTaskPlayback(File caseModelFile) throws IOException {
        TaskPlayback taskPlayback = null;
        // The suffix picks the parser: ".txt" goes through record conversion, and a path ending in
        // "json" is read straight into TaskPlayback.
        if (caseModelFile.getPath().endsWith(".txt")) {
            taskPlayback = parseTaskPlayback(caseModelFile);
        } else if (caseModelFile.getPath().endsWith("json")) {
            taskPlayback = FileStreamUtil.gsonRead(TaskPlayback.class, caseModelFile.getPath());
        }

        return taskPlayback;
    }

    public static TaskPlayback parseTaskPlayback(File caseModelFile) {
        // The record file is converted to task data whose string form is JSON, which Gson then
        // maps onto TaskPlayback.
        String content = RecordDataConvertUtil.toTaskData(caseModelFile).toString();
        TaskPlayback taskPlayback = GsonUtil.fromJson(content, TaskPlayback.class);
        // The common-info list is expanded from the last common-info entry, but only when parsing
        // succeeded and that entry exists.
        if (taskPlayback != null && taskPlayback.getLastCommonInfoPlayback() != null) {
            taskPlayback.parseCommonInfoPlaybacks(taskPlayback.getLastCommonInfoPlayback());
        }
        return taskPlayback;
    }

    public PlaybackStorage setIsDerivedMode(boolean isDerived) {
        setDerivedSceneMode(isDerived);
        return this;
    }

    public boolean isDerivedMode(){
        return  isDerivedSceneMode();
    }

    /**
     * Scene mode returns the main directory root, and otherwise the plain recorded-files path.
     */
    public String getPlaybackRootPath(boolean sceneMode) {
        if (sceneMode) {
            return getRecordManager().getMainDirRootPath(true);
        } else {
            return getRecordManager().getRecordedPath();
        }
    }

    /**
     * Returns false instead of propagating when clearing throws.
     */
    public boolean clearOldPlayBackFile() {
        try {
            LogUtils.debug(TAG, "clearOldFile PlaybackStorage : ");
            return getRecordManager().clearOldSceneSafe();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "clearOldFile Exception : " + e.getMessage(), e);
        }
        return false;
    }

}
