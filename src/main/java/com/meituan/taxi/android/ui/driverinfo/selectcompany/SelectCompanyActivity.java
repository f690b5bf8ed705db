/*
 * Shows the taxi companies of one city, given as the "city_id" extra, and hands the driver's
 * choice back to the caller as a "selected_company" extra with RESULT_OK. onCreate wraps the
 * layout in a LoadingLayout, reads the city id, wires the list and starts loadCompanyList. That
 * request's callback either fills the shared companies list through updateCompanyList or shows an
 * error whose retry runs the load again. A row tap and a pick made in the search fragment both
 * finish the activity with the same result. Most methods first ask PatchProxy.isSupport and, when
 * it agrees, run PatchProxy.accessDispatch instead of their own body.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcompany;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.qcs.r.plugins.utils.PhoneUtils;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.model.carinfo.TaxiCompany;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as its own click, row-click and search-fragment listener, so every user action ends in a
 * method of this class.
 */
public class SelectCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompanySelectListener {
    /**
     * Handle passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private CompanyListAdapter adapter;
    private long cityId;
    /**
     * Shared by the adapter, which reads it for counts and names, and by onItemClick, which
     * indexes it by row position.
     */
    private List<TaxiCompany> companies;
    private ListView listView;
    private LoadingLayout stateLayout;
    /**
     * Stays null until the search banner is first tapped; onClick and onBackPressed use that null
     * check to choose between creating, showing or hiding it.
     */
    private SearchCompanyFragment searchFragment;

    /**
     * Holds no data of its own and reads the outer companies list on every call, so any change to
     * that list must be followed by notifyDataSetChanged.
     */
    final class CompanyListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;

        public CompanyListAdapter() {
            if (PatchProxy.isSupport(new Object[]{SelectCompanyActivity.this}, this, patchRedirect, false, "ffda1729682b82d6f9112eaa4340d130", 4611686018427387904L, new Class[]{SelectCompanyActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectCompanyActivity.this}, this, patchRedirect, false, "ffda1729682b82d6f9112eaa4340d130", new Class[]{SelectCompanyActivity.class}, Void.TYPE);
            }
        }

