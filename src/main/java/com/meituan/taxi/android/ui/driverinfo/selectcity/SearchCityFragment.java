/*
 * Lets the user type a city keyword, asks the registration service for matching cities, and lists
 * them with the keyword highlighted, passing a tapped city or a cancel to the hosting context.
 * Text edits go from KeywordWatcher to searchCities, which cancels any earlier request and
 * subscribes a CitySearchCallback. That callback flattens the grouped reply with flattenCities and
 * hands it through showCities to updateResults, which refills the shared cities list that both
 * CityAdapter and onItemClick read. Views exist only after onViewCreated, so updateResults and
 * focusSearchInput need it to have run first. The listener is set in onAttach only when the host
 * implements CitySelectListener, and most methods first check PatchProxy, forwarding the call
 * there and skipping their body when it reports support.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.AllDriveCity;
import com.meituan.taxi.android.model.carinfo.DriveCity;
import com.meituan.taxi.android.model.carinfo.DriveCityGroup;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.util.InputMethodHelper;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchCityFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static redirect handle that the outer class's PatchProxy checks consult before running each
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageButton clearButton;
    private CityAdapter cityAdapter;
    /**
     * Backing list for both the adapter and onItemClick positions; created once in the constructor
     * and afterwards only cleared and refilled in place by updateResults, so the adapter keeps
     * reading the same reference.
     */
    private List<DriveCity> cities;
    private ListView resultList;
    private EditText searchInput;
    /**
     * Null unless the attaching context implements CitySelectListener; both uses, in onItemClick
     * and dismissSelector, check for null first, so without a listener taps and cancels do
     * nothing.
     */
    private CitySelectListener listener;
    /**
     * Handle of the latest search request, kept so a newer keyword or an emptied input can cancel
     * it; null until the first search starts.
     */
    private Subscription searchSubscription;

    /**
     * Remembers the keyword each request was sent with, so the highlight applied to the results
     * matches the query that produced them rather than whatever the input holds now.
     */
    static final class CitySearchCallback extends ApiCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final SearchCityFragment fragment;
        final String keyword;

        CitySearchCallback(SearchCityFragment searchCityFragment, String str) {
            this.fragment = searchCityFragment;
            this.keyword = str;
        }

        @Override
        public final void onSuccess(Object obj) {
            AllDriveCity allDriveCity = (AllDriveCity) obj;
            if (PatchProxy.isSupport(new Object[]{allDriveCity}, this, changeQuickRedirect, false, "157054721c99ee939f88e68f1caf44e8", 4611686018427387904L, new Class[]{AllDriveCity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{allDriveCity}, this, changeQuickRedirect, false, "157054721c99ee939f88e68f1caf44e8", new Class[]{AllDriveCity.class}, Void.TYPE);
                return;
            }
            // A null reply or a null whole field flattens to null, which updateResults treats as
            // no results and so hides the list.
            SearchCityFragment.showCities(this.fragment, this.keyword, SearchCityFragment.flattenCities(this.fragment, allDriveCity));
        }

        @Override
        public final void onError(ApiException apiError) {
            if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "08577824d37fcf9b251b29d00933ae15", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false, "08577824d37fcf9b251b29d00933ae15", new Class[]{ApiException.class}, Void.TYPE);
            } else {
                // On failure the list is emptied and hidden, and the keyword is dropped so nothing
                // would be highlighted.
                SearchCityFragment.showCities(this.fragment, null, null);
            }
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty because the final text is all
     * the search needs.
     */
    final class KeywordWatcher implements TextWatcher {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public KeywordWatcher() {
            if (PatchProxy.isSupport(new Object[]{SearchCityFragment.this}, this, changeQuickRedirect, false, "ed359cd8555232df124ecefa01dba99e", 4611686018427387904L, new Class[]{SearchCityFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchCityFragment.this}, this, changeQuickRedirect, false, "ed359cd8555232df124ecefa01dba99e", new Class[]{SearchCityFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "36cfcd437940b6ac5d40f2dd5984e60b", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "36cfcd437940b6ac5d40f2dd5984e60b", new Class[]{Editable.class}, Void.TYPE);
            } else if (TextUtils.isEmpty(editable)) {
                // Empty input hides the clear button and empties the list without calling the
                // service.
                if (SearchCityFragment.this.searchSubscription != null) {
                    // Cancels the pending request so a late reply cannot fill the list again after
                    // the input was cleared.
                    SearchCityFragment.this.searchSubscription.unsubscribe();
                }
                SearchCityFragment.getClearButton(SearchCityFragment.this).setVisibility(View.GONE);
                SearchCityFragment.showCities(SearchCityFragment.this, null, null);
            } else {
                SearchCityFragment.getClearButton(SearchCityFragment.this).setVisibility(View.VISIBLE);
                // Input made only of spaces, e.g. "   ", is not empty, so the clear button shows,
                // but it trims to "" and only clears the results instead of searching.
                String trim = editable.toString().trim();
                if (trim.isEmpty()) {
                    SearchCityFragment.showCities(SearchCityFragment.this, null, null);
                } else {
                    // The trimmed text is both the query and the highlight keyword, so "  nan "
                    // searches for "nan".
                    SearchCityFragment.searchCities(SearchCityFragment.this, trim);
                }
            }
        }
    }

    /**
     * Reads the outer cities list directly rather than holding its own copy, so whoever changes
     * that list must call notifyDataSetChanged; keyword is the text to highlight, or null or empty
     * for plain names.
     */
    final class CityAdapter extends BaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        String keyword;

        @Override
        public final long getItemId(int i) {
            // The position doubles as the row id.
            return (long) i;
        }

        public CityAdapter() {
            if (PatchProxy.isSupport(new Object[]{SearchCityFragment.this}, this, changeQuickRedirect, false, "682cae824ff100ece344b1754db193e4", 4611686018427387904L, new Class[]{SearchCityFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchCityFragment.this}, this, changeQuickRedirect, false, "682cae824ff100ece344b1754db193e4", new Class[]{SearchCityFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b695ef6c093cc4a7894072a23f602937", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b695ef6c093cc4a7894072a23f602937", new Class[0], Integer.TYPE)).intValue();
            }
            // Counts the outer list at call time, so it reflects the latest updateResults.
            return SearchCityFragment.getCities(SearchCityFragment.this).size();
        }

        @Override
        public final Object getItem(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "848a782adf4460ec9a011b9fe4c1fc77", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "848a782adf4460ec9a011b9fe4c1fc77", new Class[]{Integer.TYPE}, Object.class);
            }
            return SearchCityFragment.getCities(SearchCityFragment.this).get(i);
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "1c25d308a13b92bef9716ef619c04a93", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "1c25d308a13b92bef9716ef619c04a93", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Reuses the recycled row when one is given; the row layout's root must be a TextView,
            // since it is cast directly below.
            View inflate = view == null ? LayoutInflater.from(SearchCityFragment.this.getContext()).inflate(R.layout.list_item_drive_city, viewGroup, false) : view;
            TextView textView = (TextView) inflate;
            DriveCity driveCity = SearchCityFragment.getCities(SearchCityFragment.this).get(i);
            if (PatchProxy.isSupport(new Object[]{textView, driveCity}, this, changeQuickRedirect, false, "7f4db608e5a7cb02f9dacfac41032d0f", 4611686018427387904L, new Class[]{TextView.class, DriveCity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{textView, driveCity}, this, changeQuickRedirect, false, "7f4db608e5a7cb02f9dacfac41032d0f", new Class[]{TextView.class, DriveCity.class}, Void.TYPE);
            } else if (StringUtils.isNotEmpty(this.keyword)) {
                // Highlight the first occurrence of the keyword in the city name
                SpannableString spannableString = new SpannableString(driveCity.name);
                // Case-sensitive, first match only: keyword "an" in "Nanjing" gives index 1, so
                // characters 1 up to 3 turn green; a name without the keyword is shown uncoloured.
                int indexOf = driveCity.name.indexOf(this.keyword);
                if (indexOf >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SearchCityFragment.this.getContext(), R.color.textColorGreen)), indexOf, this.keyword.length() + indexOf, 33);
                }
                textView.setText(spannableString);
            } else {
                textView.setText(driveCity.name);
            }
            return inflate;
        }
    }

    public SearchCityFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6e157801b7338d359a6ae8f20dff89a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6e157801b7338d359a6ae8f20dff89a", new Class[0], Void.TYPE);
            return;
        }
        this.cities = new ArrayList();
    }

    /**
     * Factory with no arguments; the new fragment starts with an empty cities list.
     */
    public static SearchCityFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "97607c0f924d2f912622992928f67e88", 4611686018427387904L, new Class[0], SearchCityFragment.class)) {
            return (SearchCityFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "97607c0f924d2f912622992928f67e88", new Class[0], SearchCityFragment.class);
        }
        return new SearchCityFragment();
    }

    /**
     * Static accessor through which KeywordWatcher reaches the clear button.
     */
    public static ImageButton getClearButton(SearchCityFragment searchCityFragment) {
        return searchCityFragment.clearButton;
    }

    /**
     * Static accessor through which CityAdapter reads the shared list.
     */
    public static List<DriveCity> getCities(SearchCityFragment searchCityFragment) {
        return searchCityFragment.cities;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6b06120855788d9b0d1c3b02a530d58d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6b06120855788d9b0d1c3b02a530d58d", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Any other context leaves listener null, so selections and cancels are dropped.
        if (context instanceof CitySelectListener) {
            this.listener = (CitySelectListener) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7351c276d5f8bd9c81246bec710b5dc8", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7351c276d5f8bd9c81246bec710b5dc8", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.fragment_search_city, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "d800f7e8357250846059baf6a6690915", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "d800f7e8357250846059baf6a6690915", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // A tap on the root itself reaches onClick, which dismisses the selector when the root
        // carries the ll_root_view id.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel_search_city).setOnClickListener(this);
        this.searchInput = (EditText) view.findViewById(R.id.et_search_city_key_word);
        // From here on every edit to the input runs KeywordWatcher, which drives the search.
        this.searchInput.addTextChangedListener(new KeywordWatcher());
        this.clearButton = (ImageButton) view.findViewById(R.id.imgBtn_clear_input);
        this.clearButton.setOnClickListener(this);
        this.resultList = (ListView) view.findViewById(R.id.lv_search_city_result);
        this.resultList.setOnItemClickListener(this);
        // Focuses the input and brings up the keyboard as soon as the view exists.
        focusSearchInput();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "43491912893e92eb8caf1845ac4cb604", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "43491912893e92eb8caf1845ac4cb604", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The clear button only empties the input and results; cancel also asks the host to
        // dismiss; a tap on the root background only dismisses, keeping the typed text.
        switch (view.getId()) {
            case R.id.imgBtn_clear_input:
                // Setting the text to "" also fires afterTextChanged with empty input, which hides
                // the clear button and cancels any request before clearSearch clears the results
                // itself.
                clearSearch();
                break;
            case R.id.ll_root_view:
                dismissSelector();
                break;
            case R.id.tv_cancel_search_city:
                clearSearch();
                dismissSelector();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "7fd5bc91b429efdd93b75e5f85de0e52", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "7fd5bc91b429efdd93b75e5f85de0e52", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            // The position indexes straight into cities, the same list the adapter draws, so the
            // tapped row and the reported city match as long as updateResults is the only writer.
            this.listener.onSearchCitySelected(this.cities.get(i));
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2e0e94d71731c0c91cf9efdd380b8ea7", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2e0e94d71731c0c91cf9efdd380b8ea7", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(z);
        // Hiding the fragment puts the keyboard away; showing it again refocuses the input and
        // reopens the keyboard.
        if (z) {
            // A second PatchProxy check guards the keyboard-hiding step on its own.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "007c9f6c76f8710cd11b89e10e70965d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "007c9f6c76f8710cd11b89e10e70965d", new Class[0], Void.TYPE);
            } else {
                InputMethodHelper.hideSoftInput(this.searchInput);
            }
        } else {
            focusSearchInput();
        }
    }

    private void focusSearchInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f08d67bd0f28ac2b0ad0f6726ef6d1d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f08d67bd0f28ac2b0ad0f6726ef6d1d5", new Class[0], Void.TYPE);
            return;
        }
        // Focus comes first so the keyboard opened next is tied to the search input.
        this.searchInput.requestFocus();
        InputMethodHelper.showSoftInputDelayed(this.searchInput);
    }

    private void dismissSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94f3edae58395b139ef8c5ad3b0eb945", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94f3edae58395b139ef8c5ad3b0eb945", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            // Dismissing is left to the host; without a listener this does nothing.
            this.listener.onSearchCancel();
        }
    }

    private void clearSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9b7f1a70121e3a7e561a09d8f73fe7b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9b7f1a70121e3a7e561a09d8f73fe7b", new Class[0], Void.TYPE);
            return;
        }
        // Empty text triggers KeywordWatcher, which cancels the request and hides the clear
        // button.
        this.searchInput.setText("");
        // Clears the list and the keyword directly as well, so results disappear even when no
        // watcher reaction occurs.
        updateResults(null, null);
    }

    /**
     * Concatenates the dataList of each group in allDriveCity.whole in order, skipping null
     * groups, null lists and null cities; groups [A, B] and [null, C] give [A, B, C]. Returns null
     * only when the reply or its whole field is null; groups that are all empty give an empty
     * list. The fragment argument is used only for the PatchProxy check.
     */
    public static List<DriveCity> flattenCities(SearchCityFragment searchCityFragment, AllDriveCity allDriveCity) {
        if (PatchProxy.isSupport(new Object[]{allDriveCity}, searchCityFragment, changeQuickRedirect, false, "771a14bb5eca6bb5b54c138d3ad3b960", 4611686018427387904L, new Class[]{AllDriveCity.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{allDriveCity}, searchCityFragment, changeQuickRedirect, false, "771a14bb5eca6bb5b54c138d3ad3b960", new Class[]{AllDriveCity.class}, List.class);
        } else if (allDriveCity == null || allDriveCity.whole == null) {
            return null;
        } else {
            List<DriveCity> arrayList = new ArrayList();
            for (DriveCityGroup driveCityGroup : allDriveCity.whole) {
                if (driveCityGroup != null) {
                    if (driveCityGroup.dataList != null) {
                        for (DriveCity driveCity : driveCityGroup.dataList) {
                            if (driveCity != null) {
                                arrayList.add(driveCity);
                            }
                        }
                    }
                }
            }
            return arrayList;
        }
    }

    /**
     * Single place where results reach the screen; str becomes the highlight keyword and list the
     * new contents, either of which may be null. It needs resultList, so it must run after
     * onViewCreated.
     */
    private void updateResults(String str, List<DriveCity> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, this, changeQuickRedirect, false, "15fce86a6f78ab4a011b76fa7446ea09", 4611686018427387904L, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, list}, this, changeQuickRedirect, false, "15fce86a6f78ab4a011b76fa7446ea09", new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }
        // Refilled in place rather than replaced, because the adapter reads this exact list
        // object.
        this.cities.clear();
        if (list != null) {
            this.cities.addAll(list);
        }
        // The adapter is created and attached on the first call only; later calls just update the
        // keyword and refresh the rows.
        if (this.cityAdapter == null) {
            this.cityAdapter = new CityAdapter();
            this.cityAdapter.keyword = str;
            this.resultList.setAdapter(this.cityAdapter);
        } else {
            this.cityAdapter.keyword = str;
            this.cityAdapter.notifyDataSetChanged();
        }
        // Hidden for both null and empty results, so an error, an emptied input and a search with
        // no matches all look the same.
        this.resultList.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void showCities(SearchCityFragment searchCityFragment, String str, List<DriveCity> list) {
        // Static bridge through which the callback and the watcher reach the private
        // updateResults.
        searchCityFragment.updateResults(str, list);
    }

    /**
     * Starts a server search for str, the trimmed non-empty keyword from KeywordWatcher; any
     * request still running is cancelled first so only the latest keyword's reply reaches the
     * list.
     */
    public static void searchCities(SearchCityFragment searchCityFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, searchCityFragment, changeQuickRedirect, false, "b43c49f91c7d406e51ac0f13daed1a84", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, searchCityFragment, changeQuickRedirect, false, "b43c49f91c7d406e51ac0f13daed1a84", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Cancel the previous search before starting a new one
        if (PatchProxy.isSupport(new Object[0], searchCityFragment, changeQuickRedirect, false, "b84225188265831e1d7b068a219b62a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], searchCityFragment, changeQuickRedirect, false, "b84225188265831e1d7b068a219b62a9", new Class[0], Void.TYPE);
        } else if (searchCityFragment.searchSubscription != null && !searchCityFragment.searchSubscription.isUnsubscribed()) {
            searchCityFragment.searchSubscription.unsubscribe();
        }
        // Replies are delivered on the main thread because the callback changes views;
        // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so no reply
        // reaches a destroyed fragment.
        Observable observable = NetworkServiceProvider.getInstance().getService(IRegistrationService.class).searchCity(str).observeOn(AndroidSchedulers.mainThread()).compose(searchCityFragment.bindUntilEvent(FragmentEvent.DESTROY));
        // The new handle replaces the old one, so the next keyword change or an emptied input
        // cancels this request.
        searchCityFragment.searchSubscription = observable.subscribe(new CitySearchCallback(searchCityFragment, str));
    }
}
