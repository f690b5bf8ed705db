/*
 * Runs a keyword search for taxi companies within one city, shows the matches in a list, and
 * reports a picked company or a cancel to the hosting context through CompanySelectListener. Each
 * edit of the keyword box goes through SearchTextWatcher into search. search drops any request in
 * flight, calls IRegistrationService, strips null entries with copyNonNull and delivers the reply
 * on the main thread to SearchCallback. The callback hands the results to updateResults, which
 * refills the shared companies list, sets the adapter's highlight keyword and hides the list when
 * nothing came back. SearchResultAdapter and onItemClick both index into that same companies list,
 * so a tapped row's position picks the company drawn in that row. Most methods first ask
 * PatchProxy whether the redirect handles the call; if it does, they dispatch there and skip their
 * own body.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcompany;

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
import com.meituan.taxi.android.model.carinfo.TaxiCompany;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.util.InputMethodHelper;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchCompanyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current results, shared by the adapter and onItemClick. The list object itself is never
     * replaced; updateResults clears it and refills it in place, so the adapter keeps reading live
     * data.
     */
    private List<TaxiCompany> companies;
    /**
     * City the search is scoped to. It stays -1 when the fragment has no arguments or no "city_id"
     * entry.
     */
    private long cityId;
    private EditText keywordInput;
    private ImageButton clearButton;
    /**
     * Set only when the hosting context implements CompanySelectListener. While it is null,
     * selections and cancels are silently ignored.
     */
    private CompanySelectListener listener;
    private SearchResultAdapter resultAdapter;
    private ListView resultList;
    /**
     * Handle to the latest search request, kept so that cancelSearch can drop it before a newer
     * keyword is sent or when the fragment is hidden.
     */
    private Subscription subscription;

    public static void search(SearchCompanyFragment fragment, String keyword) {
        // When the redirect reports support for this call, the call is dispatched through it and
        // the body below is skipped. The same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[]{keyword}, fragment, changeQuickRedirect, false, "7fe28446671a70b537881cb1afab5771", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, fragment, changeQuickRedirect, false, "7fe28446671a70b537881cb1afab5771", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Unsubscribing the previous request first means a slow reply for an older keyword cannot
        // overwrite the results for the newer one.
        fragment.cancelSearch();
        // Chain: query by city and keyword, drop null entries, switch to the main thread for the
        // view updates, and auto-unsubscribe at DESTROY. The keyword passed to SearchCallback is
        // the one this request was made with, so the highlight matches that reply.
        fragment.subscription = NetworkServiceProvider.getInstance().getService(IRegistrationService.class).searchTaxiCompany(fragment.cityId, keyword).map(SearchCompanyFragment::copyNonNull).observeOn(AndroidSchedulers.mainThread()).compose(fragment.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SearchCallback(fragment, keyword));
    }

    /**
     * Static entry point that lets the watcher and SearchCallback reach the private updateResults.
     */
    public static void showResults(SearchCompanyFragment fragment, String keyword, List results) {
        fragment.updateResults(keyword, results);
    }

    // Drops null entries from the search response.
    public static List copyNonNull(List list) {
        // A null list is returned as null, and updateResults treats that like an empty result.
        // Example: [A, null, B] becomes [A, B]. The original list is left untouched.
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "8d20b0b01c5e80211ab6fbbaeb0063de", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "8d20b0b01c5e80211ab6fbbaeb0063de", new Class[]{List.class}, List.class);
        }
        if (list == null) {
            return null;
        }
        // Sized to the input so no resizing is needed; the size can only shrink.
        List result = new ArrayList(list.size());
        for (TaxiCompany company : (List<TaxiCompany>) list) {
            if (company != null) {
                result.add(company);
            }
        }
        return result;
    }

    public SearchCompanyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc1aa4399b4dff3ae95627094f622828", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc1aa4399b4dff3ae95627094f622828", new Class[0], Void.TYPE);
            return;
        }
        // Starts empty rather than null, so the adapter and updateResults never need a null check
        // on it.
        this.companies = new ArrayList(1);
        this.cityId = -1;
    }

    /**
     * Passes the city through the arguments Bundle, which onCreate reads back.
     */
    public static SearchCompanyFragment newInstance(long cityId2) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId2)}, null, changeQuickRedirect, true, "45e55c7f8e1e40639eb691b42fe46773", 4611686018427387904L, new Class[]{Long.TYPE}, SearchCompanyFragment.class)) {
            return (SearchCompanyFragment) PatchProxy.accessDispatch(new Object[]{new Long(cityId2)}, null, changeQuickRedirect, true, "45e55c7f8e1e40639eb691b42fe46773", new Class[]{Long.TYPE}, SearchCompanyFragment.class);
        }
        SearchCompanyFragment fragment = new SearchCompanyFragment();
        Bundle args = new Bundle();
        args.putLong("city_id", cityId2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b97ddc00e1e08f5a788158eea6b853d4", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b97ddc00e1e08f5a788158eea6b853d4", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.fragment_search_company, container, false);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9d7400cb227e7790d701e062d5e61971", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9d7400cb227e7790d701e062d5e61971", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // The listener is taken only from the attaching context; a context that does not implement
        // CompanySelectListener leaves it null.
        if (context instanceof CompanySelectListener) {
            this.listener = (CompanySelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1d1997a0502f1c6e6bb44358baa1de0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1d1997a0502f1c6e6bb44358baa1de0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Missing arguments leave cityId at the -1 set by the constructor.
        Bundle args = getArguments();
        if (args != null) {
            this.cityId = args.getLong("city_id", -1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d0bf576e2e45bac4280beda114f8044a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d0bf576e2e45bac4280beda114f8044a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The root view handles its own clicks too; onClick goes back only if its id is
        // ll_root_view.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel_search_company).setOnClickListener(this);
        this.keywordInput = (EditText) view.findViewById(R.id.et_search_company_key_word);
        // Every edit of the box triggers a search or a clear through this watcher, so no separate
        // search button is wired up.
        this.keywordInput.addTextChangedListener(new SearchTextWatcher());
        this.clearButton = (ImageButton) view.findViewById(R.id.imgBtn_clear_input);
        this.clearButton.setOnClickListener(this);
        this.resultList = (ListView) view.findViewById(R.id.lv_search_company_result);
        this.resultList.setOnItemClickListener(this);
        // The box gets focus and the keyboard as soon as the view is ready; onHiddenChanged
        // repeats this each time the fragment is shown again.
        focusSearchInput();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7600ee0434e2d66d3b0cdb68b8f24b80", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7600ee0434e2d66d3b0cdb68b8f24b80", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding stops the pending request and closes the keyboard, so results cannot arrive while
        // the fragment is out of sight. Showing again refocuses the box.
        if (hidden) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88814039b18a12aa39ad60cf4f233393", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88814039b18a12aa39ad60cf4f233393", new Class[0], Void.TYPE);
                return;
            }
            cancelSearch();
            InputMethodHelper.hideSoftInput(this.keywordInput);
            return;
        }
        focusSearchInput();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0722b90b79ea7e233928306a96769b53", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0722b90b79ea7e233928306a96769b53", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The clear button only empties the search. The cancel text empties it and also reports
        // the cancel to the listener. A click on ll_root_view reports the cancel without clearing.
        switch (v.getId()) {
            case R.id.imgBtn_clear_input:
                clearSearch();
                return;
            case R.id.tv_cancel_search_company:
                clearSearch();
                navigateBack();
                return;
            case R.id.ll_root_view:
                navigateBack();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "704c017c0201b22b296096ac2671ee04", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "704c017c0201b22b296096ac2671ee04", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            // Position maps straight into companies, the same list the adapter draws from.
            this.listener.onCompanySelected(this.companies.get(position));
        }
    }

    /**
     * Refills the shared list, then either creates and attaches the adapter on the first call or
     * refreshes the existing one. The keyword is set before drawing, so rows are highlighted for
     * the query that produced them. A null keyword turns highlighting off.
     */
    private void updateResults(String keyword, List<TaxiCompany> results) {
        if (PatchProxy.isSupport(new Object[]{keyword, results}, this, changeQuickRedirect, false, "eba0aec2c65668af4bc69b5ec5433706", 4611686018427387904L, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword, results}, this, changeQuickRedirect, false, "eba0aec2c65668af4bc69b5ec5433706", new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }
        // Cleared before the null check, so a null or failed result empties the list rather than
        // keeping stale matches.
        this.companies.clear();
        if (results != null) {
            this.companies.addAll(results);
        }
        if (this.resultAdapter == null) {
            this.resultAdapter = new SearchResultAdapter();
            this.resultAdapter.keyword = keyword;
            this.resultList.setAdapter(this.resultAdapter);
        } else {
            this.resultAdapter.keyword = keyword;
            this.resultAdapter.notifyDataSetChanged();
        }
        // Empty or null results hide the list.
        this.resultList.setVisibility(results == null || results.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Focus is requested before InputMethodHelper is asked to show the keyboard for the same
     * EditText.
     */
    private void focusSearchInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47a7ab2ee8eab4fc50140c430838d5d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47a7ab2ee8eab4fc50140c430838d5d2", new Class[0], Void.TYPE);
            return;
        }
        this.keywordInput.requestFocus();
        InputMethodHelper.showSoftInputDelayed(this.keywordInput);
    }

    /**
     * Emptying the text also reaches the watcher's empty branch, which hides the clear button and
     * cancels the request. updateResults then runs directly so the list is emptied either way.
     */
    private void clearSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "923a3badeef2f10809727ca64150154c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "923a3badeef2f10809727ca64150154c", new Class[0], Void.TYPE);
            return;
        }
        this.keywordInput.setText("");
        updateResults(null, null);
    }

    /**
     * Unsubscribes only when a request exists and is still active; calling it with nothing pending
     * does nothing.
     */
    private void cancelSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "533c72d9b79696626e8730b646b6ee40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "533c72d9b79696626e8730b646b6ee40", new Class[0], Void.TYPE);
        } else if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Only reports the cancel; leaving the screen is up to the listener.
     */
    private void navigateBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c778a43c6276b956cb97928bc578d164", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c778a43c6276b956cb97928bc578d164", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSearchCancelled();
        }
    }

    /**
     * Turns each edit into a search, or into a cleared result list when the text is empty or only
     * whitespace.
     */
    final class SearchTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SearchTextWatcher() {
            if (PatchProxy.isSupport(new Object[]{SearchCompanyFragment.this}, this, changeQuickRedirect, false, "07cea906b1d459688c66def7231e6412", 4611686018427387904L, new Class[]{SearchCompanyFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchCompanyFragment.this}, this, changeQuickRedirect, false, "07cea906b1d459688c66def7231e6412", new Class[]{SearchCompanyFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "ebf5c94081311a3aae8c4734fef7cea7", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "ebf5c94081311a3aae8c4734fef7cea7", new Class[]{Editable.class}, Void.TYPE);
            } else if (TextUtils.isEmpty(editable)) {
                SearchCompanyFragment.this.clearButton.setVisibility(View.GONE);
                SearchCompanyFragment.this.cancelSearch();
                SearchCompanyFragment.showResults(SearchCompanyFragment.this, null, null);
            } else {
                SearchCompanyFragment.this.clearButton.setVisibility(View.VISIBLE);
                // Spaces at the ends are trimmed before searching. For example "  Sun " searches
                // "Sun", while "   " is non-empty text that trims to nothing: the clear button
                // shows but no request is made.
                String keyword = editable.toString().trim();
                if (!keyword.isEmpty()) {
                    // search cancels any earlier request itself, so typing quickly keeps at most
                    // one request alive.
                    SearchCompanyFragment.search(SearchCompanyFragment.this, keyword);
                } else {
                    SearchCompanyFragment.showResults(SearchCompanyFragment.this, null, null);
                }
            }
        }
    }

    /**
     * Draws the outer companies list directly rather than a copy, so it relies on updateResults
     * calling notifyDataSetChanged after each refill.
     */
    final class SearchResultAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Text to highlight in each row; null or empty shows plain names. It is written only by
         * updateResults.
         */
        String keyword;

        public SearchResultAdapter() {
            if (PatchProxy.isSupport(new Object[]{SearchCompanyFragment.this}, this, changeQuickRedirect, false, "b080e1d6c9600facb0a926310a1cada1", 4611686018427387904L, new Class[]{SearchCompanyFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchCompanyFragment.this}, this, changeQuickRedirect, false, "b080e1d6c9600facb0a926310a1cada1", new Class[]{SearchCompanyFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final int getCount() {
            // The count follows the shared list, which is empty until the first reply arrives.
            return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9495c1fa90a7f037510af65f188158f", 4611686018427387904L, new Class[0], Integer.TYPE) ? SearchCompanyFragment.this.companies.size() : ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9495c1fa90a7f037510af65f188158f", new Class[0], Integer.TYPE)).intValue();
        }

        @Override
        public final Object getItem(int position) {
            return !PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "19ca189027f7c1ee001f9abc33854da2", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? SearchCompanyFragment.this.companies.get(position) : PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "19ca189027f7c1ee001f9abc33854da2", new Class[]{Integer.TYPE}, Object.class);
        }

        @Override
        public final long getItemId(int position) {
            // Rows have no stable ids; the position is used.
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "db514af67938c146e31c0a969eafa267", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "db514af67938c146e31c0a969eafa267", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Recycled rows are reused as is; a new row is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchCompanyFragment.this.getContext()).inflate(R.layout.list_item_search_result_company, parent, false);
            }
            // The row layout's root is taken to be the TextView itself.
            TextView tv_result = (TextView) convertView;
            TaxiCompany company = SearchCompanyFragment.this.companies.get(position);
            if (PatchProxy.isSupport(new Object[]{tv_result, company}, this, changeQuickRedirect, false, "a32106f8482263d52568c2bc16254470", 4611686018427387904L, new Class[]{TextView.class, TaxiCompany.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tv_result, company}, this, changeQuickRedirect, false, "a32106f8482263d52568c2bc16254470", new Class[]{TextView.class, TaxiCompany.class}, Void.TYPE);
            } else if (StringUtils.isNotEmpty(this.keyword)) {
                SpannableString highlight = new SpannableString(company.companyName);
                // The match is case-sensitive and only the first occurrence is coloured. Example:
                // name "Sunrise Taxi" with keyword "Taxi" gives index 8, so characters 8 to 12
                // turn green.
                int keywordIndex = company.companyName.indexOf(this.keyword);
                // A name that does not contain the keyword is still shown, just without any
                // colour.
                if (keywordIndex >= 0) {
                    highlight.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SearchCompanyFragment.this.getContext(), R.color.textColorGreen)), keywordIndex, this.keyword.length() + keywordIndex, 33);
                }
                tv_result.setText(highlight);
            } else {
                tv_result.setText(company.companyName);
            }
            return convertView;
        }
    }

    /**
     * Static, with the fragment and keyword passed in explicitly, so each request carries the
     * keyword it was sent with.
     */
    static final class SearchCallback extends ApiCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final SearchCompanyFragment fragment;
        public final String keyword;

        public SearchCallback(SearchCompanyFragment searchCompanyFragment, String str) {
            this.fragment = searchCompanyFragment;
            this.keyword = str;
        }

        @Override
        public final void onSuccess(Object obj) {
            List results = (List) obj;
            if (PatchProxy.isSupport(new Object[]{results}, this, changeQuickRedirect, false, "dfd064251ba5ad600097aacbd2615548", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{results}, this, changeQuickRedirect, false, "dfd064251ba5ad600097aacbd2615548", new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The result may be null; updateResults then empties and hides the list.
            SearchCompanyFragment.showResults(this.fragment, this.keyword, results);
        }

        @Override
        public final void onError(ApiException apiError) {
            if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "c68847934c1d7c97267d378351241812", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false, "c68847934c1d7c97267d378351241812", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            // Any API error clears the list rather than keeping the matches for an earlier
            // keyword.
            SearchCompanyFragment.showResults(this.fragment, null, null);
        }
    }
}
