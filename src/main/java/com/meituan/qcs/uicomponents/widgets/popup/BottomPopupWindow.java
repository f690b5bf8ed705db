/*
 * A popup that rises from the bottom of an Activity and stacks an optional header, the caller's
 * content view and an optional footer in a vertical container. setContentView reads the header and
 * footer once to build that container, so they must be set before it is called, and show() does
 * nothing until the container exists. Showing anchors the popup at the bottom of the Activity's
 * decor view and fades the Activity window's alpha from 1 to 0.5 over 250 ms. Dismissing fades it
 * back to 1. With a non-Activity context there is no fade, and show() never displays anything.
 */
package com.meituan.qcs.uicomponents.widgets.popup;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.qcs.uicomponents.widgets.base.QcsInflateAreaLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomPopupWindow extends PopupWindow {
    /**
     * Passed to every PatchProxy check in this class. When a check reports support, the call goes
     * to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used for views and resources. When it is an Activity, it also supplies the window that is
     * dimmed and used as the anchor.
     */
    private Context context;
    /**
     * Stays null until setContentView builds it. show() does nothing while it is null.
     */
    private LinearLayout container;
    /**
     * Created once in initWindow and wraps the caller's content view. Its background depends on
     * whether a header was set.
     */
    private QcsInflateAreaLayout contentArea;
    /**
     * Read only inside setContentView, so a header set afterwards is never shown.
     */
    private PopupHeaderView header;
    private View footer;

    public BottomPopupWindow(Context context) {
        super(context, null, R.style.QcsDialogThemeStyle);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "777c7bffac20a1a274025ffb75135aa1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "777c7bffac20a1a274025ffb75135aa1");
        } else {
            this.context = context;
            initWindow();
        }
    }

    private void initWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7b3b4ace95ed34e91d77f478222dc99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7b3b4ace95ed34e91d77f478222dc99");
            return;
        }
        // Full width, with the height taken from the content, so the popup fills the bottom edge
        // only as far up as it needs.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Created here so that setContentView always has a content area to add the caller's view
        // into.
        contentArea = new QcsInflateAreaLayout(context);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.QcsBottomPopupAnim);
        // The transparent window background leaves the visible backgrounds to the content area,
        // header and footer.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, patchRedirect, false, "dcbdd2970384684ac6e16a4992fed222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, patchRedirect, false, "dcbdd2970384684ac6e16a4992fed222");
            return;
        }
        // Rebuilt on each call. Children are added top to bottom: header, content area, footer.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            container.addView(header);
            // The header's quit control closes the popup through dismiss(), so the fade-back
            // animation runs as well.
            header.setQuitListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "509795464da4a0d92285ce95dca29be1", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "509795464da4a0d92285ce95dca29be1");
                        return;
                    }
                    dismiss();
                }
            });
            // With a header, the content area gets a flat color. Without one, it gets the
            // qcs_popup_bg drawable instead.
            contentArea.setBackgroundColor(context.getResources().getColor(R.color.qcs_c2_1));
        } else {
            contentArea.setBackground(context.getResources().getDrawable(R.drawable.qcs_popup_bg));
        }
        int leftRight = DisplayUtil.dp2px(context, 27);
        int topBottom = DisplayUtil.dp2px(context, 30);
        // This replaces any padding the content view already had with 27dp at the sides and 30dp
        // at the top and bottom.
        contentView.setPadding(leftRight, topBottom, leftRight, topBottom);
        contentArea.addView(contentView);
        container.addView(contentArea);
        if (footer != null) {
            container.addView(footer);
        }
        super.setContentView(container);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a30b5dab329aee6b7c65205fb074bf40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a30b5dab329aee6b7c65205fb074bf40");
            return;
        }
        // Returning early here keeps a second show() from starting another dim animation while the
        // popup is already up.
        if (this.isShowing()) {
            return;
        }
        // The container is null until setContentView has run, so show() is a silent no-op before
        // then.
        if (container != null) {
            animateIn();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "940f271fccf51e70e644b93c3482508e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "940f271fccf51e70e644b93c3482508e");
            return;
        }
        // The fade-back runs on the Activity window, not on the popup. It keeps running after
        // super.dismiss removes the popup straight away.
        if (this.isShowing()) {
            animateOut();
            super.dismiss();
        }
    }

    /**
     * Only stores the header. It must be called before setContentView to have any effect.
     */
    public void setHeader(PopupHeaderView header) {
        this.header = header;
    }

    public void setFooter(View footer) {
        this.footer = footer;
    }

    private void animateIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1b589a0fbfa0ab7f93fb09b6468e1633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1b589a0fbfa0ab7f93fb09b6468e1633");
            return;
        }
        // Both the dim and showAtLocation sit inside this check, so a non-Activity context shows
        // nothing.
        if (context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();
            // Runs linearly from 1 to 0.5 over 250 ms. For example, at 125 ms the window alpha is
            // 0.75.
            ValueAnimator anim = ValueAnimator.ofFloat(1.f, 0.5f);
            anim.setDuration(250L);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "908be7613e823d174bd5d7eadb3c1881", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "908be7613e823d174bd5d7eadb3c1881");
                        return;
                    }
                    float f = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams l = window.getAttributes();
                    // Each frame writes the animated value back into the window attributes.
                    // Setting alpha on the copy alone would not change the window.
                    l.alpha = f;
                    window.setAttributes(l);
                }
            });
            anim.start();
            // Anchored to the decor view at the bottom with zero offset, so the popup sits flush
            // with the bottom of the Activity window.
            showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void animateOut() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bee64257c0667941e71429e610e7d423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bee64257c0667941e71429e610e7d423");
            return;
        }
        if (context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();
            // Starts at 0.5, where animateIn ends, and restores full opacity 1 over the same 250
            // ms.
            ValueAnimator anim = ValueAnimator.ofFloat(0.5f, 1.f);
            anim.setDuration(250L);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "0c98bdf6e940f544baadebd9ca72198c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "0c98bdf6e940f544baadebd9ca72198c");
                        return;
                    }
                    float f = (float) animation.getAnimatedValue();
                    WindowManager.LayoutParams l = window.getAttributes();
                    l.alpha = f;
                    window.setAttributes(l);
                }
            });
            anim.start();
        }
    }
}
