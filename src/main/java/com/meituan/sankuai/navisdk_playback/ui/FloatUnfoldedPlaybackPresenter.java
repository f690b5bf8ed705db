/*
 * Builds and drives the expanded floating debug panel for navigation playback. Its buttons,
 * toggles and sliders are added to the container of the supplied SettingViewBuilder. The presenter
 * registers with the ReplayPlayback singleton: task-load callbacks fill the task title and the GPS
 * seek bar range, and progress callbacks update the status text and the remembered GPS index.
 * Dragging the seek bar previews one recorded location with a map marker and can fit the camera
 * between the played point and the previewed one. The map and NaviView are found lazily through
 * the floating window's current activity and cached until unbindPlaybackControl, and onDestroy
 * removes every listener the presenter registered.
 */
package com.meituan.sankuai.navisdk_playback.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.networklog.NetworkLogWriter;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigatorInternal;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.GpsQualityStatus;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.StartNaviParams;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TbtMsgExtra;
import com.meituan.sankuai.navisdk.playback.data.VersionInfoPlayBack;
import com.meituan.sankuai.navisdk.playback.upload.PlaybackUploadUtils;
import com.meituan.sankuai.navisdk.playback.utils.TimeUtil;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tts.BaseTtsManager;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.GsonUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_playback.Constants;
import com.meituan.sankuai.navisdk_playback.ITaskLoadListener;
import com.meituan.sankuai.navisdk_playback.R;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.base.INaviPlaybackActivity;
import com.meituan.sankuai.navisdk_playback.base.TaskExportUtils;
import com.meituan.sankuai.navisdk_playback.data.PlayBackIntent;
import com.meituan.sankuai.navisdk_playback.data.PlaybackIntentManager;
import com.meituan.sankuai.navisdk_playback.select.LocalPlaybackTaskDialog;
import com.meituan.sankuai.navisdk_playback.select.OnlinePlaybackTaskDialog;
import com.meituan.sankuai.navisdk_playback.select.data.DeviceItem;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.meituan.sankuai.navisdk_ui.utils.debugger.TestConfigDialog;
import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;
import com.sankuai.andyutil.viewutil.SettingViewBuilder;
import com.sankuai.common.utils.ReflectUtils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 浮窗-展开态 的逻辑presenter
 */
public class FloatUnfoldedPlaybackPresenter {
    private static final String TAG = "FloatUnfoldedPlaybackPresenter";
    /**
     * Owns the panel container; every setup method appends to it, and refreshView clears it before
     * rebuilding, so no view reference here outlives a refresh.
     */
    private SettingViewBuilder mViewHelper;
    /**
     * Task title view, created at the end of setupLocProgressControlBtn and nulled in onDestroy,
     * which is why updatePlaybackInfo checks it before writing.
     */
    private TextView playbackInfoTV;
    /**
     * Holder for the GPS preview slider; updatePlaybackInfo sets its max to the number of recorded
     * locations of the loaded task.
     */
    private SettingViewBuilder.SliderHolder seekBarViewHolder;
    /**
     * Cached map, filled on demand by getMTMap from the NaviView and reset to null by
     * unbindPlaybackControl so the next lookup finds the current activity's map.
     */
    public MTMap mtMap;
    public NaviView navView;
    private Context mContext;
    /**
     * Last task delivered by taskLoadListener; the slider, the title and setupTbtDebug all read
     * from it, and it stays null until a task is loaded.
     */
    private TaskPlayback currentTaskPlayback;
    public Activity activity = null;
    //tbt msg 标记点显示与隐藏
    private HashMap<String, Boolean> tbtShowSwitchMap = new HashMap<>();
    /**
     * Created in setupInfoUpdateView and handed to Navigator; onDestroy removes this same
     * instance, so it must not be replaced without removing the old one first.
     */
    private INavigateDebuggerListener mNavigateDebuggerListener;
    /**
     * Receives playback callbacks from ReplayPlayback once setupInfoUpdateView registers it, and
     * writes to the status views if they exist.
     */
    private ReplayPlayback.IPlaybackProgress playbackProgress = new ReplayPlayback.IPlaybackProgress() {
        @Override
        public void onProgress(Long alreadyPlaybackCount, Long totalCount, PlayBackIntent playBackIntent) {

            // The field is read into a local so the null check and the setText act on the same
            // reference.
            TextView playbackStatus = FloatUnfoldedPlaybackPresenter.this.playbackStatus;
            if (playbackStatus != null) {
                playbackStatus.setText(
                        new StringBuilder().append("播放进度: ").append(alreadyPlaybackCount).append("/").append(totalCount));
            }
            //UI-上次进度记录到 <br/>
            locProgress = Integer.valueOf(String.valueOf(alreadyPlaybackCount));

        }

        @Override
        public void onPlay() {
            TextView playbackStatus2 = FloatUnfoldedPlaybackPresenter.this.playbackStatus2;
            if (playbackStatus2 != null) {
                playbackStatus2.setText(new StringBuilder().append("播放中: ").append(playbackStatusInfo));
            }
        }

        @Override
        public void onStop() {
            TextView playbackStatus2 = FloatUnfoldedPlaybackPresenter.this.playbackStatus2;
            if (playbackStatus2 != null) {
                playbackStatus2.setText(new StringBuilder().append("播放停止: ").append(playbackStatusInfo));
            }
            // Stopping always restores full opacity, whatever value the transparency slider last
            // set.
            if (mViewHelper != null && mViewHelper.getContainer() != null) {
                mViewHelper.getContainer().setAlpha(1f);
            }

            TextView playbackStatus = FloatUnfoldedPlaybackPresenter.this.playbackStatus;
            // After a stop the progress text resets to zero over the task's location count, e.g.
            // "0/350" for 350 recorded points.
            if (playbackStatus != null && currentTaskPlayback != null) {
                playbackStatus.setText(
                        new StringBuilder().append("播放进度: 0").append("/").append(currentTaskPlayback.locationPlaybacks.size()));
            }
        }

        @Override
        public void onPause() {

        }
    };
    /**
     * One marker is reused for every preview; updateTracePreview creates it on first use and only
     * moves it afterwards, and unbindPlaybackControl removes it.
     */
    private Marker mCurrentTraceMarker = null;
    TextView playbackStatus;
    TextView playbackStatus2;
    /**
     * Volatile so a write from one thread is seen by the playback callbacks that append this text
     * to the play and stop labels.
     */
    volatile String playbackStatusInfo;
    /**
     * Index into the task's location list, set by progress callbacks and by the preview slider,
     * and consumed by fastForwardToLoc.
     */
    private int locProgress = 0;

