/*
 * Runs a driver registration form in three steps (personal, car and employment info), each shown
 * as a fragment swapped into one container by the inner StepManager. When started for a resubmit,
 * it first fetches earlier driver info and audit info and then opens step 1. Otherwise it opens
 * step 1 at once and shows a tip dialog. The RegisterHost methods expose a shared
 * DriverInfoHolder, fetch the city's RegisterConfig before showing a step (loadConfigAndGo), and
 * post the finished form (submitRegistration). Load failures swap in a retry screen whose code
 * tells onRetry which request to repeat. Most methods first ask PatchProxy whether a redirect is
 * installed; if so, the call goes through accessDispatch and the normal body is skipped.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meituan.passport.GsonHolder;
import com.meituan.qcs.analytics.Analytics;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.RegisterConfig;
import com.meituan.taxi.android.model.carinfo.RegistrationAuditInfo;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.base.Step;
import com.meituan.taxi.android.ui.base.StepHost;
import com.meituan.taxi.android.ui.base.StepState;
import com.meituan.taxi.android.ui.common.BaseStepManager;
import com.meituan.taxi.android.ui.common.RetryFragment;
import com.meituan.taxi.android.ui.widget.PageHeadIndicateView;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterInfoActivity extends BaseActivity implements RetryFragment.OnRetryClickListener, RegisterHost {

    /**
     * Static hook read by the PatchProxy.isSupport checks of this class; the inner classes each
     * declare their own.
     */
    public static ChangeQuickRedirect patchRedirect;
    private PageHeadIndicateView indicatorOne;
    private PageHeadIndicateView indicatorTwo;
    private PageHeadIndicateView indicatorThree;
    /**
     * Step number to reopen after a failed config load; written in loadConfigAndGo's error
     * callback and read by onRetry with code 2.
     */
    private int pendingStep;
    /**
     * True when started with extra_resubmit; then onCreate fetches earlier audit info instead of
     * opening step 1 directly.
     */
    private boolean resubmit;
    private DriverInfoHolder driverInfoHolder;
    /**
     * Map from field name to audit message, filled from the audit info response or from a failed
     * submit's error data; null until one of those arrives.
     */
    public Map<String, String> auditInfo;
    /**
     * Null until loadConfigAndGo succeeds, which is why getRegisterConfig is marked Nullable; each
     * successful load replaces it.
     */
    private RegisterConfig registerConfig;
    /**
     * Created on the first submit and reused afterwards, so repeated submits share one progress
     * dialog.
     */
    private Dialog loadingDialog;
    /**
     * Created in onCreate; goToStep checks it for null because it does not exist before then.
     */
    private StepManager stepManager;

    public RegisterInfoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da0f2b9399b63e9d5124fa27118f2c7c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da0f2b9399b63e9d5124fa27118f2c7c", new Class[0], Void.TYPE);
        } else {
            // Default for starts without the extra; onCreate overwrites it from the intent.
            this.resubmit = false;
        }
    }

    /**
     * Turns Step objects into fragment transactions on the activity's fragment manager and records
     * the step last shown, which onSubmitFailed uses to find the visible form.
     */
    private final class StepManager extends BaseStepManager {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Set on every showStep call, including loading and retry steps, so it holds the latest
         * step shown rather than the latest form.
         */
        Step currentStep;

        private StepManager() {
            if (PatchProxy.isSupport(new Object[]{RegisterInfoActivity.this}, this, patchRedirect, false, "e157d9008aadda75656c58a1f4136abf", 4611686018427387904L, new Class[]{RegisterInfoActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{RegisterInfoActivity.this}, this, patchRedirect, false, "e157d9008aadda75656c58a1f4136abf", new Class[]{RegisterInfoActivity.class}, Void.TYPE);
            }
        }

        @Override
        public void showStep(Step step, boolean addToBackStack) {
            Fragment fragment;
            if (PatchProxy.isSupport(new Object[]{step, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3faf41324f667481c1aa27d8cb86e7d", 4611686018427387904L, new Class[]{Step.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{step, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3faf41324f667481c1aa27d8cb86e7d", new Class[]{Step.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            this.currentStep = step;
            // Dispatch is by the step's runtime type; any step other than the three form steps,
            // such as a loading or retry step, gets a RetryFragment.
            if (step instanceof EmployInfoStep) {
                fragment = EditEmployInfoFragment.newInstance();
            } else if (step instanceof CarInfoStep) {
                fragment = EditCarInfoFragment.newInstance();
            } else {
                fragment = step instanceof PersonalInfoStep ? EditPersonalInfoFragment.newInstance() : RetryFragment.newInstance();
            }
            if (fragment != null) {
                // Arguments carried by the step go to the fragment; a step without arguments
                // leaves the fragment's own untouched.
                if (step.getArguments() != null) {
                    fragment.setArguments(step.getArguments());
                }
                FragmentTransaction transaction = RegisterInfoActivity.this.getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment is in the container; the tag is the step's
                // simple class name, the key onSubmitFailed later passes to findFragmentByTag.
                transaction.replace(R.id.edit_fragment_container, fragment, step.getClass().getSimpleName());
                if (addToBackStack) {
                    // The back stack entry is named after the fragment class, not the step class.
                    transaction.addToBackStack(fragment.getClass().getSimpleName());
                }
                transaction.commit();
            }
        }

        // Step numbers: 3 is employment info, 2 is car info, anything else is personal info.
        void switchToStep(int step) {
            if (PatchProxy.isSupport(new Object[]{new Integer(step)}, this, patchRedirect, false, "ba6c1c96f9c8d112d1595b684c567c30", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(step)}, this, patchRedirect, false, "ba6c1c96f9c8d112d1595b684c567c30", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (step == 3) {
                // Steps 3 and 2 are pushed onto the back stack so back returns to the earlier
                // form; the default case uses the one-argument navigateTo. Example: goToStep(0)
                // and goToStep(7) both land on personal info.
                navigateTo(RegisterInfoActivity.this.stepManager.new EmployInfoStep(), true);
            } else if (step == 2) {
                navigateTo(RegisterInfoActivity.this.stepManager.new CarInfoStep(), true);
            } else {
                navigateTo(RegisterInfoActivity.this.stepManager.new PersonalInfoStep());
            }
        }

        /**
         * Variant used after a config load, where the caller chooses whether the step gets a back
         * stack entry; the number mapping matches switchToStep(int).
         */
        void switchToStep(int step, boolean addToBackStack) {
            if (PatchProxy.isSupport(new Object[]{new Integer(step), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b7befd6937497447f0943430709e107a", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(step), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b7befd6937497447f0943430709e107a", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            } else if (step == 3) {
                navigateTo(RegisterInfoActivity.this.stepManager.new EmployInfoStep(), addToBackStack);
            } else if (step == 2) {
                navigateTo(RegisterInfoActivity.this.stepManager.new CarInfoStep(), addToBackStack);
            } else {
                navigateTo(RegisterInfoActivity.this.stepManager.new PersonalInfoStep(), addToBackStack);
            }
        }

        /**
         * The three step classes carry no members; only their types matter, since showStep picks
         * the fragment with instanceof.
         */
        private final class PersonalInfoStep extends Step {
        }

        private final class CarInfoStep extends Step {
        }

        private final class EmployInfoStep extends Step {
        }
    }

    /**
     * Launches for a result; the resubmit flag travels as the extra_resubmit boolean that onCreate
     * reads back.
     */
    public static void start(Activity activity, int requestCode, boolean resubmit) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(1), new Byte(resubmit ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "024710c726e329ac5bc9e21628985116", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(1), new Byte(resubmit ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "024710c726e329ac5bc9e21628985116", new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        intent.putExtra("extra_resubmit", resubmit);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "871f8d3fa8668ea219d3afc6d96592a1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "871f8d3fa8668ea219d3afc6d96592a1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before initView looks up the indicators, and stepManager must
        // exist before goToStep, which skips navigation while it is null.
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_driver_info);
        this.stepManager = new StepManager();
        initView();
        if (getIntent() != null) {
            // A missing extra reads as false, which leads to the first-registration path.
            this.resubmit = getIntent().getBooleanExtra("extra_resubmit", false);
        }
        // Resubmit skips both the direct step 1 and the tip dialog; loadUnpassAuditInfo opens step
        // 1 itself once the data arrives.
        if (this.resubmit) {
            loadUnpassAuditInfo();
            return;
        }
        goToStep(1);
        // Tip dialog shown on a first (non-resubmit) registration
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4273dd7b0c77b0268640dd1b3104fa82", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4273dd7b0c77b0268640dd1b3104fa82", new Class[0], Void.TYPE);
            return;
        }
        if (this.resubmit) {
            return;
        }
        // Dialog holding the tip text, closed by its submit button through dismissDialog.
        Dialog dialog = new Dialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_edit_info_tip);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        SpannableString spannableString = new SpannableString(getString(R.string.edit_info_tip));
        // Colors the characters from index 12 up to, but not including, the last one; flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE. For a 20-character string that is indices 12 to 18. The string
        // needs at least 13 characters, otherwise the end falls before the start and setSpan
        // throws.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.textColorGreen)), 12, spannableString.length() - 1, 33);
        textView.setText(spannableString);
        // The lambda passes the clicked view on to dismissDialog, which only closes the dialog.
        dialog.findViewById(R.id.btn_submit).setOnClickListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bc0b047c83fca0fd9c8ed074e912aa35", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bc0b047c83fca0fd9c8ed074e912aa35", new Class[0], Void.TYPE);
            return;
        }
        // Runs after setContentView; setIndicatorOrder dereferences these three views, so it must
        // not be called before this.
        this.indicatorOne = (PageHeadIndicateView) findViewById(R.id.edit_info_indicate_1);
        this.indicatorTwo = (PageHeadIndicateView) findViewById(R.id.edit_info_indicate_2);
        this.indicatorThree = (PageHeadIndicateView) findViewById(R.id.edit_info_indicate_3);
    }

    @Override // com.meituan.taxi.android.ui.common.RetryFragment.OnRetryClickListener
    public void onRetry(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "683c387480b468e337e296eea2f7ca31", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "683c387480b468e337e296eea2f7ca31", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 1) {
            loadUnpassAuditInfo();
        } else if (i != 2) {
        } else {
            // Replays the config load for the step remembered in pendingStep, without a back stack
            // entry for the loading screen.
            loadConfigAndGo(this.pendingStep, false);
        }
    }

    private void loadUnpassAuditInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ed61f38bda2463e393a526ac2067dc8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ed61f38bda2463e393a526ac2067dc8f", new Class[0], Void.TYPE);
            return;
        }
        // Shows the loading step first so the container is not empty while the request runs.
        this.stepManager.navigateTo(this.stepManager.new LoadingStep());
        // The request runs on an IO thread, its callbacks arrive on the main thread, and
        // bindUntilEvent drops them once the activity is destroyed.
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class).getUnpassAuditInfo().compose(this.<RegistrationAuditInfo>bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<RegistrationAuditInfo>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "f9645aade1e3d17ff46fb55c1d724830", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "f9645aade1e3d17ff46fb55c1d724830", new Class[]{ApiException.class}, Void.TYPE);
                } else {
                    // Retry code 1 routes back to this method through onRetry.
                    RegisterInfoActivity.this.stepManager.navigateTo(RegisterInfoActivity.this.stepManager.new RetryStep(1));
                }
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onSuccess(RegistrationAuditInfo registrationAuditInfo) {
                if (PatchProxy.isSupport(new Object[]{registrationAuditInfo}, this, patchRedirect, false, "b030d9a97a4efece758ce90177a2fc60", 4611686018427387904L, new Class[]{RegistrationAuditInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{registrationAuditInfo}, this, patchRedirect, false, "b030d9a97a4efece758ce90177a2fc60", new Class[]{RegistrationAuditInfo.class}, Void.TYPE);
                    return;
                }
                // Driver info and audit info are copied only when both the response and its
                // driverInfo are present; otherwise step 1 opens on whatever the holder already
                // held.
                if (registrationAuditInfo != null && registrationAuditInfo.driverInfo != null) {
                    RegisterInfoActivity.this.getDriverInfoHolder().driverInfo = registrationAuditInfo.driverInfo;
                    RegisterInfoActivity.this.auditInfo = registrationAuditInfo.auditInfo;
                }
                // Reached on every success, even when the response is empty.
                RegisterInfoActivity.this.goToStep(1);
            }
        });
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public StepHost getStepController() {
        // Returns the manager itself, so StepHost calls go through the same instance that tracks
        // currentStep.
        return this.stepManager;
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void loadConfigAndGo(final int i, final boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b995b2110cf0526afb9a5210cd4dcd4c", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b995b2110cf0526afb9a5210cd4dcd4c", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The addToBackStack flag applies to the loading screen, while the target step is later
        // shown with false.
        this.stepManager.navigateTo(this.stepManager.new LoadingStep(), addToBackStack);
        // The config is keyed by the cityId already stored in the shared driver info, so that
        // value must be filled before this call.
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class).getRegConfig(getDriverInfoHolder().getDriverInfo().cityId).compose(this.<RegisterConfig>bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<RegisterConfig>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "f6608b4729c8b11964b86e97d77b6684", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "f6608b4729c8b11964b86e97d77b6684", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                // Remember the step so a retry can load the config again for it
                RegisterInfoActivity.this.pendingStep = i;
                RegisterInfoActivity.this.stepManager.navigateTo(RegisterInfoActivity.this.stepManager.new RetryStep(2));
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onSuccess(RegisterConfig registerConfig) {
                if (PatchProxy.isSupport(new Object[]{registerConfig}, this, patchRedirect, false, "154a7f21c97907d349f40ca6142ac423", 4611686018427387904L, new Class[]{RegisterConfig.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{registerConfig}, this, patchRedirect, false, "154a7f21c97907d349f40ca6142ac423", new Class[]{RegisterConfig.class}, Void.TYPE);
                    return;
                }
                // Stored before switching so the value is in place by the time the step is shown
                // and reads it through getRegisterConfig.
                RegisterInfoActivity.this.registerConfig = registerConfig;
                // Example: loadConfigAndGo(2, true) shows loading with a back stack entry, then
                // replaces it with car info and adds no further entry.
                RegisterInfoActivity.this.stepManager.switchToStep(i, false);
            }
        });
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void markReady(StepState stepState) {
        if (PatchProxy.isSupport(new Object[]{stepState}, this, patchRedirect, false, "d65c0332c9d0063726ebe5e70fe8f768", 4611686018427387904L, new Class[]{StepState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stepState}, this, patchRedirect, false, "d65c0332c9d0063726ebe5e70fe8f768", new Class[]{StepState.class}, Void.TYPE);
            return;
        }
        // Changes the caller's object; nothing here keeps a reference to it.
        stepState.ready = true;
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence); it writes into
     * the toolbar text view rather than the window title.
     */
    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void setTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "03dfe7d55f48620c71b56f6752fb9c79", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "03dfe7d55f48620c71b56f6752fb9c79", new Class[]{String.class}, Void.TYPE);
        } else {
            ((TextView) findViewById(R.id.tv_title_toolbar)).setText(str);
        }
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    @NonNull
    public DriverInfoHolder getDriverInfoHolder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "68f202c7924f7eaba1f657dee007503f", 4611686018427387904L, new Class[0], DriverInfoHolder.class)) {
            return (DriverInfoHolder) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "68f202c7924f7eaba1f657dee007503f", new Class[0], DriverInfoHolder.class);
        }
        // Created on first use, so the holder is never null here; every caller shares the one
        // instance, which both the audit info load and the submit use.
        if (this.driverInfoHolder == null) {
            this.driverInfoHolder = new DriverInfoHolder();
        }
        return this.driverInfoHolder;
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void goToStep(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "b8d6c90af057c965682cfa61fb1e1a2f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "b8d6c90af057c965682cfa61fb1e1a2f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Before onCreate creates the manager, the call only logs.
        if (this.stepManager != null) {
            this.stepManager.switchToStep(i);
        }
        // Logged whether or not navigation happened.
        Analytics.log("RegisterStep", "go to step:" + i);
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public Map<String, String> getAuditInfo() {
        // Null until audit info, or a submit error carrying data, has been received.
        return this.auditInfo;
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void setIndicatorOrder(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "bfb17679afbaf147fa67610bf837ce9f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "bfb17679afbaf147fa67610bf837ce9f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // All three indicators get the same current number; initView must have run, or these
        // fields are null.
        this.indicatorOne.setCurOrderNum(i);
        this.indicatorTwo.setCurOrderNum(i);
        this.indicatorThree.setCurOrderNum(i);
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    public void submitRegistration() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "33336466bd7cfeb15be89be59f5bfd83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "33336466bd7cfeb15be89be59f5bfd83", new Class[0], Void.TYPE);
            return;
        }
        // The dialog is reused and shown only if it is not already up, so calling again while it
        // is visible does not show it twice.
        if (this.loadingDialog == null) {
            this.loadingDialog = ActivityUtils.createProgressDialog(this);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        Analytics.log("SubmitRegistration", "submitCarAndDriverInfo");
        // This subscription ends when the activity is destroyed, so neither callback runs after that.
        NetworkServiceProvider.getInstance().getService(IRegistrationService.class).submitCarAndDriverInfo(getDriverInfoHolder().getDriverInfo().toFieldMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiCallback<Object>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "31df66dda097fbc5ae7d1c4e62001867", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "31df66dda097fbc5ae7d1c4e62001867", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                // The dialog is dismissed before handing off, and the same happens in the success
                // path.
                RegisterInfoActivity.this.loadingDialog.dismiss();
                RegisterInfoActivity.this.onSubmitFailed(apiError);
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, "5fb59a3187492266d01d0f235b6134bb", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, "5fb59a3187492266d01d0f235b6134bb", new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                RegisterInfoActivity.this.loadingDialog.dismiss();
                RegisterInfoActivity.this.onSubmitSuccess();
            }
        });
    }

    @Override // com.meituan.taxi.android.ui.driverinfo.RegisterHost
    @Nullable
    public RegisterConfig getRegisterConfig() {
        return this.registerConfig;
    }

    /**
     * Runs on the main thread from the submit callback.
     */
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "38df4b6ac5a5f7635a2e760d2c932320", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "38df4b6ac5a5f7635a2e760d2c932320", new Class[0], Void.TYPE);
            return;
        }
        Analytics.log("SubmitRegistration", "submit success");
        // The result the starting activity receives for request code 1.
        setResult(RESULT_OK);
        // Uses the application context, which outlives this activity because finish() follows at
        // once.
        ToastUtils.show(getApplicationContext(), R.string.register_success);
        finish();
    }

    public void onSubmitFailed(ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "6584df88852ac47f3090f98ddacb87ae", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "6584df88852ac47f3090f98ddacb87ae", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // An empty or null msg falls back to the generic request-failed string.
        String msg = apiError.msg;
        Analytics.log("SubmitRegistration", "submit fail :" + msg);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        } else {
            ToastUtils.show(this, R.string.net_request_failed);
        }
        // Only error responses with data try to mark fields; the toast above is shown in every
        // case.
        if (apiError.data != null) {
            String data = apiError.data;
            // Bad JSON, a missing fragment or a fragment of another type all end in the catch
            // below and are dropped; by then auditInfo may already hold the parsed map.
            try {
                // The error payload carries per-field audit messages for the current form
                this.auditInfo = (Map) GsonHolder.getInstance().getGson().fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                // Example: data {"a":"b"} gives a one-entry map, which the visible form receives
                // through restoreParams; "{}" gives size 0 and nothing is restored.
                if (this.auditInfo != null && this.auditInfo.size() > 0) {
                    // Finds the fragment by the step's simple class name, the tag showStep gave
                    // it; the cast expects the current step to be one of the form steps.
                    EditBaseFragment editBaseFragment = (EditBaseFragment) getSupportFragmentManager().findFragmentByTag(this.stepManager.currentStep.getClass().getSimpleName());
                    editBaseFragment.restoreParams(this.auditInfo);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static so the tip dialog's lambda can call it; only the dialog argument is used.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        if (PatchProxy.isSupport(new Object[]{dialog, view}, null, patchRedirect, true, "ff5fed3e447b4b1b74e73ba0f5b18965", 4611686018427387904L, new Class[]{Dialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, view}, null, patchRedirect, true, "ff5fed3e447b4b1b74e73ba0f5b18965", new Class[]{Dialog.class, View.class}, Void.TYPE);
        } else {
            dialog.dismiss();
        }
    }
}