        @Override
        public final int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d9c219ca0e000cc58ab5fb6411785178", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d9c219ca0e000cc58ab5fb6411785178", new Class[0], Integer.TYPE)).intValue();
            }
            // Tracks the outer list directly, so the list view shows zero rows until the first
            // successful load.
            return SelectCompanyActivity.this.companies.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            // The id is just the position, which is why onItemClick can index companies with the
            // position it receives.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, patchRedirect, false, "7574e497552df9ff833b5374d4d05e60", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, patchRedirect, false, "7574e497552df9ff833b5374d4d05e60", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A recycled view is reused only when it is a TextView, because the cast below needs
            // one; inflating with attach set to false leaves adding the row to the ListView.
            if (view == null || !(view instanceof TextView)) {
                view = LayoutInflater.from(SelectCompanyActivity.this).inflate(R.layout.list_item_select_company, viewGroup, false);
            }
            ((TextView) view).setText(SelectCompanyActivity.this.companies.get(i).companyName);
            return view;
        }
    }

    public SelectCompanyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "03934821517ea1edbdcb10a6fb85c7c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "03934821517ea1edbdcb10a6fb85c7c7", new Class[0], Void.TYPE);
            return;
        }
        // Starts empty so the adapter has a list to read before any response arrives.
        this.companies = new ArrayList(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "31037d57b23b497a10f1a84969dc5732", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "31037d57b23b497a10f1a84969dc5732", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The activity layout is inflated inside the LoadingLayout, and that layout becomes the
        // content view; findViewById below depends on this order.
        this.stateLayout = new LoadingLayout(this, R.layout.activity_select_company, true);
        setContentView(this.stateLayout);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c147bb6fd6fa01575b15e2adfdd81892", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c147bb6fd6fa01575b15e2adfdd81892", new Class[0], Void.TYPE);
        } else {
            // Falls back to -1 when the caller passes no city; the value is sent unchanged to the
            // request and to the search fragment.
            this.cityId = getIntent().getLongExtra("city_id", -1);
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1822eb9bbcde9760625721c67c2697f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1822eb9bbcde9760625721c67c2697f3", new Class[0], Void.TYPE);
        } else {
            // The list view must be found before loadCompanyList, because a successful response
            // attaches the adapter to it.
            this.listView = (ListView) findViewById(R.id.lv_taxi_company_list);
            this.listView.setOnItemClickListener(this);
        }
        loadCompanyList();
    }

    /**
     * Only the number is used; the dialog and button arguments are there so the call fits the
     * dialog button's click callback.
     */
    private void callCustomer(String str, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{str, dialogInterface, new Integer(i)}, this, patchRedirect, false, "df803ea6e0883068d934fd3cc7df778f", 4611686018427387904L, new Class[]{String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, dialogInterface, new Integer(i)}, this, patchRedirect, false, "df803ea6e0883068d934fd3cc7df778f", new Class[]{String.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        PhoneUtils.goToDialPage(this, str);
    }

    private void loadCompanyList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9b1c26a0ce2b59a557c206e25116b006", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9b1c26a0ce2b59a557c206e25116b006", new Class[0], Void.TYPE);
            return;
        }
        // Loading shows until the callback switches the layout to content or to an error.
        this.stateLayout.showLoading();
        // Results arrive on the main thread because the callbacks touch views, and bindUntilEvent
        // stops delivery once the activity reaches DESTROY.
        Observable compose = NetworkServiceProvider.getInstance().getService(IRegistrationService.class).getTaxiCompanyList(this.cityId).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY));
        ApiCallback callback = new ApiCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "430729041910151e53853e3bc08aa709", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "430729041910151e53853e3bc08aa709", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                SelectCompanyActivity.this.showRequestError(apiError);
            }

            @Override
            public final void onSuccess(Object obj) {
                // The response body arrives untyped and is treated as a list of TaxiCompany
                // without a type check.
                List list = (List) obj;
                if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "f2d675a0fb182958e919682da3292c76", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "f2d675a0fb182958e919682da3292c76", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                SelectCompanyActivity.this.updateCompanyList(list);
            }
        };
        compose.subscribe(callback);
    }

    private void showRequestError(ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "ba9f564fd6c0f09aa7de7d4be4b15b30", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "ba9f564fd6c0f09aa7de7d4be4b15b30", new Class[]{ApiException.class}, Void.TYPE);
        } else if (!apiError.isNeedIgnore()) {
            String message = apiError.msg;
            // A missing or empty server message falls back to the generic network failure text.
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.net_request_failed);
            }
            // Retry reloads the company list
            this.stateLayout.showError(message, view -> loadCompanyList());
        }
    }

    private void updateCompanyList(List<TaxiCompany> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "ac84662cb18a28657a24f8bf16f334cb", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "ac84662cb18a28657a24f8bf16f334cb", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Content is shown even when no companies came back, so an empty result gives an empty
        // list rather than an error.
        this.stateLayout.showContent();
        // A null or empty response empties the list; otherwise the new companies are appended
        // after whatever the list already holds.
        if (list == null || list.isEmpty()) {
            this.companies.clear();
        } else {
            this.companies.addAll(list);
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8078809d8374d0d1d97b976e3b5668b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8078809d8374d0d1d97b976e3b5668b8", new Class[0], Void.TYPE);
        } else if (this.adapter == null) {
            this.adapter = new CompanyListAdapter();
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, patchRedirect, false, "fc08b309a3b689fc3e1d9edd5831a7f3", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, patchRedirect, false, "fc08b309a3b689fc3e1d9edd5831a7f3", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The row position indexes companies directly; for example, tapping the third row returns
        // companies.get(2).
        TaxiCompany taxiCompany = this.companies.get(i);
        Intent intent = new Intent();
        // The same "selected_company" key is used in onCompanySelected, so the caller reads a
        // single extra whichever way the choice was made.
        intent.putExtra("selected_company", taxiCompany);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "65eb296ee94bd40d35984c1e661750c4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "65eb296ee94bd40d35984c1e661750c4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Any other view id falls through to the default branch and does nothing.
        switch (view.getId()) {
            case R.id.btn_no_my_taxi_company:
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5699660d5dece02fe56fc24aadf7c13d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5699660d5dece02fe56fc24aadf7c13d", new Class[0], Void.TYPE);
                    return;
                }
                // An empty hotline in the config means there is no number to dial, so only a toast
                // asks the driver to call customer service.
                String str = ConfigManager.getInstance().getConfig().consumerHotLine;
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.show(this, R.string.select_company_please_call_customer);
                    return;
                }
                // The hotline is formatted into the message string and parsed as HTML; only the
                // positive button dials, through callCustomer with the same number.
                new SimpleDialogBuilder(this).setTitle(R.string.select_company_no_my_taxi_company_dialog_title).setMessage(Html.fromHtml(getString(R.string.select_company_no_my_taxi_company_dialog_message, str))).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.select_company_call_customer, (dialogInterface, i) -> callCustomer(str, dialogInterface, i)).show();
                return;
            case R.id.fl_search_banner:
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6197ca857eb71d81fe687785ba721b65", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6197ca857eb71d81fe687785ba721b65", new Class[0], Void.TYPE);
                    return;
                } else if (this.searchFragment == null) {
                    this.searchFragment = SearchCompanyFragment.newInstance(this.cityId);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_company_container, this.searchFragment).commit();
                    return;
                } else {
                    getSupportFragmentManager().beginTransaction().show(this.searchFragment).commit();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82f4503049d6abeacc010c29996fead7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82f4503049d6abeacc010c29996fead7", new Class[0], Void.TYPE);
        } else if (this.searchFragment == null || !this.searchFragment.isVisible()) {
            super.onBackPressed();
        } else {
            hideSearchFragment();
        }
    }

    /**
     * Callers reach this only when searchFragment is set: onBackPressed checks it first, and
     * onSearchCancelled is triggered by the fragment itself.
     */
    private void hideSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a97446c85bd08fc3bd60f3626e28e7a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a97446c85bd08fc3bd60f3626e28e7a", new Class[0], Void.TYPE);
        } else {
            // The fragment is hidden, not removed, so a later banner tap shows the same instance
            // without creating a new one.
            getSupportFragmentManager().beginTransaction().hide(this.searchFragment).commit();
        }
    }

    @Override
    public final void onCompanySelected(TaxiCompany taxiCompany) {
        if (PatchProxy.isSupport(new Object[]{taxiCompany}, this, patchRedirect, false, "2e51d9558a70d817db002419d729a352", 4611686018427387904L, new Class[]{TaxiCompany.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taxiCompany}, this, patchRedirect, false, "2e51d9558a70d817db002419d729a352", new Class[]{TaxiCompany.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selected_company", taxiCompany);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onSearchCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f7383e7acc7a507f81517e546037eb12", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f7383e7acc7a507f81517e546037eb12", new Class[0], Void.TYPE);
        } else {
            hideSearchFragment();
        }
    }

    @Override
    public final void configureToolbar(TitleBar stepState) {
        if (PatchProxy.isSupport(new Object[]{stepState}, this, patchRedirect, false, "8279f01381ddffa968a7f44471007547", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stepState}, this, patchRedirect, false, "8279f01381ddffa968a7f44471007547", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // Only the title resource is set; the rest of the TitleBar stays as the base activity
        // prepared it.
        stepState.titleResId = R.string.select_company_title;
    }
}
