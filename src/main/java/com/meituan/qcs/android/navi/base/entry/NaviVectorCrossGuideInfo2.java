/*
 * Holds what one junction prompt needs: distance to the turn, next road name and action text, icon
 * type and drawable, lane data and a progress rate. Fields are private with plain accessors, with
 * no validation and nothing derived from another field. toString logs every field except
 * guideIcon, under the prefix NaviVectorCrossGuideInfo.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviVectorCrossGuideInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 距离下个路口的距离
     */
    private int distanceToTurn;
    /**
     * 下一个 road name
     */
    private String nextRoadName;
    /**
     * 下一条 road 的提示语
     */
    private String nextRoadAction;
    /**
     * 路口图标类型
     */
    private int iconType;
    /**
     * 车道信息
     */
    private DirectionInfo2 directionInfo;
    /**
     * 当前导航的 progressRate
     */
    private float progressRate;

    public int getDistanceToTurn() {
        return distanceToTurn;
    }

    /**
     * Stored as given; a zero or negative distance is not rejected here.
     */
    public void setDistanceToTurn(int distanceToTurn) {
        this.distanceToTurn = distanceToTurn;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public String getNextRoadAction() {
        return nextRoadAction;
    }

    public void setNextRoadAction(String nextRoadAction) {
        this.nextRoadAction = nextRoadAction;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public DirectionInfo2 getDirectionInfo() {
        return directionInfo;
    }

    public void setDirectionInfo(DirectionInfo2 directionInfo) {
        this.directionInfo = directionInfo;
    }

    public float getProgressRate() {
        return progressRate;
    }

    /**
     * No clamping is applied, so values outside 0 to 1, or NaN, pass through unchanged.
     */
    public void setProgressRate(float progressRate) {
        this.progressRate = progressRate;
    }

    /**
     * 图标资源
     */
    private Drawable guideIcon;

    public Drawable getGuideIcon() {
        return guideIcon;
    }

    /**
     * The drawable is kept by reference and is independent of iconType; changing one does not
     * update the other.
     */
    public void setGuideIcon(Drawable guideIcon) {
        this.guideIcon = guideIcon;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff31316ffd741a8477d0a0b05a471b4c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff31316ffd741a8477d0a0b05a471b4c");
        }
        // distanceToTurn prints under the key distance2Turn, and directionInfo prints through its
        // own toString, or as null.
        return "NaviVectorCrossGuideInfo{" +
                "distance2Turn=" + distanceToTurn +
                ", nextRoadName='" + nextRoadName + '\'' +
                ", nextRoadAction='" + nextRoadAction + '\'' +
                ", iconType=" + iconType +
                ", directionInfo=" + directionInfo +
                ", progressRate=" + progressRate +
                '}';
    }
}
