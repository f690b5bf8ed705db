/*
 * A step marker for a multi-step header, made of a circle, a caption and two side lines, whose
 * colours and circle content depend on how curOrderNum compares with totalOrderNum. The
 * constructors read the optional XML settings and set curOrderNum to 1. initView then inflates the
 * layout, binds the four child views, applies the hidden lines and the caption, and paints the
 * first state through updateIndicator. Later calls to setCurOrderNum store a new value and repaint
 * through the same updateIndicator, so all of the visual state comes from that one method.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class PageHeadIndicateView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView circleText;
    private TextView indicateText;
    private View leftLine;
    private View rightLine;
    /**
     * Caption from the second styled attribute. It stays null in the one-argument constructor, and
     * then the layout's own caption text is left in place.
     */
    private String label;
    /**
     * Read from the first styled attribute, default 0, and never changed afterwards.
     * updateIndicator compares curOrderNum against it.
     */
    private int totalOrderNum;
    private int curOrderNum;
    /**
     * Both hide flags are only consulted once, in initView, so changing them later would not
     * affect the lines.
     */
    private boolean hideLeftLine;
    private boolean hideRightLine;

    public PageHeadIndicateView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4b8d66edffacec6551973e5de47dc2cc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4b8d66edffacec6551973e5de47dc2cc", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Set before initView so that the first updateIndicator call already sees a current value
        // of 1.
        this.curOrderNum = 1;
        initView(context);
    }

    public PageHeadIndicateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "6eef5d5723a4979448e360ca0f9af654", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "6eef5d5723a4979448e360ca0f9af654", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.curOrderNum = 1;
        // Attributes are read by index within the PageHeadIndicateView styleable: 0 for the total,
        // 1 for the label, and 2 and 3 for the hide flags. The TypedArray is recycled once they
        // are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PageHeadIndicateView);
        if (obtainStyledAttributes != null) {
            this.totalOrderNum = obtainStyledAttributes.getInt(0, 0);
            this.label = obtainStyledAttributes.getString(1);
            this.hideLeftLine = obtainStyledAttributes.getBoolean(2, false);
            this.hideRightLine = obtainStyledAttributes.getBoolean(3, false);
            obtainStyledAttributes.recycle();
        }
        // initView must come after the attribute reads, because it consults label and the two hide
        // flags.
        initView(context);
    }

    /**
     * Stores the new value and repaints immediately. Any int is accepted, and every value above
     * totalOrderNum shows the same completed state.
     */
    public void setCurOrderNum(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f3303a8d7803c612867c2a12f0fec136", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f3303a8d7803c612867c2a12f0fec136", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.curOrderNum = i;
        updateIndicator();
    }

    /**
     * Chooses one of three looks. Example with totalOrderNum 2: curOrderNum 1 gives the gray off
     * circle showing 2; curOrderNum 2 gives the primary-colour on circle showing 2; 3 or more
     * gives the completed icon with no text. In the one-argument constructor totalOrderNum stays
     * 0, so the default curOrderNum of 1 lands in the completed branch.
     */
    private void updateIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e8bac4493d01f524ff2edfd9481cae1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e8bac4493d01f524ff2edfd9481cae1", new Class[0], Void.TYPE);
        } else if (this.curOrderNum < this.totalOrderNum) {
            this.circleText.setText(String.valueOf(this.totalOrderNum));
            this.circleText.setBackgroundResource(R.drawable.circle_edit_info_off);
            this.leftLine.setBackgroundColor(getResources().getColor(R.color.editDriverInfoGray));
            this.rightLine.setBackgroundColor(getResources().getColor(R.color.editDriverInfoGray));
            this.indicateText.setTextColor(getResources().getColor(R.color.textColorTertiary));
        } else if (this.curOrderNum == this.totalOrderNum) {
            this.circleText.setText(String.valueOf(this.totalOrderNum));
            this.circleText.setBackgroundResource(R.drawable.circle_edit_info_on);
            this.leftLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.rightLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.indicateText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // The text is cleared so that only the completed drawable shows inside the circle.
            this.circleText.setText("");
            this.circleText.setBackgroundResource(R.drawable.ic_edit_complate);
            this.leftLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.rightLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.indicateText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ef2c0c168da9b86b91f0548e0bcd6c0e", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ef2c0c168da9b86b91f0548e0bcd6c0e", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_edit_indicate, this, true);
        this.circleText = (TextView) findViewById(R.id.indicate_circle);
        this.indicateText = (TextView) findViewById(R.id.indicate_tv);
        this.leftLine = findViewById(R.id.indicate_line_left);
        this.rightLine = findViewById(R.id.indicate_line_right);
        if (this.hideLeftLine) {
            // The line keeps its space, so the circle does not shift when a side line is hidden.
            this.leftLine.setVisibility(View.INVISIBLE);
        }
        if (this.hideRightLine) {
            this.rightLine.setVisibility(View.INVISIBLE);
        }
        // A null label leaves whatever text the layout itself defines.
        if (this.label != null) {
            this.indicateText.setText(this.label);
        }
        // Paints the initial state. The child views must be bound first, because updateIndicator
        // writes to all four of them.
        updateIndicator();
    }
}
