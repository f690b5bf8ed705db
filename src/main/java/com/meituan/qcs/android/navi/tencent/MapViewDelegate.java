/*
 * Implements o over a TencentNaviViewImpl, answering width, height, context and parent queries
 * from the wrapped view. All other methods are inert: lifecycle calls run only a patch hook, both
 * touch handlers report events as not consumed, getUiSettings gives null, and the setters ignore
 * their arguments. A null wrapped view is tolerated, with 0 or null returned in its place.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.interfaces.ad;
import com.sankuai.meituan.mapsdk.maps.interfaces.o;

/**
 * delegates view queries to the navi map view
 */
public class MapViewDelegate implements o {
    /**
     * Robust patch redirect. Each hooked method passes its arguments, this and false (an instance
     * call) with its own method key, and returns the patch's result when a patch claims the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapped view, which may be null. In that case the size getters return 0, and getContext and
     * getParent return null.
     */
    private TencentNaviViewImpl mapView;

    /**
     * Stores the reference only; no listeners are registered on the view.
     */
    public MapViewDelegate(TencentNaviViewImpl mapView) {
        Object[] os = {mapView};
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2904b589c1ef93bc4889cb7bf7fe213d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2904b589c1ef93bc4889cb7bf7fe213d");
            return;
        }
        this.mapView = mapView;
    }

    /**
     * @return the width of the view
     */
    @Override
    public int getWidth() {
        // The array is empty because the method takes no arguments; the receiver is passed
        // separately.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5b8e37cd042861b677dfa52c3158d84c",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "5b8e37cd042861b677dfa52c3158d84c");
        }
        return mapView != null ? mapView.getWidth() : 0;
    }

    /**
     * @return the height of the view
     */
    @Override
    public int getHeight() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "705ad4cc9d787615e0b386f62a579a14",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "705ad4cc9d787615e0b386f62a579a14");
        }
        return mapView != null ? mapView.getHeight() : 0;
    }

    /**
     * @return the context of the view
     */
    @Override
    public Context getContext() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f77e2e49358888ff5464cc02b46454cd",
                4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f77e2e49358888ff5464cc02b46454cd");
        }
        return mapView == null ? null : mapView.getContext();
    }

    /**
     * @return the parent container of the view
     */
    @Override
    public ViewParent getParent() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e2ac5361bcf8a926155309736c495818",
                4611686018427387904L)) {
            return (ViewParent) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "e2ac5361bcf8a926155309736c495818");
        }
        return mapView == null ? null : mapView.getParent();
    }

    /**
     * @param event trigger touch event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is not forwarded to the wrapped view, and false reports it as not handled.
        return false;
    }

    /**
     * @return UiSettings
     */
    @Override
    public UiSettings getUiSettings() {
        // Has no patch hook and returns null on every call, so callers must check the result
        // before use.
        return null;
    }

    /**
     * Beyond the patch hook, the bundle is ignored and nothing is restored.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Object[] os = {bundle};
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c7d0716877ebc2bcdfc6ac6e2d1695ea",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c7d0716877ebc2bcdfc6ac6e2d1695ea");
            return;
        }
    }

    /**
     * Nothing is released here; the wrapped view reference stays set after destroy.
     */
    @Override
    public void onDestroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4a83a19689b4b22df12a3311ab546956",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4a83a19689b4b22df12a3311ab546956");
            return;
        }
    }

    /**
     * Unlike the other lifecycle methods this one has no redirect check, so its body stays empty
     * even when a patch is installed.
     */
    @Override
    public void onLowMemory() {

    }

    /**
     * Pause and resume do not reach the wrapped view; only the patch hook runs.
     */
    @Override
    public void onPause() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4e32f17d02db1340a09d59c756a6ddbc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4e32f17d02db1340a09d59c756a6ddbc");
            return;
        }
    }

    @Override
    public void onResume() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6dea8825ad9c297fff51cdbd60ac2211",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6dea8825ad9c297fff51cdbd60ac2211");
            return;
        }
    }

    /**
     * Writes nothing into the bundle, so onCreate has nothing to read back.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    /**
     * All four size values are discarded, since width and height are always read live from the
     * wrapped view.
     */
    @Override
    public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {

    }

    /**
     * Start and stop likewise do nothing beyond the patch hook.
     */
    @Override
    public void onStart() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "03fb7b513e6c28018bd28fac51afca3d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "03fb7b513e6c28018bd28fac51afca3d");
            return;
        }
    }

    @Override
    public void onStop() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MapViewDelegate.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "10eb313a350b98248db42f97496398a3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "10eb313a350b98248db42f97496398a3");
            return;
        }
    }

    /**
     * Surface changes are ignored because the delegate keeps no rendering state.
     */
    @Override
    public void onSurfaceChanged(Object object, int width, int height) {

    }

    /**
     * @param event trigger touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Like dispatchTouchEvent, this reports the event as not consumed.
        return false;
    }

    /**
     * This and the setters below discard their arguments. Style path, visibility, custom-map flag,
     * frame-cost listener and zoom mode have no effect on the wrapped view.
     */
    @Override
    public void setCustomMapStylePath(String customMapStylePath) {

    }

    @Override
    public void setVisibility(int visibility) {

    }

    @Override
    public void setMapCustomEnable(boolean mapCustomEnable) {

    }

    @Override
    public void setOnDrawFrameCostListener(ad listener) {

    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {

    }
}
