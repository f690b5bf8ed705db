/*
 * Turns raw map touch events into paired start and end notifications for registered
 * GestureCallback objects. The constructor attaches a gesture listener and a camera change
 * listener to the map. A touch down that comes more than the long-press timeout after the previous
 * one dispatches a start, stops any camera animation and sets gestureStarted. A single tap, a long
 * press or the end of a camera change then calls notifyGestureEnd, which dispatches an end only
 * while a start is open, so each start gets at most one end. detach removes both listeners and
 * drops all callbacks.
 */
package com.meituan.mapsdk.flutter;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.HashSet;
import java.util.Set;

public class MapGestureMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives onGestureStart when a new touch sequence opens and onGestureEnd when that sequence
     * closes.
     */
    public interface GestureCallback{
        void onGestureStart();

        void onGestureEnd();
    }
    //用于分发gesture事件，GestureStart和GestureEnd
    private Set<GestureCallback> gestureListeners;
    //用于监听单击弹起事件，分发GestureStart和GestureEnd
    private IMTMap map;
    /**
     * Registered with the map in the constructor and removed in detach; its onDown opens gestures,
     * and its onSingleTap and onLongPress close them.
     */
    private aa gestureListener;
    /**
     * Only onCameraChangeFinish acts: it closes an open gesture when a camera change finishes.
     */
    private MTMap.OnCameraChangeListener cameraListener;
    /**
     * Uptime in ms of the previous onDown; it starts at 0, so the first down counts as new
     * whenever device uptime exceeds the long-press timeout.
     */
    private long lastTouchTime;
    /**
     * Set by an onDown that dispatches a start and cleared by notifyGestureEnd; an end is
     * dispatched only while it is true.
     * volatile makes the latest write visible to other threads.
     */
    private volatile boolean gestureStarted;

    /**
     * Use newInstance when the map may be null, since this constructor registers listeners on the
     * map directly.
     */
    public MapGestureMonitor(IMTMap map) {
        if(PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "8e29fb13b953ac2896edc00ed30bdc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "8e29fb13b953ac2896edc00ed30bdc9b");
            return;
        }
        gestureListeners = new HashSet<>();
        gestureStarted = false;
        cameraListener = new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if(PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "c79f4d20f593efc4c633d2be1a6e3270", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "c79f4d20f593efc4c633d2be1a6e3270");
                    return;
                }
                //确保GestureStart和GestureEnd成对出现，相机变化结束时分发GestureEnd
                notifyGestureEnd();
            }
        };
        gestureListener = new aa() {
            @Override
            public boolean onDown(float v, float v1) {
                if(PatchProxy.isSupport(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "1fcc06afb54849cee945aa378cdf6cac", 4611686018427387904L)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "1fcc06afb54849cee945aa378cdf6cac");
                }
                //需要确保GestureStart和GestureEnd成对出现，
                long current = SystemClock.uptimeMillis();
                // With a 500 ms timeout and a previous down at 1000, a down at 1700 (gap 700)
                // opens a gesture, while one at 1300 (gap 300) does not; lastTouchTime still moves
                // to 1300, so a run of quick downs keeps extending the window.
                if (current-lastTouchTime > ViewConfiguration.getLongPressTimeout()) {
                    // Set only with a start, so the next single tap, long press or camera stop
                    // dispatches the end of that start.
                    gestureStarted = true;
                    for (GestureCallback callback : gestureListeners) {
                        callback.onGestureStart();
                    }

                    if (map != null) {
                        // The new touch stops any running camera animation.
                        map.stopAnimation();
                    }
                }
                // Updated on every down, whether or not it opened a gesture.
                lastTouchTime = current;
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                if(PatchProxy.isSupport(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "b86b56a077e5e7769ec11c905872266c", 4611686018427387904L)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "b86b56a077e5e7769ec11c905872266c");
                }
                //防止问题，添加GestureStart和End成对出现，前者触发后，单击弹起时，分发GestureEnd
                notifyGestureEnd();
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                if(PatchProxy.isSupport(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "386e5fbf4ea1eeea3902c355257e8838", 4611686018427387904L)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{new Float(v), new Float(v1)}, this, changeQuickRedirect, false, "386e5fbf4ea1eeea3902c355257e8838");
                }
                //防止问题，添加GestureStart和End成对出现，前者触发后，长按弹起，分发GestureEnd
                notifyGestureEnd();
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                return false;
            }

            @Override
            public void onMapStable() {

            }
        };
        this.map = map;
        this.map.addMapGestureListener(gestureListener);
        this.map.addOnCameraChangeListener(cameraListener);
    }
    /**
     * Reads and clears the flag before dispatching, so a second close of the same gesture, e.g. a
     * single tap followed by the camera finishing, finds it false and sends nothing; with no open
     * gesture the call has no effect.
     */
    private void notifyGestureEnd() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af83651a1af7b06896f93376c503d671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af83651a1af7b06896f93376c503d671");
            return;
        }
        boolean started = gestureStarted;
        gestureStarted = false;
        if (!started) {
            return;
        }
        for (GestureCallback callback : gestureListeners) {
            callback.onGestureEnd();
        }
    }
    public static MapGestureMonitor newInstance(IMTMap map) {
        if(PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "76ec59a006fb39ab121de17d9dc89798", 4611686018427387904L)) {
            return (MapGestureMonitor)PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "76ec59a006fb39ab121de17d9dc89798");
        }
        // Returns null for a null map instead of constructing one, so callers must check the
        // result.
        if (map == null) return null;
        return new MapGestureMonitor(map);
    }

    public void addGestureListener(GestureCallback gestureCallback) {
        if(PatchProxy.isSupport(new Object[]{gestureCallback}, this, changeQuickRedirect, false, "bc8b556a42b9743728acdc9de5174b89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gestureCallback}, this, changeQuickRedirect, false, "bc8b556a42b9743728acdc9de5174b89");
            return;
        }
        // The set ignores a repeated callback; a callback added while a gesture is open gets that
        // gesture's end but not its start.
        gestureListeners.add(gestureCallback);
    }

    public void detach() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74db44b48b43301679bc11d1ab51c387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74db44b48b43301679bc11d1ab51c387");
            return;
        }
        // Removes the same listener objects added in the constructor; gestureStarted is not reset,
        // and with the callbacks cleared, a later end reaches no one.
        map.removeMapGestureListener(gestureListener);
        map.removeOnCameraChangeListener(cameraListener);
        gestureListeners.clear();
    }
}
