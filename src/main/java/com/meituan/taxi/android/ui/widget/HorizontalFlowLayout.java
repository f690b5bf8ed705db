/*
 * Arranges child views left to right in fixed-height rows, wrapping to a new row when the next
 * child would overflow the width inside the padding. onMeasure calls measureLines, which measures
 * each child, records each child's span and row in lines and each row's leftover width in
 * lineSpares, and returns the row count used for the height. onLayout then reads those two lists,
 * so it depends on a measure pass having run with the current children. Rows are shifted by their
 * leftover width according to the horizontal gravity, and a positive maxLines caps how many rows
 * are filled.
 */
package com.meituan.taxi.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFlowLayout extends ViewGroup {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * One entry per placed child, in child order, so entry i belongs to getChildAt(i); it holds
     * the child's start and end x relative to the left padding and its row number.
     */
    private List<FlowLine> lines;
    /**
     * Leftover width of each row, appended in row order as each row is closed, and read back by
     * row number through getLineSpare.
     */
    private List<Integer> lineSpares;
    /**
     * Row height in pixels; every child is measured EXACTLY to it, and it sets both row tops and
     * the total height.
     */
    private int itemHeight;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Only values above 0 are checked, so 0 or a negative value means no row cap.
     */
    private int maxLines;
    /**
     * Gravity flags; onLayout reads only the horizontal bits.
     */
    private int gravity;

    public HorizontalFlowLayout(Context context) {
        // Defaults are 25dp rows with 5dp horizontal and vertical spacing.
        this(context, 25, 5, 5);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "68d4be0d951a58d86f5bd4168f64740c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "68d4be0d951a58d86f5bd4168f64740c", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public HorizontalFlowLayout(Context context, int itemHeightDp, int horizontalSpacingDp, int verticalSpacingDp) {
        super(context);
        // When PatchProxy.isSupport reports a replacement for this call, accessDispatch runs it
        // and the rest of the body is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(itemHeightDp), new Integer(horizontalSpacingDp), new Integer(verticalSpacingDp)}, this, patchRedirect, false, "2a5c150389c1cfed3dbb7893f6c318b6", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(itemHeightDp), new Integer(horizontalSpacingDp), new Integer(verticalSpacingDp)}, this, patchRedirect, false, "2a5c150389c1cfed3dbb7893f6c318b6", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.lineSpares = new ArrayList();
        this.lines = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        if (PatchProxy.isSupport(new Object[]{new Integer(itemHeightDp), new Integer(horizontalSpacingDp), new Integer(verticalSpacingDp), (byte) 0}, this, patchRedirect, false, "7f682ed7ef9c74294d263b95781b3e96", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemHeightDp), new Integer(horizontalSpacingDp), new Integer(verticalSpacingDp), (byte) 0}, this, patchRedirect, false, "7f682ed7ef9c74294d263b95781b3e96", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The dp values become pixels once, here; all later layout math works in pixels.
        this.itemHeight = DensityUtils.dp2px(getContext(), itemHeightDp);
        this.horizontalSpacing = DensityUtils.dp2px(getContext(), horizontalSpacingDp);
        this.verticalSpacing = DensityUtils.dp2px(getContext(), verticalSpacingDp);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "1f65a03c52617525009420d3f3f90158", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "1f65a03c52617525009420d3f3f90158", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.lineSpares = new ArrayList();
        this.lines = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        // Overrides the field defaults with any XML attributes, falling back to 25dp, 5dp and 5dp.
        readAttributes(context, attributeSet);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "39c47ddea0cc082f304fa29f35d728f8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "39c47ddea0cc082f304fa29f35d728f8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.lineSpares = new ArrayList();
        this.lines = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        readAttributes(context, attributeSet);
    }

    @TargetApi(21)
    public HorizontalFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "4119762254b919912b403cc1dd0f898b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "4119762254b919912b403cc1dd0f898b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.lineSpares = new ArrayList();
        this.lines = new ArrayList();
        this.maxLines = 0;
        this.gravity = 0;
        readAttributes(context, attributeSet);
    }

    /**
     * Greedy single pass that fills each row until the next child no longer fits. With inner width
     * 300, spacing 10 and child widths 100, 120, 90: child 0 spans 0..100, child 1 spans 110..230,
     * child 2 needs 240+90=330>300 and so opens row 1 at 0..90; spares are 70 and 210 and the
     * result is 2.
     */
    private int measureLines(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, patchRedirect, false, "1aef113b005e383cb0c56f96f6829387", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, patchRedirect, false, "1aef113b005e383cb0c56f96f6829387", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int childCount = getChildCount();
        // The lists are left untouched here, but onLayout places nothing because it stops at
        // getChildCount().
        if (childCount == 0) {
            return 0;
        }
        this.lineSpares.clear();
        this.lines.clear();
        int availableWidth = (width - getPaddingLeft()) - getPaddingRight();
        // The lists are already cleared, so a zero or negative inner width (for example an
        // UNSPECIFIED width with no minimum) reports zero rows and leaves nothing for onLayout.
        if (availableWidth <= 0) {
            return 0;
        }
        FlowLine flowLine = null;
        int offsetX = 0;
        int lineIndex = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // AT_MOST the available width, EXACTLY the item height
            child.measure(Integer.MIN_VALUE | availableWidth, 1073741824 | this.itemHeight);
            int measuredWidth = child.getMeasuredWidth();
            // A child that exactly reaches the inner width still fits; only going past it wraps.
            if (offsetX + measuredWidth > availableWidth) {
                // With maxLines 2, a wrap attempted from row 1 gives 1+1>=2 and stops, so this
                // child and all later ones get no FlowLine and are not laid out.
                if (this.maxLines > 0 && lineIndex + 1 >= this.maxLines) {
                    break;
                }
                if (flowLine != null) {
                    // Closes the previous row: its spare width is measured from its last child's
                    // end.
                    this.lineSpares.add(Integer.valueOf(availableWidth - flowLine.end));
                }
                lineIndex++;
                FlowLine newLine = new FlowLine(0, measuredWidth, lineIndex, null);
                this.lines.add(newLine);
                flowLine = newLine;
                // The wrapped child starts the new row at 0, so the next one begins after it plus
                // one spacing.
                offsetX = this.horizontalSpacing + measuredWidth;
            } else {
                int end = measuredWidth + offsetX;
                flowLine = new FlowLine(offsetX, end, lineIndex, null);
                this.lines.add(flowLine);
                offsetX = this.horizontalSpacing + end;
            }
        }
        // Closes the last row, which no wrap has closed.
        if (flowLine != null) {
            this.lineSpares.add(Integer.valueOf(availableWidth - flowLine.end));
        }
        // Row numbers are 0-based, so the count is the last index plus one.
        return lineIndex + 1;
    }

    /**
     * Reads the styleable indices as gravity (0), maxLines (1), item height (2), horizontal
     * spacing (3) and vertical spacing (4). getDimension yields float pixels that the cast
     * truncates, and the array is recycled after use.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "2b4908b974ff9aaea5d6aa0eddc34b9f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "2b4908b974ff9aaea5d6aa0eddc34b9f", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HorizontalFlowLayout);
        if (typedArray != null) {
            this.itemHeight = (int) typedArray.getDimension(2, DensityUtils.dp2px(context, 25.0f));
            this.horizontalSpacing = (int) typedArray.getDimension(3, DensityUtils.dp2px(context, 5.0f));
            this.verticalSpacing = (int) typedArray.getDimension(4, DensityUtils.dp2px(context, 5.0f));
            // Keeps the current gravity when the attribute is absent.
            this.gravity = typedArray.getInt(0, this.gravity);
            this.maxLines = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
    }

    /**
     * Row numbers outside the recorded spares return 0, which gives no alignment shift.
     */
    private Integer getLineSpare(int line) {
        if (PatchProxy.isSupport(new Object[]{new Integer(line)}, this, patchRedirect, false, "d4f0393c349a98f64f8f47d88a0fd7c7", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(line)}, this, patchRedirect, false, "d4f0393c349a98f64f8f47d88a0fd7c7", new Class[]{Integer.TYPE}, Integer.class);
        }
        if (line < 0 || line >= this.lineSpares.size()) {
            return 0;
        }
        return this.lineSpares.get(line);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int intValue;
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "675cf24de405cf095d0ad9d0c59319e1", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, "675cf24de405cf095d0ad9d0c59319e1", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Children past the maxLines cap, or added since the last measure pass, have no FlowLine
        // and are skipped.
        int min = Math.min(getChildCount(), this.lines.size());
        if (min != 0) {
            for (int index = 0; index < min; index++) {
                View child = getChildAt(index);
                FlowLine flowLine = this.lines.get(index);
                int line = flowLine.line;
                if (PatchProxy.isSupport(new Object[]{new Integer(line)}, this, patchRedirect, false, "97369ba2de4f9e19b26bde3e22f8db74", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    intValue = ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(line)}, this, patchRedirect, false, "97369ba2de4f9e19b26bde3e22f8db74", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                } else {
                    // With a row spare of 70, CENTER_HORIZONTAL shifts that row by 35 and RIGHT or
                    // END by 70; LEFT, START and no gravity give 0.
                    switch (this.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            intValue = getLineSpare(line).intValue() / 2;
                            break;
                        case Gravity.RIGHT:
                        case Gravity.END:
                            intValue = getLineSpare(line).intValue();
                            break;
                        default:
                            intValue = 0;
                            break;
                    }
                }
                int childLeft = getPaddingLeft() + flowLine.start + intValue;
                int childRight = getPaddingLeft() + flowLine.end + intValue;
                // Row n starts n item heights plus n spacings below the top padding; with
                // itemHeight 75 and spacing 15, row 1 starts 90 below it.
                int childTop = line <= 0 ? getPaddingTop() : getPaddingTop() + ((this.itemHeight + this.verticalSpacing) * line);
                // The bottom uses itemHeight rather than the child's measured height, so every
                // child fills its row exactly.
                child.layout(childLeft, childTop, childRight, this.itemHeight + childTop);
            }
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "76cab9587f5498ab0b046428ba016c2e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "76cab9587f5498ab0b046428ba016c2e", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int defaultSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measureLines = measureLines(defaultSize);
        int measuredHeight;
        // A result from this outer redirect is used as is, with no clamping to the height spec
        // below.
        if (PatchProxy.isSupport(new Object[]{new Integer(measureLines), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "75c99655399d502a5ac4eb077078fe89", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            measuredHeight = ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureLines), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "75c99655399d502a5ac4eb077078fe89", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            if (PatchProxy.isSupport(new Object[]{new Integer(measureLines)}, this, patchRedirect, false, "015b03680391a97debeeaa1e321fbf90", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                measuredHeight = ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(measureLines)}, this, patchRedirect, false, "015b03680391a97debeeaa1e321fbf90", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
            } else {
                // content height: all lines plus the spacing between them
                measuredHeight = getPaddingTop() + getPaddingBottom();
                if (measureLines > 0) {
                    // For 2 rows with itemHeight 75 and spacing 15, that is 75*2+15=165 on top of
                    // the padding.
                    measuredHeight += (this.itemHeight * measureLines) + (this.verticalSpacing * (measureLines - 1));
                }
            }
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // AT_MOST caps the content height, EXACTLY takes the spec size even if rows are cut
            // off, and UNSPECIFIED keeps the content height.
            switch (mode) {
                case View.MeasureSpec.AT_MOST:
                    measuredHeight = Math.min(measuredHeight, size);
                    break;
                case View.MeasureSpec.EXACTLY:
                    measuredHeight = size;
                    break;
                default:
                    break;
            }
        }
        setMeasuredDimension(defaultSize, measuredHeight);
    }

    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "39bcb39bd7db6b9077317629cba2bf0e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, patchRedirect, false, "39bcb39bd7db6b9077317629cba2bf0e", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLines)}, this, patchRedirect, false, "680c85ddd0e76b7f0141d6a9c9175cd2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxLines)}, this, patchRedirect, false, "680c85ddd0e76b7f0141d6a9c9175cd2", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    /**
     * Horizontal span and row of one placed child; start and end are x offsets inside the left
     * padding, and end minus start is the child's measured width.
     */
    public static final class FlowLine {
        public static ChangeQuickRedirect patchRedirect;
        int end;
        int line;
        int start;

        private FlowLine(int start, int end, int line) {
            if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end), new Integer(line)}, this, patchRedirect, false, "2114c9abffa48fe583b93af1daf1f051", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end), new Integer(line)}, this, patchRedirect, false, "2114c9abffa48fe583b93af1daf1f051", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.start = start;
            this.end = end;
            this.line = line;
        }

        public FlowLine(int start, int end, int line, MeasureRunnable measureRunnable) {
            this(start, end, line);
            if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end), new Integer(line), null}, this, patchRedirect, false, "53bfa6281003e620f45fb936c15b4209", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, MeasureRunnable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end), new Integer(line), null}, this, patchRedirect, false, "53bfa6281003e620f45fb936c15b4209", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, MeasureRunnable.class}, Void.TYPE);
            }
        }
    }
}
