/*
 * Shows a hint popup, anchored below a given view, one second after it is requested, but only when
 * stored preferences say a booking order has been received and the hint has not been shown yet.
 * The constructor builds a transparent, non-focusable window from popup_book_order and wires its
 * close button to dismiss. showDelayed checks shouldShow, then posts a main-thread task that
 * writes the shown flag to PreferenceStore and displays the window. dismiss clears any
 * still-pending task on the shared handler before closing. Every constructor, method and listener
 * here first asks PatchProxy whether a redirect applies; if so, it forwards the call and skips its
 * own body.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BookOrderPopup extends PopupWindow {
    /**
     * Static redirect handed to each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same key is read by shouldShow and written just before the popup appears, which ties the
     * once-only rule to this one preference entry.
     */
    private static final String BOOK_ORDER_SHOWN_KEY = "key_book_order_has_shown";
    /**
     * Bound to the main looper and shared by showDelayed and dismiss, so dismiss can cancel a show
     * that has not run yet.
     */
    private Handler handler;

    public BookOrderPopup(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered, the arguments are forwarded through accessDispatch and
        // the constructor body below is skipped, leaving handler null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bfc8ba60835ed1fb3c200131082e202f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bfc8ba60835ed1fb3c200131082e202f");
            return;
        }
        // Main looper means the posted show runs on the UI thread whatever thread calls
        // showDelayed.
        this.handler = new Handler(Looper.getMainLooper());
        // With outside touches and focus both off, taps elsewhere and the back key do not close
        // the popup; it closes through the close button or a dismiss() call.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        // Inflated without a parent and then set as the window's content view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_book_order, null, false);
        setContentView(inflate);
        ((ImageButton) inflate.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fbe8306ae898cad470e9f2649bccb60", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fbe8306ae898cad470e9f2649bccb60");
                    return;
                }
                // Goes through the overridden dismiss below, so any pending delayed show is also
                // cancelled.
                BookOrderPopup.this.dismiss();
            }
        });
    }

    public void showDelayed(final View view, final int i) {
        Object[] objArr = {view, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "443c8d946634c5439255b6c6cba2eb8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "443c8d946634c5439255b6c6cba2eb8d");
            return;
        }
        // Nothing is posted when the preference check fails, so repeat calls after the first
        // display are no-ops.
        if (!shouldShow()) {
            return;
        }
        Handler handler2 = this.handler;
        // Handler is null only when the constructor body was skipped by a redirect; then no show
        // is scheduled.
        if (handler2 != null) {
            handler2.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58163553efd9825e678c51f685c7c0da", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58163553efd9825e678c51f685c7c0da");
                        return;
                    }
                    // Flag is stored before showAsDropDown, so the hint counts as shown even if
                    // displaying it throws.
                    PreferenceStore.getDefault().putBoolean(BookOrderPopup.BOOK_ORDER_SHOWN_KEY, true);
                    // Horizontal offset is -5 dp converted to pixels through DisplayUtils with the
                    // app context; the vertical offset i is passed through unchanged.
                    BookOrderPopup.this.showAsDropDown(view, DisplayUtils.dpToPx(AppContext.getContext(), -5.0f), i);
                }
            }, 1000L);
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "836e95555edaf3dadc5c7f196e8f937f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "836e95555edaf3dadc5c7f196e8f937f");
            return;
        }
        // A null token makes removeCallbacksAndMessages drop every pending runnable and message on
        // this handler, not just the show task.
        this.handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    // Shown only once, and only after a booking order has been received
    private boolean shouldShow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7282bdc2260513c1f58b4505ee79b1ec", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7282bdc2260513c1f58b4505ee79b1ec");
        }
        // Defaults to false, so with no stored value the hint never appears.
        boolean z = PreferenceStore.getDefault().getBoolean("isReceivedBookingOrder", false);
        boolean z2 = PreferenceStore.getDefault().getBoolean(BOOK_ORDER_SHOWN_KEY, false);
        // Either a missing booking flag or an existing shown flag blocks the popup.
        if (!z || z2) {
            return false;
        }
        return true;
    }
}
