/*
 * Shows the cities that match a search keyword and reports the one the user taps to the hosting
 * context. A caller passes a keyword to search; when the fragment is resumed, doSearch cancels any
 * earlier request, queries the searchCity endpoint on an IO thread, flattens the grouped reply
 * into one list with flattenCities and delivers it on the main thread. The callback hands the list
 * to CityAdapter and shows or hides the empty panel. The subscription field is shared by doSearch
 * and onDestroy, so at most one request is live and none outlives the fragment.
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
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.rider.module.widgets.ItemClickSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchCityResultFragment extends BaseFragment implements ItemClickSupport.OnItemClickListener {
    /**
     * Each method first passes its arguments to PatchProxy.isSupport with this field; when that
     * returns true, the call goes to PatchProxy.accessDispatch, its result is returned where the
     * method has one, and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated; shown when a search returns no cities or fails, and hidden while a new
     * request is pending.
     */
    private View emptyPanel;
    private CityAdapter cityAdapter;
    /**
     * Stays null when the host context does not implement CitySelectListener, and then taps are
     * ignored.
     */
    private CitySelectListener listener;
    /**
     * Holds the most recent search request so that a later search or onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da8026ea5e0336a7f3b55a727a4b9340", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da8026ea5e0336a7f3b55a727a4b9340");
            return;
        }
        super.onAttach(context);
        Context context2 = context;
        // Only a host that implements the interface receives selections, and there is no error
        // when it does not.
        if (context2 instanceof CitySelectListener) {
            this.listener = (CitySelectListener) context2;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9e75a2adfb2136f9f8b7958e4db91cf", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9e75a2adfb2136f9f8b7958e4db91cf");
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.searchpoi_fragment_search_city_result, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "659ac3f4fd6c41a4c809a301576dc025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "659ac3f4fd6c41a4c809a301576dc025");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.emptyPanel = view.findViewById(R.id.panel_search_empty);
        RecyclerView searchResultList = (RecyclerView) view.findViewById(R.id.list_search_result);
        searchResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists only from this point on, which is why updateCities and onItemClick
        // check it for null; its constructor also needs getContext, so the fragment must be
        // attached.
        this.cityAdapter = new CityAdapter();
        searchResultList.setAdapter(this.cityAdapter);
        CommonDividerDecoration decoration = new CommonDividerDecoration();
        // The divider callback asks isDividable for each row position.
        decoration.setCallback(itemPosition -> isDividable(itemPosition));
        decoration.setDivider(new ColorDrawable(getResources().getColor(R.color.searchpoi_background_divider)));
        // The divider height is given as half a dp and converted to pixels for the current screen.
        decoration.setDividerHeight(DisplayUtils.dpToPx(getContext(), 0.5f));
        searchResultList.addItemDecoration(decoration);
        // Row taps on this list are routed to onItemClick with the adapter position.
        ItemClickSupport.getOrAttach(searchResultList).setOnItemClickListener(this);
    }

    /**
     * Public entry for a new query. When the fragment is not resumed, the keyword is dropped
     * rather than queued, so a call made before onViewCreated never reaches the null emptyPanel.
     */
    public void search(String keyword) {
        Object[] objArr = {keyword};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bead0e8f24079ed9997dc79dd015d38a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bead0e8f24079ed9997dc79dd015d38a");
        } else if (isResumed()) {
            doSearch(keyword);
        }
    }

    // Every item gets a divider.
    private static boolean isDividable(int itemPosition) {
        Object[] objArr = {Integer.valueOf(itemPosition)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b09c73c01ad4054a592cfeeffd7bb741", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b09c73c01ad4054a592cfeeffd7bb741")).booleanValue();
        }
        return true;
    }

    private void doSearch(String keyword) {
        Object[] objArr = {keyword};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afa35e25d86b12f8864db507a085d237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "afa35e25d86b12f8864db507a085d237");
            return;
        }
        // Cancels the earlier request so its reply cannot overwrite newer results; for example, if
        // "sh" is followed by "sha", only the "sha" reply reaches the adapter.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        // Old rows stay visible until the new reply arrives; only the empty panel is cleared here.
        this.emptyPanel.setVisibility(View.GONE);
        // map sits before observeOn, so flattenCities runs on the IO scheduler, while the
        // ApiCallback methods run on the main thread, where they may touch views. The returned
        // Subscription replaces the previous one.
        this.subscription = NetworkServiceSingleton.getInstance().create(IInfoService.class).searchCity(keyword).map(cityList -> flattenCities(cityList)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<CityInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<CityInfo> response) {
                Object[] objArr = {response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bcbcdd2103cb39cb2f1fed90fcc3c3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2bcbcdd2103cb39cb2f1fed90fcc3c3b");
                } else if (response == null || response.size() <= 0) {
                    SearchCityResultFragment.this.updateCities(response);
                    SearchCityResultFragment.this.emptyPanel.setVisibility(View.VISIBLE);
                } else {
                    SearchCityResultFragment.this.updateCities(response);
                    SearchCityResultFragment.this.emptyPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(@NonNull ApiException e) {
                Object[] objArr = {e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a40fecbf627ab06adebe8a3c44a1354d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a40fecbf627ab06adebe8a3c44a1354d");
                    return;
                }
                // On failure only the empty panel is shown, and the adapter keeps whatever rows it
                // held before.
                SearchCityResultFragment.this.emptyPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Concatenates the cities of every group in group order; for example, groups [A, B] and [C]
     * give [A, B, C]. Returns null when the reply or its group list is null, and onResponse treats
     * that the same as an empty result.
     */
    private static List<CityInfo> flattenCities(CityList cityList) {
        Object[] objArr = {cityList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "76c43fca28a362ccdbacadfd81a146d8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "76c43fca28a362ccdbacadfd81a146d8");
        } else if (cityList == null || cityList.cities == null) {
            return null;
        } else {
            List<CityInfo> results = new ArrayList<>();
            for (CityGroup group : cityList.cities) {
                results.addAll(group.cities);
            }
            return results;
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce0856cede6d06e0798ec51f77935ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce0856cede6d06e0798ec51f77935ee3");
            return;
        }
        super.onDestroy();
        // Cancelling here keeps a late reply from calling back into a destroyed fragment's views.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Does nothing until onViewCreated has created the adapter.
     */
    private void updateCities(List<CityInfo> results) {
        Object[] objArr = {results};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbec0cc82276c59f09bba794ddb3c46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2fbec0cc82276c59f09bba794ddb3c46");
        } else if (this.cityAdapter != null) {
            this.cityAdapter.setCities(results);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        Object[] objArr = {parent, Integer.valueOf(position), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24561df637604f8b6f93e86ac2d8bc23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24561df637604f8b6f93e86ac2d8bc23");
        } else if (this.cityAdapter != null && this.listener != null) {
            this.listener.onCitySelected(this.cityAdapter.getCity(position));
        }
    }

    /**
     * Backs the result list. setCities stores the given list reference as it is, and every read
     * goes through getItemCount and getCity, which tolerate a null list.
     */
    private class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<CityInfo> cities;
        private LayoutInflater inflater;

        public CityAdapter() {
            Object[] objArr = {SearchCityResultFragment.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da0c1ab25dc57dbc47a213f2ef308d1f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da0c1ab25dc57dbc47a213f2ef308d1f");
                return;
            }
            // The inflater is taken once from the fragment's context and reused for every row.
            this.inflater = LayoutInflater.from(SearchCityResultFragment.this.getContext());
        }

        public void setCities(List<CityInfo> cities2) {
            Object[] objArr = {cities2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "672709cd79617b4b7dc6804314f18bfe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "672709cd79617b4b7dc6804314f18bfe");
                return;
            }
            this.cities = cities2;
            // Redraws all rows, because the new list may differ in any position or length.
            notifyDataSetChanged();
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] objArr = {parent, Integer.valueOf(viewType)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00ac75fc93f6a4f3ff6d16f38883d42a", 4611686018427387904L)) {
                return (CityViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00ac75fc93f6a4f3ff6d16f38883d42a");
            }
            return new CityViewHolder(this.inflater.inflate(R.layout.searchpoi_list_item_city, parent, false));
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            Object[] objArr = {holder, Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb991c64bb0ec63b25a7c3d16f63a4dc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb991c64bb0ec63b25a7c3d16f63a4dc");
                return;
            }
            CityInfo city = getCity(position);
            // getCity returns null for positions outside the list, and a null element in the list
            // is skipped as well, leaving the row's previous text.
            if (city != null) {
                holder.cityName.setText(city.name);
            }
        }

        @Override
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c55e48e782297e2fb8dd2e879304ff2", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c55e48e782297e2fb8dd2e879304ff2")).intValue();
            }
            // A null list, either before the first search or after a null reply, counts as zero
            // rows.
            return this.cities != null ? this.cities.size() : 0;
        }

        @Nullable
        public CityInfo getCity(int position) {
            Object[] objArr = {Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfe5cf1156b4a4dac0ae5a6c38ec3709", 4611686018427387904L)) {
                return (CityInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cfe5cf1156b4a4dac0ae5a6c38ec3709");
            } else if (position < 0 || position >= getItemCount()) {
                return null;
            } else {
                return this.cities.get(position);
            }
        }
    }

    /**
     * Caches the city name view so that binding does not search the row layout each time.
     */
    private static class CityViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView cityName;

        public CityViewHolder(View itemView) {
            super(itemView);
            Object[] objArr = {itemView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a184d635c3667afc492d622d09be2b9e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a184d635c3667afc492d622d09be2b9e");
                return;
            }
            // The lookup runs once per holder, when RecyclerView creates it, not on each bind.
            this.cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
