/*
 * Shows the phone-number entry screen of the login flow and sends a request-code call for the
 * entered number. onViewCreated builds one MobileParams whose mobile value is bound to the input
 * view. It hands that object, this fragment and responseCallback to a request-code AddressService,
 * which becomes the next button's click action. launchDynamicLogin later reads the same
 * MobileParams to copy the number and country code into the login arguments, then opens the
 * dynamic login screen with the returned request code. The "other" button opens alternative logins
 * through the inherited showOtherLogin unless PassportConfig disables them.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.DynamicLoginResult;
import com.meituan.passport.service.AddressService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MobileIndexFragment extends IndexFragment {

    /**
     * Each method first asks PatchProxy.isSupport with this field. When it reports a match, the
     * call is routed to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once per instance in the constructor and given to the request-code service in
     * onViewCreated, so that service's results arrive through this object.
     */
    public ResponseCallback<DynamicLoginResult> responseCallback;
    private InputMobileView mobileInputView;
    /**
     * Null until onViewCreated runs. launchDynamicLogin dereferences it, so it must only run after
     * the view has been created.
     */
    private MobileParams mobileParams;
    /**
     * Stays null when the arguments carry no "poiid" key. The value is still added as a request
     * param in onViewCreated.
     */
    private String poiId;

    public MobileIndexFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "372244bc66631a579502cb969a503a52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "372244bc66631a579502cb969a503a52", new Class[0], Void.TYPE);
        } else {
            this.responseCallback = RuntimeProvider.create(this);
        }
    }

    /**
     * Static helper that takes the fragment explicitly rather than using this. It saves the
     * entered number and country code before any check, so they reach the login arguments even
     * when the fragment is detached or the result is null.
     */
    public static void launchDynamicLogin(MobileIndexFragment mobileIndexFragment, DynamicLoginResult dynamicLoginResult) {
        if (PatchProxy.isSupport(new Object[]{dynamicLoginResult}, mobileIndexFragment, changeQuickRedirect, false, "cfa7b7774384ffcae45b5c2f712d21ac", 4611686018427387904L, new Class[]{DynamicLoginResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dynamicLoginResult}, mobileIndexFragment, changeQuickRedirect, false, "cfa7b7774384ffcae45b5c2f712d21ac", new Class[]{DynamicLoginResult.class}, Void.TYPE);
            return;
        }
        mobileIndexFragment.getLoginArguments().putString("mobile", mobileIndexFragment.mobileParams.mobile.getValue().number);
        mobileIndexFragment.getLoginArguments().putString("countryCode", mobileIndexFragment.mobileParams.mobile.getValue().countryCode);
        // getContext needs an attached fragment, so navigation is skipped when the fragment is not
        // added or the request returned no result.
        if (mobileIndexFragment.isAdded() && dynamicLoginResult != null) {
            Bundle bundle = new Bundle();
            bundle.putString("requestCode", dynamicLoginResult.requestCode);
            bundle.putInt("action", dynamicLoginResult.action);
            // Only confirmType 1 adds voice_confirm=true. Any other value leaves the key absent
            // from the bundle.
            if (dynamicLoginResult.confirmType == 1) {
                bundle.putBoolean("voice_confirm", true);
            }
            PassportRouter.navigate(mobileIndexFragment.getContext(), "DynamicAccountLoginFragment", bundle);
        }
    }

    @Override
    public final void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "95f628fb63e43e9543d2e6d9ffafde92", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "95f628fb63e43e9543d2e6d9ffafde92", new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the "other" button is routed to onClick. Clicks on the next button go to the
            // AddressService set as its click action in onViewCreated.
            view.findViewById(R.id.passport_index_other).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "54c47c3983e48f7ed475c6611cddc495", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "54c47c3983e48f7ed475c6611cddc495", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.passport_index_other) {
            ClickTracker.track(this);
            showOtherLogin();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b6d12e4b078a5b6b57819981006a0e6e", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "b6d12e4b078a5b6b57819981006a0e6e", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.passport_fragment_mobileindex, viewGroup, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7020a95faae584235d38f1c1a42b138c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7020a95faae584235d38f1c1a42b138c", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // mobileInputView is assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume.
        this.mobileInputView.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "784e0e3a16d8ae462d84e1245c5b5964", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "784e0e3a16d8ae462d84e1245c5b5964", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // 0 is View.VISIBLE. The button is shown first and hidden again below with 8 (View.GONE)
        // when other logins are disabled.
        view.findViewById(R.id.passport_index_other).setVisibility(0);
        this.mobileInputView = (InputMobileView) view.findViewById(R.id.passport_index_inputmobile);
        PassportButton passportButton = (PassportButton) view.findViewById(R.id.passport_mobile_next);
        // Registers the input with the button before the click action is attached.
        passportButton.addInputView(this.mobileInputView);
        this.mobileParams = new MobileParams();
        // The mobile value reads from the input view, so the number sent is whatever is typed when
        // the button is clicked, not a snapshot taken now.
        this.mobileParams.mobile = ClickActionHelper.fromInput(this.mobileInputView);
        AddressService addressService = PassportServiceFactory.getInstance().createService(NetWorkServiceType.TYPE_REQUESTCODE);
        addressService.setParams(this.mobileParams);
        addressService.setFragment(this);
        addressService.setCallback(this.responseCallback);
        passportButton.setClickAction(addressService);
        if (getArguments().containsKey("poiid")) {
            this.poiId = getArguments().getString("poiid");
        }
        // Added whether or not a poiid was supplied. Without one, it wraps the null poiId.
        this.mobileParams.addParam("poiid", ClickActionHelper.fromValue(this.poiId));
        if (!PassportConfig.isOtherLoginEnabled()) {
            view.findViewById(R.id.passport_index_other).setVisibility(8);
        }
        // init runs before restoreState, so restored input lands on an already initialised view.
        // super.onViewCreated runs last, after every view field is set.
        this.mobileInputView.init();
        this.mobileInputView.restoreState();
        super.onViewCreated(view, bundle);
    }
}
