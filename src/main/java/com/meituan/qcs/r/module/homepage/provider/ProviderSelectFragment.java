/*
 * Shows a hideable panel that lists providers in two sections from a ProviderList model, lets the
 * user pick one and hands the choice to the presenter. The host supplies the model with setModel
 * and toggles visibility with showPanel and hidePanel, which run fragment show or hide
 * transactions and notify an optional OnVisibilityChangeListener. The lists are rebuilt in
 * onViewCreated and each time the fragment goes from hidden to shown. The presenter arrives
 * through setPresenter, is attached in onViewCreated and detached in onDestroy. A successful
 * selection comes back as close, and a failure as showToast.
 */
package com.meituan.qcs.r.module.homepage.provider;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.ProviderInfo;
import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.model.ProviderList;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class ProviderSelectFragment extends BaseFragment implements ProviderContract.ProviderView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used with two meanings: as the divider height in pixels and as the used value that marks the
     * provider currently in use.
     */
    private static final int DEFAULT_FLAG = 1;
    /**
     * Source of both lists; nothing is drawn while it is null, and assigning it does not redraw by
     * itself.
     */
    private ProviderList model;

    /**
     * The entered layout and text show model.canChooseProviders; the entering pair shows
     * model.canRegisterProviders.
     */
    private LinearLayout enteredLayout;
    private LinearLayout enteringLayout;

    private TextView enteredText;
    private TextView enteringText;

    /**
     * Optional; each successful show or hide reports (hidden, immediately) to it.
     */
    private OnVisibilityChangeListener visibilityListener;

    /**
     * Stays null until a presenter's constructor calls setPresenter; attach, detach and row clicks
     * all check for null first.
     */
    @Nullable
    private ProviderContract.ProviderPresenter presenter;

    /**
     * Static accessor used by the row click listener to read the presenter.
     */
    public static ProviderContract.ProviderPresenter getPresenter(ProviderSelectFragment sProvider) {
        return sProvider.presenter;
    }

    public static ProviderSelectFragment newInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a7ff13dd0fb0dc0947511266a13bb4f9", 4611686018427387904L)) {
            return (ProviderSelectFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a7ff13dd0fb0dc0947511266a13bb4f9");
        }
        return new ProviderSelectFragment();
    }

    /**
     * Only stores the model. The rows are rebuilt on the next onViewCreated or hidden-to-shown
     * change, for example when showPanel is called afterwards while the panel is hidden.
     */
    public void setModel(ProviderList model) {
        this.model = model;
    }

    public void setVisibilityListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d6238de4472f707b7e18acab23b81c0", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d6238de4472f707b7e18acab23b81c0");
        }
        // Inflated with no parent; the fragment manager places the returned view into its
        // container.
        return inflater.inflate(R.layout.fragment_provider_select, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90633ec5d7f6aac8de6d28c4a23c8958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90633ec5d7f6aac8de6d28c4a23c8958");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        enteredLayout = view.findViewById(R.id.layout_entered);
        enteringLayout = view.findViewById(R.id.layout_entering);

        enteredText = view.findViewById(R.id.tv_entered);
        enteringText = view.findViewById(R.id.tv_entering);

        // A tap on the root that no row consumes hides the panel with immediately set to false.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abf8d3547f11481921617fac79542ac2", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abf8d3547f11481921617fac79542ac2");
                    return;
                }
                ProviderSelectFragment.this.hidePanel(false);
            }
        });

        // Rendering comes before the presenter attach, so the lists appear even when no presenter
        // was set.
        renderProviders();

        // The attach happens only if setPresenter ran before the view was created.
        if (presenter != null) {
            presenter.onAttachView(this);
        }

    }

    /**
     * Rebuilds both sections from the model. Each section is emptied first, so repeated renders
     * don't stack duplicates. Every provider then gets a row followed by a divider, including the
     * last row. For example, two choosable providers and no registerable ones leave enteredLayout
     * with four children and hide the entering header.
     */
    private void renderProviders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80846f0366579b387cb7220e4f2e0fa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80846f0366579b387cb7220e4f2e0fa8");
            return;
        } else if (model == null) {
            return;
        } else {
            enteredLayout.removeAllViews();
            // A null or empty list hides that section's header text, and the emptied layout stays
            // in place with no rows.
            if (model.canChooseProviders != null && !model.canChooseProviders.isEmpty()) {
                enteredText.setVisibility(View.VISIBLE);
                for (final ProviderInfo providerInfo : model.canChooseProviders) {
                    enteredLayout.addView(createProviderItem(providerInfo));
                    enteredLayout.addView(createDivider());
                }
            } else {
                enteredText.setVisibility(View.GONE);
            }

            enteringLayout.removeAllViews();
            if (model.canRegisterProviders != null && !model.canRegisterProviders.isEmpty()) {
                enteringText.setVisibility(View.VISIBLE);
                for (final ProviderInfo providerInfo : model.canRegisterProviders) {
                    enteringLayout.addView(createProviderItem(providerInfo));
                    enteringLayout.addView(createDivider());
                }
            } else {
                enteringText.setVisibility(View.GONE);
            }
        }
    }

    private View createDivider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57b11396d2838dfa0499501eb2fc4aa4", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57b11396d2838dfa0499501eb2fc4aa4");
        }
        View divider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DEFAULT_FLAG);
        params.setMargins(DisplayUtils.dp2px(getContext(), 46F), 0, 0, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(R.color.workbench_divider));
        return divider;
    }

    private View createProviderItem(final ProviderInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "428f27462e41e9883e251b14fc6b7270", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "428f27462e41e9883e251b14fc6b7270");
        }
        // Each row is inflated without a parent, then filled with the logo, short name and
        // audit-status text.
        RelativeLayout itemLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.listitem_provider, null);

        ImageView logoView = itemLayout.findViewById(R.id.iv_provider_logo);
        // The logo loads from providerLogoUrl into logoView; homepage_ic_provider_default is
        // passed to both a and b.
        Picasso.with(getContext()).load(info.providerLogoUrl).a(R.drawable.homepage_ic_provider_default).b(
                R.drawable.homepage_ic_provider_default).into(logoView);

        final TextView nameView = itemLayout.findViewById(R.id.tv_provider_name);
        nameView.setText(info.providerShortName);
        final TextView statusView = itemLayout.findViewById(R.id.tv_provider_status);
        statusView.setText(info.providerAuditStatusDescribe);

        AccountStatus status;
        // The status is derived from the registration and audit fields, with 0 as the third
        // argument. Only UNREGISTER, REJECT and AUDITING show the status text, in yellow, red and
        // blue; every other status hides it.
        status = AccountStatus.valueOf(info.providerRegStatus, info.providerAuditStatus, 0);
        if (AccountStatus.UNREGISTER == status) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setTextColor(getResources().getColor(R.color.homepage_provider_status_yellow));
        } else if (AccountStatus.REJECT == status) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setTextColor(getResources().getColor(R.color.homepage_provider_status_red));
        } else if (AccountStatus.AUDITING == status) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setTextColor(getResources().getColor(R.color.homepage_provider_status_blue));
        } else {
            statusView.setVisibility(View.GONE);
        }

        itemLayout.setBackgroundResource(R.drawable.bg_provider_select_item);

        // A used value of 1 marks the provider in use: its check icon shows and its name turns
        // bold in the primary color. Any other value gives a normal, unselected row.
        if (info.used == DEFAULT_FLAG) {
            itemLayout.findViewById(R.id.iv_provider_selected).setVisibility(View.VISIBLE);
            nameView.setTextColor(getResources().getColor(R.color.main_color_primary));
            nameView.setTypeface(null, Typeface.BOLD);
        } else {
            itemLayout.findViewById(R.id.iv_provider_selected).setVisibility(View.GONE);
            nameView.setTextColor(getResources().getColor(R.color.homepage_text_color_primary));
            nameView.setTypeface(null, Typeface.NORMAL);
        }

        // Every tap is reported with providerName first. Tapping the provider already in use only
        // shows a tip toast. Any other row asks the presenter to select it with this row's
        // driverId, and nothing happens if no presenter is set.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3aa498846f02c3e5ef66e439d3b33d32", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3aa498846f02c3e5ef66e439d3b33d32");
                    return;
                }
                WorkbenchStatistics.getInstance().reportName(info.providerName);

                if (info.used == DEFAULT_FLAG) {
                    ToastHelper.show(getActivity(), R.string.provider_selected_tips);
                } else if (getPresenter(ProviderSelectFragment.this) != null) {
                    getPresenter(ProviderSelectFragment.this).selectProvider(info.driverId);
                }

            }
        });

        return itemLayout;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a8d6859bc741d41b8f6bfb3f948632b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a8d6859bc741d41b8f6bfb3f948632b");
            return;
        }
        super.onDestroy();
        // Detaching after super.onDestroy makes the presenter clear its subscriptions, so pending
        // requests stop calling back into this fragment.
        if (presenter != null) {
            presenter.onDetachView(this);
        }
    }

    @Override
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38b50fd5b605e3099e13b09051e5313b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38b50fd5b605e3099e13b09051e5313b");
        } else {
            // Called by the presenter after a successful selection; hides the panel with
            // immediately set to true.
            hidePanel(true);
        }
    }

    @Override
    public void showToast(String info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0df077d710ca9f43692a865caaa9bca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0df077d710ca9f43692a865caaa9bca2");
        } else {
            // Shows the presenter's failure message against the host activity.
            ToastHelper.show(getActivity(), info);
        }
    }

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        // Called from the presenter's constructor; a BasePresenter of any other type would throw
        // ClassCastException here.
        this.presenter = (ProviderContract.ProviderPresenter) basePresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Object[] objArr = {new Byte(hidden ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30d73fab31fe625e9eb2987946b14aa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30d73fab31fe625e9eb2987946b14aa2");
            return;
        }
        super.onHiddenChanged(hidden);
        // Re-renders on each hidden-to-shown change, so a model set while the panel was hidden
        // appears when it is shown.
        if (!hidden) {
            renderProviders();
        }
    }

    /**
     * Does nothing without a host activity. Otherwise it shows this fragment with
     * commitAllowingStateLoss, which does not throw if the activity's state was already saved,
     * then reports (false, false) to the listener.
     */
    public void showPanel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "125b4a4cd05596a8ce44225895b8e455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "125b4a4cd05596a8ce44225895b8e455");
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().show(ProviderSelectFragment.this).commitAllowingStateLoss();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(false, false);
            }
        }
    }

    /**
     * Mirror of showPanel. It hides the fragment and reports hidden as true together with the
     * caller's flag, which is true from close and false from a tap on the background.
     */
    public void hidePanel(boolean immediately) {
        Object[] objArr = {new Byte(immediately ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8b9c070f87a415e584e8d2b5d4deabc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8b9c070f87a415e584e8d2b5d4deabc");
        } else if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(ProviderSelectFragment.this).commitAllowingStateLoss();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true, immediately);
            }
        }
    }

    /**
     * Implemented by the host to react to the panel's visibility; showPanel always passes false
     * for both arguments.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean hidden, boolean immediately);
    }
}
