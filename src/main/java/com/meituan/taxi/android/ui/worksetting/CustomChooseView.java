/*
 * A two-state choice tile: a RelativeLayout that inflates a content box holding a "selected" and a
 * "not selected" TextView, and shows one of them at a time. setSelected switches between the two
 * labels either at once or by fading the selected label. It stores the current state in the
 * content box's enabled flag, and the next animated call reads that flag to decide whether
 * anything changes. The inner listener hides the label that should vanish when a fade ends,
 * reaching the labels through the two static getters. onFinishInflate sizes the content box from
 * the screen width, and setText puts the same label on both views. Every method first asks
 * PatchProxy.isSupport; if that answers true, the call goes to accessDispatch and the method's own
 * body is skipped.
 */
package com.meituan.taxi.android.ui.worksetting;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.worksetting.anim.AnimListener;

public class CustomChooseView extends RelativeLayout {
    /**
     * Shared redirect hook passed to every PatchProxy check in this class; the local bodies run
     * only while those checks answer false.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Box holding both labels; its enabled flag doubles as the stored selection, and it is the
     * only child resized in onFinishInflate.
     */
    private RelativeLayout contentLayout;
    private TextView selectedView;
    private TextView notSelectedView;
    /**
     * A single listener reused by every fade; setSelected writes its selected flag before each
     * fade starts.
     */
    private VisibilityListener listener;

    // Hides the view that is no longer shown once the fade animation ends.
    private final class VisibilityListener extends AnimListener {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Target state of the fade now running: true means a fade-in, so the not-selected view is
         * hidden at the end; false means a fade-out, so the selected view is hidden at the end.
         */
        boolean selected;

        private VisibilityListener() {
            if (PatchProxy.isSupport(new Object[]{CustomChooseView.this}, this, quickRedirect, false, "559c2afbe8b986762d10d06c8a875964", 4611686018427387904L, new Class[]{CustomChooseView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CustomChooseView.this}, this, quickRedirect, false, "559c2afbe8b986762d10d06c8a875964", new Class[]{CustomChooseView.class}, Void.TYPE);
            }
        }

