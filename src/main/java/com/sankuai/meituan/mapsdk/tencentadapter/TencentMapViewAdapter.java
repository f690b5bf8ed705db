/*
 * Adapts a TextureMapView from the Tencent map SDK to the program's IMapView interface by
 * forwarding lifecycle, size, surface, visibility, touch and query calls to the wrapped view. Each
 * method with a body first asks PatchProxy whether a patch redirect exists for that method's
 * signature. When one does, the redirect's result is used and the normal body is skipped.
 * Otherwise most calls go to the wrapped view behind a null check that turns a missing view into a
 * no-op or a default of false, 0 or null. The only other state is a UiSettings wrapper that is
 * built on first use and then cached, and setCustomMapStylePath turns a style string into a
 * numeric map style.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.ErrorLog;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapView;
import com.sankuai.meituan.mapsdk.maps.interfaces.OnDrawFrameCostListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

@Deprecated
public class TencentMapViewAdapter implements IMapView {
    /**
     * Static patch redirect that every method hands to PatchProxy. Because it is static, one value
     * applies to all instances of this adapter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The wrapped view, assigned only in the constructor. It can be null, either when null is
     * passed or when the constructor is redirected, which is why the forwarding methods test it.
     */
    private TextureMapView mapView;
    /**
     * Cache filled by the first getUiSettings call and reused afterwards.
     */
    private UiSettings uiSettings;

    public TencentMapViewAdapter(TextureMapView mapView) {
        // The constructor arguments are boxed into an array for the hook. If the hook handles
        // construction, the early return leaves mapView null, so every later forwarding call falls
        // into its null branch.
        Object[] objArr = {mapView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3c0b189b569e5260ff5da0f9cf1f02e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3c0b189b569e5260ff5da0f9cf1f02e");
            return;
        }
        this.mapView = mapView;
    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {

    }

    @Override
    public void setMapCustomEnable(boolean z) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only the patch hook can act on the bundle. Without a redirect, nothing is passed to the
        // wrapped view.
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce56f1698dac26aa2eebec9045660b09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce56f1698dac26aa2eebec9045660b09");
        }
    }

    @Override
    public void onResume() {
        // Lifecycle methods share one shape: a redirected call skips the view entirely. A patch
        // for them therefore replaces the forwarding rather than adding to it.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b3b313e4b3e997c8945d77518f95948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b3b313e4b3e997c8945d77518f95948");
        } else if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00ed782c935215593c54b9656e78062c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00ed782c935215593c54b9656e78062c");
        } else if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "973d955061b5cf17362529cec4e187ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "973d955061b5cf17362529cec4e187ae");
        } else if (this.mapView != null) {
            this.mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a6b1775a610d52cf3afba069ac05fe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a6b1775a610d52cf3afba069ac05fe2");
        } else if (this.mapView != null) {
            this.mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00a330145eeb9e78d4ff3e832b78fe63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00a330145eeb9e78d4ff3e832b78fe63");
        } else if (this.mapView != null) {
            // Any exception from destroying the wrapped view is caught and logged with its message
            // only, so teardown never throws to the caller and the stack trace is not kept.
            try {
                this.mapView.onDestroy();
            } catch (Exception e) {
                ErrorLog.error("tencent onDestroy with exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // The four ints are boxed as Integer because the hook takes its arguments as an Object
        // array. Without a redirect, they reach the view in the same order.
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19001ddec291d24c5e777c7c2f5d72c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19001ddec291d24c5e777c7c2f5d72c6");
        } else if (this.mapView != null) {
            this.mapView.onSizeChanged(i, i2, i3, i4);
        }
    }

    @Override
    public UiSettings getUiSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "324112be9c9e9ad731b2697188ddf210", 4611686018427387904L)) {
            return (UiSettings) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "324112be9c9e9ad731b2697188ddf210");
        }
        // Built once from the wrapped map's own UiSettings and then cached, so repeat calls return
        // the same wrapper. This first call reads mapView and its map directly, without the null
        // checks used elsewhere.
        if (this.uiSettings == null) {
            this.uiSettings = new UiSettings(new TencentUiSettingsAdapter(this.mapView.getMap().getUiSettings()));
        }
        return this.uiSettings;
    }

    @Override
    public void setVisibility(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9cae4484dfe735520054899cd39c34b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9cae4484dfe735520054899cd39c34b");
        } else if (this.mapView != null) {
            this.mapView.setVisibility(i);
        }
    }

    @Override
    public void setCustomMapStylePath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc76fca1e569853848f99cbfbb2b21ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc76fca1e569853848f99cbfbb2b21ca");
        } else if (this.mapView != null && this.mapView.getMap() != null) {
            // A null or empty string selects style 1000, the same value used for "1" and for
            // unparseable input.
            if (TextUtils.isEmpty(str)) {
                this.mapView.getMap().setMapStyle(1000);
                return;
            }
            // The string is mapped as follows: "2" is passed through as 2, "1" is sent as 1000,
            // and any other integer is passed unchanged (for example "5" gives setMapStyle(5) and
            // "-3" gives -3). Text such as "dark" throws NumberFormatException, which the catch
            // below maps to 1000. The string may be parsed up to three times, with the same result
            // each time.
            try {
                if (Integer.parseInt(str) == 2) {
                    this.mapView.getMap().setMapStyle(2);
                } else if (Integer.parseInt(str) == 1) {
                    this.mapView.getMap().setMapStyle(1000);
                } else {
                    this.mapView.getMap().setMapStyle(Integer.parseInt(str));
                }
            } catch (NumberFormatException e) {
                this.mapView.getMap().setMapStyle(1000);
            }
        }
    }

    @Override
    public void onSurfaceChanged(Object obj, int i, int i2) {
        // The surface object is forwarded untouched together with the two int dimensions.
        Object[] objArr = {obj, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a6a75777e66736e8eb50db26dcb3941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a6a75777e66736e8eb50db26dcb3941");
        } else if (this.mapView != null) {
            this.mapView.onSurfaceChanged(obj, i, i2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04e7d410d612dd2f294554ac3a113138", 4611686018427387904L)) {
            // When redirected, the hook's result is unboxed from Boolean as the consumed flag.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04e7d410d612dd2f294554ac3a113138")).booleanValue();
        } else if (this.mapView != null) {
            return this.mapView.dispatchTouchEvent(motionEvent);
        } else {
            // With no view, the event is reported as not consumed.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15cab5ea9b1bdf3105b735a40ccd5004", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15cab5ea9b1bdf3105b735a40ccd5004")).booleanValue();
        } else if (this.mapView != null) {
            // This is forwarded separately from dispatchTouchEvent, so the caller decides which of
            // the two entry points the view receives.
            return this.mapView.onTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

    @Override
    public int getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecb7f793bdd3c2eb65b7d8d51845c326", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecb7f793bdd3c2eb65b7d8d51845c326")).intValue();
        } else if (this.mapView != null) {
            return this.mapView.getWidth();
        } else {
            // With no view, the width reads as 0, as the height does below, so callers sizing the
            // map must tolerate zero dimensions.
            return 0;
        }
    }

    @Override
    public int getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "739c9d79a0774aa44a6fdb79dd077b43", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "739c9d79a0774aa44a6fdb79dd077b43")).intValue();
        } else if (this.mapView != null) {
            return this.mapView.getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc5325347ca63527a81241825934309d", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc5325347ca63527a81241825934309d");
        } else if (this.mapView != null) {
            // The context comes from the wrapped view; with no view it is null, so callers must
            // check before using it.
            return this.mapView.getContext();
        } else {
            return null;
        }
    }

    @Override
    public ViewParent getParent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1206c76bff22a579cd19ec6e1c762345", 4611686018427387904L)) {
            return (ViewParent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1206c76bff22a579cd19ec6e1c762345");
        } else if (this.mapView != null) {
            // The parent is that of the wrapped view in the Android view tree, or null when there
            // is no view or it is not attached.
            return this.mapView.getParent();
        } else {
            return null;
        }
    }

    @Override
    public void setOnDrawFrameCostListener(OnDrawFrameCostListener listener) {
    }
}
