/*
 * Puts a map view made by the factory that MapSdk supplies inside a FrameLayout, so layouts and
 * code deal with one view type whatever map renders underneath. Each constructor runs init once,
 * which asks the factory for a pair: a View that becomes this layout's child, and a lifecycle
 * object kept as the delegate. Every lifecycle method and getMap then pass the call to that
 * delegate unchanged, so init must have run before any of them is called. Each method first asks
 * PatchProxy.isSupport; when it returns true, accessDispatch is called and the body is skipped.
 */
package com.meituan.qcs.android.map;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.MapLifecycleView;
import com.meituan.qcs.android.map.interfaces.MapViewFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapView extends FrameLayout implements MapLifecycleView {

    /**
     * Static, so one value serves every MapView; each PatchProxy check in this class passes it
     * along with that method's own key and argument types.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Filled only inside init and read nowhere else, so assigning it after construction does not
     * change the child view already added.
     */
    private MapViewFactory mapViewFactory;
    /**
     * The lifecycle half of the factory's pair; every forwarding method calls it directly, so init
     * has to set it before any lifecycle call arrives.
     */
    private MapLifecycleView delegate;

    public MapView(@NonNull Context context) {
        super(context);
        // When isSupport returns true, the arguments go to accessDispatch and init is not run from
        // this constructor.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "3dd3337c716b917bb02dc009add42f4e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "3dd3337c716b917bb02dc009add42f4e", new Class[]{Context.class}, Void.TYPE);
        } else {
            // A null AttributeSet makes init add the child with default layout params, and style 0
            // means no default style attribute.
            init(context, null, 0);
        }
    }

    public MapView(@NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "8182802ec3692f4fd384906abe3997e1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "8182802ec3692f4fd384906abe3997e1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // attrs comes from the inflated XML tag; init reuses it both for the factory and for
            // the child's layout params.
            init(context, attrs, 0);
        }
    }

    public MapView(@NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "86bac02807158ddb80efee4e6f4afaea", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "86bac02807158ddb80efee4e6f4afaea", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
        } else {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "69b50a75ebc70306412e3c29db21268c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeRedirect, false, "69b50a75ebc70306412e3c29db21268c", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
        } else {
            // On the first call from a constructor the field is still null, so the factory comes
            // from the MapSdk singleton; a factory already set is kept.
            if (mapViewFactory == null) {
                mapViewFactory = MapSdk.getInstance().getMapViewFactory();
            }

            // The factory gets the same context, attributes and style this view was built with;
            // first is the View to display, second the lifecycle object.
            Pair<View, MapLifecycleView> views = mapViewFactory.createMapView(context, attrs, defStyleAttr);

            // Stored before the child is added, so the delegate is in place as soon as init
            // returns.
            this.delegate = views.second;
            this.removeAllViews(); // might be some views to remove.

            if (attrs != null) {
                // FrameLayout reads the layout attributes from the same XML set, so the inner map
                // view gets the width, height and gravity declared on this tag; for example
                // layout_height 200dp on MapView gives the child 200dp as well.
                LayoutParams layoutParams = this.generateLayoutParams(attrs);

                addView(views.first, layoutParams);
            } else {
                // Without attributes FrameLayout's default params apply, which are MATCH_PARENT in
                // both directions, so the map view fills this layout.
                addView(views.first);
            }
        }
    }

    /**
     * The lifecycle methods are final, so a subclass cannot skip the forwarding; no order among
     * them is checked here, each call goes straight to the delegate.
     */
    @Override
    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f65450035126e37a2084bb96d2d3caba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f65450035126e37a2084bb96d2d3caba", new Class[0], Void.TYPE);
        } else {
            this.delegate.onStart();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "cef65dde527303e0023ac4b85c4d3375", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "cef65dde527303e0023ac4b85c4d3375", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The Bundle, null included, is passed through as given; this view restores nothing
            // itself.
            this.delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7e5b8820349673d885382cc905085fc6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7e5b8820349673d885382cc905085fc6", new Class[0], Void.TYPE);
        } else {
            this.delegate.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeRedirect, false, "9f7a18c03c7f7194f23b16d72095080b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeRedirect, false, "9f7a18c03c7f7194f23b16d72095080b", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The delegate writes its own state into outState; this view adds no entries of its
            // own.
            this.delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public final void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e0b39f5e48ca0bb99f65c402dcbe904c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e0b39f5e48ca0bb99f65c402dcbe904c", new Class[0], Void.TYPE);
        } else {
            this.delegate.onPause();
        }
    }

    @Override
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "07d2d8c81d159f4a665fd96ac6b6da1a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "07d2d8c81d159f4a665fd96ac6b6da1a", new Class[0], Void.TYPE);
        } else {
            this.delegate.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fb94ea13522e8b87ac686ebed92ae33f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fb94ea13522e8b87ac686ebed92ae33f", new Class[0], Void.TYPE);
        } else {
            // The child view added in init is not removed here; only the delegate is told to
            // destroy.
            this.delegate.onDestroy();
        }
    }

    @Override
    public final void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "302d923dd6b3b4951062dfc5f45de87e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "302d923dd6b3b4951062dfc5f45de87e", new Class[0], Void.TYPE);
        } else {
            this.delegate.onLowMemory();
        }
    }

    @Override
    public QcsMap getMap() {
        // Not cached: each call asks the delegate again, so the result is whatever
        // delegate.getMap() returns at that moment.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ee6b6c1b5056fae5d569725922079ed7", 4611686018427387904L, new Class[0], QcsMap.class) ? (QcsMap) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ee6b6c1b5056fae5d569725922079ed7", new Class[0], QcsMap.class) : this.delegate.getMap();
    }
}
