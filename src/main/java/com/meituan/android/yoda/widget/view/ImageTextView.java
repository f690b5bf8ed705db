/*
 * Draws a single line of text with an optional bitmap placed between two parts of it, centred
 * within the view. setText and setTextWithIcon route through splitText, which cuts the string at
 * splitIndex into leftText and rightText. onMeasure sizes the content from the text width, the
 * height of a sample glyph and the icon. onDraw then paints leftText, the icon scaled to a square
 * of that height, and rightText, from left to right. onDraw relies on contentWidth and
 * contentHeight from the last onMeasure, and on the textPaint made in the constructor.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.RuntimeProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageTextView extends BaseTextView {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The last string given to splitText. It is compared on each call so a repeat split can be
     * skipped, and onMeasure measures this whole string.
     */
    private String text;

    /**
     * Scratch rect handed to CursorUtils.getTextHeight on every measure and reused across passes.
     */
    private Rect textBounds;
    /**
     * The parts drawn before and after the icon. Either can be null or empty, and onDraw skips
     * such a part via TextUtils.isEmpty.
     */
    private String leftText, rightText;
    /**
     * Made on the first onDraw from textPaint and half the view height at that moment, then reused
     * as is.
     */
    private RuntimeProvider painter;
    /**
     * Null means no icon: onMeasure then adds no icon width and onDraw draws text only.
     */
    private Bitmap icon;
    // 图标
    private Rect iconBounds;
    private RectF iconRect;
    /**
     * Set by onMeasure and read by onDraw to centre the content; contentHeight also gives the side
     * length of the icon.
     */
    private int contentWidth, contentHeight;
    // 画笔
    private TextPaint textPaint;
    // 文字和小图标的分割线
    private int splitIndex;
    // 文字和小图标的间隔
    private int iconPadding;

    /**
     * Both shorter constructors chain to the three-argument one with defStyle 0, so all setup
     * happens in one place.
     */
    public ImageTextView(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect,
                false, "08069f6e961f8bbb7ae2b87a6f5d15fa",
                4611686018427387904L,
                new Class[]{Context.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect,
                    false, "08069f6e961f8bbb7ae2b87a6f5d15fa",
                    new Class[]{Context.class},
                    void.class);
        }
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                quickRedirect, false, "909ec610c04deb614d631f6be6e7abba",
                4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    quickRedirect, false, "909ec610c04deb614d631f6be6e7abba",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
        }
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, defStyle}, this, quickRedirect, false,
                "b1a15062e2d66af9a7a3b605699bfff0", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this,
                    quickRedirect, false,
                    "b1a15062e2d66af9a7a3b605699bfff0",
                    new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        } else {
            // The rects are created here, after super, so nothing that runs before this point may
            // use them.
            textBounds = new Rect();
            iconBounds = new Rect();
            iconRect = new RectF();
            splitIndex = 0;
            iconPadding = 0;
            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                    "96830242948a67eb29cb08e2e4bb5145",
                    4611686018427387904L, new Class[]{}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,
                        false, "96830242948a67eb29cb08e2e4bb5145",
                        new Class[]{}, void.class);
            } else {
                // Takes whatever text the attributes supplied and sets both text and rightText to
                // it, so without an icon the whole string is drawn after the empty left part.
                String str = getText().toString();
                text = str;
                rightText = str;
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                        "c3a046f0d5523792626d71348e064ca0",
                        4611686018427387904L,
                        new Class[]{},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,
                            false, "c3a046f0d5523792626d71348e064ca0",
                            new Class[]{},
                            void.class);
                } else {
                    // The paint is built once, and its size is copied from getTextSize() here, so
                    // a later setTextSize on this view does not reach textPaint.
                    if (textPaint == null) {
                        this.textPaint = new TextPaint();
                        textPaint.setAntiAlias(true);
                        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        textPaint.setColor(Color.BLACK);
                        textPaint.setDither(true);
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        textPaint.setTextSize(getTextSize());
                    }

                }

            }
        }
    }

    /**
     * 按splitIndex把文字拆成图标前后两部分
     */
    private void splitText(String text, int splitIndex) {
        if (PatchProxy.isSupport(new Object[]{text, splitIndex}, this,
                quickRedirect, false, "8f6222efe2fabe11239f12c78d6b3225",
                4611686018427387904L, new Class[]{String.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, splitIndex}, this,
                    quickRedirect, false, "8f6222efe2fabe11239f12c78d6b3225",
                    new Class[]{String.class, int.class}, void.class);
        } else {
            // Null becomes "", so this.text is never null after a split.
            text = text == null ? "" : text;
            // The split is redone only when there is no previous text, the index changed or the
            // string changed.
            if (this.text == null || splitIndex != this.splitIndex || !text.equals(this.text)) {
                this.splitIndex = splitIndex;
                this.text = text;
                int end = this.splitIndex;
                // The index is clamped to the length. For "abcdef" with splitIndex 2, leftText is
                // "ab" and rightText is "cdef". With splitIndex 10, end becomes 6, leftText is
                // "abcdef" and rightText is "". A negative index is not clamped and makes
                // substring throw.
                if (end > this.text.length()) {
                    end = this.text.length();
                }
                this.leftText = this.text.substring(0, end);
                this.rightText = this.text.substring(end, this.text.length());
            }

        }
    }

    /**
     * 使用文字和图标一起设置
     */
    public final void setTextWithIcon(String text, Bitmap icon, int splitIndex,
                                      @IntRange(from = 0) int iconPadding) {
        if (PatchProxy.isSupport(
                new Object[]{text, icon, 3, 5}, this,
                quickRedirect, false, "0cad0f4f260a16e615856869b3cf8131",
                4611686018427387904L, new Class[]{String.class,
                        Bitmap.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{text, icon, 3, 5}, this,
                    quickRedirect, false, "0cad0f4f260a16e615856869b3cf8131",
                    new Class[]{String.class, Bitmap.class, int.class, int.class},
                    void.class);
        } else {
            // setText reaches the overridden setText(CharSequence, BufferType), which splits with
            // the previous splitIndex; the icon branch below splits again with the new one.
            setText(text);
            if (PatchProxy.isSupport(
                    new Object[]{icon, 3, 5}, this, quickRedirect,
                    false, "3507e370357c87b89da581ab89c543f8",
                    4611686018427387904L, new Class[]{Bitmap.class,
                            int.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(
                        new Object[]{icon, 3, 5}, this, quickRedirect,
                        false, "3507e370357c87b89da581ab89c543f8",
                        new Class[]{Bitmap.class, int.class, int.class},
                        void.class);
            } else {
                // With an icon, the padding and split index take effect. The bounds cover the
                // whole bitmap, which onDraw scales into iconRect.
                if (icon != null) {
                    this.icon = icon;
                    this.iconPadding = iconPadding;
                    iconBounds.set(0, 0, icon.getWidth(), icon.getHeight());
                    splitText(getText().toString(), splitIndex);
                } else {
                    // Without an icon, iconPadding and splitIndex keep their old values, so
                    // leftText and rightText stay as the setText call split them.
                    this.icon = null;
                    iconBounds.set(0, 0, 0, 0);
                }

            }
            // Adding or removing the icon changes contentWidth, so a new measure pass is
            // requested.
            requestLayout();

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false,
                "9714b05ca31d98800f511bf8b392731b",
                4611686018427387904L, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect,
                    false, "9714b05ca31d98800f511bf8b392731b",
                    new Class[]{Canvas.class}, void.class);
        } else {
            if (painter == null) {
                this.painter = new RuntimeProvider(textPaint, getHeight() / 2f, false);
            }
            // Centres the content: a width of 200 and a contentWidth of 94 give startX 53. The
            // difference is shifted as an int, so an odd remainder drops half a pixel.
            float startX = (getWidth() - contentWidth) >> 1;
            if (!TextUtils.isEmpty(leftText)) {
                painter.drawText(leftText, startX, canvas);
                startX += textPaint.measureText(leftText);
            }
            if (icon != null) {
                startX += iconPadding;
                // The icon is a square of side contentHeight, centred vertically. With a view
                // height of 40 and a contentHeight of 24, it spans 8 to 32.
                iconRect.set(startX, (getHeight() - contentHeight) >> 1,
                        startX + contentHeight,
                        (getHeight() + contentHeight) >> 1);
                canvas.drawBitmap(icon, iconBounds, iconRect, null);
                // startX moves past the icon by its side plus the right padding. Continuing the
                // example, a leftText 20 px wide and a padding of 5 put the icon at 78 to 102 and
                // rightText at 107.
                startX += contentHeight + iconPadding;
            }
            if (!TextUtils.isEmpty(rightText)) {
                painter.drawText(rightText, startX, canvas);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(
                new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                quickRedirect, false, "25813905040dc8916f078923afe30b5c",
                4611686018427387904L, new Class[]{int.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    quickRedirect, false, "25813905040dc8916f078923afe30b5c",
                    new Class[]{int.class, int.class}, void.class);
        } else {
            // The line height comes from measuring one sample CJK character rather than the actual
            // text, so it is the same for any string.
            contentHeight = CursorUtils.getTextHeight(textPaint, "我", textBounds);
            // Example: text 60 px wide, a glyph height of 20 and an icon with padding 5 give 60 +
            // 20 + 10 = 90. The margin below then makes the content 94 wide and 24 high.
            contentWidth = 0;
            if (text != null) {
                contentWidth += textPaint.measureText(text);
            }
            if (icon != null) {
                contentWidth += contentHeight + iconPadding * 2;
            }
            // 保证比文字大一些
            contentHeight += 4;
            // The margin of 4 is also why the icon drawn in onDraw is 4 px taller than the
            // measured glyph.
            contentWidth += 4;
            int width, widthMode, height, heightMode;
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // AT_MOST and UNSPECIFIED both take the content size as is, and only EXACTLY takes the
            // size from the spec.
            setMeasuredDimension(
                    widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED ?
                            contentWidth : width,
                    heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ?
                            contentHeight :
                            height);

        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, quickRedirect,
                false, "fac229f66ed3421f772466e178542903",
                4611686018427387904L,
                new Class[]{CharSequence.class, TextView.BufferType.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, quickRedirect,
                    false, "fac229f66ed3421f772466e178542903",
                    new Class[]{CharSequence.class, TextView.BufferType.class},
                    void.class);
        } else {
            // TextView stores the text first, and the split then follows with the current
            // splitIndex, so text set this way keeps the icon at the same index.
            super.setText(text, type);
            splitText(text == null ? "" : text.toString(), splitIndex);

        }
    }
}
