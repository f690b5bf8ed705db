/*
 * Places suggestion bubbles along a route line so they avoid other on-screen rects, handing the
 * search itself to CommonBubbleDodgeHelper. calculateSuggestPosition gathers each candidate
 * position's base rect from the marker descriptor. getLastProperPointIndex then adds rects around
 * the line's first and last points, sorts all obstacles with this class's per-type priority table
 * and runs the shared search. The zoom-derived calc level and one SuggestBubbleCache are shared by
 * the position search and checkIsDodge, and clearCache empties that cache.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.map.collision.CommonBubbleDodgeHelper;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeRect;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeResult;
import com.meituan.sankuai.navisdk_ui.map.collision.LocationPoint;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.map.jam.DodgeRectHelper;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SuggestBubbleDodgeHelper {

    /**
     * Padding of 20dp converted to pixels, used to grow the route's start and end points into
     * obstacle rects.
     */
    private static final int DODGE_DISTANCE_FROM_START_END = PhoneUtils.dp2px(20.0F);
    @NotNull
    private CommonBubbleDodgeHelper mCommonBubbleDodgeHelper;
    @NotNull
    private CommonDodgeHelper mCommonDodgeHelper;
    @NotNull
    private MTMap mMtMap;
    /**
     * Owned by this helper and passed to every search and dodge check, so their results share
     * state until clearCache runs.
     */
    @NotNull
    private SuggestBubbleCache mBubbleCache = new SuggestBubbleCache();

    public SuggestBubbleDodgeHelper(@NotNull MTMap mtMap, @NotNull CommonDodgeHelper commonDodgeHelper, @NotNull DodgeRectHelper dodgeRectHelper) {
        mMtMap = mtMap;
        mCommonDodgeHelper = commonDodgeHelper;
        mCommonBubbleDodgeHelper = new CommonBubbleDodgeHelper(mtMap, commonDodgeHelper, dodgeRectHelper);
    }

    public DodgeResult calculateSuggestPosition(LocationPoint[] linePoint, List<DodgeRect> dodgeRects, NaviMarkerDescriptor bubbleInfo, NaviPath cacheNaviPath, boolean isCharge) {
        // Without a descriptor there is nothing to place, so callers get null instead of a
        // DodgeResult.
        if (bubbleInfo == null) {
            return null;
        }
        List<Rect> baseRects = new ArrayList<>();
        // Null positions are skipped, so baseRects can be shorter than the descriptor's position
        // list.
        for (int i = 0; i < ListUtils.getCount(bubbleInfo.getPositions()); i++) {
            NaviMarkerDescriptor.Position position = ListUtils.getItem(bubbleInfo.getPositions(), i);
            if (position != null) {
                baseRects.add(position.getBaseDodgeRect());
            }
        }
        // isCharge becomes forceShow, which picks the charge column of the priority table.
        return getLastProperPointIndex(linePoint, baseRects, dodgeRects, cacheNaviPath, isCharge, getCalcLevel());
    }

    @NotNull
    public DodgeResult getLastProperPointIndex(LocationPoint[] linePoint, List<Rect> baseRect, List<DodgeRect> baseDodgeRects, NaviPath cacheNaviPath, boolean forceShow, int calcLevel) {
        // The caller's list is changed in place: two start/end rects are added on every call,
        // before sorting.
        ListUtils.addAll(baseDodgeRects, getAvailableStartEndDodgeRect(linePoint));

        // Sorting uses getRectPriorityByType below, so the obstacle order depends on the forceShow
        // mode.
        mCommonBubbleDodgeHelper.sortDodgeRectList(baseDodgeRects, new CommonBubbleDodgeHelper.PriorityCallback() {
            @Override
            public int getRectPriorityByType(int type) {
                return SuggestBubbleDodgeHelper.this.getRectPriorityByType(type, forceShow);
            }
        });
        // mBubbleCache is passed in so that this search and checkIsDodge read and update the same
        // cached state.
        return mCommonBubbleDodgeHelper.getLastProperPointIndex(linePoint, baseRect, baseDodgeRects, cacheNaviPath, true, calcLevel, mBubbleCache);
    }

    public void clearPool() {
        mCommonBubbleDodgeHelper.clearPool();
    }

    private List<DodgeRect> getAvailableStartEndDodgeRect(LocationPoint[] line) {
        List<Point> startEndList = new ArrayList<>();
        // For a one-point line, first and last are the same point, giving two identical rects.
        startEndList.add(LocationPoint.getPoint(ListUtils.getItem(line, 0)));
        startEndList.add(LocationPoint.getPoint(ListUtils.getLast(line)));
        List<DodgeRect> dodgeRects = new ArrayList<>();
        for (int i = 0; i < startEndList.size(); i++) {
            Point point = startEndList.get(i);
            // Type 7 marks these end rects; it ranks 7 in charge mode and 5 otherwise.
            dodgeRects.add(new DodgeRect().rect(mCommonDodgeHelper.expansionPointRect(point, DODGE_DISTANCE_FROM_START_END)).type(7));
        }
        return dodgeRects;
    }

    public boolean checkIsDodge(NaviMarkerDescriptor cache, List<DodgeRect> outList, NaviPath cacheNaviPath) {
        // Uses the same zoom-based calc level and cache as the position search, so checks match
        // the placement.
        return mCommonBubbleDodgeHelper.checkIsDodge(cache, outList, cacheNaviPath, getCalcLevel(), mBubbleCache);
    }

    public int getCalcLevel() {
        // Recomputed from the map's current zoom on each call, never stored.
        return mCommonDodgeHelper.getCalcLevel(mMtMap.getZoomLevel());
    }

    public void clearCache() {
        mBubbleCache.clear();
    }

    @NotNull
    public SuggestBubbleCache getCache() {
        // Returns the live cache held by this helper, so changes through it affect later searches.
        return mBubbleCache;
    }

    /**
     * 获取优先级，越高优先级越高
     */
    public int getRectPriorityByType(int type, boolean isCharge) {
        // Higher numbers mean higher priority, for example type 4 gets 10 in both modes, type 1
        // gets 8 when charging and 6 otherwise, and types outside the table, including 10 when
        // charging, get -1.
        if (isCharge) {
            switch (type) {
                case 1:
                    return 8;
                case 2:
                case 3:
                case 5:
                    return 1;
                case 4:
                    return 10;
                case 6:
                case 7:
                    return 7;
                case 8:
                case 9:
                    return 9;
                default:
                    return -1;
            }
        } else {
            switch (type) {
                case 1:
                    return 6;
                case 2:
                    return 8;
                case 3:
                    return 7;
                case 4:
                    return 10;
                case 5:
                    return 9;
                case 6:
                case 7:
                    return 5;
                case 8:
                case 9:
                    return 4;
                case 10:
                    return 3;
                default:
                    return -1;
            }
        }
    }
}
