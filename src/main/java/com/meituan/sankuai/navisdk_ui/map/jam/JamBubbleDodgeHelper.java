/*
 * Adapts a CommonBubbleDodgeHelper for placing the jam bubble. The constructor builds that helper
 * together with a DodgeRectHelper on the same map and root view. calculateSuggestPosition gathers
 * the base dodge rect of each candidate position in the marker descriptor, has the obstacle list
 * sorted by a type-to-priority table and asks the common helper for the result. checkIsDodge and
 * clearPool pass straight through to the common helper.
 */
package com.meituan.sankuai.navisdk_ui.map.jam;

import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.map.collision.CommonBubbleDodgeHelper;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeRect;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeResult;
import com.meituan.sankuai.navisdk_ui.map.collision.LocationPoint;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.map.suggest.CommonDodgeHelper;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JamBubbleDodgeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NotNull
    private CommonBubbleDodgeHelper mCommonBubbleDodgeHelper;

    /**
     * A new DodgeRectHelper is created here, so the panel views are looked up under rootView once
     * per instance.
     */
    public JamBubbleDodgeHelper(@NotNull MTMap mtMap, View rootView, @NotNull CommonDodgeHelper pCommonDodgeHelper) {
        Object[] objArr = {mtMap, rootView, pCommonDodgeHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f139cf16693a05782eb06bd4ab6354c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f139cf16693a05782eb06bd4ab6354c1");
            return;
        }
        this.mCommonBubbleDodgeHelper = new CommonBubbleDodgeHelper(mtMap, pCommonDodgeHelper, new DodgeRectHelper(mtMap, rootView));
    }

    @NotNull
    public DodgeResult calculateSuggestPosition(LocationPoint[] origLocationPoints, List<DodgeRect> polygonList, NaviMarkerDescriptor markerDescriptor) {
        Object[] objArr = {origLocationPoints, polygonList, markerDescriptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "612c3a28aa89beae0c53979da3a92d3e", 4611686018427387904L)) {
            return (DodgeResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "612c3a28aa89beae0c53979da3a92d3e");
        }
        List<Rect> origDodgeRectList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(markerDescriptor.getPositions()); i++) {
            NaviMarkerDescriptor.Position pos = ListUtils.getItem(markerDescriptor.getPositions(), i);
            // Null positions are skipped, so once any position is null the rect list no longer
            // lines up index for index with the descriptor's positions.
            if (pos != null) {
                origDodgeRectList.add(pos.getBaseDodgeRect());
            }
        }
        return getLastProperPointIndex(origLocationPoints, origDodgeRectList, polygonList);
    }

    public void clearPool() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa7daaeb3453bf9f1c715560dd8d0d0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa7daaeb3453bf9f1c715560dd8d0d0b");
        } else {
            this.mCommonBubbleDodgeHelper.clearPool();
        }
    }

    @NotNull
    private DodgeResult getLastProperPointIndex(LocationPoint[] origLocationPoints, List<Rect> origDodgeRectList, List<DodgeRect> dodgeRectList) {
        Object[] objArr = {origLocationPoints, origDodgeRectList, dodgeRectList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6bb71501d07a5c34333eeaccdce99b75", 4611686018427387904L)) {
            return (DodgeResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6bb71501d07a5c34333eeaccdce99b75");
        }
        // The sort gets its priorities through a callback that forwards to getRectPriorityByType,
        // so changing that table changes the obstacle order used below.
        this.mCommonBubbleDodgeHelper.sortDodgeRectList(dodgeRectList, new CommonBubbleDodgeHelper.PriorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getRectPriorityByType(int type) {
                Object[] objArr = {new Integer(type)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55a950efab094475503ce864512828bd", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55a950efab094475503ce864512828bd");
                }
                return JamBubbleDodgeHelper.this.getRectPriorityByType(type);
            }
        });
        return this.mCommonBubbleDodgeHelper.getLastProperPointIndex(origLocationPoints, origDodgeRectList, dodgeRectList, false);
    }

    public boolean checkIsDodge(NaviMarkerDescriptor markerDescriptor, List<DodgeRect> polygonList) {
        Object[] objArr = {markerDescriptor, polygonList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68b3a24e9ea6b8e9c51c7d3ca01558c3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68b3a24e9ea6b8e9c51c7d3ca01558c3");
        }
        return this.mCommonBubbleDodgeHelper.checkIsDodge(markerDescriptor, polygonList);
    }

    /**
     * Maps a dodge rect type to a sort priority: 8 to 1, 9 to 2, 1 to 3, 2 to 4 (the type
     * getEyeRect assigns) and 4 to 8; types 3, 5, 6, 7 and any other value get -1.
     */
    public int getRectPriorityByType(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cbe8ba5a559484918cd9f606b7cad9f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cbe8ba5a559484918cd9f606b7cad9f");
        }
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                return -1;
            case 4:
                return 8;
            case 8:
                return 1;
            case 9:
                return 2;
        }
    }
}
