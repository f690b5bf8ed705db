/*
 * Shows a selectable, indexed list of cities and reports the chosen city to a host that implements
 * CitySelectListener. onViewCreated wires the IndexRecyclerView to one CityAdapter, which also
 * feeds the sticky header decoration, the divider decoration and the side index. onActivityCreated
 * then shows a location-only list at once and requests the full list from the network, which runs
 * on an io thread and is delivered on the main thread. Both lists start with a location group
 * rebuilt from LocationManager's last known city, and taps on that row are ignored when no city
 * was located. The side index drives a floating label that appears on change and hides a second
 * after release.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.searchpoi.api.IInfoService;
import com.meituan.qcs.r.module.searchpoi.model.CityGroup;
import com.meituan.qcs.r.module.searchpoi.model.CityInfo;
import com.meituan.qcs.r.module.searchpoi.model.CityList;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.qcs.r.module.widgets.indexrecyclerview.IndexRecyclerView;
import com.meituan.qcs.r.module.widgets.indexrecyclerview.SideIndexBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives click events from its own list and letter events from the index bar.
 */
public class CityListFragment extends BaseFragment implements ItemClickSupport.OnItemClickListener,
        SideIndexBar.Listener {
    public static ChangeQuickRedirect changeRedirect;
    private IndexRecyclerView indexRecyclerView;
    private CityAdapter cityAdapter;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    /**
     * Set only when the attaching context implements CitySelectListener; while it is null, clicks
     * are dropped.
     */
    private CitySelectListener listener;

    /**
     * Floating label showing the group under the index-bar touch; visible from onIndexChanged
     * until a second after onIndexReleased.
     */
    private TextView currentCharView;

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "5e79095fde580d73b90156eb55f30590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "5e79095fde580d73b90156eb55f30590");
            return;
        }
        super.onAttach(context);
        if (context instanceof CitySelectListener) {
            listener = (CitySelectListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "eaefbb8b2fb0103bf1bff22d678fe916", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, "eaefbb8b2fb0103bf1bff22d678fe916");
        }
        return inflater.inflate(R.layout.searchpoi_fragment_city_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "ab94f5b12bea7933b94fe76eac5d40e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeRedirect, false, "ab94f5b12bea7933b94fe76eac5d40e6");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The adapter and decorations must be created here, before onActivityCreated, because
        // showCities uses both cityAdapter and stickyDecoration.
        indexRecyclerView = (IndexRecyclerView) view.findViewById(R.id.list_city);
        indexRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cityAdapter = new CityAdapter(getContext());
        indexRecyclerView.setAdapter(cityAdapter);
        // Using the same adapter as list adapter and index provider keeps the index entries and
        // rows on one data set.
        indexRecyclerView.setIndexAdapter(cityAdapter);

        // The sticky decoration takes its header ids and header views from cityAdapter.
        stickyDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
        indexRecyclerView.addItemDecoration(stickyDecoration);

        CommonDividerDecoration divider = new CommonDividerDecoration();
        divider.setCallback(cityAdapter);
        divider.setDivider(new ColorDrawable(getResources().getColor(R.color.searchpoi_background_divider)));
        // Half a dp is converted to pixels for a hairline; cityAdapter.isShowDivider decides which
        // rows get it.
        divider.setDividerHeight(DisplayUtils.dp2px(getContext(), 0.5f));
        indexRecyclerView.addItemDecoration(divider);

        ItemClickSupport.getOrAttach(indexRecyclerView).setOnItemClickListener(this);

        currentCharView = (TextView) view.findViewById(R.id.tv_current_char);
        // Index-bar events reach onIndexChanged and onIndexReleased through SideIndexBar.Listener.
        indexRecyclerView.setScrollToPositionListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, "74ad2ef893d688212986520e30c8c2a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, "74ad2ef893d688212986520e30c8c2a1");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The location-only list is shown first so the list can be used before the reply arrives;
        // a successful loadCityList then replaces it.
        initCityList();
        loadCityList();
    }


    private void loadCityList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "94786bca1eac385dca44e4467dc270da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "94786bca1eac385dca44e4467dc270da");
            return;
        }
        // The request runs on the io scheduler and the callback on the main thread, since
        // showCities changes views.
        NetworkServiceSingleton.getInstance()
                .create(IInfoService.class)
                .getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CityList>() {
                    @Override
                    public void onResponse(CityList response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeRedirect, false, "4aaa477d4eaecebc40e927b2489839ba", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeRedirect, false, "4aaa477d4eaecebc40e927b2489839ba");
                            return;
                        }
                        // a null reply or null city list leaves the location-only list in place;
                        // otherwise the location group is built again from LocationManager at
                        // reply time and kept first, so it stays at adapter position 0
                        if (response != null && response.cities != null) {
                            List<CityGroup> cityGroupList = new ArrayList<>();
                            cityGroupList.add(buildLocateCityGroup());
                            cityGroupList.addAll(response.cities);
                            showCities(cityGroupList);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException exception) {
                    }
                });
    }

    private void initCityList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b46685b30f09cba06c37aa29841a2628", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b46685b30f09cba06c37aa29841a2628");
            return;
        }
        // The capacity is 1 because only the location group is added.
        List<CityGroup> cityGroupList = new ArrayList<>(1);
        cityGroupList.add(buildLocateCityGroup());
        showCities(cityGroupList);
        LocationManager.getInstance().getCity();
    }

    private void showCities(List<CityGroup> cityGroupList) {
        if (PatchProxy.isSupport(new Object[]{cityGroupList}, this, changeRedirect, false, "f430bf1355b8f0ef28b846679627034a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityGroupList}, this, changeRedirect, false, "f430bf1355b8f0ef28b846679627034a");
            return;
        }
        // The cached headers are invalidated after the swap because header ids depend on group
        // positions, which change with the new data.
        cityAdapter.setCityGroups(cityGroupList);
        stickyDecoration.invalidateHeaders();
    }

    private CityGroup buildLocateCityGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a1a75af05bbb2b8cf0403d9a53616154", 4611686018427387904L)) {
            return (CityGroup) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a1a75af05bbb2b8cf0403d9a53616154");
        }
        CityGroup group = new CityGroup();
        // The group name and the failure text come from string resources, so they follow the app's
        // locale.
        group.name = getStringResource(R.string.searchpoi_select_city_locate_city_group_name);
        group.cities = new ArrayList<>();
        LocateCityItem city = new LocateCityItem();
        com.meituan.qcs.android.location.interceptor.city.CityInfo lastCity = LocationManager.getInstance().getCity();
        // A null city or a null name gives the failure text with id -1 and isLocated false;
        // onItemClick checks isLocated to ignore taps on that row.
        if (lastCity == null || lastCity.getCityName() == null) {
            city.name = getStringResource(R.string.searchpoi_select_city_locate_failed);
            city.id = -1;
            city.isLocated = false;
        } else {
            city.name = lastCity.getCityName();
            // The city id arrives as a string and is converted with NumberParser.parseLong.
            city.id = NumberParser.parseLong(lastCity.getCityId());
            city.isLocated = true;
        }
        group.cities.add(city);

        return group;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(position), view}, this, changeRedirect, false, "841fa048f9eaa1369d8481c98ea75892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(position), view}, this, changeRedirect, false, "841fa048f9eaa1369d8481c98ea75892");
            return;
        }
        // Needs both the adapter and a host listener; without them the click has no effect.
        if (cityAdapter != null && listener != null) {
            CityInfo city = cityAdapter.getCity(position);
            // Only the first row can hold a LocateCityItem, so the check is limited to position 0.
            if (position == 0 && city instanceof LocateCityItem && !((LocateCityItem) city).isLocated) {
                // 定位失败，不能点击
                return;
            }
            listener.onCitySelected(city);
        }
    }

    @Override
    public void onIndexChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "70fa1f7fe586432ce873222d74e3d1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "70fa1f7fe586432ce873222d74e3d1e8");
            return;
        }
        // The label is shown before the group lookup, so it appears for every index change.
        currentCharView.setVisibility(View.VISIBLE);
        // index entries skip the location group, hence the offset of one
        if (cityAdapter != null && cityAdapter.getCityGroup(position + 1) != null) {
            currentCharView.setText(cityAdapter.getCityGroup(position + 1).name);
        }
    }

    private void hideCurrentChar() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c527446be304a03653b438779e4144e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c527446be304a03653b438779e4144e6");
            return;
        }
        currentCharView.setVisibility(View.GONE);
    }

    @Override
    public void onIndexReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "330c2c6640317ccb94ff9d9cd0dddb83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "330c2c6640317ccb94ff9d9cd0dddb83");
            return;
        }
        // Hides the label 1000 ms after the index is released, through a runnable posted on the
        // label's own view.
        currentCharView.postDelayed(() -> hideCurrentChar(), 1000);
    }


    /**
     * Adds a located flag to CityInfo so onItemClick can tell a failed location row from a real
     * city; buildLocateCityGroup is the only place it is created.
     */
    private static class LocateCityItem extends CityInfo {
        public static ChangeQuickRedirect changeRedirect;
        public boolean isLocated;
    }
}
