/*
 * Draws a vertical traffic bar: a rounded, clipped column in which each road segment from a
 * TrafficItem list is a colored rectangle sized in proportion to its length, with the travelled
 * share greyed from the bottom and an attached icon shifted up by the same height. setData stores
 * a route list, updatePassDistance feeds the remaining distance and requests a redraw, and onDraw
 * turns mTotalDistance and mPassDistance into pixel heights. After the first call, a list passed
 * to setData replaces the drawn one only on the next updatePassDistance. This works because
 * setData resets mLastToEndDistance to -1, and that sentinel makes the next update swap lists and
 * recompute the total. The clip path used by onDraw is built in onMeasure.
 */
package com.meituan.sankuai.navisdk_ui.guide.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;

import java.util.ArrayList;
import java.util.List;

/**
 * 路面状况光柱图
 */
public class TrafficBarView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TrafficBarView";
    private static final int DEFAULT_BORDER_WIDTH = 2;
    private static final int DEFAULT_BORDER_COLOR = Color.WHITE;
    private float mBorderWidth;
    private int mBorderColor;

    private int mPastRouteColor;
    /**
     * Size the clip path was last built for; starting at 0 makes the first measure build it.
     */
    private int mWidth;
    private int mHeight;
    /**
     * newWidth and newHeight hold the latest measured size only so updateDrawPath can compare it
     * with mWidth and mHeight.
     */
    private int newWidth;
    private int newHeight;
    private int mTotalDistance;//光柱图的总长度，初始化后每次偏航重算后需要改变
    /**
     * -1 means there is no baseline, so the next updatePassDistance swaps in the newest list and
     * recomputes the total instead of adding progress.
     */
    private int mLastToEndDistance;//上一次剩余距离
    private int mPassDistance;//当前路况光柱上已经经过的距离（偏航后需要重新计算）
    private List<TrafficItem> mArrData;//当前实际显示的路况光柱数据
    private List<TrafficItem> mNewRouteArrData;//最新下发的光柱，如果偏航，暂时保存，偏航绘制成功后再赋值给mArrData
    private Paint mPaint;
    private Path mDrawPath;
    private RectF mRectF;
    /**
     * Optional icon set by attachIcon; onDraw shifts it vertically to follow progress.
     */
    private ImageView mImgIcon;

    public TrafficBarView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "adfece16e6f6be567f4c190cab993da4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "adfece16e6f6be567f4c190cab993da4");
            return;
        }
        // Starting at -1 sends the first updatePassDistance into the recompute branch instead of
        // subtracting from a missing previous value.
        mLastToEndDistance = -1;
        init();
    }

    public TrafficBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab4d0b7b02d4f14fcbc12f38591b9111", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab4d0b7b02d4f14fcbc12f38591b9111");
            return;
        }
        mLastToEndDistance = -1;
        init();
    }

    public TrafficBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8c45ed5677629e57e141234dd1630ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8c45ed5677629e57e141234dd1630ddb");
            return;
        }
        mLastToEndDistance = -1;
        init();
    }

    /**
     * Sets default colors and border width and zeroes both distances; the list starts empty, so
     * onDraw draws nothing until data and a non-zero total arrive.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bfe1007488bf4be9e759d3833131032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bfe1007488bf4be9e759d3833131032");
            return;
        }
        mArrData = new ArrayList<>();
        mBorderColor = DEFAULT_BORDER_COLOR;
        mPastRouteColor = getResources().getColor(R.color.mtnv_color_traffic_bar_past_route);
        mBorderWidth = PhoneUtils.dp2px(getContext(), DEFAULT_BORDER_WIDTH);
        mPassDistance = 0;
        mTotalDistance = 0;
    }

    public void attachIcon(ImageView imgIcon) {
        mImgIcon = imgIcon;
    }

    public void setData(List<TrafficItem> trafficArrayList) {
        if (PatchProxy.isSupport(new Object[]{trafficArrayList}, this, changeQuickRedirect, false, "216d4abd0087aab31879976ccd7a77f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficArrayList}, this, changeQuickRedirect, false, "216d4abd0087aab31879976ccd7a77f4");
            return;
        }
        // Only while no new-route list is stored does the list go straight into mArrData; later
        // calls park it in mNewRouteArrData, and the old bar stays drawn until the next distance
        // update swaps it in.
        boolean isFirstEnter = isFirstEnter();//是否首次
        if (isFirstEnter) {
            mArrData = trafficArrayList;
        }
        mNewRouteArrData = trafficArrayList;//保存最新bar
        mLastToEndDistance = -1;//舍弃上一次的数据
        // 首次下发直接计算mTotalDistance
        if (isFirstEnter && UIAbbr.cloud().mt_navi_switch_traffic_bar_update_on_set_data_fix) {
            calcTotalDistanceFirstEnter();//走首次计算逻辑
            mLastToEndDistance = mTotalDistance;
        }
    }

    //平滑更新每次传入的距离
    public void updatePassDistance(int disToEnd) {
        if (PatchProxy.isSupport(new Object[]{new Integer(disToEnd)}, this, changeQuickRedirect, false, "a0ab2129f8afb7f6c1c9ebe5bb231be7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(disToEnd)}, this, changeQuickRedirect, false, "a0ab2129f8afb7f6c1c9ebe5bb231be7");
            return;
        }
        // Negative distances are ignored and leave all state untouched.
        if (disToEnd < 0) {
            return;
        }
        // The -1 sentinel, set by the constructors and setData, swaps in the newest list and
        // rebuilds the total; otherwise progress is the drop in remaining distance since the
        // previous call.
        if (mLastToEndDistance < 0) {
            // 首次或偏航 计算mTotalDistance
            mArrData = mNewRouteArrData; // 搞成最新的bar
            calculateTotalDistance(disToEnd);
        } else {
            // For example, a previous value of 9800 and a current 9500 grow mPassDistance by 300;
            // a rise in remaining distance shrinks it.
            mPassDistance = mPassDistance + (mLastToEndDistance - disToEnd);
        }
        // Stored after either branch so the next call measures from this value.
        mLastToEndDistance = disToEnd;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "74069278b65401a6cd09462cc7e1db87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "74069278b65401a6cd09462cc7e1db87");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateDrawPath();
    }

    /**
     * Rebuilds the clip path only when the measured size changed; a corner radius of half the
     * width makes both ends semicircular.
     */
    private void updateDrawPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6f574d6a2a2dfb9faceb3d64c8bc732", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6f574d6a2a2dfb9faceb3d64c8bc732");
            return;
        }
        newWidth = getMeasuredWidth();
        newHeight = getMeasuredHeight();
        if (newWidth != mWidth || newHeight != mHeight) {
            mWidth = newWidth;
            mHeight = newHeight;
            mDrawPath = new Path();
            mDrawPath.addRoundRect(0, 0, mWidth, mHeight, mWidth / 2, mWidth / 2, Path.Direction.CW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "83d6de5b5a996652274d880e14c76528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "83d6de5b5a996652274d880e14c76528");
            return;
        }

        super.onDraw(canvas);
        if (mTotalDistance == 0 || !ListUtils.isValid(mArrData)) { //获取数据错误时总长度为0，不绘制图
            return;
        }
        // 控制宽度, 不能大于自身宽高, 不然看不见色条
        if (mBorderWidth > mWidth / 2) {
            mBorderWidth = PhoneUtils.dp2px(getContext(), DEFAULT_BORDER_WIDTH);
        }
        // The current route is read only for the debug log line.
        NaviPath naviPath = Navigator.getInstance().getCurrentRoute();
        if (NaviLog.ON()) {
            NaviLog.d(TAG,
                    "⚠️光柱图 总距离 = [" + mTotalDistance + "]" + " 分段 = [" + mArrData.size() + "]" + " 走过距离 = [" + mPassDistance + "]" + " 偏航前走过的距离 = [" + mLastToEndDistance + "]" + " routeId = [" + (naviPath == null ? "null" : naviPath.routeId) + "]");
        }
        // Pixels per distance unit inside the border: height 400, border 4 and total 9800 give 392
        // / 9800 = 0.04, so 2000 passed becomes 80 px.
        float px2height = (mHeight - 2 * mBorderWidth) / (float) mTotalDistance;
        setBackgroundColor(Color.TRANSPARENT);
        canvas.save();
        canvas.clipPath(mDrawPath);
        float temp = mBorderWidth;//从底部开始画色条
        if (mRectF == null) {
            mRectF = new RectF();//绘制的矩形
        }
        if (mPaint == null) {
            mPaint = new Paint();//绘制的画笔
        }

        // 光柱由上至下应该逆序绘制
        for (int i = mArrData.size() - 1; i >= 0; i--) {
            TrafficItem data = mArrData.get(i);
            if (data == null) {
                continue;
            }
            double distanceToEnd = data.getDistanceToEnd();
            // For example, total 9800 and passed 2000 leave 7800, so an item with distanceToEnd
            // 8000 is not drawn.
            if (distanceToEnd >= (mTotalDistance - mPassDistance)) {
                continue;//距离终点的距离为Distancetoend。需要跟(总距离-经过的距离)进行比较
            }
            // Rectangles stack downward from the top border as temp advances by each height, so
            // the last list item ends up topmost.
            float size = (float) (data.getDistance() * px2height);
            mRectF.left = mBorderWidth;
            mRectF.top = temp;
            mRectF.right = mWidth - mRectF.left;
            mRectF.bottom = temp + size;
            temp = temp + size;
            mPaint.setStyle(Paint.Style.FILL);//填充内部
            mPaint.setAntiAlias(false);
            mPaint.setColor(getColorFromType(data.getTraffic()));//获取颜色
            canvas.drawRect(mRectF, mPaint);
        }

        if (mPassDistance > 0) {//根据渐变的距离mPassDistance降低灰色部分的高度
            // The grey rectangle is painted over the colored ones, rising from the bottom border
            // by mPassDistance * px2height.
            mRectF.left = mBorderWidth;
            mRectF.top = mHeight - mPassDistance * px2height - mBorderWidth;//注意传入的param最上方为原点
            mRectF.right = mWidth - mBorderWidth;
            mRectF.bottom = mHeight - mBorderWidth;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(false);
            mPaint.setColor(mPastRouteColor);
            canvas.drawRect(mRectF, mPaint);
        }

        // 绘制边框浅白色框
        mRectF.left = mBorderWidth / 2;
        // The stroke is centered on a rectangle inset by half its width, so the whole border stays
        // inside the view and the clip.
        mRectF.top = mBorderWidth / 2;
        mRectF.right = mWidth - mBorderWidth / 2;
        mRectF.bottom = mHeight - mBorderWidth / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRoundRect(mRectF, mWidth / 2, mWidth / 2, mPaint);

        canvas.restore();//则canvas调用save()保存的画布状态就会被取出来，后续的绘制操作都是在原来的画布上
        if (mImgIcon != null) {
            // The icon moves up by the grey height but never by more than the view height: 80 px
            // passed gives a translationY of -80.
            float h = mPassDistance > 0 ? 0 - (mPassDistance * px2height) : 0;
            h = Math.max(h, -mHeight);
            mImgIcon.setTranslationY(h);
        }
    }

    /**
     * @param type 路况类型
     * @return 路况颜色
     */
    private int getColorFromType(NaviRoadConditionType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "7ee0f310da322bd599a18091a7052b7d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "7ee0f310da322bd599a18091a7052b7d");
        }
        // A null type and any type not listed below both map to blue.
        if (type == null) {
            return MNStyleManager.getColor(R.color.mtnv_traffic_bar_condition_blue);
        }
        switch (type) {
            case GREEN:
                return MNStyleManager.getColor(R.color.mtnv_traffic_bar_condition_green);
            case YELLOW:
                return MNStyleManager.getColor(R.color.mtnv_traffic_bar_condition_yellow);
            case RED:
                return MNStyleManager.getColor(R.color.mtnv_traffic_bar_road_condition_red);
            case PURPLE:
                return MNStyleManager.getColor(R.color.mtnv_traffic_bar_condition_purple);
            default:
                return MNStyleManager.getColor(R.color.mtnv_traffic_bar_condition_blue);
        }
    }

    // 首次或偏航后计算光柱图总长度
    private void calculateTotalDistance(int disToEnd) {
        if (PatchProxy.isSupport(new Object[]{new Integer(disToEnd)}, this, changeQuickRedirect, false, "56fc462028b9ac31ef1f12b74a74189a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(disToEnd)}, this, changeQuickRedirect, false, "56fc462028b9ac31ef1f12b74a74189a");
            return;
        }
        // An empty or missing list yields a zero total, which onDraw treats as nothing to draw.
        TrafficItem data = ListUtils.getItem(mArrData, 0);
        if (data == null) {
            mTotalDistance = 0;
            return;
        }
        // The first-entry branch applies only while mNewRouteArrData is empty. Otherwise the total
        // is the remaining distance plus the distance already passed, so the grey part survives a
        // reroute: 2000 passed and a 7000 new route give 9000.
        if (isFirstEnter()) {
            mTotalDistance = (int) (data.getDistanceToEnd() + data.getDistance());
        } else {
            mTotalDistance = disToEnd + mPassDistance; // 偏航
        }
    }

    // 首次下发数据，计算光柱图总长度
    private void calcTotalDistanceFirstEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bc509905a187fe1501e5fbcc2040c3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bc509905a187fe1501e5fbcc2040c3a");
            return;
        }
        // Same first-item rule as in calculateTotalDistance, used by setData before any distance
        // update arrives.
        TrafficItem data = ListUtils.getItem(mArrData, 0);
        if (data == null) {
            mTotalDistance = 0;
            return;
        }
        mTotalDistance = (int) (data.getDistanceToEnd() + data.getDistance());
    }

    private boolean isFirstEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "380feda2f205436f108f5c6e05dc0ae7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "380feda2f205436f108f5c6e05dc0ae7");
        }
        // Counts as first entry while no new-route list has been stored, or the stored one is
        // empty.
        return ListUtils.isEmpty(mNewRouteArrData);
    }

    public void updateRoadCondition(List<TrafficItem> trafficArrayList) {
        if (PatchProxy.isSupport(new Object[]{trafficArrayList}, this, changeQuickRedirect, false, "dbc4f92584caceb158035570b4e9ee24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trafficArrayList}, this, changeQuickRedirect, false, "dbc4f92584caceb158035570b4e9ee24");
            return;
        }
        // Replaces the drawn segments without touching mTotalDistance, mPassDistance or the
        // pending list, so the new segments are still scaled by the existing total.
        if (trafficArrayList == null) {
            return;
        }
        mArrData = trafficArrayList;
        invalidate();
    }

    public void setDayAndNightModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9924a4ef796a24951dc7cab6d98070ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9924a4ef796a24951dc7cab6d98070ad");
            return;
        }
        // Colors are reloaded from the style manager, but no redraw is requested, so they appear
        // at the next onDraw.
        mBorderColor = MNStyleManager.getColor(R.color.mtnv_color_traffic_bar_border);
        mPastRouteColor = MNStyleManager.getColor(R.color.mtnv_color_traffic_bar_past_route);
    }
}
