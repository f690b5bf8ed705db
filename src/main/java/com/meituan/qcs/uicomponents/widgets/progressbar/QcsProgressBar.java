/*
 * Shows a modal loading dialog whose content box changes shape with its message. An empty message
 * gives a compact box with the text hidden; a non-empty one shows the text and restores the box
 * size recorded when the layout was inflated. The constructor inflates the layout and records that
 * size and padding. show and showMessage apply the layout, show the dialog, then notify the
 * DialogHelper listener and the local ProgressStateListener. If inflation failed, showMessage and
 * dismiss do nothing. Each method first asks PatchProxy whether a redirect is installed; if so, it
 * dispatches there and skips its own body.
 */
package com.meituan.qcs.uicomponents.widgets.progressbar;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.manager.DialogHelper;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.qcs.uicomponents.widgets.toast.ToastConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsProgressBar extends AppCompatDialog {
    private static final String TAG = "QcsLoadingProgressBar";
    private LinearLayout container;
    private TextView messageView;
    /**
     * True only after initView has inflated the layout and captured the container. showMessage and
     * dismiss return early while it is false, so a dialog whose inflation threw is never shown or
     * dismissed through them.
     */
    private boolean inflated;
    /**
     * Width, height and padding of the container as inflated, captured once so a non-empty message
     * can undo the compact sizing used for an empty one.
     */
    private int containerWidth;
    private int containerHeight;
    private int containerPaddingLeft;
    private int containerPaddingTop;
    private int containerPaddingRight;
    private int containerPaddingBottom;
    public static ChangeQuickRedirect patchRedirect;
    private ProgressStateListener listener;

    public void setListener(ProgressStateListener listener) {
        this.listener = listener;
    }

    public QcsProgressBar(final Context context, int theme) {
        super(context, theme);
        // When isSupport reports a redirect, accessDispatch runs in place of this constructor and
        // initView is skipped, so inflated stays false.
        if (PatchProxy.isSupport(new Object[]{context, theme}, this, patchRedirect, false, "ffaa6e41ceca47f055b01686277b308f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, theme}, this, patchRedirect, false, "ffaa6e41ceca47f055b01686277b308f");
            return;
        }
        this.inflated = false;
        initView(context);
    }

    public QcsProgressBar(final Context context) {
        this(context, R.style.QcsProgressbarTheme);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "371af02f2a59506deb7fd65a2c0c760a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "371af02f2a59506deb7fd65a2c0c760a");
            return;
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7de18142f6b9fe9bd520c3d311affbcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7de18142f6b9fe9bd520c3d311affbcc");
            return;
        }

        // Only InflateException is caught, and it leaves inflated false and the dialog inert; any
        // other exception from these steps propagates out of the constructor.
        try {
            setContentView(R.layout.qcs_progress_layout);

            container = findViewById(R.id.loading_container);
            messageView = findViewById(R.id.tv_message);
            ViewGroup.LayoutParams initialParams = container.getLayoutParams();
            containerWidth = initialParams.width;
            containerHeight = initialParams.height;
            containerPaddingLeft = container.getPaddingLeft();
            containerPaddingTop = container.getPaddingTop();
            containerPaddingRight = container.getPaddingRight();
            containerPaddingBottom = container.getPaddingBottom();
            // Neither the back key nor a touch outside closes the dialog, so it goes away only
            // through dismiss().
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // Caps the message width at ToastConfig.BOTTOM_OFFSET, read as dp and converted to
            // pixels, so long messages wrap instead of widening the box.
            messageView.setMaxWidth(DisplayUtil.dp2px(context, ToastConfig.BOTTOM_OFFSET));
            inflated = true;
        } catch (InflateException e) {
            inflated = false;
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ee79e7b04df03a66f3a748bc6c8c09e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ee79e7b04df03a66f3a748bc6c8c09e3");
            return;
        }

        // A plain show() takes the empty-message path, giving the compact box with no text.
        showMessage("");
    }

    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "97601105feb855a9de7eedebe38e9219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "97601105feb855a9de7eedebe38e9219");
            return;
        }

        if (!inflated) {
            return;
        }
        // A null or empty message hides the text and shrinks the box to 48x48 dp with 9 dp side
        // padding. A later non-empty message shows the text again and restores the original box
        // size and padding.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = DisplayUtil.dp2px(getContext(), 48.0F);
            layoutParams.height = DisplayUtil.dp2px(getContext(), 48.0F);
            int padding = DisplayUtil.dp2px(getContext(), 9.0F);
            container.setPadding(padding, 0, padding, 0);
            container.setLayoutParams(layoutParams);
        } else {
            messageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = containerWidth;
            layoutParams.height = containerHeight;
            container.setPadding(containerPaddingLeft, containerPaddingTop, containerPaddingRight, containerPaddingBottom);
            container.setLayoutParams(layoutParams);
            messageView.setText(message);
        }
        // Size and text are set before super.show() so the dialog appears with its final layout;
        // the listeners are told only after it is shown.
        super.show();
        // When the DialogHelper singleton has a listener, it hears of each dialog shown here and
        // receives this instance.
        if (DialogHelper.getInstance().getListener() != null) {
            DialogHelper.getInstance().getListener().onDialogShown(this);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a20d4359512b161ea73965632d1d9144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a20d4359512b161ea73965632d1d9144");
            return;
        }

        if (!inflated) {
            return;
        }
        // onDismiss fires on each call that passes the inflated check, before super.dismiss(),
        // whether or not the dialog is showing.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b74ca4a0d6c20f6bdb281bb3b79f1ca", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b74ca4a0d6c20f6bdb281bb3b79f1ca");
        }

        return super.isShowing();
    }

    /**
     * 进度条的显示和隐藏状态监听
     */
    interface ProgressStateListener {
        void onShow();

        void onDismiss();
    }
}
