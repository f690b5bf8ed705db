/*
 * Shows whether the user's WeChat, QQ and Sina accounts are linked, using a BindInfo taken from
 * the launching Intent under "bind_info", and lets the user unlink a linked one. onCreate sets up
 * an unbind service and a bind service. Their requests get lambdas that read unbindPlatform and
 * oauthResult, not the fields' values at setup time. Tapping a linked row stores its platform in
 * unbindPlatform and opens a confirm dialog, whose positive button submits the unbind service.
 * Both success callbacks edit the shared bindInfo in place and then call refreshBindStatus, so the
 * icons and labels follow it.
 */
package com.meituan.passport.addifun.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.ServiceRegistry;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.SendCodeRequest;
import com.meituan.passport.service.AddressService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能介绍 :
 * OAuth/Bind
 */
public class BindOauthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.isSupport call in this class. When that call returns true,
     * PatchProxy.accessDispatch runs and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BindInfo bindInfo; //绑定状态等信息，绑定信息发生变化时需要即使调整该信息

    /**
     * Its type field decides which BindInfo entry onBindSuccess marks as linked. onBindSuccess
     * dereferences it, so it must be non-null whenever the bind callback fires.
     */
    private OAuthResult oauthResult; //用于为bindService添加参数

    /**
     * Its request carries the platform string returned by getUnbindPlatform, and its callback is
     * unbindCallback. It is submitted only from the confirm button of the unbind dialog.
     */
    private AddressService<SendCodeRequest<String>, Result> unbindService;

    /**
     * Its request carries the OAuthResult returned by getOAuthResult, and its callback is
     * bindCallback. It is submitted from onActivityResult.
     */
    private AddressService<SendCodeRequest<OAuthResult>, Result> bindService;

    /**
     * refreshBindStatus switches these icons between the colour and disabled drawables. qqIcon
     * also anchors the snackbars shown by both success handlers.
     */
    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView sinaIcon;

    /**
     * refreshBindStatus sets each label to the linked or unlinked string, matching the icon beside
     * it.
     */
    private TextView wechatStatusView;
    private TextView qqStatusView;
    private TextView sinaStatusView;

    /**
     * onClick sets this only when the tapped platform is currently linked, and nothing clears it
     * after an unbind. getPlatformName turns it into the label shown in the dialog.
     */
    private String unbindPlatform; //待解绑的平台：tencent / weixin / sina

    public BindOauthActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "622bdfd8f619880d8c08c2eb91393641", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "622bdfd8f619880d8c08c2eb91393641", new Class[0], Void.TYPE);
        } else {
            // Both callbacks are lambdas over this instance. They forward to static handlers that
            // take the activity as an explicit argument.
            this.bindCallback = result -> onBindSuccess(this, result);
            this.unbindCallback = result -> onUnbindSuccess(this, result);
        }
    }

    /**
     * Assigned in the constructor and registered with bindService in onCreate.
     */
    private ResponseCallback<Result> bindCallback;

    /**
     * Assigned in the constructor and registered with unbindService in onCreate.
     */
    private ResponseCallback<Result> unbindCallback;

    // 解绑请求所用的平台参数
    public static String getUnbindPlatform(BindOauthActivity bindOauthActivity) {
        // Static accessor that takes the activity explicitly. The unbind request lambda in
        // onCreate goes through it to read the field.
        return PatchProxy.isSupport(new Object[0], bindOauthActivity, changeQuickRedirect, false, "795bca64b11bf1c57336226f676a790b", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], bindOauthActivity, changeQuickRedirect, false, "795bca64b11bf1c57336226f676a790b", new Class[0], String.class) : bindOauthActivity.unbindPlatform;
    }

    /**
     * Handler for the dialog's negative button. It closes the dialog without submitting any
     * request, and the button index is ignored.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, null, changeQuickRedirect, true, "8e129bbe1c53b209fe04475d1bb01483", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, null, changeQuickRedirect, true, "8e129bbe1c53b209fe04475d1bb01483", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            dialogInterface.dismiss();
        }
    }

    /**
     * Handler for the dialog's positive button. It submits unbindService, whose request reads the
     * unbindPlatform chosen in onClick; the dialog and button index are not used.
     */
    public static void onUnbindConfirmed(BindOauthActivity bindOauthActivity, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, bindOauthActivity, changeQuickRedirect, false, "a48c7575a774f31471abc01042a50129", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, bindOauthActivity, changeQuickRedirect, false, "a48c7575a774f31471abc01042a50129", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        bindOauthActivity.unbindService.submit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean onOptionsItemSelected;
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "a8044e016f029ba3c5921807b664aa0c", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "a8044e016f029ba3c5921807b664aa0c", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (menuItem.getItemId()) {
            // The up arrow enabled in initViews. Pressing it acts like the back key.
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

    /**
     * Must run after setContentView and after bindInfo is set, because it looks up views by id and
     * paints them at once from bindInfo. All three rows share this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1f3ef39c2d1f8ada5abf86d842a5a58", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1f3ef39c2d1f8ada5abf86d842a5a58", new Class[0], Void.TYPE);
            return;
        }
        this.wechatStatusView = (TextView) findViewById(R.id.bind_wechat_status);
        this.qqStatusView = (TextView) findViewById(R.id.bind_qq_status);
        this.sinaStatusView = (TextView) findViewById(R.id.bind_sina_status);
        this.wechatIcon = (ImageView) findViewById(R.id.bind_wechat_icon);
        this.qqIcon = (ImageView) findViewById(R.id.bind_qq_icon);
        this.sinaIcon = (ImageView) findViewById(R.id.bind_sina_icon);
        findViewById(R.id.passport_bind_wechat).setOnClickListener(this);
        findViewById(R.id.bind_qq).setOnClickListener(this);
        findViewById(R.id.bind_sina).setOnClickListener(this);
        refreshBindStatus(this.bindInfo);
        // The back arrow is enabled only when an action bar exists. Its home item is handled in
        // onOptionsItemSelected.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    /**
     * A platform counts as linked only when its BindStatus is non-null and isBinded equals 1. Any
     * other value, for example 0 or 2, shows the disabled icon and the unbind label. The caller
     * must pass a non-null bindInfo.
     */
    private void refreshBindStatus(BindInfo bindInfo) {
        if (PatchProxy.isSupport(new Object[]{bindInfo}, this, changeQuickRedirect, false, "edce780de0292bac95f362c0aa216bc3", 4611686018427387904L, new Class[]{BindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindInfo}, this, changeQuickRedirect, false, "edce780de0292bac95f362c0aa216bc3", new Class[]{BindInfo.class}, Void.TYPE);
            return;
        }
        if (bindInfo.weixin == null || bindInfo.weixin.isBinded != 1) {
            this.wechatIcon.setImageResource(R.drawable.passport_ic_wechat_disabled);
            this.wechatStatusView.setText(R.string.passport_bind_oauth_unbind);
        } else {
            this.wechatIcon.setImageResource(R.drawable.passport_ic_wechat);
            this.wechatStatusView.setText(R.string.passport_bind_oauth_binded);
        }
        if (bindInfo.sina == null || bindInfo.sina.isBinded != 1) {
            this.sinaIcon.setImageResource(R.drawable.passport_ic_weibo_disabled);
            this.sinaStatusView.setText(R.string.passport_bind_oauth_unbind);
        } else {
            this.sinaIcon.setImageResource(R.drawable.passport_ic_weibo);
            this.sinaStatusView.setText(R.string.passport_bind_oauth_binded);
        }
        if (bindInfo.tencent == null || bindInfo.tencent.isBinded != 1) {
            this.qqIcon.setImageResource(R.drawable.passport_ic_qq_disabled);
            this.qqStatusView.setText(R.string.passport_bind_oauth_unbind);
            return;
        }
        this.qqIcon.setImageResource(R.drawable.passport_ic_qq);
        this.qqStatusView.setText(R.string.passport_bind_oauth_binded);
    }

    // 绑定请求所用的授权结果参数
    public static OAuthResult getOAuthResult(BindOauthActivity bindOauthActivity) {
        // Read by the lambda given to bindService's request in onCreate.
        return PatchProxy.isSupport(new Object[0], bindOauthActivity, changeQuickRedirect, false, "313fa886bf7f8929c78fb5887df71968", 4611686018427387904L, new Class[0], OAuthResult.class) ? (OAuthResult) PatchProxy.accessDispatch(new Object[0], bindOauthActivity, changeQuickRedirect, false, "313fa886bf7f8929c78fb5887df71968", new Class[0], OAuthResult.class) : bindOauthActivity.oauthResult;
    }

    /**
     * Only request code 0 is handled. Result code -1 (RESULT_OK) takes the bind branch, result
     * code 0 (RESULT_CANCELED) takes the message branch, and any other pair does nothing.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "1ed87662867cadd44b5dd0067126385f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "1ed87662867cadd44b5dd0067126385f", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (i == 0 && i2 == -1) {
            PluginManager.getInstance().getOAuthPlugin();
            this.oauthResult = null;
            if (this.oauthResult != null) {
                this.bindService.submit();
            }
        } else if (i == 0 && i2 == 0) {
            PluginManager.getInstance().getOAuthPlugin();
            if (!TextUtils.isEmpty(null)) {
                SnackbarUtils.make(getWindow().getDecorView().findViewById(android.R.id.content), null).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "0607afef2c016c24a0af209b2bde56e7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "0607afef2c016c24a0af209b2bde56e7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before initViews runs findViewById.
        super.onCreate(bundle);
        setContentView(R.layout.passport_activity_bind_oauth);
        // A missing bind_info extra finishes the activity before any service or view is set up.
        // The code below may therefore treat bindInfo as non-null.
        this.bindInfo = (BindInfo) getIntent().getSerializableExtra("bind_info");
        if (this.bindInfo == null) {
            finish();
            return;
        }
        // Each service is attached to this activity and given its request and callback here,
        // before any click can reach it.
        this.unbindService = ServiceRegistry.getInstance().getService(NetWorkServiceType.TYPE_UNBIND_OAUTH);
        this.unbindService.attach(this);
        // The request gets a lambda that calls getUnbindPlatform, not the field itself, which is
        // still null at this point.
        this.unbindService.setRequest(new SendCodeRequest(ClickActionHelper.create(() -> getUnbindPlatform(this))));
        this.unbindService.setCallback(this.unbindCallback);
        this.bindService = ServiceRegistry.getInstance().getService(NetWorkServiceType.TYPE_BIND_OAUTH);
        this.bindService.attach(this);
        this.bindService.setCallback(this.bindCallback);
        // oauthResult is also still null here, so the request reads it through getOAuthResult each
        // time the lambda runs.
        this.bindService.setRequest(new SendCodeRequest(ClickActionHelper.create(() -> getOAuthResult(this))));
        initViews();
    }

    /**
     * Tapping a linked row records its platform and opens the confirm dialog; tapping an unlinked
     * row takes the OAuth plugin branch. Any id other than the Sina and QQ rows falls through to
     * the WeChat check. Example: tapping the QQ row when tencent.isBinded is 1 sets unbindPlatform
     * to "tencent" and shows the dialog.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b23a49b9bcfcbec8a9fed1f6739fe506", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b23a49b9bcfcbec8a9fed1f6739fe506", new Class[]{View.class}, Void.TYPE);
            return;
        }
        boolean bound = false;
        int id = view.getId();
        if (id == R.id.bind_sina) {
            if (this.bindInfo.sina != null && this.bindInfo.sina.isBinded == 1) {
                bound = true;
                this.unbindPlatform = "sina";
            }
        } else if (id == R.id.bind_qq) {
            if (this.bindInfo.tencent != null && this.bindInfo.tencent.isBinded == 1) {
                bound = true;
                this.unbindPlatform = "tencent";
            }
        } else if (this.bindInfo.weixin != null && this.bindInfo.weixin.isBinded == 1) {
            bound = true;
            this.unbindPlatform = "weixin";
        }
        if (bound) {
            showUnbindDialog();
        } else {
            PluginManager.getInstance().getOAuthPlugin();
        }
    }

    private void showUnbindDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef15cbccccc39a055c5ea27c596e9f86", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef15cbccccc39a055c5ea27c596e9f86", new Class[0], Void.TYPE);
            return;
        }
        // The dialog is cancelable by the back key and by a tap outside it, and neither path
        // submits an unbind.
        AlertDialog create = new AlertDialog.Builder(this).create();
        create.setCancelable(true);
        create.setCanceledOnTouchOutside(true);
        int i = R.string.passport_unbind_account;
        Object[] objArr = new Object[1];
        objArr[0] = getPlatformName(this.unbindPlatform);
        // The passport_unbind_account string is formatted with the platform label as its single
        // argument.
        create.setMessage(getString(i, objArr));
        // -1 is AlertDialog's positive button and -2 its negative button.
        create.setButton(-1, getString(R.string.passport_unbind_confirm), (dialogInterface, which) -> onUnbindConfirmed(this, dialogInterface, which));
        create.setButton(-2, getString(R.string.passport_unbind_cancel), (dialogInterface, which) -> dismissDialog(dialogInterface, which));
        create.show();
    }

    /**
     * Maps the platform key to a label: "tencent" to the QQ string, "weixin" to WeChat and "sina"
     * to Sina. Any other value, including null since TextUtils.equals accepts it, returns "", so
     * the dialog message gets an empty name.
     */
    private String getPlatformName(String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, "99c7ff5d7ae0ba2586a47df927363e99", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, "99c7ff5d7ae0ba2586a47df927363e99", new Class[]{String.class}, String.class);
        }
        return TextUtils.equals(platform, "tencent") ? getString(R.string.passport_bind_oauth_qq) : TextUtils.equals(platform, "weixin") ? getString(R.string.passport_bind_oauth_wechat) : TextUtils.equals(platform, "sina") ? getString(R.string.passport_bind_oauth_sina) : "";
    }

    /**
     * Sets isBinded to 0 on the chosen platform in the shared bindInfo and repaints. It
     * dereferences the matching BindStatus without a null check, relying on onClick choosing a
     * platform only when that entry is non-null and linked.
     */
    public static void onUnbindSuccess(BindOauthActivity bindOauthActivity, Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, bindOauthActivity, changeQuickRedirect, false, "4abe75b02f9efcc2a75ef80c896e8a0c", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, bindOauthActivity, changeQuickRedirect, false, "4abe75b02f9efcc2a75ef80c896e8a0c", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        SnackbarUtils.make(bindOauthActivity.qqIcon, R.string.passport_unbind_finish).show();
        if (TextUtils.equals(bindOauthActivity.unbindPlatform, "tencent")) {
            bindOauthActivity.bindInfo.tencent.isBinded = 0;
        } else if (TextUtils.equals(bindOauthActivity.unbindPlatform, "weixin")) {
            bindOauthActivity.bindInfo.weixin.isBinded = 0;
        } else if (TextUtils.equals(bindOauthActivity.unbindPlatform, "sina")) {
            bindOauthActivity.bindInfo.sina.isBinded = 0;
        }
        bindOauthActivity.refreshBindStatus(bindOauthActivity.bindInfo);
    }

    /**
     * Hides the progress dialog, then chooses the platform from oauthResult.type rather than
     * unbindPlatform. A missing BindStatus is created so that a first-time link can be stored. An
     * unknown type changes nothing but still repaints. Example: type "weixin" with weixin null
     * creates a BindStatus, sets isBinded to 1, and turns the WeChat icon to colour.
     */
    public static void onBindSuccess(BindOauthActivity bindOauthActivity, Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, bindOauthActivity, changeQuickRedirect, false, "5335c84fb7db29ea5dfb69314d4d86f5", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, bindOauthActivity, changeQuickRedirect, false, "5335c84fb7db29ea5dfb69314d4d86f5", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        ProgressDialogFragment.hide(bindOauthActivity.getSupportFragmentManager());
        SnackbarUtils.make(bindOauthActivity.qqIcon, R.string.passport_bind_toast_success).show();
        if (TextUtils.equals(bindOauthActivity.oauthResult.type, "tencent")) {
            if (bindOauthActivity.bindInfo.tencent == null) {
                bindOauthActivity.bindInfo.tencent = new BindStatus();
            }
            bindOauthActivity.bindInfo.tencent.isBinded = 1;
        } else if (TextUtils.equals(bindOauthActivity.oauthResult.type, "weixin")) {
            if (bindOauthActivity.bindInfo.weixin == null) {
                bindOauthActivity.bindInfo.weixin = new BindStatus();
            }
            bindOauthActivity.bindInfo.weixin.isBinded = 1;
        } else if (TextUtils.equals(bindOauthActivity.oauthResult.type, "sina")) {
            if (bindOauthActivity.bindInfo.sina == null) {
                bindOauthActivity.bindInfo.sina = new BindStatus();
            }
            bindOauthActivity.bindInfo.sina.isBinded = 1;
        }
        bindOauthActivity.refreshBindStatus(bindOauthActivity.bindInfo);
    }
}
