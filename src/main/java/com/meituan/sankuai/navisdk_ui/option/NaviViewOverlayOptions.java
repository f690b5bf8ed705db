/*
 * Holds the display settings for a navigation view's overlays. These cover camera and traffic
 * toggles, map center ratios, car and compass bitmaps, route and passed-route colors, line widths,
 * arrow sizes, overview padding and backup-route bubble settings. The constructor fills in
 * defaults. Each setter stores its value and returns the same instance so calls can be chained,
 * and getters hand back the stored values unchanged. setPointToCenter is the one setter that
 * alters its input, clamping ratios into 0.1 to 1. deepClone builds a fresh instance and copies
 * every field through the same setter chain.
 */
package com.meituan.sankuai.navisdk_ui.option;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;

@Keep
public class NaviViewOverlayOptions {

    /**
     * Static and shared by all instances; every PatchProxy.isSupport check in this class passes
     * it, and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean cameraVisible;              //摄像头
    private boolean mTrafficEnabled;            //路况
    private boolean mJamBubbleEnabled;          //路况气泡
    /**
     * For both center fields, null means no center is set; once set through setPointToCenter, each
     * value lies between 0.1 and 1 of the container.
     */
    private Float mapCenterX = null;            //x轴位置（容器比例）
    private Float mapCenterY = null;            //y轴位置（容器比例）
    /**
     * The constructor does not touch carBitmap, compassBitmap or overviewPadding, so they stay
     * null until their setters are called.
     */
    private Bitmap carBitmap;
    private Bitmap compassBitmap;
    private Rect overviewPadding;
    private Integer routeArrowSpace;            //路线上的方向引导箭头的间距；默认值为null
    private Integer routeTurnArrowWidth;        //路线上的转向引导箭头的宽度；默认值为null

    /**
     * All four route color configs start null; the static builders in RouteColorsConfig produce
     * filled-in instances a caller can pass to the matching setters.
     */
    private RouteColorsConfig mainRouteColors = null;
    private RouteColorsConfig mainRouteBorderColors = null;
    private RouteColorsConfig multipleRouteColors = null;
    private RouteColorsConfig multipleRouteBorderColors = null;
    /**
     * Holds a packed ARGB int; the constructor sets both passed-route colors to opaque white,
     * 0xFFFFFFFF.
     */
    @ColorInt
    private int passRouteColor;
    @ColorInt
    private int passRouteBorderColor;
    private int mainLineWidth;                                  // 主路线宽度
    private int multipleLineWidth;                              // 非主路线宽度

    // 备选路线气泡配置
    private BackupRouteBubbleConfig backupRouteBubbleConfig = null;

