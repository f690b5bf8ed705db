/*
 * Builds a row of lane views inside a given ViewGroup from navigation lane data, with one inflated
 * child for each non-null lane entry. createNaiLaneView clears the container, sets the left
 * padding from the lane count, sizes each child, picks a background shape from the lane's position
 * and suggest flag, and asks createDrawableRes for the lane icon. createDrawableRes sorts the
 * lane's background code into one of three numeric ranges and hands it to a per-range switch. That
 * switch returns a background drawable, or a foreground one when the recommended code selects it.
 * Every drawable id goes through MNStyleManager.getDrawableId, and no state is kept between calls.
 */
package com.meituan.sankuai.navisdk_ui.guide.lane;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviSingleLaneInfo;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 车道线视图构建
 */
public class NaviLaneHelper {


    /**
     * Returns false without touching the layout when laneInfo, its lane array or the layout is
     * null; otherwise it rebuilds all children and returns true. Passing isRemove as true keeps
     * whatever padding the layout already has, and only the children are replaced.
     */
    public static boolean createNaiLaneView(ViewGroup layout, NaviLaneInfo laneInfo, boolean isRemove) {
        if (laneInfo == null) return false;
        NaviSingleLaneInfo[] singleLaneInfos = laneInfo.getNaviSingleLaneInfos();
        if (singleLaneInfos == null) return false;
        if (layout == null) return false;
        // Clearing first makes each call replace the previous lanes rather than append to them; an
        // empty lane array leaves the layout empty and still returns true.
        layout.removeAllViews();
        int len = singleLaneInfos.length;
        //车道数>=5时,左侧留出95px偏移
        boolean hiddenReturnBtn = len >= 5;

        // setPadding takes raw pixels and only the left edge is changed: 5 or more lanes give 95px
        // on the left, fewer lanes reset it to 0.
        if(!isRemove){
            if (hiddenReturnBtn) {
                layout.setPadding(95, 0, 0, 0);
            } else {
                layout.setPadding(0, 0, 0, 0);
            }
        }

        // The loop index is the position in the source array, not the count of added children, so
        // the background shape below follows the array layout.
        for (int childIndex = 0; childIndex < len; childIndex++) {
            NaviSingleLaneInfo naviSingleLaneInfo = singleLaneInfos[childIndex];
            // A null entry adds no child, so the row can hold fewer children than len. Its
            // neighbours still get their shapes from childIndex and len, so if entry 0 is null the
            // first visible lane gets a middle background.
            if (naviSingleLaneInfo == null) continue;
            // Inflated with a null parent, so the XML root's own layout params are not applied;
            // the params built below are passed to addView instead.
            ViewGroup childView = (ViewGroup) View.inflate(layout.getContext(), R.layout.mtnv_view_single_lane, null);
            View view_single_light = childView.findViewById(R.id.view_single_light);
            ImageView iv_single_image = (ImageView) childView.findViewById(R.id.iv_single_image);

            // The fixed 48dp width is used only when there are 4 or fewer lanes; with more lanes
            // the width comes from the layout weight.
            int ivWidth = PhoneUtils.dp2px(48);
            int ivHeight = (int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_lane_line_height);
            LinearLayout.LayoutParams ivWidthParams;

            // With more than 4 lanes each child gets width 0 and weight 1, so the lanes share the
            // row equally and the icon height shrinks as the count grows. Since len is already
            // above 4, the first branch matches exactly 5 lanes. Example: 7 lanes give ratio 0.81,
            // so a 100px line height becomes (int) 81.0 = 81px; 9 or more lanes keep the default
            // 0.69.
            if (len > 4) {
                float ratio = 0.69F;
                if (len <= 5) {
                    ratio = 1F;
                } else if (len == 6) {
                    ratio = 0.95F;
                } else if (len == 7) {
                    ratio = 0.81F;
                } else if (len == 8) {
                    ratio = 0.71F;
                }
                // The cast truncates toward zero, so a height of 100 at ratio 0.69 gives 68 rather
                // than 69.
                ivWidthParams = new LinearLayout.LayoutParams(0, (int) (ivHeight * ratio), 1);
            } else {
                ivWidthParams = new LinearLayout.LayoutParams(ivWidth, ivHeight);
            }
            /** 图标  **/
            int bitmap = createDrawableRes(naviSingleLaneInfo);
            boolean suggestion = naviSingleLaneInfo.getSuggest();
            // A lone lane uses the single shape; otherwise the first index takes the left shape,
            // the last index the right shape and the rest the middle one. Each shape has a light
            // variant for suggested lanes and a normal one for the rest.
            if (len == 1) {
                view_single_light.setBackgroundResource(MNStyleManager.getDrawableId(suggestion ? R.drawable.mtnv_lane_background_light_single : R.drawable.mtnv_lane_background_normal_single));
            } else if (childIndex == 0) {
                view_single_light.setBackgroundResource(MNStyleManager.getDrawableId(suggestion ? R.drawable.mtnv_lane_background_light_left : R.drawable.mtnv_lane_background_normal_left));
            } else if (childIndex == (len - 1)) {
                view_single_light.setBackgroundResource(MNStyleManager.getDrawableId(suggestion ? R.drawable.mtnv_lane_background_light_right : R.drawable.mtnv_lane_background_normal_right));
            } else {
                view_single_light.setBackgroundResource(MNStyleManager.getDrawableId(suggestion ? R.drawable.mtnv_lane_background_light_middle : R.drawable.mtnv_lane_background_normal_middle));
            }
            // With no icon the ImageView is hidden and its image cleared, so the child shows only
            // its background.
            if (bitmap != 0) {
                iv_single_image.setVisibility(View.VISIBLE);
                iv_single_image.setImageResource(bitmap);
            } else {
                iv_single_image.setVisibility(View.GONE);
                iv_single_image.setImageBitmap(null);
            }
            // The params built above are attached here and take the place of any from the inflated
            // XML.
            layout.addView(childView, ivWidthParams);
        }
        // A layout pass is requested after all children are added, so the new padding and sizes
        // take effect together.
        layout.requestLayout();
        return true;
    }


