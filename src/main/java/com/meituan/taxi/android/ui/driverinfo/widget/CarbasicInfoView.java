/*
 * Groups five vehicle rows of a registration form (city, company, plate number, register time,
 * owner) into this LinearLayout. It inflates one layout into itself and keeps references to the
 * five cells found there. Per-row getters and setters then let a screen fill in values, read them
 * back and attach click handling without touching the layout. applyErrors passes every row to
 * FormStateUtil.restoreField together with one shared audit map and pending set. Every method
 * except applyErrors first asks PatchProxy whether patchRedirect claims it, and if so hands the
 * call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.util.FormStateUtil;

import java.util.Map;
import java.util.Set;

public class CarbasicInfoView extends LinearLayout {
    /**
     * Static, so one redirect object serves every instance; each method passes it to PatchProxy
     * together with its own string key and argument types.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned only in initView from R.id.cell_carcity; until then it is null and any accessor
     * touching it throws NullPointerException.
     */
    public RegisterItemCellChooseView carCityView;
    public RegisterItemCellChooseView carCompanyView;
    /**
     * Typed as the plate cell so that its prefix-aware getResult, setResult and setCarPlatePreFix
     * are the ones reached through this view.
     */
    public RegisterItemCellNumView carNumView;
    public RegisterItemCellChooseView carRegisterTimeView;
    public RegisterItemCellFillinView carOwnerView;

    /**
     * Used when the view is created from code; super runs first, then initView builds the rows
     * unless the redirect takes over.
     */
    public CarbasicInfoView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "b6cc57c31e8926a79b9f921b3ec82ba2", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "b6cc57c31e8926a79b9f921b3ec82ba2", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    /**
     * Used when the view is inflated from XML; attrs goes only to the superclass and is not read
     * here.
     */
    public CarbasicInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "68652d919e06cb1a5a7e1e7d4e0f26bf", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "68652d919e06cb1a5a7e1e7d4e0f26bf", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    /**
     * Called from both constructors and must complete before any accessor below, because it is the
     * only place the five cell fields are set.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1cd6222f5e40da41d0179a69ee59bd68", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1cd6222f5e40da41d0179a69ee59bd68", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // With attachToRoot true the inflated rows become children of this view and the call
        // returns this view, so rootView is the CarbasicInfoView itself and the lookups search its
        // new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_register_cell_carbasicinfo, this, true);
        // Each cast must match the class the layout declares for that id, or it throws
        // ClassCastException; a missing id leaves the field null, which fails only when an
        // accessor uses it.
        this.carCityView = (RegisterItemCellChooseView) rootView.findViewById(R.id.cell_carcity);
        this.carCompanyView = (RegisterItemCellChooseView) rootView.findViewById(R.id.cell_carcompany);
        this.carNumView = (RegisterItemCellNumView) rootView.findViewById(R.id.cell_carnum);
        this.carRegisterTimeView = (RegisterItemCellChooseView) rootView.findViewById(R.id.cell_carregistertime);
        this.carOwnerView = (RegisterItemCellFillinView) rootView.findViewById(R.id.cell_carowner);
    }

    /** Marks the rows that the audit rejected (keyed by the form's field names). */
    public void applyErrors(Map<String, String> audit, Set<String> pending) {
        // The string keys must match the keys used in the audit map, so renaming a form field
        // means changing the matching string here; all five rows receive the same audit and
        // pending objects.
        FormStateUtil.restoreField(audit, "cityName", carCityView.getResultView(), carCityView, pending);
        FormStateUtil.restoreField(audit, "companyName", carCompanyView.getResultView(), carCompanyView, pending);
        FormStateUtil.restoreField(audit, "plateNO", carNumView.getResultView(), carNumView, pending);
        FormStateUtil.restoreField(audit, "carRegisterTime", carRegisterTimeView.getResultView(), carRegisterTimeView, pending);
        FormStateUtil.restoreField(audit, "carOwner", carOwnerView.getResultView(), carOwnerView, pending);
    }

    public String getCarCompanyChooseViewValue() {
        // Returns whatever the company cell's getResult reports; on the redirect path the
        // dispatched object is cast to String.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "457779b9ae745f5112c755d0e7434913", 4611686018427387904L, new Class[0], String.class) ? this.carCompanyView.getResult() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "457779b9ae745f5112c755d0e7434913", new Class[0], String.class);
    }

    public String getCarNumViewValue() {
        // Goes through RegisterItemCellNumView.getResult, so the value is the prefix text followed
        // by the number text: prefix "A" with number "12345" gives "A12345".
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b1179b8900e9986f1a6b3d005c2376e8", 4611686018427387904L, new Class[0], String.class) ? this.carNumView.getResult() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b1179b8900e9986f1a6b3d005c2376e8", new Class[0], String.class);
    }

    public String getCarOwnerFillinViewValue() {
        // Reads the owner cell's current result text through its getResult.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2b481391604834637d7851b9000a4b61", 4611686018427387904L, new Class[0], String.class) ? this.carOwnerView.getResult() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2b481391604834637d7851b9000a4b61", new Class[0], String.class);
    }

    public String getCarRegisterTimeChooseViewValue() {
        // Reads the register-time cell's result through its getResult; no date parsing happens
        // here.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8f23a7ec3232351a120c339821cddaf0", 4611686018427387904L, new Class[0], String.class) ? this.carRegisterTimeView.getResult() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8f23a7ec3232351a120c339821cddaf0", new Class[0], String.class);
    }

    public String getCarcityChooseViewValue() {
        // Reads the city cell's current result through its getResult.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5a9d27f91f26a7616d4a381acbbdbf41", 4611686018427387904L, new Class[0], String.class) ? this.carCityView.getResult() : (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5a9d27f91f26a7616d4a381acbbdbf41", new Class[0], String.class);
    }

    /**
     * The listener is set on the whole company cell and replaces any listener set before; passing
     * null removes it.
     */
    public void setCarCompanyChooseViewClick(View.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "f9a755d25ccc3b27c9e1522d43c028f4", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            this.carCompanyView.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "f9a755d25ccc3b27c9e1522d43c028f4", new Class[]{View.OnClickListener.class}, Void.TYPE);
        }
    }

    public void setCarCompanyChooseViewValue(String carCompany) {
        if (!PatchProxy.isSupport(new Object[]{carCompany}, this, patchRedirect, false, "6cd376e13d15e3b1986cdec02e9df781", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carCompanyView.setResult(carCompany);
        } else {
            PatchProxy.accessDispatch(new Object[]{carCompany}, this, patchRedirect, false, "6cd376e13d15e3b1986cdec02e9df781", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Targets the plate cell as a whole; the province picker is wired separately to the
     * ll_province_container child inside that cell, so this listener does not replace the
     * picker's.
     */
    public void setCarNumViewClick(View.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "1392633a07bba1647bba7613b9b17cf4", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            this.carNumView.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "1392633a07bba1647bba7613b9b17cf4", new Class[]{View.OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * RegisterItemCellNumView.setResult splits the string, with the first character becoming the
     * prefix and the rest the number, so "A12345" shows "A" and "12345"; null or an empty string
     * throws.
     */
    public void setCarNumViewValue(String num) {
        if (!PatchProxy.isSupport(new Object[]{num}, this, patchRedirect, false, "402aacf2bc0a2708227d925e44701526", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carNumView.setResult(num);
        } else {
            PatchProxy.accessDispatch(new Object[]{num}, this, patchRedirect, false, "402aacf2bc0a2708227d925e44701526", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Sets the owner cell's click listener, replacing any earlier one.
     */
    public void setCarOwnerFillinViewClick(View.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "25bdd5e383f5e26b5094e1805073276b", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            this.carOwnerView.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "25bdd5e383f5e26b5094e1805073276b", new Class[]{View.OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * Writes the owner text through the cell's setResult.
     */
    public void setCarOwnerFillinViewValue(String carOwner) {
        if (!PatchProxy.isSupport(new Object[]{carOwner}, this, patchRedirect, false, "de1f15482e3ca883dafd65af810ff46e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carOwnerView.setResult(carOwner);
        } else {
            PatchProxy.accessDispatch(new Object[]{carOwner}, this, patchRedirect, false, "de1f15482e3ca883dafd65af810ff46e", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Changes only the prefix part and leaves the number as it is: prefix "B" over number "12345"
     * makes getCarNumViewValue return "B12345".
     */
    public void setCarPlatePreFix(String platePreFix) {
        if (!PatchProxy.isSupport(new Object[]{platePreFix}, this, patchRedirect, false, "fff2fc8dce860bc0ed75442bb9a20bb1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carNumView.setCarPlatePreFix(platePreFix);
        } else {
            PatchProxy.accessDispatch(new Object[]{platePreFix}, this, patchRedirect, false, "fff2fc8dce860bc0ed75442bb9a20bb1", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Sets the click listener on the register-time cell, replacing any earlier one.
     */
    public void setCarRegisterTimeChooseViewClick(View.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "485373092d2fa7029855b3cec1133652", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            this.carRegisterTimeView.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "485373092d2fa7029855b3cec1133652", new Class[]{View.OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * Writes the given text into the register-time cell through its setResult.
     */
    public void setCarRegisterTimeChooseViewValue(String carRegisterTime) {
        if (!PatchProxy.isSupport(new Object[]{carRegisterTime}, this, patchRedirect, false, "ff6e25d9f2badab1d706f94c9b0a9d98", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carRegisterTimeView.setResult(carRegisterTime);
        } else {
            PatchProxy.accessDispatch(new Object[]{carRegisterTime}, this, patchRedirect, false, "ff6e25d9f2badab1d706f94c9b0a9d98", new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * Sets the city cell's click listener, replacing any earlier one.
     */
    public void setCarcityChooseViewClick(View.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "1b561cdca9f19c32d70b4a5b0b03b341", 4611686018427387904L, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            this.carCityView.setOnClickListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "1b561cdca9f19c32d70b4a5b0b03b341", new Class[]{View.OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * Writes the city text through the cell's setResult.
     */
    public void setCarcityChooseViewValue(String city) {
        if (!PatchProxy.isSupport(new Object[]{city}, this, patchRedirect, false, "96dc3262fe77a58b3c066e09c5580e66", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            this.carCityView.setResult(city);
        } else {
            PatchProxy.accessDispatch(new Object[]{city}, this, patchRedirect, false, "96dc3262fe77a58b3c066e09c5580e66", new Class[]{String.class}, Void.TYPE);
        }
    }
}
