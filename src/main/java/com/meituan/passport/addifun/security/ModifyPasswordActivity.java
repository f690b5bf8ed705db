/*
 * Lets a logged-in user change their password. Three PassportEditText fields supply a
 * ModifyPasswordRequest through ClickActionHelper. The submit PassportButton is linked to all
 * three fields with bindEditText and is given the modify-password service as its click action. The
 * activity is itself that service's callback, so onResult receives the returned User and copies
 * its token and password and safety levels into the user stored by UserCenter. A before-click
 * listener records each tap through ClickTracker.
 */
package com.meituan.passport.addifun.security;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.ServiceRegistry;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordRequest;
import com.meituan.passport.service.AddressService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Brief description
 * modify password
 */
public class ModifyPasswordActivity extends BaseActivity implements ResponseCallback {

    /**
     * Passed to every PatchProxy.isSupport call here. When that call returns true,
     * PatchProxy.accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate. It supplies the login check, the hasPassword flag and the stored user that
     * onResult updates.
     */
    protected UserCenter userCenter;

    public ModifyPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a7bca0775761c8358f9c306ab982196", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a7bca0775761c8358f9c306ab982196", new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean onOptionsItemSelected;
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "1733d8c817268b5546b5b7c24422fc63", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "1733d8c817268b5546b5b7c24422fc63", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                onOptionsItemSelected = true;
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
                break;
        }
        return onOptionsItemSelected;
    }

    // 提交按钮点击前执行
    public static void onBeforeSubmitClick(ModifyPasswordActivity modifyPasswordActivity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, modifyPasswordActivity, changeQuickRedirect, false, "10f339bbe2c426c057999a32ac5baff9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, modifyPasswordActivity, changeQuickRedirect, false, "10f339bbe2c426c057999a32ac5baff9", new Class[]{View.class}, Void.TYPE);
        } else {
            // Registered in onCreate as the submit button's before-click listener; the view
            // argument is not used.
            ClickTracker.track(modifyPasswordActivity);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "90bb206444245df008fae31c2df8f2ee", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "90bb206444245df008fae31c2df8f2ee", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_user_modify);
        this.userCenter = UserCenter.getInstance(this);
        if (!this.userCenter.isLogin()) {
            finish();
        }
        // The back arrow is shown only when an action bar exists. Pressing it runs onBackPressed
        // through onOptionsItemSelected.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        PassportEditText passportEditText = (PassportEditText) findViewById(R.id.current_password);
        PassportEditText passportEditText2 = (PassportEditText) findViewById(R.id.new_password);
        PassportEditText passportEditText3 = (PassportEditText) findViewById(R.id.again_new_password);
        PassportButton passportButton = (PassportButton) findViewById(R.id.submit);
        // All three fields are bound to the button, including the current-password field that may
        // be hidden below.
        passportButton.bindEditText(passportEditText);
        passportButton.bindEditText(passportEditText2);
        passportButton.bindEditText(passportEditText3);
        // Only the new and repeated password fields get setEnableLength(8); the current-password
        // field gets no such setting.
        passportEditText2.setEnableLength(8);
        passportEditText3.setEnableLength(8);
        // hasPassword 0 hides the current-password field and its title and shows the tips.
        if (this.userCenter.getUser() != null && this.userCenter.getUser().hasPassword == 0) {
            passportEditText.setVisibility(View.GONE);
            findViewById(R.id.dynamic_password_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.current_password_title).setVisibility(View.GONE);
        }
        // The service gets its callback, request and activity before it is set as the button's
        // click action.
        AddressService service = ServiceRegistry.getInstance().getService(NetWorkServiceType.TYPE_MODIFY_PASSWORD);
        service.setCallback((ResponseCallback) this);
        ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest();
        // Each request field gets the field's param action wrapped by ClickActionHelper, not a
        // text value copied now.
        modifyPasswordRequest.newPassword = ClickActionHelper.create(passportEditText2.getParamAction());
        modifyPasswordRequest.confirmPassword = ClickActionHelper.create(passportEditText3.getParamAction());
        modifyPasswordRequest.currentPassword = ClickActionHelper.create(passportEditText.getParamAction());
        service.setRequest(modifyPasswordRequest);
        service.attach((FragmentActivity) this);
        passportButton.setBeforeClickActionListener(view -> onBeforeSubmitClick(this, view));
        passportButton.setClickAction(service);
    }

    /**
     * Does nothing when the activity is finishing or no user is stored. A non-null result replaces
     * the stored token, password level and safety level and sets hasPassword to 1, so on a later
     * visit onCreate keeps the current-password field visible. It then saves the user through
     * updateUser. hideProgress runs even when the result is null.
     */
    @Override
    public final void onResult(Object o) {
        User user = (User) o;
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "8ed9a2ebe6fd4c1b586908dd706deaf5", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "8ed9a2ebe6fd4c1b586908dd706deaf5", new Class[]{User.class}, Void.TYPE);
        } else if (!isFinishing() && this.userCenter.getUser() != null) {
            if (user != null) {
                User current = this.userCenter.getUser();
                current.token = user.token;
                current.hasPassword = 1;
                current.passwordLevel = user.passwordLevel;
                current.safetyLevel = user.safetyLevel;
                this.userCenter.updateUser(current);
                SnackbarUtils.make(this, R.string.passport_user_info_modify_success).show();
            }
            hideProgress();
        }
    }
}
