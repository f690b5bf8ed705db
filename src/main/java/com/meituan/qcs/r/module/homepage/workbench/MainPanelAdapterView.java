/*
 * Binds the driver workbench summary card that a RecyclerView shows as item 0, through an
 * implementation of Operator.WorkbenchView. The update methods cache the new data and ask the
 * attached adapter to rebind item 0 with that data as the change payload. The inner MainViewHolder
 * finds the card's views, shows or hides the classroom, bonus and heat-map entries from three
 * shared flags on the outer object, and sends each click to a web page, a routed screen or a
 * toast. The services it needs come from ServiceLocator and may be null, so each use checks them
 * first.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.config.model.ConfigModel;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.interfaces.IActivityRouter;
import com.meituan.qcs.r.module.homepage.interfaces.IWebUrl;
import com.meituan.qcs.r.module.homepage.module.ActivityDetail;
import com.meituan.qcs.r.module.homepage.workbench.bean.WorkBenchBean;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.TagUtils;
import com.meituan.qcs.r.module.widgets.ToastUtils;

public class MainPanelAdapterView implements Operator.WorkbenchView {
    private static final String logTag;

    static {
        // Tag used for every Logger call in the click handler below.
        logTag = TagUtils.getTag(MainPanelAdapterView.class);
    }

    /**
     * Every service field is looked up once in the constructor and may stay null, so each use in
     * onClick checks it first and logs or skips when it is missing.
     */
    @Nullable
    private IWebViewService webViewService;
    @Nullable
    private IActivityRouter activityRouter;
    @Nullable
    private IWebUrl webUrl;
    @Nullable
    RecyclerView.Adapter adapter;
    FragmentActivity activity;
    /**
     * The flags below are read by MainViewHolder to choose which entries show, which titles they
     * get and where a click on the single panel goes.
     */
    boolean heatMapEnabled;
    /**
     * Latest data passed to updateModule and updateWorkbench; they are kept here so that a later
     * full bind can read them.
     */
    ActivityDetail module;
    WorkBenchBean workbenchBean;
    private boolean classroomEnabled;
    private boolean activityEnabled;

    public MainPanelAdapterView(FragmentActivity activity) {
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        activityRouter = ServiceLocator.getDefaultService(IActivityRouter.class);
        webUrl = ServiceLocator.getDefaultService(IWebUrl.class);
        this.activity = activity;
    }

    /**
     * Constant view type for this card; it returns 1.
     */
    public static int getViewType() {
        return 1;
    }

    @Override
    public final void updateConfig(ConfigModel config) {
        if (adapter != null) {
            // Position 0 is the only item this view refreshes; the payload allows a partial rebind
            // instead of a full one.
            adapter.notifyItemChanged(0, config);
        }
    }

    @Override
    public final void updateModule(ActivityDetail module) {
        this.module = module;
        if (adapter != null) {
            adapter.notifyItemChanged(0, module);
        }
    }

    @Override
    public final void updateWorkbench(WorkBenchBean workbenchBean) {
        this.workbenchBean = workbenchBean;
        if (adapter != null) {
            adapter.notifyItemChanged(0, workbenchBean);
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    /**
     * An inner (non-static) class, so it reads the outer activity, services and enable flags
     * directly; any change to those fields is seen on the next bind or click.
     */
    class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView responsibilityCanceledOrderNum;
        ImageView responsibilityCanceledOrderNumNa;
        TextView receivedOrderNum;
        ImageView receivedOrderNumNa;
        TextView transactionAmount;
        ImageView clinchRateNa;
        ImageView transactionAmountNa;
        TextView serviceScore;
        TextView serviceScoreDisplayName;
        ImageButton dataBoardButton;

        TextView clinchRate;
        View clinchRateContainer;
        View serviceScoreContainer;

        View activityPanel;
        View activityPanelSingle;

        View driverClassButton;
        private TextView driverClassName;

        View bonusButton;
        private TextView bonusName;

        View heatMapButton;
        private TextView heatMapName;

        private TextView activityDescribe;
        private TextView activityName;

        public MainViewHolder(View itemView) {
            super(itemView);

            // Loads the numeric font from assets once per holder; every figure view below gets
            // this typeface.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirLTPro-Heavy.ttf");

            // Only this container is registered, not its child views; onClick matches on the
            // container's id.
            itemView.findViewById(R.id.responsibility_canceled_order_container).setOnClickListener(this);
            responsibilityCanceledOrderNum = (TextView) itemView.findViewById(R.id.tv_responsibility_canceled_order_num);
            responsibilityCanceledOrderNum.setTypeface(typeface);
            responsibilityCanceledOrderNumNa = (ImageView) itemView.findViewById(R.id.iv_responsibility_canceled_order_num_na);

            receivedOrderNum = (TextView) itemView.findViewById(R.id.tv_received_order_num);
            receivedOrderNum.setTypeface(typeface);
            receivedOrderNumNa = (ImageView) itemView.findViewById(R.id.iv_received_order_num_na);

            transactionAmount = (TextView) itemView.findViewById(R.id.tv_transaction_amount);
            transactionAmount.setTypeface(typeface);

            clinchRateContainer = itemView.findViewById(R.id.clinch_rate_container);
            clinchRateContainer.setOnClickListener(this);
            clinchRate = (TextView) itemView.findViewById(R.id.tv_clinch_rate);
            clinchRate.setTypeface(typeface);
            clinchRateNa = (ImageView) itemView.findViewById(R.id.iv_clinch_rate_na);
            transactionAmountNa = (ImageView) itemView.findViewById(R.id.iv_transaction_amount_na);

            serviceScore = (TextView) itemView.findViewById(R.id.tv_service_score);
            serviceScore.setTypeface(typeface);
            serviceScoreDisplayName = (TextView) itemView.findViewById(R.id.tv_service_score_display_name);
            serviceScoreContainer = itemView.findViewById(R.id.service_score_container);
            serviceScoreContainer.setOnClickListener(this);

            // MainViewHolder.this is the same listener as plain this; both forms register this
            // holder's onClick.
            itemView.findViewById(R.id.order_income_container).setOnClickListener(MainViewHolder.this);

            itemView.findViewById(R.id.received_order_container).setOnClickListener(MainViewHolder.this);

            dataBoardButton = (ImageButton) itemView.findViewById(R.id.img_data_board);
            dataBoardButton.setOnClickListener(MainViewHolder.this);

            activityPanel = itemView.findViewById(R.id.activity_panel);
            activityPanelSingle = itemView.findViewById(R.id.activity_panel_single);
            activityPanelSingle.setOnClickListener(this);

            driverClassButton = itemView.findViewById(R.id.button_driver_class);
            driverClassName = (TextView) itemView.findViewById(R.id.driver_class_name);
            driverClassButton.setOnClickListener(this);

            bonusButton = itemView.findViewById(R.id.button_bonus);
            bonusName = (TextView) itemView.findViewById(R.id.bonus_name);
            bonusButton.setOnClickListener(this);

            heatMapButton = itemView.findViewById(R.id.button_heat_map);
            heatMapName = (TextView) itemView.findViewById(R.id.heat_map_name);
            heatMapButton.setOnClickListener(this);
            activityDescribe = (TextView) itemView.findViewById(R.id.activity_describe);
            activityName = (TextView) itemView.findViewById(R.id.activity_name);
        }

        // Counts how many of the first three flags are set.
        final int countTrue(boolean... entries) {
            // Reads entries[0..2] with a fixed bound, so callers must pass at least three values
            // and any extra ones are ignored; for example (true, false, true) returns 2.
            int count = 0;
            for (int i = 0; i < 3; i++) {
                count += (entries[i] ? 1 : 0);
            }
            return count;
        }

        /**
         * Each entry button is shown only while its flag is set and removed from layout (GONE)
         * otherwise, so hidden buttons take no space.
         */
        final void updateButtonVisibility() {
            driverClassButton.setVisibility(classroomEnabled ? View.VISIBLE : View.GONE);
            bonusButton.setVisibility(activityEnabled ? View.VISIBLE : View.GONE);
            heatMapButton.setVisibility(heatMapEnabled ? View.VISIBLE : View.GONE);
        }

        /**
         * With exactly one entry, only the single-panel title is set, and activity takes priority
         * over classroom, then heat map; for example, activity and heat map both off with
         * classroom on gives the classroom title.
         */
        final void updateTitles(int count) {
            if (count == 1) {
                if (activityName != null) {
                    if (activityEnabled) {
                        activityName.setText(R.string.workbench_activity_complete);
                    } else if (classroomEnabled) {
                        activityName.setText(R.string.workbench_classroom_complete);
                    } else {
                        activityName.setText(R.string.heat_map_entry);
                    }
                }
            } else if (count == 2) {
                if (driverClassName != null) {
                    driverClassName.setText(R.string.workbench_classroom_complete);
                }
                if (bonusName != null) {
                    bonusName.setText(R.string.workbench_activity_complete);
                }
                if (heatMapName != null) {
                    heatMapName.setText(R.string.heat_map_entry);
                }
            } else {
                if (driverClassName != null) {
                    driverClassName.setText(R.string.workbench_classroom);
                }
                if (bonusName != null) {
                    bonusName.setText(R.string.workbench_activity);
                }
                if (heatMapName != null) {
                    heatMapName.setText(R.string.heat_map_entry);
                }
            }
        }

        /**
         * Does nothing while the single panel is missing or GONE, or when module is null, so it
         * must run after the panel's visibility has been set for the description to appear.
         */
        public final void bindActivityDescribe(ActivityDetail module) {
            if (null == activityPanelSingle || activityPanelSingle.getVisibility() == View.GONE || module == null || null == activityDescribe) {
                return;
            }
            //只有一种活动的情况。
            if (activityEnabled && !classroomEnabled && !heatMapEnabled) {
                // Text from the server wins; an empty or null detail falls back to the built-in
                // string resource.
                if (TextUtils.isEmpty(module.rewardDetail)) {
                    activityDescribe.setText(R.string.workbench_reward_detail);
                } else {
                    activityDescribe.setText(module.rewardDetail);
                }
            } else if (!activityEnabled && classroomEnabled && !heatMapEnabled) {
                if (TextUtils.isEmpty(module.classroomDetail)) {
                    activityDescribe.setText(R.string.workbench_classroom_detail);
                } else {
                    activityDescribe.setText(module.classroomDetail);
                }
            } else if (!activityEnabled && !classroomEnabled && heatMapEnabled) {
                if (TextUtils.isEmpty(module.heatMapDetail)) {
                    activityDescribe.setText(R.string.workbench_heat_map_detail);
                } else {
                    activityDescribe.setText(module.heatMapDetail);
                }
            }
        }

        /**
         * Service score and clinch rate share one slot: passing true shows the score and hides the
         * rate, false does the reverse.
         */
        final void setServiceScoreVisible(boolean visible) {
            if (serviceScoreContainer != null) {
                serviceScoreContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if (clinchRateContainer != null) {
                clinchRateContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Exactly one panel is visible after this call: true hides activityPanel and shows
         * activityPanelSingle, false the reverse.
         */
        final void setActivityPanelVisible(boolean multiLayout) {
            activityPanel.setVisibility(multiLayout ? View.GONE : View.VISIBLE);
            activityPanelSingle.setVisibility(multiLayout ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Dispatch goes by view id; branches are tested in order, which matters for
            // activity_panel_single below.
            int i = v.getId();
            if (i == R.id.responsibility_canceled_order_container) {
                ToastUtils.show(activity, R.string.workbench_responsibility_cancel_order_info);
            } else if (i == R.id.service_score_container) {
                WorkbenchTracker.getInstance().trackServiceScoreClick();
                // The URL is read from the container's tag, so whoever binds the card must store a
                // String there; a tag of any other type makes this cast throw.
                String url = (String) serviceScoreContainer.getTag();
                // The else branch also runs when the URL is empty, though its log message only
                // names the service.
                if (!TextUtils.isEmpty(url) && webViewService != null) {
                    webViewService.openWebView(activity, url);
                } else {
                    Logger.log(logTag, "WebViewActivityService is null.");
                }
            } else if (i == R.id.order_income_container) {
                // A non-empty income URL opens a web page; only an empty one falls back to the
                // main page. If the URL is set but the web service is null, nothing opens. The
                // click is tracked in every case.
                String url = ConfigManager.getInstance().getConfig().incomeUrl;
                if (!TextUtils.isEmpty(url)) {
                    if (webViewService != null) {
                        webViewService.openWebView(activity, url);
                    }
                } else if (activityRouter != null) {
                    activityRouter.openMainPage(activity);
                }

                WorkbenchTracker.getInstance().trackOrderIncomeClick();
            } else if (i == R.id.received_order_container) {
                if (activityRouter != null) {
                    activityRouter.openMainPage(activity);
                }

                WorkbenchTracker.getInstance().trackReceivedOrderClick();
            } else if (i == R.id.clinch_rate_container) {
                // getClinchRateUrl is called twice, once to check it and once to open it.
                if (webViewService != null && webUrl != null && !TextUtils.isEmpty(webUrl.getClinchRateUrl())) {
                    webViewService.openWebView(activity, webUrl.getClinchRateUrl());
                } else {
                    Logger.log(logTag, "WebViewActivityService, WebUrl or Url is null.");
                }
            } else if (i == R.id.button_driver_class || (i == R.id.activity_panel_single && classroomEnabled)) {
                if (webViewService != null && webUrl != null) {
                    // An empty driver-class URL opens nothing and logs nothing, but the click is
                    // still tracked below.
                    if (!TextUtils.isEmpty(webUrl.getDriverClassUrl())) {
                        webViewService.openWebView(activity, webUrl.getDriverClassUrl());
                    }
                } else {
                    Logger.log(logTag, "WebViewActivityService or WebUrl is null.");
                }

                WorkbenchTracker.getInstance().trackDriverClassClick();
            } else if (i == R.id.button_bonus || (i == R.id.activity_panel_single && activityEnabled)) {
                if (webViewService != null && webUrl != null) {
                    if (!TextUtils.isEmpty(webUrl.getBonusUrl())) {
                        webViewService.openWebView(activity, webUrl.getBonusUrl());
                    }
                } else {
                    Logger.log(logTag, "WebViewActivityService or WebUrl is null.");
                }

                WorkbenchTracker.getInstance().trackBonusClick();
            } else if (i == R.id.button_heat_map || (i == R.id.activity_panel_single && heatMapEnabled)) {
                // The heat map is a routed screen, not a web page, so only activityRouter is
                // needed here.
                if (activityRouter != null) {
                    activityRouter.openHeatMap(activity);
                }

                WorkbenchTracker.getInstance().trackHeatMapClick();
            } else if (i == R.id.img_data_board) {
                // The data-board URL is read from the current config at click time, so a config
                // update applies to the next tap without a rebind.
                String url = ConfigManager.getInstance().getConfig().dataBoardUrl;
                if (webViewService != null && !TextUtils.isEmpty(url)) {
                    webViewService.openWebView(activity, url);
                } else {
                    Logger.log(logTag, "WebViewActivityService or dataBoardUrl is null.");
                }
            }
        }
    }
}
