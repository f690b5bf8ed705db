/*
 * Makes a button keep the width it gets on its first layout. The first onLayout call runs the
 * normal layout, sets widthFixed and posts the task made by Operator.create(this) to the view's
 * message queue. fixWidth copies the button's current width into its layout params, which turns
 * that width into a fixed value for later measure passes. Each method first lets PatchProxy
 * dispatch to a replacement through quickRedirect and skips its own body when one exists.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConstantWidthButton extends BaseButton {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * False until the first layout. Nothing shown here sets it back once it is true, so the task
     * is posted only once per button.
     */
    private boolean widthFixed;

    /**
     * Each constructor only clears widthFixed after BaseButton's setup, so a new button waits for
     * its first layout before anything is posted.
     */
    public ConstantWidthButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect,
                false, "4cc7acda3a39c8e68669a39b6bc60fa9",
                4611686018427387904L,
                new Class[]{Context.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect,
                    false, "4cc7acda3a39c8e68669a39b6bc60fa9",
                    new Class[]{Context.class},
                    void.class);
        } else {
            widthFixed = false;

        }
    }

    public ConstantWidthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                quickRedirect, false, "b1cb928b4465134a4111fa702cad6a3f",
                4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    quickRedirect, false, "b1cb928b4465134a4111fa702cad6a3f",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
        } else {
            widthFixed = false;

        }
    }

    public ConstantWidthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, defStyleAttr}, this, quickRedirect,
                false, "cf90ef9f5d76134c900ab477541d0101",
                4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, defStyleAttr}, this, quickRedirect,
                    false, "cf90ef9f5d76134c900ab477541d0101",
                    new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            widthFixed = false;

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom},
                this, quickRedirect, false, "1df454d734fd31db2df5aac817da1762",
                4611686018427387904L, new Class[]{boolean.class, int.class,
                        int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this,
                    quickRedirect, false, "1df454d734fd31db2df5aac817da1762",
                    new Class[]{boolean.class, int.class, int.class, int.class,
                            int.class}, void.class);
        } else {
            //如果已经修正了尺寸，调用父类的布局即可
            super.onLayout(changed, left, top, right, bottom);
            //否则，在父类布局的基础上，修正自己的尺寸
            if (!widthFixed) {
                // The flag is raised before posting, so a second layout pass that comes before the
                // posted task runs does not post it again.
                widthFixed = true;
                // post runs the task after the current layout pass, when getWidth() already holds
                // the laid-out width.
                post(Operator.create(this));
            }

        }
    }

    /**
     * Static, and applied to the button passed in. The button needs layout params, which means it
     * must be attached to a parent, or getLayoutParams() returns null. Example: a button laid out
     * 240 px wide gets width = 240, so longer text set later no longer widens it.
     */
    public static void fixWidth(ConstantWidthButton button) {
        if (PatchProxy.isSupport(new Object[]{}, button, quickRedirect, false,
                "004bf2ee08e2fb81d466f855d91c6e1d",
                4611686018427387904L, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, button, quickRedirect,
                    false, "004bf2ee08e2fb81d466f855d91c6e1d",
                    new Class[]{}, void.class);
        } else {
            button.getLayoutParams().width = button.getWidth();

        }
    }
}
