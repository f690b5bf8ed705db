package com.meituan.taxi.android.ui.onroad.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.SlideBar;

/**
 * What an on-road stage asks of the screen: its title, the slide bar's text and step, the driving
 * info, the route and the navigation.
 */
public interface OnRoadView extends OnRoadActions {

    @NonNull
    BaseActivity getActivity();

    @NonNull
    QcsMap getMap();

    void setTitleText(@StringRes int resId);

    void setSlideText(@StringRes int resId);

    void setOnUnlockListener(SlideBar.OnUnlockListener listener);

    /** true: back to the start at once; false: only if the bar was slid through. */
    void resetSlideBar(boolean force);

    void setDrivingInfoVisibility(int visibility);

    void planRoute(LatLng from, LatLng to);

    void stopNavigation();

    void setNaviScene(NaviScene scene);

    void close();
}
