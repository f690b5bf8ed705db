/*
 * Arranges child views left to right in wrapped lines that all share one height, with fixed
 * horizontal and vertical gaps between them. onMeasure calls measureLines, which measures each
 * child and records a FlowSlot per child holding its line and horizontal span. measureLines also
 * stores each line's unused width in lineRemainders, and onMeasure then sizes the view from the
 * line count. onLayout reads those slots by child index and shifts each line by an offset taken
 * from lineRemainders, so it depends on the state left by the most recent measure pass. Gaps, line
 * height, gravity and maxLines come from constructor arguments or XML attributes, and the two
 * setters request a new layout when a value changes.
 */
package com.meituan.qcs.r.module.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFlowLayout extends ViewGroup {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check succeeds, the call
     * goes to PatchProxy.accessDispatch and the code after that check does not run.
     */
    public static ChangeQuickRedirect patchRedirect;

    // Free horizontal space left on each line, indexed by line.
    private List<Integer> lineRemainders;
    /**
     * Holds one slot per child in child order, rebuilt by measureLines; onLayout reads slot i for
     * child i, so the index match must hold.
     */
    private List<FlowSlot> positions;
    /**
     * Zero or less means lines are unlimited; a positive value caps the number of lines, and
     * children past the cap get no slot.
     */
    private int maxLines;
    /**
     * Only the horizontal bits are read, in getGravityOffset; the default 0 leaves every line at
     * the left.
     */
    private int gravity;
    /**
     * Pixel height used for every line and for every laid-out child; a value of zero when
     * configured turns on autoHeight.
     */
    private int childHeight;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * When true, measureLines overwrites childHeight with each visible child's measured height, so
     * all lines end up using the height of the last visible child measured.
     */
    private boolean autoHeight;

    public HorizontalFlowLayout(Context context) {
        // Automatic line height with 5dp gaps on both axes.
        this(context, 0, 5, 5);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "152587a6ad7f1af1a208ad5ae4aa7f71", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "152587a6ad7f1af1a208ad5ae4aa7f71", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public HorizontalFlowLayout(Context context, int childHeightDp, int horizontalMarginDp, int verticalMarginDp) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(childHeightDp), new Integer(horizontalMarginDp), new Integer(verticalMarginDp)}, this, patchRedirect, false, "17e354c95b2e72f4f5d19a123c705caf", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(childHeightDp), new Integer(horizontalMarginDp), new Integer(verticalMarginDp)}, this, patchRedirect, false, "17e354c95b2e72f4f5d19a123c705caf", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each constructor sets these defaults itself, because the constructors do not share one
        // initialising path.
        this.lineRemainders = new ArrayList();
        this.positions = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(childHeightDp), new Integer(horizontalMarginDp), new Integer(verticalMarginDp), (byte) 0}, this, patchRedirect, false, "5d8a022d182e4f9e91fc6624c6ca7ef6", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(childHeightDp), new Integer(horizontalMarginDp), new Integer(verticalMarginDp), (byte) 0}, this, patchRedirect, false, "5d8a022d182e4f9e91fc6624c6ca7ef6", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // No attributes are read on this path, so gravity stays 0 (left) and maxLines stays 0
        // (unlimited); a childHeightDp of 0 turns on autoHeight.
        this.childHeight = dpToPx((float) childHeightDp);
        this.horizontalMargin = dpToPx((float) horizontalMarginDp);
        this.verticalMargin = dpToPx((float) verticalMarginDp);
        this.autoHeight = this.childHeight == 0;
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "cb1fc5bf1d1e5c4c42ea9f6c25c09829", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "cb1fc5bf1d1e5c4c42ea9f6c25c09829", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.lineRemainders = new ArrayList();
        this.positions = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        // Values found in XML replace the defaults set just above.
        readAttributes(context, attributeSet);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "fe4de729b9ceb5c4ea92b239ed8514f7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "fe4de729b9ceb5c4ea92b239ed8514f7", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.lineRemainders = new ArrayList();
        this.positions = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        readAttributes(context, attributeSet);
    }

    @TargetApi(21)
    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Behaves like the other attribute constructors; it only passes the extra style resource
        // to the superclass.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "ed13e4261763a68cc4be792c858e9561", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "ed13e4261763a68cc4be792c858e9561", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.lineRemainders = new ArrayList();
        this.positions = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        readAttributes(context, attributeSet);
    }

    private int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, patchRedirect, false, "6177d8b74e221c2770a6553931b6d6f4", 4611686018427387904L, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, patchRedirect, false, "6177d8b74e221c2770a6553931b6d6f4", new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Rounds to the nearest pixel: at density 2.75, 5dp gives 13.75 + 0.5 = 14.25, truncated
        // to 14.
        return (int) ((getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    // Measures the children, assigns each one a slot and returns the number of lines.
    private int measureLines(int width, int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "2f193f18d7446f6354676b992697ce8e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "2f193f18d7446f6354676b992697ce8e", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int childCount = getChildCount();
        // With no children, the slot lists are left as they were; onLayout bounds its loop by
        // getChildCount(), so those slots are not read.
        if (childCount == 0) {
            return 0;
        }
        this.lineRemainders.clear();
        this.positions.clear();
        // Lines are filled within the content width, and every slot coordinate is relative to the
        // left padding.
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        // Under an UNSPECIFIED width spec, getDefaultSize gives the suggested minimum width, which
        // can leave this at or below zero; then nothing is placed and the height is padding only.
        if (availableWidth <= 0) {
            return 0;
        }
        // lineWidth is where the next child would start on the current line: the previous slot's
        // right edge plus one horizontal gap.
        int lineWidth = 0;
        int row = 0;
        FlowSlot lastSlot = null;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // A GONE child still gets a zero-width slot so that slot indices keep matching child
            // indices in onLayout.
            if (childAt.getVisibility() == View.GONE) {
                this.positions.add(new FlowSlot(0, 0, row, null));
            } else {
                // measureChild subtracts this layout's padding from the parent specs before
                // measuring the child.
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                if (this.autoHeight) {
                    this.childHeight = childAt.getMeasuredHeight();
                }
                int measuredWidth = childAt.getMeasuredWidth();
                // lastSlot stays null until the first visible child, so that child stays on row 0
                // even if it is wider than the line. Example: available width 300, gap 10, widths
                // 100, 100, 100 give slots 0–100 and 110–210; then 220 + 100 > 300 wraps the third
                // child to 0–100 on row 1, leaving remainders 90 and 200.
                if (lastSlot != null && lineWidth + measuredWidth > availableWidth) {
                    // With maxLines 2, the break happens when row 1 would wrap, so at most
                    // maxLines lines are built; the remaining children get no slot and onLayout
                    // leaves them out.
                    if (this.maxLines > 0 && row + 1 >= this.maxLines) {
                        break;
                    }
                    if (lastSlot != null) {
                        // The remainder is measured from the last slot's right edge, so the gap
                        // after the last child does not count as used width.
                        this.lineRemainders.add(Integer.valueOf(availableWidth - lastSlot.right));
                    }
                    row++;
                    // The wrapping child starts the new line at x = 0, and the next child starts
                    // one gap after it.
                    lastSlot = new FlowSlot(0, measuredWidth, row, null);
                    this.positions.add(lastSlot);
                    lineWidth = this.horizontalMargin + measuredWidth;
                } else {
                    int slotRight = measuredWidth + lineWidth;
                    lastSlot = new FlowSlot(lineWidth, slotRight, row, null);
                    this.positions.add(lastSlot);
                    lineWidth = this.horizontalMargin + slotRight;
                }
            }
        }
        // Records the last line's remainder, including when the loop stopped at maxLines; if every
        // child is GONE, no remainder is stored.
        if (lastSlot != null) {
            this.lineRemainders.add(Integer.valueOf(availableWidth - lastSlot.right));
        }
        // row is zero-based, so this reports one line even when every child is GONE.
        return row + 1;
    }

    private Integer getLineRemainder(int row) {
        if (PatchProxy.isSupport(new Object[]{new Integer(row)}, this, patchRedirect, false, "b8ab4eaace8a7c1811a87c0c3961ba97", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(row)}, this, patchRedirect, false, "b8ab4eaace8a7c1811a87c0c3961ba97", new Class[]{Integer.TYPE}, Integer.class);
        } else if (row < 0 || row >= this.lineRemainders.size()) {
            return Integer.valueOf(0);
        } else {
            return this.lineRemainders.get(row);
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "6f891d87c03fff64ffde8059a801c043", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "6f891d87c03fff64ffde8059a801c043", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Dimensions come back in pixels and are truncated by the int casts below.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HorizontalFlowLayout);
        if (obtainStyledAttributes != null) {
            this.childHeight = (int) obtainStyledAttributes.getDimension(R.styleable.HorizontalFlowLayout_childHeight, 0.0f);
            boolean z = false;
            // A missing or zero childHeight attribute selects autoHeight, so the line height then
            // follows the children's measured heights.
            if (this.childHeight == 0) {
                z = true;
            }
            this.autoHeight = z;
            // Missing gap attributes default to 5dp, converted with the current display density.
            this.horizontalMargin = (int) obtainStyledAttributes.getDimension(R.styleable.HorizontalFlowLayout_childMarginHorizontal, (float) dpToPx(5.0f));
            this.verticalMargin = (int) obtainStyledAttributes.getDimension(R.styleable.HorizontalFlowLayout_childMarginVertical, (float) dpToPx(5.0f));
            // A missing gravity keeps the current value (0 after construction), and a missing
            // maxLines means unlimited.
            this.gravity = obtainStyledAttributes.getInt(R.styleable.HorizontalFlowLayout_android_gravity, this.gravity);
            this.maxLines = obtainStyledAttributes.getInt(R.styleable.HorizontalFlowLayout_android_maxLines, 0);
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "e64d2aa4c22ca2994b0e4062c25da6d9", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "e64d2aa4c22ca2994b0e4062c25da6d9", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Taking the smaller size skips children that have no slot, for example those cut off by
        // maxLines.
        int min = Math.min(getChildCount(), this.positions.size());
        if (min != 0) {
            for (int index = 0; index < min; index++) {
                View childAt = getChildAt(index);
                if (childAt.getVisibility() != View.GONE) {
                    FlowSlot flowSlot = this.positions.get(index);
                    int row = flowSlot.row;
                    // Every child in a line gets the same offset, so the line moves as a block:
                    // with a remainder of 90, CENTER_HORIZONTAL shifts it by 45 px and RIGHT by 90
                    // px.
                    int gravityOffset = getGravityOffset(row);
                    int childLeft = (getPaddingLeft() + flowSlot.left) + gravityOffset;
                    int childRight = (getPaddingLeft() + flowSlot.right) + gravityOffset;
                    int childTop;
                    if (row > 0) {
                        // Rows are stacked at a fixed pitch of childHeight plus verticalMargin:
                        // with height 40, margin 10 and top padding 8, row 2 starts at 8 + 2 × 50
                        // = 108.
                        childTop = ((this.childHeight + this.verticalMargin) * row) + getPaddingTop();
                    } else {
                        childTop = getPaddingTop();
                    }
                    // The child gets its slot width but the shared childHeight, which can differ
                    // from its own measured height.
                    childAt.layout(childLeft, childTop, childRight, this.childHeight + childTop);
                }
            }
        }
    }

    private int getGravityOffset(int row) {
        if (PatchProxy.isSupport(new Object[]{new Integer(row)}, this, patchRedirect, false, "4ae7f37b11e8651f1d0e69cbd9c91199", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(row)}, this, patchRedirect, false, "4ae7f37b11e8651f1d0e69cbd9c91199", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Only CENTER_HORIZONTAL and RIGHT shift a line. Any other value, including START and
        // END, which keep the 0x800000 bit, leaves the line at the left.
        switch (this.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Integer division rounds odd remainders down, so a remainder of 91 shifts the
                // line by 45.
                return getLineRemainder(row).intValue() / 2;
            case Gravity.RIGHT:
                return getLineRemainder(row).intValue();
            default:
                return 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "decf64e689621e15348497345e75a384", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "decf64e689621e15348497345e75a384", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Under AT_MOST and EXACTLY, getDefaultSize returns the spec size, so the width fills what
        // the parent offers rather than wrapping the children.
        int defaultSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // This pass rebuilds the slots and remainders that onLayout will read.
        int lineCount = measureLines(defaultSize, widthMeasureSpec, heightMeasureSpec);
        int height;
        // The height computation has its own PatchProxy check, separate from the check for the
        // whole method.
        if (PatchProxy.isSupport(new Object[]{new Integer(lineCount), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "2ccf988220198269f1fd16ebb53c817c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            height = ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(lineCount), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "2ccf988220198269f1fd16ebb53c817c", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            int computeDefaultHeight = computeDefaultHeight(lineCount);
            switch (MeasureSpec.getMode(heightMeasureSpec)) {
                // Integer.MIN_VALUE and 1073741824 are the values of MeasureSpec.AT_MOST and
                // MeasureSpec.EXACTLY; AT_MOST caps the content height at the spec size.
                case Integer.MIN_VALUE:
                    height = Math.min(computeDefaultHeight, MeasureSpec.getSize(heightMeasureSpec));
                    break;
                case 1073741824:
                    height = MeasureSpec.getSize(heightMeasureSpec);
                    break;
                default:
                    // UNSPECIFIED takes the full content height.
                    height = computeDefaultHeight;
                    break;
            }
        }
        setMeasuredDimension(defaultSize, height);
    }

    private int computeDefaultHeight(int lineCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lineCount)}, this, patchRedirect, false, "0d7a0dde7294508d3ed0a1acbb1c365a", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(lineCount)}, this, patchRedirect, false, "0d7a0dde7294508d3ed0a1acbb1c365a", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int paddingTop = getPaddingTop() + getPaddingBottom();
        if (lineCount > 0) {
            // Gaps lie only between lines: two lines of height 40 with a 10 px gap and 8 px top
            // and bottom padding give 16 + 80 + 10 = 106; zero lines give padding alone.
            paddingTop += (this.childHeight * lineCount) + (this.verticalMargin * (lineCount - 1));
        }
        return paddingTop;
    }

    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "43481783f47a392393cb1667b4a12089", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "43481783f47a392393cb1667b4a12089", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLines)}, this, patchRedirect, false, "83b9c5878c241541175dec4aca29c687", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxLines)}, this, patchRedirect, false, "83b9c5878c241541175dec4aca29c687", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    /**
     * Holds one child's horizontal span and line index, in pixels relative to the left padding and
     * before any gravity offset; right minus left is the child's measured width, and GONE children
     * get 0 to 0.
     */
    public static final class FlowSlot {
        public static ChangeQuickRedirect patchRedirect;
        int left;
        int right;
        int row;

        private FlowSlot(int left, int right, int row) {
            if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(row)}, this, patchRedirect, false, "c70043d5d0570e5fc9eea738b4c37ccf", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(row)}, this, patchRedirect, false, "c70043d5d0570e5fc9eea738b4c37ccf", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.left = left;
            this.right = right;
            this.row = row;
        }

        public FlowSlot(int left, int right, int row, MeasureTask task) {
            this(left, right, row);
            if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(row), null}, this, patchRedirect, false, "64007bae41c113b4914290c52869dd77", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, MeasureTask.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(row), null}, this, patchRedirect, false, "64007bae41c113b4914290c52869dd77", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, MeasureTask.class}, Void.TYPE);
            }
        }
    }
}
