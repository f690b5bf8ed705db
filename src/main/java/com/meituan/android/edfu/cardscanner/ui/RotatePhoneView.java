/*
 * A selectable tile made of an icon, a caption and a selection dot, inflated from a layout into
 * this FrameLayout. Callers set the icon, text, backgrounds and rotation, mark the tile with
 * setSelected and register an OnSelectListener. Tapping the icon does not change the selection: it
 * reports the current selected flag to the listener, and the caller decides whether to call
 * setSelected. Only the two-argument constructor inflates the layout and finds the child views, so
 * setters that touch those views need an instance built that way.
 */
package com.meituan.android.edfu.cardscanner.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RotatePhoneView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Notified when the icon is tapped. While it is null, taps do nothing.
     */
    private OnSelectListener listener;
    private ImageView iconView;
    private ImageView pointView;
    /**
     * The last value given to setSelected. Taps report this value instead of toggling it.
     */
    private boolean selected;
    private TextView textView;
    /**
     * Holder behind the caption, styled by setContainerBG.
     */
    private View textContainer;

    /**
     * Receives the selected state as it was at the moment of the tap, not a new state.
     */
    public interface OnSelectListener {
        void onSelectChanged(boolean z);
    }

    public RotatePhoneView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3f0609e38f44c774a0c80fca9e1a1628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3f0609e38f44c774a0c80fca9e1a1628");
            return;
        }
        // The one-argument path inflates nothing, so the child view references stay null here.
        this.iconView = null;
        this.textView = null;
        this.pointView = null;
        this.selected = false;
    }

    public RotatePhoneView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "911f2d72ddcfe1ef749beae40fa3282e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "911f2d72ddcfe1ef749beae40fa3282e");
            return;
        }
        this.iconView = null;
        this.textView = null;
        this.pointView = null;
        this.selected = false;
        // Inflating with this view as the root attaches the layout's views directly under this
        // FrameLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_image_tip_view, this);
        this.iconView = (ImageView) findViewById(R.id.image_icon);
        this.textView = (TextView) findViewById(R.id.image_text);
        this.pointView = (ImageView) findViewById(R.id.selected_point);
        this.textContainer = findViewById(R.id.image_text_container);
        // Only the icon gets a click handler here. The handler passes the current flag through
        // unchanged, so a tap while selected reports true.
        this.iconView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1d44ef523d7f92b57dd57ee6b7c77035", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1d44ef523d7f92b57dd57ee6b7c77035");
                } else {
                    if (RotatePhoneView.this.listener == null) {
                        return;
                    }
                    RotatePhoneView.this.listener.onSelectChanged(RotatePhoneView.this.selected);
                }
            }
        });
    }

    /**
     * The int is a drawable resource id for the icon. The string is applied through setText.
     */
    public void setIconAndText(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "64324458755a326bea89d1a39c9e0db8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "64324458755a326bea89d1a39c9e0db8");
            return;
        }
        this.iconView.setImageResource(i);
        setText(str);
    }

    public void setText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "41e100e36086184377865ee45e110b9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "41e100e36086184377865ee45e110b9d");
        } else {
            this.textView.setText(str);
        }
    }

    /**
     * Overrides View.setSelected without calling super, so the view's built-in selected state is
     * not updated. Only the private flag, the dot and the caption colour change.
     */
    @Override
    public void setSelected(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "57bc077f1e8464f25d02aac8675588ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "57bc077f1e8464f25d02aac8675588ce");
            return;
        }
        this.selected = z;
        if (z) {
            // The dot shows only while selected.
            this.pointView.setVisibility(View.VISIBLE);
            this.textView.setTextColor(getResources().getColor(R.color.card_bg_selected_color));
            return;
        }
        // The hidden dot takes no layout space.
        this.pointView.setVisibility(View.GONE);
        this.textView.setTextColor(Color.WHITE);
    }

    /**
     * Overloads View.setBackground(Drawable) rather than overriding it. The int is a drawable
     * resource id, and it styles the icon, not this frame.
     */
    public void setBackground(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e448bb292160c70e1d4c4b5a5988867b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "e448bb292160c70e1d4c4b5a5988867b");
        } else {
            this.iconView.setBackground(getResources().getDrawable(i));
        }
    }

    /**
     * Takes a drawable resource id and applies it to the caption's container.
     */
    public void setContainerBG(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "12e403ae3a243e759ed4975b4a137bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "12e403ae3a243e759ed4975b4a137bcb");
        } else {
            this.textContainer.setBackground(getResources().getDrawable(i));
        }
    }

    /**
     * Rotates only the icon and the caption, by the given degrees; for example, 90 turns both a
     * quarter turn clockwise. The dot and the text container keep their orientation.
     */
    public void setContentRotation(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c4cb584bd60bf02a61d2ac7d1627760a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c4cb584bd60bf02a61d2ac7d1627760a");
            return;
        }
        this.iconView.setRotation(i);
        this.textView.setRotation(i);
    }

    /**
     * Reads the private flag, not View.isSelected, which setSelected above leaves unchanged.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.listener = onSelectListener;
    }
}
