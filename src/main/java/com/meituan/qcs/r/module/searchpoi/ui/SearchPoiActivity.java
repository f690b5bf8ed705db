/*
 * Runs a place-search screen that lets a rider pick a point of interest and returns it to the
 * caller as the activity result. Each edit of the search box goes through search(), which clears
 * the inner PoiAdapter and then asks the presenter either for history (blank text) or for a POI
 * search with a resolved map provider. The presenter is chosen in initPresenter from the
 * source-type extra and answers through the View2 callbacks, which fill the adapter, toggle the
 * empty panel or open dialogs and toasts. Tapping a row hands the item to presenter.selectPoi and
 * records it in HistoryPoiCache, and finishWithPoi ends the screen with RESULT_OK. onCreate builds
 * the views before anything writes to them, then shows the city, creates the presenter and
 * requests fine-location permission.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.searchpoi.SearchPoiStatistics;
import com.meituan.qcs.r.module.searchpoi.api.IMapTypeProvider;
import com.meituan.qcs.r.module.searchpoi.model.PoiLocation;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.qcs.r.module.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import qcs.r.android.privacy.permission.PermissionCallback;
import qcs.r.android.privacy.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点
 */
public class SearchPoiActivity extends BaseActivity implements View.OnClickListener,
        SearchPoiContract.View2, ItemClickSupport.OnItemClickListener {

    /**
     * Static hook read by every PatchProxy.isSupport check in this file; when a check reports
     * support, the call goes to PatchProxy.accessDispatch with the same arguments and the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag passed to Logger.trace when search() falls back to the default map provider.
     */
    private static final String TAG = "SearchPoiActivity";

    private static final String CURRENT_VENDOR_STRATEGY_CACHE_KEY = "currentVendorStrategyLocalCache";

    /**
     * Request code passed to SelectCityActivity.start in onClick and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_CITY = 1;
    private static final String EXTRA_MAP_PROVIDER = "extra_map_provider";
    private static final String EXTRA_SOURCE_TYPE = "extra_source_type";

    /**
     * Statistics helper: attached in onCreate, fed in onStart, onResume and by the permission
     * dialog, and detached in onDestroy.
     */
    private SearchPoiStatistics pageTracker;

    /**
     * Stays null when the intent has no source-type extra, so every use below checks for null
     * first.
     */
    private SearchPoiContract.Presenter presenter;

    private EditText searchEdit;
    private ImageButton clearButton;
    private TextView cityNameView;
    private View emptyPanel;
    private PullToRefreshRecyclerView poiListView;
    private PoiAdapter adapter;
    private int state;
    /**
     * Starts at -1 (not set); initPresenter may copy it from the intent, and search() replaces it
     * unless it is already 8 or 1.
     */
    private int mapProvider;

    /**
     * Sets mapProvider to -1 so that, without an 8 or 1 from the intent, the first non-blank
     * search asks IMapTypeProvider for the map type.
     */
    public SearchPoiActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6e66dcf51b46112a4c57d96eb49b8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6e66dcf51b46112a4c57d96eb49b8b2");
            return;
        }
        this.pageTracker = new SearchPoiStatistics();
        this.state = 0;
        this.mapProvider = -1;
    }

    /**
     * Static bridge that lets the permission callback's Runnable call the private
     * showLocationPermissionDialog.
     */
    public static void showPermissionDialog(SearchPoiActivity searchPoiActivity) {
        searchPoiActivity.showLocationPermissionDialog();
    }

    /**
     * Static bridge that lets the anonymous TextWatcher in initViews call the private search
     * method.
     */
    public static void startSearch(SearchPoiActivity searchPoiActivity, String str) {
        searchPoiActivity.search(str);
    }

    /**
     * Builds the intent with createIntent and starts it for a result; the caller gets requestCode
     * back with the chosen POI once this screen ends through finishWithPoi.
     */
    public static void startSearchForResult(Activity activity, int requestCode, int type, int provider) {
        if (!PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(type), new Integer(provider)}, null, changeQuickRedirect, true, "49bc3a4c0ec61870bde016c5d9986dde", 4611686018427387904L)) {
            activity.startActivityForResult(createIntent(activity, type, provider), requestCode);
        } else {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(type), new Integer(provider)}, null, changeQuickRedirect, true, "49bc3a4c0ec61870bde016c5d9986dde");
        }
    }

    /**
     * Stores i as the source type and i2 as the map provider, under the same literal keys that
     * initPresenter reads; for example, i = 1 later selects PoiLocationPresenter.
     */
    public static Intent createIntent(Activity activity, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, "728edf122e45e411fb98afa093e6cc27", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{activity, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, "728edf122e45e411fb98afa093e6cc27");
        }
        Intent intent = new Intent(activity, SearchPoiActivity.class);
        intent.putExtra("extra_source_type", i);
        intent.putExtra("extra_map_provider", i2);
        return intent;
    }

    /**
     * Casts without a check, so a BasePresenter that is not a SearchPoiContract.Presenter throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
        this.presenter = (SearchPoiContract.Presenter) basePresenter;
    }

    /**
     * The order matters: initViews must run first because locateCity writes the city label and the
     * presenter callbacks write into the list and panels; the permission request comes after the
     * presenter is in place.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "77b31428ac40f861c252d4090fe8e873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "77b31428ac40f861c252d4090fe8e873");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.searchpoi_activity);
        initViews();
        locateCity();
        initPresenter();
        requestLocationPermission();
        this.pageTracker.attach(this);
    }

    /**
     * Adds the page info to the tracker on every start, including each return from another
     * activity.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c73d84e43974a43e5da53bcf84c1a9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c73d84e43974a43e5da53bcf84c1a9f");
            return;
        }
        super.onStart();
        this.pageTracker.addPageInfo();
    }

    /**
     * Reports a page view on each resume, so coming back from the city picker or the app settings
     * screen counts again.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0257b466b7ef5a096b676b0918ec887b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0257b466b7ef5a096b676b0918ec887b");
            return;
        }
        super.onResume();
        this.pageTracker.pageView();
    }

    /**
     * Sets the searchpoi_title string in the bottom slot of the base activity's view configuration
     * and makes it visible.
     */
    @Override
    public void configView(ViewConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "b0bab408bbbacb77ab312743263ece78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "b0bab408bbbacb77ab312743263ece78");
            return;
        }
        super.configView(config);
        config.setBottom(R.string.searchpoi_title).setVisible(true);
    }

    /**
     * Chooses the presenter from the source-type extra: 1 gives PoiLocationPresenter, 0 gives
     * SearchPoiPresenter, and any other value gives PoiSearchPresenter. All three share a new
     * SearchPoiModel. If the extra is absent, no presenter is created, and both searches and row
     * taps then do nothing.
     */
    private void initPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "558b0846a7e7b1a9e8a0e537fd31ca4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "558b0846a7e7b1a9e8a0e537fd31ca4a");
            return;
        }
        if (getIntent().hasExtra("extra_source_type")) {
            int intExtra = getIntent().getIntExtra("extra_source_type", -1);
            if (intExtra == 1) {
                setPresenter(new PoiLocationPresenter(this, new SearchPoiModel()));
            } else if (intExtra == 0) {
                setPresenter(new SearchPoiPresenter(this, new SearchPoiModel()));
            } else {
                setPresenter(new PoiSearchPresenter(this, new SearchPoiModel()));
            }
            // Attaches the view only inside this branch, because that is the only place a
            // presenter is assigned.
            this.presenter.onAttachView(this);
        }
        // A missing map-provider extra leaves mapProvider at -1, and search() resolves it later.
        if (getIntent().hasExtra("extra_map_provider")) {
            this.mapProvider = getIntent().getIntExtra("extra_map_provider", -1);
        }
    }

    /**
     * Looks up the views from searchpoi_activity, wires the text watcher and the clear button, and
     * sets up the RecyclerView with a vertical LinearLayoutManager, the PoiAdapter, tap handling
     * and a 1dp divider.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "315f7260666c787df52f70228a8ebdcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "315f7260666c787df52f70228a8ebdcb");
            return;
        }
        this.cityNameView = (TextView) findViewById(R.id.tv_city_name);
        this.emptyPanel = findViewById(R.id.panel_search_empty);
        this.searchEdit = (EditText) findViewById(R.id.et_search_poi);
        // Every change to the text runs a search with the trimmed text, including the programmatic
        // setText("") calls from the clear button, the dialog and onActivityResult. Text of only
        // spaces trims to "" and so loads history.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                if (!PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "1e6e4f79fcbfedca93c19ea91ade011d", 4611686018427387904L)) {
                    SearchPoiActivity.startSearch(SearchPoiActivity.this, editable.toString().trim());
                } else {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "1e6e4f79fcbfedca93c19ea91ade011d");
                }
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.clearButton = (ImageButton) findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(this);
        this.poiListView = (PullToRefreshRecyclerView) findViewById(R.id.list_poi);
        // Pull-to-refresh is turned off, so the list changes only when this class calls into the
        // adapter.
        this.poiListView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView recyclerView = (RecyclerView) this.poiListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new PoiAdapter();
        recyclerView.setAdapter(this.adapter);
        // Sends row taps to onItemClick with the adapter position.
        ItemClickSupport.getOrAttach(recyclerView).setOnItemClickListener(this);
        CommonDividerDecoration commonDividerDecoration = new CommonDividerDecoration();
        // The divider callback is canSearch, which returns true for every position.
        commonDividerDecoration.setCallback(position -> canSearch(position));
        commonDividerDecoration.setDivider(new ColorDrawable(getResources().getColor(R.color.searchpoi_background_divider)));
        commonDividerDecoration.setDividerHeight(DisplayUtils.dpToPx(this, 1.0f));
        recyclerView.addItemDecoration(commonDividerDecoration);
    }

    /**
     * Detaches the presenter, if one was created, and the tracker after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1e277aec8a7346575d19fb0d1d496d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1e277aec8a7346575d19fb0d1d496d7");
            return;
        }
        super.onDestroy();
        SearchPoiContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onDetachView(this);
        }
        SearchPoiStatistics searchPoiStatistics = this.pageTracker;
        if (searchPoiStatistics != null) {
            searchPoiStatistics.detach();
        }
    }

    /**
     * Only keeps the pull mode disabled; this method shows no progress indicator.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2721ade31314f1ed281ce3a4bf4ad365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2721ade31314f1ed281ce3a4bf4ad365");
        } else {
            this.poiListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * A null or empty history leaves the adapter as search() left it, which is cleared.
     * onRefreshComplete runs in every case to end any refresh state on the list.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showHistoryPois(List<PoiLocation> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "d31d8c3c11b9134a0703c2e4bcda542b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "d31d8c3c11b9134a0703c2e4bcda542b");
            return;
        }
        if (list != null && !list.isEmpty()) {
            PoiAdapter.setItemsOf(this.adapter, list);
        }
        this.poiListView.onRefreshComplete();
    }

    /**
     * Ignores the error's details and falls back to HistoryPoiCache. If the cache has entries they
     * are shown; if not, the list stays cleared.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showHistoryError(@NonNull ApiException apiException) {
        List<PoiLocation> history;
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "070106c645c5905f61a3816123a43d41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "070106c645c5905f61a3816123a43d41");
            return;
        }
        history = HistoryPoiCache.getInstance().getHistory();
        if (!history.isEmpty()) {
            PoiAdapter.setItemsOf(this.adapter, history);
        }
        this.poiListView.onRefreshComplete();
    }

    /**
     * Returns the city label's text: a city name from LocationManager or SelectCityActivity, or
     * the searchpoi_no_city placeholder that showCity writes.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public String getKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edb0c103ea5972810f13268a158a3c42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edb0c103ea5972810f13268a158a3c42");
        }
        return this.cityNameView.getText().toString();
    }

    /**
     * Returns the same searchpoi_no_city string that showCity uses when no city name is known.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public String getLastKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c28c6cec178ad6175ff9a309a2240488", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c28c6cec178ad6175ff9a309a2240488");
        }
        return getString(R.string.searchpoi_no_city);
    }

    /**
     * Runs after search() has cleared the adapter. A non-empty list replaces the adapter's items
     * and hides the empty panel.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showSearchResults(List<PoiLocation> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "1d5d6d43dd38c8d6615787b58b0beea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "1d5d6d43dd38c8d6615787b58b0beea0");
            return;
        }
        // No results show the empty panel. The adapter keeps the items cleared by search().
        if (list == null || list.isEmpty()) {
            this.emptyPanel.setVisibility(View.VISIBLE);
            return;
        }
        PoiAdapter.setItemsOf(this.adapter, list);
        this.emptyPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the empty panel and leaves the list as search() cleared it.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showSearchError(@NonNull ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "55dac08ef4efa50d4c1dce5c20e5061d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "55dac08ef4efa50d4c1dce5c20e5061d");
        } else {
            this.emptyPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter's confirmation of a choice ends the screen at once with that POI.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showPoiSelected(PoiLocation poiLocation) {
        if (PatchProxy.isSupport(new Object[]{poiLocation}, this, changeQuickRedirect, false, "3c39ccc20ba66f15a4648ae43f4a5970", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiLocation}, this, changeQuickRedirect, false, "3c39ccc20ba66f15a4648ae43f4a5970");
        } else {
            finishWithPoi(poiLocation);
        }
    }

    /**
     * Error code 8202 shows the error's msg in a dialog whose button clears the search box. Any
     * other code shows a failure toast with formatErrorMessage().
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showLocationError(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "800f7dfd2327c04b0e506a6827b5bd81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "800f7dfd2327c04b0e506a6827b5bd81");
        } else if (apiException.code == 8202) {
            showDialogMessage(apiException.msg);
        } else {
            ToastHelper.showFail(this, apiException.formatErrorMessage());
        }
    }

    /**
     * Reads the city from LocationManager once, at creation; nothing here updates the label if the
     * location changes later.
     */
    private void locateCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d37d66fb4dd8d5d36888987676aff81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d37d66fb4dd8d5d36888987676aff81");
        } else {
            showCity(LocationManager.getInstance().getCity());
        }
    }

    /**
     * Uses the searchpoi_no_city placeholder when the CityInfo or its name is null; otherwise it
     * shows the city name.
     */
    private void showCity(@Nullable CityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, "f00a1791cf930e59fee3fb79abd14dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, "f00a1791cf930e59fee3fb79abd14dcb");
        } else if (cityInfo == null || cityInfo.getCityName() == null) {
            this.cityNameView.setText(getString(R.string.searchpoi_no_city));
        } else {
            this.cityNameView.setText(cityInfo.getCityName());
        }
    }

    /**
     * Called for each text change. It always clears the adapter first. Blank text loads history,
     * hides the empty panel and hides the clear button. Other text shows the clear button,
     * resolves the map provider and sends the query with that provider to the presenter.
     */
    private void search(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b7d6c4ea7f0180a84aab55d3bd5fd52e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b7d6c4ea7f0180a84aab55d3bd5fd52e");
            return;
        }
        // Clearing before the request means rows for the old text vanish while the new request is
        // in flight.
        PoiAdapter.clearList(this.adapter);
        if (TextUtils.isEmpty(str)) {
            SearchPoiContract.Presenter presenter = this.presenter;
            if (presenter != null) {
                presenter.loadHistory();
            }
            this.emptyPanel.setVisibility(View.GONE);
            // Uses INVISIBLE rather than GONE, so the clear button keeps its space in the layout.
            this.clearButton.setVisibility(View.INVISIBLE);
            return;
        }
        this.clearButton.setVisibility(View.VISIBLE);
        // Keeps 8 or 1 as given. Any other value is replaced by IMapTypeProvider.getMapType(), or
        // by 1 when no provider is registered. Because the result is stored, later searches skip
        // the lookup only if it is 8 or 1; for example, -1 becomes 1 when no service is
        // registered, and the next search reuses 1.
        if (this.mapProvider != 8 && this.mapProvider != 1) {
            IMapTypeProvider iMapTypeProvider = ServiceLocator.getDefaultService(IMapTypeProvider.class);
            if (iMapTypeProvider != null) {
                this.mapProvider = iMapTypeProvider.getMapType();
            } else {
                this.mapProvider = 1;
                Logger.trace(TAG, "IMapTypeProvider is null, use default.navstrategy");
            }
        }
        SearchPoiContract.Presenter presenter2 = this.presenter;
        if (presenter2 != null) {
            presenter2.searchPoi(str, this.mapProvider);
        }
    }

    /**
     * Routes clicks by view id: the city label opens the city picker, and the clear button empties
     * the search box.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7cded152329b7d6e917ddda3bd4d8bd8", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7cded152329b7d6e917ddda3bd4d8bd8");
            return;
        }
        int id = view.getId();
        // A returned city is handled in onActivityResult under REQUEST_SELECT_CITY.
        if (id == R.id.tv_city_name) {
            SelectCityActivity.start(this, REQUEST_SELECT_CITY);
        } else if (id == R.id.btn_clear) {
            // Emptying the text fires the TextWatcher, so search("") runs and loads history.
            this.searchEdit.setText("");
        }
    }

    /**
     * getItem returns null for out-of-range positions, so such taps are ignored. The item is added
     * to HistoryPoiCache only when a presenter exists, after selectPoi has been called with it.
     */
    @Override // com.meituan.qcs.rider.module.widgets.ItemClickSupport.OnItemClickListener
    public void onItemClick(RecyclerView recyclerView, int i, View view) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(i), view}, this, changeQuickRedirect, false, "545b08d532a37ede2bff74ac799dee85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(i), view}, this, changeQuickRedirect, false, "545b08d532a37ede2bff74ac799dee85");
            return;
        }
        PoiLocation item = this.adapter.getItem(i);
        if (item != null) {
            SearchPoiContract.Presenter presenter = this.presenter;
            if (presenter != null) {
                presenter.selectPoi(item);
                HistoryPoiCache.getInstance().addHistory(item);
            }
        }
    }

    /**
     * Asks the rider to confirm a navigation destination. It returns early while the activity is
     * finishing, so no dialog opens on a screen that is closing.
     */
    @Override // com.meituan.qcs.r.module.searchpoi.ui.SearchPoiContract.View2
    public void showLocation(PoiLocation poiLocation) {
        if (PatchProxy.isSupport(new Object[]{poiLocation}, this, changeQuickRedirect, false, "069297a6e14076357444fd3b1a4313f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiLocation}, this, changeQuickRedirect, false, "069297a6e14076357444fd3b1a4313f1");
            return;
        }
        if (isFinishing()) {
            return;
        }
        TextView textView = new TextView(this);
        // The string resource is formatted with displayName and then parsed by Html.fromHtml, so
        // markup in the resource is rendered.
        textView.setText(Html.fromHtml(getString(R.string.searchpoi_navi_destination_dialog_content, new Object[]{poiLocation.displayName})));
        textView.setTextSize(17.0f);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        new QcsDialog.Builder(this, R.string.searchpoi_common_dialog_title).setCustomViewObject(textView).setPositiveTextRes(R.string.searchpoi_navi_destination_dialog_positive).setNegativeTextRes(R.string.searchpoi_navi_destination_dialog_negative).setButtonClickListener((dialogInterface, which) -> onNavigateDialogClick(poiLocation, dialogInterface, which)).create().show();
    }

    /**
     * which == -1 finishes with the POI and then dismisses the dialog; -2 only dismisses it. Any
     * other value leaves the dialog open.
     */
    private void onNavigateDialogClick(PoiLocation poiLocation, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{poiLocation, dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "4f51e39f2fdb8f9885d34c54efabea22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiLocation, dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "4f51e39f2fdb8f9885d34c54efabea22");
        } else if (i == -1) {
            finishWithPoi(poiLocation);
            dialogInterface.dismiss();
        } else if (i == -2) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Used for location error code 8202. It shows the message with a single button and skips the
     * dialog when the activity is finishing.
     */
    private void showDialogMessage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7681410e062983d930872117f8a8118b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7681410e062983d930872117f8a8118b");
            return;
        }
        if (isFinishing()) {
            return;
        }
        TextContentView textContentView = new TextContentView(this);
        textContentView.setContentDetail(str);
        new QcsDialog.Builder(this, R.string.searchpoi_to_close).setCustomViewObject(textContentView).setPositiveTextRes(R.string.searchpoi_i_know).setButtonClickListener((dialogInterface, which) -> onClearDialogClick(dialogInterface, which)).create().show();
    }

    /**
     * Does not look at i: any button clears the search box, which in turn reloads history, and
     * then dismisses the dialog.
     */
    private void onClearDialogClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "242dbabbf9105e324fdd87de377ccf76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "242dbabbf9105e324fdd87de377ccf76");
            return;
        }
        EditText editText = this.searchEdit;
        if (editText != null) {
            editText.setText("");
        }
        dialogInterface.dismiss();
    }

    /**
     * Explains the denied location permission and offers the app settings. Showing the dialog also
     * reports a page event.
     */
    private void showLocationPermissionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3171e0bbca9e97b6fe77bf94cd5de189", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3171e0bbca9e97b6fe77bf94cd5de189");
            return;
        }
        if (isFinishing()) {
            return;
        }
        TextContentView textContentView = new TextContentView(this);
        textContentView.setContentDetail(R.string.location_permission_deny_dialog_content);
        new QcsDialog.Builder(this, R.string.location_permission_deny_dialog_title).setCustomViewObject(textContentView).setPositiveTextRes(R.string.location_permission_deny_dialog_positive).setNegativeTextRes(R.string.location_permission_deny_dialog_negative).setButtonClickListener((dialogInterface, which) -> onLocationDialogClick(dialogInterface, which)).create().show();
        this.pageTracker.reportPageEvent();
    }

    /**
     * -1 opens the app details screen; -2 shows the denial toast. Each reports the label of the
     * button used and dismisses the dialog, while other values do nothing.
     */
    private void onLocationDialogClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "d391829d4789a8b9121ade3c07ccee0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "d391829d4789a8b9121ade3c07ccee0a");
        } else if (i == -1) {
            IntentUtils.openAppDetails(this);
            this.pageTracker.reportPageEventWithValue(getString(R.string.location_permission_deny_dialog_positive));
            dialogInterface.dismiss();
        } else if (i == -2) {
            ToastHelper.showFail(this, R.string.location_permission_deny_toast);
            this.pageTracker.reportPageEventWithValue(getString(R.string.location_permission_deny_dialog_negative));
            dialogInterface.dismiss();
        }
    }

    /**
     * Requests only ACCESS_FINE_LOCATION; the callback decides whether the permission dialog
     * appears.
     */
    private void requestLocationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e15e53b3434f6877bd790d2da5ec815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e15e53b3434f6877bd790d2da5ec815");
            return;
        }
        List<String> arrayList = new ArrayList<>(1);
        arrayList.add("android.permission.ACCESS_FINE_LOCATION");
        new PermissionRequester(this, arrayList).requestPermissions(new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // qcs.r.android.privacy.permission.PermissionCallback
            @NonNull
            public void onResult(ArrayMap<String, Integer> arrayMap) {
                if (!PatchProxy.isSupport(new Object[]{arrayMap}, this, changeQuickRedirect, false, "63632dc081de81e2713a8a60463bc1ee", 4611686018427387904L)) {
                    // A null map does nothing. A value other than 1 for fine location schedules
                    // the dialog through runOnUiThread, so the dialog is built on the UI thread
                    // whatever thread delivers the callback.
                    if (arrayMap != null && arrayMap.get("android.permission.ACCESS_FINE_LOCATION").intValue() != 1) {
                        SearchPoiActivity.this.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "231cd1e293e24ca5e72d36095aedc04c", 4611686018427387904L)) {
                                    SearchPoiActivity.showPermissionDialog(SearchPoiActivity.this);
                                } else {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "231cd1e293e24ca5e72d36095aedc04c");
                                }
                            }
                        });
                        return;
                    }
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{arrayMap}, this, changeQuickRedirect, false, "63632dc081de81e2713a8a60463bc1ee");
            }
        });
    }

    /**
     * Puts the POI in a new result intent, sets RESULT_OK and finishes. This is the only place the
     * screen returns a result.
     */
    private void finishWithPoi(PoiLocation poiLocation) {
        if (PatchProxy.isSupport(new Object[]{poiLocation}, this, changeQuickRedirect, false, "40c90b56c77f016d8a5b249872f33682", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiLocation}, this, changeQuickRedirect, false, "40c90b56c77f016d8a5b249872f33682");
            return;
        }
        Intent intent = new Intent();
        // Callers read the chosen POI under "extra_key_poi".
        intent.putExtra("extra_key_poi", poiLocation);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * After the superclass call, an OK result from the city picker replaces the city label and
     * empties the search box.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a14e2c3cf73d69a9ce528769b0e20b85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a14e2c3cf73d69a9ce528769b0e20b85");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from SelectCityActivity changes the city.
        if (requestCode == REQUEST_SELECT_CITY && resultCode == RESULT_OK) {
            // The data intent is read without a null check, under the key
            // "extra_selected_city_name".
            String stringExtra = data.getStringExtra("extra_selected_city_name");
            this.cityNameView.setText(stringExtra);
            // Emptying the text fires the watcher, so history is reloaded for the newly chosen
            // city.
            this.searchEdit.setText("");
        }
    }

    /**
     * Inner (non-static) class, because its constructor takes the LayoutInflater from the
     * enclosing activity. Its items list is null until the first setItems or appendItems, and
     * getItemCount reports 0 in that case.
     */
    private class PoiAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<PoiLocation> locations;
        private LayoutInflater inflater;

        /**
         * Static bridge used by search() to empty the adapter.
         */
        public static void clearList(PoiAdapter poiAdapter) {
            poiAdapter.clearItems();
        }

        /**
         * Static bridge taking a raw List; the outer class uses it to pass presenter and cache
         * lists into setItems.
         */
        public static void setItemsOf(PoiAdapter poiAdapter, List list) {
            poiAdapter.setItems(list);
        }

        private PoiAdapter() {
            if (!PatchProxy.isSupport(new Object[]{SearchPoiActivity.this}, this, changeQuickRedirect, false, "af2fdcf03837b54a03c062296c233386", 4611686018427387904L)) {
                this.inflater = LayoutInflater.from(SearchPoiActivity.this);
            } else {
                PatchProxy.accessDispatch(new Object[]{SearchPoiActivity.this}, this, changeQuickRedirect, false, "af2fdcf03837b54a03c062296c233386");
            }
        }

        /**
         * Keeps the given list object rather than copying it, so the later clearItems and
         * appendItems calls change that same list in place, and it redraws all rows.
         */
        private void setItems(@NonNull List<PoiLocation> list) {
            if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "799e2786713aa86f5d7f193835c53faf", 4611686018427387904L)) {
                this.locations = list;
                notifyDataSetChanged();
                return;
            }
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "799e2786713aa86f5d7f193835c53faf");
        }

        /**
         * On the first call it adopts the given list. After that it adds the new items to the end
         * of the current list, then redraws all rows.
         */
        private void appendItems(@NonNull List<PoiLocation> list) {
            if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0eb6f92a97adc39b49a138ecc3d81f5f", 4611686018427387904L)) {
                List<PoiLocation> list2 = this.locations;
                if (list2 == null) {
                    this.locations = list;
                } else {
                    list2.addAll(list);
                }
                notifyDataSetChanged();
                return;
            }
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0eb6f92a97adc39b49a138ecc3d81f5f");
        }

        /**
         * Does nothing before any list has been set. Otherwise it empties the current list in
         * place and redraws.
         */
        private void clearItems() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce774fbcd8dd38b51bcf40f3992c338", 4611686018427387904L)) {
                List<PoiLocation> list = this.locations;
                if (list != null) {
                    list.clear();
                    notifyDataSetChanged();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce774fbcd8dd38b51bcf40f3992c338");
            }
        }

        /**
         * Has one row layout, so the view type i is not used; the row is inflated into the parent
         * without attaching it.
         */
        public PoiViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "0f4cd379a01f9d3890eba9c84fdb5eaa", 4611686018427387904L)) {
                return (PoiViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "0f4cd379a01f9d3890eba9c84fdb5eaa");
            }
            return new PoiViewHolder(this.inflater.inflate(R.layout.searchpoi_list_item_poi, viewGroup, false));
        }

        /**
         * A null item, meaning an out-of-range position, leaves the holder's earlier text
         * unchanged.
         */
        public void bindItem(PoiViewHolder poiViewHolder, int i) {
            if (!PatchProxy.isSupport(new Object[]{poiViewHolder, new Integer(i)}, this, changeQuickRedirect, false, "8d1534ee4be3541b362abe92f614b9e4", 4611686018427387904L)) {
                PoiLocation item = getItem(i);
                if (item != null) {
                    PoiViewHolder.getNameView(poiViewHolder).setText(item.displayName);
                    PoiViewHolder.getAddressView(poiViewHolder).setText(item.address);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{poiViewHolder, new Integer(i)}, this, changeQuickRedirect, false, "8d1534ee4be3541b362abe92f614b9e4");
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dcfc0cec6555df61e052719ff34f5d1", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dcfc0cec6555df61e052719ff34f5d1")).intValue();
            }
            List<PoiLocation> list = this.locations;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        /**
         * Bounds-checks against getItemCount. For example, with 3 items, i = 3 and i = -1 both
         * give null, while i = 2 gives the last item.
         */
        @Nullable
        public PoiLocation getItem(int i) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "966c6cef7b3edcab1b7519ddfaf21f8c", 4611686018427387904L)) {
                return (i >= getItemCount() || i < 0) ? null : this.locations.get(i);
            }
            return (PoiLocation) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "966c6cef7b3edcab1b7519ddfaf21f8c");
        }

        /**
         * Casts to PoiViewHolder, which holds because onCreateViewHolder only creates that type.
         */
        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((PoiViewHolder) viewHolder, i);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }
    }

    /**
     * Looks up the name and address TextViews once per inflated row, so binding does not search
     * the view tree again.
     */
    private static class PoiViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView addressView;
        private TextView nameView;

        /**
         * Static accessor used by bindItem to reach the private address field.
         */
        public static TextView getAddressView(PoiViewHolder poiViewHolder) {
            return poiViewHolder.addressView;
        }

        public static TextView getNameView(PoiViewHolder poiViewHolder) {
            return poiViewHolder.nameView;
        }

        /**
         * super(view) runs before the PatchProxy check, as Java requires the superclass
         * constructor call first.
         */
        public PoiViewHolder(View view) {
            super(view);
            if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "441730d2651f12f86ce1a5c77e445231", 4611686018427387904L)) {
                this.nameView = (TextView) view.findViewById(R.id.tv_poi_name);
                this.addressView = (TextView) view.findViewById(R.id.tv_poi_address);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "441730d2651f12f86ce1a5c77e445231");
        }
    }

    // Divider predicate: every item gets a divider
    private static boolean canSearch(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "e85c6449520abb46fefd674dcea1e891", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "e85c6449520abb46fefd674dcea1e891")).booleanValue();
        }
        return true;
    }
}
