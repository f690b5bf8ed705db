/*
 * Shows the About screen: the logo with the version, a list of agreement links with an update
 * entry after them, and an optional developer entry. It acts as the view for an AboutPresenter
 * built with an AboutInteractor, which sends agreements, version text, update state and messages
 * back through the AboutView callbacks. Agreement texts and their URLs are kept as two parallel
 * lists, seeded from the ISettingHookConfig service and replaced when the presenter supplies its
 * own. Tapping a row below the URL count opens a page through IWebViewService; tapping a later row
 * triggers the presenter's update check.
 */
package com.meituan.qcs.r.android.module.setting.about;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.setting.ISettingHookConfig;
import com.meituan.qcs.r.android.module.settings.R;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener,
        AboutContract.AboutView, ItemClickSupport.OnItemClickListener {
    private static final String TAG = "AboutActivity";
    private TextView devView;
    private TextView logoView;
    private AboutContract.AboutPresenterContract presenter;
    private AboutAdapter adapter;
    private List<String> infoTexts = new ArrayList<>();
    private List<String> infoUrls = new ArrayList<>();

    private IWebViewService webViewService;

    /**
     * 版本更新的点击索引，因为在adapter内部是通过position更新状态的，所以需要定义一个变量记住更新按钮的索引。
     */
    private int clickedPosition;


    public AboutActivity() {
        // Both services are looked up once, at construction and before onCreate; either may be
        // null, and every later use checks for that.
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        // settingHookConfig is declared below with no initializer, so field initialization does
        // not overwrite this assignment.
        settingHookConfig = ServiceLocator.getDefaultService(ISettingHookConfig.class);
    }


    private ISettingHookConfig settingHookConfig;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_activity_about);

        // initViews must run first, because it creates the adapter and devView that
        // initDevVisibility and the AboutView callbacks use.
        initViews();
        initDefaultInfo();
        initDevVisibility();
        setPresenter(new AboutPresenter(this, new AboutInteractor()));
        presenter.onAttachView(this);
    }

    @Override
    public void configView(ViewConfig viewConfig) {
        super.configView(viewConfig);
        viewConfig.setVisible(true).setBottom(R.string.setting_about_title);
    }

    private void initViews() {
        devView = findViewById(R.id.tv_dev);
        logoView = findViewById(R.id.tv_logo);
        if (settingHookConfig != null) {
            // Places the configured launcher icon above the logo text.
            logoView.setCompoundDrawablesWithIntrinsicBounds(0, settingHookConfig.getLauncherIcon(), 0, 0);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_about);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AboutAdapter(this);
        CommonDividerDecoration dividerDecoration = new CommonDividerDecoration();
        dividerDecoration.setCallback(adapter);
        dividerDecoration.setDivider(new ColorDrawable(getResources().getColor(R.color.strokeLineColor)));
        // Dividers are inset 15dp from the left and are 0.5dp thick, both converted to pixels for
        // the screen density.
        dividerDecoration.setLeftOffset(DisplayUtils.dp2px(this, 15.0f));
        dividerDecoration.setDividerHeight(DisplayUtils.dp2px(this, 0.5f));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerDecoration);
        ItemClickSupport.getOrAttach(recyclerView).setOnItemClickListener(this);
    }

    private void initDefaultInfo() {
        if (settingHookConfig != null) {
            // Texts and URLs come from separate config calls and are matched by index, so
            // onItemClick relies on both lists lining up.
            infoTexts.addAll(settingHookConfig.getDefaultAgreements());
            infoUrls.addAll(settingHookConfig.getAgreements());
        } else {
            Logger.error(TAG, "initDefaultInfo mSettingEnv is null");
        }
    }

    private void initDevVisibility() {
        setDevModeEnabled(settingHookConfig != null && settingHookConfig.isDevEnabled());
    }

    @Override
    public void showAgreements(List<String> texts, List<String> urls) {
        // Stores the presenter's lists in place of the config defaults, then starts an update
        // check.
        infoTexts = texts;
        infoUrls = urls;
        adapter.setAgreements(infoTexts);
        presenter.checkUpdate();
    }

    @Override
    public void showEmptyAgreements() {
        // Falls back to the config defaults; if either default list is empty, nothing is shown and
        // no update check runs.
        if (infoTexts.isEmpty() || infoUrls.isEmpty()) {
            return;
        }
        adapter.setAgreements(infoTexts);
        presenter.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_logo) {
            presenter.onVersionClicked();
        } else if (id == R.id.tv_dev) {
            // Re-checks isDevEnabled on click, so the configured intent launches only while the
            // config still allows it.
            if (settingHookConfig != null && settingHookConfig.isDevEnabled())
                startActivity(settingHookConfig.getDevIntent(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter after the base teardown.
        presenter.onDetachView(this);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (AboutContract.AboutPresenterContract) presenter;
    }

    @Override
    public boolean isDevModeEnabled() {
        // isShown is true only when devView and all its ancestors are visible and the view is
        // attached to a window, so this reflects what is on screen, not just the flag set in
        // setDevModeEnabled.
        return devView.isShown();
    }

    @Override
    public void setDevModeEnabled(boolean enabled) {
        devView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpdateIndicator(boolean needUpdate) {
        if (needUpdate) {
            // Recolors the row stored in clickedPosition, the row last tapped in onItemClick;
            // before any tap that position is 0.
            adapter.updateUpdateItem(
                    clickedPosition, getString(R.string.setting_need_update),
                    getResources().getColor(R.color.white),
                    this.getResources().getColor(R.color.colorPrimary));
        } else {
            adapter.updateUpdateItem(
                    clickedPosition, getString(R.string.setting_up_to_date),
                    this.getResources().getColor(R.color.textColorTertiary),
                    this.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void showVersion(String versionName) {
        // A null or empty name leaves the logo text unchanged.
        if (!TextUtils.isEmpty(versionName)) {
            logoView.setText(getString(R.string.settings_version_name, versionName));
        }
    }

    @Override
    public void showMessage(boolean updated, String message) {
        // When updated is true, the fixed up-to-date text is shown in place of message.
        ToastHelper.show(this, updated ? getString(R.string.setting_up_to_date_toast) : message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // With no URLs, every row is ignored, including the update entry.
        if (adapter == null || infoUrls.isEmpty()) {
            return;
        }

        // Example: with three URLs, rows 0 to 2 open the URL at the same index, while row 3 is
        // treated as the update entry and remembered for setUpdateIndicator.
        if (position < infoUrls.size()) {
            if (webViewService != null) {
                webViewService.openUrl(this, infoUrls.get(position));
            } else {
                Logger.trace(TAG, "WebViewActivityService is null.");
            }
        } else {
            clickedPosition = position;
            presenter.onUpdateClicked();
        }
    }
}
