/*
 * Implements a screen for adding or editing a postal address, which validates the form and sends
 * it through an address service, returning the saved address to the caller. onCreate builds the
 * views, then the request, then the service, then loads any address passed in as JSON and
 * snapshots the form so back navigation can detect edits. A region picker popup writes its choice
 * back through applyRegion, and the static getters expose the chosen region ids and the address
 * id. Nearly every method first asks PatchProxy whether to redirect the call, and skips its own
 * body when it does.
 */
package com.meituan.passport.addifun.information.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.passport.BaseActivity;
import com.meituan.passport.ServiceRegistry;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.AddressRequest;
import com.meituan.passport.service.AddressService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.MessageBar;

import java.util.regex.Pattern;

/**
 * Implements ResponseCallback so that the address service can deliver the saved address to
 * onResult.
 */
public class AddressEditActivity extends BaseActivity implements ResponseCallback {
    /**
     * Shared by every PatchProxy.isSupport check in this class; each method runs its own body only
     * when that check returns false.
     */
    public static ChangeQuickRedirect patchRedirect;

    private PassportEditText nameEdit;
    private PassportEditText phoneEdit;

    private Button regionButton;
    private RegionHelper regionHelper;
    /**
     * Holds the region currently shown on regionButton. It starts as the passed-in address and is
     * replaced by each region chosen in the picker. The region getters read it.
     */
    private Address currentAddress;
    private PassportEditText addressEdit;
    private PassportEditText zipCodeEdit;
    private CheckBox defaultCheckBox;
    private TextView defaultTipView;
    /**
     * Holds the address parsed from the launching intent, or null when adding a new one. It is
     * used for the title, the prefilled fields, the address id and the default-flag comparison in
     * onResult.
     */
    private Address address;
    /**
     * Taken from the display height in onCreate and given to each region popup as its popupHeight.
     */
    private int screenHeight;
    private RegionPickerPopup regionPopup;

    private AddressService<AddressRequest, Address> addressService;

    private AddressRequest addressRequest;
    /**
     * Set from the "copy" intent extra. When true and an address was passed in, onCreate resets
     * that address's id to -1 before the fields are filled.
     */
    private boolean copyMode;

    //是否变化
    private String initialName;
    /**
     * These snapshot fields are filled by initInitialFromNow after the form is prefilled.
     * onBackPressed compares the live, trimmed values against them.
     */
    private String initialPhone;
    private String initialRegion;
    private String initialAddress;
    private String initialZipCode;
    private boolean initialDefault;

    /**
     * The constructor has no setup beyond the PatchProxy redirect check. The fields stay null
     * until onCreate runs.
     */
    public AddressEditActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2d9bae2a3968fd8cd028c0b67d84ec75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2d9bae2a3968fd8cd028c0b67d84ec75", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns null until there is a currentAddress; otherwise it returns that address's city id
     * boxed as a Long. This is static and takes the activity explicitly, like the other id
     * getters.
     */
    public static Long getCityId(AddressEditActivity addressEditActivity) {
        return PatchProxy.isSupport(new Object[0], addressEditActivity, patchRedirect, false, "c84c275b644dbfc05d807ec87f828e0f", 4611686018427387904L, new Class[0], Long.class) ? (Long) PatchProxy.accessDispatch(new Object[0], addressEditActivity, patchRedirect, false, "c84c275b644dbfc05d807ec87f828e0f", new Class[0], Long.class) : addressEditActivity.currentAddress != null ? Long.valueOf(addressEditActivity.currentAddress.getCity()) : null;
    }

    /**
     * Joins province, city and district names with single spaces, for example "P C D". A null
     * address gives the empty string, which regionCheckout treats as no region chosen.
     */
    private String formatRegion(Address address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "6cfdcc83f1567dbf297b21b0c0db8f17", 4611686018427387904L, new Class[]{Address.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "6cfdcc83f1567dbf297b21b0c0db8f17", new Class[]{Address.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            sb.append(address.getProvinceName()).append(" ").append(address.getCityName()).append(" ").append(address.getDistrictName());
        }
        return sb.toString();
    }

    /**
     * Shows the given string resource in a MessageBar anchored to this activity.
     */
    private void showToast(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "2f8ac8a05251887f8cc86c8d7b2751f1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "2f8ac8a05251887f8cc86c8d7b2751f1", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            new MessageBar(this, getText(i), -1).show();
        }
    }

