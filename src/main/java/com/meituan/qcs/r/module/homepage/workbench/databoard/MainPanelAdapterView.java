/*
 * Builds the single workbench row that shows a strip of driver data-board columns, a button that
 * opens a web page, and an area for operation activities that is either one tappable panel or a
 * horizontal pager. The outer object holds the shared state (loaded driver items, user state, home
 * config and the last bound activity), and its load callbacks store new data and then ask the
 * attached RecyclerView adapter to rebind position 0. Binding then rebuilds the data-board columns
 * every time. The activity area is redrawn only after a home config has arrived while an adapter
 * was attached. The inner view holder owns the views, picks the layout for the current activity
 * count and handles clicks using the outer object's state.
 */
package com.meituan.qcs.r.module.homepage.workbench.databoard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.ApiToastData;
import com.meituan.qcs.r.module.homepage.ComponentConfigProvider;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.model.OperationSite;
import com.meituan.qcs.r.module.homepage.workbench.ItemViewDelegate;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchContract;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate for exactly one RecyclerView item; it is also the workbench data callback, so the
 * loaded data is kept here rather than in the holder and survives holder recycling. Every method
 * that calls PatchProxy first lets an installed redirect take over the call and skips its own body
 * when it does.
 */
public class MainPanelAdapterView implements ItemViewDelegate, WorkbenchContract.Callback2 {
    private static final int ITEM_COUNT = 3;
    private static final String TAG = "MainPanelAdapterView";
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only between onAttachAdapter and onDetachAdapter; while it is null, the load callbacks
     * still store their data but trigger no rebind.
     */
    @Nullable
    private RecyclerView.Adapter adapter;
    /**
     * Raised by onHomeDataLoaded and cleared by updateActivityPanel, so the activity area is
     * rebuilt once per delivered config rather than on every rebind of the row.
     */
    private boolean activityChanged;
    private FragmentActivity activity;
    /**
     * The activity last passed to bindSingleActivity, read when the single panel is clicked; it
     * may be null.
     */
    private OperationSite activityItem;
    private HomepageConfig config;
    /**
     * Null until drivers are loaded, or again if a null list is delivered; binding then falls back
     * to placeholder entries.
     */
    private List<ApiToastData> items;
    /**
     * Resolved once in the constructor and may stay null; both click paths check it before opening
     * a page.
     */
    @Nullable
    private IWebViewService webViewService;
    private IHomePageConfig.HomeUserState userState;

    public MainPanelAdapterView(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38ca5831b99e0d14a55278c384ec18e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38ca5831b99e0d14a55278c384ec18e8");
            return;
        }
        // The service lookup happens once here, so a service registered after this object is built
        // is not picked up.
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.activityChanged = false;
        this.activity = fragmentActivity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onStart3() {
    }

