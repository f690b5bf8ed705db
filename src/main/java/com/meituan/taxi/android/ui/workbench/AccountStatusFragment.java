/*
 * Picks the icon, title, description, reason line, action button and rules link of the driver
 * account screen from AccountManager's current accountStatus. For the unregistered and auditing
 * states it also checks whether CityInfoManager's current city is open. newInstance puts a
 * DriverStatus in the arguments, and onViewCreated finds the views and makes this fragment their
 * click listener. onActivityCreated runs after that, reads the DriverStatus back and calls
 * refreshData, which needs those view fields already set. The DriverStatus supplies the ban date,
 * ban reason and reject reason text. The button opens RegisterInfoActivity and the rules link
 * opens a web page.
 */
package com.meituan.taxi.android.ui.workbench;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.account.AccountManager;
import com.meituan.taxi.android.city.CityInfoManager;
import com.meituan.taxi.android.utils.Constants;
import com.meituan.taxi.android.model.rider.AccountStatus;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.driverinfo.RegisterInfoActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;

public class AccountStatusFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the arguments in onActivityCreated. Only the FORBIDDEN and REJECT branches use it,
     * and they read its fields directly, so those states need a non-null DriverStatus.
     */
    private DriverStatus driverStatus;
    /**
     * These view fields are set in onViewCreated and written by refreshData.
     */
    private Button resubmitButton;
    private TextView breakRulesText;
    private TextView reasonText;
    private TextView statusDesc;
    private ImageView statusIcon;
    private TextView statusTitle;

    /**
     * No-argument constructor, used by newInstance and by the framework on recreation. Data
     * arrives through the arguments.
     */
    public AccountStatusFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f12d3507b9766ec36f32bc81bef027a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f12d3507b9766ec36f32bc81bef027a3", new Class[0], Void.TYPE);
        }
    }

    /**
     * Passing the status in the arguments lets it survive recreation of the fragment. The key must
     * match the one read in onActivityCreated.
     */
    public static AccountStatusFragment newInstance(DriverStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, true, "6e7618c514600ddeb6d504167dfa8fdf", 4611686018427387904L, new Class[]{DriverStatus.class}, AccountStatusFragment.class)) {
            return (AccountStatusFragment) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, true, "6e7618c514600ddeb6d504167dfa8fdf", new Class[]{DriverStatus.class}, AccountStatusFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_rider_status", status);
        AccountStatusFragment accountStatusFragment = new AccountStatusFragment();
        accountStatusFragment.setArguments(bundle);
        return accountStatusFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fd0681e616b1163ee1880cbc01152170", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fd0681e616b1163ee1880cbc01152170", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // The field is filled only while it is null, so a status already held is kept.
        // getArguments() is read without a null check, so instances have to come from newInstance.
        if (this.driverStatus == null) {
            this.driverStatus = (DriverStatus) getArguments().getSerializable("extra_rider_status");
        }
        // refreshData is called only here, so the screen shows the account status as of this
        // callback and does not follow later changes.
        refreshData();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6d554e80a446d5cb193158f87bd2edf8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6d554e80a446d5cb193158f87bd2edf8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_resubmit:
                // Both paths open RegisterInfoActivity with 1 as the second argument. The boolean
                // is false only for an UNREGISTER account.
                if (AccountManager.getInstance().accountStatus == AccountStatus.UNREGISTER) {
                    RegisterInfoActivity.start(getActivity(), 1, false);
                    return;
                } else {
                    RegisterInfoActivity.start(getActivity(), 1, true);
                    return;
                }
            case R.id.tv_break_rules:
                // The URL is the H5 base URL followed by /breachProtocol, unless the redirect hook
                // of Constants.H5Urls supplies the whole string.
                WebViewActivity.startWebView(getActivity(),
                        PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.changeQuickRedirect, true, "4ab1897bda90d653f9614590c86f01b9", 4611686018427387904L, new Class[0], String.class)
                                ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.changeQuickRedirect, true, "4ab1897bda90d653f9614590c86f01b9", new Class[0], String.class)
                                : Constants.H5Urls.getBaseUrl() + "/breachProtocol");
                return;
            default:
                return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e6a799545914b811c4fc47b2a990dd99", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e6a799545914b811c4fc47b2a990dd99", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.fragment_account_status, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "5362d5c6d895c8dae2281ffea18add11", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "5362d5c6d895c8dae2281ffea18add11", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Looked up once per view creation. refreshData writes to these fields, so it has to run
        // after this method.
        this.statusIcon = (ImageView) view.findViewById(R.id.iv_account_status);
        this.statusTitle = (TextView) view.findViewById(R.id.tv_account_status);
        this.statusDesc = (TextView) view.findViewById(R.id.tv_account_status_desc);
        this.reasonText = (TextView) view.findViewById(R.id.tv_account_status_reason);
        this.resubmitButton = (Button) view.findViewById(R.id.btn_resubmit);
        // A single listener, onClick, tells the button and the rules link apart by view id.
        this.resubmitButton.setOnClickListener(this);
        this.breakRulesText = (TextView) view.findViewById(R.id.tv_break_rules);
        this.breakRulesText.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title_toolbar)).setText(R.string.app_name);
    }

    /**
     * Every branch sets the visibility of all four toggled views, because the
     * same views serve all states. A new branch has to do the same, and any status not listed
     * leaves the layout as inflated.
     */
    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9a279fb0493eecd9d5c6658e4cf15dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9a279fb0493eecd9d5c6658e4cf15dd", new Class[0], Void.TYPE);
            return;
        }
        // The DriverStatus is only read in the FORBIDDEN and REJECT branches.
        DriverStatus status = this.driverStatus;
        // The branch is chosen by the status held in AccountManager at this moment, not by a field
        // of driverStatus.
        AccountStatus accountStatus = AccountManager.getInstance().accountStatus;
        if (accountStatus == AccountStatus.UNREGISTER) {
            // A null current city counts as open, so with no city data the usual unregistered text
            // shows. The closed-city text needs a city whose isOpen() is false.
            if (CityInfoManager.getInstance().currentCity == null || CityInfoManager.getInstance().currentCity.isOpen()) {
                this.statusIcon.setImageResource(R.drawable.ic_account_status_unregister);
                this.statusTitle.setText(R.string.account_status_unregister);
                this.statusDesc.setVisibility(View.VISIBLE);
                this.statusDesc.setText(R.string.account_status_unregister_detail);
                this.reasonText.setVisibility(View.GONE);
                this.resubmitButton.setVisibility(View.VISIBLE);
                this.resubmitButton.setText(R.string.account_status_edit_info);
                this.breakRulesText.setVisibility(View.GONE);
                // Returning here keeps the closed-city settings below from overwriting these
                // views.
                return;
            }
            String cityName = CityInfoManager.getInstance().currentCity.getCityName();
            // The closed city's name is formatted into the title here, while in the auditing case
            // it goes into the description.
            this.statusTitle.setText(getResources().getString(R.string.account_status_unregister_city_not_open, new Object[]{cityName}));
            this.statusIcon.setImageResource(R.drawable.ic_account_status_unregiste_not_open);
            this.statusDesc.setVisibility(View.VISIBLE);
            this.statusDesc.setText(R.string.account_status_unregister_city_not_open_content);
            this.reasonText.setVisibility(View.GONE);
            this.resubmitButton.setVisibility(View.VISIBLE);
            this.resubmitButton.setText(R.string.account_status_edit_info);
            this.breakRulesText.setVisibility(View.GONE);
        } else if (accountStatus == AccountStatus.FORBIDDEN) {
            this.statusIcon.setImageResource(R.drawable.ic_account_status_forbidden);
            this.statusTitle.setText(R.string.account_status_forbidden);
            this.statusDesc.setVisibility(View.VISIBLE);
            // banEndDate and banReason are passed as format arguments of the string resources, so
            // their text appears as the DriverStatus holds it.
            this.statusDesc.setText(getString(R.string.account_status_forbidden_date, new Object[]{status.banEndDate}));
            this.reasonText.setVisibility(View.VISIBLE);
            this.reasonText.setText(getString(R.string.account_status_forbidden_reason, new Object[]{status.banReason}));
            this.resubmitButton.setVisibility(View.GONE);
            this.breakRulesText.setVisibility(View.VISIBLE);
        } else if (accountStatus == AccountStatus.AUDITING) {
            // Same null-counts-as-open rule as in the UNREGISTER branch.
            if (CityInfoManager.getInstance().currentCity == null || CityInfoManager.getInstance().currentCity.isOpen()) {
                this.statusIcon.setImageResource(R.drawable.ic_account_status_checking);
                this.statusTitle.setText(R.string.account_status_submit_info_success);
                this.statusDesc.setVisibility(View.VISIBLE);
                this.statusDesc.setText(R.string.account_status_audit_msg);
                this.reasonText.setVisibility(View.GONE);
                // Both auditing layouts hide the button and the rules link, so the screen offers
                // no action while the audit runs.
                this.resubmitButton.setVisibility(View.GONE);
                this.breakRulesText.setVisibility(View.GONE);
                return;
            }
            String cityName = CityInfoManager.getInstance().currentCity.getCityName();
            this.statusIcon.setImageResource(R.drawable.ic_account_status_auditing_not_open);
            this.statusTitle.setText(R.string.account_statue_auditing_city_not_open);
            this.statusDesc.setText(getResources().getString(R.string.account_statue_auditing_city_not_open_content, new Object[]{cityName}));
            this.statusDesc.setVisibility(View.VISIBLE);
            this.reasonText.setVisibility(View.GONE);
            this.resubmitButton.setVisibility(View.GONE);
            this.breakRulesText.setVisibility(View.GONE);
        } else if (accountStatus == AccountStatus.REJECT) {
            // REJECT hides the description and shows only the reason. The button reads as resubmit
            // and, since the status is not UNREGISTER, opens RegisterInfoActivity with true.
            this.statusIcon.setImageResource(R.drawable.ic_account_status_reject);
            this.statusTitle.setText(R.string.account_status_reject);
            this.statusDesc.setVisibility(View.GONE);
            this.reasonText.setVisibility(View.VISIBLE);
            this.reasonText.setText(getString(R.string.account_status_reject_reason, new Object[]{status.rejectReason}));
            this.resubmitButton.setVisibility(View.VISIBLE);
            this.resubmitButton.setText(R.string.account_status_resubmit);
            this.breakRulesText.setVisibility(View.GONE);
        }
    }
}
