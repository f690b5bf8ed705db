/*
 * Turns a target camera state of rotation, scale and center into one map animation, adding a step
 * only for each property that differs from the map's current state. getContextParam snapshots that
 * state from the controller, and checkParam fills an unset scale from it. executeAction compares
 * against a fresh snapshot, wraps the steps in a bt and hands it to the controller.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.f;
import com.tencent.tencentmap.mapsdk.maps.a.bs;
import com.tencent.tencentmap.mapsdk.maps.a.bt;
import com.tencent.tencentmap.mapsdk.maps.a.bu;
import com.tencent.tencentmap.mapsdk.maps.a.ej;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

import java.util.ArrayList;

final public class NavAutoMapActionExecutor implements NavAutoActionExecutor {
    
    private f mapController;
    
    private NavAutoActionAdapter actionAdapter;
    
    public NavAutoMapActionExecutor(f mapController, NavAutoActionAdapter adapter) {
        this.mapController = mapController;
        this.actionAdapter = adapter;
    }
    
    @Override
    public final void checkParam(NavAutoAnimParam animParam) {
        // A scale of 0 counts as unset and takes the controller's h(), so executeAction adds no
        // zoom step if h() is unchanged by then.
        if (animParam != null && animParam.scale == 0 && this.mapController != null) {
            animParam.scale = this.mapController.h();
        }
    }

    @Override
    public final void executeAction(NavAutoAnimParam targetActionParam, final AnimationListener listener) {
        // Completion is reported at once when there is nothing to animate; listener is called
        // without a null check, so it must be non-null.
        if (targetActionParam == null || targetActionParam.center == null ||
                this.mapController == null) {
            listener.onAnimationEnd();
            return;
        }
        
        NavAutoAnimParam contextParam = this.getContextParam();
        
        // Without an adapter, rotation and scale animation both default to enabled; center
        // movement has no such switch.
        boolean isRotateAnimateEnable = actionAdapter == null ? true : actionAdapter.isRotateAnimateEnable();
        boolean isScaleAnimateEnable = actionAdapter == null ? true : actionAdapter.isScaleAnimateEnable();

        ArrayList<bs> actions = new ArrayList<bs>();
        if (isRotateAnimateEnable && targetActionParam.rotateAngle != contextParam.rotateAngle) {
            // 109: 旋转动画
            bs rotateAction = new bs(109, new double[]{targetActionParam.rotateAngle});
            actions.add(rotateAction);
        }
        // Non-positive target scales never produce a zoom step.
        if (isScaleAnimateEnable && targetActionParam.scale != contextParam.scale && targetActionParam.scale > 0) {
            // 108: 缩放动画
            bs zoomAction = new bs(108, new double[]{targetActionParam.scale});
            actions.add(zoomAction);
        }
        // The step carries the GeoPoint's E6 latitude, then longitude.
        if (!targetActionParam.center.equals(contextParam.center)) {
            GeoPoint targetGeoCenter = ej.a(targetActionParam.center);
            // 4: 移动中心点动画
            bs cameraAction = new bs(4, new double[] {
                    targetGeoCenter.getLatitudeE6(), targetGeoCenter.getLongitudeE6()
            });
            actions.add(cameraAction);
        }
        if (actions.size() == 0) {
            listener.onAnimationEnd();
        } else {
            // Only c() reaches the listener; a() and b() do nothing.
            bu animCallback = new bu() {

                @Override
                public void a() {
                }
                @Override
                public void b() {
                }

                @Override
                public void c() {
                    listener.onAnimationEnd();
                }
            };
            bs action = new bt(actions);
            action.a(animCallback);
            mapController.a(action);
        }
    }

    @Override
    public final NavAutoAnimParam getContextParam() {
        // Without a controller, the snapshot keeps the field defaults, including a null center.
        NavAutoAnimParam contextParam = new NavAutoAnimParam();
        if (mapController != null) {
            contextParam.rotateAngle = mapController.n();
            contextParam.center = ej.a(mapController.e());
            contextParam.scale = mapController.h();
            contextParam.endTime = System.currentTimeMillis();
        }
        return contextParam;
    }

}
