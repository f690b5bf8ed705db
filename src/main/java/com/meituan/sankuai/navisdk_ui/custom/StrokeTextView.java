/*
 * Draws text with an outline by pairing this view with a hidden second TextView that paints the
 * same text as white 4-pixel strokes beneath the normal fill. The second view is never added to a
 * layout, so this view copies its text, layout params, gravity, measure specs and bounds onto it
 * in the matching callbacks, then draws it first in onDraw. Every method first asks PatchProxy for
 * a registered replacement; if there is one, the call is dispatched there and the body is skipped,
 * which in a constructor also leaves borderText null.
 */
package com.meituan.sankuai.navisdk_ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.R;

public class StrokeTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only after super() returns, because field initializers run after the superclass
     * constructor; it is therefore still null during any setter that TextView's own constructor
     * calls.
     */
    private TextView borderText = null;// 用于描边的TextView

    public StrokeTextView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5ff8a67e0a4f109d3c999b0ab7f64b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5ff8a67e0a4f109d3c999b0ab7f64b08");
        } else {
            borderText = new TextView(context);
            init();
        }
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b5a2005dde6413160cc629a75d760ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b5a2005dde6413160cc629a75d760ad");
        } else {
            // Passing the same attributes gives the outline view the same XML text attributes,
            // such as size, typeface and padding, so both texts lay out alike; init then overrides
            // style and color.
            borderText = new TextView(context, attrs);
            init();
        }
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "b1afe463a3a7e7cf1b799ab04836917f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "b1afe463a3a7e7cf1b799ab04836917f");
        } else {
            borderText = new TextView(context, attrs, defStyle);
            init();
        }
    }

    /**
     * 设置描边TextView的相关属性，如：描边的宽度，描边的颜色
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "283a0710b9b897fded5702a3153c2988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "283a0710b9b897fded5702a3153c2988");
            return;
        }
        // Changing the outline view's own TextPaint makes it paint only glyph outlines, while this
        // view keeps its normal filled paint.
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(4);
        tp1.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(getResources().getColor(R.color.mtnv_color_white_100));
        // Gravity set from XML during the superclass constructor never reached borderText, which
        // was null then, so it is copied here.
        borderText.setGravity(getGravity());
    }

    /* 重写setLayoutParams，保证外边的LayoutParams跟内部一致 */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "e48b8bd641c7995dbccd698f1586faba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "e48b8bd641c7995dbccd698f1586faba");
            return;
        }
        super.setLayoutParams(params);
        // One params object is shared by both views.
        borderText.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "542de1c4a7bdb7b34655d1e94aa14d92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "542de1c4a7bdb7b34655d1e94aa14d92");
            return;
        }
        CharSequence text1 = borderText.getText();
        //这里主要防止重复绘制
        if (text1 == null || !text1.equals(getText())) {
            // postInvalidate queues a redraw, so the new outline text is painted even when the
            // measured size stays the same.
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The outline view gets the identical measure specs, so its text wraps against the same
        // constraints as this view's.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "279b082d8cca65986e046804fbe1e5ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "279b082d8cca65986e046804fbe1e5ff");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The same bounds let gravity place the outline text at the same spot as this view's text.
        borderText.layout(left, top, right, bottom);
    }

    /**
     * 先绘制描边，再绘制文字
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "fc7fe7ef4354058504bb7d17860a17ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "fc7fe7ef4354058504bb7d17860a17ba");
            return;
        }
        // A text change on a view of fixed size only invalidates and skips onMeasure, so the
        // outline takes this view's text here as well.
        if (!borderText.getText().equals(getText())) {
            borderText.setText(getText());
        }
        // A stroke is centered on the glyph edge, so once the fill is painted over it only the
        // outer half of each 4-pixel stroke, about 2 pixels, stays visible.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxpixels)}, this, changeQuickRedirect, false, "9ab00a2bbf19ab8fe0b35b0e4014cfd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxpixels)}, this, changeQuickRedirect, false, "9ab00a2bbf19ab8fe0b35b0e4014cfd8");
            return;
        }
        super.setMaxWidth(maxpixels);
    }

    @Override
    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, "29590ba5aac8e5fb397e26f38d0fd615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, "29590ba5aac8e5fb397e26f38d0fd615");
            return;
        }
        // Null while TextView's constructor runs and when a dispatched constructor skipped
        // creating it; gravity then reaches only this view.
        if (borderText != null) {
            borderText.setGravity(gravity);
        }
        super.setGravity(gravity);
    }
}