        /**
         * The null checks skip a label that init never assigned, which happens when init was
         * redirected.
         */
        @Override
        public final void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, "fa8b0e946937afe38bed988403148e98", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, "fa8b0e946937afe38bed988403148e98", new Class[]{Animator.class}, Void.TYPE);
            } else if (this.selected) {
                if (CustomChooseView.getNotSelectedView(CustomChooseView.this) != null) {
                    CustomChooseView.getNotSelectedView(CustomChooseView.this).setVisibility(View.GONE);
                }
            } else if (CustomChooseView.getSelectedView(CustomChooseView.this) != null) {
                CustomChooseView.getSelectedView(CustomChooseView.this).setVisibility(View.GONE);
            }
        }
    }

    public CustomChooseView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "42e0039a00722188b74f0d8e0a2c071c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "42e0039a00722188b74f0d8e0a2c071c", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The listener is created before init and is used only by the animated branch of
        // setSelected; when the constructor is redirected, neither step runs and the fields stay
        // null.
        this.listener = new VisibilityListener();
        init(context);
    }

    public CustomChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "6a725fcdb14914dcb5a7e058df26cf5d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "6a725fcdb14914dcb5a7e058df26cf5d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Same order as the one-argument constructor: listener first, then init.
        this.listener = new VisibilityListener();
        init(context);
    }

    public CustomChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, quickRedirect, false, "3e17aad4a7ed91e9f358817806ebf6fa", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, quickRedirect, false, "3e17aad4a7ed91e9f358817806ebf6fa", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same order as the other constructors.
        this.listener = new VisibilityListener();
        init(context);
    }

    private int dpToPx(Context context, float f) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(f)}, this, quickRedirect, false, "dc8441cfb7b36d270aef84c8ab75c869", 4611686018427387904L, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(f)}, this, quickRedirect, false, "dc8441cfb7b36d270aef84c8ab75c869", new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // density 2.0 and 30dp give 60.5, which is cast to 60.
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Static accessor that lets VisibilityListener read the private field; getSelectedView below
     * does the same for the other label.
     */
    public static TextView getNotSelectedView(CustomChooseView customChooseView) {
        return customChooseView.notSelectedView;
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "7fbca654a66e7c9a05d923fed09885b5", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "7fbca654a66e7c9a05d923fed09885b5", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.custom_choose_view, this, true);
        this.contentLayout = (RelativeLayout) findViewById(R.id.content);
        this.selectedView = (TextView) findViewById(R.id.tv_choose_selected);
        this.notSelectedView = (TextView) findViewById(R.id.tv_choose_not_selected);
    }

    public static TextView getSelectedView(CustomChooseView customChooseView) {
        return customChooseView.selectedView;
    }

    /**
     * Fixed factor that onFinishInflate multiplies by the item width to get the item height.
     */
    private float getItemRatioWidthDivideHeight() {
        return 0.39252338f;
    }

    private int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4d05d5e8e7d13ed0bcdfb184294db4fc", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4d05d5e8e7d13ed0bcdfb184294db4fc", new Class[0], Integer.TYPE)).intValue();
        }
        // Full display width in pixels, not the width this view is measured at.
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * anim picks a fade or an instant switch; in both cases the content box's enabled flag is set
     * to selected at the end.
     */
    public final void setSelected(boolean selected, boolean anim) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0), Byte.valueOf(anim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "2b18ce596ec68ee80287a5aafe0deb2f", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0), Byte.valueOf(anim ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "2b18ce596ec68ee80287a5aafe0deb2f", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (anim) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "391f470b829de380097b4f953fe53abf", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "391f470b829de380097b4f953fe53abf", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                // Written before any fade starts, so onAnimationEnd hides the right label.
                this.listener.selected = selected;
                boolean shouldShow;
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e64d8b24b121327d497ee72d2c1197c6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                    shouldShow = ((Boolean) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "e64d8b24b121327d497ee72d2c1197c6", new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                } else {
                    // True only on a change from unselected to selected, because the enabled flag
                    // still holds the previous state; calling setSelected(true, true) twice fades
                    // in the first time and leaves the labels alone the second time.
                    shouldShow = selected && !this.contentLayout.isEnabled();
                }
                if (shouldShow) {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "273403cc421665f6e191c5dae74f9ca6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "273403cc421665f6e191c5dae74f9ca6", new Class[0], Void.TYPE);
                    } else {
                        // The not-selected view goes at once while the selected one fades in over
                        // 300 ms.
                        this.notSelectedView.setVisibility(View.GONE);
                        this.selectedView.setVisibility(View.VISIBLE);
                        // The fade starts from the current alpha, so a label left at alpha 0 by an
                        // earlier fade-out visibly fades in.
                        this.selectedView.animate().alpha(1.0f).setDuration(300).setListener(this.listener).start();
                    }
                } else {
                    boolean shouldHide;
                    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "630a77df3260324e14482e3f3831d205", 4611686018427387904L, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                        shouldHide = ((Boolean) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "630a77df3260324e14482e3f3831d205", new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                    } else {
                        // Mirror of shouldShow: true only on a change from selected to unselected.
                        shouldHide = !selected && this.contentLayout.isEnabled();
                    }
                    if (shouldHide) {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "10282e87bc7cc18ef44d07f6ab9a9fb1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "10282e87bc7cc18ef44d07f6ab9a9fb1", new Class[0], Void.TYPE);
                        } else {
                            this.notSelectedView.setVisibility(View.VISIBLE);
                            // The not-selected label appears at once underneath while the selected
                            // one fades out over 100 ms; the listener then sets it to GONE, and
                            // its alpha stays at 0 for the next fade-in.
                            this.selectedView.animate().alpha(0.0f).setDuration(100).setListener(this.listener).start();
                        }
                    }
                }
            }
        } else if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "2905e7fa7fc9c9aadbc1968b9402d6b5", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "2905e7fa7fc9c9aadbc1968b9402d6b5", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.selectedView != null) {
            // Stops any running fade first, then switches visibility at once. The selected view
            // gets full alpha back when shown.
            this.selectedView.animate().cancel();
            if (selected) {
                // Needed because a fade-out leaves alpha at 0, and only the animated show path
                // would otherwise raise it.
                this.selectedView.setAlpha(1.0f);
                this.selectedView.setVisibility(View.VISIBLE);
                this.notSelectedView.setVisibility(View.GONE);
            } else {
                this.selectedView.setVisibility(View.GONE);
                this.notSelectedView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after both branches, so unless the method was redirected, the enabled flag ends
        // equal to selected; this is the state the next animated call compares against.
        if (this.contentLayout != null) {
            this.contentLayout.setEnabled(selected);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ce59ee6233b6f84dabd3f1d57438cc78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ce59ee6233b6f84dabd3f1d57438cc78", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        int width = getScreenWidth();
        // One of three items across the screen width, less 30dp and 24dp
        int itemWidth;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width)}, this, quickRedirect, false, "b303a33aef3bb7d070d8ee17bf7358a7", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            itemWidth = ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width)}, this, quickRedirect, false, "b303a33aef3bb7d070d8ee17bf7358a7", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // For example, a screen 1080 px wide at density 3.0 gives 90 and 72 px, so (1080 - 90
            // - 72) / 3 = 306.
            itemWidth = (width - dpToPx(getContext(), 30.0f) - dpToPx(getContext(), 24.0f)) / 3;
        }
        int itemHeight;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(itemWidth)}, this, quickRedirect, false, "9b5311a81a850502ebb8dafafa8bd7f1", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            itemHeight = ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(itemWidth)}, this, quickRedirect, false, "9b5311a81a850502ebb8dafafa8bd7f1", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // Continuing the example, 306 * 0.39252338 is about 120.11, and the cast truncates it
            // to 120.
            itemHeight = (int) (((float) itemWidth) * getItemRatioWidthDivideHeight());
        }
        int height = itemHeight;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(itemWidth), Integer.valueOf(height)}, this, quickRedirect, false, "b765aedca5944a14b1358e87b135287e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(itemWidth), Integer.valueOf(height)}, this, quickRedirect, false, "b765aedca5944a14b1358e87b135287e", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Relies on contentLayout having been set by init in the constructor; the computed width
        // and height replace whatever the layout file gave it.
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = height;
        this.contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Both labels get the same text, so switching state keeps the wording; the null checks skip
     * labels that init never assigned.
     */
    public void setText(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this, quickRedirect, false, "229310578267c2f2ef19c509b36515b1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, quickRedirect, false, "229310578267c2f2ef19c509b36515b1", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.notSelectedView != null) {
            this.notSelectedView.setText(resId);
        }
        if (this.selectedView != null) {
            this.selectedView.setText(resId);
        }
    }

    /**
     * String overload that follows the same rule as the resource-id version above.
     */
    public void setText(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, quickRedirect, false, "a6e2e921e2e86161a7293e983101d9ae", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, quickRedirect, false, "a6e2e921e2e86161a7293e983101d9ae", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.notSelectedView != null) {
            this.notSelectedView.setText(name);
        }
        if (this.selectedView != null) {
            this.selectedView.setText(name);
        }
    }
}
