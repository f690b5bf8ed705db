/*
 * Connects the automatic day/night manager to the navigation UI. It works out the map style, keeps
 * the shared MNStyleManager night flag in step with it, and announces the flag to other agents
 * through the whiteboard message "day_night_change". The style comes from the view options or,
 * when they give none, from a setting stored per route mode. User choices arriving as
 * "day_night_selected" are stored back under that same key. Timer ticks, route-mode changes,
 * resume and option changes all update the style or the night flag first and then call
 * changeDayOrNight. The position for the sun rule is the map camera target.
 */
package com.meituan.sankuai.navisdk_ui.skin;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeListener;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.MapStyleUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 日夜间模式代理类
 *
 */
public class DayAndNightDispatchAgent extends BaseNaviAgent {

    /**
     * Created in the constructor before any listener is registered, so the handlers in register
     * can use it.
     */
    private DayAndNightAutoManager mDayAndNightAutoManager;

    public static ChangeQuickRedirect changeQuickRedirect;

    public DayAndNightDispatchAgent(AgentManager agentManager) {
        super(agentManager);
        if (PatchProxy.isSupport(new Object[]{agentManager}, this, changeQuickRedirect, false, "4715b2834d6891c1d190e27e626c4b0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager}, this, changeQuickRedirect, false, "4715b2834d6891c1d190e27e626c4b0d");
            return;
        }
        // The position fetcher reads the current camera target, so the sun rule follows where the
        // map is looking. It gives null when there is no map or camera position yet.
        mDayAndNightAutoManager = new DayAndNightAutoManager(new ICommonCallback<Void, LatLng>() {
            @Override
            public LatLng run(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "a22892fc3d80347ee3a372b552e898dc", 4611686018427387904L)) {
                    return (LatLng) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "a22892fc3d80347ee3a372b552e898dc");
                }
                return getMapTarget();
            }
        });
        // Explicit view options take precedence over the saved setting.
        MapStyle mapStyle = getNaviViewOptions().getMapStyle();
        if (mapStyle == null) {
            // The key includes the route-mode text, so each mode keeps its own saved style. 0 is
            // the default when nothing has been saved.
            mapStyle = MapStyleUtil.convert(SettingStorage.getInteger("NAVI_DAY_NIGHT_MODE" + EngineTypeHelper.modeText(this), 0));
        }
        // This sets the night flag but does not broadcast it. Listeners are registered only after
        // the manager exists.
        setMapStyle(mapStyle);
        register();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "62eb1187e814b62fb8557eb5935b5a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "62eb1187e814b62fb8557eb5935b5a32");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e6c588858680e78e517183f9e7e1ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e6c588858680e78e517183f9e7e1ff8");
            return;
        }
        // Handles a style the user picked. It is persisted, applied and then broadcast.
        getWhiteboard().registerMessageHandler("day_night_selected", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "055143ade13bb75b9ad161988d5e2702", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "055143ade13bb75b9ad161988d5e2702");
                }
                // A null message or one that is not a MapStyle casts to null and is ignored.
                MapStyle mapStyle = TypeUtil.safeCast(msg, MapStyle.class);
                if (mapStyle == null) {
                    return null;
                }
                // Stores the ordinal, so the saved number depends on the declaration order of the
                // MapStyle constants. The constructor and the mode listener read it back under the
                // same key.
                SettingStorage.setInteger("NAVI_DAY_NIGHT_MODE" + EngineTypeHelper.modeText(DayAndNightDispatchAgent.this), mapStyle.ordinal());
                setMapStyle(mapStyle);
                changeDayOrNight();
                return null;
            }
        });
        // Timer ticks in AUTO mode land here. The flag is updated first so that changeDayOrNight
        // broadcasts the new value.
        mDayAndNightAutoManager.setDayAndNightChangeListener(new IDayAndNightChangeListener() {
            @Override
            public void onDayAndNightChange(boolean isNightMode) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0d0d0d9323f930b86c176d6163f1418", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0d0d0d9323f930b86c176d6163f1418");
                    return;
                }
                MNStyleManager.setIsNight(isNightMode);
                changeDayOrNight();
            }
        });
        // The storage key depends on the route mode, so a mode change reloads the style saved for
        // the new mode. Options still take precedence.
        EngineTypeHelper.addListener(this, new EngineTypeListener() {
            @Override
            public void run(boolean isEmulator, NaviRouteMode lastMode, NaviRouteMode currentMode) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isEmulator ? (byte) 1 : (byte) 0), lastMode, currentMode}, this, changeQuickRedirect, false, "0b7a4a3873ac51e321ee7602d27dffe2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isEmulator ? (byte) 1 : (byte) 0), lastMode, currentMode}, this, changeQuickRedirect, false, "0b7a4a3873ac51e321ee7602d27dffe2");
                    return;
                }
                MapStyle mNaviStyleType = getNaviViewOptions().getMapStyle();
                if (mNaviStyleType == null) {
                    mNaviStyleType = MapStyleUtil.convert(SettingStorage.getInteger("NAVI_DAY_NIGHT_MODE" + EngineTypeHelper.modeText(DayAndNightDispatchAgent.this), 0));
                }
                setMapStyle(mNaviStyleType);
                changeDayOrNight();
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43ab8e146b46d3c3d0dea1243d271dec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43ab8e146b46d3c3d0dea1243d271dec");
            return;
        }
        super.onResume();

        // Keeps the current flag when there is no manager. In AUTO mode the check also restarts
        // the timer.
        boolean isNight = MNStyleManager.isNight();
        if (mDayAndNightAutoManager != null) {
            isNight = mDayAndNightAutoManager.checkDayOrNight();
        }
        // Nothing is broadcast when the result matches the current flag, which avoids a redundant
        // restyle on every resume.
        if (isNight == MNStyleManager.isNight()) {
            return;
        }
        MNStyleManager.setIsNight(isNight);
        changeDayOrNight();
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        if (PatchProxy.isSupport(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "10e2f4863ebd8bdd9fc834e13c9d98e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "10e2f4863ebd8bdd9fc834e13c9d98e9");
            return;
        }
        super.onNaviViewOptionsChanged(oldOptions, newOptions);
        //多次setNaviViewOptions，监听数据发生变化
        if (oldOptions == null || newOptions == null) {
            return;
        }
        // The same style in both options needs no work.
        if (oldOptions.getMapStyle() == newOptions.getMapStyle()) {
            return;
        }
        setMapStyle(oldOptions.getMapStyle());
        changeDayOrNight();
    }

    private void setMapStyle(MapStyle mapStyle) {
        if (PatchProxy.isSupport(new Object[]{mapStyle}, this, changeQuickRedirect, false, "a8952561ecb422941340340461546cc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapStyle}, this, changeQuickRedirect, false, "a8952561ecb422941340340461546cc2");
            return;
        }
        // For null, the manager keeps its old style and none of the branches below match, so the
        // night flag stays as it was.
        mDayAndNightAutoManager.setMapStyle(mapStyle);
        if (mapStyle == MapStyle.AUTO) {
            // AUTO computes the flag from the sun rule and, through checkDayOrNight, also starts
            // the periodic timer.
            MNStyleManager.setIsNight(mDayAndNightAutoManager.checkDayOrNight());
        } else if (mapStyle == MapStyle.NIGHT) {
            MNStyleManager.setIsNight(true);
        } else if (mapStyle == MapStyle.DAY) {
            MNStyleManager.setIsNight(false);
        }
    }

    private LatLng getMapTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4c368575f3abf31d5900fb9b8d9a541", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4c368575f3abf31d5900fb9b8d9a541");
        }
        final MTMap mMap = getMtMap();
        // No map yet gives a null position; the same happens when the camera position is missing.
        if (mMap == null) {
            return null;
        }

        final CameraPosition cameraPosition = mMap.getCameraPosition();
        if (cameraPosition != null) {
            return cameraPosition.target;
        }
        return null;
    }

    private void changeDayOrNight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e5b0e5cf4dc432a038c12a7161c10ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e5b0e5cf4dc432a038c12a7161c10ac");
            return;
        }
        boolean isNight = MNStyleManager.isNight();
        // The current shared flag is sent to whichever agent handles "day_night_change"; the reply
        // is ignored.
        getWhiteboard().queryMessage("day_night_change", isNight);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcaeb33ac5bb7715232eb7560752c91a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcaeb33ac5bb7715232eb7560752c91a");
            return;
        }
        super.onDestroy();
        // Stops the shared timer and clears its pending posts once the base agent has been torn
        // down.
        mDayAndNightAutoManager.onDestroy();
    }
}
