/*
 * Draws a navigation compass on the map at the car's position using two flat markers. One is a
 * background circle rotated to the compass angle. The other holds a bitmap that is redrawn with
 * four arrow images placed on a circle around its centre. Location updates and the
 * "refresh_onself_status" whiteboard message turn the camera bearing into a compass angle and
 * update both markers. Overview mode hides them, style or option changes drop the cached bitmaps
 * and force a redraw, and a map clear removes the markers. A custom compass bitmap from the view
 * options replaces the background and removes the arrow marker.
 */
package com.meituan.sankuai.navisdk_ui.map.onself;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航过程中罗盘agent
 */
public class NaviCompassAgent extends BaseNaviAgent {

    /**
     * 偏移像素
     */
    private static final int OFFSET_PIXEL_DP = 45;

    /**
     * Arrow radius used when EngineTypeHelper.isRW is true for this agent; otherwise
     * OFFSET_PIXEL_DP applies.
     */
    private static final int RIDE_OFFSET_PIXEL_DP = 38;

    /**
     * 重绘阈值，当方向角变化大于此值时重绘
     */
    private static final float REDRAW_THRESHOLD = 0.1f;

    /**
     * Built from the overlay options' compass bitmap. While it is non-null it serves as the
     * background icon and no arrow marker is kept.
     */
    private BitmapDescriptor mCustomBitmap;
    /**
     * Reused canvas for the arrow marker, sized when it is first created. Later draws erase and
     * repaint it instead of allocating a new one.
     */
    private Bitmap mDirectionBitmap;
    private BitmapDescriptor mBgCircle = null;
    private Bitmap mNorthBitmap = null;
    private Bitmap mSouthBitmap = null;
    private Bitmap mEastBitmap = null;
    private Bitmap mWestBitmap = null;

    private MTMap mtMap;
    private Context mContext;
    private Marker mCompassMarker;//罗盘初始状态的显示marker
    private Marker mDirectionMarker;//转动罗盘的方向marker

    /**
     * Largest arrow width and height; null means it must be recomputed on the next draw.
     */
    private Point mDirectionMaxSize;
    //记录上次绘制时的方向角
    private double mLastDrawBearing = -1;
    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    private StateMachineAdapter.OnOverViewChangeListener mOnOverViewChangeListener;//开始导航时overview监听

