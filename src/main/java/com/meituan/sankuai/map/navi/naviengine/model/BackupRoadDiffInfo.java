/*
 * Carries three integer differences (time, distance, lights) for the path given by pathId. The
 * constructor sets them once and getters read them. The fields are also public and have no
 * setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class BackupRoadDiffInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long pathId;
    public int diffTime;
    public int diffDist;
    public int diffLight;

    public BackupRoadDiffInfo(long pathId, int diffTime, int diffDist, int diffLight) {
        // hot-patch dispatch
        Object[] args = {pathId, diffTime, diffDist, diffLight};
        // When PatchProxy takes the call, the early return leaves pathId and all three differences
        // at 0.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1a4f81cd9421f779da9bf3d7491d5ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b1a4f81cd9421f779da9bf3d7491d5ee");
            return;
        }
        this.pathId = pathId;
        this.diffTime = diffTime;
        this.diffDist = diffDist;
        this.diffLight = diffLight;
    }

    public long getPathId() {
        return pathId;
    }

    public int getDiffTime() {
        return diffTime;
    }

    public int getDiffDist() {
        return diffDist;
    }

    public int getDiffLight() {
        return diffLight;
    }
}
