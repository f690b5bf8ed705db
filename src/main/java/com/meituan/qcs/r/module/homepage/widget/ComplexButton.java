/*
 * Compound view that displays either a circular image or a text label inside a FrameLayout, chosen
 * on each call to updateContent. All three constructors funnel into the three-argument one, which
 * inflates widget_complex_button into this view and keeps references to its text and icon
 * children. updateContent either hides the whole view or makes it visible and picks image or text.
 * It records the choice in hasAvatar, which keeps the two children's visibility opposite: exactly
 * one of them is shown.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.rider.module.widgets.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class ComplexButton extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    public CircleImageView iconView;
    public TextView textView;
    /**
     * Persists between updateContent calls and decides which child is visible; false until an
     * image is first supplied.
     */
    private boolean hasAvatar;

    public ComplexButton(Context context) {
        // Chains down to the three-argument constructor, so initViews runs once whichever
        // constructor is used.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca11a61ec4f24774b61848ad3e85ebde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca11a61ec4f24774b61848ad3e85ebde");
            return;
        }
    }

    public ComplexButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b56cdcbe974b4874cb09fe33e39caf7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b56cdcbe974b4874cb09fe33e39caf7f");
            return;
        }
    }

    public ComplexButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa0978e34e3f14bc1a7cd429da9e6406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa0978e34e3f14bc1a7cd429da9e6406");
            return;
        }
        // Runs only when no PatchProxy redirect took over; otherwise textView and iconView stay
        // null.
        initViews();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0be9f3b80f901c9848ff9186f188a9ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0be9f3b80f901c9848ff9186f188a9ee");
            return;
        }
        // Passing this as the root attaches the layout's children to this FrameLayout and returns
        // this view, so the lookups below search the new children.
        View inflate = inflate(getContext(), R.layout.widget_complex_button, this);
        this.textView = (TextView) inflate.findViewById(R.id.tv_text);
        this.iconView = (CircleImageView) inflate.findViewById(R.id.iv_icon);
    }

    /**
     * str is the label text, str2 the image location, z hides the view, and onClickListener is an
     * optional click handler for the whole view; the boolean is packed as a Byte 1 or 0 for the
     * PatchProxy argument array.
     */
    public void updateContent(String str, String str2, boolean z, View.OnClickListener onClickListener) {
        Object[] objArr = {str, str2, Byte.valueOf(z ? (byte) 1 : 0), onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "683f6565acde6652460a67cfd4a05cbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "683f6565acde6652460a67cfd4a05cbc");
            return;
        }
        // Early return leaves the current image, text and click listener untouched while hidden.
        if (z) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // An image (remote URL or local URI) takes precedence over the text label
        if (!TextUtils.isEmpty(str2)) {
            this.hasAvatar = true;
            // The prefix test also accepts https strings, which Picasso loads as given; the
            // portrait drawable is passed twice in the chain and the target is iconView.
            if (str2.startsWith("http")) {
                Picasso.t(getContext()).d(str2).b(R.drawable.homepage_ic_driver_portrait).a(R.drawable.homepage_ic_driver_portrait).a(this.iconView);
            } else {
                // Any other non-empty string is parsed into a Uri before loading, with the same
                // portrait drawable and target.
                Picasso.t(getContext()).a(Uri.parse(str2)).b(R.drawable.homepage_ic_driver_portrait).a(R.drawable.homepage_ic_driver_portrait).a(this.iconView);
            }
        } else if (!TextUtils.isEmpty(str)) {
            this.hasAvatar = false;
            this.textView.setText(str);
        }
        // If both strings are empty, neither branch runs, so hasAvatar and both children keep
        // their state from the previous call.
        this.textView.setVisibility(this.hasAvatar ? View.GONE : View.VISIBLE);
        this.iconView.setVisibility(this.hasAvatar ? View.VISIBLE : View.GONE);
        // A null listener keeps whatever listener was set earlier instead of clearing it.
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }
}
