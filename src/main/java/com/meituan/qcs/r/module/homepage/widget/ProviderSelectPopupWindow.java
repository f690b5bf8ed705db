/*
 * Shows a popup at the top of a parent view at most once, as recorded by a flag in the default
 * PreferenceStore. The popup closes when its close button is tapped or 30 seconds after it is
 * shown. The popup and its delayed runnable share one Handler, and dismiss clears everything
 * pending on it, so the timer cannot fire after the popup has already been closed. Each method
 * starts with a PatchProxy check; when that check reports support, the call goes through
 * accessDispatch and the rest of the body does not run.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProviderSelectPopupWindow extends PopupWindow {

    public static ChangeQuickRedirect patchRedirect;


    /**
     * Preference key for the shown-once flag; once it holds true, showPopup returns without
     * showing anything.
     */
    private static final String popupShownKey = "show_provider_select_popup_window";

    /**
     * Created in the constructor on the constructing thread's looper; it only ever carries the
     * auto-dismiss runnable queued by showPopup.
     */
    private Handler handler;

    public ProviderSelectPopupWindow(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9b5765f6ddd9b8a49421d8ab36f209a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9b5765f6ddd9b8a49421d8ab36f209a5");
            return;
        }
        handler = new Handler();
        // With outside touches and focus both off, the popup closes only through the close button,
        // the timer or an explicit dismiss call.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0));

        View view = LayoutInflater.from(context).inflate(R.layout.popup_provider_select, null, false);
        setContentView(view);
        ImageButton btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "8763034232be7d42ff179fddd3d9a2cd", 4611686018427387906L)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "8763034232be7d42ff179fddd3d9a2cd");
                    return;
                }
                // Reports the statistic before closing, so each tap on the close button is counted
                // once.
                WorkbenchStatistics.getInstance().reportCall();
                dismiss();
            }
        });
    }

    public void showPopup(View parent, int yOffset) {
        if(PatchProxy.isSupport(new Object[]{parent, yOffset}, this, patchRedirect, false, "6bb5c0ca50e9d82517361172deb351dc", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{parent, yOffset}, this, patchRedirect, false, "6bb5c0ca50e9d82517361172deb351dc");
            return;
        }
        // The flag is written right after showing, so a second showPopup call returns here.
        if (PreferenceStore.getDefault().getBoolean(popupShownKey, false))
            return;
        showAtLocation(parent, Gravity.TOP, 0, yOffset);
        PreferenceStore.getDefault().putBoolean(popupShownKey, true);
        WorkbenchStatistics.getInstance().reportShare();

        // Auto-dismiss after 30 * 1000 = 30000 ms; an earlier manual dismiss has already removed
        // this runnable from the handler.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5facd375bc5472c5755822eb0c71f016", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5facd375bc5472c5755822eb0c71f016");
                    return;
                }
                dismiss();
            }
        }, 30 * 1000);
    }

    @Override
    public void dismiss() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7f361d7bdf12b9134b62454a3fd1c00a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7f361d7bdf12b9134b62454a3fd1c00a");
            return;
        }
        super.dismiss();
        // Passing null removes every pending callback and message on this handler, which cancels
        // the auto-dismiss runnable whichever path closed the popup.
        handler.removeCallbacksAndMessages(null);
    }
}