    /**
     * 计算车道线的图标
     */
    @Nullable
    private static int createDrawableRes(@NotNull NaviSingleLaneInfo info) {

        // background selects the lane arrow layout, recommended selects which arrow is
        // highlighted, and meetTime is read only for background 6.
        int background = info.getBackground();
        int recommended = info.getRecommended();
        int meetTime = info.getMeetTime();

        // A lane with both codes at 0 has no icon. A background of 0 also ends at 0 through the
        // range checks below, whatever recommended holds.
        if (background == 0 && recommended == 0) return 0;

        int drawableId;
        // The checks run in order: values below 20 except 0 (negatives included) go to the
        // one-direction table, 20 to 39 to the two-direction table, and 40 and up except 255 to
        // the three-direction table. 255 falls through to 0. Example: background 25 fails
        // is1Direction, passes is2Direction and reaches case 25.
        if (is1Direction(background)) {
            drawableId = createBitmap1Direction(background, recommended, meetTime);
        } else if (is2Direction(background)) {
            drawableId = createBitmap2Direction(background, recommended);
        } else if (is3Direction(background)) {
            drawableId = createBitmap3Direction(background, recommended);
        } else {
            drawableId = 0;
        }
        return drawableId;
    }

    //-------------------------------------1*相关begin-------------------------------------

