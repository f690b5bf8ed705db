/*
 * Lays out child views left to right in rows that all share one height, and starts a new row when
 * the next child would pass the content width. It can also cap the number of rows and shift each
 * row left, right or to the center. onMeasure runs measureFlow, which fills items (one FlowItem
 * per child index) and rowRemainders (unused width per row), then sizes the height from the row
 * count; onLayout reads those same lists, so it relies on a measure pass over the same children.
 * layoutRows uses the layout only to measure: it adds views, measures them, splits them into
 * groups of rows with groupIntoRows, and removes them again. Most methods first ask PatchProxy
 * whether a redirect applies and, if so, hand the call to accessDispatch instead of running their
 * own body.
 */
package com.meituan.qcs.rider.module.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平多行布局
 * childHeight = 0 : 依附于child高度
 * childHeight = x : 使用x值作为高度
 */
public class HorizontalFlowLayout extends ViewGroup {
    public static ChangeQuickRedirect patchRedirect;
    private final static int DEFAULT_CHILD_SIZE = 5;
    /**
     * Unused width at the end of each row, indexed by row number; filled by measureFlow and read
     * through getRowRemainder to shift rows for right or centered gravity.
     */
    private List<Integer> rowRemainders;
    /**
     * One FlowItem per child in child order, rebuilt by measureFlow; onLayout and groupIntoRows
     * pair entries with views by index, so GONE children still get a placeholder entry.
     */
    private List<FlowItem> items;
    /**
     * Row limit; 0 or less means no limit.
     */
    private int maxLines;
    private int gravity;
    /**
     * True when childHeight is 0; measureFlow then overwrites childHeight with each visible
     * child's measured height, so the last visible child sets the height of every row. It stays
     * true afterwards, so each later measure pass recomputes the height.
     */
    private boolean childHeightAuto;
    /**
     * Pixel height used for every row and for every child's laid-out bounds, whatever height the
     * child measured.
     */
    private int childHeight;
    private int childMarginHorizontal;
    private int childMarginVertical;

    /**
     * Placement of one child: start and end are x positions inside the padded content area, with
     * end being start plus the measured width, and row is 0-based. Only the enclosing layout can
     * create these, because the constructor is private.
     */
    public static class FlowItem {
        public static ChangeQuickRedirect patchRedirect;
        // 水平和竖直方向
        private int start;
        private int end;
        private int row;

        public static int getRow(FlowItem item) {
            return item.row;
        }

        public static int getStart(FlowItem item) {
            return item.start;
        }

        public static int getEnd(FlowItem item) {
            return item.end;
        }

        private FlowItem(int start, int end, int row) {
            if (PatchProxy.isSupport(new Object[]{start, end, row}, this, patchRedirect,
                    false, "c70043d5d0570e5fc9eea738b4c37ccf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{start, end, row}, this, patchRedirect, false,
                        "c70043d5d0570e5fc9eea738b4c37ccf");
                return;
            }
            this.start = start;
            this.end = end;
            this.row = row;
        }
    }