    @Override
    public void onStop3() {
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onAttachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDetachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a48483611677640665b3669840425f25", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a48483611677640665b3669840425f25");
        }
        // The layout resource comes from the flavor helper, so each flavor's layout must contain
        // every view id that initViews looks up.
        return new MainViewHolder(LayoutInflater.from(this.activity).inflate(HomePageFlavorHelper.getInstance().getAdapterViewLayoutRes(), viewGroup, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = {viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dcb8fbedf044b688b9e809137510809e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dcb8fbedf044b688b9e809137510809e");
            return;
        }
        // Safe only because createViewHolder is the sole producer of holders for this delegate.
        MainViewHolder mainViewHolder = (MainViewHolder) viewHolder;
        // Re-read on every bind, so it replaces any user state stored earlier by onConfigLoaded.
        this.userState = HomePageManager.getInstance().getBannerConfig();
        // Before any driver data arrives, three empty ApiToastData entries give the row its three
        // columns; they are also used after a null list is delivered.
        if (this.items == null) {
            this.items = createDefaultItems();
        }
        mainViewHolder.addDataBoardItems(this.items);
        // Both conditions are needed: the config supplies the sites, and the flag limits the
        // rebuild to the first bind after a config delivery.
        if (this.config != null && this.activityChanged) {
            mainViewHolder.updateActivityPanel(filterActivities(this.config.operationSites, this.config));
        }
    }

    @Override
    public int getItemCount() {
        // One row only, which is why every notification below targets position 0.
        return 1;
    }

    @Override
    public void onDriversLoaded(List<ApiToastData> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9935f461e480e0814bb35e3f15defc48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9935f461e480e0814bb35e3f15defc48");
            return;
        }
        // Stored before notifying so the rebind reads the new list; a null list here makes the
        // next bind use the default placeholders.
        this.items = list;
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyItemChanged(0, list);
        }
    }

    @Override
    public void onConfigLoaded(IHomePageConfig.HomeUserState homeUserState) {
        Object[] objArr = {homeUserState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "874cc5075dab2e87705290b376436a38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "874cc5075dab2e87705290b376436a38");
            return;
        }
        // A null state is ignored, which keeps the previous one.
        if (homeUserState != null) {
            this.userState = homeUserState;
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(0, this.userState);
            }
        }
    }

    @Override
    public void onHomeDataLoaded(HomepageConfig homepageConfig) {
        Object[] objArr = {homepageConfig};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0543b10311a033e207dd8b6f1f13b295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0543b10311a033e207dd8b6f1f13b295");
            return;
        }
        // A null config is ignored; a non-null one is kept even without an adapter, but the flag
        // is then not raised, so the activity area is not rebuilt from it on later binds.
        if (homepageConfig != null) {
            this.config = homepageConfig;
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                Logger.trace(TAG, "update activity entry event");
                this.adapter.notifyItemChanged(0, this.config);
                // Raised right after requesting the rebind; bindViewHolder checks it when that
                // rebind runs.
                this.activityChanged = true;
            }
        }
    }

    @Override
    public void onDataLoaded() {
    }

    private static List<ApiToastData> createDefaultItems() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "769968f3a806cfe4e1412ad4e36109de", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "769968f3a806cfe4e1412ad4e36109de");
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            arrayList.add(new ApiToastData());
        }
        return arrayList;
    }

    // Drops every site whose alias is listed in the config's hidden aliases (hideAlias).
    private List<OperationSite> filterActivities(List<OperationSite> list, HomepageConfig homepageConfig) {
        Object[] objArr = {list, homepageConfig};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3618e66347739112433788f6146325d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3618e66347739112433788f6146325d");
        }
        List<OperationSite> arrayList = new ArrayList<>();
        if (homepageConfig == null || homepageConfig.extendInfo == null || homepageConfig.extendInfo.hideAlias == null || homepageConfig.extendInfo.hideAlias.size() == 0 || list == null) {
            return list;
        }
        if (arrayList != list) {
            arrayList.addAll(list);
        }
        List<String> list2 = homepageConfig.extendInfo.hideAlias;
        for (int i = 0; i < list2.size(); i++) {
            String str = list2.get(i);
            // Walks from the end so that removing an entry does not shift the indices still to be
            // visited; both matching "a" entries in the example go in one pass.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                if (arrayList.get(size) != null && !TextUtils.isEmpty(arrayList.get(size).alias) && TextUtils.equals(arrayList.get(size).alias, str)) {
                    arrayList.remove(size);
                }
            }
        }
        return arrayList;
    }

    /**
     * Holder for the single row; it reads and writes the outer object's fields directly, including
     * activityItem and activityChanged.
     */
    private class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;
        private ActivityItemAdapter activityAdapter;
        private View activityPanel;
        private ImageView activityImage;

        private TextView activityDescribe;
        private TextView activityName;
        private ImageButton dataBoardButton;
        private LinearLayout dataBoardContainer;
        private UltraViewPager viewPager;

        public MainViewHolder(View view) {
            super(view);
            Object[] objArr = {MainPanelAdapterView.this, view};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b9978436b4c8540a6d891785544791c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b9978436b4c8540a6d891785544791c");
                return;
            }
            // Runs only when no redirect took the constructor, and every later method expects the
            // views it finds.
            initViews(view);
        }

        private void addDataBoardItems(@NonNull List<ApiToastData> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "90d2a453ff20d02de998fab06b23141c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "90d2a453ff20d02de998fab06b23141c");
                return;
            }
            // The container is cleared first, so repeated binds replace the columns instead of
            // adding to them; null entries are skipped and take no column.
            this.dataBoardContainer.removeAllViews();
            for (ApiToastData apiToastData : list) {
                if (apiToastData != null) {
                    DataBoardItemView dataBoardItemView = new DataBoardItemView(MainPanelAdapterView.this.activity);
                    // Width 0 with weight 1. Columns share the row equally; with three entries,
                    // each gets a third.
                    dataBoardItemView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    dataBoardItemView.setDataBoardItem(apiToastData);
                    this.dataBoardContainer.addView(dataBoardItemView);
                }
            }
            // The button follows the user id from the state read at bind time; without a state it
            // is hidden.
            setDataBoardButtonVisibility(MainPanelAdapterView.this.userState == null ? null : MainPanelAdapterView.this.userState.getUserId());
        }

        private void initViews(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46fe71323955b0c6e9c0ef1aa7e56c41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46fe71323955b0c6e9c0ef1aa7e56c41");
                return;
            }
            this.dataBoardContainer = (LinearLayout) view.findViewById(R.id.driver_info_panel);
            this.dataBoardButton = (ImageButton) view.findViewById(R.id.img_data_board);
            // The holder is the one click listener for both the data-board button and the single
            // activity panel, and onClick tells them apart by view id.
            this.dataBoardButton.setOnClickListener(this);
            initViewPager(view);
            this.activityPanel = view.findViewById(R.id.activity_panel_single);
            this.activityPanel.setOnClickListener(this);
            this.activityDescribe = (TextView) view.findViewById(R.id.activity_describe);
            this.activityName = (TextView) view.findViewById(R.id.activity_name);
            this.activityImage = (ImageView) view.findViewById(R.id.activity_name_img);
        }

        private void setDataBoardButtonVisibility(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e66ab3e52e34d63cf2d3851308b28e63", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e66ab3e52e34d63cf2d3851308b28e63");
                return;
            }
            ImageButton imageButton = this.dataBoardButton;
            if (imageButton == null) {
                return;
            }
            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
            imageButton.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
        }

        private void bindSingleActivity(OperationSite operationSite) {
            Object[] objArr = {operationSite};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cff4d27dc31598d9d6b13ec17b9b1c2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cff4d27dc31598d9d6b13ec17b9b1c2a");
                return;
            }
            // The views are filled only when all of them and the site exist, but the site is
            // recorded below even when it is null, so a tap on the panel then takes the early
            // return in onClick.
            if (this.activityName != null && this.activityDescribe != null && this.activityImage != null && operationSite != null) {
                this.activityName.setText(operationSite.title);
                // The same default drawable serves as placeholder while loading and as fallback on
                // load failure.
                Picasso.with(MainPanelAdapterView.this.activity).load(operationSite.icon).placeholder(R.drawable.homepage_img_activity_item_default).error(R.drawable.homepage_img_activity_item_default).into(this.activityImage);
                this.activityDescribe.setText(operationSite.subtitle);
            }
            MainPanelAdapterView.this.activityItem = operationSite;
        }

        private void updateViewPagerHeight(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44d861b1e530e284467195c25eb3caf3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44d861b1e530e284467195c25eb3caf3");
                return;
            }
            // Height is a fraction of the screen width less 18dp. Example at 1080px wide and
            // density 3: 18dp is 54px, leaving 1026. Five items give 1026 / 3.5 = 293px; three
            // give 1026 / 4.05 = 253px; in the Roc flavor two or three give 1026 / 5 = 205px.
            int availableWidth = DisplayUtils.getScreenWidth(MainPanelAdapterView.this.activity) - DisplayUtils.dp2px(MainPanelAdapterView.this.activity, 18.0f);
            ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
            layoutParams.height = (int) (i > 4 ? availableWidth / 3.5f : availableWidth / 4.05f);
            // The Roc case is checked after the general rule and overrides it for exactly two or
            // three items.
            if (HomePageFlavorHelper.getInstance().isRoc() && (i == 2 || i == 3)) {
                layoutParams.height = (int) (availableWidth / 5.0f);
            }
            this.viewPager.setLayoutParams(layoutParams);
        }

        private void setActivityPanelVisibility(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1998dd3073c09b18bc97116df3a18157", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1998dd3073c09b18bc97116df3a18157");
                return;
            }
            Logger.trace(MainPanelAdapterView.TAG, " data size:" + i);
            // Zero sites hide both areas, one site uses the single panel, and two or more use the
            // pager.
            if (i == 0) {
                this.viewPager.setVisibility(View.GONE);
                this.activityPanel.setVisibility(View.GONE);
            } else if (i != 1) {
                this.viewPager.setVisibility(View.VISIBLE);
                this.activityPanel.setVisibility(View.GONE);
            } else {
                this.viewPager.setVisibility(View.GONE);
                this.activityPanel.setVisibility(View.VISIBLE);
            }
        }

        private void updateActivityView(List<OperationSite> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11ceb9ded1e3978ed3b969630f84f35f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11ceb9ded1e3978ed3b969630f84f35f");
            } else {
                int size = list.size();
                // An empty list only logs: nothing is bound and no aliases are cached, so the
                // panel visibility chosen earlier is all the empty case changes.
                if (size == 0) {
                    Logger.trace(MainPanelAdapterView.TAG, "data list size is 0");
                    return;
                }
                Logger.trace(MainPanelAdapterView.TAG, "updateActivityView");
                if (size == 1) {
                    bindSingleActivity(list.get(0));
                } else {
                    updateActivityList(list);
                }
                if (list.size() > 0) {
                    // Aliases are cached only after at least one site has been bound.
                    ComponentConfigProvider.getInstance().cacheAliases();
                }
            }
        }

        private void updateActivityPanel(@Nullable List<OperationSite> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b268275ee4be9e8e1205e332a7d97d1f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b268275ee4be9e8e1205e332a7d97d1f");
                return;
            }
            // Cleared before any check, so a failed or skipped rebuild is not retried on later
            // binds until another config arrives.
            MainPanelAdapterView.this.activityChanged = false;
            if (this.viewPager == null || this.activityPanel == null) {
                Logger.trace(MainPanelAdapterView.TAG, "view init failed ");
            } else if (MainPanelAdapterView.this.activity == null) {
                Logger.trace(MainPanelAdapterView.TAG, "activity is null");
            } else if (list == null) {
                Logger.trace(MainPanelAdapterView.TAG, "data list is null");
            } else if (HomePageFlavorHelper.getInstance().isRoc()) {
                this.viewPager.setVisibility(View.VISIBLE);
                updateActivityList(list);
                if (list.size() > 0) {
                    ComponentConfigProvider.getInstance().cacheAliases();
                }
            } else {
                // Visibility is set before binding, so the chosen area is shown even when the list
                // turns out empty.
                setActivityPanelVisibility(list.size());
                updateActivityView(list);
            }
        }

        private void updateActivityList(@NonNull List<OperationSite> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1ed571998465d8cda14e9bd224ab42a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1ed571998465d8cda14e9bd224ab42a");
            } else if (this.viewPager != null && this.activityAdapter != null) {
                updateViewPagerHeight(list.size());
                this.activityAdapter.updateActivityItemList(list);
                this.viewPager.refresh();
                // An indicator appears only for more than four items; it is built only when none
                // exists yet, so repeated updates do not stack a second one.
                if (list.size() > 4) {
                    if (this.viewPager.getIndicator() == null) {
                        setupIndicator();
                    }
                } else {
                    this.viewPager.disableIndicator();
                }
            }
        }

        private void initViewPager(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c76eec4b0df176e228312d4d425d8c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c76eec4b0df176e228312d4d425d8c3");
                return;
            }
            this.viewPager = (UltraViewPager) view.findViewById(R.id.activity_view_Pager);
            this.viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            this.activityAdapter = new ActivityItemAdapter(MainPanelAdapterView.this.activity);
            this.viewPager.setAdapter(this.activityAdapter);
            // Looping is turned off, so the pager stops at the first and last page.
            this.viewPager.setInfiniteLoop(false);
        }

        private void setupIndicator() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "407e59b310c6def1b20cc9dd7290bdac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "407e59b310c6def1b20cc9dd7290bdac");
                return;
            }
            if (this.viewPager != null && MainPanelAdapterView.this.activity != null) {
                int bottomMargin = DisplayUtils.dp2px(MainPanelAdapterView.this.activity, 13.0f);
                // Dots sit centred at the bottom, 13dp above the edge, with 6dp padding between
                // them.
                this.viewPager.initIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusResId(R.drawable.homepage_ic_banner_indicator_focus).setNormalResId(R.drawable.homepage_ic_banner_indicator_normal).setIndicatorPadding(DisplayUtils.dp2px(MainPanelAdapterView.this.activity, 6.0f)).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setMargin(0, 0, 0, bottomMargin).build();
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8500c80db818a088533974727247bfba", 4611686018427387906L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8500c80db818a088533974727247bfba");
            } else if (view.getId() == R.id.img_data_board) {
                String userId = MainPanelAdapterView.this.userState == null ? null : MainPanelAdapterView.this.userState.getUserId();
                if (MainPanelAdapterView.this.webViewService == null || TextUtils.isEmpty(userId)) {
                    Logger.trace(MainPanelAdapterView.TAG, "WebViewActivityService or dataBoardUrl is null.");
                } else {
                    MainPanelAdapterView.this.webViewService.openUrl(MainPanelAdapterView.this.activity, userId);
                }
            } else if (view.getId() == R.id.activity_panel_single) {
                // Without a recorded site or an activity, the click only logs and nothing is
                // stored or reported.
                if (MainPanelAdapterView.this.activityItem == null || MainPanelAdapterView.this.activity == null) {
                    Logger.trace(MainPanelAdapterView.TAG, "activityItem or mActivity is null.");
                    return;
                }
                if (!TextUtils.isEmpty(MainPanelAdapterView.this.activityItem.url) && MainPanelAdapterView.this.webViewService != null) {
                    MainPanelAdapterView.this.webViewService.openUrl(MainPanelAdapterView.this.activity, MainPanelAdapterView.this.activityItem.url);
                } else {
                    Logger.trace(MainPanelAdapterView.TAG, "WebViewActivityService or jumpUrl is null.");
                }
                // Runs whether or not a page was opened: the site's alias is stored as true in the
                // "activity_items" preferences, and the click is reported with the site's title.
                PreferenceStore.getInstance("activity_items").putBoolean(MainPanelAdapterView.this.activityItem.alias, true);
                WorkbenchStatistics.getInstance().reportClickWithUser(MainPanelAdapterView.this.activityItem.title);
            }
        }
    }
}