    @NotNull
    private static int createBitmap1Direction(int background, int recommended, int meetTime) {
        // Maps background codes 1 to 10 to their background drawable. Any recommended value other
        // than 0 and 255 replaces it with the matching foreground drawable. Codes 11 to 19 and
        // negative codes hit the empty default and return 0, so no icon is shown.
        int drawableId = 0;
        switch (background) {
            case 1:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_1);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_1);
                }
                break;
            case 2:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_2);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_2);
                }
                break;
            case 3:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_3);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_3);
                }
                break;
            case 4:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_4);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_4);
                }
                break;
            case 5:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_5);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_5);
                }
                break;
            case 6:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_6);
                if (isRecommended(recommended)) {
                    // Only for code 6 the foreground has two forms: meetTime 1 picks fg_1_6_1 and
                    // any other meetTime picks fg_1_6_2. Example: background 6, recommended 2,
                    // meetTime 0 gives fg_1_6_2.
                    if (notLimitTime(meetTime)) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_6_1);
                    } else {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_6_2);
                    }
                }
                break;
            case 7:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_7);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_7);
                }
                break;
            case 8:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_8);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_8);
                }
                break;
            case 9:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_9);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_9);
                }
                break;
            case 10:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_1_10);
                if (isRecommended(recommended)) {
                    drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_1_10);
                }
                break;
            default:

        }
        return drawableId;
    }
    //-------------------------------------1*相关end-------------------------------------

    //-------------------------------------2*相关begin-------------------------------------
    @NotNull
    private static int createBitmap2Direction(int background, int recommended) {
        // Each two-direction code 20 to 28 accepts exactly two recommended values, each tied to
        // one foreground. A recommended value that isRecommended accepts but the case does not
        // list keeps the background drawable. Example: background 21 with recommended 3 gives
        // fg_2_21_2, while recommended 2 leaves bg_2_21. Codes 29 to 39 return 0.
        int drawableId = 0;
        switch (background) {
            case 20:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_20);
                if (isRecommended(recommended)) {
                    // The first listed recommended value maps to the _1 foreground and the second
                    // to the _2 foreground; the same pattern holds for every case in this table.
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_20_1);
                    } else if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_20_2);
                    }
                }
                break;
            case 21:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_21);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_21_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_21_2);
                    }
                }
                break;
            case 22:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_22);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_22_1);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_22_2);
                    }
                }
                break;
            case 23:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_23);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_23_1);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_23_2);
                    }
                }
                break;
            case 24:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_24);
                if (isRecommended(recommended)) {
                    if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_24_1);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_24_2);
                    }
                }
                break;
            case 25:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_25);
                if (isRecommended(recommended)) {
                    if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_25_1);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_25_2);
                    }
                }
                break;
            case 26:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_26);
                if (isRecommended(recommended)) {
                    if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_26_1);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_26_2);
                    }
                }
                break;
            case 27:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_27);
                if (isRecommended(recommended)) {
                    if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_27_1);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_27_2);
                    }
                }
                break;
            case 28:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_2_28);
                if (isRecommended(recommended)) {
                    if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_28_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_2_28_2);
                    }
                }
                break;
            default:
        }
        return drawableId;
    }
    //-------------------------------------2*相关end-------------------------------------

    //-------------------------------------3*相关begin-------------------------------------
    @NotNull
    private static int createBitmap3Direction(int background, int recommended) {
        // Each three-direction code 40 to 46 accepts exactly three recommended values, mapped in
        // ascending order to the _1, _2 and _3 foregrounds. Any other recommended value keeps the
        // background drawable. Example: background 44 with recommended 5 gives fg_3_44_3, and with
        // recommended 3 stays bg_3_44. Codes 47 and above return 0.
        int drawableId = 0;
        switch (background) {
            case 40:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_40);
                if (isRecommended(recommended)) {

                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_40_1);
                    } else if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_40_2);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_40_3);
                    }
                }
                break;
            case 41:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_41);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_41_1);
                    } else if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_41_2);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_41_3);
                    }
                }
                break;
            case 42:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_42);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_42_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_42_2);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_42_3);
                    }
                }
                break;
            case 43:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_43);
                if (isRecommended(recommended)) {
                    if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_43_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_43_2);
                    } else if (recommended == 4) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_43_3);
                    }
                }
                break;
            case 44:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_44);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_44_1);
                    } else if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_44_2);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_44_3);
                    }
                }
                break;
            case 45:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_45);
                if (isRecommended(recommended)) {
                    if (recommended == 1) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_45_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_45_2);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_45_3);
                    }
                }
                break;
            case 46:
                drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_bg_3_46);
                if (isRecommended(recommended)) {
                    if (recommended == 2) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_46_1);
                    } else if (recommended == 3) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_46_2);
                    } else if (recommended == 5) {
                        drawableId = MNStyleManager.getDrawableId(R.drawable.mtnv_lane_fg_3_46_3);
                    }
                }
                break;
            default:
        }
        return drawableId;
    }
    //-------------------------------------3*相关end-------------------------------------


    // 1 * 范围
    private static boolean is1Direction(int background) {
        // True for 1 to 19 and also for every negative value, which then reach the default branch
        // of the one-direction switch.
        return background < 20 && background != 0;
    }

    // 2 * 范围
    private static boolean is2Direction(int background) {
        // Covers 20 to 39 inclusive of 20, so a code reaches this check only after is1Direction
        // has already failed for it.
        return background >= 20 && background < 40 && background != 0;
    }

    // 3 * 范围
    private static boolean is3Direction(int background) {
        // Has no upper bound apart from 255, so codes such as 100 pass here and then return 0 from
        // the three-direction switch.
        return background >= 40 && background != 0 && background != 255;
    }

    // 是否有推荐方向
    private static boolean isRecommended(int recommender) {
        // Both 0 and 255 count as "no recommendation". Any other value passes, including ones that
        // no case lists; the two- and three-direction tables then keep the background drawable for
        // such values.
        return recommender != 255 && recommender != 0;
    }

    // 非指定限制时间
    private static boolean notLimitTime(int meetTime) {
        // Only the value 1 counts; every other meetTime, 0 included, selects the second foreground
        // for background 6.
        return meetTime == 1;
    }

}
