/*
 * Runs the About screen: it shows the version name, reveals a developer label when a stored flag
 * is set, starts an update check when created, and handles taps on the update row and on three
 * agreement rows. The update and web view services are fetched from ServiceLocator in the
 * constructor and every use checks them for null. When the check succeeds, its callback stores the
 * result through setUpdateInfo and draws the status line through showUpdateTip. onClick later
 * reads that stored result, so a tap on the update row before any successful check shows the
 * "already newest" toast. onDestroy detaches the update service that onCreate used. Each method,
 * and some blocks inside onCreate and onClick, first defers to PatchProxy.
 */
package com.meituan.taxi.android.ui.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.utils.Constants;
import com.meituan.taxi.android.utils.LogTagUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private IVersionUpdateService versionUpdateService;
    private IWebViewService webViewService;
    private TextView devView;
    /**
     * Static and not final because it is set in the static initializer below; the anonymous
     * listener reads it as AboutActivity.TAG.
     */
    private static String TAG;
    /**
     * Null until onResultSuccess stores a result; onClick treats null the same as "no newer
     * version".
     */
    private com.meituan.qcs.r.module.update.api.info.UpdateInfo updateInfo;

    static {
        // TAG is assigned only in the else branch, so it is set only when no replacement handles
        // class initialization.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c7262f6981f202083263db920a8b006f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c7262f6981f202083263db920a8b006f", new Class[0], Void.TYPE);
        } else {
            TAG = LogTagUtils.getTag(AboutActivity.class);
        }
    }

    public AboutActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1c6964692df77fca5d545b14ee0fef4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1c6964692df77fca5d545b14ee0fef4", new Class[0], Void.TYPE);
            return;
        }
        // Resolved at construction, before onCreate runs; either service may come back null, which
        // is why every later use checks first.
        versionUpdateService = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, "215a7ec96d293b4416e53b2abbb7af51", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, "215a7ec96d293b4416e53b2abbb7af51", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        super.configureToolbar(titleBar);
        titleBar.setBackVisible(true).setTitle(R.string.about_title);
    }

    /**
     * 点击管理
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "87a9599a0dffd080608bd2891ffb8e54", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "87a9599a0dffd080608bd2891ffb8e54", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches on the id of the tapped view; ids not listed fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.ll_app_update_container:
                // A separate hook covers only the update-row branch, so that branch can be
                // replaced without replacing the whole click handler.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48315136d272d54a182faa0e041a6beb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48315136d272d54a182faa0e041a6beb", new Class[0], Void.TYPE);
                    return;
                }
                // Trace: while the check is pending or has only failed, updateInfo is null and the
                // toast is shown. If updateInfo reports isUpdated and the service exists, the
                // update starts. If updateInfo reports isUpdated but the service is null, the
                // method returns without any message.
                if (updateInfo != null && updateInfo.isUpdated()) {
                    if (null != versionUpdateService) {
                        versionUpdateService.startUpdate(this, updateInfo);
                        return;
                    }
                    return;
                }
                Toast.makeText(this, R.string.settings_check_update_result_newest_tip, Toast.LENGTH_SHORT).show();
                return;
            // The three agreement rows follow one pattern: open the page's URL in the web view
            // service, or log an error when that service is missing.
            case R.id.tv_pay_service:
                if (null != webViewService) {
                    webViewService.openUrl(this, Constants.H5Urls.getPaymentProtocolUrl());
                    return;
                }
                Logger.error(TAG, ("WebViewActivityService is null."));
                return;
            case R.id.tv_standard:
                if (null != webViewService) {
                    webViewService.openUrl(this, Constants.H5Urls.getServiceProtocolUrl());
                    return;
                }
                Logger.error(TAG, ("WebViewActivityService is null."));
                return;
            case R.id.tv_user_agreement:
                if (webViewService != null) {
                    webViewService.openUrl(this, Constants.H5Urls.getUserProtocolUrl());
                    return;
                }
                Logger.error(TAG, ("WebViewActivityService is null."));
                return;
            default:
                return;
        }
    }

    /**
     * Static so the anonymous listener can write the private field through an explicit activity
     * reference; it returns the value it stored.
     */
    public static com.meituan.qcs.r.module.update.api.info.UpdateInfo setUpdateInfo(final AboutActivity aboutActivity, com.meituan.qcs.r.module.update.api.info.UpdateInfo updateInfo) {
        aboutActivity.updateInfo = updateInfo;
        return updateInfo;
    }

    /**
     * The activity is passed in explicitly, and it is also the target object handed to PatchProxy.
     */
    public static void showUpdateTip(AboutActivity aboutActivity, com.meituan.qcs.r.module.update.api.info.UpdateInfo updateInfo) {
        if (PatchProxy.isSupport(new Object[]{updateInfo}, aboutActivity, changeQuickRedirect, false, "2afd6a14ae2aaaa47084ae28aa909611", 4611686018427387904L, new Class[]{com.meituan.qcs.r.module.update.api.info.UpdateInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateInfo}, aboutActivity, changeQuickRedirect, false, "2afd6a14ae2aaaa47084ae28aa909611", new Class[]{com.meituan.qcs.r.module.update.api.info.UpdateInfo.class}, Void.TYPE);
            return;
        }
        TextView textView = (TextView) aboutActivity.findViewById(R.id.tv_app_update_tip);
        // A null updateInfo counts as "no newer version". For example, onResultUpdateError passes
        // null, which shows the newest-version text in the tertiary color, while a result whose
        // isUpdated is true shows the outdated text in green.
        boolean hasNewVersion = updateInfo != null && updateInfo.isUpdated();
        textView.setText(hasNewVersion ? R.string.settings_check_update_result_old : R.string.settings_check_update_result_newest);
        textView.setTextColor(ContextCompat.getColor(aboutActivity, hasNewVersion ? R.color.textColorGreen : R.color.textColorTertiary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d034c52e65c83cd8af343aa6d3a7a75", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d034c52e65c83cd8af343aa6d3a7a75", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.activity_about);
        // A separate hook covers the header setup, so it can be replaced on its own.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28f6d2b087324e821f16d0a9831e8bb5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28f6d2b087324e821f16d0a9831e8bb5", new Class[0], Void.TYPE);
        } else {
            ((TextView) findViewById(R.id.tv_logo)).setText(PackageUtils.getVersionName());
            // Reads dev_enabled from the taxipreference store, defaulting to false. The label is
            // only ever made visible here and never hidden, so when the flag is off its visibility
            // is whatever the layout sets.
            boolean devEnabled = PreferenceStore.getInstance("taxipreference").getBoolean("dev_enabled", false);
            devView = (TextView) findViewById(R.id.tv_dev);
            if (devEnabled) {
                devView.setVisibility(View.VISIBLE);
            }
        }
        // A third hook covers the automatic update check. With no update service, the check is
        // skipped and only a warning is logged.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f4ba6a98a7eae501ebbd47b7602231d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f4ba6a98a7eae501ebbd47b7602231d", new Class[0], Void.TYPE);
        } else if (versionUpdateService == null) {
            Logger.warn(TAG, ("autoCheckUpdate versionUpdateService is null"));
        } else {
            versionUpdateService.checkUpdate(this, new com.meituan.qcs.r.module.update.api.listener.UpdateCheckListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @NonNull
                public final com.meituan.qcs.r.module.update.api.listener.UpdateInterceptor getInterceptor() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abe234dc7efa0d520afdca94e31e3cfc", 4611686018427387904L, new Class[0], com.meituan.qcs.r.module.update.api.listener.UpdateInterceptor.class)) {
                        return (com.meituan.qcs.r.module.update.api.listener.UpdateInterceptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abe234dc7efa0d520afdca94e31e3cfc", new Class[0], com.meituan.qcs.r.module.update.api.listener.UpdateInterceptor.class);
                    }
                    // Builds a new DefaultUpdateInterceptor on each call rather than reusing one.
                    return new com.meituan.qcs.r.module.update.interceptor.DefaultUpdateInterceptor();
                }

                @Override
                public final void onResultSuccess(@NonNull com.meituan.qcs.r.module.update.api.info.UpdateInfo updateInfo) {
                    if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, false, "8ffbb7ed2a078de4fc215a0d5db4dd28", 4611686018427387904L, new Class[]{com.meituan.qcs.r.module.update.api.info.UpdateInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, false, "8ffbb7ed2a078de4fc215a0d5db4dd28", new Class[]{com.meituan.qcs.r.module.update.api.info.UpdateInfo.class}, Void.TYPE);
                        return;
                    }
                    // The result is stored before the tip is drawn, so a later tap on the update
                    // row acts on the same result that the tip shows.
                    AboutActivity.setUpdateInfo(AboutActivity.this, updateInfo);
                    AboutActivity.showUpdateTip(AboutActivity.this, updateInfo);
                }

                @Override
                public final void onResultUpdateError(int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, "781b033d54613a5262aa9784d9667309", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, "781b033d54613a5262aa9784d9667309", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // The tip is drawn as if no update exists, but updateInfo is not cleared, so
                    // onClick still uses whatever an earlier success stored.
                    AboutActivity.showUpdateTip(AboutActivity.this, null);
                    Logger.warn(AboutActivity.TAG, ("onResultUpdateError errCode:" + errCode + ",errMsg:" + errMsg));
                }

                @Override
                public final void onResultCannotUpdate(int code) {
                    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "87457a83ec2735dfa4deb9dec2a9d4ed", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "87457a83ec2735dfa4deb9dec2a9d4ed", new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Only logs: neither updateInfo nor the tip text changes, so the tip keeps
                    // whatever it showed before.
                    Logger.warn(AboutActivity.TAG, ("onResultCannotUpdate"));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76d6aa47edd82dee4c408cb594ce477e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76d6aa47edd82dee4c408cb594ce477e", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the checkUpdate call made in onCreate. When the service was never found,
        // there is nothing to detach and only a warning is logged.
        if (versionUpdateService != null) {
            versionUpdateService.detach();
        } else {
            Logger.warn(TAG, ("onDetachView mVersionUpdateService is null"));
        }
    }
}