    public NaviCompassAgent(AgentManager agentManager) {
        super(agentManager);
        mContext = getContext();
        mtMap = getMtMap();
        mOnOverViewChangeListener = new StateMachineAdapter.OnOverViewChangeListener() {
            @Override
            public void onOverviewChanged(OverviewSnapshot snapshot) {
                // Entering overview hides both markers, and leaving it shows them again.
                setCompassVisibility(!snapshot.isOverview());
            }
        };
        getStateMachine().addOverViewChangedListener(mOnOverViewChangeListener);

        // Refreshes without forcing, so the redraw threshold and overview check in
        // setDirectionIcon still apply.
        getWhiteboard().registerMessageHandler("refresh_onself_status", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object value) {
                // 刷新自车状态
                compassIconRefresh(false);
                return null;
            }
        });
    }

    /**
     * Refreshes from the navigator's last matched location and the current camera bearing, not
     * from a location passed in. It does nothing when there is no common data, navigation is not
     * running, there is no matched location, or the camera has no target.
     */
    private void compassIconRefresh(boolean forceRefresh) {
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null || !commonData.isNavigating()) {
            return;
        }
        NaviLocation naviLocation = commonData.getLastMatchLocation();
        if (naviLocation == null) {
            return;
        }
        LatLng naviLatLng = naviLocation.getLatLng();
        CameraPosition position = mtMap.getCameraPosition();
        if (position == null || position.target == null) {
            return;
        }
        setCompassIcon(naviLatLng, position.bearing, forceRefresh);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        // Removes both markers and recycles the arrow canvas, so the next update creates new
        // markers.
        clear();
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions newOptions, NaviViewOptions oldOptions) {
        super.onNaviViewOptionsChanged(newOptions, oldOptions);

        // If either side has no overlay options, the custom bitmap is not applied, even when an
        // old options object is missing.
        if (newOptions == null || newOptions.getNaviViewOverlayOptions() == null || oldOptions == null || oldOptions.getNaviViewOverlayOptions() == null) {
            return;
        }

        // This is a reference comparison, so a different Bitmap object with the same pixels still
        // triggers a rebuild.
        if (newOptions.getNaviViewOverlayOptions().getCompassBitmap() == oldOptions.getNaviViewOverlayOptions().getCompassBitmap()) {
            return;
        }

        Bitmap bitmap = newOptions.getNaviViewOverlayOptions().getCompassBitmap();
        mCustomBitmap = (bitmap == null) ? null : BitmapDescriptorFactory.fromBitmap(bitmap);

        // Dropping the cached images and forcing the refresh makes the background marker take the
        // new icon, or the default one when the custom bitmap was set to null.
        clearBitmaps();
        compassIconRefresh(true);
    }


    @Override
    public void onLocationUpdate(NaviLocation naviLocation) {
        if (naviLocation == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        CameraPosition position = mtMap.getCameraPosition();
        if (position == null) {
            return;
        }

        LatLng naviLatLng = naviLocation.getLatLng();
        if (naviLatLng == null) {
            return;
        }
        // The camera bearing is passed as is; setCompassIcon turns it into the compass angle.
        setCompassIcon(naviLatLng, position.bearing, false);
    }

    /**
     * 计算四个方向箭头中最大的宽高
     */
    private void checkMaxSize() {
        // Computed once per arrow load, from the arrows loaded at that draw. Null bitmaps are ignored, so
        // all-null arrows yield (0, 0).
        if (mDirectionMaxSize != null) {
            return;
        }
        List<Bitmap> bitmapList = new ArrayList<>();
        bitmapList.add(mNorthBitmap);
        bitmapList.add(mSouthBitmap);
        bitmapList.add(mEastBitmap);
        bitmapList.add(mWestBitmap);
        // Any of the four may be null if loading failed; getMaxDrawableSize skips nulls.
        mDirectionMaxSize = getMaxDrawableSize(bitmapList);
    }

    private void setDirectionIcon(LatLng latlng, float bearing, boolean isForce) {
        // With a custom compass only the background marker is shown, so any existing arrow marker
        // is removed.
        if (mCustomBitmap != null) {
            mDirectionMarker = MarkerUtils.remove(mDirectionMarker);
            return;
        }
        if (latlng == null) {
            return;
        }
        // A redraw happens when the angle moved by more than 0.1 degrees or no marker exists, and
        // only outside overview. For example, last 90.05 and now 90.12 differ by 0.07, so only the
        // position moves. The initial -1 guarantees the first angle in [0, 360) passes the
        // threshold.
        boolean isNeedRefresh = (Math.abs(bearing - mLastDrawBearing) > REDRAW_THRESHOLD // 重绘的阈值
                || mDirectionMarker == null) // marker是否存在
                && isShowCompass();// 罗盘是否显示

        // A forced refresh redraws even in overview and below the threshold.
        isNeedRefresh = isNeedRefresh || isForce;

        if (isNeedRefresh) {
            BitmapDescriptor bitmapDescriptor = getDirectionBitmap(bearing);
            if (bitmapDescriptor == null) {
                return;
            }
            // The angle is recorded only after a bitmap was produced, so a failed draw is retried
            // on the next update.
            mLastDrawBearing = bearing;
            if (mDirectionMarker != null) {
                mDirectionMarker.setIcon(bitmapDescriptor);
                mDirectionMarker.setPosition(latlng);
            } else {
                final MarkerOptions markerOptions = new MarkerOptions()
                        .icon(bitmapDescriptor)
                        .zIndex(UiConstants.MarkerIndex.COMPASS_Z_INDEX)//设置zIndex值
                        .anchor(0.5f, 0.5f)//设置其锚点
                        .infoWindowEnable(false)
                        .setFlat(true)
                        .useSharedLayer(false)
                        .position(latlng);
                // The arrows are rotated by redrawing them into the bitmap, so this marker itself
                // is never given a rotate angle, unlike the background.
                mDirectionMarker = mtMap.addMarker(markerOptions);
            }
        } else {
            // Below the threshold, or in overview, the existing marker just follows the location.
            if (mDirectionMarker != null) {
                mDirectionMarker.setPosition(latlng);
            }
        }
    }

    private BitmapDescriptor getDirectionBitmap(float bearing) {
        if (mCustomBitmap != null) {
            return null;
        }
        Bitmap bitmap = drawDirection(bearing);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    private Bitmap drawDirection(double bearing) {
        checkInitDirectionsBitmap();
        checkMaxSize();
        // Distance in pixels from the canvas centre to each arrow's centre.
        int offsetPixel = PhoneUtils.dp2px(mContext, EngineTypeHelper.isRW(this) ? RIDE_OFFSET_PIXEL_DP : OFFSET_PIXEL_DP);
        int offsetPixelDouble = offsetPixel * 2;
        Bitmap directionBitmap;
        if (mDirectionBitmap == null) {
            // The canvas is the largest arrow plus twice the radius on each axis. For example, a
            // 90 px radius and 40x40 arrows give a 220x220 canvas, so an arrow fits at any angle.
            directionBitmap = Bitmap.createBitmap(mDirectionMaxSize.x + offsetPixelDouble,
                    mDirectionMaxSize.y + offsetPixelDouble, Bitmap.Config.ARGB_8888);
            mDirectionBitmap = directionBitmap;
        } else {
            // The reused canvas must be cleared first, or arrows from the previous angle would
            // remain.
            clearBitmap(mDirectionBitmap);
            directionBitmap = mDirectionBitmap;
        }
        Canvas canvas = new Canvas(directionBitmap);
        drawSingleDirection(canvas, mNorthBitmap, getDirectionPosition("north", bearing, offsetPixel));
        drawSingleDirection(canvas, mSouthBitmap, getDirectionPosition("south", bearing, offsetPixel));
        drawSingleDirection(canvas, mEastBitmap, getDirectionPosition("east", bearing, offsetPixel));
        drawSingleDirection(canvas, mWestBitmap, getDirectionPosition("west", bearing, offsetPixel));
        return directionBitmap;
    }

    /**
     * 初始化方向箭头
     */
    private void checkInitDirectionsBitmap() {
        if (null == mNorthBitmap) {
            // Each arrow is loaded once, with a ride or default resource resolved through the
            // style manager. It stays cached until clearBitmaps resets it.
            mNorthBitmap = BitmapUtils.getBitmap(MapsInitializer.getContext(), MNStyleManager.getDrawableId(EngineTypeHelper.isRW(this) ? R.drawable.mtnv_mt_loc_ride_north : R.drawable.mtnv_mt_loc_north));
        }
        if (null == mSouthBitmap) {
            mSouthBitmap = BitmapUtils.getBitmap(MapsInitializer.getContext(), MNStyleManager.getDrawableId(EngineTypeHelper.isRW(this) ? R.drawable.mtnv_mt_loc_ride_sorth_black : R.drawable.mtnv_mt_loc_sorth_black));
        }
        if (null == mEastBitmap) {
            mEastBitmap = BitmapUtils.getBitmap(MapsInitializer.getContext(), MNStyleManager.getDrawableId(EngineTypeHelper.isRW(this) ? R.drawable.mtnv_mt_loc_ride_east_black : R.drawable.mtnv_mt_loc_east_black));
        }
        if (null == mWestBitmap) {
            mWestBitmap = BitmapUtils.getBitmap(MapsInitializer.getContext(), MNStyleManager.getDrawableId(EngineTypeHelper.isRW(this) ? R.drawable.mtnv_mt_loc_ride_west_black : R.drawable.mtnv_mt_loc_west_black));
        }
    }

    private void clearBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (!bitmap.isMutable()) {
            return;
        }
        // eraseColor only works on mutable bitmaps, so immutable ones are left unchanged.
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    /**
     * 取出图片资源list中最大图片的宽高
     */
    private android.graphics.Point getMaxDrawableSize(List<Bitmap> bitmapList) {
        int maxWidth = 0;
        int maxHeight = 0;

        for (int index = 0; index < ListUtils.getCount(bitmapList); index++) {
            Bitmap bitmap = ListUtils.getItem(bitmapList, index);
            if (null == bitmap) {
                continue;
            }

            maxWidth = Math.max(bitmap.getWidth(), maxWidth);
            maxHeight = Math.max(bitmap.getHeight(), maxHeight);
        }

        return new android.graphics.Point(maxWidth, maxHeight);
    }

    private void drawSingleDirection(Canvas canvas, Bitmap bitmap, android.graphics.Point position) {
        if (canvas == null || bitmap == null || position == null) {
            return;
        }
        // The arrow's centre is placed at the canvas centre plus the offset. For example, in a 220
        // px canvas with a 40 px arrow and offset x 90, the left edge is 90 + 110 - 20 = 180.
        int offsetX = position.x + canvas.getWidth() / 2 - bitmap.getWidth() / 2;
        int offsetY = position.y + canvas.getHeight() / 2 - bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);
    }

    /**
     * 计算四个方向箭头的绘制位置
     */
    private android.graphics.Point getDirectionPosition(String flag, double bearing, int offsetPixel) {
        // Screen y grows downward, so at 0 degrees north is at (0, -r), straight up. At 90 degrees
        // with r = 90, north is (90, 0), east (0, 90), south (-90, 0) and west (0, -90), which
        // turns the arrows clockwise. The int casts truncate toward zero.
        double radian = (bearing / 180 * Math.PI);
        switch (flag) {
            case "north":
                return new android.graphics.Point((int) (offsetPixel * Math.sin(radian)), (int) (-offsetPixel * Math.cos(radian)));
            case "east":
                return new android.graphics.Point((int) (offsetPixel * Math.cos(radian)), (int) (offsetPixel * Math.sin(radian)));
            case "south":
                return new android.graphics.Point((int) (-offsetPixel * Math.sin(radian)), (int) (offsetPixel * Math.cos(radian)));
            case "west":
                return new android.graphics.Point((int) (-offsetPixel * Math.cos(radian)), (int) (-offsetPixel * Math.sin(radian)));
            default:
                break;
        }

        // An unknown flag yields null, which drawSingleDirection ignores.
        return null;
    }


    /**
     * 设置图层可见性
     */
    private void setCompassVisibility(boolean isShow) {
        if (mDirectionMarker != null) {
            mDirectionMarker.setVisible(isShow);
        }
        if (mCompassMarker != null) {
            mCompassMarker.setVisible(isShow);
        }
    }

    /**
     * @return 非概览模式时显示罗盘
     */
    private boolean isShowCompass() {
        return !getStateMachine().isOverViewState();
    }

    private void clear() {
        // Stores whatever MarkerUtils.remove returns. When it is null, setCompassBg and
        // setDirectionIcon create new markers on the next update.
        mDirectionMarker = MarkerUtils.remove(mDirectionMarker);
        mCompassMarker = MarkerUtils.remove(mCompassMarker);
        if (mDirectionBitmap != null) {
            // mDirectionMaxSize is kept here, so the next canvas reuses the previous arrow size.
            mDirectionBitmap.recycle();
            mDirectionBitmap = null;
        }
    }

    /***
     * 设置方向icon
     */
    private void setCompassIcon(LatLng latLng, float mapBearing, boolean isForce) {
        //由地图的方向换算罗盘角度
        float bearing = (360 - mapBearing) % 360;
        // For example, a camera bearing of 30 gives a compass angle of 330, and a bearing of 0
        // gives 360 % 360 = 0. The arrow marker is updated before the background.
        setDirectionIcon(latLng, bearing, isForce);
        setCompassBg(latLng, bearing, isForce);
    }

    /**
     * 设置背景圆
     */
    private void setCompassBg(LatLng latLng, float bearing, boolean isForce) {
        if (mtMap == null) {
            return;
        }
        // Created on the first update and rotated by the marker itself, whereas the arrows are
        // redrawn into a bitmap.
        if (mCompassMarker == null) {
            mCompassMarker = mtMap.addMarker(new MarkerOptions()
                    .icon(getBgCircle())
                    .zIndex(UiConstants.MarkerIndex.COMPASS_Z_INDEX)//设置zIndex值
                    .anchor(0.5f, 0.5f)//设置其锚点
                    .infoWindowEnable(false)
                    .rotateAngle(bearing)
                    .position(latLng)
                    .useSharedLayer(false)
                    .setFlat(true));
        } else {
            // The icon is replaced only on forced refreshes; this is how style and custom bitmap
            // changes reach an existing marker.
            if (isForce) {
                mCompassMarker.setIcon(getBgCircle());
            }
            mCompassMarker.setRotateAngle(bearing);
            mCompassMarker.setPosition(latLng);
        }
        if (mCompassMarker != null) {
            // Visibility is applied again on every update, so it follows the overview state even
            // between listener callbacks.
            mCompassMarker.setVisible(isShowCompass());
        }

    }


    /**
     * 获取罗盘底图
     */
    private BitmapDescriptor getBgCircle() {
        // A custom bitmap overrides the default; the default descriptor is built once per style.
        if (mCustomBitmap != null) {
            return mCustomBitmap;
        }
        if (mBgCircle == null) {
            mBgCircle = BitmapDescriptorFactory.fromBitmap(
                    BitmapUtils.getBitmap(MapsInitializer.getContext(), MNStyleManager.getDrawableId(EngineTypeHelper.isRW(this) ? R.drawable.mtnv_ride_icon_direction_line : R.drawable.mtnv_icon_direction_line)));
        }
        return mBgCircle;
    }

    @Override
    public void onDestroy() {
        // Unregisters the overview listener that was added in the constructor.
        getStateMachine().removeOverViewChangedListener(mOnOverViewChangeListener);
    }

    @Override
    public void onStyleChanged(boolean isTrafficOpen, boolean isDayNightStyleChanged) {
        // Resources depend on the current style, so cached images are dropped and both markers are
        // rebuilt with a forced refresh.
        clearBitmaps();
        compassIconRefresh(true);
    }

    private void clearBitmaps() {
        // Resetting this makes getBgCircle load the background again for the current style.
        mBgCircle = null;

        clearBitmap(mNorthBitmap);
        mNorthBitmap = null;

        clearBitmap(mSouthBitmap);
        mSouthBitmap = null;

        clearBitmap(mEastBitmap);
        mEastBitmap = null;

        clearBitmap(mWestBitmap);
        mWestBitmap = null;

        clearBitmap(mDirectionBitmap);
        mDirectionBitmap = null;
        // With the size reset, the next draw measures the newly loaded arrows and allocates a
        // canvas to match.
        mDirectionMaxSize = null;
    }
}
