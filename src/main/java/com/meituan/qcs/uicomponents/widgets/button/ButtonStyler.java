/*
 * Turns a QcsButton's declared shape and color theme into a background and a text color that
 * change with the button's state. The constructor reads the shape and theme attributes once.
 * Unless the shape is none, it sets a corner radius and loads one theme's colors into the shared
 * StyleParams holder. It then applies them as a StateListDrawable background and a ColorStateList
 * text color, and sets gravity and clickability. The public setters later change the held colors
 * or radius and rebuild only what they affect, so StyleParams must be filled before any apply
 * method runs.
 */
package com.meituan.qcs.uicomponents.widgets.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.widgets.base.BaseAttrStyler;
import com.meituan.qcs.uicomponents.widgets.base.BaseViewStyler;

/**
 * 封装对Button的样式修饰
 */
public class ButtonStyler {
    /**
     * The BG_SHAPE_* values are compared with the bg_shape attribute; -1 leaves the background to
     * the base stylers instead of drawing one here.
     */
    public final static int BG_SHAPE_NONE = -1;
    public final static int BG_SHAPE_RECT = 0;
    public final static int BG_SHAPE_ROUND = 1;
    /**
     * Corner radii are in dp; they are multiplied by density and then STROKE_WIDTH is added, e.g.
     * at density 3 the small radius is 9*3+0.5 = 27.5 px.
     */
    private final static float CORNER_RADIUS_SMALL = 9;
    private final static float CORNER_RADIUS_LARGE = 50;
    /**
     * Stroke width in dp; createShape scales it by density and truncates, so it draws 1 px at
     * density 3 and 0 px at density 1.
     */
    private final static float STROKE_WIDTH = 0.5F;

    /*key items*/
    @NonNull
    private QcsButton button = null;
    /**
     * Shared holder for colors and radius: the theme setters write it and
     * applyBackground/applyTextColor read it, so later rebuilds reuse whatever was loaded last.
     */
    private StyleParams style = new StyleParams();
    /**
     * Raw attribute values; both default to 0 (rect shape, black theme) when the attribute is
     * absent.
     */
    private int shape;
    private int colorTheme;

    private Context context;
    /**
     * Screen density, cached so the corner radius and stroke width can be converted from dp
     * without reading the display metrics again.
     */
    private float density;

    public ButtonStyler(@NonNull Context context, AttributeSet attrs, @NonNull QcsButton button,
                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        //load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QcsButton, defStyleAttr, defStyleRes);
        shape = a.getInt(R.styleable.QcsButton_qcs_button_bg_shape, 0);
        colorTheme = a.getInt(R.styleable.QcsButton_qcs_button_color_theme, 0);
        // Recycled right after the two reads; only the primitive values are kept.
        a.recycle();

        //check type and styler
        if (shape == BG_SHAPE_NONE) {
            // The base stylers apply themselves during construction; theme colors are only loaded
            // on this path, not applied.
            this.button = button;
            // Any theme other than white falls back to black on this path.
            if (colorTheme == QcsButton.THEME_WHITE) {
                setWhiteTheme();
            } else {
                setBlackTheme();
            }
            new BaseViewStyler(context, attrs, button, defStyleAttr, defStyleRes);
            new BaseAttrStyler(context, attrs, button, defStyleAttr, defStyleRes);
        } else {
            this.button = button;
            //corner radius by shape
            if (shape != BG_SHAPE_ROUND) {
                style.cornerRadius = CORNER_RADIUS_SMALL * density + STROKE_WIDTH;
            } else {
                style.cornerRadius = CORNER_RADIUS_LARGE * density + STROKE_WIDTH;
            }
            // This call loads the theme colors and builds the background, so the radius must
            // already be set; otherwise the drawables would use radius 0.
            applyColorTheme(colorTheme);
            // Runs after the background, so gravity and clickable come from the button's own
            // android attributes, with center and true as defaults.
            applyBaseAttrs(context, attrs, button);
        }
    }

    /**
     * 应用button的基本属性
     *
     * @param context 上下文
     * @param attrs   属性集
     * @param button  按钮
     */
    private void applyBaseAttrs(@NonNull Context context, AttributeSet attrs, @NonNull QcsButton button) {
        // Read separately from the widget's styleable, with no default style attribute or
        // resource.
        int[] attrIds = new int[]{android.R.attr.gravity, android.R.attr.clickable};
        TypedArray ta = context.obtainStyledAttributes(attrs, attrIds, 0, 0);
        //默认Gravity.CENTER
        int gravity = ta.getInt(0, 17);
        // Index attrIds.length - 1 is 1, the clickable slot; the button is clickable unless the
        // attributes say otherwise.
        boolean clickable = ta.getBoolean(attrIds.length - 1, true);
        ta.recycle();
        button.setGravity(gravity);
        button.setClickable(clickable);
    }

