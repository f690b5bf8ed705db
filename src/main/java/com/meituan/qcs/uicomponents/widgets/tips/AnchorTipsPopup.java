/*
 * Base for a tooltip bubble shown in a PopupWindow next to an anchor view. init copies a
 * Tips.Builder into fields and builds the window; showAfterLayout then posts to the anchor,
 * creates the TipsView once the Activity is alive and hands control to the subclass through
 * onModeChanged. updateLayout measures the bubble and the anchor and records in arrowFlags which
 * sides of the anchor have room, and getArrowDirection picks one of them. Subclasses place the
 * bubble with showAt or showDropDown, which can bounce it along the arrow axis. init must run
 * before any other method, since popup and contextRef are null until then.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.qcs.uicomponents.util.ViewUtils;

import java.lang.ref.SoftReference;

public abstract class AnchorTipsPopup {
    /**
     * Bit flags OR-ed into arrowFlags by updateLayout; each marks a side of the anchor the bubble
     * fits on, and NONE (0) means none fits.
     */
    public static final int LEFT = 1;
    public static final int TOP_START = 1 << 1;
    public static final int TOP = 1 << 2;
    public static final int TOP_END = 1 << 3;
    public static final int RIGHT = 1 << 4;
    public static final int BOTTOM_START = 1 << 5;
    public static final int BOTTOM = 1 << 6;
    public static final int BOTTOM_END = 1 << 7;
    public static final int NONE = 0;
    /**
     * Static, so shared by every instance; each init overwrites it with 9dp converted to pixels
     * for that anchor's context.
     */
    private static float animDistance;
    public static int globalFlag;
    private CharSequence tipsText;
    private boolean touchOutsideDisabled;
    private boolean animated;
    private View.OnClickListener clickListener;
    private View.OnClickListener tipsTextClickListener;
    private Tips.DismissListener dismissListener;
    private TipPopupWindow popup;
    public View parentView;
    public TipsView tipsView;
    public View anchor;
    public boolean cancelable;
    private int mode;
    //气泡初始偏移量
    public int offsetX;
    public int offsetY;
    /**
     * Bubble size without its padding, set by updateLayout; the room beside the anchor is compared
     * against these.
     */
    public int maxOffsetX;
    public int maxOffsetY;
    public int anchorWidth;
    public int anchorHeight;
    public Rect anchorRect;
    public Rect parentRect;
    /**
     * Soft reference so the popup does not hold the anchor's context strongly; get() can return
     * null once it is cleared, which showAfterLayout checks.
     */
    public SoftReference<Context> contextRef = null;
    protected int popupPaddingX = 0;// 左右的padding总和
    protected int popupPaddingY = 0;// 上下的padding总和
    protected int bodyLeftPadding = 0; //气泡layout 左内边距
    protected int bodyRightPadding = 0;
    public int bodyLeft;  //气泡内容部分的左边距
    public int bodyRight;
    public int leftArrowMargin;//三角高度  气泡左侧需要偏移的大小
    public int rightArrowMargin;//三角高度 气泡右侧需要偏移的大小
    public int arrowMargin;//三角宽度 选择的anchor中间需要有一段位置预留给三角空间
    public int tipsOffset;//anchor和整个气泡的间距
    public int arrowOffset;//弹窗位居中显示时的偏移量
    public int sCount; // how far the triangle overlaps the bubble

    public int arrowFlags = 0; //弹窗的位置状态 动画赋值 根据此赋值

    /**
     * 弹窗浮起
     */
    public void showAfterLayout() {
        if (anchor != null) {
            // Posting to the anchor runs the setup after the anchor's pending layout pass, so its
            // position is known when the subclass places the bubble.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // Only an Activity that is neither finishing nor destroyed passes; otherwise
                    // nothing is created or shown.
                    if (contextRef.get() != null && isContextAlive(contextRef.get())) {
                        setupPopup(contextRef.get(), ViewUtils.getRootViewGroup(anchor, false));
                    }
                }
            });
        }
    }

    private void setupPopup(Context ctx, @NonNull View container) {
        createTipsView(ctx, container);
        onModeChanged(mode);
    }

    /**
     * The NewApi suppression covers Activity.isDestroyed, which needs API 17. Any context that is
     * not an Activity counts as not alive.
     */
    @SuppressLint("NewApi")
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return false;
    }

    /**
     * Needs tipsView and parentView from createTipsView and a non-null anchor, so it can only run
     * after the setup posted by showAfterLayout.
     */
    public void updateLayout() {
        tipsView.forceLayout();
        // Measuring with zero specs (UNSPECIFIED) gives the bubble's natural size, independent of
        // the screen.
        tipsView.measure(0, 0);
        maxOffsetX = tipsView.getMeasuredWidth() - popupPaddingX;
        maxOffsetY = tipsView.getMeasuredHeight() - popupPaddingY;
        anchorRect = new Rect();
        parentRect = new Rect();
        // Both rects are visible areas in screen coordinates, so an anchor that is partly clipped
        // gives a smaller rect.
        anchor.getGlobalVisibleRect(anchorRect);
        parentView.getGlobalVisibleRect(parentRect);
        anchorWidth = anchorRect.right - anchorRect.left;
        anchorHeight = anchorRect.bottom - anchorRect.top;
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) tipsView.findViewById(R.id.qcs_guide_tips_body_layout).getLayoutParams();
        bodyLeft = p.leftMargin + bodyLeftPadding;
        bodyRight = p.rightMargin + bodyRightPadding;
        arrowFlags = NONE;
        // With no offset, the room is measured from the anchor's edges: anchorRect.left 400 and
        // maxOffsetX 300 set LEFT, while parentRect.right 1080 and anchorRect.right 900 leave 180
        // and do not set RIGHT. If only one offset is non-zero the custom branch is used.
        if (offsetX == 0 && offsetY == 0) {
            if (anchorRect.left > maxOffsetX) {
                arrowFlags |= LEFT;
            }
            if (parentRect.right - anchorRect.right > maxOffsetX) {
                arrowFlags |= RIGHT;
            }
            if (anchorRect.top > maxOffsetY) {
                arrowFlags |= TOP;
            }
            if (parentRect.bottom - anchorRect.bottom > maxOffsetY) {
                arrowFlags |= BOTTOM;
            }
            // Start and end variants are only set alongside TOP or BOTTOM. The anchor's horizontal
            // centre must leave room for the bubble minus the arrow inset on that side: centre
            // 500, maxOffsetX 300 and leftArrowMargin 20 give 500 > 280, so TOP_START is set.
            if ((arrowFlags & TOP) != NONE && (anchorRect.right - anchorWidth / 2 > maxOffsetX - leftArrowMargin)) {
                arrowFlags |= TOP_START;
            }
            if ((arrowFlags & TOP) != NONE && (parentRect.right - anchorRect.right + anchorWidth / 2 > maxOffsetX - rightArrowMargin)) {
                arrowFlags |= TOP_END;
            }
            if ((arrowFlags & BOTTOM) != NONE && (anchorRect.right - anchorWidth / 2 > maxOffsetX - leftArrowMargin)) {
                arrowFlags |= BOTTOM_START;
            }
            if ((arrowFlags & BOTTOM) != NONE && (parentRect.right - anchorRect.right + anchorWidth / 2 > maxOffsetX - rightArrowMargin)) {
                arrowFlags |= BOTTOM_END;
            }
        } else {//自定义偏移量
            // Here the reference point is the anchor's left/top corner shifted by the offset, not
            // the anchor's edges or centre.
            if (anchorRect.left + offsetX > maxOffsetX) {
                arrowFlags |= LEFT;
            }
            if (parentRect.right - anchorRect.left - offsetX > maxOffsetX) {
                arrowFlags |= RIGHT;
            }
            if (anchorRect.top + offsetY > maxOffsetY) {
                arrowFlags |= TOP;
            }
            if (parentRect.bottom - anchorRect.top - offsetY > maxOffsetY) {
                arrowFlags |= BOTTOM;
            }
            if ((arrowFlags & TOP) != NONE && (anchorRect.left + offsetX > maxOffsetX - leftArrowMargin)) {
                arrowFlags |= TOP_START;
            }
            if ((arrowFlags & TOP) != NONE && (parentRect.right - anchorRect.left - offsetX > maxOffsetX - rightArrowMargin)) {
                arrowFlags |= TOP_END;
            }
            if ((arrowFlags & BOTTOM) != NONE && (anchorRect.left + offsetX > maxOffsetX - leftArrowMargin)) {
                arrowFlags |= BOTTOM_START;
            }
            if ((arrowFlags & BOTTOM) != NONE && (parentRect.right - anchorRect.left - offsetX > maxOffsetX - rightArrowMargin)) {
                arrowFlags |= BOTTOM_END;
            }
        }
    }

    /**
     * 获取箭头方向
     */
    public int getArrowDirection() {
        // Checks in a fixed priority order: LEFT, TOP, RIGHT, BOTTOM, then the start/end variants;
        // the first set bit wins, and NONE is logged and returned when arrowFlags is empty.
        if ((arrowFlags & LEFT) != NONE) {
            return LEFT;
        } else if ((arrowFlags & TOP) != NONE) {
            return TOP;
        } else if ((arrowFlags & RIGHT) != NONE) {
            return RIGHT;
        } else if ((arrowFlags & BOTTOM) != NONE) {
            return BOTTOM;
        } else if ((arrowFlags & TOP_START) != NONE) {
            return TOP_START;
        } else if ((arrowFlags & TOP_END) != NONE) {
            return TOP_END;
        } else if ((arrowFlags & BOTTOM_START) != NONE) {
            return BOTTOM_START;
        } else if ((arrowFlags & BOTTOM_END) != NONE) {
            return BOTTOM_END;
        } else {
            Log.e(AnchorTipsPopup.class.getSimpleName(), "提供基于锚点的相对位置没有可以匹配成功的!");
            return NONE;
        }
    }

    /**
     * 根据三角方向进行显示
     *
     * @param arrow     三角方向
     */
    public void showAt(@NonNull View popupView, int arrow, int x, int y) {
        popup.showAtLocation(popupView, Gravity.NO_GRAVITY, x, y);
        if (animated) {
            animateArrow(arrow);
        }
    }

    public void showDropDown(@NonNull View popupView, int arrow, int x, int y) {
        // showAsDropDown places the window below the view's bottom-left corner; subtracting
        // anchorHeight makes y count from the anchor's top when popupView is the anchor.
        popup.showAsDropDown(popupView, x, y - anchorHeight);
        if (animated) {
            animateArrow(arrow);
        }
    }

    /**
     * 移除弹窗
     */
    public void dismiss() {
        // Needs init to have created popup; calling it while hidden does nothing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    private void animateArrow(int arrowDirection) {
        // Assumes tipsView's layout params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipsView.getLayoutParams();
        float sv, ev;
        String property;
        // For LEFT and the TOP family the view starts shifted back by the margin and moves a
        // further animDistance in the negative direction; for RIGHT and the BOTTOM family it
        // starts at 0 and moves positively.
        switch (arrowDirection) {
            case LEFT:
                lp.leftMargin = arrowMargin;
                tipsView.setLayoutParams(lp);
                tipsView.setX(-lp.leftMargin);
                sv = -lp.leftMargin;
                ev = sv - animDistance;
                property = "translationX";
                break;
            case TOP_START:
            case TOP_END:
            case TOP:
                lp.topMargin = arrowMargin;
                tipsView.setLayoutParams(lp);
                tipsView.setY(-lp.topMargin);
                sv = -lp.topMargin;
                ev = sv - animDistance;
                property = "translationY";
                break;
            case RIGHT:
                lp.rightMargin = arrowMargin;
                tipsView.setLayoutParams(lp);
                sv = 0;
                ev = sv + animDistance;
                property = "translationX";
                break;
            case BOTTOM:
            case BOTTOM_START:
            case BOTTOM_END:
                lp.bottomMargin = arrowMargin;
                tipsView.setLayoutParams(lp);
                sv = 0;
                ev = sv + animDistance;
                property = "translationY";
                break;
            // NONE or any other value animates from 0 to 0, so the cycles still run but nothing
            // moves.
            default:
                sv = ev = 0;
                property = "translationX";
                break;
        }
        // forward and backward chain through their end listeners: each backward end increments
        // repeatCount and restarts forward while it is below 5, giving five cycles of 300ms out
        // and 300ms back (3 seconds) that end at the start value.
        final ObjectAnimator forward = ObjectAnimator.ofFloat(tipsView, property, sv, ev);
        forward.setInterpolator(new AccelerateDecelerateInterpolator());
        forward.setDuration(300);
        final ObjectAnimator backward = ObjectAnimator.ofFloat(tipsView, property, ev, sv);
        backward.setInterpolator(new AccelerateDecelerateInterpolator());
        backward.setDuration(300);
        forward.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backward.start();
            }
        });
        backward.addListener(new AnimatorListenerAdapter() {
            // Held per listener, so a later animateArrow call starts its own count.
            private int repeatCount = 0;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (++repeatCount < 5) {
                    forward.start();
                }
            }
        });
        forward.start();
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Only a visible popup is re-laid out at once; otherwise the new offset applies at the
        // next setup.
        if (isShowing()) {
            onModeChanged(this.mode);
        }
    }

    public void init(Tips.Builder builder) {
        popup = new TipPopupWindow();
        // Order matters: popup must exist before the bind calls below use it, and onConfigured
        // runs last so the subclass sees every copied field.
        contextRef = new SoftReference<>(builder.anchorView.getContext());
        mode = builder.gravity;
        anchor = builder.anchorView;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.cancelable = builder.arrowEnabled;
        this.tipsText = builder.text;
        this.clickListener = builder.primaryClickListener;
        this.dismissListener = builder.dismissListener;
        this.tipsTextClickListener = builder.secondaryClickListener;
        this.touchOutsideDisabled = builder.touchable;
        this.animated = builder.clippingEnabled;
        animDistance = DisplayUtil.dp2px(builder.anchorView.getContext(), 9.0F);
        // Runs only when builder.touchable is false, the same value stored in
        // touchOutsideDisabled, so the check inside bindTouchInterceptor passes on this path.
        if (!builder.touchable) {
            bindTouchInterceptor();
        }
        // Without a listener no dismiss callback is set on the window.
        if (dismissListener != null) {
            bindDismissListener();
        }
        onConfigured(builder);
    }

    private void bindDismissListener() {
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissListener.onDismiss();
            }
        });
    }

    private void bindTouchInterceptor() {
        if (!touchOutsideDisabled) {
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Coordinates are relative to the window content; a press outside tipsView's
                    // bounds or an ACTION_OUTSIDE event is consumed by returning true, and
                    // everything else goes on to the window's normal handling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= tipsView.getWidth() || y < 0 || y >= tipsView.getHeight())) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 创建气泡view
     */
    private void createTipsView(Context context, @NonNull View parent) {
        this.parentView = parent;
        this.tipsView = new TipsView(context);
        tipsView.setTipsText(tipsText);
        // The close action first runs the caller's primary listener, then dismisses, so the
        // listener runs while the popup is still showing.
        View.OnClickListener onCloseClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        };
        tipsView.setOnCloseListener(onCloseClickListener);
        // Without a secondary listener, tapping the text behaves like the close button.
        if (tipsTextClickListener != null) {
            tipsView.setOnTipsTextClickListener(tipsTextClickListener);
        } else {
            tipsView.setOnTipsTextClickListener(onCloseClickListener);
        }
        // Each setup replaces the content, so a repeated showAfterLayout builds a fresh TipsView.
        popup.setContentView(tipsView);
    }

    /**
     * Called at the end of init with the same builder, after all fields are copied.
     */
    public abstract void onConfigured(Tips.Builder builder);

    /**
     * 根据位置变化 重新设置位置和宽高
     */
    public abstract void onModeChanged(int mode);

    /**
     * 根据位置变化 重新设置箭头位置
     */
    public abstract void onPositionChanged(int position);
}
