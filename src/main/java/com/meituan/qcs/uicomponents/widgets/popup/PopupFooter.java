/*
 * A footer strip that inflates its own layout and fills an inner container with items. Each
 * addItem overload inflates the shared item layout, sets the icon from a Drawable, a drawable
 * resource or a Bitmap, sets the label from text or a string resource, and attaches the click
 * listener to the whole item. All items, including arbitrary views from addCustomView, enter the
 * container through appendItemView. That method gives each child the same weight-1, centered
 * layout params.
 */
package com.meituan.qcs.uicomponents.widgets.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupFooter extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Looked up by id after inflation in initViews. Every item and custom view is added here, not
     * directly to the footer.
     */
    private LinearLayout itemContainer;

    public PopupFooter(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "b3e955a301acb4459d622c676421982b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "b3e955a301acb4459d622c676421982b");
        }
    }

    public PopupFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "d76b7dd6dad3d5c3cb8ccf55d63cf127", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "d76b7dd6dad3d5c3cb8ccf55d63cf127");
        } else {
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ee73aef8d6efde97170a8e52b8b6441d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ee73aef8d6efde97170a8e52b8b6441d");
            return;
        }
        // Inflating with attachToRoot true makes the layout's views children of this footer, so
        // findViewById below can find the container.
        LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_custom_item_footer_layout, this, true);
        itemContainer = (LinearLayout) findViewById(R.id.qcs_popup_footer_items_container);
    }

    public void appendItemView(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, patchRedirect, false, "14b8a57b6cf9b3a725387e6f979e3e76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, patchRedirect, false, "14b8a57b6cf9b3a725387e6f979e3e76");
            return;
        }
        // Wrap-content width with weight 1 splits leftover space equally. For example, items 40
        // and 60 wide in a 200-wide row get 50 more each, ending at 90 and 110.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER;
        // Passing the params here replaces any layout params the view already carried.
        itemContainer.addView(itemView, params);
    }

    public void addItem(@NonNull Drawable icon, @NonNull CharSequence label, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{icon, label, onClickListener}, this, patchRedirect, false, "8edf9fa0055ab6d65ef2ec3cee75b60f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, label, onClickListener}, this, patchRedirect, false, "8edf9fa0055ab6d65ef2ec3cee75b60f");
            return;
        }
        // Inflated with a null root, so the item has no params until appendItemView gives it the
        // footer's shared ones.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        imageView.setImageDrawable(icon);
        textView.setText(label);
        // The listener is set on the whole item layout, so a tap on the icon or the label triggers
        // it.
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addItem(@NonNull Drawable icon, @StringRes int labelRes, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{icon, Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "0533fd864b15a31b45c3ac2e75790976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "0533fd864b15a31b45c3ac2e75790976");
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        imageView.setImageDrawable(icon);
        // The string resource is resolved by the TextView against its own context.
        textView.setText(labelRes);
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addItem(@DrawableRes int iconRes, @NonNull CharSequence label, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(iconRes), label, onClickListener}, this, patchRedirect, false, "a210935aa22a1f07c2f697e3c4b99de7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(iconRes), label, onClickListener}, this, patchRedirect, false, "a210935aa22a1f07c2f697e3c4b99de7");
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        // The drawable resource is resolved through this footer's context, so resources come from
        // whatever context the footer was created with.
        imageView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
        textView.setText(label);
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addItem(@DrawableRes int iconRes, @StringRes int labelRes, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(iconRes), Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "b0a577670d1124bd28ed8ba5f9b4ca33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(iconRes), Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "b0a577670d1124bd28ed8ba5f9b4ca33");
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        imageView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
        textView.setText(labelRes);
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addItem(@NonNull Bitmap iconBitmap, @NonNull CharSequence label, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{iconBitmap, label, onClickListener}, this, patchRedirect, false, "a9a4b799b0e21142958d969020a27e10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconBitmap, label, onClickListener}, this, patchRedirect, false, "a9a4b799b0e21142958d969020a27e10");
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        // The Bitmap is shown as given. No scaling is done here beyond what the item layout's
        // ImageView applies.
        imageView.setImageBitmap(iconBitmap);
        textView.setText(label);
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addItem(@NonNull Bitmap iconBitmap, @StringRes int labelRes, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{iconBitmap, Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "f51f8b1b5916f6c2c3ba4454d13f6b4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iconBitmap, Integer.valueOf(labelRes), onClickListener}, this, patchRedirect, false, "f51f8b1b5916f6c2c3ba4454d13f6b4e");
            return;
        }
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_footer_item_layout, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.qcs_popup_footer_img);
        TextView textView = (TextView) layout.findViewById(R.id.qcs_popup_footer_tv);
        imageView.setImageBitmap(iconBitmap);
        // Same as the CharSequence variant, except the label is looked up from a string resource.
        textView.setText(labelRes);
        layout.setOnClickListener(onClickListener);
        appendItemView(layout);
    }

    public void addCustomView(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "47258a7dcdedbe20ad54307bce26e949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "47258a7dcdedbe20ad54307bce26e949");
        } else {
            // Custom views get the same weight and centering as built-in items, so they share the
            // row evenly with them.
            appendItemView(view);
        }
    }

}
