/*
 * Stores navigation scenes and their cases as text record files spread over state folders
 * (recording, recorded, abort, uploaded, a playback folder and a derived root), and hands all file
 * work to a ThreadSafeRecordManager that getRecordManager creates lazily. The derived-mode flag
 * lives in the manager as its inverted record-to-internal flag, and every overload without an
 * explicit mode reads it to choose between internal and derived folders. Scene info and scene
 * model reads are submitted to the manager and the caller blocks on the Future, while deleting a
 * case is queued without waiting. Lookups probe the state folders in fixed orders, and moves
 * rename a path's state folder segment. Turning one case file into a BaseCaseModel, setting up
 * record types and naming the bucket are left to subclasses.
 */
package com.meituan.sankuai.navisdk.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseCaseModel;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneModel;
import com.meituan.sankuai.navisdk.record.BaseRecordManager;
import com.meituan.sankuai.navisdk.record.ThreadSafeRecordManager;
import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class BaseStorage implements IStorage {

    public static final String TAG = "BaseStorage";

    public static final int sBaseStorageDataVersion = 8;

    /**
     * Context handed to init when getRecordManager finds no manager yet; if it is not set before
     * the first storage call, init receives null.
     */
    protected Context mContext;

    //当前操作正在进行的sceneId
    protected String mNaviSceneId;
    //当前操作正在进行的caseId
    protected String mNaviCaseId;

    /**
     * Reached through getRecordManager so that a null field triggers init first; subclasses can
     * also read it directly, which skips that check.
     */
    protected ThreadSafeRecordManager recordManager;

    public ThreadSafeRecordManager getRecordManager() {
        // Lazy creation: the first call from any method runs init with mContext. If init leaves
        // the field null, null is returned and each caller's chained call throws
        // NullPointerException.
        if (recordManager == null) {
            init(mContext);
        }

        return recordManager;
    }


    @Override
    public void setDerivedSceneMode(boolean isDerivedSceneMode) {
        // Derived mode is not stored in this class. It is the negation of the manager's
        // record-to-internal flag, so passing true turns internal recording off, and
        // isDerivedSceneMode negates the flag again to read it back.
        getRecordManager().setIsRecordToInternal(!isDerivedSceneMode);
    }

    /**
     * 是否是外置场景模式
     *
     * @return
     */
    @Override
    public boolean isDerivedSceneMode() {
        return !getRecordManager().isRecordToInternal();
    }

    /**
     * 获取所有场景的根目录位置.
     *
     * @return
     */
    @Override
    public String getNaviSceneRootPath() {
        return getRecordManager().getRecordedPath();
    }



    /**
     * 设置外置场空间根目录.
     */
    @Override
    public void setDerivedRootPath(String derivedRootPath) {
        // Null or empty paths are ignored, so the previously set derived root stays in force.
        if (TextUtils.isEmpty(derivedRootPath)) {
            return;
        }
        getRecordManager().setDerivedRootPath(derivedRootPath);
    }


    @Override
    public String getDerivedRootPath() {
        return getRecordManager().getDerivedRootPath();
    }

    @Override
    public void setNaviSceneId(String sceneId) {
        // Only stored here. No storage method in this class reads mNaviSceneId or mNaviCaseId;
        // each takes explicit ids instead.
        this.mNaviSceneId = sceneId;
    }

    @Override
    public void setNaviCaseId(String caseId) {
        this.mNaviCaseId = caseId;
    }

    public String getNaviSceneId() {
        return mNaviSceneId;
    }

    public String getNaviCaseId() {
        return mNaviCaseId;
    }

    /**
     * 保存导航单轮信息.
     *
     * @param baseCaseExtraInfo
     */
    @Override
    public void recordNaviCaseExtraInfo(BaseCaseExtraInfo baseCaseExtraInfo) {

        // The case record goes to whatever file the manager currently reports as its record file,
        // not to a path built from the case's own ids, so the manager must already point at the
        // right case. The record type is taken from the info object itself.
        String sceneExtraInfoFileName = getRecordManager().getRecordFileName();

        getRecordManager().recordSafe(sceneExtraInfoFileName,
                BaseRecordManager.mGson.toJson(baseCaseExtraInfo, BaseCaseExtraInfo.class),
                baseCaseExtraInfo.type);
    }


    /**
     * 保存导航场景信息.
     *
     * @param baseSceneExtraInfo
     */
    @Override
    public void recordNaviSceneExtraInfo(BaseSceneExtraInfo baseSceneExtraInfo) {

        //通过sceneId找到要记录的文件.
        String sceneExtraInfoFileName = getSceneExtraInfoFileName(baseSceneExtraInfo.sceneId);
        // The target name is relative; for sceneId "s1" it is "s1/scene_extraInfo.txt" on Android.
        // The JSON is tagged with the info's own type, which lets parseNaviSceneExtraInfoList pick
        // the record out by type later.
        getRecordManager().recordSafe(sceneExtraInfoFileName,
                BaseRecordManager.mGson.toJson(baseSceneExtraInfo, BaseSceneExtraInfo.class),
                baseSceneExtraInfo.type);
    }

    /**
     * 将该scene对应的所有文件夹，都移动到recorded
     */
    public void moveToRecordedSafe(String sceneId) {
        // The manager's current mode decides whether internal or derived folders are searched for
        // the scene.
        moveToRecordedSafe(isDerivedSceneMode(), sceneId);
    }

    /**
     * 将该scene对应的所有文件夹，都移动到recorded
     */
    public void moveToRecordedSafe(boolean isDerived, String sceneId) {
        // An empty id returns at once. Otherwise the paths built from it would name the state
        // folders themselves, and whole folders would be moved.
        if (TextUtils.isEmpty(sceneId)) return;

        String targetFolderName = "recorded";
        // A scene can sit in several state folders at once, so each copy that is found is moved
        // separately.
        final List<File> naviSceneFiles = getNaviSceneFiles(isDerived, sceneId);
        String desPath = null;
        if (naviSceneFiles != null) {
            for (File file : naviSceneFiles) {

                if (file == null) continue;
                // Reset for every file, so a path that contains no state folder name is skipped
                // instead of reusing the previous file's destination.
                desPath = null;

                String sourcePath = file.getAbsolutePath();
                String indexString = "recording";
                // The three checks run one after another, and a later match overwrites an earlier
                // destination. String.replace swaps every occurrence, so "/x/recording/s1" becomes
                // "/x/recorded/s1". A folder already under recorded matches none of them and stays
                // where it is.
                int i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);

                }

                indexString = "abort";

                i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);
                }

                indexString = "uploaded";

                i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);
                }

                // Only paths that contained one of the source folder names are moved, and the move
                // itself is delegated to the manager.
                if (desPath != null) {
                    LogUtils.debug(TAG, "moveToRecordedSafe() called with: sourcePath = [" + sourcePath + "], destPath = [" + desPath + "], isDerived = [" + isDerived + "], sceneId = [" + sceneId + "]");

                    getRecordManager().moveToOtherSafe(sourcePath, desPath);
                }
            }
        }
    }

    /**
     * 将该scene对应的所有文件夹，都移动到uploaded
     */
    public void moveToUploadedSafe(boolean isDerived, String sceneId) {
        if (TextUtils.isEmpty(sceneId)) return;

        String targetFolderName = "uploaded";
        final List<File> naviSceneFiles = getNaviSceneFiles(isDerived, sceneId);
        String desPath = null;
        if (naviSceneFiles != null) {
            for (File file : naviSceneFiles) {

                if (file == null) continue;
                desPath = null;

                String sourcePath = file.getAbsolutePath();
                // Same rewrite as moveToRecordedSafe with uploaded as the target, and recorded
                // added as a source. A scene copy already under uploaded matches nothing and is
                // left in place.
                String indexString = "recording";
                int i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);

                }

                indexString = "recorded";
                i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);

                }

                indexString = "abort";

                i = sourcePath.indexOf(indexString);
                if (i != -1) {
                    desPath = sourcePath.replace(indexString, targetFolderName);
                }

                if (desPath != null) {
                    LogUtils.debug(TAG, "moveToUploadedSafe() called with: sourcePath = [" + sourcePath + "], destPath = [" + desPath + "], isDerived = [" + isDerived + "], sceneId = [" + sceneId + "]");

                    getRecordManager().moveToOtherSafe(sourcePath, desPath);
                }
            }
        }
    }

    public void moveToFailSafe(File sourceFile) {
        String sourcePath = null;
        String destPath = null;

        // A null or missing file returns early, so the null check that follows always passes.
        if (sourceFile != null && sourceFile.exists()) {
        } else {
            return;
        }

        if (sourceFile != null) {

            sourcePath = sourceFile.getAbsolutePath();

            // Unlike the scene-level moves, this acts on one given file or folder. It sends it
            // from recording, recorded or abort into a fail folder; an uploaded path matches none
            // of the three and is not moved.
            String indexString = "recording";
            String targetFolderName = null;
            int i = sourcePath.indexOf(indexString);
            if (i != -1) {
                targetFolderName = "fail";

                destPath = sourcePath.replace(indexString, targetFolderName);
            }

            indexString = "recorded";
            i = sourcePath.indexOf(indexString);
            if (i != -1) {
                targetFolderName = "fail";

                destPath = sourcePath.replace(indexString, targetFolderName);
            }

            indexString = "abort";
            i = sourcePath.indexOf(indexString);
            if (i != -1) {
                targetFolderName = "fail";
                destPath = sourcePath.replace(indexString, targetFolderName);
            }
        }

        if (destPath != null) {
            LogUtils.debug(TAG, "moveToFailSafe() called with: sourcePath = [" + sourcePath + "], destPath = [" + destPath + "]");
            getRecordManager().moveToOtherSafe(sourcePath, destPath);
        }
    }

    /**
     * 将所有recording文件夹移动到abort.
     */
    public void moveAllRecordingToAbortSafe() {
        // Delegated wholesale; which entries count as recording is decided inside the manager.
        getRecordManager().moveAllRecordingToAbortSafe();
    }

    @Override
    public List<BaseSceneExtraInfo> getSceneExtraInfoList() {
        return getSceneExtraInfoList(isDerivedSceneMode());
    }

    public List<BaseSceneExtraInfo> getSceneExtraInfoList(final boolean isDerivedSceneMode) {
        // The scan runs as a task on the manager's executor, and the caller blocks in future.get,
        // so it is ordered with other work queued on the manager. Any exception inside the task
        // yields null rather than a partial list.
        Future<List<BaseSceneExtraInfo>> future = getRecordManager().submit(new Callable<List<BaseSceneExtraInfo>>() {
            @Override
            public List<BaseSceneExtraInfo> call() {
                try {
                    // Results are concatenated in folder order: recorded, abort, recording,
                    // uploaded, then playback. A scene present in two folders appears twice in the
                    // list.
                    List<BaseSceneExtraInfo> sceneExtraInfoList = new ArrayList<>();

                    String filePath = null;
                    List<BaseSceneExtraInfo> baseSceneExtraInfoList = null;

                    // 正常中的
                    filePath = getRecordManager().getRecordedPath(isDerivedSceneMode);
                    File recordedFile = new File(filePath);
                    if (recordedFile.exists()) {
                        // The folder is passed as a directory, so parseNaviSceneExtraInfoList
                        // walks it recursively and returns at most one info per scene_extraInfo
                        // file found beneath it.
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(recordedFile);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                // Each info is stamped with the folder it came from and a label
                                // giving state and internal or external origin, so copies of one
                                // scene in different folders can be told apart.
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "Recorded-" + (isDerivedSceneMode ? "外置" : "内置");

                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }

                    // 取消中的
                    filePath = getRecordManager().getAbortPath(isDerivedSceneMode);
                    File abortFile = new File(filePath);
                    if (abortFile.exists()) {
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(abortFile);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "Abort-" + (isDerivedSceneMode ? "外置" : "内置");
                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }

                    // 录制中的
                    filePath = getRecordManager().getRecordingDir(isDerivedSceneMode);
                    File uploadingFile = new File(filePath);
                    if (uploadingFile.exists()) {
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(uploadingFile);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "Recording-" + (isDerivedSceneMode ? "外置" : "内置");
                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }

                    //已经上传的
                    filePath = getRecordManager().getUploadedDir(isDerivedSceneMode);
                    File uploadedFile = new File(filePath);
                    if (uploadedFile.exists()) {
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(uploadedFile);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "Uploaded-" + (isDerivedSceneMode ? "外置" : "内置");
                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }

                    //收藏的数据.
                    filePath = getRecordManager().getPlayBackPath(isDerivedSceneMode);
                    File uploadedFile2 = new File(filePath);
                    if (uploadedFile2.exists()) {
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(uploadedFile2);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "收藏-" + (isDerivedSceneMode ? "外置" : "内置");
                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }
                    return sceneExtraInfoList;
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "getSceneExtraInfoList  error: \n" + e, e);
                }
                return null;
            }
        });

        try {
            LogUtils.verbose(TAG, "getSceneExtraInfoList  success:");
            // Blocks until the task finishes. The success message is logged before the wait, so it
            // appears even when get then throws and null is returned.
            return future.get();
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(TAG, "getSceneExtraInfoList  error: \n" + e, e);
        }
        return null;
    }

    /**
     * 返回取消的数据
     *
     * @return
     */
    public List<BaseSceneExtraInfo> getAbortSceneExtraInfoList() {
        return getAbortSceneExtraInfoList(isDerivedSceneMode());
    }

    /**
     * Same submit-and-wait pattern as getSceneExtraInfoList, limited to the abort folder and
     * labelled Abort.
     */
    public List<BaseSceneExtraInfo> getAbortSceneExtraInfoList(final boolean isDerivedSceneMode) {
        Future<List<BaseSceneExtraInfo>> future = getRecordManager().submit(new Callable<List<BaseSceneExtraInfo>>() {
            @Override
            public List<BaseSceneExtraInfo> call() {
                try {
                    List<BaseSceneExtraInfo> sceneExtraInfoList = new ArrayList<>();

                    String filePath = null;
                    List<BaseSceneExtraInfo> baseSceneExtraInfoList = null;


                    // 取消中的
                    filePath = getRecordManager().getAbortPath(isDerivedSceneMode);
                    File abortFile = new File(filePath);
                    if (abortFile.exists()) {
                        baseSceneExtraInfoList = parseNaviSceneExtraInfoList(abortFile);
                        if (baseSceneExtraInfoList != null && baseSceneExtraInfoList.size() > 0) {
                            for (BaseSceneExtraInfo baseSceneExtraInfo : baseSceneExtraInfoList) {
                                baseSceneExtraInfo.mSceneFileDir = filePath;
                                baseSceneExtraInfo.mDesc = "Abort-" + (isDerivedSceneMode ? "外置" : "内置");
                            }
                            sceneExtraInfoList.addAll(baseSceneExtraInfoList);
                        }
                    }

                    return sceneExtraInfoList;
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "getAbortSceneExtraInfoList  error: \n" + e, e);
                }
                return null;
            }
        });

        try {
            LogUtils.verbose(TAG, "getAbortSceneExtraInfoList  success:");
            List<BaseSceneExtraInfo> baseSceneExtraInfoList = future.get();

            return baseSceneExtraInfoList;
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(TAG, "getAbortSceneExtraInfoList  error: \n" + e, e);
        }
        return null;
    }


    /**
     * 解析SceneExtraInfo
     *
     * @param sceneId scene的Id
     * @return
     */
    @Override
    public BaseSceneExtraInfo getSceneExtraInfo(String sceneId) {
        return getSceneExtraInfo(sceneId, isDerivedSceneMode());
    }

    public BaseSceneExtraInfo getSceneExtraInfo(final String sceneId, final boolean isDerivedSceneMode) {

        // An empty id returns null without queuing any work.
        if (TextUtils.isEmpty(sceneId)) return null;

        Future<BaseSceneExtraInfo> future = getRecordManager().submit(new Callable<BaseSceneExtraInfo>() {
            @Override
            public BaseSceneExtraInfo call() {
                BaseSceneExtraInfo baseSceneExtraInfo = null;
                try {
                    // Resolves the scene folder on the worker thread through the manager's
                    // getNaviSceneFile, not this class's method of the same name.
                    File naviSceneFile = getRecordManager().getNaviSceneFile(isDerivedSceneMode, sceneId);
                    // A missing folder gives null here, which parseNaviSceneExtraInfoList turns
                    // into an empty list, so the result simply stays null.
                    List<BaseSceneExtraInfo> baseSceneExtraInfoList = parseNaviSceneExtraInfoList(naviSceneFile);
                    if (baseSceneExtraInfoList.size() > 0) {
                        // When the folder holds several scene_extraInfo files, the last one in
                        // walk order wins.
                        baseSceneExtraInfo = baseSceneExtraInfoList.get(baseSceneExtraInfoList.size() - 1);
                    }
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "getSceneExtraInfo  error: \n" + e, e);
                }
                return baseSceneExtraInfo;
            }
        });

        try {
            // A null result makes the toString call throw; that lands in the catch and null is
            // returned. A found result is read again from the already completed future, which
            // yields the same object.
            BaseSceneExtraInfo baseSceneExtraInfo = future.get();
            LogUtils.error(TAG, "getSceneExtraInfo  success: \n" + baseSceneExtraInfo.toString());

            return future.get();
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(TAG, "getSceneExtraInfo  error: \n" + e, e);
        }

        return null;
    }

    /**
     * 解析SceneModel 返回当前模型所支持的最新下发格式
     *
     * @param sceneId
     * @return
     */
    @Override
    public BaseSceneModel parseSceneModel(final String sceneId) {
        return parseSceneModel(sceneId, isDerivedSceneMode());
    }

    public BaseSceneModel parseSceneModel(final String sceneId, final boolean isDerivedSceneMode) {

        if (TextUtils.isEmpty(sceneId)) return null;

        // Unlike getSceneExtraInfo, the folder is resolved on the calling thread, and only the
        // parsing runs on the executor.
        final File finalSceneFile = getRecordManager().getNaviSceneFile(isDerivedSceneMode, sceneId);

        Future<BaseSceneModel> future = getRecordManager().submit(new Callable<BaseSceneModel>() {
            @Override
            public BaseSceneModel call() {
                BaseSceneModel baseSceneModel = null;

                try {
                    // Dispatches to the File overload, which calls the subclass parseCaseModel
                    // once for each case file in the folder.
                    baseSceneModel = parseSceneModel(finalSceneFile);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "parseSceneModel  error: \n" + e, e);
                }
                return baseSceneModel;
            }
        });

        try {
            BaseSceneModel baseSceneModel = future.get();
            LogUtils.error(TAG, "parseSceneModel  success: \n" + baseSceneModel.toString());
            return future.get();
        } catch (final Exception e) {
            LogUtils.debugWithThrowable(TAG, "parseSceneModel  error: \n" + e, e);
        }

        return null;
    }

    /**
     * 解析CaseModel 最新的数据格式
     *
     * @param sceneId
     * @param caseId
     * @return
     */
    @Override
    public BaseCaseModel parseCaseModel(String sceneId, String caseId) {
        return parseCaseModel(sceneId, caseId, isDerivedSceneMode());
    }

    public BaseCaseModel parseCaseModel(String sceneId, String caseId, boolean isDerivedSceneMode) {
        if (TextUtils.isEmpty(sceneId)) return null;

        // Runs synchronously on the caller's thread, not through the executor. A case file that
        // cannot be found gives null before any parsing, and subclass parse errors are logged and
        // turned into null.
        File naviCaseFile = getNaviCaseFile(isDerivedSceneMode, sceneId, caseId);

        if (naviCaseFile == null) return null;

        BaseCaseModel baseCaseModel = null;
        try {

            baseCaseModel = parseCaseModel(naviCaseFile);
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "parseCaseModel  error: \n" + e, e);
        }

        return baseCaseModel;

    }

    /**
     * scene 派生到外置文件夹.
     *
     * @param sceneId
     * @return
     */
    @Override
    public boolean deriveSceneToExternal(String sceneId) {

        if (TextUtils.isEmpty(sceneId)) return false;

        return getRecordManager().deriveToExternal(sceneId, true);
    }

    /**
     * case 派生到外置文件夹 的场景/数据.
     *
     * @param sceneId
     * @param caseId
     * @return
     */
    @Override
    public boolean deriveSceneCaseToExternal(String sceneId, String caseId) {
        if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(caseId)) return false;


        // The source case is looked up only among internal folders (false), whatever the current
        // mode is.
        File naviCaseFile = getNaviCaseFile(false, sceneId, caseId);
        return getRecordManager().deriveToExternal(naviCaseFile, true);
    }

    /**
     * 将所有数据 派生到外置sdcard中。
     *
     * @return
     */
    @Override
    public boolean deriveAllScene() {
        return getRecordManager().deriveAllScene(true);
    }

    /**
     * scene 删除
     *
     * @param sceneId
     * @return
     */
    @Override
    public boolean deleteScene(String sceneId) {
        // Deletion is done entirely by the manager, for the folders of the current mode.
        return getRecordManager().deleteScene(sceneId, isDerivedSceneMode(), true);
    }

    /**
     * scene 删除 case数据
     *
     * @param sceneId
     * @param caseId
     * @return
     */
    @Override
    public boolean deleteSceneCase(String sceneId, String caseId) {
        return deleteSceneCase(sceneId, caseId, isDerivedSceneMode());
    }

    /**
     * scene 删除 case数据
     *
     * @param sceneId
     * @param caseId
     * @return
     */
    public boolean deleteSceneCase(final String sceneId, final String caseId, final boolean isDerivedSceneMode) {


        // Both ids are required. The work below is queued and true is returned at once, so true
        // means scheduled, not done, and any failure is only logged.
        if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(caseId)) return false;


        getRecordManager().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    //修改extraInfo文件夹.
                    BaseSceneExtraInfo baseSceneExtraInfo = getSceneExtraInfo(sceneId, isDerivedSceneMode);
                    if (baseSceneExtraInfo != null && baseSceneExtraInfo.mNaviCaseExtraInfoList.size() > 0) {
                        List<BaseCaseExtraInfo> baseCaseExtraInfoList = new ArrayList<>();
                        for (BaseCaseExtraInfo baseCaseExtraInfo : baseSceneExtraInfo.mNaviCaseExtraInfoList) {
                            if (caseId.equalsIgnoreCase(baseCaseExtraInfo.caseId)) {
                                continue;
                            }
                            baseCaseExtraInfoList.add(baseCaseExtraInfo);
                        }
                        // The list is cleared before it is refilled, so the removed case does not
                        // survive among the old entries.
                        baseSceneExtraInfo.mNaviCaseExtraInfoList.clear();
                        baseSceneExtraInfo.addExtraInfoRecordList(baseCaseExtraInfoList);

                        String sceneExtraInfoFileName = getSceneExtraInfoFileName(sceneId);
                        // Written as a type 96 record, the scene type that
                        // parseNaviSceneExtraInfoList reads. That parser keeps one entry per
                        // sceneId in a map where later puts win, so a newer record for the scene
                        // replaces older ones read from the same file.
                        getRecordManager().recordSafe(sceneExtraInfoFileName,
                                BaseRecordManager.mGson.toJson(baseSceneExtraInfo, BaseSceneExtraInfo.class),
                                96);
                    }
                    //删除case文件.

                    File naviCaseFile = getNaviCaseFile(isDerivedSceneMode, sceneId, caseId);
                    RecordFileUtil.deleteFile(naviCaseFile);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "record  error: \n" + e, e);
                }
            }
        });

        return true;
    }

    /**
     * 清除. 小于time的文件.
     *
     * @param time 时间
     * @return
     */
    @Override
    public boolean clearOldScene(long time) {
        // The time is passed straight through; comparing it with file times is left to the
        // manager.
        return getRecordManager().clearOldScene(time, true);
    }

    /**
     * 清除所有文件.
     *
     * @return
     */
    @Override
    public boolean clearAllScene() {
        return getRecordManager().clearAllScene(true);
    }

    /**
     * 根据scene sceneFile文件，并返回BaseSceneModel对象.
     *
     * @param sceneFile scene文件夹，文件夹下面多个case文件.
     * @return BaseSceneModel  scene对象.
     */
    public BaseSceneModel parseSceneModel(File sceneFile) {
        // Only an existing directory is parsed. A plain file or a missing path gives null, not an
        // empty model.
        if (sceneFile == null || !sceneFile.exists() || !sceneFile.isDirectory()) {
            return null;
        }

        // The model's id is taken from the folder name.
        BaseSceneModel baseSceneModel = new BaseSceneModel(sceneFile.getName());

        File[] listFiles = sceneFile.listFiles();
        for (File file : listFiles) {
            // Every child whose name lacks "extraInfo" is treated as a case file, so
            // scene_extraInfo.txt is skipped.
            if (file.exists() && !file.getName().contains("extraInfo")) {

                BaseCaseModel baseCaseModel = parseCaseModel(file);
                // Cases the subclass cannot parse come back null and are left out. Scene-level
                // records found inside each case are also copied into the scene model.
                if (baseCaseModel != null) {
                    // 将caseModel加入到sceneModel.
                    baseSceneModel.addCase(baseCaseModel);

                    // 将caseModel中的 SceneExtraInfoRecord加入到sceneModel中.
                    if (baseCaseModel.mSceneExtraInfoRecordList.size() > 0) {
                        baseSceneModel.addSceneExtraInfoRecordList(baseCaseModel.mSceneExtraInfoRecordList);
                    }
                }
            }
        }

        return baseSceneModel;
    }

    /**
     * 获取当前SceneId的 scene_extraInfo文件名.
     *
     * @param sceneId
     * @return
     */
    public String getSceneExtraInfoFileName(String sceneId) {
        // For sceneId "s1" this gives "s1/scene_extraInfo.txt" on Android, a path relative to
        // whichever state folder it is joined to.
        return sceneId + File.separator + "scene_extraInfo.txt";
    }

    /**
     * 查找case文件的真实位置
     * 新的SceneId拼接 CaseId.txt就是case文件的名字.
     * 有:recorded, uploaded, recording, abort
     *
     * @param naviSceneId
     * @param naviCaseId
     * @return
     */
    @Nullable
    public String getNaviCaseFileName(String naviSceneId, String naviCaseId) {

        // Tries the current mode first, then the other one. If neither has the file, it returns
        // the current-mode path anyway, so callers can get a path that does not exist.
        String recordFileName = getNaviCaseFileName(isDerivedSceneMode(), naviSceneId, naviCaseId);
        if (new File(recordFileName).exists()) return recordFileName;

        String recordFileName2 = getNaviCaseFileName(!isDerivedSceneMode(), naviSceneId, naviCaseId);
        if (new File(recordFileName2).exists()) return recordFileName2;

        return recordFileName;
    }

    /**
     * 查找case文件的真实位置
     * 新的SceneId拼接 CaseId.txt就是case文件的名字.
     * 有:recorded, uploaded, recording, abort
     *
     * @param isDerivedSceneMode 是否是 外置数据. true:外置数据 false:内置数据.
     * @param sceneId
     * @param caseId
     * @return
     */
    @Nullable
    public String getNaviCaseFileName(boolean isDerivedSceneMode, String sceneId, String caseId) {

        // For scene "s1" and case "c2" this is "s1/c2.txt". The state-folder getters are joined to
        // it with no separator added, while the playback and main-root paths below get
        // File.separator explicitly.
        String dirPath = sceneId + File.separator + caseId + ".txt";   //baseStorage 拼接当前路径.

        // Probe order is abort, recorded, recording, uploaded, then playback. The first existing
        // file wins, so a case present in two folders resolves to the earlier one.
        File abortCaseFile = new File(getRecordManager().getAbortDir(isDerivedSceneMode) + dirPath);
        if (abortCaseFile.exists()) {
            return getRecordManager().getAbortDir(isDerivedSceneMode) + dirPath;
        }

        File recordedCaseFile = new File(getRecordManager().getRecordedDir(isDerivedSceneMode) + dirPath);
        if (recordedCaseFile.exists()) {
            return getRecordManager().getRecordedDir(isDerivedSceneMode) + dirPath;
        }

        File recordingCaseFile = new File(getRecordManager().getRecordingDir(isDerivedSceneMode) + dirPath);
        if (recordingCaseFile.exists()) {
            return getRecordManager().getRecordingDir(isDerivedSceneMode) + dirPath;
        }
        File uploadedCaseFile = new File(getRecordManager().getUploadedDir(isDerivedSceneMode) + dirPath);
        if (uploadedCaseFile.exists()) {
            return getRecordManager().getUploadedDir(isDerivedSceneMode) + dirPath;
        }

        File playBackCaseFile = new File(getRecordManager().getPlayBackPath(isDerivedSceneMode) + File.separator + dirPath);
        if (playBackCaseFile.exists()) {
            return getRecordManager().getPlayBackPath(isDerivedSceneMode) + File.separator + dirPath;
        }


        // The main-root path is the final fallback and is returned whether it exists or not; a
        // miss is only logged.
        File luxunCaseFile = new File(getRecordManager().getMainDirRootPath(isDerivedSceneMode) + File.separator + dirPath);
        if (!luxunCaseFile.exists()) {
            LogUtils.error(TAG, "getNaviCaseFileName() called with error 文件不存在: isDerived = [" + isDerivedSceneMode + "], recordDir = [" + null + "], sceneId = [" + sceneId + "], caseId = [" + caseId + "]");
        }
        return getRecordManager().getMainDirRootPath(isDerivedSceneMode) + File.separator + dirPath;
    }

    /**
     * 查找case文件的真实位置
     * 新的SceneId拼接 CaseId.txt就是case文件的名字.
     * 有:recorded, uploaded, recording, abort
     *
     * @param naviSceneId 当前Scene的标识
     * @param naviCaseId  当前Case的标识
     * @return
     */
    @Nullable
    public File getNaviCaseFile(boolean isDerivedSceneMode, String naviSceneId, String naviCaseId) {

        // A folder qualifies only when both the case file and the scene's scene_extraInfo.txt
        // exist under the same parent, so a case file without scene info is passed over.
        String sceneExtraInfoFileName = getSceneExtraInfoFileName(naviSceneId);

        // Probe order comes from getParentPaths: recorded, abort, recording, uploaded. That
        // differs from the abort-first order in getNaviCaseFileName, so the two can pick different
        // copies of the same case.
        for (String recordDir : getParentPaths(isDerivedSceneMode)) {
            File recordFile = BaseCaseModel.getRecordFile(recordDir, naviSceneId, naviCaseId);
            File extraInfoFile = new File(recordDir + sceneExtraInfoFileName);
            if (recordFile.exists() && extraInfoFile.exists()) {
                return recordFile;
            }
        }

        // The derived root is checked in either mode and without the scene_extraInfo requirement.
        // The file layout under it comes from BaseCaseModel.getRecordFile.
        File recordFile = BaseCaseModel.getRecordFile(getRecordManager().getDerivedRootDir(), naviSceneId, naviCaseId);
        if (recordFile.exists()) {
            return recordFile;
        }

        LogUtils.error(TAG, "getNaviCaseFile() 找不到对应文件: isDerived = [" + isDerivedSceneMode + "], sceneId = [" + naviSceneId + "], caseId = [" + naviCaseId + "]");
        return null;
    }

    /**
     * Builds a fresh list on each call, so the order here is the probe order getNaviCaseFile uses.
     */
    private ArrayList<String> getParentPaths(boolean isDerivedSceneMode) {
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(getRecordManager().getRecordedDir(isDerivedSceneMode));
        dirs.add(getRecordManager().getAbortDir(isDerivedSceneMode));
        dirs.add(getRecordManager().getRecordingDir(isDerivedSceneMode));
        dirs.add(getRecordManager().getUploadedDir(isDerivedSceneMode));
        return dirs;
    }

    /**
     * 获取当前对应的场景名.
     *
     * @param isDerivedSceneMode
     * @param sceneId
     * @return
     */
    public File getNaviSceneFile(boolean isDerivedSceneMode, String sceneId) {
        File sceneFiles = null;

        // Probe order here is recorded, recording, abort, uploaded, and the first existing folder
        // is returned.
        sceneFiles = new File(getRecordManager().getRecordedDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            return sceneFiles;
        }

        sceneFiles = new File(getRecordManager().getRecordingDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            return sceneFiles;
        }

        sceneFiles = new File(getRecordManager().getAbortDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            return sceneFiles;
        }

        sceneFiles = new File(getRecordManager().getUploadedDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            return sceneFiles;
        }


        // Only derived mode falls back to the derived root.
        if (isDerivedSceneMode && !sceneFiles.exists()) {
            sceneFiles = new File(getRecordManager().getDerivedRootDir() + sceneId);
        }

        // If every folder misses, the result is null rather than a File for a missing path.
        if (!sceneFiles.exists()) {
            return null;
        }
        return sceneFiles;
    }

    /**
     * 获取当前对应的场景名. 同属于一个sceneId，可以出现存在 recorded 和 recording中
     *
     * @param isDerivedSceneMode
     * @param sceneId
     * @return
     */
    public List<File> getNaviSceneFiles(boolean isDerivedSceneMode, String sceneId) {
        // Collects every folder that holds the scene instead of stopping at the first, in the same
        // order as getNaviSceneFile. The result is never null and is empty when nothing exists.
        List<File> result = new ArrayList<>();

        File sceneFiles = null;

        sceneFiles = new File(getRecordManager().getRecordedDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            result.add(sceneFiles);
        }

        sceneFiles = new File(getRecordManager().getRecordingDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            result.add(sceneFiles);
        }

        sceneFiles = new File(getRecordManager().getAbortDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            result.add(sceneFiles);
        }

        sceneFiles = new File(getRecordManager().getUploadedDir(isDerivedSceneMode) + sceneId);
        if (sceneFiles.exists()) {
            result.add(sceneFiles);
        }

        // The derived-root copy is added only in derived mode, matching getNaviSceneFile.
        sceneFiles = new File(getRecordManager().getDerivedRootDir() + sceneId);
        if (isDerivedSceneMode && sceneFiles.exists()) {
            result.add(sceneFiles);
        }

        return result;
    }

    /**
     * 解析sceneExtraInfo文件信息.
     *
     * @param file sceneExtraInfo.txt scene_extraInfo.txt 文件.
     * @return sceneExtraInfoList 最新的sceneExtraInfo
     */
    public List<BaseSceneExtraInfo> parseNaviSceneExtraInfoList(File file) {
        // Always returns a new list, empty for null or missing input, so recursive callers can
        // addAll the result without a null check.
        List<BaseSceneExtraInfo> sceneExtraInfoList = new ArrayList<>();
        if (file == null || !file.exists()) {
            return sceneExtraInfoList;
        }

        // A file qualifies only if its name contains "scene_extraInfo". Other files, such as case
        // files, yield an empty list.
        if (file.isFile() && file.getName().contains("scene_extraInfo")) {

            //读取sceneExtraInfo 96.
            ArrayList<String> sceneInfoList = BaseRecordManager.readRecordType(file, 96);
            //读取case中 caseExtraInfo 97.
            ArrayList<String> baseCaseExtraInfoList = BaseRecordManager.readRecordType(file, 97);

            List<BaseCaseExtraInfo> libBaseCaseExtraInfoList = new ArrayList<>();
            Map<String, BaseCaseExtraInfo> baseCaseExtraInfoMap = new HashMap<>();
            Map<String, BaseSceneExtraInfo> baseSceneExtraInfoMap = new HashMap<>();
            // Case infos are keyed by caseId, so a later type 97 record for the same case replaces
            // an earlier one. Records that fail to parse or lack a caseId are skipped.
            for (String req : baseCaseExtraInfoList) {
                try {
                    BaseCaseExtraInfo baseCaseExtraInfo = BaseRecordManager.mGson.fromJson(req, BaseCaseExtraInfo.class);
                    if (baseCaseExtraInfo != null && !TextUtils.isEmpty(baseCaseExtraInfo.caseId)) {
                        baseCaseExtraInfoMap.put(baseCaseExtraInfo.caseId, baseCaseExtraInfo);
                    }
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "parseNaviSceneExtraInfoList() called with: file = [" + file.getAbsolutePath() + "]", e);
                }
            }
            if (baseCaseExtraInfoMap.size() > 0) {
                libBaseCaseExtraInfoList.addAll(baseCaseExtraInfoMap.values());
            }

            List<BaseSceneExtraInfo> baseSceneExtraInfoList = new ArrayList<>();
            for (String req : sceneInfoList) {
                try {
                    BaseSceneExtraInfo baseSceneExtraInfo = BaseRecordManager.mGson.fromJson(req, BaseSceneExtraInfo.class);
                    if (baseSceneExtraInfo != null && !TextUtils.isEmpty(baseSceneExtraInfo.sceneId)) {
                        // Each scene record gets the full keyed case list attached, then
                        // removeDuplicateNavicase runs on it. Scene records are keyed by sceneId
                        // with the same last-put-wins rule.
                        baseSceneExtraInfo.addExtraInfoRecordList(libBaseCaseExtraInfoList);
                        baseSceneExtraInfo.removeDuplicateNavicase();
                        baseSceneExtraInfoMap.put(baseSceneExtraInfo.sceneId, baseSceneExtraInfo);
                    }
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "parseNaviSceneExtraInfoList() called with: file = [" + file.getAbsolutePath() + "]", e);
                }
            }
            if (baseSceneExtraInfoMap.size() > 0) {
                baseSceneExtraInfoList.addAll(baseSceneExtraInfoMap.values());
            }

            int size = baseSceneExtraInfoList.size();
            if (size > 0) {
                // Only one info is returned per file: the last of the map's values. Their order
                // follows HashMap iteration, not file order; with a single sceneId in the file,
                // that is simply its entry.
                sceneExtraInfoList.add(baseSceneExtraInfoList.get(size - 1));
            }


        } else if (file.isDirectory()) {
            // Directories are walked recursively and each file's results are concatenated. An
            // exception anywhere in the walk is logged, and whatever was collected before it is
            // kept.
            try {
                File[] files = file.listFiles();
                for (File listFile : files) {
                    List<BaseSceneExtraInfo> baseSceneExtraInfos = parseNaviSceneExtraInfoList(listFile);
                    sceneExtraInfoList.addAll(baseSceneExtraInfos);
                }
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "parseNaviSceneExtraInfoList() called with: file = [" + file.getAbsolutePath() + "]", e);
            }

        }

        return sceneExtraInfoList;
    }

    /**
     * 解析caseExtraInfo文件信息.
     *
     * @param file caseExtraInfo.txt case.txt文件.
     * @return baseCaseExtraInfo extraInfo对象.
     */
    public List<BaseCaseExtraInfo> parseNaviCaseExtraInfoList(File file) {
        List<BaseCaseExtraInfo> baseCaseExtraInfoList = new ArrayList<>();
        if (file == null || !file.exists()) {
            return baseCaseExtraInfoList;
        }

        // Takes every existing file whose name lacks "extraInfo" as a case file and keeps only its
        // last type 97 record. A file with no such record makes get(-1) throw; that is caught, so
        // the file contributes nothing.
        if (file.isFile() && !file.getName().contains("extraInfo")) {


            /*读取caseExtraInfo 97.*/
            ArrayList<String> baseCaseExtraInfoJsons = BaseRecordManager.readRecordType(file, 97);
            try {
                BaseCaseExtraInfo baseCaseExtraInfo = BaseRecordManager.mGson.fromJson(baseCaseExtraInfoJsons.get(baseCaseExtraInfoJsons.size() - 1), BaseCaseExtraInfo.class);
                baseCaseExtraInfoList.add(baseCaseExtraInfo);
            } catch (Exception e) {
                LogUtils.debugWithThrowable(TAG, "parseBaseNaviCaseExtraInfoList() called with: file = [" + file + "]", e);
            }
        } else if (file.isDirectory()) {
            // Directories recurse, and every nested file's result is appended in listFiles order.
            File[] files = file.listFiles();
            for (File listFile : files) {
                baseCaseExtraInfoList.addAll(parseNaviCaseExtraInfoList(listFile));
            }
        }

        return baseCaseExtraInfoList;
    }


    /**
     * 子类实现，根据中间格式，获得对应的caseModel
     *
     * @param caseFile
     * @return
     */
    public abstract BaseCaseModel parseCaseModel(File caseFile);

    /**
     * 初始化Record各项Type.
     */
    public abstract void initRecordTypeConstants();

    /**
     * 返回S3桶的名字.
     *
     * @return
     */
    public abstract String getS3BucketName();
}
