/*
 * Builds map marker options for electronic-eye camera markers and the bitmaps they show.
 * buildMarkerOptions is the entry point: show type 1 yields a bubble marker whose bitmap holds up
 * to two camera icons plus a distance title, show type 3 yields a small icon marker, and any other
 * show type yields null. Camera icon bitmaps come from getCameraBmp and are kept in a HashMap the
 * caller passes in, so the caller decides how long cached bitmaps live. The info priority is
 * remapped by covertPriority and stored in the marker tag together with the marker kind and
 * direction.
 */
package com.meituan.sankuai.navisdk_ui.map.electroniceye;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.collision.MarkerTag;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.h;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ElectronicEyeMarkerHelper {

    /**
     * Rounds the distance, then styles it, so 1234 m becomes "1.2公里" and 347 m becomes "345米",
     * each with a smaller unit.
     */
    public static SpannableStringBuilder getDistanceText(float distance) {
        Pair<String, String> distancePair = getDistancePair(distance);
        return getDistanceSpannable(distancePair.first, distancePair.second);
    }

    @SuppressLint("DefaultLocale")
    private static Pair<String, String> getDistancePair(float distance) {
        String distanceText;
        String unit;
        long toast = 5; //最小是5米
        // Adding 2.5 before the integer division by 5 snaps to the nearest multiple of 5: 1234
        // gives round(1236.5)=1237, then 1237/5=247, then 247*5=1235.
        long roundDistance = Math.round(distance + toast / 2.0) / toast * toast;
        if (roundDistance >= 1000) {
            unit = "公里";
            // Dividing by 100 and rounding keeps one decimal of kilometres: 1235/100=12.35, round
            // gives 12, /10 gives 1.2; 998 m first snaps to 1000 and so shows as 1 km.
            float kmDistance = roundDistance / 100f;
            float kmDistance10Multiply = Math.round(kmDistance) / 10f;
            // Whole kilometre values such as 2.0 are printed as "2" with no decimal point.
            if (kmDistance10Multiply % 1.0f == 0.0f) {
                distanceText = String.format("%d", (int) (Math.round(kmDistance) / 10f));
            } else {
                distanceText = String.format("%.1f", Math.round(kmDistance) / 10f);
            }
        } else {
            unit = "米";
            // Distances under 2 m, and negative ones, snap to 0 and are raised here, so the meter
            // text is never below 5.
            if (roundDistance < toast) {
                roundDistance = toast; //使用5米兜底
            }
            distanceText = String.format("%d", roundDistance);
        }
        return new Pair<>(distanceText, unit);
    }

    private static SpannableStringBuilder getDistanceSpannable(String distanceStr, String distanceUnit) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(distanceStr);
        spannableStringBuilder.append(distanceUnit);
        // All three spans cover only the unit characters, e.g. indices 3 to 5 of "345米";
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), distanceStr.length(),
                distanceStr.length() + distanceUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        spannableStringBuilder.setSpan(styleSpan, distanceStr.length(), distanceStr.length() + distanceUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new CenterVerticalSpan(), distanceStr.length(),
                distanceStr.length() + distanceUnit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Moves the baseline of the spanned text by half the gap between its text size and its font
     * box height. The shift is applied both when measuring and when drawing so that layout and
     * rendering agree.
     */
    private static class CenterVerticalSpan extends MetricAffectingSpan {
        @Override
        public void updateMeasureState(@NonNull TextPaint p) {
            p.baselineShift += getBaselineShift(p);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.baselineShift += getBaselineShift(ds);
        }

        private int getBaselineShift(TextPaint paint) {
            // Example: text size 30 with font top -32 and bottom 8 gives a box of 40, so (30-40)/2
            // = -5; the cast truncates toward zero.
            return (int) ((paint.getTextSize() - (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top)) / 2.0);
        }
    }

    /**
     * 构建自定义bitmap
     */
    private static Bitmap buildCustomizedBitmap(String text, int iconResId, int bgResId, int textSizeSp) {
        // A fresh view is inflated with no parent on every call, using the init context.
        View view = LayoutInflater.from(NaviInit.getContext()).inflate(R.layout.mtnv_layout_speed_limit_marker, null);
        ImageView iconView = view.findViewById(R.id.mtnv_icon);
        // The background id is resolved through the style manager rather than used as passed.
        iconView.setBackgroundResource(MNStyleManager.getDrawableId(bgResId));
        // Callers pass -1 for text-only markers, which leaves the image unset.
        if (iconResId >= 0) {
            iconView.setImageResource(iconResId);
        }
        if (text != null) {
            TextView tvCongestTime = view.findViewById(R.id.mtnv_tv_save_time);
            tvCongestTime.setText(text);
            // A size of 0 or less keeps the layout's own text size; a positive value is applied in
            // dip units.
            if (textSizeSp > 0) {
                tvCongestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);
            }
        }

        return h.a(view);
    }

    /**
     * 构建小点摄像头
     */
    private static MarkerOptions buildSmallCameraMarker(LatLng latLng, int priority, float markerIndex, BitmapDescriptor bitmapDescriptor) {
        // Small markers are centred on their position and use the shared layer with tag kind 0 and
        // direction 0.
        float anchorY = 0.5f; //小点摄像头先用中心点作为anchor
        if(NaviLog.ON()) {
            NaviLog.d("EyeMarker", "ZIndex:"+markerIndex+";"+(markerIndex + 1350000));
        }
        // The zIndex band at 1350000 plus the index keeps small markers below bubble markers,
        // which start at 2550000.
        return new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, anchorY)
                .infoWindowEnable(false).useSharedLayer(true)
                .tag(MarkerTag.buildTag(0, 0, covertPriority(priority)))
                .zIndex(markerIndex + 1350000);
    }

    /**
     * 构建带气泡摄像头
     */
    private static MarkerOptions buildBubbleCameraMarker(LatLng latLng, int priority, float markerIndex, int direction,
                                                         BitmapDescriptor bitmapDescriptor) {
        if(NaviLog.ON()) {
            NaviLog.d("EyeMarker", "ZIndex:"+markerIndex+";"+(2550000 + markerIndex*1000));
        }
        // The anchor is placed 14 px in from the side and 19 px up from the bottom: with a 140x95
        // bitmap that is x=0.1 and y=1-0.2=0.8.
        float anchorX = 14.0f / bitmapDescriptor.getWidth();
        float anchorY = 19.0f / bitmapDescriptor.getHeight();
        // Direction 1 (left) mirrors the x anchor, so the same 140 px bitmap anchors at 0.9.
        if (direction == 1) {
            anchorX = 1.0f - anchorX;
        }
        anchorY = 1.0f - anchorY;
        return new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(anchorX, anchorY)
                .infoWindowEnable(false).useSharedLayer(false)
                .tag(MarkerTag.buildTag(1, direction, covertPriority(priority)))
                .zIndex(markerIndex + 2550000);
    }

    /**
     * 获取完整摄像头mark的bitmap
     */
    private static Bitmap getFullCameraBmp(@NotNull HashMap<String, Bitmap> bitmapCache, ElectronicEyeShowInfo showInfo,
                                           ElectronicEyeGroupInfo groupInfo) {
        // Only direction 1 picks the left layout; 2 and any other value use the right layout.
        boolean isLeft = showInfo.getDirection() == 1;
        int layoutId = isLeft ? R.layout.mtnv_layout_camera_single_marker_left : R.layout.mtnv_layout_camera_single_marker_right;
        View view = LayoutInflater.from(NaviInit.getContext()).inflate(layoutId, null);
        view.setBackground(MNStyleManager.getDrawable(isLeft ?
                R.drawable.mtnv_marker_camera_left : R.drawable.mtnv_marker_camera_right));

        //绘制第一个摄像头
        ImageView icon1 = view.findViewById(R.id.image_icon1);
        // The first item's icon is always drawn; a second item is optional and any items after it
        // are not drawn.
        ElectronicEyeItemInfo item = ListUtils.getItem(showInfo.getItems(), 0);
        Bitmap bmp = getCameraBmp(bitmapCache, showInfo, item);
        icon1.setImageBitmap(bmp);

        //绘制第二个摄像头
        ImageView icon2 = view.findViewById(R.id.image_icon2);
        item = ListUtils.getItem(showInfo.getItems(), 1);
        if (item != null) {
            Bitmap bmp2 = getCameraBmp(bitmapCache, showInfo, item);
            icon2.setImageBitmap(bmp2);
        }
        // GONE rather than INVISIBLE, so a single-camera bubble takes no room for the second icon.
        icon2.setVisibility(item != null ? View.VISIBLE : View.GONE);

        //绘制标题
        TextView tvTitle = view.findViewById(R.id.text_title);
        tvTitle.setText(getDistanceText(groupInfo.distance));

        // The whole bubble is rebuilt on every call; only the icons inside it go through
        // bitmapCache.
        Bitmap resultBmp = h.a(view);
        return resultBmp;
    }

    /**
     * 获取摄像头icon的bitmap，加入内存缓存，避免重复绘制
     */
    private static Bitmap getCameraBmp(@NotNull HashMap<String, Bitmap> bitmapCache, ElectronicEyeShowInfo showInfo,
                                       ElectronicEyeItemInfo itemInfo) {
        Bitmap bmp;
        int type = itemInfo.getCameraType();
        int showType = showInfo.getShowType();
        int direction = showInfo.getDirection();
        int speedLimit = itemInfo.getSpeedLimit();
        //仅处理小点和带气泡的情况
        if (showType != 3 && showType != 1) {
            return null;
        }
        if (showType == 1 && (direction != 1 && direction != 2)) {
            return null;
        }
        // Example key: a type 2 small camera with direction 0 and limit 60 gives "2-3-0-60". The
        // limit is part of the key for every type, so the same type with different limits gets
        // separate entries.
        String bmpKey = type + "-" + showType + "-" + direction + "-" + speedLimit;
        // A null entry counts as a miss, so the bitmap is built again.
        if ((bmp = bitmapCache.get(bmpKey)) != null) {
            return bmp;
        }

        // In each branch show type 3 picks the small drawables and show type 1 picks the bubble
        // ones.
        switch (type) {
            case 16:  // 压线摄像头
                bmp = buildCustomizedBitmap("压线", -1, showType == 3 ? R.drawable.mtnv_marker_camera_bg_forbid_small : R.drawable.mtnv_marker_camera_bg_forbit_bubble, getMarkerTextSize(type, "压线", showType));
                break;
            case 2: // 限速摄像头，有限速值时显示限速值
            case 3:
            case 48:
                // With a positive limit the number is drawn as text on a plain background; with
                // none, the generic camera icon is shown.
                if (speedLimit > 0) {
                    String speedText = String.valueOf(speedLimit);
                    int bgResId = showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble;
                    bmp = buildCustomizedBitmap(speedText, -1, bgResId,
                            getMarkerTextSize(type, speedText, showType));
                } else {
                    int iconId = showType == 3 ? R.drawable.mtnv_marker_camera_normal_small_icon : R.drawable.mtnv_marker_camera_normal_icon;
                    int bgResId = showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble;
                    bmp = buildCustomizedBitmap(null, iconId, bgResId, -1);
                }
                break;
            case 4:
                bmp = buildCustomizedBitmap(null, showType == 3 ? R.drawable.mtnv_marker_camera_traffic_small_icon : R.drawable.mtnv_marker_camera_traffic_icon,
                        showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble, -1);
                break;
            case 12: // 应急车道
                bmp = buildCustomizedBitmap("应急", -1, showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble, getMarkerTextSize(type, "应急", showType));
                break;
            case 11: // 公交专用道
                bmp = buildCustomizedBitmap(null, showType == 3 ? R.drawable.mtnv_marker_camera_bus_small_icon : R.drawable.mtnv_marker_camera_bus_icon,
                        showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble, -1);
                break;
            case 14: // 行人摄像头
                bmp = buildCustomizedBitmap(null, showType == 3 ? R.drawable.mtnv_marker_camera_people_small_icon : R.drawable.mtnv_marker_camera_people_icon,
                        showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble, -1);
                break;
            case 1: // 其余普通电子摄像头
            default:
                bmp = buildCustomizedBitmap(null, showType == 3 ? R.drawable.mtnv_marker_camera_normal_small_icon : R.drawable.mtnv_marker_camera_normal_icon,
                        showType == 3 ? R.drawable.mtnv_marker_camera_bg_small : R.drawable.mtnv_marker_camera_bg_bubble, -1);
                break;
        }
        // Stored so later markers with the same key reuse this bitmap instead of inflating a new
        // view.
        bitmapCache.put(bmpKey, bmp);
        return bmp;
    }

    private static int getMarkerTextSize(int type, String text, int showType) {
        // Only types 2 and 3 get the larger size, so a type 48 camera showing "80" in a bubble
        // uses 14 while type 2 uses 18.
        if (!isSpeedCameraType(type)) {
            return showType == 1 ? 14 : 9;
        } else {
            return showType == 1 ? 18 : 11;
        }
    }

    private static boolean isSpeedCameraType(int type) {
        return (type == 2 || type == 3);
    }

    /**
     * 构造摄像头 marker 配置
     */
    public static MarkerOptions buildMarkerOptions(ElectronicEyeShowInfo showInfo, ElectronicEyeGroupInfo groupInfo, float markerIndex, HashMap<String, Bitmap> bitmapCache) {
        // Bubbles need groupInfo for the distance title and position; small markers use only the
        // first item's icon and groupInfo's position.
        BitmapDescriptor bitmapDescriptor;
        Bitmap bmp;
        MarkerOptions option;
        int showType = showInfo.getShowType();
        switch (showType) {
            case 1: // 带气泡的摄像头
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getFullCameraBmp(bitmapCache, showInfo, groupInfo));
                option = buildBubbleCameraMarker(groupInfo.latLng, showInfo.getPriority(), markerIndex, showInfo.getDirection(), bitmapDescriptor);
                option.icon(bitmapDescriptor);
                break;
            case 3: // 小点摄像头
                // get(0) requires a non-empty item list here.
                bmp = getCameraBmp(bitmapCache, showInfo, showInfo.getItems().get(0));
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
                option = buildSmallCameraMarker(groupInfo.latLng, showInfo.getPriority(), markerIndex, bitmapDescriptor);
                option.icon(bitmapDescriptor);
                break;
            default:
                // Callers get null for any show type other than 1 or 3 and must check for it.
                option = null;
                break;
        }
        return option;
    }

    /**
     * Reverses the order, so priority 1 maps to 4 and 3 maps to 2; anything else, including the -1
     * from getPriority, gives -1.
     */
    private static int covertPriority(int priority) {
        switch (priority) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return -1;
        }
    }
}
