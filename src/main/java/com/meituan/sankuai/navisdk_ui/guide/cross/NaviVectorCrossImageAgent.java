/*
 * Shows a vector junction map for navigation in a small dedicated map view, driven by whiteboard
 * messages. Handlers registered in the constructor take in cross info and guide progress.
 * showVectorCross calls show, which tears down any previous map view, builds a fresh one in
 * initMapView, sets the crossing ID and places the camera. In custom-layout mode the container is
 * kept almost invisible until the map reports stable, then restored and handed to the host through
 * a callback message; in default mode the view itself is made visible and a loaded message is
 * sent. removeMapView reverses the view lifecycle on hide and on destroy.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.ab;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;

import org.jetbrains.annotations.NotNull;

public class NaviVectorCrossImageAgent extends BaseNaviAgent {
    /**
     * Replaced on every show and set to null by removeMapView, so null means no map is currently
     * up.
     */
    private NaviVectorCrossView mCrossMapView;
    private MTMap mCrossMtMap;
    private ViewGroup mMapViewContainer;
    /**
     * mIsVectorCrossShow records whether the last "show_vector_cross" message carried cross info.
     * mIsCustomVectorShow becomes true only once the custom container has been handed to the host,
     * and is answered by "custom_vector_show".
     */
    private boolean mIsVectorCrossShow, mIsCustomVectorShow;
    /**
     * True when the default layout is hidden. It selects the container, click handling and which
     * reveal path runs after loading.
     */
    private boolean mCustomShow;
    private CrossDebugHelper mCrossDebugHelper;
    /**
     * Latest guide info from progress messages, attached to the show callback and cleared on a
     * custom-mode hide.
     */
    private NaviVectorCrossGuideInfo mNaviVectorCrossGuideInfo;

    public NaviVectorCrossImageAgent(AgentManager agentManager, View container) {
        super(agentManager, container);
        mIsCustomVectorShow = false;
        NaviViewOptions naviViewOptions = getNaviViewOptions();
        mCrossDebugHelper = new CrossDebugHelper();
        mCustomShow = !naviViewOptions.isDefaultLayoutVisible();
        // Custom mode hosts the map in a dedicated view; default mode uses the stub container.
        mMapViewContainer = (ViewGroup) findViewById(mCustomShow ? R.id.mtnv_vector_cross_map_view : R.id.mtnv_cross_map_view_stub);
        // Builds the map directly in either mode; a null or wrongly typed payload reaches
        // showVectorCross, which reports an error.
        getWhiteboard().registerMessageHandler("vector_cross_load", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                showVectorCross(TypeUtil.safeCast(object, NaviVectorCrossInfo.class));
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("show_vector_cross", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                CrossImageShowInfo info = TypeUtil.safeCast(object, CrossImageShowInfo.class);
                NaviVectorCrossInfo vectorCrossInfo = info == null ? null : info.getNaviVectorCross();
                // Read later in onMapStable, so a hide that arrives while the map is still loading
                // suppresses the custom show callback.
                mIsVectorCrossShow = vectorCrossInfo == null ? false : true;
                if (vectorCrossInfo == null) {
                    // On hide, custom mode resets its state and passes the container to the host,
                    // while default mode just hides the view; both then destroy the map.
                    if (mCustomShow) {
                        mIsCustomVectorShow = false;
                        mNaviVectorCrossGuideInfo = null;
                        getWhiteboard().queryMessage("hide_vector_cross_callback", mMapViewContainer);
                    } else if (mCrossMapView != null) mCrossMapView.setVisibility(View.GONE);
                    removeMapView();
                    return null;
                }
                // In default mode a non-null info here only sets the flag; the map is built
                // through "vector_cross_load".
                if (mCustomShow) {
                    showVectorCross(vectorCrossInfo);
                }
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("get_vector_map_view", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                // Returns null whenever no map view is up.
                return mCrossMapView;
            }
        });
        getWhiteboard().registerMessageHandler("cross_image_progress", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                CrossImageProgressInfo progressInfo = TypeUtil.safeCast(object, CrossImageProgressInfo.class);
                if (progressInfo == null) {
                    return null;
                }
                // Overwrites the stored guide info, so a progress message without guide info
                // clears it.
                mNaviVectorCrossGuideInfo = progressInfo.getVectorCrossGuideInfo();

                return null;
            }
        });
        getWhiteboard().registerMessageHandler("custom_vector_show", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object object) {
                return mIsCustomVectorShow;
            }
        });
    }

    private void showVectorCross(NaviVectorCrossInfo vectorCrossInfo) {
        if (vectorCrossInfo == null) {
            RaptorHelper.report("mt_navi_cross_error", "vectorCrossInfo null");
            return;
        }
        show(vectorCrossInfo);
        if (mCustomShow) {
            // Keep the container practically invisible until the map has finished loading
            ConstraintLayout view = TypeUtil.safeCast(mMapViewContainer, ConstraintLayout.class);
            // If the container is not a ConstraintLayout, only its visibility is changed.
            if (view != null) {
                view.setAlpha((float) 0.00001);
                view.setMaxHeight(1);
            }
            if (mMapViewContainer != null) mMapViewContainer.setVisibility(View.VISIBLE);
        } else {
            if (mCrossMapView != null) mCrossMapView.setVisibility(View.VISIBLE);
        }
        // Sent after the map view exists, so arrow drawing has a view to work on.
        getWhiteboard().queryMessage("vector_cross_draw_arrow", vectorCrossInfo);
    }

    private void hideMapLayers() {
        // Must run after onCreate; if no UI settings are available the map keeps its defaults.
        UiSettings uiSettings = mCrossMtMap.getUiSettings();
        if (uiSettings == null) {
            return;
        }
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setLogoEnabled(false);
        // Pushes the logo out by a margin equal to the screen height.
        uiSettings.setLogoPositionWithMargin(0, 0, PhoneUtils.getScreenHeight(getContext()), 0, 0);
        uiSettings.setGestureScaleByMapCenter(false);
        uiSettings.setScaleControlsEnabled(false);
    }

    private void initMapView(@NotNull final NaviVectorCrossInfo crossInfo) {
        // Each call discards the previous view, so the container holds at most one map view.
        if (mCrossMapView != null)
            mCrossMapView.setVisibility(View.GONE);
        removeMapView();
        mCrossMapView = new NaviVectorCrossView(getContext());
        mMapViewContainer.addView(mCrossMapView);
        mCrossMtMap = mCrossMapView.getMap();
        HornManager.BusinessConfig businessConfig = Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig();
        // Precedence: a non-empty custom path from the view options wins; otherwise the cloud
        // config's night or day path is chosen by the current skin mode.
        String backgroundStylePath = TextUtils.isEmpty(getNaviViewOptions().getCustomVectorCrossBackgroundStylePath()) ?
                MNStyleManager.isNight() ? businessConfig.mt_navi_night_vector_background_style : businessConfig.mt_navi_default_vector_background_style :
                getNaviViewOptions().getCustomVectorCrossBackgroundStylePath();
        mCrossMtMap.setCustomMapStylePath(backgroundStylePath, getNaviViewOptions().isUpdateCustomStylePathWithAnimation());
        String roadStylePath;
        // With the closed-loop flag the road style follows the same precedence; without it a fixed
        // built-in style is used. Note that moveCamera does nothing when this flag is set.
        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_cross_closed_loop) {
            roadStylePath = TextUtils.isEmpty(getNaviViewOptions().getCustomVectorCrossRoadStylePath()) ?
                    MNStyleManager.isNight() ? businessConfig.mt_navi_night_vector_road_style : businessConfig.mt_navi_default_vector_road_style :
                    getNaviViewOptions().getCustomVectorCrossRoadStylePath();
        } else {
            roadStylePath = "sankuai://tile/style?id=daohang_roadCross2.json";
        }
        mCrossMtMap.createRoadCrossing(roadStylePath);
        // Caching is turned off for these two tile sources.
        mCrossMtMap.setTileCacheType("sankuai-traffic-source", TileCacheType.NoCache);
        mCrossMtMap.setTileCacheType("roadCrossing", TileCacheType.NoCache);
        mCrossMapView.setRatio(getNaviViewOptions().getVectorCrossWidthHeightRatio());
        mCrossMapView.setCanClick(mCustomShow);
        mCrossMapView.setOnMapTouchListener(new ab() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only ACTION_UP counts as a click; down and move events are ignored.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return;
                getWhiteboard().queryMessage("vector_cross_click", null);
            }
        });
        mCrossMtMap.addMapGestureListener(new DefaultMapGestureListener() {
            @Override
            public void onMapStable() {
                // Guards against the map view having been removed before loading finished.
                if (mCrossMapView == null) return;
                // The listener removes itself on the first stable event, so the reveal runs once
                // per map view.
                mCrossMtMap.removeMapGestureListener(this);
                // Posted so the container changes run on the view's thread after the current
                // callback returns.
                mCrossMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCustomShow) {
                            // Undoes the alpha and height set in showVectorCross, then sets the
                            // container to GONE; the host decides when to show it through the
                            // callback.
                            ConstraintLayout view = TypeUtil.safeCast(mMapViewContainer, ConstraintLayout.class);
                            if (view != null) {
                                view.setAlpha(1);
                                view.setMaxHeight(Integer.MAX_VALUE);
                                view.setVisibility(View.GONE);
                            }
                            // The host is only notified if no hide arrived in the meantime.
                            if (mIsVectorCrossShow) {
                                CrossShowMessage showMessage = new CrossShowMessage();
                                showMessage.view = mMapViewContainer;
                                showMessage.crossGuideInfo = mNaviVectorCrossGuideInfo;
                                mIsCustomVectorShow = true;
                                getWhiteboard().queryMessage("show_vector_cross_callback", showMessage);
                            }
                        } else {
                            getWhiteboard().queryMessage("vector_cross_loaded", null);
                        }

                    }
                });
                // Paired with onVectorCrossLoadStart at the end of initMapView.
                mCrossDebugHelper.onVectorCrossLoadFinish(getWhiteboard());
            }
        });
        mCrossMapView.setSizeChangeCallback(new NaviVectorCrossView.OnSizeChangeCallback() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Only image type 2 re-applies its eye camera on resize; other types keep their
                // camera position.
                if (crossInfo == null || crossInfo.getVectorImageType() != 2) {
                    return;
                }
                moveCamera(crossInfo);
            }
        });
        // Lifecycle order matters: onCreate first, then UI settings, which need the map, then
        // start and resume.
        mCrossMapView.onCreate(null);
        hideMapLayers();
        mCrossMapView.onStart();
        mCrossMapView.onResume();
        mCrossDebugHelper.onVectorCrossLoadStart(getWhiteboard());
    }

    private void removeMapView() {
        // Pause, stop and destroy run in reverse of creation; the container is cleared even if no
        // view is tracked.
        if (mCrossMapView != null) {
            mCrossMapView.onPause();
            mCrossMapView.onStop();
            mCrossMapView.onDestroy();
            mCrossMapView = null;
        }
        if (mMapViewContainer != null)
            mMapViewContainer.removeAllViews();
    }

    private void show(NaviVectorCrossInfo crossInfo) {
        if (crossInfo == null) {
            RaptorHelper.reportNull("mt_navi_cross_error", "crossInfo", crossInfo);
            return;
        }
        initMapView(crossInfo);

        mCrossMapView.setRatio(getNaviViewOptions().getVectorCrossWidthHeightRatio());

        // The crossing is chosen by the info's in-node-out value.
        mCrossMtMap.setRoadCrossingID(crossInfo.getInNodeOut());
        moveCamera(crossInfo);
    }


    private void moveCamera(@NotNull NaviVectorCrossInfo crossInfo) {
        // Under the closed-loop flag the camera is never moved here.
        if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_cross_closed_loop) return;
        if (crossInfo.getVectorImageType() == 2) {
            moveEyeCamera(crossInfo);
        } else {
            moveCenterCamera(crossInfo);
        }
    }

    private void moveCenterCamera(@NotNull NaviVectorCrossInfo crossInfo) {
        if (crossInfo.getCenter() == null) return;
        LatLng center = new LatLng(crossInfo.getCenter().getLatitude(), crossInfo.getCenter().getLongitude());
        // Zoom comes from scale and tilt from pitch, while the bearing is the negated rotation
        // angle; for example a rotation of 30 gives a bearing of -30.
        CameraPosition cameraPosition = new CameraPosition(center, crossInfo.getScale(), crossInfo.getPitchAngle(), -crossInfo.getRotationAngle());
        // The JSON is built only when logging is on.
        if (NaviLog.ON()) {
            NaviLog.d("moveCenterCamera", GsonUtil.toJson(crossInfo));
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mCrossMtMap.moveCamera(cameraUpdate);
    }

    private void moveEyeCamera(@NotNull NaviVectorCrossInfo crossInfo) {
        if (NaviLog.ON()) {
            NaviLog.d("moveEyeCamera", GsonUtil.toJson(crossInfo));
            NaviLog.d("moveEyeCamera:eyeParam", crossInfo.getEyeParam());
        }
        // The eye parameters from the cross info are passed to the map unchanged.
        mCrossMtMap.setCameraEyeParams(crossInfo.getEyeParam());
    }

    @Override
    public void onDestroy() {
        // Tears down the map view before the base agent is destroyed.
        removeMapView();
        super.onDestroy();
    }

}
