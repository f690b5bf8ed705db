/*
 * A selectable icon with a caption and a selection dot. A tap on the icon does not change the
 * selection itself; it reports the current state to the OnSelectListener, and the caller decides
 * whether to call setSelected, which switches the dot and the caption colour. The remaining
 * setters change the icon, caption, backgrounds and rotation of the children found in the
 * two-argument constructor.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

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

public class ImageTextView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView iconView = null;
    private TextView textView = null;
    private ImageView selectedPoint = null;
    /**
     * Selection as tracked by this view; read it through getSelected, since setSelected here does
     * not pass it on to View.
     */
    private boolean selected = false;
    private OnSelectListener listener;
    /**
     * The view found as image_text_container; setContainerBG sets its background.
     */
    private View textContainer;

    public interface OnSelectListener {
        /**
         * Receives the selection state from before the tap; nothing has changed it when this runs.
         */
        public void onSelected(boolean preIsSelected);
    }

    /**
     * Inflates no layout, so the child fields keep their null defaults; the setters below rely on
     * the two-argument constructor having run.
     */
    public ImageTextView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "975a391e9619c62bce01cbfa5e059a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "975a391e9619c62bce01cbfa5e059a5f");
            return;
        }
    }

    public ImageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "60d138c848edc45cfa0e8d6dbd262464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "60d138c848edc45cfa0e8d6dbd262464");
            return;
        }
        // Attaches the layout's children to this view so the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_image_text_view, this);
        iconView = (ImageView) findViewById(R.id.image_icon);
        textView = (TextView) findViewById(R.id.image_text);
        selectedPoint = (ImageView) findViewById(R.id.selected_point);
        textContainer = findViewById(R.id.image_text_container);
        iconView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "731232dd6cb7130ea4e940fda6445a1f", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "731232dd6cb7130ea4e940fda6445a1f");
                    return;
                }
                // Passes the stored state, not its inverse; a listener that wants a toggle calls
                // setSelected(!preIsSelected).
                if (listener != null) {
                    listener.onSelected(selected);
                }
            }
        });
    }

    /**
     * Sets the icon from a drawable resource id, then the caption through setText.
     */
    public void setIconAndText(int id, String text) {
        if (PatchProxy.isSupport(new Object[]{id, text}, this, patchRedirect, false, "07e783fa9f8c96ded72352aeb4d5247a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, text}, this, patchRedirect, false, "07e783fa9f8c96ded72352aeb4d5247a");
            return;
        }
        iconView.setImageResource(id);
        setText(text);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "fd1ab4784ae27877d4a4d53981f6917c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "fd1ab4784ae27877d4a4d53981f6917c");
            return;
        }
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to build the argument array
        // for PatchProxy.
        Object[] args = {Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "8e20434f01a1499ff7a15051367a9715", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "8e20434f01a1499ff7a15051367a9715");
            return;
        }
        // Only the field is updated and View's own selected state is left alone, so
        // View.isSelected may differ from getSelected. Selected shows the dot and colours the
        // caption with card_bg_selected_color; unselected hides the dot, freeing its space, and
        // makes the caption white.
        this.selected = isSelected;
        if (isSelected) {
            selectedPoint.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.card_bg_selected_color));
        } else {
            selectedPoint.setVisibility(View.GONE);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Takes a drawable resource id and applies it to the icon rather than to this view, unlike
     * View.setBackground(Drawable), which it overloads.
     */
    public void setBackground(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "d40fe5c8696b7225273adcefb6b886c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "d40fe5c8696b7225273adcefb6b886c5");
            return;
        }
        iconView.setBackground(getResources().getDrawable(id));
    }

    public void setContainerBG(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "02310af6f72197192026e16e437455de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "02310af6f72197192026e16e437455de");
            return;
        }
        textContainer.setBackground(getResources().getDrawable(id));
    }

    /**
     * Rotates the icon and the caption by the same angle in degrees; the dot and the container are
     * not rotated.
     */
    public void setIconRotation(int angle) {
        if (PatchProxy.isSupport(new Object[]{angle}, this, patchRedirect, false, "e7f684e871cd7af7fa09f6e9abb21c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{angle}, this, patchRedirect, false, "e7f684e871cd7af7fa09f6e9abb21c78");
            return;
        }
        iconView.setRotation(angle);
        textView.setRotation(angle);
    }

    public boolean getSelected() {
        return selected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
