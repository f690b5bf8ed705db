/*
 * Draws a radio-button tab that paints a filled strip along its bottom edge while it is checked.
 * The attribute-based constructors read the strip's height and color and the text colors from XML,
 * falling back to resource and theme defaults. onDraw adds the strip after the normal button
 * drawing, and refreshDrawableState repaints just that strip area so the strip appears or
 * disappears when the checked state flips.
 */
package com.meituan.passport.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.meituan.passport.R;
import com.meituan.passport.InputValidator;

public class TabItemView extends RadioButton {
    private Paint linePaint;
    private int lineHeight;

    /**
     * Without attributes, applyAttributes never runs, so lineHeight stays 0 and linePaint stays
     * null; drawBottomLine then returns before it would touch the paint.
     */
    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TabItemView);
        // Strip thickness in pixels comes from the XML value if set, else from the
        // passport_tab_line_height dimension; a value of 0 or less turns the strip off.
        lineHeight = attributes.getDimensionPixelSize(R.styleable.TabItemView_passportTabLineHeight, getResources().getDimensionPixelSize(R.dimen.passport_tab_line_height));
        int tabColor = attributes.getColor(R.styleable.TabItemView_passportTabColor, InputValidator.accentColor(getContext()));
        int btnPassportBlack2 = getResources().getColor(R.color.passport_black2);
        int defaultSelectedTextColor = InputValidator.themeColor(getContext(), R.attr.passportTabTextColor);
        int textColor = attributes.getColor(R.styleable.TabItemView_PassportTabTextColor, btnPassportBlack2);
        int textSelectedColor = attributes.getColor(R.styleable.TabItemView_PassportTabTextSelectedColor, defaultSelectedTextColor);
        // The result of InputValidator.colorOrDefault, given the selected and normal text colors,
        // becomes the text color.
        setTextColor(InputValidator.colorOrDefault(textSelectedColor, textColor));
        linePaint = new Paint();
        linePaint.setColor(tabColor);
        linePaint.setStyle(Paint.Style.FILL);
        // Recycled only after every attribute read, because a TypedArray must not be read after
        // recycle.
        attributes.recycle();
    }

    /**
     * 调用此方法绘制底部的线
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomLine(canvas);
    }

    private void drawBottomLine(Canvas canvas) {
        if (lineHeight <= 0 || !isChecked()) {
            return;
        }
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
    }

    /**
     * 选中状态变化的时候会调用
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // The rect spans the full width and the bottom lineHeight pixels; with a height of 120 and
        // a lineHeight of 6 it covers rows 114 to 120, the same area drawBottomLine fills.
        Rect bounds = new Rect(0, getHeight() - lineHeight, getWidth(), getHeight());
        invalidate(bounds);
    }
}
