/*
 * Compares the previous and the new route lists and sorts the paths into unchanged, added, updated
 * and deleted lists inside a MergeResultModel. It also sets a flag when any main navigation path
 * lands in the added, updated or deleted lists. Two paths count as the same when their pathID and
 * point count match. Among same paths, equal priority means unchanged and differing priority means
 * updated. A null new list gives an empty result, and a null old list makes every new path an
 * addition. Only the full comparison records the navigator's current path; both early returns
 * leave it null.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NaviPathsMergeHelper {
    /**
     * Elements of both lists must be non-null, because isMainNaviPath and the fields used by
     * isSameNaviPath are read on them directly.
     */
    public static MergeResultModel mergeNaviPaths(List<NaviPath> oldPaths, List<NaviPath> newPaths) {
        MergeResultModel mergeResultModel = new MergeResultModel();
        List<NaviPath> noChangePathList = mergeResultModel.getNoChangePathList();
        List<NaviPath> addPathList = mergeResultModel.getAddPathList();
        List<NaviPath> updatePathList = mergeResultModel.getUpdatePathList();
        List<NaviPath> deletePathList = mergeResultModel.getDeletePathList();

        // A null new list returns four empty lists with the flag false, even when old paths exist,
        // so nothing is reported as deleted.
        if (newPaths == null) {
            return mergeResultModel;
        }
        if (oldPaths == null) {
            addPathList.addAll(newPaths);
            for (NaviPath naviPath : addPathList) {
                if (naviPath.isMainNaviPath()) {
                    mergeResultModel.setMainPathChange(true);
                }
            }
            return mergeResultModel;
        }

        // For each new path, the first same old path with equal priority puts it in the unchanged
        // list and ends the scan. A same old path with a different priority adds it to the updated
        // list and the scan goes on. For example, new id 7 priority 1 against old id 7 priority 2
        // is an update. A path matching no old path is an addition.
        for (NaviPath newPath : newPaths) {
            boolean isAdd = true;
            for (NaviPath oldPath : oldPaths) {
                if (!isSameNaviPath(newPath, oldPath)) {
                    continue;
                }
                if (newPath.priority == oldPath.priority) {
                    noChangePathList.add(newPath);
                    isAdd = false;
                    break;
                }
                updatePathList.add(newPath);
                isAdd = false;
            }
            if (isAdd) {
                addPathList.add(newPath);
            }
        }

        // An old path is deleted when no updated or unchanged path is the same as it. When both of
        // those lists are empty, every old path is deleted without comparison. For example, old
        // {A, B} and new {A'} with A' the same as A deletes B.
        for (NaviPath oldPath : oldPaths) {
            boolean isDel = updatePathList.isEmpty() && noChangePathList.isEmpty();
            if (!isDel) {
                isDel = true;
                for (NaviPath updatePath : updatePathList) {
                    if (updatePath != null && isSameNaviPath(oldPath, updatePath)) {
                        isDel = false;
                        break;
                    }
                }
                for (NaviPath noPath : noChangePathList) {
                    if (noPath != null && isSameNaviPath(oldPath, noPath)) {
                        isDel = false;
                        break;
                    }
                }
            }
            if (isDel) {
                deletePathList.add(oldPath);
            }
        }

        // The flag only goes from false to true. Any main path among the added, updated or deleted
        // paths sets it, while unchanged paths never do.
        for (NaviPath naviPath : addPathList) {
            if (naviPath.isMainNaviPath()) {
                mergeResultModel.setMainPathChange(true);
            }
        }

        for (NaviPath naviPath : updatePathList) {
            if (naviPath.isMainNaviPath()) {
                mergeResultModel.setMainPathChange(true);
            }
        }

        for (NaviPath naviPath : deletePathList) {
            if (naviPath.isMainNaviPath()) {
                mergeResultModel.setMainPathChange(true);
            }
        }

        // Read from the navigator's common data at merge time rather than picked from newPaths.
        mergeResultModel.setMainNaviPath(Navigator.getInstance().getCommonData().getCurrentNaviPath());

        return mergeResultModel;
    }

    /**
     * Only point counts are compared, not the points themselves, so equal ids with equal counts
     * match even if coordinates differ.
     */
    public static boolean isSameNaviPath(@NotNull NaviPath newPath, @NotNull NaviPath oldPath) {
        return newPath.pathID == oldPath.pathID
                && ListUtils.getCount(newPath.points) == ListUtils.getCount(oldPath.points);
    }

    /**
     * The lists are created empty and the getters return them directly, which lets mergeNaviPaths
     * fill them through references taken at its start.
     */
    public static class MergeResultModel {
        private List<NaviPath> noChangePathList;
        private List<NaviPath> addPathList;
        private List<NaviPath> updatePathList;
        private List<NaviPath> deletePathList;
        private boolean mIsMainPathChange;
        private NaviPath mMainNaviPath;

        public MergeResultModel() {
            noChangePathList = new ArrayList<>();
            addPathList = new ArrayList<>();
            updatePathList = new ArrayList<>();
            deletePathList = new ArrayList<>();
        }

        @NotNull
        public List<NaviPath> getNoChangePathList() {
            return noChangePathList;
        }

        @NotNull
        public List<NaviPath> getAddPathList() {
            return addPathList;
        }

        @NotNull
        public List<NaviPath> getUpdatePathList() {
            return updatePathList;
        }

        @NotNull
        public List<NaviPath> getDeletePathList() {
            return deletePathList;
        }

        public NaviPath getMainNaviPath() {
            return mMainNaviPath;
        }

        public void setMainNaviPath(NaviPath mainNaviPath) {
            this.mMainNaviPath = mainNaviPath;
        }

        public boolean isMainPathChange() {
            return mIsMainPathChange;
        }

        public void setMainPathChange(boolean mainPathChange) {
            this.mIsMainPathChange = mainPathChange;
        }

        /**
         * Writes one debug line with id and priority per path in each of the four lists, only
         * while NaviLog.ON() is true.
         */
        public void log() {
            for (NaviPath info : getNoChangePathList()) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH",
                            "无变化路线 - id : " + info.pathID + " priority : " + info.priority);
                }
            }

            for (NaviPath info : getAddPathList()) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH",
                            "新增路线 - id : " + info.pathID + " priority : " + info.priority);
                }
            }

            for (NaviPath info : getUpdatePathList()) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH",
                            "更新路线 - id : " + info.pathID + " priority : " + info.priority);
                }
            }

            for (NaviPath info : getDeletePathList()) {
                if (NaviLog.ON()) {
                    NaviLog.d("NAVI_PATH",
                            "删除路线 - id : " + info.pathID + " priority : " + info.priority);
                }
            }
        }
    }
}
