/*
 * Tips builds and controls one anchored tip popup. Callers create a Builder with an anchor view
 * and text, chain setters, call build, then call show, isShowing or dismiss. The private
 * constructor picks the popup implementation by SDK level: GuideTipsView from Lollipop up,
 * InsetGuideTipsView below. It passes the whole Builder to that delegate's init, and the three
 * public methods only forward to the delegate. Builder holds every setting in protected fields
 * that code in this package can read directly.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Tips {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single-bit values 1 through 128 (1 << 0 to 1 << 7), so any set of them can be combined with
     * | and tested with &; for example FLAG_BIT_2 | FLAG_BIT_8 is 10.
     */
    public static final int FLAG_BIT_1 = 1;
    public static final int FLAG_BIT_2 = 1 << 1;
    public static final int FLAG_BIT_4 = 1 << 2;
    public static final int FLAG_BIT_8 = 1 << 3;
    public static final int FLAG_BIT_16 = 1 << 4;
    public static final int FLAG_BIT_32 = 1 << 5;
    public static final int FLAG_BIT_64 = 1 << 6;
    public static final int FLAG_BIT_128 = 1 << 7;

    /**
     * Chosen and initialised in the constructor; show, isShowing and dismiss all go through it.
     */
    private AnchorTipsPopup delegate;

    /**
     * Private, so the only way to get a Tips is Builder.build.
     */
    private Tips(@NonNull Builder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "06d20607b9a9ff415dadcc8c3054dec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "06d20607b9a9ff415dadcc8c3054dec9");
            return;
        }
        // The implementation is fixed at construction, so one Tips object keeps the same popup
        // type for its lifetime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate = new GuideTipsView();
        } else {
            delegate = new InsetGuideTipsView();
        }
        // init runs after the choice, so both implementations are set up from the same Builder
        // fields.
        delegate.init(builder);
    }

    public void show() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f8a2e990b5436a36830e4f6969937cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f8a2e990b5436a36830e4f6969937cde");
            return;
        }
        // Showing is delegated to showAfterLayout rather than a direct show call.
        delegate.showAfterLayout();
    }

    public boolean isShowing() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "36d1b24edae40d091b78805d1f3c88eb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "36d1b24edae40d091b78805d1f3c88eb");
        }
        return delegate.isShowing();
    }

    public void dismiss() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "101c32af03c4c00da5f4c3cba8cc99b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "101c32af03c4c00da5f4c3cba8cc99b4");
            return;
        }
        delegate.dismiss();
    }

    /**
     * Callback stored on the Builder by setOnDismissListener; when it fires depends on the
     * delegate.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Every setter except setArrowEnabled returns this, so calls can be chained before build.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected View.OnClickListener secondaryClickListener;
        protected View.OnClickListener primaryClickListener;
        protected boolean arrowEnabled;
        protected boolean clippingEnabled;
        protected boolean touchable;
        protected View anchorView;
        protected CharSequence text;
        protected DismissListener dismissListener;
        protected int gravity;
        protected int offsetX;
        protected int offsetY;

        /**
         * Defaults: vertical-centre gravity, arrow, clipping and touch all on; offsets stay 0
         * until set.
         */
        public Builder(@NonNull View anchorView, CharSequence text) {
            Object[] args = {anchorView, text};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d9b7286ea1e5361f048e5d6ba0a18f45", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "d9b7286ea1e5361f048e5d6ba0a18f45");
                return;
            }
            gravity = Gravity.CENTER_VERTICAL;
            arrowEnabled = true;
            clippingEnabled = true;
            touchable = true;
            this.anchorView = anchorView;
            this.text = text;
            setText(text);
        }

        /**
         * Same defaults as the other constructor, but the offsets start at x and y; for example,
         * new Builder(v, 10, -20, text) gives offsetX 10 and offsetY -20.
         */
        public Builder(@NonNull View anchorView, int x, int y, CharSequence text) {
            Object[] args = {anchorView, new Integer(x), new Integer(y), text};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b7eaf63f62b6df8047aed78d52b44edf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b7eaf63f62b6df8047aed78d52b44edf");
                return;
            }
            gravity = Gravity.CENTER_VERTICAL;
            arrowEnabled = true;
            clippingEnabled = true;
            touchable = true;
            this.anchorView = anchorView;
            offsetX = x;
            offsetY = y;
            setText(text);
        }

        /**
         * Each call makes a new Tips with its own new delegate, so building twice gives two
         * separate popups.
         */
        public Tips build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ce5df82ab2400f77e7499d6c0e12debe", 4611686018427387904L)) {
                return (Tips) PatchProxy.accessDispatch(args, this, redirect, false, "ce5df82ab2400f77e7499d6c0e12debe");
            }
            return new Tips(this);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Replaces both offsets at once; the Point overload below does the same from offset.x and
         * offset.y.
         */
        public Builder setOffset(int xOff, int yOff) {
            offsetX = xOff;
            offsetY = yOff;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setOnDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setPrimaryClickListener(View.OnClickListener listener) {
            primaryClickListener = listener;
            return this;
        }

        public Builder setSecondaryClickListener(View.OnClickListener secondaryClickListener) {
            this.secondaryClickListener = secondaryClickListener;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it must be called as its own statement and
         * cannot sit inside a chain.
         */
        public void setArrowEnabled(boolean enable) {
            arrowEnabled = enable;
        }

        /**
         * Replaces the anchor given to the constructor; only the last value set before build is
         * used.
         */
        public Builder setAnchorView(@NonNull View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Point's x and y are read at call time, so later changes to that Point do not reach the
         * Builder.
         */
        public Builder setOffset(@NonNull Point offset) {
            this.offsetX = offset.x;
            this.offsetY = offset.y;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            this.clippingEnabled = clippingEnabled;
            return this;
        }
    }
}
