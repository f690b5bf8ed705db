/*
 * Hosts the oil page: a presenter, built in onCreate from an OilPathProvider and this activity,
 * drives the screen through the OilCzbView callbacks implemented here. loadUrl hides the toolbar
 * and the retry view and installs OilCzbWebFragment into fragment_stub. showContent brings both
 * back and clears the loading flag, and onRetry, this activity's RetryListener callback, asks the
 * presenter to refresh. Back presses and activity results go to the web fragment only while
 * hasWebFragment holds, and otherwise take the default path. The progress dialog is created on
 * first use and dismissed in onDestroy after the presenter is detached.
 */
package com.meituan.qcs.r.module.homepage.oil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.mainpage.LoadFailedView;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OilCzbActivity extends BaseActivity implements LoadFailedView.RetryListener, OilCzbContract.OilCzbView {
    /**
     * Each method first asks PatchProxy.isSupport with this field. When it accepts,
     * PatchProxy.accessDispatch runs and the method body is skipped, and methods that return a
     * value return its result.
     */
    public static ChangeQuickRedirect redirectTarget;
    private static final String LOG_TAG = "OilCzbActivity";
    private OilCzbWebFragment webFragment;
    private OilCzbContract.OilCzbPresenter presenter;
    private QcsProgressBar progressBar;
    private View toolbar;
    /**
     * A LoadFailedView built in initViews from this activity, which also implements its
     * RetryListener; showContent shows it and loadUrl hides it.
     */
    private LoadFailedView mainPagePresenter;

    private interface FragmentTag {
        /**
         * The single tag used both to add the web fragment and to find it again, including a
         * fragment the fragment manager restored after recreation.
         */
        String TAG = "fragment_oil_czb";
    }

    /**
     * 启动czb加油界面
     *
     * @param context    用户界面
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, redirectTarget, true, "898dbf8ba359fe77863151fb24fdc563", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, redirectTarget, true, "898dbf8ba359fe77863151fb24fdc563");
            return;
        }
        Intent intent = new Intent(context, OilCzbActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as an application or a service; an activity context keeps the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectTarget, false, "4c5ba0b622b16a0b90337b171598b36a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectTarget, false, "4c5ba0b622b16a0b90337b171598b36a");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oilczb);
        initViews();
        // Built after initViews, so a callback that arrives during onAttachView finds the toolbar
        // and retry view already set; setPresenter can later replace this instance.
        presenter = new OilPresenterImpl(new OilPathProvider(), this);
        presenter.onAttachView(this);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "9b31aae23436e97230f26b727e35995e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "9b31aae23436e97230f26b727e35995e");
            return;
        }
        // findViewById returns null when the layout has no view with this id, and both later uses
        // of toolbar check for that.
        toolbar = findViewById(R.id.toolbar);
        mainPagePresenter = new LoadFailedView(this, this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "f122f72a34351f6bbccea41aac208909", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "f122f72a34351f6bbccea41aac208909");
            return;
        }
        super.onDestroy();
        // Detaches only a presenter that was created or set. hideProgress afterwards closes a
        // dialog still on screen and does nothing if none was ever shown.
        if (presenter != null) {
            presenter.onDetachView(this);
        }
        hideProgress();
    }

    @Override
    public void loadUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "f0cd30ae5af2e6893ac5c8395c6a819e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "f0cd30ae5af2e6893ac5c8395c6a819e");
            return;
        }
        // Hides the toolbar and retry view before adding the page. Only the first call's url is
        // used: once webFragment exists, ensureWebFragment keeps it, and addWebFragment commits
        // only while it is not added.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }

        if (mainPagePresenter != null) {
            mainPagePresenter.hideRetryView();
        }
        addWebFragment(url);
    }

    @Override
    public void configView(ViewConfig viewConfig) {
        if (PatchProxy.isSupport(new Object[]{viewConfig}, this, redirectTarget, false, "d0723d4fa2f8d2e30b3f718ab9df17fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewConfig}, this, redirectTarget, false, "d0723d4fa2f8d2e30b3f718ab9df17fc");
            return;
        }
        super.configView(viewConfig);
        viewConfig.setVisible(true)
                .setBottom(R.string.czb_oil_default_title);
    }

    @Override
    public void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "b8d13b324a29cd7e0a70d71cdf192f86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "b8d13b324a29cd7e0a70d71cdf192f86");
            return;
        }
        // The reverse of loadUrl: the toolbar and retry view come back, and the retry view's
        // loading state is turned off.
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (mainPagePresenter != null) {
            mainPagePresenter.showRetryView();
            mainPagePresenter.setLoading(false);
        }
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "ab48dbd8e4d26b497d1ae444284dd7d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "ab48dbd8e4d26b497d1ae444284dd7d2");
            return;
        }
        // Showing a dialog for a destroyed activity fails, so nothing is shown in that case; any
        // other failure from showMessage is caught and logged instead of being thrown.
        if (ActivityUtils.isActivityDestroyed(this)) {
            return;
        }
        // Created on first use and reused by later calls; hideProgress only dismisses it, so the
        // same dialog is shown again next time.
        if (progressBar == null) {
            progressBar = new QcsProgressBar(this);
            progressBar.setCancelable(false);
        }
        try {
            progressBar.showMessage(getString(R.string.loading_message));
        } catch (Exception e) {
            QcsLogger.error(LOG_TAG, "show progressbar failed: " + e.getMessage());
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "c84e2723fa61e6f03d223992c12ad6a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "c84e2723fa61e6f03d223992c12ad6a4");
            return;
        }
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // A presenter that does not implement OilCzbContract.OilCzbPresenter makes this cast throw
        // ClassCastException.
        this.presenter = (OilCzbContract.OilCzbPresenter) presenter;
    }

    @Override
    public void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "82857fd0f25325a000f3c01e46abe832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "82857fd0f25325a000f3c01e46abe832");
            return;
        }
        if (presenter != null) {
            // Does nothing while no presenter exists.
            presenter.refresh();
        }
    }

    private void addWebFragment(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "818398e0948411696f10cc879d49efb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "818398e0948411696f10cc879d49efb6");
            return;
        }
        // Runs first so that a fragment restored under FragmentTag.TAG is reused instead of a
        // second one being put into fragment_stub.
        ensureWebFragment(url);

        if (webFragment == null) {
            QcsLogger.error(LOG_TAG, "addOilCzbWebFragment,mOilCzbWebFragment is null");
            return;
        }
        // Commits only when nothing is registered under the tag. After activity recreation the
        // fragment manager restores the old fragment under that tag, and ensureWebFragment reuses
        // it. replace clears whatever is in fragment_stub. commitAllowingStateLoss avoids the
        // exception after state is saved, but then the transaction can be lost.
        if (!webFragment.isAdded()) {
            if (getSupportFragmentManager().findFragmentByTag(FragmentTag.TAG) == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, webFragment,
                        FragmentTag.TAG).commitAllowingStateLoss();
            } else {
                QcsLogger.trace(LOG_TAG, "ReCreate AccountStatusWebFragment");
            }
        }
    }

    private void ensureWebFragment(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, redirectTarget, false, "92aa5517d479066978cecb0a7f389ac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, redirectTarget, false, "92aa5517d479066978cecb0a7f389ac7");
            return;
        }
        if (webFragment == null) {
            // The tag is looked up only while the field is unset. A restored OilCzbWebFragment
            // keeps its restored state, and a null or differently typed result leads to a new
            // fragment built from url.
            Object restored = getSupportFragmentManager().findFragmentByTag(FragmentTag.TAG);
            if (restored instanceof OilCzbWebFragment) {
                webFragment = (OilCzbWebFragment) restored;
            } else {
                webFragment = OilCzbWebFragment.newInstance(url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectTarget, false, "194c4a6f3ef5c091baf98eb508935915", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectTarget, false, "194c4a6f3ef5c091baf98eb508935915");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the web fragment only while hasWebFragment holds; before loadUrl has added
        // the fragment, they stop at the activity.
        if (hasWebFragment()) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True only when this activity's own webFragment is attached and a fragment exists under the
     * tag. A fragment restored after recreation counts once ensureWebFragment has picked it up as
     * webFragment.
     */
    private boolean hasWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "71d88343b7d10cd05c6df65bc386ddfe", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "71d88343b7d10cd05c6df65bc386ddfe");
        }
        return webFragment != null && webFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(FragmentTag.TAG) != null;
    }

    public boolean isTitleEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "becfef321f0fd75d16fe59314f0a1411", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "becfef321f0fd75d16fe59314f0a1411");
            return;
        }
        // While the web fragment is attached, the back press goes only to its c() method and
        // super.onBackPressed is not called; otherwise the default back handling runs.
        if (hasWebFragment()) {
            webFragment.c();
        } else {
            super.onBackPressed();
        }
    }
}