    /**
     * Finishes the screen on any dialog button, ignoring both the dialog and the button index. It
     * does nothing if the activity is already finishing.
     */
    public static void closeOnDialogClick(AddressEditActivity addressEditActivity, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, addressEditActivity, patchRedirect, false, "f5021da4d4e7b50beabaf1067b7b79d8", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, addressEditActivity, patchRedirect, false, "f5021da4d4e7b50beabaf1067b7b79d8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (!addressEditActivity.isFinishing()) {
            addressEditActivity.finish();
        }
    }

    /**
     * Submits only when every check passes. The checks run in the order name, phone, region and
     * address, and the address check goes on to check the zip code. They short-circuit, so only
     * the first failing field shows a message and takes focus.
     */
    public static void onSaveClick(AddressEditActivity addressEditActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, addressEditActivity, patchRedirect, false, "103e1ced264ba96077f4732e83965c7e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, addressEditActivity, patchRedirect, false, "103e1ced264ba96077f4732e83965c7e", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The whole validation chain sits behind its own PatchProxy check, so a redirect can
        // replace the combined result.
        if (PatchProxy.isSupport(new Object[0], addressEditActivity, patchRedirect, false, "8b772fc69c3c4fbc6679f02ed5ec7dbf", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], addressEditActivity, patchRedirect, false, "8b772fc69c3c4fbc6679f02ed5ec7dbf", new Class[0], Boolean.TYPE)).booleanValue() : addressEditActivity.nameCheckout() ? addressEditActivity.phoneCheckout() ? addressEditActivity.regionCheckout() ? addressEditActivity.addressCheckout() : false : false : false) {
            addressEditActivity.addressService.submit();
        }
    }

    /**
     * Keeps the button text and currentAddress in step with each other. A null pick is ignored, so
     * an earlier choice survives a cancelled pick.
     */
    public static void applyRegion(AddressEditActivity addressEditActivity, Address address) {
        if (PatchProxy.isSupport(new Object[]{address}, addressEditActivity, patchRedirect, false, "9758b7f9f063105a284b4435c1f232cb", 4611686018427387904L, new Class[]{Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, addressEditActivity, patchRedirect, false, "9758b7f9f063105a284b4435c1f232cb", new Class[]{Address.class}, Void.TYPE);
        } else if (address != null) {
            addressEditActivity.regionButton.setText(addressEditActivity.formatRegion(address));
            addressEditActivity.currentAddress = address;
        }
    }

    /**
     * Same pattern as getCityId, but reads the province id of currentAddress.
     */
    public static Long getProvinceId(AddressEditActivity addressEditActivity) {
        return PatchProxy.isSupport(new Object[0], addressEditActivity, patchRedirect, false, "ef892325c16d00600ee45e9cc0c76f00", 4611686018427387904L, new Class[0], Long.class) ? (Long) PatchProxy.accessDispatch(new Object[0], addressEditActivity, patchRedirect, false, "ef892325c16d00600ee45e9cc0c76f00", new Class[0], Long.class) : addressEditActivity.currentAddress != null ? Long.valueOf(addressEditActivity.currentAddress.getProvince()) : null;
    }

    /**
     * Clears focus from all four text fields and hides the soft keyboard before opening the
     * picker, so the keyboard does not cover it.
     */
    public static void onRegionClick(AddressEditActivity addressEditActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, addressEditActivity, patchRedirect, false, "6f260b8df17086fb6fe0f6b19b1d2ea4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, addressEditActivity, patchRedirect, false, "6f260b8df17086fb6fe0f6b19b1d2ea4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        addressEditActivity.nameEdit.clearFocus();
        addressEditActivity.phoneEdit.clearFocus();
        addressEditActivity.addressEdit.clearFocus();
        addressEditActivity.zipCodeEdit.clearFocus();
        ((InputMethodManager) addressEditActivity.getSystemService("input_method")).hideSoftInputFromWindow(addressEditActivity.regionButton.getWindowToken(), 0);
        // The picker is seeded from the latest pick, or from the address passed in before any
        // pick, so it opens on the region shown on the button.
        Address address = addressEditActivity.currentAddress;
        if (PatchProxy.isSupport(new Object[]{address}, addressEditActivity, patchRedirect, false, "5639a222e292397e9f45be598b30e1f7", 4611686018427387904L, new Class[]{Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, addressEditActivity, patchRedirect, false, "5639a222e292397e9f45be598b30e1f7", new Class[]{Address.class}, Void.TYPE);
            return;
        }
        // A new popup is built on every click, and the reference is kept so that onPause can
        // dismiss it. The popup is sized to the full screen height and width, and its wheels do
        // not loop.
        addressEditActivity.regionPopup = new RegionPickerPopup(addressEditActivity, addressEditActivity.regionHelper);
        addressEditActivity.regionPopup.popupHeight = addressEditActivity.screenHeight;
        addressEditActivity.regionPopup.setCanLooping(false);
        addressEditActivity.regionPopup.show(addressEditActivity.regionButton, 80, 0, ClickTracker.getScreenWidth(addressEditActivity), address);
        addressEditActivity.regionPopup.dismissListener = PopupDismissListener.create(addressEditActivity);
    }

    /**
     * Same pattern as getCityId, but reads the district id of currentAddress.
     */
    public static Long getDistrictId(AddressEditActivity addressEditActivity) {
        return PatchProxy.isSupport(new Object[0], addressEditActivity, patchRedirect, false, "20bb25b3254b24ca2df8cb1ec5d51f79", 4611686018427387904L, new Class[0], Long.class) ? (Long) PatchProxy.accessDispatch(new Object[0], addressEditActivity, patchRedirect, false, "20bb25b3254b24ca2df8cb1ec5d51f79", new Class[0], Long.class) : addressEditActivity.currentAddress != null ? Long.valueOf(addressEditActivity.currentAddress.getDistrict()) : null;
    }

    /**
     * Unlike the region getters, this reads the passed-in address, not the picked region. It is
     * null when adding, and -1 in copy mode after onCreate.
     */
    public static Long getAddressId(AddressEditActivity addressEditActivity) {
        return PatchProxy.isSupport(new Object[0], addressEditActivity, patchRedirect, false, "fdb105d988e87d59494f9f0b5479361a", 4611686018427387904L, new Class[0], Long.class) ? (Long) PatchProxy.accessDispatch(new Object[0], addressEditActivity, patchRedirect, false, "fdb105d988e87d59494f9f0b5479361a", new Class[0], Long.class) : addressEditActivity.address == null ? null : Long.valueOf(addressEditActivity.address.getId());
    }

    /**
     * Marks whether the default flag differs from the address that was passed in. For example, an
     * address opened with isDefault false and returned as true gets defaultChanged true. A new
     * address (this.address null) always gets false. The result is then returned as RESULT_OK with
     * the "address" extra, and the screen closes.
     */
    @Override
    public final void onResult(Object obj) {
        Address address = (Address) obj;
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "3dc043e63bf378e424d3ba4bdc3a5f8f", 4611686018427387904L, new Class[]{Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "3dc043e63bf378e424d3ba4bdc3a5f8f", new Class[]{Address.class}, Void.TYPE);
        } else if (!isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            if (this.address == null || this.address.isDefault() == address.isDefault()) {
                address.setDefaultChanged(false);
            } else {
                address.setDefaultChanged(true);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Any difference from the snapshot in the trimmed text of the five fields, or in the checkbox,
     * opens the leave-confirmation dialog instead of going back. Region is compared by the
     * button's text, not by its ids.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1cc29ac5a7a58e3eef03d3f319eae7df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1cc29ac5a7a58e3eef03d3f319eae7df", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a872520329573567025b186513c94af7", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a872520329573567025b186513c94af7", new Class[0], Boolean.TYPE)).booleanValue() : !(TextUtils.equals(this.nameEdit.getParam().trim(), this.initialName) && TextUtils.equals(this.phoneEdit.getParam().trim(), this.initialPhone) && TextUtils.equals(this.regionButton.getText().toString().trim(), this.initialRegion) && TextUtils.equals(this.addressEdit.getParam().trim(), this.initialAddress) && TextUtils.equals(this.zipCodeEdit.getParam().trim(), this.initialZipCode) && this.defaultCheckBox.isChecked() == this.initialDefault)) {
                saveLeaveDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The order matters. initView must come before initRequest, because the request is built from
     * the views. initRequest must come before initService, which hands the request to the service.
     */
    @Override // android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "d8aec01d2b579f7373845d9d380741fc", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "d8aec01d2b579f7373845d9d380741fc", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_edit_address);
        initView();
        initRequest();
        initService();
        // An empty or absent "address" extra leaves address null, which selects add mode.
        // currentAddress is seeded from the same value.
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("address");
            if (!TextUtils.isEmpty(stringExtra)) {
                this.address = new Gson().fromJson(stringExtra, Address.class);
            }
            this.currentAddress = this.address;
            this.copyMode = getIntent().getBooleanExtra("copy", false);
        }
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        setTitle(this.address == null ? R.string.passport_add_address : R.string.passport_edit_address);
        // The id is reset after the title is chosen, so a copied address still shows the edit
        // title.
        if (this.address != null && this.copyMode) {
            this.address.setId(-1L);
        }
        // Filling the fields before taking the snapshot means that prefilled values do not count
        // as unsaved edits.
        initAddress();
        initInitialFromNow();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    /**
     * Routes the up arrow through onBackPressed, so it gets the same unsaved-changes prompt as the
     * back key.
     */
    @Override // android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "70bdba376b7a8281ae89ef94b3ba7246", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "70bdba376b7a8281ae89ef94b3ba7246", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Dismisses and drops any open region popup when the screen leaves the foreground. The next
     * region click builds a fresh popup.
     */
    @Override // android.app.Activity
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0eea99c2deff54b2d56fc306967925da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0eea99c2deff54b2d56fc306967925da", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (this.regionPopup != null) {
            this.regionPopup.dismiss();
            this.regionPopup = null;
        }
    }

    /**
     * Looks up the form views and links each clear button to its text field. It also creates the
     * region helper used by the picker, installs the save button and wires up region clicks.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4a526dbee1f8b1f187d3ae943047dae1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4a526dbee1f8b1f187d3ae943047dae1", new Class[0], Void.TYPE);
            return;
        }
        this.nameEdit = (PassportEditText) findViewById(R.id.edit_address_name);
        this.phoneEdit = (PassportEditText) findViewById(R.id.edit_address_phone);
        this.regionButton = (Button) findViewById(R.id.edit_address_district);
        this.addressEdit = (PassportEditText) findViewById(R.id.edit_address_address);
        this.zipCodeEdit = (PassportEditText) findViewById(R.id.edit_address_zipcode);
        this.defaultCheckBox = (CheckBox) findViewById(R.id.checked_default);
        this.defaultTipView = (TextView) findViewById(R.id.checked_text);
        ((PassportClearTextView) findViewById(R.id.edit_address_address_clear)).setControlerView(this.addressEdit);
        ((PassportClearTextView) findViewById(R.id.edit_address_name_clear)).setControlerView(this.nameEdit);
        ((PassportClearTextView) findViewById(R.id.edit_address_phone_clear)).setControlerView(this.phoneEdit);
        ((PassportClearTextView) findViewById(R.id.edit_address_zipcode_clear)).setControlerView(this.zipCodeEdit);
        this.regionHelper = RegionHelper.create(this);
        String string = getString(R.string.passport_address_save);
        View.OnClickListener create = SaveClickListener.create(this);
        // The save button is placed as a custom view in the action bar. Without an action bar, the
        // button is inflated but never shown.
        if (!PatchProxy.isSupport(new Object[]{string, create}, this, patchRedirect, false, "1404655571d295ba5ba93c3d0bfa6fcd", 4611686018427387904L, new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE)) {
            View inflate = getLayoutInflater().inflate(R.layout.passport_actionbar_button, null);
            Button button = (Button) inflate.findViewById(R.id.text);
            button.setText(string);
            button.setOnClickListener(create);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowCustomEnabled(true);
                supportActionBar.setCustomView(inflate, new ActionBar.LayoutParams(5));
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{string, create}, this, patchRedirect, false, "1404655571d295ba5ba93c3d0bfa6fcd", new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE);
        }
        this.regionButton.setOnClickListener(RegionClickListener.create(this));
    }

    /**
     * Each request field is built from a view's param action, from the checkbox state, or from
     * this activity, wrapped by ClickActionHelper.create. This method needs the views from
     * initView to exist.
     */
    private void initRequest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e0b4a6bb270a8a87972c359dceae6989", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e0b4a6bb270a8a87972c359dceae6989", new Class[0], Void.TYPE);
            return;
        }
        this.addressRequest = new AddressRequest();
        this.addressRequest.name = ClickActionHelper.create(this.nameEdit.getParamAction());
        this.addressRequest.phone = ClickActionHelper.create(this.phoneEdit.getParamAction());
        this.addressRequest.zipCode = ClickActionHelper.create(this.zipCodeEdit.getParamAction());
        this.addressRequest.address = ClickActionHelper.create(this.addressEdit.getParamAction());
        this.addressRequest.isDefault = ClickActionHelper.create(CheckedStateProvider.create(this.defaultCheckBox));
        this.addressRequest.cityId = ClickActionHelper.create(CityClickAction.create(this));
        this.addressRequest.provinceId = ClickActionHelper.create(ProvinceClickAction.create(this));
        this.addressRequest.districtId = ClickActionHelper.create(DistrictClickAction.create(this));
        this.addressRequest.addressId = ClickActionHelper.create(AddressClickAction.create(this));
    }

    /**
     * Gets the add-address service from the registry and binds it to the prepared request, this
     * activity and this callback. A later submit() from onSaveClick uses this setup.
     */
    private void initService() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "26e576adfd53f84e5fcf023606646bc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "26e576adfd53f84e5fcf023606646bc9", new Class[0], Void.TYPE);
            return;
        }
        this.addressService = ServiceRegistry.getInstance().getService(NetWorkServiceType.TYPE_ADD_ADDRESS);
        this.addressService.setRequest(this.addressRequest);
        this.addressService.attach((FragmentActivity) this);
        this.addressService.setCallback(this);
    }

    /**
     * Does nothing in add mode. The zip code passes through ClickTracker.zipCode with a length of
     * 6. A default address gets its checkbox disabled and a tip shown, so it cannot be unset from
     * this screen.
     */
    private void initAddress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bb98ecb5d8fdc6ed9fc99085b5f65042", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bb98ecb5d8fdc6ed9fc99085b5f65042", new Class[0], Void.TYPE);
        } else if (this.address != null) {
            this.nameEdit.setText(this.address.getName());
            this.phoneEdit.setText(this.address.getPhoneNumber());
            this.regionButton.setText(formatRegion(this.address));
            this.addressEdit.setText(this.address.getAddress());
            this.zipCodeEdit.setText(ClickTracker.zipCode(this.address.getZipCode(), 6));
            this.defaultCheckBox.setChecked(this.address.isDefault());
            if (this.address.isDefault()) {
                this.defaultCheckBox.setEnabled(false);
                this.defaultTipView.setText(R.string.passport_has_been_set_default_address);
            }
        }
    }

    /**
     * Records the form as it stands right after prefilling. Values are trimmed the same way as the
     * later comparison in onBackPressed.
     */
    private void initInitialFromNow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c5d95a6bf9236a2057c64f1fbae93f55", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c5d95a6bf9236a2057c64f1fbae93f55", new Class[0], Void.TYPE);
            return;
        }
        this.initialName = this.nameEdit.getParam().trim();
        this.initialPhone = this.phoneEdit.getParam().trim();
        this.initialRegion = this.regionButton.getText().toString().trim();
        this.initialAddress = this.addressEdit.getParam().trim();
        this.initialZipCode = this.zipCodeEdit.getParam().trim();
        this.initialDefault = this.defaultCheckBox.isChecked();
    }

    /**
     * Requires 2 to 15 characters after trimming. For example, "A" fails the length check, "Al"
     * passes, and spaces alone count as empty.
     */
    private boolean nameCheckout() {
        String trim = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showToast(R.string.passport_address_name_empty);
            this.nameEdit.requestFocus();
            return false;
        } else if (trim.length() < 2 || trim.length() > 15) {
            showToast(R.string.passport_address_name_length_invalid);
            this.nameEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty value and a value rejected by ClickTracker.isValidPhone give different messages.
     * Both move focus back to the phone field.
     */
    private boolean phoneCheckout() {
        String trim = this.phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showToast(R.string.passport_address_phone_number_empty);
            this.phoneEdit.requestFocus();
            return false;
        } else if (!ClickTracker.isValidPhone(trim)) {
            showToast(R.string.passport_address_phone_number_error);
            this.phoneEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks only that the button shows some text. Focus is not requested because the region is
     * chosen through a button, not typed.
     */
    private boolean regionCheckout() {
        if (TextUtils.isEmpty(this.regionButton.getText().toString().trim())) {
            showToast(R.string.passport_address_edit_region);
            return false;
        }
        return true;
    }

    /**
     * Requires 5 to 60 trimmed characters that are not all digits. For example, "12345" is
     * rejected as numeric, while "12 Main" passes. Only after all of that does it go on to the zip
     * code check.
     */
    private boolean addressCheckout() {
        String trim = this.addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showToast(R.string.passport_address_empty);
            this.addressEdit.requestFocus();
            return false;
        } else if (trim.length() < 5 || trim.length() > 60) {
            showToast(R.string.passport_address_length_invalid);
            this.addressEdit.requestFocus();
            return false;
        } else if (isAddressNumber(trim)) {
            showToast(R.string.passport_address_not_numerci);
            this.addressEdit.requestFocus();
            return false;
        } else {
            return zipCodeCheckout();
        }
    }

    /**
     * Accepts exactly 6 characters after trimming. This check looks only at length, not at whether
     * the characters are digits.
     */
    private boolean zipCodeCheckout() {
        String trim = this.zipCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showToast(R.string.passport_zipcode_empty);
            this.zipCodeEdit.requestFocus();
            return false;
        } else if (trim.length() != 6) {
            showToast(R.string.passport_zipcode_length_invalid);
            this.zipCodeEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the whole string is digits. The pattern also matches an empty string, but
     * addressCheckout rules out empty input before calling this.
     */
    private boolean isAddressNumber(String str) {
        return PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "0789b4e94f10f3af8a9d631c6c8fed72", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "0789b4e94f10f3af8a9d631c6c8fed72", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Builds a tips dialog with a confirm label, a message and a listener bound to this activity,
     * then shows it through the support fragment manager under the "tips" tag.
     */
    private void saveLeaveDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "533268093b1457d053132e6aac0de8c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "533268093b1457d053132e6aac0de8c3", new Class[0], Void.TYPE);
        } else {
            SimpleTipsWithContinueButton.TipsDialogBuilder obtain = SimpleTipsWithContinueButton.TipsDialogBuilder.obtain();
            obtain.listener = TipsDialogListener.create(this);
            obtain.confirmText = getString(R.string.passport_confirm);
            obtain.message = getString(R.string.passport_address_edit_dialog_tip);
            obtain.build().show(getSupportFragmentManager(), "tips");
        }
    }
}
