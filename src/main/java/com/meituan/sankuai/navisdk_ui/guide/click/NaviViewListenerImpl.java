/*
 * Acts as a composite INaviViewListener: callers register listeners with addUiViewListener and
 * hand this object to code expecting a single listener, and every callback is relayed in
 * registration order to each listener in the list. The list is the only state; add, remove and
 * clear change it, and every callback walks it with a for-each loop. The list must not change
 * during dispatch, because the ArrayList iterator would then throw
 * ConcurrentModificationException. An exception from one listener also stops delivery to the
 * listeners after it.
 */
package com.meituan.sankuai.navisdk_ui.guide.click;

import android.view.View;

import com.meituan.sankuai.navisdk.api.inside.model.NaviCross;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOperateStatus;
import com.meituan.sankuai.navisdk_ui.guide.click.model.NaviOverViewStatus;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards every view event to all registered listeners.
 */
public class NaviViewListenerImpl implements INaviViewListener{
    /**
     * Keeps insertion order, with no null and no duplicate entries because of the checks in
     * addUiViewListener.
     */
    private List<INaviViewListener> mArrListener;
    public NaviViewListenerImpl(){
        mArrListener=new ArrayList<>();
    }

    /**
     * Null is ignored, and a listener already present by equals is not added again, so each gets
     * one call per event; adding A, B, A yields [A, B].
     */
    public void addUiViewListener(INaviViewListener listener){
        if(listener!=null && !mArrListener.contains(listener)){
            mArrListener.add(listener);
        }
    }

    /**
     * Removes the first equal entry; an unregistered or null listener leaves the list unchanged.
     */
    public void removeUiViewListener(INaviViewListener listener){
        mArrListener.remove(listener);
    }

    /**
     * Drops every listener; later events are still accepted but reach no one.
     */
    public void clear(){
        mArrListener.clear();
    }
    /**
     * Each callback below passes its arguments through unchanged, and with an empty list it does
     * nothing.
     */
    @Override
    public void onNaviCloseClicked() {
        for(INaviViewListener listener:mArrListener){
            listener.onNaviCloseClicked();
        }
    }

    @Override
    public void onReportErrorClick() {
        for(INaviViewListener listener:mArrListener){
            listener.onReportErrorClick();
        }
    }

    @Override
    public void onShowVectorCross(View crossLayout, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        for(INaviViewListener listener:mArrListener){
            listener.onShowVectorCross(crossLayout,naviVectorCrossGuideInfo);
        }
    }

    @Override
    public void onHideVectorCross(View crossLayout) {
        for(INaviViewListener listener:mArrListener){
            listener.onHideVectorCross(crossLayout);
        }
    }

    @Override
    public void onShowCross(NaviCross naviCross, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        for(INaviViewListener listener:mArrListener){
            listener.onShowCross(naviCross,naviVectorCrossGuideInfo);
        }
    }

    @Override
    public void onHideCross() {
        for(INaviViewListener listener:mArrListener){
            listener.onHideCross();
        }
    }

    @Override
    public void onUpdateCrossImageProgressInfo(int distance, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        for(INaviViewListener listener:mArrListener){
            listener.onUpdateCrossImageProgressInfo(distance,naviVectorCrossGuideInfo);
        }
    }

    @Override
    public void onNaviOrientationChange(int naviOrientation) {
        for(INaviViewListener listener:mArrListener){
            listener.onNaviOrientationChange(naviOrientation);
        }
    }

    @Override
    public void onNaviAutoScaleChange(boolean isAutoScale) {
        for(INaviViewListener listener:mArrListener){
            listener.onNaviAutoScaleChange(isAutoScale);
        }
    }

    @Override
    public void onOverviewChange(NaviOverViewStatus overViewStatus) {
        for(INaviViewListener listener:mArrListener){
            listener.onOverviewChange(overViewStatus);
        }
    }

    @Override
    public void onOperateChange(NaviOperateStatus operateStatus) {
        for(INaviViewListener listener:mArrListener){
            listener.onOperateChange(operateStatus);
        }
    }

    @Override
    public void onWayPointClicked(@NotNull Marker marker, @Nullable int index) {
        for(INaviViewListener listener:mArrListener){
            listener.onWayPointClicked(marker, index);
        }
    }

    @Override
    public void onVectorCrossClick() {
        for(INaviViewListener listener:mArrListener){
            listener.onVectorCrossClick();
        }
    }

    @Override
    public void onPathPlanningStrategyChanged(int autoPreferenceId) {
        for(INaviViewListener listener:mArrListener){
            listener.onPathPlanningStrategyChanged(autoPreferenceId);
        }
    }

    /**
     * The mode value is relayed without any range check.
     */
    @Override
    public void onDayNightChanged(int mode) {
        for(INaviViewListener listener:mArrListener){
            listener.onDayNightChanged(mode);
        }
    }
}
