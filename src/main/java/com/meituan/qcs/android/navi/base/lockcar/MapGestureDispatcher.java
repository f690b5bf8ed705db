/*
 * Turns the map's gesture callbacks into start and end notifications for a set of
 * GestureListeners. The constructor registers one callback object with the map at once, and
 * release removes it and empties the set; create returns null for a null map, since the
 * constructor dereferences it. A start comes from each onDown, an end from each onUp, and one more
 * end from onMapStable when the gesture included onScroll.
 */
package com.meituan.qcs.android.navi.base.lockcar;

import com.meituan.qcs.android.navi.base.util.SafeHashSet;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;

import java.util.Set;

public class MapGestureDispatcher {

    private IMTMap map;
    private Set<GestureListener> listeners;
    private aa gestureListener;

    public MapGestureDispatcher(IMTMap map) {
        listeners = new SafeHashSet<>();
        // pendingUnlock and scrolled live in this one callback object, so they span gestures and
        // are reset at each onDown.
        gestureListener =new aa(){
            private boolean pendingUnlock = false;
            private boolean scrolled = false;

            @Override
            public boolean onDown(float v, float v1) {
                pendingUnlock = false;
                scrolled = false;
                for (GestureListener l : listeners) {
                    l.onGestureStart();
                }
                // Also halts any running map animation as the gesture begins.
                if (MapGestureDispatcher.this.map != null) {
                    MapGestureDispatcher.this.map.stopAnimation();
                }
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                scrolled = true;
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                // A gesture with onScroll gets a second end later from onMapStable, so listeners
                // must tolerate two ends per start.
                if (scrolled) {
                    pendingUnlock = true;
                }
                for (GestureListener l : listeners) {
                    l.onGestureEnd();
                }
                return false;
            }

            @Override
            public void onMapStable() {
                if (pendingUnlock) {
                    for (GestureListener l : listeners) {
                        l.onGestureEnd();
                    }
                }
                // Cleared either way so a later onMapStable without a new scroll sends nothing.
                pendingUnlock = false;
            }
        };
        this.map = map;
        this.map.addMapGestureListener(gestureListener);
    }

    public static MapGestureDispatcher create(IMTMap map) {
        if (map == null) {
            return null;
        }
        return new MapGestureDispatcher(map);
    }

    public void addListener(GestureListener listener) {
        listeners.add(listener);
    }

    public void release() {
        map.removeMapGestureListener(gestureListener);
        listeners.clear();
    }

    public interface GestureListener {
        void onGestureStart();
        void onGestureEnd();
    }
}
