/*
 * Renders a side drawer with the driver's account header, a score panel, fixed setting and
 * feedback entries, and a menu built from server config. Taps lead to web pages through
 * IWebViewService or to the feedback router. A presenter injected through setPresenter is attached
 * in onActivityCreated and detached in onDestroyView, and it pushes data back through the show*
 * callbacks. A login listener and onResume both ask the presenter to reload driver info.
 * showHomepageInfo rebuilds the dynamic menu, filtered by hideAlias and marked by redDotAlias.
 * DrawerStatistics is attached and detached in step with the view.
 */
package com.meituan.qcs.r.module.homepage.drawer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.feedback.api.IActivityRouter;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.flavor.HomePageUrls;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.ExtendInfo;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.model.SidebarMenu;
import com.meituan.qcs.r.module.homepage.utils.AccountStatusChecker;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.widgets.CircleImageView;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.uicomponents.manager.QcsFontManager;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding.view.RxView;

import rx.Subscriber;

public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener, DrawerContract.DrawerView {

    private static final String TAG = "DrawerMenuFragment";

    /**
     * These view fields stay null until onCreateView runs bindViews. Each show* callback checks
     * its own fields and returns early, so a presenter callback that arrives before the view
     * exists has no effect.
     */
    private ImageView evaluationScoreNaView;
    private ImageView clinchRateNaView;
    private TextView redDotView;
    private LinearLayout dynamicMenuContainer;
    /**
     * Assigned only by setPresenter. While it is null, the attach, detach and refresh calls below
     * are skipped.
     */
    private DrawerContract.DrawerPresenter presenter;
    private IWebViewService webViewService;
    private IActivityRouter activityRouter;
    private UserListener loginListener;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView userTagView;
    private CircleImageView userImageView;
    private TextView evaluationScoreView;
    private TextView clinchRateView;
    /**
     * Called only from the img_close_menu branch of onClick. That view gets this fragment as its
     * click listener only when the flavor helper reports hasCloseMenuButton.
     */
    private HomePageFlavorHelper.SimpleCallback menuCloseListener;
    
    //认证状态
    private static final int STATUS_AUTHENTICATED = 1;



    /**
     * Both services are looked up once, at construction. Either may be null, so every use below
     * checks it before calling.
     */
    public DrawerMenuFragment () {

        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.activityRouter = ServiceLocator.getDefaultService(IActivityRouter.class);
    }

    public void setMenuCloseListener(HomePageFlavorHelper.SimpleCallback listener) {
        this.menuCloseListener = listener;
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from the flavor helper. It must contain every id looked up here and in
        // bindViews that gets setOnClickListener, because the lookup result is used directly.
        View view = inflater.inflate(HomePageFlavorHelper.getInstance().getDrawerMenuLayoutRes(), container, false);
        bindViews(view);
        dynamicMenuContainer = view.findViewById(R.id.dynamic_menu_container);
        view.findViewById(R.id.tv_item_feedback_opinion).setOnClickListener(this);
        view.findViewById(R.id.tv_item_setting).setOnClickListener(this);
        redDotView = view.findViewById(R.id.tv_red_dot);
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.user_info_panel).setOnClickListener(this);
        view.findViewById(R.id.user_score_panel).setOnClickListener(this);
        // Without a close button the img_close_menu branch of onClick is never reached.
        if (HomePageFlavorHelper.getInstance().hasCloseMenuButton()) {
            view.findViewById(R.id.img_close_menu).setOnClickListener(this);
        }

        userNameView = view.findViewById(R.id.tv_user_name);
        userPhoneView = view.findViewById(R.id.tv_user_phone);
        userTagView = view.findViewById(R.id.tv_user_tag);
        userImageView = view.findViewById(R.id.user_image);
        evaluationScoreView = view.findViewById(R.id.tv_evaluation_score);
        evaluationScoreNaView = view.findViewById(R.id.iv_evaluation_score_na);
        clinchRateView = view.findViewById(R.id.tv_clinch_rate);
        clinchRateNaView = view.findViewById(R.id.iv_clinch_rate_na);
        view.findViewById(R.id.ll_clinch_rate).setOnClickListener(this);
        view.findViewById(R.id.ll_evaluation_score).setOnClickListener(this);

        // Typefaces are applied only when a context is available. Otherwise these three views keep
        // their layout font.
        if (getContext() != null) {
            QcsFontManager.getInstance(getContext()).applyHeavyTypeface(evaluationScoreView);
            QcsFontManager.getInstance(getContext()).applyHeavyTypeface(clinchRateView);
            QcsFontManager.getInstance(getContext()).applyMediumTypeface(userPhoneView);
        }
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching here, after onCreateView has bound the fields, means the presenter's first
        // callbacks find the views in place.
        if (presenter != null) {
            presenter.onAttachView(this);
        }
        // Only onLogin reacts, by reloading driver info. The instance is kept in a field so that
        // the same object can be removed in onDestroyView.
        loginListener = new UserListener() {
            @Override
            public void onLogin() {
                requestUserRefresh();
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {
            }
        };
        UserManagerImpl.getInstance().getUserProfile().addUserListener(loginListener);
        // The singleton holds this fragment until detach() in onDestroyView, so the two calls must
        // stay paired.
        DrawerStatistics.getInstance().attach(this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so page info is added again each time the fragment is started.
        DrawerStatistics.getInstance().addPageInfo();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, but only while logged in. A logged-out driver is refreshed later
        // by the onLogin callback.
        if (UserManagerImpl.getInstance().getUserProfile().isLogin()) {
            requestUserRefresh();
        }
    }
    
    /**
     * Public entry used by onResume and the login listener. It does nothing until a presenter has
     * been set.
     */
    public void requestUserRefresh() {
        if (presenter != null) {
            presenter.loadDriverInfo();
        }
    }
    
    @Override
    public void onDestroyView() {
        // Teardown mirrors onActivityCreated: detach the presenter, remove the login listener,
        // then detach statistics.
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDetachView(this);
        }
        if (loginListener != null) {
            UserManagerImpl.getInstance().getUserProfile().removeUserListener(loginListener);
        }
        DrawerStatistics.getInstance().detach();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. An id with no matching branch, including user_score_panel,
        // falls through with no effect.
        final int viewId = v.getId();

        if (viewId == R.id.user_info_panel) {
            // The workbench page needs both the service and a passing account-status check. An
            // empty workbench URL skips the open without logging.
            if (webViewService != null && AccountStatusChecker.checkAccountStatus(getActivity())) {
                if (!TextUtils.isEmpty(HomePageUrls.getWorkbenchUrl())) {
                    webViewService.openUrl(getActivity(), HomePageUrls.getWorkbenchUrl());
                }
            } else {
                Logger.trace(TAG, "WebViewActivityService is null.");
            }
        } else if (viewId == R.id.tv_item_setting) {
            if (webViewService != null) {
                // Unlike the other entries, the service URL is opened without an emptiness check.
                // The click is tracked whether or not a page opened.
                webViewService.openUrl(getActivity(), HomePageUrls.getServiceUrl());
            } else {
                Logger.error(TAG, "setting router is null");
            }
            DrawerStatistics.getInstance().trackSidebar(getStringResource(R.string.workbench_setting));
        } else if (viewId == R.id.ll_evaluation_score) {
            // The evaluation-score panel opens the help URL, and the clinch-rate panel below opens
            // the message URL. Both are gated on the account check first, then on the service.
            if (AccountStatusChecker.checkAccountStatus(getActivity()) && webViewService != null) {
                if (!TextUtils.isEmpty(HomePageUrls.getHelpUrl())) {
                    webViewService.openUrl(getActivity(), HomePageUrls.getHelpUrl());
                }
            } else {
                Logger.trace(TAG, "WebViewActivityService is null.");
            }
        } else if (viewId == R.id.ll_clinch_rate) {
            if(AccountStatusChecker.checkAccountStatus(getActivity()) && webViewService != null) {
                if (!TextUtils.isEmpty(HomePageUrls.getMessageUrl())) {
                    webViewService.openUrl(getActivity(), HomePageUrls.getMessageUrl());
                }
            } else {
                Logger.trace(TAG, "WebViewActivityService is null.");
            }
        } else if (viewId == R.id.tv_item_feedback_opinion) {
            // Without a router no page opens, but the feedback click is still tracked.
            if (activityRouter != null) {
                // The footer config chooses between openPageWithScreenshot with two empty strings and the
                // activity-based entry.
                if (HomePageManager.getInstance().getFooterConfig().isDefaultFeedback()) {
                    activityRouter.openPageWithScreenshot("", "");
                } else {
                    activityRouter.start(getActivity());
                }
            }
            DrawerStatistics.getInstance().trackSidebar(getStringResource(R.string.settings_feedback));
        } else if (viewId == R.id.img_close_menu) {
            if (menuCloseListener != null) {
                menuCloseListener.onComplete();
            }
        }
    }

    private void handleMenuItemClick(View itemView) {
        // The tag is the SidebarMenu set in createMenuItemView. A null tag returns before
        // tracking, so nothing is recorded for that tap.
        SidebarMenu item = (SidebarMenu) itemView.getTag();
        if (item == null) {
            Logger.trace(TAG, "the tag of menu item is null.");
            return;
        }
        String url = item.url;
        // 客服菜单未下发地址时使用本地地址
        if (!TextUtils.isEmpty(item.alias) && item.alias.equals(SidebarMenu.CUSTOMER_SERVICE) && TextUtils.isEmpty(item.url)) {
            Logger.trace(TAG,"use local jump url of customer service ");
            url = HomePageUrls.getNoticeUrl();
        }
        // Opens only when the service exists and the URL is non-empty after the customer-service
        // fallback above.
        if (webViewService != null && !TextUtils.isEmpty(url)) {
            webViewService.openUrl(getActivity(),url);
        } else {
            Logger.trace(TAG, "WebViewActivityService is null or url is null");
        }
        // Tracked under the title, the same text used as the item title, even when no page was opened.
        DrawerStatistics.getInstance().trackSidebar(item.title);
    }
    
    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any BasePresenter that is not a DrawerPresenter fails this cast with ClassCastException.
        this.presenter = (DrawerContract.DrawerPresenter) presenter;
    }

    @Override
    public void showAccountInfo(@Nullable String accountName, AccountStatus accountStatus, int userStatus) {
        if (userNameView == null) {
            return;
        }
        Drawable authIcon = null;
        // The icon is loaded only while the fragment is attached. When it stays null, the else
        // branch below clears the compound drawables.
        if (isAdded() && getResources() != null) {
            authIcon = getResources().getDrawable(R.drawable.homepage_ic_drvier_authentication);
        }
        // An empty accountName leaves the previous text in place, but the icon is still updated
        // below.
        if (!TextUtils.isEmpty(accountName)) {
            userNameView.setText(accountName);
        }

        // For example, userStatus 1 with the icon loaded puts it at the end of the name. Any other
        // value, such as 0, removes all compound drawables.
        if (userStatus == STATUS_AUTHENTICATED && authIcon != null) {
            userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, authIcon, null);
        } else {
            userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    
    @Override
    public void showDriverCode(String phoneNum) {
        if (userPhoneView == null) {
            return;
        }
        // Only a non-empty value of exactly 11 characters is shown as-is. A 10-character value or
        // null shows the not-bound string instead.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            userPhoneView.setText(phoneNum);
        } else {
            userPhoneView.setText(R.string.workbench_not_bind_phone_number);
        }
    }

    @Override
    public void showNotice(@Nullable String notice) {
        if (userTagView == null) {
            return;
        }
        // An empty or null notice hides the tag view entirely (GONE), so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(notice)) {
            userTagView.setText(notice);
            userTagView.setVisibility(View.VISIBLE);
        } else {
            userTagView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void showCarInfo(String carSign) {
        if (userImageView == null) {
            return;
        }
        
        // The chain is built from carSign, the portrait drawable is passed in both resource slots,
        // and the chain targets userImageView.
        Picasso.t(getContext())
            .d(carSign)
            .a(R.drawable.homepage_ic_driver_portrait)
            .b(R.drawable.homepage_ic_driver_portrait)
            .a(userImageView);
    }
    
    @Override
    public void showServiceType(String evaluationScore) {
        if (evaluationScoreNaView ==null||evaluationScoreView == null) {
            return;
        }
        // An empty value or the literal "N/A" swaps in the placeholder image. A value such as
        // "4.9" hides the image and shows the text.
        if (TextUtils.isEmpty(evaluationScore) || TextUtils.equals(evaluationScore, "N/A")) {
            evaluationScoreNaView.setVisibility(View.VISIBLE);
            evaluationScoreView.setVisibility(View.GONE);
        } else {
            evaluationScoreNaView.setVisibility(View.GONE);
            evaluationScoreView.setVisibility(View.VISIBLE);
            evaluationScoreView.setText(evaluationScore);
        }
    }
    
    @Override
    public void showNickname(String clinchRate) {
        if (clinchRateNaView == null||clinchRateView == null) {
            return;
        }
        // Same rule as showServiceType: empty or "N/A" shows the placeholder image, and anything
        // else is shown as text.
        if (TextUtils.isEmpty(clinchRate) || TextUtils.equals(clinchRate, "N/A")) {
            clinchRateNaView .setVisibility(View.VISIBLE);
            clinchRateView.setVisibility(View.GONE);
        } else {
            clinchRateNaView .setVisibility(View.GONE);
            clinchRateView.setVisibility(View.VISIBLE);
            clinchRateView.setText(clinchRate);
        }
    }

    @Override
    public void showOnlineState(boolean hasUnfinishedOrder, @Nullable String redDot) {
        if (redDotView == null) {
            return;
        }
        // Both conditions are needed. hasUnfinishedOrder true with an empty redDot still hides the
        // view, and so does false with "3".
        if (hasUnfinishedOrder && !TextUtils.isEmpty(redDot)) {
            redDotView.setVisibility(View.VISIBLE);
            redDotView.setText(redDot);
        } else {
            redDotView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void showHomepageInfo(HomepageConfig homepageConfig) {
        // Each check returns before removeAllViews, so invalid config leaves the menu already on
        // screen unchanged.
        if (homepageConfig == null || !isAdded()) {
            Logger.trace(TAG, "componentConfig is not valid");
            return;
        }
        if (homepageConfig.sidebarMenus == null) {
            Logger.trace(TAG, " menuItemList is not valid");
            return;
        }

        if (homepageConfig.extendInfo == null) {
            Logger.trace(TAG, "extendInfo is not valid");
            return;
        }

        // Clearing first keeps repeated calls from stacking duplicate items.
        dynamicMenuContainer.removeAllViews();
        // When showAllItem is true, hideAlias is never read in the loop, so a null hideAlias is
        // not dereferenced.
        boolean showAllItem = shouldShowAllItems(homepageConfig.extendInfo);
        boolean hideAllRedDot = shouldHideAllRedDots(homepageConfig.extendInfo);
        for (SidebarMenu menu : homepageConfig.sidebarMenus) {
            // A menu is skipped when its alias appears in hideAlias. If hideAlias is null or empty,
            // every sidebar menu is added in its list order.
            if (showAllItem || !homepageConfig.extendInfo.hideAlias.contains(menu.alias)) {
                dynamicMenuContainer.addView(createMenuItemView(menu, hideAllRedDot, homepageConfig.extendInfo));
            }
        }

    }

    /**
     * hideAllItem receives the result of shouldHideAllRedDots. When it is true, every item's red
     * dot is hidden, but the items themselves are still added.
     */
    private View createMenuItemView(SidebarMenu menuItem, boolean hideAllItem, ExtendInfo extendInfo) {
        // Inflated with a null parent. The caller adds the returned view to dynamicMenuContainer.
        View itemView = getLayoutInflater().inflate(HomePageFlavorHelper.getInstance().getDrawerMenuItemLayoutRes(), null);
        ImageView itemIconView = itemView.findViewById(R.id.item_icon);
        TextView itemTitleView = itemView.findViewById(R.id.item_title);
        ImageView itemTagView = itemView.findViewById(R.id.item_tag);
        View itemRedDotView = itemView.findViewById(R.id.item_red_dot);
        Picasso.t(getContext()).d(menuItem.icon).a(R.drawable.homepage_ic_menu_default).b(R.drawable.homepage_ic_menu_default).a(itemIconView);
        itemTitleView.setText(menuItem.title);
        // A non-empty tag value shows the tag image. Otherwise the tag view is GONE.
        if (!TextUtils.isEmpty(menuItem.tag)) {
            itemTagView.setVisibility(View.VISIBLE);
            Picasso.t(getContext()).d(menuItem.tag).a(itemTagView);
        } else {
            itemTagView.setVisibility(View.GONE);
        }

        // The red dot shows only when the alias is listed in redDotAlias and the red dots are not all
        // hidden. For example, with redDotAlias = ["x"], only the menu whose alias is "x" gets a dot.
        if (hideAllItem) {
            itemRedDotView.setVisibility(View.GONE);
        } else if (extendInfo.redDotAlias.contains(menuItem.alias)){
            itemRedDotView.setVisibility(View.VISIBLE);
        } else {
            itemRedDotView.setVisibility(View.GONE);
        }

        // handleMenuItemClick reads this tag back to find the menu that was tapped.
        itemView.setTag(menuItem);
        // throttleFirst passes the first click in each one-second window and drops the rest. Taps
        // at 0 ms and 400 ms open the page once, and a tap at 1200 ms opens it again.
        RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                Logger.trace(TAG, "drawer click oncomplete");
            }

            @Override
            public void onError(Throwable e) {
                Logger.trace(TAG, "drawer click onError," + e.getMessage());
            }

            @Override
            public void onNext(Void aVoid) {
                // Runs for every click that passes the throttle, and logs after handling.
                handleMenuItemClick(itemView);
                Logger.trace(TAG, "drawer click onNext");
            }
        });
        return itemView;

    }

    /**
     * A null redDotAlias is treated like an empty one, so red dots can appear only when it has at least one
     * entry.
     */
    private boolean shouldHideAllRedDots(ExtendInfo extendInfo) {
        // A null list is logged as a data error before it is treated as empty.
        if (extendInfo.redDotAlias == null) {
            Logger.trace(TAG, "rapi data error, hide all red dot");
            return true;
        }
        // An empty list also hides every dot. For example, size 0 returns true, and size 2 returns
        // false.
        return extendInfo.redDotAlias.size() == 0;
    }

    /**
     * A null and an empty hideAlias both mean no menu is filtered out.
     */
    private boolean shouldShowAllItems(ExtendInfo extendInfo) {
        // A null hideAlias is logged as a data error, then every menu is shown.
        if (extendInfo.hideAlias == null) {
            Logger.trace(TAG, "rapi data error, show all item");
            return true;
        }
        // With size 0 this returns true, so the loop adds every menu without consulting hideAlias.
        return extendInfo.hideAlias.size() == 0;
    }
}
