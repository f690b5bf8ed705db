package com.meituan.qcs.android.navi.base;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.callback.BooleanCallback;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.MakerIndexRange;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.entry.SceneConfig;
import com.meituan.qcs.android.navi.base.enums.DayNightMode;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;

import java.util.ArrayList;
import java.util.List;

public interface NaviMapSettings {

    /**
     * 设置地图自定义样式
     *
     * @param style ArrowMarkerStyle
     */
    void setMapStyle(@NonNull ArrowMarkerStyle style);

    /**
     * 设置地图自定义样式文件Url。
     * @param styleUrl 地图样式文件URL
     */
    void setMapStyleUrl(String styleUrl);

    /**
     * 设置地图自定义样式名称。
     * @param styleName 地图样式名称
     */
    void setMapStyleName(String styleName);

    /**
     * 设置图层样式
     *
     * @param style ArrowMarkerStyle
     */
    void setLayerStyle(@NonNull ArrowMarkerStyle style);

    /**
     * 设置箭头图片
     *
     * @param bitmap 箭头图片bitmap
     */
    void setArrowBitmap(Bitmap bitmap);

    /**
     * 设置终点图标
     *
     * @param bitmap 终点图标
     */
    void setEndIcon(Bitmap bitmap);

    /**
     * 设置自车icon
     *
     * @param icon 自车图标
     */
    void setCarIcon(Bitmap icon);

    /**
     * 设置地图覆盖区域
     *
     * @param overlays 地图覆盖矩形列表
     */
    void setOverlayRects(List<Rect> overlays);

    /**
     * Removes overlays from the map. It returns nothing, so the caller cannot tell from this call
     * whether anything was removed.
     */
    void clearOverlays();

    /**
     * 地图是否已加载
     *
     * @return boolean
     */
    boolean isMapLoaded();

    /**
     * 判断目标点是否在地图可视范围内
     *
     * @param lat 纬度
     * @param lng 经度
     * @return boolean
     */
    boolean isPointVisible(double lat, double lng);

    /**
     * 设置地图缩放比例
     *
     * @param zoom 缩放级别
     * @return boolean
     */
    boolean setZoom(float zoom);

    /**
     * 设置地图路径线颜色
     *
     * @param color 颜色
     * @return boolean
     */
    boolean setRouteColor(@ColorInt int color);

    /**
     * 设置地图控件布局
     *
     * @param top    上间距
     * @param left   左间距
     * @param right  右间距
     * @param bottom 下间距
     * @return boolean
     */
    boolean setPadding(int top, int left, int right, int bottom);

    /**
     * 设置地图动画时长
     *
     * @param duration 时长
     * @return boolean
     */
    boolean setAnimationDuration(long duration);

    /**
     * 设置白天黑夜模式
     *
     * @param dayNight 白天黑夜模式
     * @return boolean
     */
    boolean setDayNightMode(DayNightMode dayNight);

    /**
     * 设置地图视角模式
     *
     * @param mode 视角模式
     * @return boolean
     */
    boolean setMapMode(NaviMapMode mode);

    /**
     * 获取视角mode
     *
     * @return mode
     */
    NaviMapMode getMapMode();

    /**
     * 设置路况颜色
     *
     * @return boolean
     */
    boolean setTrafficColor(@ColorInt int color);

    /**
     * 设置地图加载监听接口
     *
     * @param listener 监听
     * @return boolean
     */
    boolean setMapLoadListener(BooleanCallback listener);

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     * @return boolean
     */
    boolean setTimeout(long timeout);

    /**
     * 设置标记图片
     *
     * @param bitmap 标记图片
     */
    void setMarkerBitmap(Bitmap bitmap);

    /**
     * 设置定位点动画帧
     *
     * @param gif   动画帧集合
     */
    void setAnimationFrames(ArrayList<Bitmap> gif);

    /**
     * 设置自定义地图样式
     *
     * @param enable    是否启用自定义地图样式
     * @param urlStyle  地图样式文件网络地址
     * @param assetName assets目录下地图样式文件名称
     */
    void setCustomStyle(boolean enable, String urlStyle, String assetName);

    /**
     * 设置是否启用声音
     *
     * @param enable true 启用, false 不启用
     */
    void setSoundEnabled(boolean enable);

    /**
     * 设置是否启用指南针
     */
    boolean setCompassEnabled(boolean enable);

    /**
     * 重置
     */
    void reset();

    /**
     * <p>设置相机旋转角度</p>
     *
     * @param angle 角度
     */
    void setMapRotation(int angle);

    /**
     * <p>设置是否启用倾斜</p>
     *
     * @param enable 是否启用倾斜
     */
    boolean setTiltEnabled(boolean enable);

    /**
     * <p>设置地图倾斜度</p>
     *
     * @param angle 相机角度
     */
    void setTiltAngle(int angle);

    /**
     * <p>设置相机等级</p>
     *
     * @param level 相机等级
     */
    void setCameraLevel(int level);

    /**
     * <p>设置情景模式配置</p>
     *
     * @param config 情景模式配置
     */
    void setSceneConfig(SceneConfig config);

    /**
     * <p>导航是否就绪</p>
     *
     * @return true: 就绪, false: 未就绪
     */
    boolean isNaviReady();

    /**
     * <p>是否跟随车</p>
     *
     * @param need true: 跟随车, false: 不跟随车
     */
    void setFollowCar(boolean need);

    /**
     * 设置是否启用自动缩放
     *
     * @param enable true: 自动缩放, false: 不自动缩放
     */
    void setAutoZoom(boolean enable);

    /**
     * <p>切换视角模式</p>
     *
     * @param targetMode true: 北向, false: 车头向上
     */
    boolean applyNorthUp(boolean targetMode);

    /**
     * <p>设置交互模式</p>
     *
     * @param interactive true: 可交互, false: 不可交互
     */
    void setInteractive(boolean interactive);

    /**
     * 停止动画
     */
    void stopAnimation();

    /**
     * 设置地图点击监听
     */
    void setMapClickListener(NaviMapClickListener listener);

    /**
     * 移除地图点击监听
     */
    void removeMapClickListener(NaviMapClickListener listener);

    /**
     * <p>设置红绿灯是否显示</p>
     *
     * @param enable 是否显示
     */
    void setTrafficLightsVisible(boolean enable);


    /**
     * <p>设置是否自动锁车</p>
     *
     * @param enable true: 自动锁车
     * @return true 操作成功
     */
    boolean setAutoLockCar(boolean enable);

    /**
     * <p>设置标签图层是否显示</p>
     *
     * @param visible true: 显示, false: 不显示
     */
    void setLabelsVisible(boolean visible);

    /**
     * 设置指南针是否显示
     * @param visible true: 显示, false：不显示
     */
    void setCompassVisible(boolean visible);

    /**
     * 是否显示建筑物
     * @param visible true: 显示, false：不显示
     */
    void setBuildingsVisible(boolean visible);

    /**
     * 获取标记索引范围
     */
    MakerIndexRange getMarkerIndexRange();

    boolean setRouteLocked(boolean needLock);

    void setFollowedRouteBubbleConfig(NaviColors config);

}
