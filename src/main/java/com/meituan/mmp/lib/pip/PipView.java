/*
 * Shows a given view inside a bordered container with a close button in its top right corner.
 * setContentView moves the view in as the first child, sizes it to a third of its current size
 * with a minimum, and then attaches the close button. Clicks on that button show a toast and
 * forward to whatever listener setCloseListener stored. Where a method has a PatchProxy guard and
 * a patch is present, the call goes to the patch and the method's own body is skipped.
 */
package com.meituan.mmp.lib.pip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.utils.DisplayUtils;
import com.meituan.mmp.lib.utils.ViewUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.lib.utils.vdrMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PipView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int CLOSE_SIZE = 20;
    private static final int CLOSE_MARGIN = 10;
    private static final int CLOSE_PADDING = 5;

    private View contentView;
    private ImageView closeButton;
    private OnClickListener closeListener;


    public PipView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5683a3ca459daef49b8f458a766fc0d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5683a3ca459daef49b8f458a766fc0d7");
            return;
        }
        setBackgroundResource(R.drawable.mmp_border);
    }

    public PipView setContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "f66ddae1611380e8eb0a569fd90cdaa9", 4611686018427387904L)) {
            return (PipView) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "f66ddae1611380e8eb0a569fd90cdaa9");
        }
        // A different content view also clears the close button, which addCloseButton adds back
        // below.
        if (this.contentView != contentView) {
            removeAllViews();
        }
        this.contentView = ViewUtils.detachFromParent(contentView);
        // Takes a third of the content's current size but never less than 110dp wide or 160dp
        // tall; a view not yet laid out reports 0 and gets exactly these minimums. For example, if
        // 110dp is 330px and the content is 900px wide, 900/3 = 300, so the width is 330.
        int width = Math.max(DisplayUtils.dpToPx(110.0F), contentView.getWidth() / 3);
        int height = Math.max(contentView.getHeight() / 3, DisplayUtils.dpToPx(160.0F));
        // Index 0 keeps the content drawn beneath the close button.
        addView(this.contentView, 0, new LayoutParams(width, height));
        addCloseButton();
        return this;
    }

    public PipView setCloseListener(OnClickListener closeListener) {
        // The field is read only at click time, so this may be called before or after
        // setContentView.
        this.closeListener = closeListener;
        return this;
    }

    private void addCloseButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a21cab1790e90b5d16895d35b4dbfd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a21cab1790e90b5d16895d35b4dbfd4");
            return;
        }
        // Built once and reused on every later content change.
        if (closeButton == null) {
            closeButton = new ImageView(getContext());
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.mmp_close));
            closeButton.setBackgroundResource(R.drawable.mmp_camera_focus_marker_fill);
            closeButton.setPadding(CLOSE_PADDING, CLOSE_PADDING, CLOSE_PADDING, CLOSE_PADDING);
            closeButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c321986a356255295333299b23a06750", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c321986a356255295333299b23a06750");
                        return;
                    }
                    ToastUtils.show("close");
                    // The toast is always shown; the listener is optional.
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                }
            });
        }

        // With no vertical rule, RelativeLayout places the button at the top. The margins and
        // padding are raw pixels, unlike the size, which goes through vdrMode.toPx.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vdrMode.toPx(CLOSE_SIZE), vdrMode.toPx(CLOSE_SIZE));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(CLOSE_MARGIN, CLOSE_MARGIN, CLOSE_MARGIN, CLOSE_MARGIN);
        // When the same content is set again, the button is still a child here, and addView
        // rejects a view that already has a parent.
        addView(ViewUtils.detachFromParent(closeButton), layoutParams);
    }

}
