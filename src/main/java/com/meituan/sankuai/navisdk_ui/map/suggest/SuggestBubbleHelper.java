/*
 * Renders a route bubble showing time, distance and traffic-light savings into map marker bitmaps
 * for four corner placements around a point, and packages them for the map. buildMakerDescriptor
 * calls buildMakerDescriptorPosition once for each placement from 1 to 4. Each of those calls
 * inflates and fills a view through buildSuggestBubbleMarker, then takes that placement's anchor
 * from getAnchor and its content margins from getContentMargin. Placements 1 and 2 are upper and 3
 * and 4 lower; odd ones use the left layout and even ones the right. buildMarkerOptions is a
 * separate step that turns one bitmap and anchor into marker options. Every method first lets a
 * loaded Robust patch take over through PatchProxy.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.BackupRoadDiffInfo;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor.Position;
import com.meituan.sankuai.navisdk_ui.option.BackupRouteBubbleConfig;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SuggestBubbleHelper {
    /**
     * Robust patch hook: PatchProxy.isSupport checks it at the top of each method below, and
     * accessDispatch then runs the patched body and returns its result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inflates one bubble view for placement 1 to 4 and returns it as a bitmap. It returns null
     * for any other placement, or when the layout or background can't be obtained. suggestInfo
     * must be non-null because its diffs are read unconditionally. Each call inflates a fresh
     * view, so the four placements never share view state.
     */
    public static BitmapDescriptor buildSuggestBubbleMarker(Context context, BackupRoadDiffInfo suggestInfo, int position,
                                                            BackupRouteBubbleConfig bubbleConfig, int type) {
        if (PatchProxy.isSupport(new Object[]{context, suggestInfo, new Integer(position), bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "42e8a2649087e5c48b452329c9f9a98f", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{context, suggestInfo, new Integer(position), bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "42e8a2649087e5c48b452329c9f9a98f");
        } else {
            View suggestMarkerView = null;
            Drawable bgDrawable = null;
            // Odd placements pair the left layout with a left background and even ones the right;
            // 1 and 2 take the upper background and 3 and 4 the lower, matching the vertical
            // anchors in getAnchor.
            switch (position) {
                case 1:
                    suggestMarkerView = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_resroute_marker_left, null);
                    bgDrawable = MNStyleManager.getDrawable(R.drawable.mtnv_resroute_marker_bg_upper_left);
                    break;
                case 2:
                    suggestMarkerView = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_resroute_marker_right, null);
                    bgDrawable = MNStyleManager.getDrawable(R.drawable.mtnv_resroute_marker_bg_upper_right);
                    break;
                case 3:
                    suggestMarkerView = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_resroute_marker_left, null);
                    bgDrawable = MNStyleManager.getDrawable(R.drawable.mtnv_resroute_marker_bg_lower_left);
                    break;
                case 4:
                    suggestMarkerView = LayoutInflater.from(context).inflate(R.layout.mtnv_layout_resroute_marker_right, null);
                    bgDrawable = MNStyleManager.getDrawable(R.drawable.mtnv_resroute_marker_bg_lower_right);
                    break;
                default:
                    break;
            }
            // Checked before any findViewById, so an unknown placement yields null rather than a
            // crash; buildMakerDescriptor drops null placements.
            if (suggestMarkerView == null || bgDrawable == null) {
                return null;
            }
            suggestMarkerView.findViewById(R.id.mtnv_ll_bubble_bg).setBackground(bgDrawable);
            // Diffs are negated to become savings: a diff time of -120 gives saveTime 120, so a
            // faster route shows a positive saving.
            int saveTime = -suggestInfo.getDiffTime();
            int saveDistance = -suggestInfo.getDiffDist();
            int saveTrafficLight = -suggestInfo.getDiffLight();
            // One flag drives both the traffic-light count text and its icon, so they appear or
            // vanish together.
            boolean needShowTrafficLightSize = UIConvertUtils.needShowTrafficLightSize(saveDistance, saveTrafficLight);
            TextView textTitle = (TextView) suggestMarkerView.findViewById(R.id.text_title);
            TextView tvTime = (TextView) suggestMarkerView.findViewById(R.id.mtnv_tv_save_time);
            TextView tvDistance = (TextView) suggestMarkerView.findViewById(R.id.mtnv_tv_save_distance);
            TextView tvTrafficLight = (TextView) suggestMarkerView.findViewById(R.id.mtnv_tv_save_traffic_light);
            ImageView imgTrafficLight = (ImageView) suggestMarkerView.findViewById(R.id.mtnv_img_icon1);
            tvTime.setText(UIConvertUtils.calculateMultiPathSaveTime(saveTime));
            tvTime.setTextColor(getTimeTextColor(bubbleConfig));
            tvDistance.setText(UIConvertUtils.calculateSaveDistance(saveDistance));
            tvDistance.setTextColor(getDistanceTextColor(bubbleConfig));
            tvTrafficLight.setText(UIConvertUtils.calculateSaveTrafficLight(saveTrafficLight));
            // The traffic-light count uses the distance color, so a configured distance color
            // recolors it too.
            tvTrafficLight.setTextColor(getDistanceTextColor(bubbleConfig));
            tvTrafficLight.setVisibility(needShowTrafficLightSize ? View.VISIBLE : View.GONE);
            // Only TYPE_ROUTE_RECOMMEND gets the fixed title text; every other type clears the
            // title and hides it.
            textTitle.setText(type == SuggestBubbleShowInfo.TYPE_ROUTE_RECOMMEND ? "新路线" : "");
            textTitle.setVisibility(type == SuggestBubbleShowInfo.TYPE_ROUTE_RECOMMEND ? View.VISIBLE : View.GONE);
            textTitle.setTextColor(MNStyleManager.getColor(R.color.mtnv_color_suggest_bubble_title));
            imgTrafficLight.setVisibility(needShowTrafficLightSize ? View.VISIBLE : View.GONE);
            MNStyleManager.setImageDrawable(imgTrafficLight, R.drawable.mtnv_bubbles_traffic_light);
            // The view is rendered to a bitmap here, so all text, colors and visibility must be
            // set before this line.
            return BitmapDescriptorFactory.fromView(suggestMarkerView);
        }
    }

    /**
     * Bundles icon, position, anchor, visibility and z-order into options for a marker with no
     * info window and its own layer. It returns null when the anchor has fewer than two entries.
     */
    public static MarkerOptions buildMarkerOptions(BitmapDescriptor descriptor, LatLng latLng, float[] anchor,
                                                   boolean isVisible, float zIndex) {
        if (PatchProxy.isSupport(new Object[]{descriptor, latLng, anchor, new Byte(isVisible ? (byte) 1 : (byte) 0), new Float(zIndex)}, null, changeQuickRedirect, true, "2d4a101ba5391ee837cdde83bd1cbb14", 4611686018427387904L)) {
            return (MarkerOptions) PatchProxy.accessDispatch(new Object[]{descriptor, latLng, anchor, new Byte(isVisible ? (byte) 1 : (byte) 0), new Float(zIndex)}, null, changeQuickRedirect, true, "2d4a101ba5391ee837cdde83bd1cbb14");
        }
        // anchor[0] and anchor[1] are read below, so null or shorter arrays are rejected first.
        if (anchor == null || anchor.length < 2) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(descriptor).position(latLng).infoWindowEnable(false)
                .zIndex(zIndex).useSharedLayer(false).visible(isVisible).anchor(anchor[0], anchor[1]);
        return options;
    }

    /**
     * Returns the anchor as fractions of the icon's width and height, placing the point a fixed
     * density-scaled inset from the bubble's corner that faces it. Example at density 3 with a
     * 300x100 icon and placement 1: x = (300 - 15/3*3)/300 = 0.95 and y = (100 - 20/3*3)/100 =
     * 0.8. The point sits near the lower-right corner and the bubble extends up and to the left.
     */
    public static float[] getAnchor(BitmapDescriptor icon, int position) {
        if (PatchProxy.isSupport(new Object[]{icon, new Integer(position)}, null, changeQuickRedirect, true, "9970118d8dcb77f4f676bc56305caefe", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{icon, new Integer(position)}, null, changeQuickRedirect, true, "9970118d8dcb77f4f676bc56305caefe");
        }
        float[] anchor = new float[2];
        // Upper placements inset 20/3 (times density) from the bottom edge; lower ones inset 10/3
        // from the top edge.
        boolean isUp = (position == 1 || position == 2);
        float limitDp = isUp ? 20.0f : 10.0f;
        switch (position) {
            case 1:
                anchor[0] = (icon.getWidth() - 15.0f / 3 * PhoneUtils.getDensity()) / icon.getWidth();
                anchor[1] = (icon.getHeight() - limitDp / 3 * PhoneUtils.getDensity()) / icon.getHeight();
                break;
            // Same x as placement 1, but y is measured from the top edge, e.g. 10/3*3/100 = 0.1
            // for a 100-pixel-high icon at density 3.
            case 3:
                anchor[0] = (icon.getWidth() - 15.0f / 3 * PhoneUtils.getDensity()) / icon.getWidth();
                anchor[1] = (limitDp / 3 * PhoneUtils.getDensity()) / icon.getHeight();
                break;
            // Right-side placements measure x from the left edge, giving 15/3*3/300 = 0.05 in the
            // same example.
            case 2:
                anchor[0] = 15.0f / 3 * PhoneUtils.getDensity() / icon.getWidth();
                anchor[1] = (icon.getHeight() - limitDp / 3 * PhoneUtils.getDensity()) / icon.getHeight();
                break;
            case 4:
                anchor[0] = 15.0f / 3 * PhoneUtils.getDensity() / icon.getWidth();
                anchor[1] = (limitDp / 3 * PhoneUtils.getDensity()) / icon.getHeight();
                break;
            // Any other placement centers the anchor. buildMakerDescriptorPosition never gets
            // here, because buildSuggestBubbleMarker returned null for such values.
            default:
                anchor[0] = 0.5f;
                anchor[1] = 0.5f;
                break;
        }
        return anchor;
    }

    /**
     * Returns four density-scaled pixel margins for a placement, each truncated by the int cast;
     * e.g. at density 2.75, 15/3*2.75 = 13.75 becomes 13. Unknown placements return all zeros, not
     * null.
     */
    public static int[] getContentMargin(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, null, changeQuickRedirect, true, "1968c600f14961b7f93f71f207bfea83", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, null, changeQuickRedirect, true, "1968c600f14961b7f93f71f207bfea83");
        }
        int[] margin = new int[4];
        float density = PhoneUtils.getDensity();
        switch (position) {
            // Left placements put 15 in the first slot and 13 in the third, and right ones swap
            // them. Upper placements use 10 in the second slot and lower ones 8. The fourth slot
            // is 20 for all four.
            case 1:
                margin[0] = (int) (15.0f / 3 * density);
                margin[1] = (int) (10.0f / 3 * density);
                margin[2] = (int) (13.0f / 3 * density);
                margin[3] = (int) (20.0f / 3 * density);
                break;
            case 3:
                margin[0] = (int) (15.0f / 3 * density);
                margin[1] = (int) (8.0f / 3 * density);
                margin[2] = (int) (13.0f / 3 * density);
                margin[3] = (int) (20.0f / 3 * density);
                break;
            case 2:
                margin[0] = (int) (13.0f / 3 * density);
                margin[1] = (int) (10.0f / 3 * density);
                margin[2] = (int) (15.0f / 3 * density);
                margin[3] = (int) (20.0f / 3 * density);
                break;
            case 4:
                margin[0] = (int) (13.0f / 3 * density);
                margin[1] = (int) (8.0f / 3 * density);
                margin[2] = (int) (15.0f / 3 * density);
                margin[3] = (int) (20.0f / 3 * density);
                break;
            default:
                break;
        }
        return margin;
    }

    /**
     * 创建地图marker所需要的Descriptor
     */
    public static NaviMarkerDescriptor buildMakerDescriptor(Context context, BackupRoadDiffInfo bubbleInfo,
                                                            BackupRouteBubbleConfig bubbleConfig, int type) {
        if (PatchProxy.isSupport(new Object[]{context, bubbleInfo, bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "7c6cbaccb3e968e2f84870e1d181b08e", 4611686018427387904L)) {
            return (NaviMarkerDescriptor) PatchProxy.accessDispatch(new Object[]{context, bubbleInfo, bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "7c6cbaccb3e968e2f84870e1d181b08e");
        }
        // Placements are built in the fixed order upper-left, upper-right, lower-left,
        // lower-right, and only non-null ones are kept in that order. The list may therefore hold
        // fewer than four entries or none, but the descriptor itself is never null.
        NaviMarkerDescriptor descriptor = new NaviMarkerDescriptor();
        List<Position> positions = new ArrayList<>();
        // Each call inflates and renders its own view, so one descriptor costs up to four view
        // renders.
        Position positionUpperLeft = buildMakerDescriptorPosition(context, bubbleInfo,
                1, bubbleConfig, type);
        Position positionUpperRight = buildMakerDescriptorPosition(context, bubbleInfo,
                2, bubbleConfig, type);
        Position positionLowerLeft = buildMakerDescriptorPosition(context, bubbleInfo,
                3, bubbleConfig, type);
        Position positionLowerRight = buildMakerDescriptorPosition(context, bubbleInfo,
                4, bubbleConfig, type);
        if (positionUpperLeft != null) {
            positions.add(positionUpperLeft);
        }
        if (positionUpperRight != null) {
            positions.add(positionUpperRight);
        }
        if (positionLowerLeft != null) {
            positions.add(positionLowerLeft);
        }
        if (positionLowerRight != null) {
            positions.add(positionLowerRight);
        }
        descriptor.setPositions(positions);
        return descriptor;
    }

    /**
     * 构建引擎绘制需要的参数对象，即 Marker 资源的各属性 （icon，anchor，contentMargin）
     */
    public static Position buildMakerDescriptorPosition(Context context, BackupRoadDiffInfo bubbleInfo,
                                                        int anchorType, BackupRouteBubbleConfig bubbleConfig, int type) {
        if (PatchProxy.isSupport(new Object[]{context, bubbleInfo, new Integer(anchorType), bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "1425b742d676f7664ab6788bff24efe8", 4611686018427387904L)) {
            return (Position) PatchProxy.accessDispatch(new Object[]{context, bubbleInfo, new Integer(anchorType), bubbleConfig, new Integer(type)}, null, changeQuickRedirect, true, "1425b742d676f7664ab6788bff24efe8");
        }
        // The Position is allocated before the bitmap check but dropped when the bitmap is null,
        // so callers get null instead of a half-filled Position.
        Position position = new Position();
        BitmapDescriptor bitmapDescriptor = buildSuggestBubbleMarker(context, bubbleInfo, anchorType, bubbleConfig, type);
        if (bitmapDescriptor == null) {
            return null;
        }
        // The anchor depends on the rendered bitmap's size, so it must come after
        // buildSuggestBubbleMarker. anchorType is one of 1 to 4 here, since other values produced
        // no bitmap above.
        float[] anchor = getAnchor(bitmapDescriptor, anchorType);
        position.setIcon(bitmapDescriptor);
        position.setAnchor(anchor[0], anchor[1]);
        // The icon size is given in bitmap pixels, the same dimensions the anchor fractions were
        // derived from.
        position.setIconSize(bitmapDescriptor.getWidth(), bitmapDescriptor.getHeight());
        int[] contentMargin = getContentMargin(anchorType);
        // Guards the indexing below, so margins are set only when exactly four values arrive.
        if (contentMargin != null && contentMargin.length == 4) {
            position.setContentMargin(contentMargin[0], contentMargin[1], contentMargin[2], contentMargin[3]);
        }
        return position;
    }

    /**
     * Prefers the configured time color when a config with a non-null color is given; otherwise it
     * falls back to the skin's dark text color. The boxed Integer is unboxed on return.
     */
    @ColorInt
    private static int getTimeTextColor(BackupRouteBubbleConfig bubbleConfig) {
        if (PatchProxy.isSupport(new Object[]{bubbleConfig}, null, changeQuickRedirect, true, "2f11361222358273787571ef03841e0e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{bubbleConfig}, null, changeQuickRedirect, true, "2f11361222358273787571ef03841e0e");
        }
        if (bubbleConfig != null && bubbleConfig.getTimeColor() != null) {
            return bubbleConfig.getTimeColor();
        }
        return MNStyleManager.getColor(R.color.mtnv_color_setting_panel_dark_text);
    }

    /**
     * Same rule as the time color, but reading the distance color. It also colors the
     * traffic-light count and shares the same fallback.
     */
    @ColorInt
    private static int getDistanceTextColor(BackupRouteBubbleConfig bubbleConfig) {
        if (PatchProxy.isSupport(new Object[]{bubbleConfig}, null, changeQuickRedirect, true, "1057407655978fe7783a46469a525aa2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{bubbleConfig}, null, changeQuickRedirect, true, "1057407655978fe7783a46469a525aa2");
        }
        if (bubbleConfig != null && bubbleConfig.getDistanceColor() != null) {
            return bubbleConfig.getDistanceColor();
        }
        return MNStyleManager.getColor(R.color.mtnv_color_setting_panel_dark_text);
    }
}
