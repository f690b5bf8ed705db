/*
 * Builds the jam bubble marker in one of four corner placements: buildJamBubbleMarker inflates a
 * left or right layout, sets an upper or lower background, fills the distance and time text, then
 * snapshots the view into a BitmapDescriptor. getAnchor and getContentMargin derive, per
 * placement, an anchor fraction and pixel margins from fixed sizes scaled by
 * PhoneUtils.getDensity(). buildMakerDescriptor gathers all four placements into one
 * NaviMarkerDescriptor through buildMakerDescriptorPosition, while buildMarkerOptions wraps a
 * single bitmap and anchor into MarkerOptions. Every method shares the direction codes 1 upper
 * left, 2 upper right, 3 lower left, 4 lower right.
 */
package com.meituan.sankuai.navisdk_ui.map.jam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：拥堵气泡
 */
public class JamBubbleMarkerHelper {

    /**
     * Position selects layout and background separately: 1 and 3 share the left layout, 2 and 4
     * the right layout, while 1 and 2 take the upper backgrounds and 3 and 4 the lower ones. Any
     * other code leaves view null, so the method returns null.
     */
    public static BitmapDescriptor buildJamBubbleMarker(Context context, int distance, int time, int position) {
        View view = null;
        Drawable drawable = null;
        switch (position) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_jam_marker_left, null);
                drawable = MNStyleManager.getDrawable(R.drawable.mtnv_jam_marker_bg_upper_left);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_jam_marker_right, null);
                drawable = MNStyleManager.getDrawable(R.drawable.mtnv_jam_marker_bg_upper_right);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_jam_marker_left, null);
                drawable = MNStyleManager.getDrawable(R.drawable.mtnv_jam_marker_bg_lower_left);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_jam_marker_right, null);
                drawable = MNStyleManager.getDrawable(R.drawable.mtnv_jam_marker_bg_lower_right);
                break;
            default:
                break;
        }

        // Also covers MNStyleManager returning no drawable, so callers must expect a null
        // descriptor even for codes 1 to 4.
        if (view == null || drawable == null) {
            return null;
        }

        // The background goes on an inner container, not the root view, and both texts are filled
        // before fromView, because the bitmap captures the view as it stands at that moment.
        view.findViewById(R.id.mtnv_ll_bubble_bg).setBackground(drawable);
        ((TextView) view.findViewById(R.id.mtnv_tv_save_distance)).setText(UIConvertUtils
                .convertFromTBTStepDistanceWithUnit(
                        1, distance));
        ((TextView) view.findViewById(R.id.mtnv_tv_save_time)).setText(
                UIConvertUtils.convertTimeFromMillis(time));

        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Returns null unless anchor holds at least two values; only anchor[0] and anchor[1] are read,
     * as horizontal then vertical fractions. The fixed zIndex of 2.5E06 and the disabled info
     * window apply to every bubble built here.
     */
    public static MarkerOptions buildMarkerOptions(BitmapDescriptor descriptor, LatLng point,
                                                   float[] anchor, boolean visible) {
        if (anchor == null || anchor.length < 2) {
            return null;
        }

        return new MarkerOptions()
                .icon(descriptor)
                .position(point)
                .infoWindowEnable(false)
                .zIndex(2.5E06F)
                .useSharedLayer(false)
                .visible(visible)
                .anchor(anchor[0], anchor[1]);

    }

    /**
     *
     * @param direction  1：左上 2：右上 3：左下 4：右下
     */
    public static float[] getAnchor(BitmapDescriptor descriptor, int direction) {
        // The anchor is a fraction of the bitmap size, set a fixed inset in from the corner the
        // bubble points at. The inset is 15 horizontally, and vertically 20 for upper placements
        // or 10 for lower ones, each divided by 3 and multiplied by PhoneUtils.getDensity().
        float[] anchor = new float[2];
        float x = 15;
        float y = 10;
        if (direction == 1 || direction == 2) {
            y = 20;
        }

        switch (direction) {
            case 1: // 左上
                // Upper left anchors near the right and bottom edges. With density 3 and a 90 by
                // 60 bitmap, the x inset is 15/3*3 = 15, giving 75/90 ≈ 0.83, and the y inset is
                // 20/3*3 = 20, giving 40/60 ≈ 0.67.
                anchor[0] = (descriptor.getWidth() - x / 3 * PhoneUtils.getDensity()) / descriptor.getWidth();
                anchor[1] = (descriptor.getHeight() - y / 3 * PhoneUtils.getDensity()) / descriptor.getHeight();
                break;
            case 2: // 右上
                // Upper right measures x from the left edge instead: with the same numbers 15/90 ≈
                // 0.17, while y stays 0.67.
                anchor[0] = x / 3 * PhoneUtils.getDensity() / descriptor.getWidth();
                anchor[1] = (descriptor.getHeight() - y / 3 * PhoneUtils.getDensity()) / descriptor.getHeight();
                break;
            case 3:
                anchor[0] = (descriptor.getWidth() - x / 3 * PhoneUtils.getDensity()) / descriptor.getWidth();
                // Lower placements measure y from the top with the smaller inset: 10/3*3 = 10, so
                // 10/60 ≈ 0.17.
                anchor[1] = y / 3 * PhoneUtils.getDensity() / descriptor.getHeight();
                break;
            case 4:
                anchor[0] = x / 3 * PhoneUtils.getDensity() / descriptor.getWidth();
                anchor[1] = y / 3 * PhoneUtils.getDensity() / descriptor.getHeight();
                break;
            default:
                // Unknown directions center the anchor and never read descriptor, so only codes 1
                // to 4 need a non-null descriptor with nonzero width and height.
                anchor[0] = 0.5f;
                anchor[1] = 0.5f;
                break;
        }

        return anchor;
    }

    /**
     * Directions 1 to 4 are built in that order and each result is added even when
     * buildMakerDescriptorPosition returns null for it, so the list always has four entries but
     * some may be null.
     */
    public static NaviMarkerDescriptor buildMakerDescriptor(Context context, int distance, int time) {
        NaviMarkerDescriptor markerDescriptor = new NaviMarkerDescriptor();

        List<NaviMarkerDescriptor.Position> positions = new ArrayList<>();
        NaviMarkerDescriptor.Position position = buildMakerDescriptorPosition(context, distance, time, 1);
        NaviMarkerDescriptor.Position position2 = buildMakerDescriptorPosition(context, distance, time, 2);
        NaviMarkerDescriptor.Position position3 = buildMakerDescriptorPosition(context, distance, time, 3);
        NaviMarkerDescriptor.Position position4 = buildMakerDescriptorPosition(context, distance, time, 4);
        positions.add(position);
        positions.add(position2);
        positions.add(position3);
        positions.add(position4);
        markerDescriptor.setPositions(positions);
        return markerDescriptor;
    }

    public static NaviMarkerDescriptor.Position buildMakerDescriptorPosition(Context context, int distance, int time,
                                                                           int direction) {
        NaviMarkerDescriptor.Position position =  new NaviMarkerDescriptor.Position();
        BitmapDescriptor descriptor = buildJamBubbleMarker(context, distance, time, direction);
        // The Position created above is dropped when the bubble bitmap cannot be built for this
        // direction. Otherwise icon, anchor, pixel size and content margins all come from the same
        // direction code, so they stay consistent with one another.
        if (descriptor == null) {
            return null;
        }

        float[] anchors = getAnchor(descriptor, direction);
        position.setIcon(descriptor);
        position.setAnchor(anchors[0], anchors[1]);
        position.setIconSize(descriptor.getWidth(), descriptor.getHeight());
        int[] margins = getContentMargin(direction);
        // The four margins are passed in array order, slot 0 to slot 3.
        if (margins != null && margins.length == 4) {
            position.setContentMargin(margins[0], margins[1], margins[2], margins[3]);
        }
        return position;
    }

    /**
     * 获取内容边距
     * @param direction 1：左上 2：右上 3：左下 4：右下
     */
    public static int[] getContentMargin(int direction) {
        // Four margins, each a fixed size divided by 3, scaled by PhoneUtils.getDensity() and
        // truncated by the int cast. Left placements put the text width in slot 0 and the arrow
        // width in slot 2, right placements swap them, and upper and lower placements give
        // identical values. With density 2: 15/3*2 = 10, 10/3*2 ≈ 6.67 becomes 6, 13/3*2 ≈ 8.67
        // becomes 8, 18/3*2 = 12. Unknown directions return all zeros.
        int[] content = new int[4];

        float textWidth = 15;
        float textHeight = 10;
        float arrowWidth = 13;
        float arrowHeight = 18;

        float density = PhoneUtils.getDensity();

        switch (direction) {
            case 1: // 左上
                content[0] = (int) (textWidth / 3 * density);
                content[1] = (int) (textHeight / 3 * density);
                content[2] = (int) (arrowWidth / 3 * density);
                content[3] = (int) (arrowHeight / 3 * density);
                break;
            case 2: // 右上
                content[0] = (int) (arrowWidth / 3 * density);
                content[1] = (int) (textHeight / 3 * density);
                content[2] = (int) (textWidth / 3 * density);
                content[3] = (int) (arrowHeight / 3 * density);
                break;
            case 3:
                content[0] = (int) (textWidth / 3 * density);
                content[1] = (int) (textHeight / 3 * density);
                content[2] = (int) (arrowWidth / 3 * density);
                content[3] = (int) (arrowHeight / 3 * density);
                break;
            case 4:
                content[0] = (int) (arrowWidth / 3 * density);
                content[1] = (int) (textHeight / 3 * density);
                content[2] = (int) (textWidth / 3 * density);
                content[3] = (int) (arrowHeight / 3 * density);
                break;
            default:
                break;
        }

        return content;
    }
}