    /**
     * Tears down in reverse of setup: listeners are removed first so no callback arrives after the
     * views are dropped, then the views are nulled and the map objects are released.
     */
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy() called");
        Navigator.getInstance().removeNavigateDebuggerListener(mNavigateDebuggerListener);

        // 反注册
        ReplayPlayback.getUniqueInstance().removeProgressListener(playbackProgress);
        ReplayPlayback.getUniqueInstance().unregisterTaskLoadListener(taskLoadListener);

        playbackInfoTV = null;
        seekBarViewHolder = null;
        unbindPlaybackControl();
    }


    /**
     * Builds the whole panel immediately through refreshView, so the builder must already have a
     * container when the presenter is created.
     */
    public FloatUnfoldedPlaybackPresenter(@NotNull Context context, SettingViewBuilder builder) {
        mViewHelper = builder;
        // Only the application context is kept, so the presenter never holds an activity through
        // mContext; activities are looked up per use with getActivity.
        mContext = context.getApplicationContext();
        refreshView();
    }

    /**
     * Stores the loaded task and refreshes the title and slider range; it does not rebuild the
     * panel, so TBT toggles for a new task appear only after the next refreshView.
     */
    private ITaskLoadListener taskLoadListener = (playback) -> {
        currentTaskPlayback = playback;
        updatePlaybackInfo();
    };

    private void updatePlaybackInfo() {
        if (playbackInfoTV != null) {
            // 刷新任务信息
            playbackInfoTV.setText(buildTitle(currentTaskPlayback));
        }
        if (seekBarViewHolder != null) {
            // Defaults to 1 so the slider keeps a non-zero range when no task or no locations are
            // loaded.
            int taskSize = 1;
            if (currentTaskPlayback != null &&
                    currentTaskPlayback.locationPlaybacks != null &&
                    !currentTaskPlayback.locationPlaybacks.isEmpty()) {
                taskSize = currentTaskPlayback.locationPlaybacks.size();
            }
            // 刷新任务进度
            seekBarViewHolder.getSeekBar().setMax(taskSize);
        }
    }

    /**
     * Returns an empty string when there is no task or no index info; otherwise it gives start
     * time and duration on the first line, uuid and system on the next two, and the GPS count with
     * navigation type on the last.
     */
    public String buildTitle(TaskPlayback taskPlayback) {
        if (taskPlayback == null || taskPlayback.indexInfo == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder = stringBuilder.append(TimeUtil.getChineseTime(taskPlayback.indexInfo.startNaviPlayback));
        stringBuilder.append(", ").append("耗时 ")
                .append(TimeUtil.getTaskTotalTime(taskPlayback.indexInfo.startNaviPlayback, taskPlayback.indexInfo.stopNaviPlayback))
                .append("\nuuid:").append(taskPlayback.indexInfo.uuid)
                .append("\nsystem:").append(taskPlayback.indexInfo.system);
        stringBuilder.append("\n");

        // 1-GPS数量
        stringBuilder.append(taskPlayback.locationPlaybacks != null ? taskPlayback.locationPlaybacks.size() : 0)
                .append("个GPS").append(", ");

        stringBuilder.append(PlaybackConstants.NaviTypeToStr(taskPlayback.indexInfo.naviType));

        return stringBuilder.toString();
    }

    /**
     * Rebuild order matters: the slider and title view are created in setupLocProgressControlBtn
     * and the status view in setupProgressControlBtn, both before the final updatePlaybackInfo
     * fills them.
     */
    public void refreshView() {
        Constants.updatePref(mContext);
        // Clearing first keeps repeated refreshes from stacking duplicate sections in the
        // container.
        mViewHelper.clearContainer();
        registerPlaybackListener();
        // 任务
        setupTaskControlBtn();
        // 定位进度
        setupLocProgressControlBtn();
        // 视图
        setupViewBindBtn();
        // tbt debug
        setupTbtDebug();
        // tools
        setupOtherToolsBtn();
        // The test section is placed between the tools and the time-progress sections in the
        // panel.
        setupTestBtn();
        // 时间进度
        setupProgressControlBtn();
        // 刷新任务信息
        updatePlaybackInfo();
    }

    private void registerPlaybackListener() {
        ReplayPlayback.getUniqueInstance().registerTaskLoadListener(taskLoadListener);
    }

    /**
     * Adds a small text line with the host package name, then a section for opening local or
     * online playback task lists.
     */
    private void setupTaskControlBtn() {
        mViewHelper.createTextView(mViewHelper.getContainer(), mContext != null ? mContext.getPackageName() : "", 10);

        // 回溯任务控制
        FlexboxLayout buttonContainer = mViewHelper.addButtonContainer("任务管理", true, false, true);

        // 本地回溯
        mViewHelper.addButton(buttonContainer, "本地回溯任务列表", (v) -> {
            // The panel folds before the dialog opens, so the dialog is not covered by the
            // expanded floating window.
            FloatingWindowController.getIns().foldNow();
            // getActivity also stores the activity in the field, which is what the next line
            // passes to the dialog.
            if (getActivity() != null) {
                LocalPlaybackTaskDialog.showLocalPlaybackList(activity);
            }
        });


        // 在线回溯
        mViewHelper.addButton(buttonContainer, "在线收藏回溯", (v) -> {
            FloatingWindowController.getIns().foldNow();
            if (getActivity() != null) {
                if (mContext != null) {
                    // Makes sure NaviInit and PlaybackStorage have a context before the online
                    // list needs them.
                    checkInit();
                    OnlinePlaybackTaskDialog.showOnlineCollectTaskList(activity);
                }
            }
        });

    }

    /**
     * Section for the GPS-index controls: pause/resume, jump to the chosen point, auto-zoom, a
     * status line and the preview slider.
     */
    private void setupLocProgressControlBtn() {
        FlexboxLayout locCanvas = mViewHelper.addButtonContainer("GPS快进");
        mViewHelper.addToggleButton(locCanvas, "继续", "暂停",
                false,
                (buttonView, isChecked) -> {
                    // Checked means paused, matching the label pair: checked shows the resume
                    // text, unchecked shows the pause text.
                    if (isChecked) {
                        ReplayPlayback.getUniqueInstance().pause();
                        return;
                    }
                    ReplayPlayback.getUniqueInstance().resume();
                });

        mViewHelper.addButton(locCanvas, "快进到GPS点", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                // Jumps to locProgress, which holds whichever was set last, the playback position
                // or the slider's preview index.
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForwardToLoc(locProgress);
            }
        });

        mViewHelper.addToggleButton(locCanvas, "快进自动视角", "快进不动",
                Constants.isFastSeekAutoZoom,
                (buttonView, isChecked) -> {
                    // Read later by the slider listener to decide whether to fit the camera, and
                    // persisted so the choice survives a restart.
                    Constants.isFastSeekAutoZoom = isChecked;
                    storePref("is_fast_seek_auto_zoom", isChecked);
                });

        // 标题
        playbackStatus2 = new TextView(mContext);
        playbackStatus2.setTextColor(Color.BLACK);
        locCanvas.addView(playbackStatus2);
        // Layout params exist only after addView, so this must follow the addView call; the width
        // is then widened to fill the row.
        ViewGroup.LayoutParams viewLayoutParams = playbackStatus2.getLayoutParams();
        viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playbackStatus2.setLayoutParams(viewLayoutParams);

        // 定位进度控制条
        seekBarViewHolder = mViewHelper.addSlider(locCanvas, "预览GPS", 0, 1, 1, 0, new SettingViewBuilder.SliderListener() {

            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                // The max equals the list size, so the slider can reach an index one past the last
                // point; the size check skips that value. With 100 points, progress 100 does
                // nothing.
                if (currentTaskPlayback != null &&
                        currentTaskPlayback.locationPlaybacks != null &&
                        !currentTaskPlayback.locationPlaybacks.isEmpty() && currentTaskPlayback.locationPlaybacks.size() > progress) {
                    // 1-刷新定位进度时间
                    LocationPlayback locationPlayback = currentTaskPlayback.locationPlaybacks.get(progress);
                    // GPS 进度
                    locProgress = progress;
                    // 显示时间
                    seekBarViewHolder.getDescription().setText(TimeUtil.getChineseTime(locationPlayback.time));

                    // 更新点
                    updateTracePreview(locationPlayback);

                    // 更新自动视野
                    Pair progress1 = ReplayPlayback.getUniqueInstance().progress();
                    // Fits the camera only when the previewed index is ahead of the current
                    // playback position taken from the first element of the progress pair.
                    if (Constants.isFastSeekAutoZoom && progress > (Long) progress1.first) {
                        // Frames points from the played index up to but not including the
                        // previewed one; with playback at 40 and the slider at 55 it covers
                        // indices 40..54.
                        LatLngBounds latLngBounds = fromLatLngs(currentTaskPlayback.locationPlaybacks,
                                Math.toIntExact((Long) progress1.first), progress);
                        if (latLngBounds != null && getMTMap() != null) {
                            // 20dp of padding is applied on all four sides so edge points are not
                            // drawn on the screen border.
                            int padding = PhoneUtils.dp2px(20);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                                    padding, padding, padding, padding);
                            getMTMap().moveCamera(cameraUpdate);
                        }
                    }
                }
            }
        });

        // Task title view, created last in this section so it sits below the slider;
        // updatePlaybackInfo fills it.
        playbackInfoTV = mViewHelper.createTextView(mViewHelper.getContainer(), "");
    }

    /**
     * Computes a bounding box over gpsList indices from startIndexLocation inclusive to
     * endIndexLocation exclusive, skipping null entries.
     */
    public static LatLngBounds fromLatLngs(List<LocationPlayback> gpsList, int startIndexLocation, int endIndexLocation) {
        if (ListUtils.isEmpty(gpsList)) {
            return null;
        }

        // Returns null when the end is past the list size, the range is reversed or the start is
        // negative; an end equal to the size is accepted.
        if (gpsList.size() < endIndexLocation
                || startIndexLocation > endIndexLocation
                || startIndexLocation < 0) {
            return null;
        }

        // Starts from opposite extremes so the first real point sets all four limits; if no point
        // is visited these values become the returned corners unchanged.
        double minLat = 90;
        double minLon = 180;
        double maxLat = -90;
        double maxLon = -180;
        // For start 2 and end 5 the loop visits indices 2, 3 and 4.
        for (int i = startIndexLocation; i < gpsList.size() && i < endIndexLocation; i++) {
            LocationPlayback location = gpsList.get(i);
            if (location != null) {
                double lat = location.latitude;
                double lon = location.longitude;
                minLat = Math.min(minLat, lat);
                minLon = Math.min(minLon, lon);
                maxLat = Math.max(maxLat, lat);
                maxLon = Math.max(maxLon, lon);
            }
        }

        // The southwest corner takes the smallest latitude and longitude, the northeast corner the
        // largest.
        LatLng northeast = new LatLng(maxLat, maxLon);
        LatLng southwest = new LatLng(minLat, minLon);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Moves the single preview marker to the given location, creating it the first time a map is
     * available; any failure is logged and ignored.
     */
    private void updateTracePreview(LocationPlayback loc) {
        try {
            if (getMTMap() != null) {
                if (mCurrentTraceMarker == null) {
                    // The anchor at 0.5, 0.87 puts the location under the lower center of the pin
                    // icon, and the zIndex above VEHICLE_Z_INDEX draws it over markers at that
                    // level.
                    MarkerOptions options = new MarkerOptions();
                    // 1-中心
                    options.position(loc.getLatLng())
                            // 2-锚点
                            .anchor(0.5f, 0.87f)
                            .icon(BitmapUtils.createPoiMarkerBitmap(
                                    mContext,
                                    R.drawable.mtnv_plan_way_point,
                                    "迹", 12.0f))
                            // 5-高层级
                            .zIndex(UiConstants.MarkerIndex.VEHICLE_Z_INDEX + 60000)
                            // 6-不共享图层
                            .useSharedLayer(false)
                            // 7--弹窗
                            .infoWindowEnable(false)
                            // 8-3D显示
                            .setFlat(true);
                    mCurrentTraceMarker = getMTMap().addMarker(options);
                } else {
                    // Later previews only move the existing marker, so dragging the slider never
                    // adds extra markers.
                    mCurrentTraceMarker.setPosition(loc.getLatLng());
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "updateTracePreview() called with: loc = [" + loc + "]", e);
        }
    }

    @Nullable
    private NaviView getNavi() {
        if (navView != null) {
            return navView;
        }
        Activity activity = getActivity();
        if (activity != null) {
            navView = FloatPlaybackUIBinder.findNaviView(activity);
        } else {
            navView = null;
        }
        return navView;
    }

    /**
     * Derives the map from the NaviView and caches it; as with getNavi, a null result is not
     * cached, so later calls try again.
     */
    private MTMap getMTMap() {
        if (mtMap != null) {
            return mtMap;
        }
        if (getNavi() != null) {
            mtMap = getNavi().getMapView().getMap();
        } else {
            mtMap = null;
        }
        return mtMap;
    }

    /**
     * Section for opening the playback page, binding the map, choosing the navigation engine mode
     * and showing or hiding each marker group; each toggle persists its flag and applies it to
     * existing markers at once.
     */
    private FlexboxLayout setupViewBindBtn() {
        // 回溯视图管理
        FlexboxLayout viewCanvas = mViewHelper.addButtonContainer("回溯视图管理", false);


        // 启动自研回溯页面
        mViewHelper.addButton(viewCanvas, "启动自研回溯页面", (v) -> {
            if (mContext != null) {
                try {
                    // startActivity throws when no activity handles the deep link; the exception
                    // is caught and logged instead of crashing the panel.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mapdemo://www.mapnavi.example/navisdkplayback"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "启动自研回溯页面; 如果没有集成 mtnavi-playback module，则无法调起", e);
                }
            }
        });
        // 绑定地图
        mViewHelper.addButton(viewCanvas, "绑定地图", (v) -> {
            // Both bind and unbind are called with null; the binder decides which activity to use.
            FloatPlaybackUIBinder.bindPlaybackControl(null);
        });

        // 解绑地图
        mViewHelper.addButton(viewCanvas, "地图解绑", (v) -> {
            FloatPlaybackUIBinder.unbindPlaybackControl(null);
        });

        // 导航引擎
        setIsOpenSDK(Constants.isQCSMode);
        mViewHelper.addToggleButton(viewCanvas, "打车配置", "天行健配置",
                Constants.isQCSMode,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        storePref("is_qcs_mode", isChecked);
                        setIsOpenSDK(isChecked);
                    }
                });


        // 1-轨迹线
        mViewHelper.addToggleButton(viewCanvas, "轨迹线显示", "轨迹线关闭",
                Constants.isPolylineVisible,
                (buttonView, isChecked) -> {

                    Constants.isPolylineVisible = isChecked;
                    storePref("polyline_visible", Constants.isPolylineVisible);

                    if (ReplayPlayback.getUniqueInstance().getPolyline() != null) {
                        // The polyline may not exist before a task is drawn, so the visibility
                        // change is applied only when it does.
                        ReplayPlayback.getUniqueInstance().getPolyline().setVisible(Constants.isPolylineVisible);
                    }
                });
        // 2-TTS
        mViewHelper.addToggleButton(viewCanvas, "TTS显示", "TTS关闭",
                Constants.isTTSVisible,
                (buttonView, isChecked) -> {

                    Constants.isTTSVisible = isChecked;
                    storePref("tts_visible", Constants.isTTSVisible);
                    List<Marker> ttsMarkerList = ReplayPlayback.getUniqueInstance().getTTSMarkerList();
                    if (ttsMarkerList != null) {
                        for (Marker m : ttsMarkerList) {
                            m.setVisible(Constants.isTTSVisible);
                        }
                    }

                });
        // 3-路线
        mViewHelper.addToggleButton(viewCanvas, "算路显示", "算路关闭",
                Constants.isNaviPathVisible,
                (buttonView, isChecked) -> {
                    Constants.isNaviPathVisible = isChecked;
                    storePref("is_play_navi_path_visible", Constants.isNaviPathVisible);

                    // 算路
                    List<Marker> naviPathMarkerList = ReplayPlayback.getUniqueInstance().getNaviPathMarkerList();
                    // If no path markers exist yet, the toggle draws them instead of changing
                    // visibility.
                    if (naviPathMarkerList.size() > 0) {
                        for (Marker m : naviPathMarkerList) {
                            m.setVisible(Constants.isNaviPathVisible);
                        }
                    } else {
                        ReplayPlayback.getUniqueInstance().drawNaviPathMarker(mContext);
                    }


                });
        // 4-路况
        mViewHelper.addToggleButton(viewCanvas, "路况显示", "路况关闭",
                Constants.isRoadConditionVisible,
                (buttonView, isChecked) -> {
                    Constants.isRoadConditionVisible = isChecked;
                    storePref("road_condition_visible", Constants.isRoadConditionVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getRoadConditionMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isRoadConditionVisible);
                        }

                });
        // 5-rlink
        mViewHelper.addToggleButton(viewCanvas, "RLink显示", "RLink关闭",
                Constants.isRLinkVisible,
                (buttonView, isChecked) -> {
                    Constants.isRLinkVisible = isChecked;
                    storePref("rlink_visible", Constants.isRLinkVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getrLinkMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isRLinkVisible);
                        }

                });
        //6-overview
        mViewHelper.addToggleButton(viewCanvas, "全览显示", "全览关闭",
                Constants.isOverViewVisible,
                (buttonView, isChecked) -> {
                    Constants.isOverViewVisible = isChecked;
                    storePref("overview_visible", Constants.isOverViewVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getOverviewMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isOverViewVisible);
                        }

                });

        //7-issue
        mViewHelper.addToggleButton(viewCanvas, "问题显示", "问题关闭",
                Constants.isIssueVisible,
                (buttonView, isChecked) -> {
                    Constants.isIssueVisible = isChecked;
                    storePref("issue_visible", Constants.isIssueVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getIssueMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isIssueVisible);
                        }

                });

        //8-play navi manual
        mViewHelper.addToggleButton(viewCanvas, "点击语音播报显示", "点击语音播报关闭",
                Constants.isPlayNaviManualVisible,
                (buttonView, isChecked) -> {
                    Constants.isPlayNaviManualVisible = isChecked;
                    storePref("is_play_navi_manual_visible", Constants.isPlayNaviManualVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getPlayNaviManualMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isPlayNaviManualVisible);
                        }

                });

        //9-waypoint
        mViewHelper.addToggleButton(viewCanvas, "途经点事件显示", "途经点事件关闭",
                Constants.isWayPointVisible,
                (buttonView, isChecked) -> {
                    Constants.isWayPointVisible = isChecked;
                    storePref("is_play_navi_waypoint_visible", Constants.isWayPointVisible);

                    List<Marker> wpm = ReplayPlayback.getUniqueInstance().getWayPointMarkerList();
                    // Same pattern as path markers: an empty list means the waypoint markers are
                    // drawn now rather than shown or hidden.
                    if (wpm.size() > 0) {
                        for (Marker k : wpm) {
                            k.setVisible(Constants.isWayPointVisible);
                        }
                    } else {
                        ReplayPlayback.getUniqueInstance().drawWayPointMarker(mContext);
                    }

                });

        //10-平行路显示
        mViewHelper.addToggleButton(viewCanvas, "平行路显示", "平行路关闭",
                Constants.isParallelVisible,
                (buttonView, isChecked) -> {
                    Constants.isParallelVisible = isChecked;
                    storePref("parallel_visible", Constants.isParallelVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getParallelMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isParallelVisible);
                        }

                });
        //11-多备选路显示
        mViewHelper.addToggleButton(viewCanvas, "多备选路线显示", "多备选路线关闭",
                Constants.isMultiPathVisible,
                (buttonView, isChecked) -> {
                    Constants.isMultiPathVisible = isChecked;
                    storePref("multi_path_visible", Constants.isMultiPathVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getMultiPathMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isMultiPathVisible);
                        }

                });
        //12-darkMode
        mViewHelper.addToggleButton(viewCanvas, "夜间模式打开", "夜间模式关闭",
                Constants.isDarkModeVisible,
                (buttonView, isChecked) -> {
                    Constants.isDarkModeVisible = isChecked;
                    storePref("dark_mode_visible", Constants.isDarkModeVisible);

                    List<Marker> m = ReplayPlayback.getUniqueInstance().getDarkModeMarkerList();
                    if (m != null)
                        for (Marker k : m) {
                            k.setVisible(Constants.isDarkModeVisible);
                        }

                });
        // 滑动条
        mViewHelper.addSlider(viewCanvas, "透明度", 10, 100, 10, 90,
                (seekBar, progress, fromUser) -> {
                    // Opacity is the slider value over its max; at 90 of 100 the panel is 0.9
                    // opaque.
                    mViewHelper.getContainer().setAlpha(1f * progress / seekBar.getMax());
                }
        );
        return viewCanvas;
    }

    /**
     * Creates one toggle per distinct TBT message type of the current task; with no task or no TBT
     * messages the section stays empty.
     */
    private FlexboxLayout setupTbtDebug() {
        // TBT管理
        FlexboxLayout tbtContainer = mViewHelper.addButtonContainer("TBT MSG", false);
        if (currentTaskPlayback != null &&
                currentTaskPlayback.extraMsg != null &&
                currentTaskPlayback.extraMsg.extraTBTMsg != null &&
                currentTaskPlayback.extraMsg.extraTBTMsg.size() > 0) {
            // The TreeSet removes duplicate types and sorts them, so each type gets exactly one
            // toggle in alphabetical order.
            TreeSet<String> collect = new TreeSet<>();
            for (TbtMsgExtra t : currentTaskPlayback.extraMsg.extraTBTMsg) {
                collect.add(t.type);
            }
            for (String msg : collect) {
                // Toggles are added only on API 24 and above, where HashMap.getOrDefault is
                // available; below that the section has no buttons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mViewHelper.addToggleButton(tbtContainer, msg + " 显示", msg + " 关闭",
                            tbtShowSwitchMap.getOrDefault(msg, false),
                            (buttonView, isChecked) -> {
                                // 1-记录开关状态
                                tbtShowSwitchMap.put(msg, isChecked);
                                // 2-设置 显示 与 隐藏
                                List<Marker> tbtMsgMarkerList = ReplayPlayback.getUniqueInstance().getTbtMsgMarkerList();
                                if (tbtMsgMarkerList != null) {
                                    for (Marker marker : tbtMsgMarkerList) {
                                        // Only markers tagged with a TbtMsgExtra of the same type
                                        // change visibility; other markers in the list are left
                                        // alone.
                                        if (marker.getTag() instanceof TbtMsgExtra) {
                                            if (TextUtils.equals(((TbtMsgExtra) marker.getTag()).type, msg)) {
                                                marker.setVisible(isChecked);
                                            }
                                        }
                                    }
                                }

                            });
                }
            }
        }
        // tbt msg
        return tbtContainer;
    }

    /**
     * Passes the engine mode to the navigator's common data editor; anything thrown is logged and
     * the mode stays unchanged.
     */
    private void setIsOpenSDK(boolean isChecked) {
        try {
            INavigator instance = Navigator.getInstance();
            if (instance instanceof NavigatorInternal) {
                // The call manager is read by reflection from a field named "mCallManager", and
                // only when the navigator is a NavigatorInternal.
                CallManager mCallManager = (CallManager) ReflectUtils.getFieldValue(instance, "mCallManager");
                if (mCallManager != null) {
                    mCallManager.get(CommonData.CommonDataEditor.class).setOpenSDK(isChecked);
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "setIsOpenSDK() called with: isChecked = [" + isChecked + "]", e);
        }
    }

    /**
     * Section of export and tool buttons; each export acts on the task ReplayPlayback currently
     * holds, not on currentTaskPlayback.
     */
    private void setupOtherToolsBtn() {
        // 工具联动
        FlexboxLayout tools = mViewHelper.addButtonContainer("工具联动", false);

        //离线tts
        mViewHelper.addToggleButton(tools, "离线TTS", "融合TTS",
                BaseTtsManager.useOldEmbedTTs,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Changes a static flag only and is not written to preferences, so it
                        // resets when the process restarts.
                        BaseTtsManager.useOldEmbedTTs = isChecked;
                    }
                });

        // 1-回溯文件生成
        mViewHelper.addButton(tools, "导出到回溯文件PostV2", (v) -> {

            TaskExportUtils.saveToPostV2(ReplayPlayback.getUniqueInstance().getCurrentTaskPlayback());

        });

        // 2-算法测试生成数据
        mViewHelper.addButton(tools, "导出到评测工具", (v) -> {

            TaskExportUtils.saveToMapPlay(ReplayPlayback.getUniqueInstance().getCurrentTaskPlayback());

        });

        // 3-获取uuid
        mViewHelper.addButton(tools, "获取UUID", v -> {

            // Copies the device UUID, logs the upload and version state, then shows the UUID as
            // the button's own label.
            String uuid = copyUUIDToClipboard();
            LogUtils.debug(TAG, "\u26A0\uFE0F Logan.isEnableIncrementalUpload() = " + NetworkLogWriter.isEnableIncrementalUpload());
            LogUtils.debug(TAG, "\u26A0\uFE0F VersionInfoPlayBack " + GsonUtil.toJson(new VersionInfoPlayBack()));
            LogUtils.debug(TAG, "\u26A0\uFE0F UUID " + uuid);
            ((TextView) v).setText(uuid);
        });

        // 4-LocUtil
        mViewHelper.addButton(tools, "导出到位置助手-文件", (v) -> {

            TaskExportUtils.saveToGpsMock(ReplayPlayback.getUniqueInstance().getCurrentTaskPlayback());

        });

        mViewHelper.addButton(tools, "本地回溯",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatingWindowController.getIns().foldNow();
                        // The panel folds first; the root-path dialog receives getActivity's
                        // result, which is null when the activity is missing or destroyed.
                        OnlinePlaybackTaskDialog.showRootPathDirDialog(getActivity());
                    }
                });

    }

    /**
     * Section for time-based seeking: status lines, fast mode, issue seek, fixed jumps and a
     * custom jump length.
     */
    private void setupProgressControlBtn() {
        // 时间进度控制
        FlexboxLayout progFl = mViewHelper.addButtonContainer("时间进度控制", false);

        // 元素显示刷新初始化
        setupInfoUpdateView(progFl);

        // 快速模式
        mViewHelper.addToggleButton(progFl, "快速模式", "正常模式", Constants.isFastMode,
                (buttonView, isChecked) -> {
                    // 保存 SP
                    Constants.isFastMode = isChecked;
                    // Persisted under this key so the mode survives restarts.
                    storePref("isFastMode", isChecked);
                });

        // 快速Issue
        mViewHelper.addButton(progFl, "快速Issue", (v) -> {
            // Shows a toast when no task has been loaded, instead of silently ignoring the tap.
            PlaybackIntentManager playbackIntentManager
                    = ReplayPlayback.getUniqueInstance().getPlaybackIntentManager();
            if (playbackIntentManager != null) {
                playbackIntentManager.quickSeekIssue();
            } else {
                ToastUtil.toast("任务未初始化");
            }
        });
        // 快进5s按钮
        mViewHelper.addButton(progFl, "快进5s", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                // fastForward takes milliseconds: 5000, 15000, 30000 and 60000 give the four fixed
                // jumps.
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForward(5000);
            }
        });
        // 快进15s按钮
        mViewHelper.addButton(progFl, "快进15s", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForward(15000);
            }
        });
        // 快进30s按钮
        mViewHelper.addButton(progFl, "快进30s", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForward(30000);
            }
        });
        // 快进60s按钮
        mViewHelper.addButton(progFl, "快进60s", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForward(60000);
            }
        });
        // 自定义设置
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        Button fastButton = mViewHelper.addButton(progFl, "自定义快进", (v) -> {
            if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().
                        fastForward(Constants.sFastForward);
                // The custom length is saved with commit, synchronously, and only when a playback
                // manager exists.
                preferences.edit().putInt("FastForwardMS", Constants.sFastForward).commit();
            }
        });
        // 滑动条 快进选择
        mViewHelper.addSlider(progFl, "快进秒数", 5, 600, 10,
                Constants.sFastForward / 1000,
                (seekBar, progress, fromUser) -> {
                    // Stores milliseconds and relabels the custom button; 125 seconds becomes
                    // 125000 ms and the label reads 2 minutes 5 seconds.
                    Constants.sFastForward = progress * 1000;

                    fastButton.setText("快进" + progress / 60 + "分" +
                            (progress % 60) + "秒");
                }
        );
    }


    private void setupTestBtn() {
        // Section of test actions: multi-route switch, page launches, playback start and stop,
        // uploads, storage mode and diagnostics.
        FlexboxLayout testContainer = mViewHelper.addButtonContainer("测试按钮", false);
        //是否开启多备选路业务
        mViewHelper.addToggleButton(testContainer,
                "备选路线业务开关",
                Navigator.getInstance().isMultipleRouteEnable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Navigator.getInstance().setMultipleRouteEnable(isChecked);
                    }
                });

        // 存储测试
        mViewHelper.addButton(testContainer, "存储测试", (v) -> {
            if (mContext != null) {
                Intent intent = new Intent();
                intent.setAction("com.meituan.sankuai.navidemo.storageTest");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // 自研导航页面
        mViewHelper.addButton(testContainer, "自研导航页面", (v) -> {
            if (mContext != null) {
                try {
                    // The navigation SDK is initialised before the deep link opens a navigation
                    // page in this same package.
                    FloatPlaybackUIBinder.naviInit(mContext.getApplicationContext());
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("imapnavi://www.mapnavi.example/mapchannel/navi/navigation"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(mContext.getPackageName());

                    // The parameters are serialised with Gson and passed as the START_NAVI_PARAMS
                    // extra.
                    StartNaviParams params = new StartNaviParams();
                    params.setNaviType(2);
                    String naviParamsJson = params.toGsonString();
                    Log.e("naviParamsJson", naviParamsJson);

                    intent.putExtra("START_NAVI_PARAMS", naviParamsJson);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.debugWithThrowable(TAG, "自研导航页面 called 如果没有集成 mtnavi-app module，则无法调起", e);
                }
            }
        });

        // 导航视图
        mViewHelper.addButton(testContainer, "导航视图测试", (v) -> {
            // Looks up the NaviView directly on each tap instead of using the cached one, logging
            // both results.
            Activity activity = getActivity();
            LogUtils.debug(TAG, "onClick() called with: activity = [" + activity + "]");
            NaviView navi = FloatPlaybackUIBinder.findNaviView(activity);
            LogUtils.debug(TAG, "onClick() called with: nav = [" + navi + "]");
            if (navi != null) {
                navi.unLockCar(-1);
            }
        });

        // 重启Native回溯页面
        mViewHelper.addButton(testContainer, "重启Native回溯页面", (v) -> {

            FloatingWindowController.getIns().foldNow();
            // With a task loaded this only stops playback; the page is reopened only when no task
            // exists and the current activity is a playback activity.
            if (ReplayPlayback.getUniqueInstance().getCurrentTaskPlayback() != null) {
                ReplayPlayback.getUniqueInstance().stop();
            } else {
                // 重新打开回溯页面
                Activity activity = getActivity();
                if (activity != null && activity instanceof INaviPlaybackActivity) {
                    activity.finish();
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mapdemo://www.mapnavi.example/navisdkplayback"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        // 上传最近一天的回溯文件
        mViewHelper.addButton(testContainer, "上传最近一天的回溯文件", v -> {
            long endTime = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the request covers the last day up to now.
            long startTime = endTime - 24 * 60 * 60 * 1000;
            String str = "{ " +
                    "\"enable\": true, " +
                    "\"startTime\": " + startTime + ", " +
                    "\"endTime\": " + endTime +
                    " }\n";

            // The JSON text is sent as bytes in the platform default charset, matching the
            // push-message format the upload helper expects.
            PlaybackUploadUtils.handlePushMsgUploadS3Async(str.getBytes(), mContext.getApplicationContext());

        });

        // 切外置
        if (mContext != null) {
            // Writes the mode to settings and applies it to the storage instance, so the current
            // session and later starts agree.
            mViewHelper.addButton(testContainer, "切外置", (v) -> {
                SettingStorage.setBoolean("sp_key_playback_storage_is_derived_mode", true);
                PlaybackStorage.getInstance(mContext).setIsDerivedMode(true);
            });
            // 切内置
            mViewHelper.addButton(testContainer, "切内置", (v) -> {
                SettingStorage.setBoolean("sp_key_playback_storage_is_derived_mode", false);
                PlaybackStorage.getInstance(mContext).setIsDerivedMode(false);
            });
        }

        // 调试弹窗
        mViewHelper.addButton(testContainer, "调试弹窗", (v) -> {
            if (getActivity() != null) {
                // Relies on getActivity having just set the activity field, which is what the
                // dialog receives.
                new TestConfigDialog(activity).show();
            }
        });

        // 开始
        mViewHelper.addButton(testContainer, "开始", (v) -> {

            // Start and stop act on the singleton directly, with no check that a task is loaded.
            ReplayPlayback.getUniqueInstance().play();

        });
        // 停止
        mViewHelper.addButton(testContainer, "停止", (v) -> {

            ReplayPlayback.getUniqueInstance().stop();

        });

        // 任务列表
        mViewHelper.addButton(testContainer, "本设备在线任务列表", (v) -> {
            FloatingWindowController.getIns().foldNow();
            if (getActivity() != null) {
                if (mContext != null) {
                    checkInit();
                    String uuid = DeviceInfoUtil.getUUID(mContext);
                    DeviceItem device = new DeviceItem(uuid);
                    OnlinePlaybackTaskDialog.showOnlineTaskList(activity, device);
                }
            }
        });

        // 测试crash按钮
        mViewHelper.addButton(testContainer, "测试crash", (v) -> {
            // Evaluating 5 / 0 throws ArithmeticException before the log call runs.
            LogUtils.debug(TAG, "测试crash,方便验证crash场景" + 5 / 0);
        });
        mViewHelper.addButton(testContainer, "开关状态", (v) -> {
            // Shows both upload-on-finish switches in one snackbar.
            String a = "PlaybackConstants.isUploadErrorNavWhenFinishEnable():" + PlaybackConstants.isUploadErrorNavWhenFinishEnable() + "\n";
            String b = "PlaybackConstants.isUploadWhenFinishEnable():" + PlaybackConstants.isUploadWhenFinishEnable();
            ToastUtil.snackbar(getActivity(), a + b, true);
        });
    }

    /**
     * Initialises NaviInit and PlaybackStorage only when NaviInit has no context yet, so repeated
     * calls do nothing.
     */
    private void checkInit() {
        if (NaviInit.getContext() == null) {
            Context appContext = mContext.getApplicationContext();
            NaviInit.setContext(appContext);
            PlaybackStorage.getInstance(appContext).init(appContext);
        }
    }

    /**
     * Creates the progress line and the GPS-quality line; the progress listener is registered
     * here, so progress updates begin only after this section is built.
     */
    private void setupInfoUpdateView(FlexboxLayout progFl) {
        playbackStatus = new TextView(mContext);
        playbackStatus.setTextColor(Color.BLACK);
        ReplayPlayback.getUniqueInstance().registerProgressListener(playbackProgress);

        //定位信息
        final TextView locationInfo = new TextView(mContext);
        locationInfo.setTextColor(Color.BLACK);
        try {
            // Each location change from the navigator is wrapped in a NaviLocation and its GPS
            // quality is shown as text; a failure to register is printed and the line stays empty.
            mNavigateDebuggerListener = new DefaultNavigateDebuggerListener() {
                @Override
                public void onCurrentLocationChanged(ILocationManager.LocationProviderType type, MtLocation location) {
                    NaviLocation naviLocation = new NaviLocation(location);
                    locationInfo.setText(GpsQualityStatus.getString(naviLocation.gpsQuality));
                }
            };
            Navigator.getInstance().addNavigateDebuggerListener(mNavigateDebuggerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 进度
        progFl.addView(playbackStatus);
        ViewGroup.LayoutParams viewLayoutParams = playbackStatus.getLayoutParams();
        // FILL_PARENT has the same value as MATCH_PARENT, so the progress line spans the row like
        // the status line above.
        viewLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        playbackStatus.setLayoutParams(viewLayoutParams);

        // 定位信息
        progFl.addView(locationInfo);
    }

    /**
     * Writes to default SharedPreferences with apply, which saves asynchronously; the keys are the
     * ones the toggles in this panel pass in.
     */
    public void storePref(String key, boolean isChecked) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(key, isChecked);
        edit.apply();
    }

    /**
     * 将 uuid 复制到剪切班
     */
    public String copyUUIDToClipboard() {
        // Returns null without a context; otherwise copies the device UUID to the clipboard, shows
        // a short toast and returns it.
        if (mContext == null) {
            return null;
        }
        String uuid = DeviceInfoUtil.getUUID(mContext.getApplicationContext());
        ClipboardManager clipboard = (ClipboardManager) mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(uuid);
        Toast.makeText(mContext.getApplicationContext(), "UUID已复制", Toast.LENGTH_SHORT).show();
        return uuid;
    }

    /**
     * Refreshes the activity field from the floating window controller on every call, then returns
     * it only if it is not destroyed; the field keeps the value even when null is returned.
     */
    public Activity getActivity() {
        activity = BaseFloatingWindowController.getActivity();
        return activityOk() ? activity : null;
    }

    /**
     * Non-null and not destroyed; several button handlers check getActivity first and then use the
     * field directly.
     */
    private boolean activityOk() {
        return activity != null && !activity.isDestroyed();
    }


    /**
     * Removes the preview marker and drops the cached activity, view and map, so the next getNavi
     * or getMTMap looks them up again; a failed marker removal is logged and cleanup continues.
     */
    public void unbindPlaybackControl() {

        // 1-清理Marker
        try {
            if (mCurrentTraceMarker != null) {
                mCurrentTraceMarker.remove();
                mCurrentTraceMarker = null;
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "unbindPlaybackControl() called");
        }

        // 2-置空
        activity = null;
        navView = null;
        mtMap = null;
    }
}
