/*
 * Shows a licence plate as two texts: a one-character prefix in provinceTV and the rest in the
 * inherited resultTV, with a ProvincePopup for picking the prefix. A tap on the
 * ll_province_container child creates the popup on first use, makes this cell its listener and
 * shows it, and the chosen short name comes back through setProvince. getResult joins prefix and
 * number, and setResult splits a full plate the opposite way. onDetachedFromWindow dismisses a
 * popup that was created. Each method except getProvinceTV first consults PatchProxy with
 * patchRedirect and dispatches there when it reports support.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class RegisterItemCellNumView extends RegisterItemCellBaseView implements View.OnClickListener, ProvincePopup.OnProvinceSelectedListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until initLayout runs; it is then the num_province view, written by setProvince,
     * setCarPlatePreFix and setResult.
     */
    private TextView provinceTV;
    /**
     * Created lazily on the first click and reused afterwards; it stays null if the prefix was
     * never tapped, which onDetachedFromWindow checks.
     */
    private ProvincePopup provincePopup;

    /**
     * Both constructors pass the plate layout to initLayout, so that layout must contain
     * num_province and ll_province_container.
     */
    public RegisterItemCellNumView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "50f126a82a96fc157e298b5e17f5a179", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "50f126a82a96fc157e298b5e17f5a179", new Class[]{Context.class}, Void.TYPE);
        } else {
            initLayout(context, R.layout.widget_register_cell_licenseplatenumber);
        }
    }

    public RegisterItemCellNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "0ce171ef1c35b7e015cadfa041978de0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "0ce171ef1c35b7e015cadfa041978de0", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initLayout(context, R.layout.widget_register_cell_licenseplatenumber);
        }
    }

    /**
     * Runs the base setup first, and itemView is read only after that call. The prefix view is
     * then looked up inside itemView, while the click target is looked up from this view. A layout
     * without ll_province_container throws NullPointerException here; a missing num_province
     * leaves provinceTV null until it is first used.
     */
    @Override
    public final void initLayout(Context context, int layoutId) {
        if (!PatchProxy.isSupport(new Object[]{context, new Integer(layoutId)}, this, patchRedirect, false, "99c95555afa8760db2ed71692add8669", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            super.initLayout(context, layoutId);
            this.provinceTV = (TextView) itemView.findViewById(R.id.num_province);
            findViewById(R.id.ll_province_container).setOnClickListener(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, new Integer(layoutId)}, this, patchRedirect, false, "99c95555afa8760db2ed71692add8669", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
    }

    /**
     * Receives the picked short name because onClick sets popup.listener to this cell; it replaces
     * only the prefix and leaves the number text as it is.
     */
    @Override
    public final void setProvince(String mShortName) {
        if (!PatchProxy.isSupport(new Object[]{mShortName}, this, patchRedirect, false, "dc3e70264b7c4d70a469460f588186e9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.provinceTV.setText(mShortName);
        } else {
            PatchProxy.accessDispatch(new Object[]{mShortName}, this, patchRedirect, false, "dc3e70264b7c4d70a469460f588186e9", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Hands out the prefix view itself, with no redirect check, so callers can read or change it
     * directly.
     */
    public TextView getProvinceTV() {
        return this.provinceTV;
    }

    @Override
    public String getResult() {
        // Concatenates the prefix and the number, so "A" and "12345" give "A12345"; an empty
        // prefix yields just the number.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4273450ceed5d28c01626cba09ec2dfc", 4611686018427387904L, new Class[0], String.class) ? this.provinceTV.getText().toString() + resultTV.getText().toString() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4273450ceed5d28c01626cba09ec2dfc", new Class[0], String.class);
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "b7fe95a5bd3494b742a1beb04719e4d5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            // Built once with the clicked view's context and then kept, so repeated taps reuse the
            // same popup.
            if (this.provincePopup == null) {
                this.provincePopup = new ProvincePopup(v.getContext());
            }
            ProvincePopup popup = this.provincePopup;
            // Shows the province picker anchored to this cell, reporting the choice back here
            if (!PatchProxy.isSupport(new Object[]{this, this}, popup, ProvincePopup.patchRedirect, false, "5a18d759609528758f2b6b58f3f7f142", 4611686018427387904L, new Class[]{View.class, ProvincePopup.OnProvinceSelectedListener.class}, Void.TYPE)) {
                // The listener is set before the window opens so that a selection reaches
                // setProvince; the window is placed at popup.offsetX across and 0 down, with this
                // cell passed as the view whose window hosts it.
                popup.listener = this;
                popup.popupWindow.showAtLocation(this, 51, popup.offsetX, 0);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{this, this}, popup, ProvincePopup.patchRedirect, false, "5a18d759609528758f2b6b58f3f7f142", new Class[]{View.class, ProvincePopup.OnProvinceSelectedListener.class}, Void.TYPE);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "b7fe95a5bd3494b742a1beb04719e4d5", new Class[]{View.class}, Void.TYPE);
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cdd10c08a047785f8083d7fc3fa02f34", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The popup exists only after a click; dismissing it before the base detach keeps an
            // open picker from staying up once this cell leaves its window.
            if (this.provincePopup != null) {
                this.provincePopup.dismiss();
            }
            super.onDetachedFromWindow();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cdd10c08a047785f8083d7fc3fa02f34", new Class[0], Void.TYPE);
    }

    /**
     * Sets the prefix text exactly as setProvince does; CarbasicInfoView.setCarPlatePreFix calls
     * this.
     */
    public void setCarPlatePreFix(String preFix) {
        if (!PatchProxy.isSupport(new Object[]{preFix}, this, patchRedirect, false, "9a0ca03f07814a558944cdb56f89beaf", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.provinceTV.setText(preFix);
        } else {
            PatchProxy.accessDispatch(new Object[]{preFix}, this, patchRedirect, false, "9a0ca03f07814a558944cdb56f89beaf", new Class[]{String.class}, Void.TYPE);
        }
    }

    @Override
    public void setResult(String result) {
        if (!PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "aaf471f95702f115cadd522110c0aa71", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // First character is the province prefix, the rest is the plate number
            String platePre = result.substring(0, 1);
            // For "A12345", platePre is "A" and plateNum is "12345". A one-character input leaves
            // the number empty. An empty or null string throws before either text is changed.
            String plateNum = result.substring(1, result.length());
            resultTV.setText(plateNum);
            this.provinceTV.setText(platePre);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "aaf471f95702f115cadd522110c0aa71", new Class[]{String.class}, Void.TYPE);
    }
}
