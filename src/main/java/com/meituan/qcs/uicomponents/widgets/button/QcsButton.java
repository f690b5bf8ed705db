/*
 * A Button that takes its text size and default measured size from a size-type attribute and
 * passes background and text coloring to a ButtonStyler. Construction reads the size type, sets
 * the text size, then builds the styler, which styles the button at once. The two public setters
 * forward later theme or corner changes to that styler. onMeasure uses the size type's fixed dp
 * dimensions whenever the parent doesn't require an exact size.
 */
package com.meituan.qcs.uicomponents.widgets.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;

/**
 * 通用按钮
 */
@SuppressLint("AppCompatCustomView")
public class QcsButton extends Button {

    /**
     * Theme codes, passed to setTextWithColorBackgroundColorTheme and matched in ButtonStyler
     * against the color_theme attribute.
     */
    public static final int THEME_BLACK = 0;
    public static final int THEME_WHITE = 1;

    /**
     * Corner codes accepted by setBackgroundShapeCornerTheme.
     */
    public static final int SHAPE_ROUND = 0;

    public static final int SHAPE_RECT = 1;

    private ButtonStyler styler;

    //Size0:339*45
    private int size0Width = 339;
    private int size0Height = 45;

    //Size1:240*45
    private int size1Width = 240;
    private int size1Height = 45;

    //Size2:160*45
    private int size2Width = 160;
    private int size2Height = 45;

    //Size3:160*36
    private int size3Width = 160;
    private int size3Height = 36;
    //code for size type
    private int typeLarge = 0;
    /**
     * Size codes 0-3; these are the size_type values that onMeasure's switches map to fixed
     * dimensions.
     */
    private int typeMedium = 1;
    private int typeSmall = 2;
    private int typeMini = 3;
    //size type in use
    private int sizeType = 0;

    public QcsButton(Context context) {
        this(context, null);
    }

    public QcsButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QcsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so the styler exists before any public setter can reach it.
        initAttributes(context, attrs, defStyleAttr);
    }

    public void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        //get type
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QcsButton, defStyleAttr, 0);
        // Defaults to 0, the 339x45 dp size, when the attribute is missing; values outside 0-3
        // leave onMeasure with the parent's sizes.
        sizeType = a.getInt(R.styleable.QcsButton_qcs_button_size_type, 0);
        //set text size
        applyTextSize(context, attrs, sizeType);
        //styler
        styler = new ButtonStyler(context, attrs, this, defStyleAttr, 0);
        // Recycled only after the styler is built; the styler obtains its own TypedArray.
        a.recycle();
    }

    private void applyTextSize(Context context, AttributeSet attrs, int sizeType) {
        TypedArray a  = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textSize});
        // An explicit android:textSize wins; otherwise the size is 15 dp for the mini type and 17
        // dp for the others, set in px so it isn't scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0,
                DisplayUtil.dp2px(context, sizeType == typeMini ? 15.0F : 17.0F)));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;
        // The fixed sizes apply when the parent allows any size or only caps it; under EXACTLY the
        // spec size stands.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            switch (sizeType) {
                case 0:
                    measuredWidth = dpToPx(size0Width);
                    break;
                case 1:
                    measuredWidth = dpToPx(size1Width);
                    break;
                case 2:
                    measuredWidth = dpToPx(size2Width);
                    break;
                case 3:
                    measuredWidth = dpToPx(size3Width);
                    break;
                default:
                    break;
            }
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            switch (sizeType) {
                case 0:
                    measuredHeight = dpToPx(size0Height);
                    break;
                case 1:
                    measuredHeight = dpToPx(size1Height);
                    break;
                case 2:
                    measuredHeight = dpToPx(size2Height);
                    break;
                case 3:
                    measuredHeight = dpToPx(size3Height);
                    break;
                default:
                    break;
            }
        }

        // AT_MOST still clamps to the parent's cap, e.g. size 0 at density 3 wants 1017 px but
        // gets 720 if the parent allows only 720.
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? Math.min(measuredWidth, widthSize) : measuredWidth,
                heightMode == MeasureSpec.AT_MOST ? Math.min(measuredHeight, heightSize) : measuredHeight);
    }

    private int dpToPx(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Truncates rather than rounds, e.g. 45 dp at density 1.5 gives 67 px.
        return (int) (dp * scale);
    }

    public void setTextWithColorBackgroundColorTheme(int colorTheme) {
        // Rebuilds both the background and the text colors.
        styler.setColorTheme(colorTheme);
    }

    public void setBackgroundShapeCornerTheme(int shapeCorner) {
        // Only the background drawable is rebuilt.
        styler.setShapeCorner(shapeCorner);
    }
}