    /**
     * Takes child height and both margins in dp; setChildDimensions converts them to pixels. A
     * childHeight of 0 turns on automatic height.
     */
    public HorizontalFlowLayout(Context context, int childHeight, int childMarginHorizontal, int childMarginVertical) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, childHeight, childMarginHorizontal, childMarginVertical},
                this, patchRedirect, false, "17e354c95b2e72f4f5d19a123c705caf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, childHeight, childMarginHorizontal, childMarginVertical},
                    this, patchRedirect, false, "17e354c95b2e72f4f5d19a123c705caf");
            return;
        }
        rowRemainders = new ArrayList<>();
        items = new ArrayList<>();
        maxLines = 0;
        gravity = 0;
        setChildDimensions(childHeight, childMarginHorizontal, childMarginVertical, false);
    }

    /**
     * Defaults to automatic child height and 5 dp margins in both directions.
     */
    public HorizontalFlowLayout(Context context) {
        this(context, 0, DEFAULT_CHILD_SIZE, DEFAULT_CHILD_SIZE);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect,
                false, "152587a6ad7f1af1a208ad5ae4aa7f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
                    "152587a6ad7f1af1a208ad5ae4aa7f71");
            return;
        }
    }

    /**
     * Attribute dimensions arrive in pixels already, so only the fallback margins go through
     * dpToPx. A missing gravity keeps the current value, and a missing maxLines means unlimited.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                patchRedirect, false, "6f891d87c03fff64ffde8059a801c043", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false,
                    "6f891d87c03fff64ffde8059a801c043");
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalFlowLayout);
        if (a != null) {
            childHeight = (int) a.getDimension(R.styleable.HorizontalFlowLayout_childHeight, 0);
            childHeightAuto = childHeight == 0;
            childMarginHorizontal = (int) a.getDimension(R.styleable.HorizontalFlowLayout_childMarginHorizontal, dpToPx(DEFAULT_CHILD_SIZE));
            childMarginVertical = (int) a.getDimension(R.styleable.HorizontalFlowLayout_childMarginVertical, dpToPx(DEFAULT_CHILD_SIZE));
            gravity = a.getInt(R.styleable.HorizontalFlowLayout_android_gravity, gravity);
            maxLines = a.getInt(R.styleable.HorizontalFlowLayout_android_maxLines, 0);
            a.recycle();
        }
    }

    /**
     * All three values are converted from dp to pixels; the constructor passes false for
     * shouldRequestLayout.
     */
    public void setChildDimensions(int childHeight, int childMarginHorizontal, int childMarginVertical, boolean shouldRequestLayout) {
        if (PatchProxy.isSupport(new Object[]{childHeight, childMarginHorizontal,
                childMarginVertical, new Byte(shouldRequestLayout ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "5d8a022d182e4f9e91fc6624c6ca7ef6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{childHeight, childMarginHorizontal, childMarginVertical,
                    new Byte(shouldRequestLayout ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "5d8a022d182e4f9e91fc6624c6ca7ef6");
            return;
        }
        this.childHeight = dpToPx(childHeight);
        this.childMarginHorizontal = dpToPx(childMarginHorizontal);
        this.childMarginVertical = dpToPx(childMarginVertical);
        this.childHeightAuto = this.childHeight == 0;
        if (shouldRequestLayout) {
            requestLayout();
        }
    }

    /**
     * Rounds to the nearest pixel for non-negative input: 5 dp at density 2.75 gives 13.75 + 0.5 =
     * 14.25, truncated to 14.
     */
    private int dpToPx(float value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false,
                "6177d8b74e221c2770a6553931b6d6f4", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false,
                    "6177d8b74e221c2770a6553931b6d6f4");
        }
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Requests a new layout only when the value actually changes.
     */
    public void setMaxLines(int maxLines) {
        if (PatchProxy.isSupport(new Object[]{maxLines}, this, patchRedirect, false,
                "83b9c5878c241541175dec4aca29c687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maxLines}, this, patchRedirect, false,
                    "83b9c5878c241541175dec4aca29c687");
            return;
        }
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    /**
     * Requests a new layout only when the value actually changes.
     */
    public void setGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, patchRedirect, false,
                "43481783f47a392393cb1667b4a12089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gravity}, this, patchRedirect, false,
                    "43481783f47a392393cb1667b4a12089");
            return;
        }
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false,
                "cb1fc5bf1d1e5c4c42ea9f6c25c09829", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false,
                    "cb1fc5bf1d1e5c4c42ea9f6c25c09829");
            return;
        }
        rowRemainders = new ArrayList<>();
        items = new ArrayList<>();
        maxLines = 0;
        gravity = 0;
        readAttributes(context, attrs);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, patchRedirect,
                false, "fe4de729b9ceb5c4ea92b239ed8514f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, patchRedirect, false,
                    "fe4de729b9ceb5c4ea92b239ed8514f7");
            return;
        }
        rowRemainders = new ArrayList<>();
        items = new ArrayList<>();
        maxLines = 0;
        gravity = 0;
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle, defStyleRes}, this,
                patchRedirect, false, "ed13e4261763a68cc4be792c858e9561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle, defStyleRes}, this, patchRedirect, false,
                    "ed13e4261763a68cc4be792c858e9561");
            return;
        }
        rowRemainders = new ArrayList<>();
        items = new ArrayList<>();
        maxLines = 0;
        gravity = 0;
        readAttributes(context, attrs);
    }

    /**
     * When replace is true, each view is first detached from its current parent, because Android's
     * addView throws if the child already has one. Returns false for a null or empty list;
     * otherwise it appends every view in list order and returns true.
     */
    public final <T extends View> boolean addViews(List<T> list, boolean replace) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(replace ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "9c9098ca6d1671ebf9829fc25c944839", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list, new Byte(replace ? (byte) 1 : (byte) 0)},
                    this, patchRedirect, false, "9c9098ca6d1671ebf9829fc25c944839");
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (T view : list) {
            if (replace) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            addView(view);
        }
        return true;
    }

    /**
     * Goes through replaceViews, so existing children are removed first and the new views are not
     * detached from other parents.
     */
    public final <T extends View> boolean addViews(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this,
                patchRedirect, false, "f6e735d89dac539fcc51cca3607ba1e6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false,
                    "f6e735d89dac539fcc51cca3607ba1e6");
        }
        return replaceViews(list, false);
    }

    /**
     * Removes every current child, then adds the list; replace only controls whether the new views
     * are detached from their old parents.
     */
    public final <T extends View> boolean replaceViews(List<T> list, boolean replace) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(replace ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "9cb6e85ff3ccc3c4e8ef20d7bf4f70b4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list, new Byte(replace ? (byte) 1 : (byte) 0)},
                    this, patchRedirect, false, "9cb6e85ff3ccc3c4e8ef20d7bf4f70b4");
        }
        removeAllViews();
        return addViews(list, replace);
    }

    /**
     * 根据行数和高度的MeasureSpec计算本布局的高度
     *
     * @param rows              行数
     * @param heightMeasureSpec 高度的MeasureSpec
     * @return 本布局的高度
     */
    public int measureDimension(int rows, int heightMeasureSpec) {
        // Starts from the natural height of the rows: 3 rows with childHeight 40, vertical margin
        // 10 and no padding give 140. EXACTLY returns the spec size, AT_MOST 100 gives min(140,
        // 100) = 100, and UNSPECIFIED keeps 140.
        if (PatchProxy.isSupport(new Object[]{rows, heightMeasureSpec}, this,
                patchRedirect, false, "2ccf988220198269f1fd16ebb53c817c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{rows, heightMeasureSpec}, this,
                    patchRedirect, false, "2ccf988220198269f1fd16ebb53c817c");
        }
        int result = computeHeight(rows);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * Attaches the views (detaching them from old parents first), and measureRunnable must measure
     * this layout so that items is rebuilt for them. Returns null when there are no views or when
     * layoutWidth is 0 or less. layoutWidth is passed to groupIntoRows as its width, the number of
     * rows per group, and outRows receives the total row count.
     */
    public <T extends View> List<List<T>> layoutRows(List<T> inputViews, int layoutWidth, int[] outRows,
                                                     @NonNull Runnable measureRunnable) {
        if (PatchProxy.isSupport(new Object[]{inputViews, layoutWidth, outRows,
                measureRunnable}, this, patchRedirect, false, "8305315b484e2b244d5f32deda28f231",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{inputViews, layoutWidth, outRows, measureRunnable},
                    this, patchRedirect, false, "8305315b484e2b244d5f32deda28f231");
        }
        if (inputViews == null || inputViews.isEmpty() || layoutWidth <= 0) {
            return null;
        }

        addViews(inputViews, true);
        measureRunnable.run();
        // groupIntoRows reads items, which the measure pass just rebuilt for these views.
        List<List<T>> results = groupIntoRows(inputViews, items, layoutWidth, outRows);
        // Every view is removed again, so none of them is left with a parent.
        removeAllViews();
        return results;
    }

    /**
     * width and height are passed straight to measure, so they must be MeasureSpec values, not
     * plain sizes.
     */
    public <T extends View> List<List<T>> layoutRows(List<T> inputViews, int layoutWidth, int[] outRows, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{inputViews, layoutWidth, outRows, width,
                height}, this, patchRedirect, false, "012abf6e7def4081e5fd05f4ee9f1652", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{inputViews, layoutWidth, outRows, width, height},
                    this, patchRedirect, false, "012abf6e7def4081e5fd05f4ee9f1652");
        }
        return layoutRows(inputViews, layoutWidth, outRows, new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "30d29b7a0f2c2fec55ca3e789ace67c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "30d29b7a0f2c2fec55ca3e789ace67c9");
                    return;
                }
                measure(width, height);
            }
        });
    }

    /**
     * 将已对齐为长行的子View, 按行分组
     * 注意,需要事前调用{@link HorizontalFlowLayout#measure(int, int)}}, 才能得到{@code FlowItem }
     *
     * @param flows  子view对齐情况
     * @param width  每组包含的行数
     * @param maxRow 输出flows的总行数
     * @return 已经分组为多行的View
     */
    public static <T extends View> List<List<T>> groupIntoRows(List<T> inputViews, List<FlowItem> flows,
                                                               int width, int[] maxRow) {
        // A new group starts when a view's row is width or more rows past the first row of the
        // current group. With width 2 and item rows 0,0,1,2,2,3,4: rows 0 and 1 form the first
        // group, row 2 starts a second (2 - 0 >= 2), and row 4 starts a third (4 - 2 >= 2). The
        // first group is created before the loop, so a non-null result is never empty.
        if (PatchProxy.isSupport(new Object[]{inputViews, flows,
                width, maxRow}, null, patchRedirect, true, "4ae1e6e4c5370828f490f8f175c11982", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{inputViews, flows, width,
                    maxRow}, null, patchRedirect, true, "4ae1e6e4c5370828f490f8f175c11982");
        }
        if (inputViews == null || inputViews.isEmpty() || flows == null || flows.isEmpty() || width <= 0) {
            return null;
        }

        List<List<T>> results = new ArrayList<>();
        List<T> currentRow = new ArrayList<>();
        results.add(currentRow);
        int currentLineStart = 0;

        // 防御出现列表长度存在差异, 取最小值
        int arraySize = Math.min(flows.size(), inputViews.size());
        // When maxLines stopped measureFlow early, flows is shorter than the view list, and the
        // views past its end are left out of every group.
        for (int i = 0; i < arraySize; i++) {
            FlowItem item = flows.get(i);
            int row = FlowItem.getRow(item);
            if (row - currentLineStart >= width) {
                currentRow = new ArrayList<>();
                results.add(currentRow);
                currentLineStart = row;
            }
            currentRow.add(inputViews.get(i));
        }
        if (maxRow != null && maxRow.length > 0) {
            // The total row count is the last FlowItem's row plus one.
            maxRow[0] = FlowItem.getRow(flows.get(flows.size() - 1)) + 1;
        }
        return results;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                patchRedirect, false, "decf64e689621e15348497345e75a384", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    patchRedirect, false, "decf64e689621e15348497345e75a384");
            return;
        }
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the suggested minimum
        // for UNSPECIFIED, so an unspecified width can leave no content width and zero rows.
        int measureWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Must run before measureDimension: it fills items and rowRemainders and, with automatic
        // height, updates the childHeight that computeHeight reads.
        int rowCount = measureFlow(measureWidth, widthMeasureSpec, heightMeasureSpec);
        int measureHeight = measureDimension(rowCount, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this,
                patchRedirect, false, "e64d2aa4c22ca2994b0e4062c25da6d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this,
                    patchRedirect, false, "e64d2aa4c22ca2994b0e4062c25da6d9");
            return;
        }
        int childCount = getChildCount();
        // 与onMeasure的测量结果取最小值
        childCount = Math.min(childCount, items.size());
        // Children beyond items.size(), which maxLines cut off in measureFlow, receive no layout
        // call here.
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FlowItem flowItem = items.get(i);
            int row = FlowItem.getRow(flowItem);
            int alignOffset = getAlignOffset(row);
            // alignOffset shifts the whole row: with gravity RIGHT and a row remainder of 70, a
            // child spanning 0 to 30 is placed at 70 to 100, plus left padding.
            int left = getPaddingLeft() + FlowItem.getStart(flowItem) + alignOffset;
            int right = getPaddingLeft() + FlowItem.getEnd(flowItem) + alignOffset;
            int top;
            // Both branches give the same top for row 0; each later row adds one childHeight plus
            // one vertical margin, so row 2 with height 40 and margin 10 starts 100 below the top
            // padding.
            if (row <= 0) {
                top = getPaddingTop();
            } else {
                top = row * (childHeight + childMarginVertical);
                top += getPaddingTop();
            }
            // Every child is given childHeight, whatever height it measured.
            int bottom = top + childHeight;
            child.layout(left, top, right, bottom);
        }
    }

    private int measureFlow(int measureWidth, int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{measureWidth, widthMeasureSpec,
                heightMeasureSpec}, this, patchRedirect, false, "2f193f18d7446f6354676b992697ce8e",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{measureWidth, widthMeasureSpec, heightMeasureSpec},
                    this, patchRedirect, false, "2f193f18d7446f6354676b992697ce8e");
        }
        // With no children this returns 0 at once, before the lists below are cleared.
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        rowRemainders.clear();
        items.clear();
        // Children must fit in the width left after horizontal padding; when that is 0 or less, 0
        // rows are reported.
        final int maxWidth = measureWidth - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            return 0;
        }
        int row = 0;
        int left = 0;
        // Last placed visible child. GONE children do not update it, and it stays null until the
        // first visible child, which therefore never wraps even when it is wider than maxWidth.
        FlowItem lastViewRectF = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // The zero-width placeholder keeps items aligned with child indexes, so onLayout
                // can look up each child by position.
                items.add(new FlowItem(0, 0, row));
                continue;
            }
            // measureChild measures the child against the parent specs minus this layout's
            // padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (childHeightAuto) {
                childHeight = child.getMeasuredHeight();
            }

            int w = child.getMeasuredWidth();
            int right = left + w;
            // Wraps when the child's right edge would pass maxWidth. With maxWidth 100, margin 10
            // and widths 40, 40, 30, row 0 holds 0-40 and 50-90; the third child would end at 130,
            // so it moves to row 1 at 0-30, and the remainders become 10 and 70.
            if (right > maxWidth && lastViewRectF != null) {
                // 换行
                if (maxLines > 0 && (row + 1) >= maxLines) {
                    break;
                }
                if (lastViewRectF != null) {
                    // The finished row's remainder is stored before row advances, which keeps
                    // rowRemainders indexed by row.
                    rowRemainders.add(maxWidth - FlowItem.getEnd(lastViewRectF));
                }
                row++;
                left = 0;
                right = w;
                lastViewRectF = new FlowItem(left, right, row);
                left += w + childMarginHorizontal;
            } else {
                lastViewRectF = new FlowItem(left, right, row);
                left = right + childMarginHorizontal;
            }
            items.add(lastViewRectF);
        }
        // Records the remainder of the last row, which the loop never closes itself.
        if (lastViewRectF != null) {
            rowRemainders.add(maxWidth - FlowItem.getEnd(lastViewRectF));
        }
        // Returns 1 even when every child is GONE, so measureDimension then reserves one row.
        return row + 1;
    }

    private int computeHeight(int rows) {
        if (PatchProxy.isSupport(new Object[]{rows}, this, patchRedirect, false,
                "0d7a0dde7294508d3ed0a1acbb1c365a", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{rows}, this,
                    patchRedirect, false, "0d7a0dde7294508d3ed0a1acbb1c365a");
        }
        // Height is the padding plus rows of childHeight, with one vertical margin between
        // neighbouring rows; 0 rows give padding only.
        int height = getPaddingTop() + getPaddingBottom();
        if (rows >= 1) {
            height += childHeight * rows + childMarginVertical * (rows - 1);
        }
        return height;
    }

    private int getAlignOffset(int row) {
        if (PatchProxy.isSupport(new Object[]{row}, this, patchRedirect,
                false, "4ae7f37b11e8651f1d0e69cbd9c91199", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{row}, this, patchRedirect, false,
                    "4ae7f37b11e8651f1d0e69cbd9c91199");
        }
        // The mask keeps the relative-direction bit, so START and END values match no case and
        // give offset 0. Gravity.CENTER reduces to CENTER_HORIZONTAL and centers each row, so a
        // remainder of 70 gives an offset of 35.
        switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                return getRowRemainder(row);
            case Gravity.CENTER_HORIZONTAL:
                return getRowRemainder(row) / 2;
            case Gravity.LEFT:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Returns 0 for a row with no recorded remainder, such as before any measure pass.
     */
    private Integer getRowRemainder(int row) {
        if (PatchProxy.isSupport(new Object[]{row}, this, patchRedirect, false,
                "b8ab4eaace8a7c1811a87c0c3961ba97", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{row}, this, patchRedirect, false,
                    "b8ab4eaace8a7c1811a87c0c3961ba97");
        }
        if (row >= 0 && row < rowRemainders.size()) {
            return rowRemainders.get(row);
        }
        return 0;
    }
}
