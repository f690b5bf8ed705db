/*
 * Turns an engine AutoMapZoom into a zoom range with a type code, a position index and an
 * identifier string. The constructor maps the raw type through getType and copies min and max
 * zoom. isInvalid then rejects a model whose type is DEFAULT or whose identifier is empty. The
 * constructor never fills mPoints, so it stays null until a caller assigns it.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;

import org.jetbrains.annotations.NotNull;

@Keep
public class LevelGuideModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT = 0;
    public static final int TURN = 1;
    public static final int FORK = 2;
    public static final int JAM = 3;
    public static final int GUIDE = 4;
    public float mMinLevel;
    public float mMaxLevel;
    public NaviPoint[] mPoints;
    public int mType;
    public int mIndex;
    public String mMd5;

    public LevelGuideModel(@NotNull AutoMapZoom levelGuide, int index) {
        if (PatchProxy.isSupport(new Object[]{levelGuide, new Integer(index)}, this, changeQuickRedirect, false, "88757819717f1c61dfd340c555a35802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{levelGuide, new Integer(index)}, this, changeQuickRedirect, false, "88757819717f1c61dfd340c555a35802");
            return;
        }
        this.mType = getType(levelGuide.getType());
        this.mIndex = index;
        // The identifier is the source's route id. isInvalid treats null or "" here as invalid.
        this.mMd5 = levelGuide.getRouteId();
        this.mMaxLevel = levelGuide.getMaxZoom();
        this.mMinLevel = levelGuide.getMinZoom();
    }

    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "24a275be654bf59e7fe38e2367a0c16d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "24a275be654bf59e7fe38e2367a0c16d");
        }
        // TextUtils.isEmpty is true for both null and "", so either one makes the model invalid
        // even when mType is valid.
        return mType == DEFAULT || TextUtils.isEmpty(mMd5);
    }

    /**
     * Only the raw value 102 is renamed, to GUIDE (4). Every other value passes through unchanged,
     * including ones outside 0 to 4, so raw 3 stays JAM and raw 0 makes the model invalid.
     */
    private int getType(int type) {
        if (type == 102)
            return GUIDE;
        return type;
    }
}
