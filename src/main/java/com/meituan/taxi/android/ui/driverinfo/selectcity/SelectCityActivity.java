/*
 * Lets the user pick a driving city and hands it back to the calling activity as its result.
 * onCreate starts two independent requests: a one-off location fix, whose city name is then looked
 * up through the registration service's search, and the full city list, shown in a list with
 * sticky headers and a side index. Once the located city arrives it also becomes the default
 * selection, so leaving with back returns it. Picking a list row, a search result or the ready
 * located entry ends the activity through finishWithResult. Most methods first ask PatchProxy
 * whether to hand the call to accessDispatch and, if so, skip their own body.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.AllDriveCity;
import com.meituan.taxi.android.model.carinfo.DriveCity;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.IndexRecyclerView;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Listens to three sources of input: its own clicks (the search box), the city adapter (list rows
 * and the located entry) and the search fragment (a chosen result or a cancel).
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
        DriveCityAdapter.OnCitySelectListener, CitySelectListener {
    /**
     * Static, so every instance's PatchProxy checks share this one value.
     */
    public static ChangeQuickRedirect quickRedirect;
    private TextView selectedCityNameView;
    private SearchCityFragment searchFragment;
    private DriveCityAdapter cityAdapter;
    private StickyRecyclerHeadersDecoration headerDecoration;

    /**
     * Set only by showLocatedCity; a later locate error leaves it in place but clears
     * locatedCityReady.
     */
    private DriveCity locatedCity;
    /**
     * What finishWithResult returns; it is null until a city is located or picked.
     */
    private DriveCity selectedCity;
    /**
     * True only after a successful lookup and before any later locate error; onLocationSelected
     * uses it to choose between finishing and locating again.
     */
    private boolean locatedCityReady;
    private LoadingLayout loadingLayout;
    /**
     * Kept so it can be removed when replaced and again in onDestroy.
     */
    private LocationListener locationListener;

    public SelectCityActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dbe508302456dff12bf13c20a124d634",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dbe508302456dff12bf13c20a124d634",
                    new Class[0], Void.TYPE);
        } else {
            // Starting unready means a tap on the located entry starts a lookup until a city has
            // arrived.
            locatedCityReady = false;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        if (PatchProxy.isSupport(new Object[]{paramBundle}, this, quickRedirect, false, "00efe713bbffef8919f95d7822cec746",
                4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramBundle}, this, quickRedirect, false, "00efe713bbffef8919f95d7822cec746",
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(paramBundle);
        // initView looks its views up inside this layout, so the layout must be set as content
        // before initView runs.
        this.loadingLayout = new LoadingLayout(this, R.layout.activity_select_city, true);
        setContentView(this.loadingLayout);
        initView();
        // Locating and list loading run side by side and may finish in either order;
        // showLocatedCity only changes the adapter's locating text, so it does not wait for the
        // list.
        locateCity();
        loadCityList();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ee300cb1ce757f62ebd20745c763e8ac",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ee300cb1ce757f62ebd20745c763e8ac",
                    new Class[0], Void.TYPE);
            return;
        }
        selectedCityNameView = (TextView) findViewById(R.id.tv_selected_city_name);

        IndexRecyclerView cityRecyclerView = (IndexRecyclerView) findViewById(R.id.rv_city);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports row and located-entry taps back to this activity.
        cityAdapter = new DriveCityAdapter(this, this);
        cityRecyclerView.setAdapter(cityAdapter);
        // The same adapter feeds the rows, the sticky headers and the side index, so one setCities
        // call updates all three.
        headerDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
        cityRecyclerView.addItemDecoration(headerDecoration);
        cityRecyclerView.setIndexAdapter(cityAdapter);
    }

    @Override
    public final void configureToolbar(TitleBar stepState) {
        if (PatchProxy.isSupport(new Object[]{stepState}, this, quickRedirect, false, "96c698f3112f408bdc5c2d9f9d5ca972",
                4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stepState}, this, quickRedirect, false, "96c698f3112f408bdc5c2d9f9d5ca972",
                    new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // Fills in the bar the caller passes: the screen title plus a back navigation control.
        stepState.titleResId = R.string.title_select_city;
        stepState.showNavigation = true;
    }

    private void locateCity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5e39bd0155634d5c567fecf5d66f342f",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5e39bd0155634d5c567fecf5d66f342f",
                    new Class[0], Void.TYPE);
            return;
        }
        // The city name comes with the fix only when city detail is asked for. The fix is taken
        // once: the listener leaves the client with the first one.
        RequestConfig request = new RequestConfig.RequestConfigBuilder().setUseCityDetail(true).build();
        // Dropping the previous listener first means repeated calls from onLocationSelected keep
        // at most one listener of this activity on the client.
        QcsLocationClient locator = LocationService.getLocationClient(this);
        if (locationListener != null) {
            locator.removeListener(locationListener);
        }
        locationListener = new LocationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onLocationChanged(@NonNull QcsLocation locationInfo) {
                if (PatchProxy.isSupport(new Object[]{locationInfo}, this, patchRedirect, false, "58e3b7213a6dec17353015b4993bbeba",
                        4611686018427387904L, new Class[]{QcsLocation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{locationInfo}, this, patchRedirect, false, "58e3b7213a6dec17353015b4993bbeba",
                            new Class[]{QcsLocation.class}, Void.TYPE);
                    return;
                }
                // Removed before handling, so later fixes cannot start more searches.
                locator.removeListener(this);
                // A fix without a city name shows the error text in the located entry instead of
                // searching.
                if (locationInfo == null || TextUtils.isEmpty(locationInfo.getCityName())) {
                    SelectCityActivity.onLocateFailed(SelectCityActivity.this);
                } else {
                    SelectCityActivity.searchCity(SelectCityActivity.this, locationInfo.getCityName());
                }
            }
        };
        locator.addListener(locationListener, request);
    }

    public static void searchCity(SelectCityActivity activity, String city) {
        if (PatchProxy.isSupport(new Object[]{city}, activity, quickRedirect, false, "e31b0f8bd2cbc32d6beac52b7ee790b4",
                4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, activity, quickRedirect, false, "e31b0f8bd2cbc32d6beac52b7ee790b4",
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The lookup is bound to the activity's DESTROY event, mapped to one city, then moved to
        // the main thread before it touches views.
        NetworkServiceProvider.getInstance()
                .getService(IRegistrationService.class)
                .searchCity(city)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    // The first city of the first group is taken as the located city.
                    @Override
                    public final Object call(Object allDriveCity) {
                        AllDriveCity cities = (AllDriveCity) allDriveCity;
                        if (PatchProxy.isSupport(new Object[]{cities}, this, patchRedirect,
                                false, "e8a8dc91953a6b6f36fe3d74e450651a", 4611686018427387904L,
                                new Class[]{AllDriveCity.class}, DriveCity.class)) {
                            return (DriveCity) PatchProxy.accessDispatch(new Object[]{cities}, this,
                                    patchRedirect, false, "e8a8dc91953a6b6f36fe3d74e450651a", new Class[]{AllDriveCity.class},
                                    DriveCity.class);
                        }
                        // If the first group or its list is empty, get(0) throws; Rx turns that
                        // into an error, so onLocateException shows the locate error rather than a
                        // city.
                        return (DriveCity) cities.whole.get(0).dataList.get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(located -> showLocatedCity(activity, (DriveCity) located),
                        throwable -> onLocateException(activity, (Throwable) throwable));
    }

    /**
     * Unlike its neighbours it goes straight to showLocateError with no PatchProxy check.
     */
    public static void onLocateFailed(SelectCityActivity activity) {
        activity.showLocateError();
    }

    public static void showAllCities(SelectCityActivity activity, AllDriveCity cities) {
        if (PatchProxy.isSupport(new Object[]{cities}, activity, quickRedirect, false, "86e6df289eb993e5a21a63aeff58e12c",
                4611686018427387904L, new Class[]{AllDriveCity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cities}, activity, quickRedirect, false, "86e6df289eb993e5a21a63aeff58e12c",
                    new Class[]{AllDriveCity.class}, Void.TYPE);
            return;
        }
        // A null or empty result leaves the adapter as it was; the caller has already switched the
        // layout to its content.
        if (cities == null || cities.whole == null || cities.whole.size() <= 0) {
            return;
        }
        activity.cityAdapter.setCities(cities);
        activity.cityAdapter.notifyDataSetChanged();
        // The decoration caches header views, so it is cleared after the data changes and headers
        // are rebuilt for the new groups.
        activity.headerDecoration.invalidateHeaders();
    }

    public static void showRequestError(SelectCityActivity activity, ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, activity, quickRedirect, false, "75f0ce9fbd01e0be44a4115b614456e4",
                4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, activity, quickRedirect, false, "75f0ce9fbd01e0be44a4115b614456e4",
                    new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Errors marked to be ignored return before any error view is shown.
        if (error.isNeedIgnore()) {
            return;
        }
        // Example: an error whose msg is empty shows the net_request_failed string; tapping retry
        // runs loadCityList again, which first switches back to the loading view.
        String message = error.msg;
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.net_request_failed);
        }
        activity.loadingLayout.showError(message, v -> reloadCityList(activity));
    }

    public static void onLocateException(SelectCityActivity activity, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, activity, quickRedirect, false, "7b80d1c0ddc55c0da87fc3474fe79492",
                4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, activity, quickRedirect, false, "7b80d1c0ddc55c0da87fc3474fe79492",
                    new Class[]{Throwable.class}, Void.TYPE);
        } else {
            activity.showLocateError();
        }
    }

    private void loadCityList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a8ebb2e160943436eae8e7b567b22c87",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a8ebb2e160943436eae8e7b567b22c87",
                    new Class[0], Void.TYPE);
            return;
        }
        // Loading stays visible until onSuccess switches to content or showRequestError replaces
        // it.
        loadingLayout.showLoading();
        // Callbacks arrive on the main thread, and the binding ends the subscription when the
        // activity is destroyed.
        Observable observable =
                NetworkServiceProvider.getInstance().getService(IRegistrationService.class).getCityList().observeOn(AndroidSchedulers.mainThread()).compose(
                        bindUntilEvent(ActivityEvent.DESTROY));
        observable.subscribe(new ApiCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onError(ApiException error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "d8119229b3be453367a517a19224564b",
                        4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "d8119229b3be453367a517a19224564b",
                            new Class[]{ApiException.class}, Void.TYPE);
                } else {
                    SelectCityActivity.showRequestError(SelectCityActivity.this, error);
                }
            }

            @Override
            public final void onSuccess(Object paramObject) {
                AllDriveCity cities = (AllDriveCity) paramObject;
                if (PatchProxy.isSupport(new Object[]{cities}, this,
                        patchRedirect, false, "943c36daab017a43ae2b0f594109d5c9", 4611686018427387904L,
                        new Class[]{AllDriveCity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cities}, this, patchRedirect, false,
                            "943c36daab017a43ae2b0f594109d5c9", new Class[]{AllDriveCity.class}, Void.TYPE);
                } else {
                    // Content is shown before the emptiness check in showAllCities, so an empty
                    // list still leaves the loading view.
                    getLoadingLayout(SelectCityActivity.this).showContent();
                    showAllCities(SelectCityActivity.this, cities);
                }
            }
        });
    }

    public static LoadingLayout getLoadingLayout(SelectCityActivity activity) {
        return activity.loadingLayout;
    }

    public static void reloadCityList(SelectCityActivity activity) {
        activity.loadCityList();
    }

    public static void showLocatedCity(SelectCityActivity activity, DriveCity city) {
        if (PatchProxy.isSupport(new Object[]{city}, activity, quickRedirect, false, "a770e93785371c3bb9b215fde55e726c",
                4611686018427387904L, new Class[]{DriveCity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, activity, quickRedirect, false, "a770e93785371c3bb9b215fde55e726c",
                    new Class[]{DriveCity.class}, Void.TYPE);
        } else {
            // Storing the city as selectedCity too means back now returns it with RESULT_OK; a
            // later pick overwrites it.
            activity.locatedCityReady = true;
            activity.locatedCity = city;
            activity.cityAdapter.locatingText = activity.locatedCity.name;
            activity.cityAdapter.notifyDataSetChanged();
            activity.selectedCityNameView.setText(activity.locatedCity.name);
            activity.selectedCity = activity.locatedCity;
        }
    }

    private void showLocateError() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "43329ad5e064c88692065ac884366697",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "43329ad5e064c88692065ac884366697",
                    new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag makes the next tap on the located entry start a fresh lookup instead
        // of returning the older city.
        locatedCityReady = false;
        cityAdapter.locatingText = getString(R.string.select_city_error_location);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * With no selection the caller gets a cancel with no data.
     */
    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4df52051bfe0e6412650f0dd4dbc6dce",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4df52051bfe0e6412650f0dd4dbc6dce",
                    new Class[0], Void.TYPE);
            return;
        }
        // Example: back pressed before any fix or pick gives RESULT_CANCELED; after
        // showLocatedCity it gives RESULT_OK with the located city under "selected_drive_city".
        if (selectedCity != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_drive_city", selectedCity);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void hideSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0c254983fe3e6e0024c26433547390e1",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0c254983fe3e6e0024c26433547390e1",
                    new Class[0], Void.TYPE);
            return;
        }
        // Hidden rather than removed, so onClick can show the same instance again with its state.
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
    }

    @Override
    public final void onCitySelected(DriveCity city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, quickRedirect, false, "23561bf5219c9349db1578ebafba6610",
                4611686018427387904L, new Class[]{DriveCity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, quickRedirect, false, "23561bf5219c9349db1578ebafba6610",
                    new Class[]{DriveCity.class}, Void.TYPE);
            return;
        }
        // The name is shown and the activity finishes at once with this city.
        selectedCity = city;
        selectedCityNameView.setText(city.name);
        finishWithResult();
    }

    @Override
    public final void onSearchCitySelected(DriveCity city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, quickRedirect, false, "a0f3bb378f0c917d9dece56d0c13d1e6",
                4611686018427387904L, new Class[]{DriveCity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, quickRedirect, false, "a0f3bb378f0c917d9dece56d0c13d1e6",
                    new Class[]{DriveCity.class}, Void.TYPE);
            return;
        }
        // Same outcome as a list pick, for a city chosen in the search fragment.
        selectedCity = city;
        selectedCityNameView.setText(city.name);
        finishWithResult();
    }

    @Override
    public final void onLocationSelected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "593f5006308f6d49ad2d94af730b9cf9",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "593f5006308f6d49ad2d94af730b9cf9",
                    new Class[0], Void.TYPE);
            return;
        }
        // Example: a tap before the fix arrives sets the locating text and starts a new lookup;
        // when showLocatedCity has run, the next tap finishes with that city. Arrival alone does
        // not finish.
        if (locatedCityReady) {
            selectedCity = locatedCity;
            finishWithResult();
        } else {
            cityAdapter.locatingText = getString(R.string.select_city_locating);
            cityAdapter.notifyDataSetChanged();
            locateCity();
        }
    }

    @Override
    public final void onSearchCancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5d6ed260b128289446a67a868cb446dd",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5d6ed260b128289446a67a868cb446dd",
                    new Class[0], Void.TYPE);
        } else {
            // Only hides the search fragment; the activity and selectedCity stay as they are.
            hideSearchFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "250d5b8f1c48f4cc5cabe8eb6f99f5c6",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "250d5b8f1c48f4cc5cabe8eb6f99f5c6",
                    new Class[0], Void.TYPE);
            return;
        }
        // With search open, the first back closes it and the second finishes.
        if (searchFragment != null && searchFragment.isVisible()) {
            hideSearchFragment();
            return;
        }
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "b02c2dfc407372fcca498c2c5e517258",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "b02c2dfc407372fcca498c2c5e517258",
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the search box is handled; other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.fl_search_city: {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                        "bfda425b9be0a1ba097abd08e9e2a3b0", 4611686018427387904L, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                            "bfda425b9be0a1ba097abd08e9e2a3b0", new Class[0], Void.TYPE);
                } else if (searchFragment == null) {
                    // The first click creates the fragment and puts it in the container; later
                    // clicks show the hidden instance.
                    searchFragment = SearchCityFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id
                            .fl_search_city_container, searchFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bc9545f973ec93e313abf845596bf806",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bc9545f973ec93e313abf845596bf806",
                    new Class[0], Void.TYPE);
            return;
        }
        // Removes the listener that may still be waiting for a fix, before the base class tears
        // down.
        LocationService.getLocationClient(this).removeListener(locationListener);
        super.onDestroy();
    }
}
