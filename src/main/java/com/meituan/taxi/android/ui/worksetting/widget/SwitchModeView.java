/*
 * Two-option mode switch: an assign label and a grab label share a row, and a selected block sits
 * behind the active one, at X 0 for assign or at the stored offset for grab. The views are looked
 * up in onFinishInflate. After measurement, SwitchModeInitRunnable stores the assign label's width
 * as both offset and block width, shows the block and root, sets the height from a fixed ratio,
 * and applies the starting mode through showAssignMode or showGrabMode. The public static
 * accessors let that runnable and the inner SwitchAnimListener read and change private state.
 * SwitchAnimListener restyles the labels when a switch animation starts and ends, but it does not
 * move the block.
 */
package com.meituan.taxi.android.ui.worksetting.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.worksetting.anim.AnimListener;
import com.meituan.qcs.r.neworder.widget.BezierInterpolator;

/**
 * 切换模式时选中的状态的MarkerView
 */
public class SwitchModeView extends RelativeLayout {
    /**
     * Redirect consulted by PatchProxy in the methods that check it; when a replacement is
     * reported, it runs in place of that method's body.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The block behind the active label. Its width is set from selectedOffset, and its X is 0 in
     * assign mode or selectedOffset in grab mode.
     */
    public View selectedView;
    public TextView assignModeView;
    private TextView grabModeView;
    private View rootView;
    // 滑动动画的持续时间
    public int animDuration;
    /**
     * Created once per view and shared, so set its target mode with
     * SwitchAnimListener.setAssignMode before each animation starts.
     */
    public SwitchAnimListener animListener;
    public Interpolator animInterpolator;
    // 选中块处于抢单模式时的 X 偏移，即指派模式文字的宽度
    private int selectedOffset;
    private OnSwitchListener switchListener;
    /**
     * Each constructor calls its own super instead of chaining, so the same four defaults are
     * repeated in all three, and a new default must be added to every one. If a patch replaces a
     * constructor, its defaults are skipped and animListener and animInterpolator stay null.
     */
    public SwitchModeView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false,
                "14c3c54a3fa3a0f54ea0c14df40bb037", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
                    "14c3c54a3fa3a0f54ea0c14df40bb037", new Class[]{Context.class}, void.class);
        } else {
            animDuration = 300;
            animListener = new SwitchAnimListener();
            animInterpolator = new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
            selectedOffset = 0;
        }
    }

    public SwitchModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false,
                "63df882748ee466786476bac880a0b73", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false,
                    "63df882748ee466786476bac880a0b73", new Class[]{Context.class, AttributeSet.class}, void.class);
        } else {
            animDuration = 300;
            animListener = new SwitchAnimListener();
            animInterpolator = new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
            selectedOffset = 0;
        }
    }

    public SwitchModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false,
                "c5a12c67beb5b6225010c9c45b1428b1", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false,
                    "c5a12c67beb5b6225010c9c45b1428b1", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            animDuration = 300;
            animListener = new SwitchAnimListener();
            animInterpolator = new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
            selectedOffset = 0;
        }
    }

    // 以下静态方法供动画监听和布局任务访问私有成员
    public static int readSlideDistance(SwitchModeView view) {
        return view.getSlideDistance();
    }

    public static int setSelectedOffset(SwitchModeView view, int selectedOffset) {
        // This is the only place outside the constructors that writes selectedOffset. It returns
        // the stored value.
        view.selectedOffset = selectedOffset;
        return selectedOffset;
    }

    public static void applyNotSelectStyle(SwitchModeView view, TextView item) {
        view.setTextViewNotSelectStyle(item);
    }

    public static int getSelectedOffset(SwitchModeView view) {
        return view.selectedOffset;
    }

    public static void applySelectedWidth(SwitchModeView view, int width) {
        view.setViewSelectedWidth(width);
    }

    public static void applySelectStyle(SwitchModeView view, TextView item) {
        view.setTextViewSelectStyle(item);
    }

    public static View getSelectedView(SwitchModeView view) {
        return view.selectedView;
    }

    public static View getRootView(SwitchModeView view) {
        return view.rootView;
    }

    public static TextView getGrabModeView(SwitchModeView view) {
        return view.grabModeView;
    }

    public static TextView getAssignModeView(SwitchModeView view) {
        return view.assignModeView;
    }

    /**
     * 按固定的高宽比，根据当前宽度设置view的高度
     */
    public static void adjustHeightToRatio(SwitchModeView view) {
        if (PatchProxy.isSupport(new Object[0], view, quickRedirect, false, "dfabcae7841974611e2c75a593c9817d",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], view, quickRedirect, false, "dfabcae7841974611e2c75a593c9817d",
                    new Class[0], void.class);
            return;
        }
        // Layout params are null until a parent has assigned them, and in that case the height is
        // left unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Example: a measured width of 700 px gives 700 × 0.13024601 ≈ 91.17, which the cast
            // truncates to 91 px. Before measurement the width is 0, so the height becomes 0.
            layoutParams.height = (int) (view.getMeasuredWidth() * view.getViewRatioHeightDivideWidth());
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取该view高度与宽度的比值
     */
    private float getViewRatioHeightDivideWidth() {
        return 0.13024601F;
    }

    /**
     * 单个子view选中的状态
     *
     * @param item 设置某个子view被选中
     */
    private void setTextViewSelectStyle(TextView item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, "6cd75f20531775b59fe0451739f01542",
                4611686018427387904L, new Class[]{TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false,
                    "6cd75f20531775b59fe0451739f01542", new Class[]{TextView.class}, void.class);
        } else {
            // Unlike the not-selected variant there is no null check here, so onFinishInflate must
            // already have found the item.
            item.setTextColor(Color.WHITE);
            item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 单个子view未选中的状态
     *
     * @param item 设置某个子view未被选中
     */
    private void setTextViewNotSelectStyle(TextView item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, "0ef063cfd4ca24481618579c70a73bbb",
                4611686018427387904L, new Class[]{TextView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false,
                    "0ef063cfd4ca24481618579c70a73bbb", new Class[]{TextView.class}, void.class);
        } else if (item != null) {
            // A null item is ignored, so a label that has not been found can be passed without
            // failing.
            item.setTextColor(getResources().getColor(R.color.sixtyPercentTransparentBlack));
            item.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * 设置选中块的宽度
     */
    private void setViewSelectedWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, quickRedirect, false, "04ae17bb85c87afd7f33e8ec14336e09",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, quickRedirect, false,
                    "04ae17bb85c87afd7f33e8ec14336e09", new Class[]{int.class}, void.class);
        } else {
            // selectedView must exist and already carry layout params, which requires
            // onFinishInflate and a parent. setLayoutParams makes the new width take effect on the
            // next layout pass.
            ViewGroup.LayoutParams layoutParams = selectedView.getLayoutParams();
            layoutParams.width = width;
            selectedView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 加载完成后的回调，获取各子view
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ee752dcfe477928f3312a43d2e419711",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ee752dcfe477928f3312a43d2e419711",
                    new Class[0], void.class);
            return;
        }
        super.onFinishInflate();
        // Children are null until this runs, and the styling, width, X position and slide distance
        // code all depend on them.
        selectedView = findViewById(R.id.view_selected);
        assignModeView = (TextView) findViewById(R.id.tv_dispatch_mode_assign);
        grabModeView = (TextView) findViewById(R.id.tv_dispatch_mode_grab);
        rootView = findViewById(R.id.root_view);
    }

    /**
     * 设置滑动动画的持续时间，只接受正数
     */
    public void setAnimDuration(int animDuration) {
        // Zero or negative values are dropped and the previous duration is kept; for example,
        // setAnimDuration(-1) leaves the default 300.
        if (animDuration > 0) {
            this.animDuration = animDuration;
        }
    }

    /**
     * 设置动画的插值器
     */
    public void setAnimInterpolator(@NonNull Interpolator animInterpolator) {
        this.animInterpolator = animInterpolator;
    }

    /**
     * 设置本view的背景图
     */
    public void setBackgroundDrawableId(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, quickRedirect, false, "fcc7f15eb914d50547e2166f7d41ad11",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, quickRedirect, false,
                    "fcc7f15eb914d50547e2166f7d41ad11", new Class[]{int.class}, void.class);
        } else {
            // Replaces the background of this whole layout, not of the block;
            // setSelectedDrawableId sets the block's background.
            setBackgroundResource(resId);
        }
    }

    /**
     * 设置切换监听
     */
    public void setOnSwitchListener(@NonNull OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * 设置被选中的MarkerView的背景图
     */
    public void setSelectedDrawableId(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, quickRedirect, false, "c84ccde0e065b4119cb44cfdd6e2f2cc",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, quickRedirect, false,
                    "c84ccde0e065b4119cb44cfdd6e2f2cc", new Class[]{int.class}, void.class);
        } else {
            // Needs onFinishInflate first, because selectedView is null before it.
            selectedView.setBackgroundResource(resId);
        }
    }

    private int getSlideDistance() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "40dce25d2d3d51bf574849303dc5aed7",
                4611686018427387904L, new Class[0], int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "40dce25d2d3d51bf574849303dc5aed7", new Class[0], int.class)).intValue();
        }
        // The distance the block travels between modes equals the assign label's measured width,
        // which is 0 until measured. With a 200 px label the block moves from X 0 to X 200.
        return assignModeView.getMeasuredWidth();
    }

    public static void showAssignMode(SwitchModeView view) {
        if (PatchProxy.isSupport(new Object[0], view, quickRedirect, false, "55ab5d5992e861363e36a3dfa0c75540",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], view, quickRedirect, false, "55ab5d5992e861363e36a3dfa0c75540",
                    new Class[0], void.class);
            return;
        }
        // Applies the state at once, with no animation. Assign gets bold white text, grab gets the
        // sixtyPercentTransparentBlack color at normal weight, and the block returns to X 0.
        view.setTextViewSelectStyle(view.assignModeView);
        view.setTextViewNotSelectStyle(view.grabModeView);
        view.selectedView.setX(0f);
    }

    public static void showGrabMode(SwitchModeView view) {
        if (PatchProxy.isSupport(new Object[0], view, quickRedirect, false, "5421d62a5ce3dc32396e4c3fa2b2e730",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], view, quickRedirect, false, "5421d62a5ce3dc32396e4c3fa2b2e730",
                    new Class[0], void.class);
        } else {
            view.setTextViewSelectStyle(view.grabModeView);
            view.setTextViewNotSelectStyle(view.assignModeView);
            // Uses the stored offset. If setSelectedOffset has not run yet, the offset is still 0
            // and the block stays over the assign label.
            view.selectedView.setX(view.selectedOffset);
        }
    }

    /**
     * Declares no methods; setOnSwitchListener only stores an instance of it.
     */
    public interface OnSwitchListener {}

    /**
     * On start, the label being left loses its selected style; on end, the target label gains it,
     * so during a switch neither label looks selected. The assignMode flag names the target mode,
     * and both callbacks read it, so it must be set through setAssignMode before the animation
     * starts.
     */
    public final class SwitchAnimListener extends AnimListener {
        public static ChangeQuickRedirect quickRedirect;
        private boolean assignMode;

        private SwitchAnimListener() {
            if (PatchProxy.isSupport(new Object[]{SwitchModeView.this}, this, quickRedirect, false,
                    "a1a6dad04b9a0bf9dca22b1a978218f8", 4611686018427387904L,
                    new Class[]{SwitchModeView.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{SwitchModeView.this}, this, quickRedirect, false,
                        "a1a6dad04b9a0bf9dca22b1a978218f8", new Class[]{SwitchModeView.class}, void.class);
            }
        }

        public static void setAssignMode(SwitchAnimListener listener, boolean assignMode) {
            listener.assignMode = assignMode;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false,
                    "51b88ccc08bc6c0a604444e38daf57cf", 4611686018427387904L, new Class[]{Animator.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false,
                        "51b88ccc08bc6c0a604444e38daf57cf", new Class[]{Animator.class}, void.class);
            } else if (assignMode) {
                // These inner patch checks replace only the work of this branch, while the outer
                // check covers the whole callback.
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                        "413527b816b6f9b4efbad78a991804a6", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                            "413527b816b6f9b4efbad78a991804a6", new Class[0], void.class);
                } else {
                    // The target is assign, so the assign label turns bold white once the
                    // animation has finished.
                    SwitchModeView.applySelectStyle(SwitchModeView.this,
                            SwitchModeView.getAssignModeView(SwitchModeView.this));
                }
            } else if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "886135679591d8fe95b259d3d7e91c5b", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "886135679591d8fe95b259d3d7e91c5b", new Class[0], void.class);
            } else {
                // The target is grab, so the grab label takes the selected style at the end
                // instead.
                SwitchModeView.applySelectStyle(SwitchModeView.this,
                        SwitchModeView.getGrabModeView(SwitchModeView.this));
            }
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false,
                    "13f29b35b26652338ee54821fbca6b8c", 4611686018427387904L, new Class[]{Animator.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false,
                        "13f29b35b26652338ee54821fbca6b8c", new Class[]{Animator.class}, void.class);
            } else if (assignMode) {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                        "1bc9205f1a7f2b46c2a0f8039d14857e", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                            "1bc9205f1a7f2b46c2a0f8039d14857e", new Class[0], void.class);
                } else {
                    // Switching to assign: the grab label is dimmed as soon as the animation
                    // begins.
                    SwitchModeView.applyNotSelectStyle(SwitchModeView.this,
                            SwitchModeView.getGrabModeView(SwitchModeView.this));
                }
            } else if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "dbe22ae47d648627c3b115abd0c6fb79", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "dbe22ae47d648627c3b115abd0c6fb79", new Class[0], void.class);
            } else {
                // Switching to grab: the assign label is dimmed at the start instead.
                SwitchModeView.applyNotSelectStyle(SwitchModeView.this,
                        SwitchModeView.getAssignModeView(SwitchModeView.this));
            }
        }
    }

}
