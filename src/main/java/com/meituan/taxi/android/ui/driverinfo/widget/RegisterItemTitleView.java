/*
 * Draws a section heading for the registration form. It inflates the title layout into this
 * FrameLayout, shows the first attribute of R.styleable.Register as the title when one is set, and
 * paints the page default background. The two-argument constructor reads that attribute before
 * calling initView, because initView reads title. The one-argument constructor never sets title,
 * so the layout's own text stays.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class RegisterItemTitleView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null unless supplied in XML; initView reads it once, and nothing in this class changes it
     * afterwards.
     */
    private String title;

    public RegisterItemTitleView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "8d4a98eb91af47c2f4060828cf90bb86", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "8d4a98eb91af47c2f4060828cf90bb86", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public RegisterItemTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "1f153bae2a087db488a738bf0d070456", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "1f153bae2a087db488a738bf0d070456", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Index 0 is the first attribute of the Register styleable; getString returns null when
        // the XML leaves it out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Register);
        this.title = a.getString(0);
        // The TypedArray is recycled once the value is read and must not be used after this.
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1c47c8cb2415ac63424bd9c2ed7d99c2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            // Given a root and no attach flag, inflate attaches the layout to this view and
            // returns it, so rootView is this FrameLayout.
            View rootView = LayoutInflater.from(context).inflate(R.layout.widget_register_cell_title, this);
            TextView titleTV = (TextView) rootView.findViewById(R.id.item_title_tv);
            // An empty or null title leaves whatever text the layout itself defines.
            if (!TextUtils.isEmpty(this.title)) {
                titleTV.setText(this.title);
            }
            // Applied to this FrameLayout after its children are inflated, and regardless of
            // whether a title was set.
            setBackgroundResource(R.color.pageDefaultBackground);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1c47c8cb2415ac63424bd9c2ed7d99c2", new Class[]{Context.class}, Void.TYPE);
    }
}