    public NaviViewOverlayOptions() {
        // When a redirect is reported, the call goes to PatchProxy.accessDispatch and none of the
        // defaults below are assigned by this constructor, so the fields keep Java's zero, false
        // and null values.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0c88825fa6a4456300233999c647d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0c88825fa6a4456300233999c647d73");
        } else {
            this.cameraVisible = true;
            this.mTrafficEnabled = true;
            this.mJamBubbleEnabled = true;
            this.routeArrowSpace = null;
            this.routeTurnArrowWidth = null;

            this.mainRouteColors = null;
            this.mainRouteBorderColors = null;
            this.multipleRouteColors = null;
            this.multipleRouteBorderColors = null;
            this.backupRouteBubbleConfig = null;
            this.passRouteColor = 0xFFFFFFFF;
            this.passRouteBorderColor = 0xFFFFFFFF;
            // The default widths come from 14 dp and 10.5 dp converted by PhoneUtils.dp2px, while
            // the width setters store their int argument as given, with no conversion.
            this.mainLineWidth = PhoneUtils.dp2px(14f);
            this.multipleLineWidth = PhoneUtils.dp2px(10.5f);
        }
    }

    public boolean isCameraVisible() {
        return cameraVisible;
    }

    public boolean isTrafficEnable() {
        return mTrafficEnabled;
    }

    public boolean isJamBubbleEnable() {
        return mJamBubbleEnabled;
    }

    public Float getMapCenterX() {
        return mapCenterX;
    }

    public Float getMapCenterY() {
        return mapCenterY;
    }

    public RouteColorsConfig getMainRouteColors() {
        return mainRouteColors;
    }

    /**
     * Stores the reference itself, so later changes made through RouteColorsConfig setters on that
     * same object are seen through this getter too.
     */
    public NaviViewOverlayOptions setMainRouteColors(RouteColorsConfig mainRouteColors) {
        this.mainRouteColors = mainRouteColors;
        return this;
    }

    public RouteColorsConfig getMainRouteBorderColors() {
        return mainRouteBorderColors;
    }

    public NaviViewOverlayOptions setMainRouteBorderColors(RouteColorsConfig mainRouteBorderColors) {
        this.mainRouteBorderColors = mainRouteBorderColors;
        return this;
    }

    public RouteColorsConfig getMultipleRouteColors() {
        return multipleRouteColors;
    }

    public NaviViewOverlayOptions setMultipleRouteColors(RouteColorsConfig multipleRouteColors) {
        this.multipleRouteColors = multipleRouteColors;
        return this;
    }

    public RouteColorsConfig getMultipleRouteBorderColors() {
        return multipleRouteBorderColors;
    }

    public NaviViewOverlayOptions setMultipleRouteBorderColors(RouteColorsConfig multipleRouteBorderColors) {
        this.multipleRouteBorderColors = multipleRouteBorderColors;
        return this;
    }

    public int getPassRouteColor() {
        return passRouteColor;
    }

    public int getMainLineWidth() {
        return mainLineWidth;
    }

    public NaviViewOverlayOptions setMainLineWidth(int mainLineWidth) {
        this.mainLineWidth = mainLineWidth;
        return this;
    }

    public int getMultipleLineWidth() {
        return multipleLineWidth;
    }

    public NaviViewOverlayOptions setPassRouteBorderColor(@ColorInt int passRouteBorderColor) {
        this.passRouteBorderColor = passRouteBorderColor;
        return this;
    }

    public NaviViewOverlayOptions setPassRouteColor(int passRouteColor) {
        this.passRouteColor = passRouteColor;
        return this;
    }

    public NaviViewOverlayOptions setMultipleLineWidth(int multipleLineWidth) {
        this.multipleLineWidth = multipleLineWidth;
        return this;
    }

    @ColorInt
    public int getPassRouteBorderColor() {
        return passRouteBorderColor;
    }

    public Bitmap getCarBitmap() {
        return carBitmap;
    }

    public NaviViewOverlayOptions setCarBitmap(Bitmap carBitmap) {
        this.carBitmap = carBitmap;
        return this;
    }

    public Bitmap getCompassBitmap() {
        return compassBitmap;
    }

    public NaviViewOverlayOptions setCompassBitmap(Bitmap compassBitmap) {
        this.compassBitmap = compassBitmap;
        return this;
    }

    public NaviViewOverlayOptions cameraVisible(boolean cameraVisible) {
        this.cameraVisible = cameraVisible;
        return this;
    }

    public NaviViewOverlayOptions setTrafficEnable(boolean trafficEnable) {
        this.mTrafficEnabled = trafficEnable;
        return this;
    }

    public NaviViewOverlayOptions setJamBubbleEnable(boolean jamBubbleEnable) {
        this.mJamBubbleEnabled = jamBubbleEnable;
        return this;
    }

    public NaviViewOverlayOptions setPointToCenter(Float centerX, Float centerY) {
        // A reported redirect returns its own result and skips the clamping below.
        if (PatchProxy.isSupport(new Object[]{centerX, centerY}, this, changeQuickRedirect, false, "80b7ef483becdbe03356db8d726878e8", 4611686018427387904L)) {
            return (NaviViewOverlayOptions) PatchProxy.accessDispatch(new Object[]{centerX, centerY}, this, changeQuickRedirect, false, "80b7ef483becdbe03356db8d726878e8");
        } else {
            /**
             * centerX: x轴位置
             * centerY: y轴位置
             * 取值为容器的比例，限制在 0.1 到 1 之间；传null则清除设置。
             */
            if (centerX != null) {
                // A non-null ratio is unboxed, compared as a double against 0.1 and 1, and then
                // narrowed back to float. For example, 0.05 becomes 0.1, 1.5 becomes 1.0 and 0.5
                // is kept. X and Y are handled independently, so one may be null while the other
                // is set.
                this.mapCenterX = (float) Math.min(Math.max(centerX, 0.1), 1);
            } else {
                // Passing null clears a previously stored value rather than leaving it untouched.
                this.mapCenterX = null;
            }
            if (centerY != null) {
                this.mapCenterY = (float) Math.min(Math.max(centerY, 0.1), 1);
            } else {
                this.mapCenterY = null;
            }
            return this;
        }
    }

    public Rect getOverviewPadding() {
        return overviewPadding;
    }

    /**
     * 设置全览模式路线的padding值
     * @param overviewPadding 默认为null
     */
    public NaviViewOverlayOptions setOverviewPadding(Rect overviewPadding) {
        // The Rect is stored by reference, so editing it afterwards changes the padding this
        // object reports.
        this.overviewPadding = overviewPadding;
        return this;
    }

    /**
     * 路线上的方向引导箭头的间距；默认值为null
     */
    public Integer getRouteArrowSpace() {
        return routeArrowSpace;
    }

    /**
     * 路线上的方向引导箭头的间距；默认值为null
     * @param routeArrowSpace 箭头间距
     */
    public NaviViewOverlayOptions setRouteArrowSpace(Integer routeArrowSpace) {
        // No range check is made; any Integer is stored, and null resets it to the unset state.
        this.routeArrowSpace = routeArrowSpace;
        return this;
    }

    /**
     * 获取备选路线气泡配置
     * @return       气泡配置
     */
    public BackupRouteBubbleConfig getBackupRouteBubbleConfig() {
        return backupRouteBubbleConfig;
    }

    /**
     * 设置备选路线气泡配置
     * @param  config  气泡配置
     * @return  覆盖物参数
     */
    public NaviViewOverlayOptions setBackupRouteBubbleConfig(BackupRouteBubbleConfig config) {
        this.backupRouteBubbleConfig = config;
        return this;
    }

    /**
     * 获取为自定义覆盖物预留的zIndex范围
     */
    public int[] getCustomMarkerZIndex() {
        // If a redirect is reported, it supplies the range instead of the fixed values below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb20157a0538a45135649c2ac0c69393",
                4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "bb20157a0538a45135649c2ac0c69393");
        } else {
            // Builds a new two-element array on each call, so callers may modify the result. Index
            // 0 is the fixed lower value 2550001, and index 1 is one below
            // UiConstants.MarkerIndex.VEHICLE_Z_INDEX, so the range ends directly beneath that
            // constant.
            return new int[] {2550001,
                    UiConstants.MarkerIndex.VEHICLE_Z_INDEX-1};
        }
    }

    /**
     * 路线上的转向引导箭头的宽度
     */
    public Integer getRouteTurnArrowWidth() {
        return routeTurnArrowWidth;
    }

    /**
     * 路线上的转向引导箭头的宽度
     * @param routeTurnArrowWidth 箭头宽度
     */
    public NaviViewOverlayOptions setRouteTurnArrowWidth(Integer routeTurnArrowWidth) {
        // As with setRouteArrowSpace, no bound is checked and null is accepted.
        this.routeTurnArrowWidth = routeTurnArrowWidth;
        return this;
    }

    public NaviViewOverlayOptions deepClone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d77f98bd34ecca029804e92948c1372", 4611686018427387904L)) {
            return (NaviViewOverlayOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d77f98bd34ecca029804e92948c1372");
        } else {
            // Starts from constructor defaults and overwrites every field, so the copy does not
            // depend on those defaults. Center ratios pass through setPointToCenter again, which
            // leaves already clamped values unchanged. Bitmaps, the Rect, the RouteColorsConfig
            // objects and the BackupRouteBubbleConfig are handed over as the same references, so
            // both instances share them. Primitives and the boxed Float and Integer values are
            // independent, since those types cannot change.
            return (new NaviViewOverlayOptions())
                    .cameraVisible(this.isCameraVisible())
                    .setTrafficEnable(this.isTrafficEnable())
                    .setPointToCenter(this.getMapCenterX(), this.getMapCenterY())
                    .setCarBitmap(this.getCarBitmap())
                    .setCompassBitmap(this.getCompassBitmap())
                    .setMainRouteColors(this.getMainRouteColors())
                    .setMainRouteBorderColors(this.getMainRouteBorderColors())
                    .setMultipleRouteColors(this.getMultipleRouteColors())
                    .setMultipleRouteBorderColors(this.getMultipleRouteBorderColors())
                    .setPassRouteColor(this.getPassRouteColor())
                    .setPassRouteBorderColor(this.getPassRouteBorderColor())
                    .setJamBubbleEnable(this.isJamBubbleEnable())
                    .setMainLineWidth(this.getMainLineWidth())
                    .setMultipleLineWidth(this.getMultipleLineWidth())
                    .setOverviewPadding(this.getOverviewPadding())
                    .setRouteArrowSpace(this.getRouteArrowSpace())
                    .setBackupRouteBubbleConfig(this.getBackupRouteBubbleConfig())
                    .setRouteTurnArrowWidth(this.getRouteTurnArrowWidth());
        }
    }

}
