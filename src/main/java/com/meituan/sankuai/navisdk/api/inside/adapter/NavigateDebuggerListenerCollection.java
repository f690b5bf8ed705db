/*
 * Fans out each navigation-debugger callback to an ordered list of registered
 * INavigateDebuggerListener instances, so one object handed to the caller reaches several
 * receivers of location, drawing, turn-by-turn text and auto-zoom events. addListener and
 * removeListener edit the shared list, and every callback walks it in registration order on the
 * calling thread. Each method first offers the call to the PatchProxy redirect and runs its own
 * body only when no redirect claims it. addPolyline is the one callback with a result, merged from
 * what all listeners return.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NavigateDebuggerListenerCollection implements INavigateDebuggerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain ArrayList with no locking or filtering: duplicates and nulls stay as added, and a null
     * entry throws NullPointerException when a callback reaches it.
     */
    @NotNull
    private List<INavigateDebuggerListener> mListener;

    public NavigateDebuggerListenerCollection() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this signature, accessDispatch runs
        // instead and the local body is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "87dd9bd950ecd53047810bfd9d4683d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "87dd9bd950ecd53047810bfd9d4683d0");
        } else {
            this.mListener = new ArrayList();
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public void onCurrentLocationChanged(ILocationManager.LocationProviderType locationProviderType, MtLocation mtLocation) {
        Object[] params = {locationProviderType, mtLocation};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "cc969fb2cb7d783a0c2cb16f0cf11970", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "cc969fb2cb7d783a0c2cb16f0cf11970");
            return;
        }
        // The size is re-read on each pass, so a listener added from inside a callback is reached
        // in this same round. Removing one from inside a callback moves later entries down one
        // index.
        for (int i = 0; i < this.mListener.size(); i++) {
            this.mListener.get(i).onCurrentLocationChanged(locationProviderType, mtLocation);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public void drawLoc(INavigateDebuggerListener.LocType locType, int index, LatLng latLng, boolean enabled) {
        // The boolean is boxed as a byte only for the redirect's parameter array; listeners
        // receive the original value.
        Object[] params = {locType, Integer.valueOf(index), latLng, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "39dc987931fb9ab99c9f43443b9d80d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "39dc987931fb9ab99c9f43443b9d80d4");
            return;
        }
        for (int i = 0; i < this.mListener.size(); i++) {
            this.mListener.get(i).drawLoc(locType, index, latLng, enabled);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public void drawRouter(NaviPoint[] naviPoints) {
        Object[] params = {naviPoints};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "06f9680c00d0810495438ae4b1534935", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "06f9680c00d0810495438ae4b1534935");
            return;
        }
        // Each listener gets the same array reference, so a change one listener makes to it is
        // seen by those after it.
        for (int i = 0; i < this.mListener.size(); i++) {
            this.mListener.get(i).drawRouter(naviPoints);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public Polyline addPolyline(List<LatLng> list) {
        Object[] params = {list};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e600d309529f3b8746a327ed1d5fc5c0", 4611686018427387904L)) {
            return (Polyline) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e600d309529f3b8746a327ed1d5fc5c0");
        }
        Polyline polyline = null;
        // Every listener is called even after one returns a polyline, and a later non-null result
        // replaces an earlier one. For results p1, null, p2 the method returns p2; for p1, null it
        // returns p1; with no listeners or only nulls it returns null.
        for (int i = 0; i < this.mListener.size(); i++) {
            Polyline addPolyline = this.mListener.get(i).addPolyline(list);
            if (addPolyline != null) {
                polyline = addPolyline;
            }
        }
        return polyline;
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public void drawTbtUi(String firstText, String secondText) {
        Object[] params = {firstText, secondText};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "bce2f474d482d9c8d174b62645a5e6ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "bce2f474d482d9c8d174b62645a5e6ec");
            return;
        }
        // Both strings go to every listener as given, null included.
        for (int i = 0; i < this.mListener.size(); i++) {
            this.mListener.get(i).drawTbtUi(firstText, secondText);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener
    public void onAutoMapZoom(AutoMapZoom autoMapZoom) {
        Object[] params = {autoMapZoom};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "fee2f2ef62e3a83436fcdf9d624f2a9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "fee2f2ef62e3a83436fcdf9d624f2a9d");
            return;
        }
        for (int i = 0; i < this.mListener.size(); i++) {
            this.mListener.get(i).onAutoMapZoom(autoMapZoom);
        }
    }

    public void addListener(INavigateDebuggerListener listener) {
        Object[] params = {listener};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1af323c072a9bccf0d6ae763ad7bfa8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1af323c072a9bccf0d6ae763ad7bfa8d");
        } else {
            // No null or duplicate check: a listener added twice receives each event twice.
            this.mListener.add(listener);
        }
    }

    public void removeListener(INavigateDebuggerListener listener) {
        Object[] params = {listener};
        ChangeQuickRedirect changeQuickRedirect = NavigateDebuggerListenerCollection.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7adf295da856de7bf729f88929f6e66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7adf295da856de7bf729f88929f6e66f");
        } else {
            // List.remove(Object) drops only the first equal entry, so a listener added twice
            // needs two removals; removing one that is absent changes nothing.
            this.mListener.remove(listener);
        }
    }
}
