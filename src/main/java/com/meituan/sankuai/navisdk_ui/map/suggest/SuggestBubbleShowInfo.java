/*
 * Holds the state of one shown bubble: its map marker, the placement descriptor built for it, the
 * route diff data it displays and its bubble type. Fields are set and read through plain accessors
 * with no checks. The type constants are what SuggestBubbleHelper compares to decide whether the
 * title shows.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class SuggestBubbleShowInfo {
    /**
     * 普通气泡的类型
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 可替换路线气泡的类型
     */
    public static final int TYPE_ROUTE_RECOMMEND = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until a caller sets it; each unset object field's getter returns null rather than
     * throwing.
     */
    private Marker mSuggestMarker;

    private NaviMarkerDescriptor mMarkerDescriptor;

    private BackupRoadDiffInfo mBubbleInfo;

    /**
     * setType stores any int unchecked; only TYPE_ROUTE_RECOMMEND makes the helper show the title.
     */
    private int mType;

    public SuggestBubbleShowInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df12372eee31a191faaf665fbe84cff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df12372eee31a191faaf665fbe84cff5");
        } else {
            // The default type is set only when no patch takes over the constructor.
            mType = TYPE_NORMAL;
        }
    }

    public Marker getSuggestMarker() {
        return mSuggestMarker;
    }

    public void setSuggestMarker(Marker suggestMarker) {
        this.mSuggestMarker = suggestMarker;
    }

    public NaviMarkerDescriptor getMarkerDescriptor() {
        return mMarkerDescriptor;
    }

    public void setMarkerDescriptor(NaviMarkerDescriptor markerDescriptor) {
        this.mMarkerDescriptor = markerDescriptor;
    }

    public BackupRoadDiffInfo getBubbleInfo() {
        return mBubbleInfo;
    }

    public void setBubbleInfo(BackupRoadDiffInfo bubbleInfo) {
        this.mBubbleInfo = bubbleInfo;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
