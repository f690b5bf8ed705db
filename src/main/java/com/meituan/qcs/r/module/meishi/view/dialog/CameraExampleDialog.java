/*
 * Shows a bottom-anchored dialog with a tips text, a close icon and a confirm button, where parts
 * of the tips text are colored by fixed character ranges. The constructor applies the CustomDialog
 * theme through BaseDialog and keeps the application context for resource lookups. onCreate then
 * sets the layout, builds the views and sizes the window, in that order because initViews looks up
 * views from the inflated layout. Touching outside and the back key are both ignored, so only the
 * two views close the dialog, and each closes it through BaseDialog's owner check.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.module.meishi.R;
import com.meituan.qcs.r.module.meishi.base.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraExampleDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;


    private TextView tipsView;
    /**
     * Application context used only to read strings and colors and to convert dp, taken from the
     * context passed to the constructor.
     */
    private Context appContext;
    private ImageView closeView;
    private Button confirmButton;

    public CameraExampleDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6b271dc51aaf2e2e58d56a46e7152691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6b271dc51aaf2e2e58d56a46e7152691");
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "35dc66ff4f4950fdf1fa4698fea025c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "35dc66ff4f4950fdf1fa4698fea025c2");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_example);
        // Together with onKeyDown consuming BACK, this leaves the close and confirm views as the
        // only ways to close the dialog.
        setCanceledOnTouchOutside(false);
        initViews();
        adjustWindow();
    }


    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1dd3a2628be0a2600da8d0756e94f268", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1dd3a2628be0a2600da8d0756e94f268");
            return;
        }
        closeView = findViewById(R.id.iv_camera_dialog_close);
        confirmButton = findViewById(R.id.bt_camera_dialog_confirm);
        // Method references keep both handlers on this instance, so their dismiss calls run
        // BaseDialog's checks.
        closeView.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        tipsView = findViewById(R.id.tv_camera_dialog_tips);
        // The span offsets below index into this string, so the resource text in every locale must
        // be at least 79 characters long or setSpan throws IndexOutOfBoundsException; changing the
        // text means moving the ranges as well.
        SpannableString spannableString = new SpannableString(appContext.getResources().getString(R.string.ms_camera_dialog_tips));
        // Ranges include the start and exclude the end: 6 to 10 colors the characters at indices
        // 6, 7, 8 and 9. Each range needs its own span object, because setting the same span again
        // would move it rather than add a range.
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 11, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 61, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 66, 72, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_2355eb)), 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LeadingMarginSpan.Standard(first, rest) leaves the first line of each paragraph at 0 and
        // indents the lines after it by 18dp, which gives a hanging indent over the whole text.
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, DensityUtils.dpToPx(appContext, 18)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tipsView.setText(spannableString);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5cc336b8d017b9942532931ab2a21b92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5cc336b8d017b9942532931ab2a21b92");
            return;
        }
        // Goes through BaseDialog.dismiss, so nothing happens if the owner Activity is already
        // destroyed.
        dismiss();
    }

    private void onConfirmClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "423c9d18b7b2c2c7f6ea68994e7e5fb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "423c9d18b7b2c2c7f6ea68994e7e5fb3");
            return;
        }
        // Confirm only closes the dialog, with the same owner check as the close view.
        dismiss();
    }

    private void adjustWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df4236035fbe6d249b06f59028894052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df4236035fbe6d249b06f59028894052");
            return;
        }
        // Full width, height fitted to the content, pinned to the bottom edge; setAttributes is
        // what applies the edited values to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // BACK is consumed, so Dialog never handles it and the dialog is not cancelled. Other keys
        // return false without calling Dialog's own key handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return false;
    }
}