    /**
     * 应用按钮的颜色主题（包括背景、字体）
     *
     * @param colorTheme 颜色主题
     */
    private void applyColorTheme(int colorTheme) {
        // Unlike setColorTheme, an unknown theme value here falls back to black rather than
        // keeping the previous colors.
        switch (colorTheme) {
            case QcsButton.THEME_WHITE:
                setWhiteTheme();
                break;
            case QcsButton.THEME_BLACK:
                setBlackTheme();
                break;
            default:
                setBlackTheme();
        }
        applyAll();
    }

    /**
     * 应用全部样式
     */
    private void applyAll() {
        // Rebuilds both state lists from the current StyleParams; background and text use the same
        // three states in the same order.
        applyBackground();
        applyTextColor();
    }

    /**
     * 应用Button背景
     */
    private void applyBackground() {
        //设置背景
        StateListDrawable bg = new StateListDrawable();
        // Order matters because StateListDrawable takes the first matching entry: pressed is
        // checked before disabled, and the empty state set added last matches everything else.
        GradientDrawable pressed = createShape(style.bgPressed, style.strokePressed);
        bg.addState(new int[] {android.R.attr.state_pressed}, pressed);
        //设置按钮不可用
        GradientDrawable disabled = createShape(style.bgDisabled, style.strokeDisabled);
        // The negated attribute id matches when the button is not enabled.
        bg.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        //设置正常
        GradientDrawable normal = createShape(style.bgNormal, style.strokeNormal);
        bg.addState(new int[] {}, normal);

        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(bg);
        } else {
            button.setBackgroundDrawable(bg);
        }
    }

    /**
     * 应用字体颜色
     */
    private void applyTextColor() {
        //设置字体颜色
        int states[][] = new int[][] {
                new int[] {android.R.attr.state_pressed},
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        };
        // Colors line up index by index with states; ColorStateList also takes the first matching
        // row, so this order must stay in step with applyBackground's.
        int colors[] = new int[] {
                style.textPressed,
                style.textDisabled,
                style.textNormal};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        button.setTextColor(colorStateList);
    }

    /**
     * 按钮设置为黑色主题颜色配置
     */
    private void setBlackTheme() {
        //文字颜色-按下
        style.textPressed = context.getResources().getColor(R.color.qcs_button_text_black_theme_pressed);
        //文字颜色-不可用
        style.textDisabled = context.getResources().getColor(R.color.qcs_button_text_black_theme_disable);
        //文字颜色-正常
        style.textNormal = context.getResources().getColor(R.color.qcs_button_text_black_theme_normal);

        //背景颜色-正常
        style.bgNormal = context.getResources().getColor(R.color.qcs_button_background_black_theme_normal);
        //背景颜色-按下
        style.bgPressed = context.getResources().getColor(R.color.qcs_button_background_black_theme_pressed);
        //背景颜色-不可用
        style.bgDisabled = context.getResources().getColor(R.color.qcs_button_background_black_theme_disable);

        //边框颜色-正常
        style.strokeNormal = context.getResources().getColor(R.color.qcs_button_background_stroke_black_theme_normal);
        //边框颜色-按下
        style.strokePressed = context.getResources().getColor(R.color.qcs_button_background_stroke_black_theme_pressed);
        //边框颜色-不可用
        style.strokeDisabled = context.getResources().getColor(R.color.qcs_button_background_stroke_black_theme_disable);
    }

    /**
     * 按钮设置为白色主题颜色配置
     */
    private void setWhiteTheme() {
        //文字颜色-按下
        style.textPressed = context.getResources().getColor(R.color.qcs_button_text_white_theme_pressed);
        //文字颜色-不可用
        style.textDisabled = context.getResources().getColor(R.color.qcs_button_text_white_theme_disable);
        //文字颜色-正常
        style.textNormal = context.getResources().getColor(R.color.qcs_button_text_white_theme_normal);

        //背景颜色-正常
        style.bgNormal = context.getResources().getColor(R.color.qcs_button_background_white_theme_normal);
        //背景颜色-按下
        style.bgPressed = context.getResources().getColor(R.color.qcs_button_background_white_theme_pressed);
        //背景颜色-不可用
        style.bgDisabled = context.getResources().getColor(R.color.qcs_button_background_white_theme_disable);

        //边框颜色-正常
        style.strokeNormal = context.getResources().getColor(R.color.qcs_button_background_white_theme_normal);
        //边框颜色-按下
        style.strokePressed = context.getResources().getColor(R.color.qcs_button_background_white_theme_pressed);
        //边框颜色-不可用
        style.strokeDisabled = context.getResources().getColor(R.color.qcs_button_background_white_theme_disable);

    }

    /**
     * 按钮设置带边界白色字体样式
     */
    private void setWhiteStrokeTheme() {
        //文字颜色-按下
        style.textPressed = context.getResources().getColor(R.color.qcs_button_text_white_theme_pressed);
        //文字颜色-不可用
        style.textDisabled = context.getResources().getColor(R.color.qcs_button_text_white_theme_disable);
        //文字颜色-正常
        style.textNormal = context.getResources().getColor(R.color.qcs_button_text_white_theme_normal);

        //背景颜色-正常
        style.bgNormal = context.getResources().getColor(R.color.qcs_button_background_white_theme_normal);
        //背景颜色-按下
        style.bgPressed = context.getResources().getColor(R.color.qcs_button_background_white_theme_pressed);
        //背景颜色-不可用
        style.bgDisabled = context.getResources().getColor(R.color.qcs_button_background_white_theme_disable);

        //边框颜色-正常
        style.strokeNormal = context.getResources().getColor(R.color.qcs_button_background_stroke_white_theme_normal);
        //边框颜色-按下
        style.strokePressed = context.getResources().getColor(R.color.qcs_button_background_stroke_white_theme_pressed);
        //边框颜色-不可用
        style.strokeDisabled = context.getResources().getColor(R.color.qcs_button_background_stroke_white_theme_disable);
    }

    //生成一个矩形的shape
    private GradientDrawable createShape(int fillColor, int strokeColor) {
        // Each call returns a new drawable, so the three states never share one instance.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(fillColor);
        // The stroke is truncated to whole pixels, e.g. 0.5 dp at density 2.75 gives (int) 1.375 =
        // 1 px.
        bg.setStroke((int) (style.strokeWidth * density), strokeColor);
        // Uses the radius already stored in StyleParams, so a radius change shows only after
        // applyBackground rebuilds the drawables.
        bg.setCornerRadius(style.cornerRadius);
        return bg;
    }

    /**
     * 供用户设置颜色的接口
     *
     * @param colorTheme 颜色主题
     */
    public void setColorTheme(int colorTheme) {
        // Only black and white change the colors; any other value keeps the current StyleParams
        // colors but still reapplies them.
        switch (colorTheme) {
            case QcsButton.THEME_BLACK:
                setBlackTheme();
                break;
            case QcsButton.THEME_WHITE:
                setWhiteTheme();
                break;
            default:
                break;
        }
        applyAll();
    }

    /**
     * 供用户设置圆角的接口
     *
     * @param shapeCorner 圆角类型
     */
    public void setShapeCorner(int shapeCorner) {
        // Compares against QcsButton's SHAPE_ROUND (0) and SHAPE_RECT (1) codes; any other value
        // keeps the current radius but still redraws.
        switch (shapeCorner) {
            case QcsButton.SHAPE_ROUND:
                // Same formula as the constructor: the dp radius times density, plus STROKE_WIDTH.
                style.cornerRadius = CORNER_RADIUS_LARGE * density + STROKE_WIDTH;
                break;
            case QcsButton.SHAPE_RECT:
                style.cornerRadius = CORNER_RADIUS_SMALL * density + STROKE_WIDTH;
                break;
            default:
                break;
        }
        // Only the background is rebuilt, since the text colors don't depend on the radius.
        applyBackground();
    }

    /**
     * 内部使用的Shape参数
     */
    class StyleParams {
        /**
         * Text, background and stroke colors for the pressed, disabled and normal states, each a
         * resolved color int set by a theme setter.
         */
        public int textPressed;
        public int textDisabled;
        public int textNormal;
        public int bgNormal;
        public int bgPressed;
        public int bgDisabled;

        public int strokeNormal;
        public int strokeDisabled;
        public int strokePressed;
        /**
         * Defaults to STROKE_WIDTH dp; nothing in this class changes it.
         */
        public float strokeWidth = STROKE_WIDTH;
        /**
         * Already in pixels, since density is applied when it is set; it stays 0 until the
         * constructor or setShapeCorner assigns it, and on the BG_SHAPE_NONE path it stays 0.
         */
        public float cornerRadius;
    }

}
