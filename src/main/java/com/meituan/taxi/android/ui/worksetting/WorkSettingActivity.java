/*
 * Hosts two setting fragments, one for dispatch mode and one for order distance, loads the
 * driver's work settings through a WorkSettingPresenter, and sends each tapped choice back to the
 * presenter as a request body. The presenter reports progress through the contract callbacks.
 * onSettingStart shows a fetch dialog and plays a voice prompt. onSettingLoaded or onRequestFailed
 * stores a WorkSettingInfo; on failure it is built from driver data held by WorkSettingHelper.
 * onSettingReady registers the fragments, hides the dispatch fragment when the type can't be
 * changed, pushes the info into each visible fragment and picks the title. A click records its
 * view id in clickedViewId so that onSettingSelected, called later, knows which field to update
 * and which fragment to notify. DriverRestManager is started in onCreate, and its polling is
 * stopped in finishSetting and in onDestroy.
 */
package com.meituan.taxi.android.ui.worksetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.android.voice.base.VoicePlayer;
import com.meituan.qcs.android.voice.base.sound.VoiceSound;
import com.meituan.qcs.r.module.base.BaseActivity;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.worksetting.DispatchTypeRequestBody;
import com.meituan.taxi.android.model.worksetting.ReceiveDistanceRequestBody;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.meituan.taxi.android.ui.worksetting.fragment.AbsWorkSettingFragment;
import com.meituan.taxi.android.ui.worksetting.fragment.DispatchModeFragment;
import com.meituan.taxi.android.ui.worksetting.fragment.DistanceFragment;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.r.driverrest.DriverRestManager;

public class WorkSettingActivity extends BaseActivity implements WorkSettingContract.View {
    /**
     * Static redirect handle read by every PatchProxy.isSupport guard in this class. Each method
     * opens with such a guard. When the guard reports support for that method's key, the call is
     * forwarded through PatchProxy.accessDispatch and the method's own body is skipped. For
     * methods that return a value, the dispatched result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first showProgress(false) and reused afterwards, whereas
     * fetchProgressDialog is replaced by a new dialog on every showProgress(true).
     */
    private ProgressDialog progressDialog;
    private ProgressDialog fetchProgressDialog;
    private DispatchModeFragment dispatchModeFragment;
    private DistanceFragment distanceFragment;
    /**
     * Slot 4 holds the distance fragment and slot 1 the dispatch-mode fragment, both filled in
     * onSettingReady. Until then the array is empty, so onSettingSelected ignores selections.
     * hiddenFragments takes slot 1 instead when the dispatch type can't be changed.
     */
    private SparseArray<AbsWorkSettingFragment> fragments;
    private SparseArray<AbsWorkSettingFragment> hiddenFragments;
    /**
     * Set in onClick before the request is sent and read back in onSettingSelected once the
     * presenter reports the selection. It therefore reflects the most recent click, including
     * clicks that sent no request.
     */
    private int clickedViewId;
    /**
     * Null until applyWorkSetting runs. onSettingSelected and onSettingReady dereference it
     * without a null check, so they depend on a load or failure callback having arrived first.
     */
    private WorkSettingInfo workSettingInfo;
    private TextView titleView;
    private WorkSettingPresenter presenter;
    private WorkSettingHelper settingHelper;

    public WorkSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e238195e45b1666a7d21d795d4a287c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e238195e45b1666a7d21d795d4a287c3", new Class[0], Void.TYPE);
            return;
        }
        // Capacity 2 covers the two fragment slots, keys 1 and 4.
        this.fragments = new SparseArray<>(2);
        this.hiddenFragments = new SparseArray<>(2);
        this.settingHelper = new WorkSettingHelper();
    }

    /**
     * Wraps the distance in a ReceiveDistanceRequestBody and hands it to
     * presenter.submitReceiveDistance. It does nothing while presenter is null, that is, before
     * onCreate has built it. Example: tapping distance_three_km sends receiveDistance 3000.
     */
    private void updateReceiveDistance(int meters) {
        if (PatchProxy.isSupport(new Object[]{new Integer(meters)}, this, changeQuickRedirect, false, "be2d8622ff6d7de563b9eac1c526ee52", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(meters)}, this, changeQuickRedirect, false, "be2d8622ff6d7de563b9eac1c526ee52", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.presenter != null) {
            WorkSettingPresenter presenter = this.presenter;
            // This nested guard checks WorkSettingPresenter's own redirect handle. A redirect
            // installed for the presenter method therefore replaces the request building below,
            // not just this activity method.
            if (PatchProxy.isSupport(new Object[]{new Integer(meters)}, presenter, WorkSettingPresenter.changeQuickRedirect, false, "128d41083786ca907f3de81e767941d8", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(meters)}, presenter, WorkSettingPresenter.changeQuickRedirect, false, "128d41083786ca907f3de81e767941d8", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                ReceiveDistanceRequestBody body = new ReceiveDistanceRequestBody();
                body.receiveDistance = meters;
                presenter.submitReceiveDistance(body);
            }
        }
    }

    /**
     * Launches the screen from a fragment, so the result for requestCode comes back to that
     * fragment. Nothing happens if the fragment is null or not attached to an activity. The
     * slide-in from the bottom is paired with the slide-out to the bottom in finish().
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(requestCode)}, null, changeQuickRedirect, true, "17add03073a53fb84c0ecf9a131aaf7c", 4611686018427387904L, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(requestCode)}, null, changeQuickRedirect, true, "17add03073a53fb84c0ecf9a131aaf7c", new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), WorkSettingActivity.class), requestCode);
            // The transition override is applied to the host activity right after the start call,
            // which is where Android expects it.
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_in_last_exit_anim);
        }
    }

    /**
     * Same flow as updateReceiveDistance for the dispatch mode. A null or empty mode string builds
     * no body and sends nothing.
     */
    private void updateDispatchType(String selectedMode) {
        if (PatchProxy.isSupport(new Object[]{selectedMode}, this, changeQuickRedirect, false, "3bcb4ecc89419d7b8fd5d5407507c8fa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedMode}, this, changeQuickRedirect, false, "3bcb4ecc89419d7b8fd5d5407507c8fa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (this.presenter != null) {
            WorkSettingPresenter presenter = this.presenter;
            if (PatchProxy.isSupport(new Object[]{selectedMode}, presenter, WorkSettingPresenter.changeQuickRedirect, false, "3e433cdbdba514dd7089a9912ac0942e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{selectedMode}, presenter, WorkSettingPresenter.changeQuickRedirect, false, "3e433cdbdba514dd7089a9912ac0942e", new Class[]{String.class}, Void.TYPE);
            } else if (!TextUtils.isEmpty(selectedMode)) {
                DispatchTypeRequestBody body = new DispatchTypeRequestBody();
                body.dispatchType = selectedMode;
                presenter.submitDispatchType(body);
            }
        }
    }

    /**
     * Always dismisses whatever dialog is showing first, so at most one is on screen. When loading
     * is true, a fresh fetch dialog with the fetch text is shown. When it is false, the reused
     * progressDialog with the setting text is shown. Skipped entirely once the activity is
     * finishing, so no dialog is attached to a closing window.
     */
    private void showProgress(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "be0a4cd6547b861878b975c3840e3598", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "be0a4cd6547b861878b975c3840e3598", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isActivityGone()) {
            dismissProgress();
            if (loading) {
                this.fetchProgressDialog = ActivityUtils.createProgressDialog(this, getString(R.string.workbench_fetch_setting_process_info));
                this.fetchProgressDialog.show();
            } else {
                if (this.progressDialog == null) {
                    this.progressDialog = ActivityUtils.createProgressDialog(this, getString(R.string.workbench_setting_process_info));
                }
                this.progressDialog.show();
            }
        }
    }

    /**
     * A null array counts as empty, so callers don't need their own null check.
     */
    private boolean isSparseArrayEmpty(SparseArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, "40d2fd7e0d1d117d3e8fd335dbdba737", 4611686018427387904L, new Class[]{SparseArray.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, "40d2fd7e0d1d117d3e8fd335dbdba737", new Class[]{SparseArray.class}, Boolean.TYPE)).booleanValue();
        }
        return array == null || array.size() == 0;
    }

    /**
     * Stores the info and tells WorkSettingCallbackManager its dispatch type. The fragments and
     * title are not refreshed here; that waits for onSettingReady. The argument must be non-null,
     * which is why onSettingLoaded routes null to onRequestFailed.
     */
    private void applyWorkSetting(WorkSettingInfo workSettingInfo) {
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, changeQuickRedirect, false, "d3c45d2d3507b435e4c867172a9a0b16", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, changeQuickRedirect, false, "d3c45d2d3507b435e4c867172a9a0b16", new Class[]{WorkSettingInfo.class}, Void.TYPE);
            return;
        }
        this.workSettingInfo = workSettingInfo;
        WorkSettingCallbackManager.getInstance().onDispatchTypeChanged(this.workSettingInfo.dispatchType);
    }

    /**
     * Shared exit path for the back key and the complete button. It stops DriverRestManager's polling, hands
     * its rest-off request to ApiCallback.empty(), and only then closes the
     * screen.
     */
    private void finishSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8828c2c80b552ac479067a3e5d1f1d0d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8828c2c80b552ac479067a3e5d1f1d0d", new Class[0], Void.TYPE);
            return;
        }
        // Polling is stopped before the rest-off request is issued. finish() runs right after
        // subscribing, without waiting for the response.
        DriverRestManager.getInstance().stopPolling();
        rx.Observable observable = DriverRestManager.getInstance().driverRestOff();
        observable.subscribe(ApiCallback.empty());
        finish();
    }

    /**
     * Checks each dialog separately, because either one may be null or already hidden depending on
     * which showProgress branch ran last.
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f7b25192f7cb07abcc09a7a15829767", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f7b25192f7cb07abcc09a7a15829767", new Class[0], Void.TYPE);
        } else if (!isActivityGone()) {
            if (this.fetchProgressDialog != null && this.fetchProgressDialog.isShowing()) {
                this.fetchProgressDialog.dismiss();
            }
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Only isFinishing() is consulted, so this reports the activity gone from the moment finish()
     * is called.
     */
    private boolean isActivityGone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "201aeea31adcb5d1a9aa2dc3a6a40d9a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "201aeea31adcb5d1a9aa2dc3a6a40d9a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isFinishing();
    }

    @Override
    public final void onSettingStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64af01613a1a33804b00068bd3b5d858", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64af01613a1a33804b00068bd3b5d858", new Class[0], Void.TYPE);
            return;
        }
        // The fetch dialog is shown before the voice prompt is built. The prompt uses the same
        // setCode and setContent arguments as the closing prompt in finish(), but plays through
        // VoicePlayer rather than SoundPlayer.
        showProgress(true);
        String text = getString(R.string.workbench_setting_start);
        VoiceSound voiceSound = new VoiceSound.VoiceSoundBuilder().setCode(403).setContent(2, text).build();
        VoicePlayer.getInstance().play(voiceSound);
    }

    @Override
    public final void onTitleBarAttached(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, "aa1ddeb934a685ade9c142a8f917cfa8", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, "aa1ddeb934a685ade9c142a8f917cfa8", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        super.onTitleBarAttached(titleBar);
        // The base class attaches the bar first; only then is the back arrow made visible.
        titleBar.setBackVisible(true);
    }

    @Override
    public final void onRequestFailed(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6aa412196a4a5678c182692b101a975a", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6aa412196a4a5678c182692b101a975a", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // After the toast, a fallback WorkSettingInfo is assembled from WorkSettingHelper, with
        // WorkSettingHelper's own patch guards inlined around each getter. The fallback is then
        // applied as if it had been loaded, so the screen still reaches a usable state after a
        // failed fetch.
        com.meituan.qcs.r.module.widgets.ToastUtils.show(this, getString(R.string.workbench_working_request_failed));
        WorkSettingHelper helper = this.settingHelper;
        WorkSettingInfo localInfo;
        if (PatchProxy.isSupport(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "b2a3f240599d59fcac7cb307bdf37305", 4611686018427387904L, new Class[0], WorkSettingInfo.class)) {
            localInfo = (WorkSettingInfo) PatchProxy.accessDispatch(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "b2a3f240599d59fcac7cb307bdf37305", new Class[0], WorkSettingInfo.class);
        } else {
            localInfo = new WorkSettingInfo();
            // With supportChangeDispatchType false, onSettingReady puts the dispatch fragment in
            // hiddenFragments and titles the screen by the current dispatch type.
            localInfo.supportChangeDispatchType = false;
            String dispatchType;
            if (PatchProxy.isSupport(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "ca2172d260e6637c94f7d4c11918a922", 4611686018427387904L, new Class[0], String.class)) {
                dispatchType = (String) PatchProxy.accessDispatch(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "ca2172d260e6637c94f7d4c11918a922", new Class[0], String.class);
            } else {
                // Stays empty when the helper has no userProvider.
                dispatchType = "";
                if (helper.userProvider != null) {
                    // The call chain assumes the user manager, driver and dispatch type are all
                    // non-null.
                    dispatchType = helper.userProvider.getUserManager().getDriver().getDispatchType().getValue();
                }
            }
            localInfo.dispatchType = dispatchType;
            int orderRange;
            if (PatchProxy.isSupport(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "c2185e02b7e434260a252df6a0f649d2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                orderRange = ((Integer) PatchProxy.accessDispatch(new Object[0], helper, WorkSettingHelper.changeQuickRedirect, false, "c2185e02b7e434260a252df6a0f649d2", new Class[0], Integer.TYPE)).intValue();
            } else {
                // Starts at 0, so without a userProvider the range check below replaces it with
                // 3000. Example: a stored 2500 is kept, while 0 or 8000 becomes 3000.
                orderRange = 0;
                if (helper.userProvider != null) {
                    orderRange = helper.userProvider.getUserManager().getDriver().getOrderRange();
                }
                // out-of-range values fall back to the default range
                if (orderRange < 1000 || orderRange > 5000) {
                    orderRange = 3000;
                }
            }
            localInfo.orderRange = orderRange;
        }
        // From here on the fallback follows the same path as a successful load.
        applyWorkSetting(localInfo);
    }

    @Override
    public final void onSettingLoaded(WorkSettingInfo workSettingInfo) {
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, changeQuickRedirect, false, "cb6661a7de8a6445bc2d29ddd68a0b81", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, changeQuickRedirect, false, "cb6661a7de8a6445bc2d29ddd68a0b81", new Class[]{WorkSettingInfo.class}, Void.TYPE);
        } else if (workSettingInfo == null) {
            onRequestFailed(null);
        } else {
            applyWorkSetting(workSettingInfo);
        }
    }

    @Override
    public final void onSettingSelected(Object extra) {
        // Defaults to 4, the distance slot, so the distance cases notify the distance fragment
        // without setting it. The dispatch cases switch it to 1, and an unknown id sets -1, which
        // matches no key. Example: after tapping distance_two_km, orderRange becomes 2000 and the
        // fragment at slot 4 announces it.
        int assignFragmentId = 4;
        if (PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, "ffaa63d848504f4b8a4088e3bb7bfd6e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extra}, this, changeQuickRedirect, false, "ffaa63d848504f4b8a4088e3bb7bfd6e", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // An empty array means onSettingReady hasn't run yet. The selection is then dropped and
        // workSettingInfo is left untouched.
        if (!isSparseArrayEmpty(this.fragments)) {
            switch (this.clickedViewId) {
                case R.id.tv_dispatch_mode_grab:
                    // A dispatch change is written both to the stored info and to
                    // WorkSettingCallbackManager, so listeners stay in step with the screen.
                    this.workSettingInfo.dispatchType = DispatchType.GRAB.getValue();
                    WorkSettingCallbackManager.getInstance().onDispatchTypeChanged(DispatchType.GRAB.getValue());
                    assignFragmentId = 1;
                    break;
                case R.id.distance_five_km:
                    this.workSettingInfo.orderRange = 5000;
                    break;
                case R.id.tv_dispatch_mode_assign:
                    this.workSettingInfo.dispatchType = DispatchType.ASSIGN.getValue();
                    WorkSettingCallbackManager.getInstance().onDispatchTypeChanged(DispatchType.ASSIGN.getValue());
                    assignFragmentId = 1;
                    break;
                case R.id.distance_one_km:
                    this.workSettingInfo.orderRange = 1000;
                    break;
                case R.id.distance_two_km:
                    this.workSettingInfo.orderRange = 2000;
                    break;
                case R.id.distance_three_km:
                    this.workSettingInfo.orderRange = 3000;
                    break;
                case R.id.distance_four_km:
                    this.workSettingInfo.orderRange = 4000;
                    break;
                default:
                    assignFragmentId = -1;
                    break;
            }
            // When the dispatch fragment was put in hiddenFragments, slot 1 is empty here. The
            // lookup then returns null and no fragment is told.
            if (this.fragments.get(assignFragmentId) != null) {
                this.fragments.get(assignFragmentId).announceSetting(this.workSettingInfo);
            }
        }
    }

    @Override
    public final void onSettingReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d8cdb22eba8591c02331b1df337b823", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d8cdb22eba8591c02331b1df337b823", new Class[0], Void.TYPE);
            return;
        }
        // The fetch dialog is closed before the fragments are configured.
        dismissProgress();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91e929a776bd99d37b8593dd131e2892", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91e929a776bd99d37b8593dd131e2892", new Class[0], Void.TYPE);
        } else {
            // These slot keys, 4 and 1, are the ones onSettingSelected looks up.
            this.fragments.put(4, this.distanceFragment);
            // Needs workSettingInfo to be set already; it is dereferenced here with no null check.
            if (this.workSettingInfo.supportChangeDispatchType) {
                this.fragments.put(1, this.dispatchModeFragment);
            } else {
                this.hiddenFragments.put(1, this.dispatchModeFragment);
            }
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35c9dec2949af00742abd367879fc557", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35c9dec2949af00742abd367879fc557", new Class[0], Void.TYPE);
            } else if (!isSparseArrayEmpty(this.hiddenFragments)) {
                // All hidden fragments are hidden in a single transaction. commitAllowingStateLoss
                // lets the commit go through even after the activity state has been saved, where a
                // plain commit would throw.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < this.hiddenFragments.size(); i++) {
                    transaction.hide(this.hiddenFragments.valueAt(i));
                }
                transaction.commitAllowingStateLoss();
            }
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62d52976bc5c70b7c6b9b000eca9f8a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62d52976bc5c70b7c6b9b000eca9f8a3", new Class[0], Void.TYPE);
            } else if (!isSparseArrayEmpty(this.fragments)) {
                // SparseArray iterates in ascending key order, so the dispatch fragment at 1, if
                // present, receives the setting before the distance fragment at 4. Null entries
                // are skipped.
                for (int i2 = 0; i2 < this.fragments.size(); i2++) {
                    if (this.fragments.valueAt(i2) != null) {
                        this.fragments.valueAt(i2).applySetting(this.workSettingInfo);
                    }
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ce1a75de911c5c2ea5bf447954c16e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ce1a75de911c5c2ea5bf447954c16e5", new Class[0], Void.TYPE);
            } else if (this.workSettingInfo != null && this.workSettingInfo.supportChangeDispatchType) {
                this.titleView.setText(R.string.work_setting_title);
            } else if (DispatchType.isAssignOrder(this.workSettingInfo.dispatchType)) {
                this.titleView.setText(R.string.work_setting_title_assign);
            } else {
                this.titleView.setText(R.string.work_setting_title_grab);
            }
        }
    }

    @Override
    public final void onNetworkError(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "dc5a9d21d47fc72ca28c2d873bad0014", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "dc5a9d21d47fc72ca28c2d873bad0014", new Class[]{ApiException.class}, Void.TYPE);
        } else if (!DeviceUtils.isNetworkAvailable()) {
            com.meituan.qcs.r.module.widgets.ToastUtils.show(this, R.string.workbench_order_scope_setting_net_error);
        } else {
            com.meituan.qcs.r.module.widgets.ToastUtils.show(this, R.string.workbench_order_scope_setting_error_info);
        }
    }

    @Override
    public final void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7548fe6a987ad2c5d955d90d0b3c746", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7548fe6a987ad2c5d955d90d0b3c746", new Class[0], Void.TYPE);
        } else {
            // Passing false shows the reused setting-in-progress dialog rather than the fetch
            // dialog.
            showProgress(false);
        }
    }

    @Override
    public final void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c601b23fe451fb80d7b19ae7bfa05fc0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c601b23fe451fb80d7b19ae7bfa05fc0", new Class[0], Void.TYPE);
        } else {
            // Closes whichever progress dialog is open.
            dismissProgress();
        }
    }

    @Override // android.app.Activity
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2819fe9c3896fcffffcf70bddb96b43", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2819fe9c3896fcffffcf70bddb96b43", new Class[0], Void.TYPE);
            return;
        }
        // super.finish() runs first and the closing voice prompt plays after it. The exit
        // animation is then set, mirroring the entry animation from startForResult.
        super.finish();
        if (PatchProxy.isSupport(new Object[]{new Integer(R.string.workbench_setting_end)}, this, changeQuickRedirect, false, "b132cd92f00740998d236c8678677a7c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(R.string.workbench_setting_end)}, this, changeQuickRedirect, false, "b132cd92f00740998d236c8678677a7c", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            String text = getString(R.string.workbench_setting_end);
            SoundPlayer.play(new VoiceSound.VoiceSoundBuilder().setCode(403).setContent(2, text).build());
        }
        overridePendingTransition(R.anim.slide_out_next_enter_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be59ab764706c153e783bde6669cfb01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be59ab764706c153e783bde6669cfb01", new Class[0], Void.TYPE);
            return;
        }
        // Back behaves the same as the complete button, so
        // DriverRestManager is stopped on both exits.
        setResult(RESULT_CANCELED);
        finishSetting();
    }

    /**
     * Records the id of any non-null view, including the complete button and unhandled views,
     * before choosing an action. Distance buttons map to 1000 through 5000 meters. Dispatch
     * buttons send the enum's string value.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "11dcaee22fc734390f6e3bc488eae843", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "11dcaee22fc734390f6e3bc488eae843", new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            this.clickedViewId = view.getId();
            switch (view.getId()) {
                case R.id.distance_one_km:
                    updateReceiveDistance(1000);
                    return;
                case R.id.distance_two_km:
                    updateReceiveDistance(2000);
                    return;
                case R.id.distance_three_km:
                    updateReceiveDistance(3000);
                    return;
                case R.id.distance_four_km:
                    updateReceiveDistance(4000);
                    return;
                case R.id.distance_five_km:
                    updateReceiveDistance(5000);
                    return;
                case R.id.tv_dispatch_mode_assign:
                    updateDispatchType(DispatchType.ASSIGN.getValue());
                    return;
                case R.id.tv_dispatch_mode_grab:
                    updateDispatchType(DispatchType.GRAB.getValue());
                    return;
                case R.id.btn_complete:
                    // Same result and exit path as onBackPressed.
                    setResult(RESULT_CANCELED);
                    finishSetting();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c9796cda08b2949512cd929b19070663", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c9796cda08b2949512cd929b19070663", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The layout must be set before the views and fragments are looked up by id below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_setting);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a429714ffa1541a6672bdc2a4f04dd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a429714ffa1541a6672bdc2a4f04dd6", new Class[0], Void.TYPE);
        } else {
            this.titleView = (TextView) findViewById(R.id.tv_title_toolbar);
            // Both fragments come from the layout. The casts assume those ids hold a
            // DispatchModeFragment and a DistanceFragment.
            this.dispatchModeFragment = (DispatchModeFragment) getSupportFragmentManager().findFragmentById(R.id.mode_setting_fragment);
            this.distanceFragment = (DistanceFragment) getSupportFragmentManager().findFragmentById(R.id.distance_setting_fragment);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cca8cb6b846b0085cc320d6be1203015", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cca8cb6b846b0085cc320d6be1203015", new Class[0], Void.TYPE);
        } else {
            // The presenter receives this view in its constructor and through attachView. It must
            // exist before any click, because the update methods check it for null.
            this.presenter = new WorkSettingPresenter(this, new WorkSettingModel());
            this.presenter.attachView(this);
        }
        // Started after the presenter is set up. Its polling is stopped in finishSetting and
        // onDestroy.
        DriverRestManager.getInstance().start();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a91f6ee2a5ff13a324d2807ce968f579", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a91f6ee2a5ff13a324d2807ce968f579", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Covers destruction that doesn't go through finishSetting. Unlike finishSetting, no
        // rest-off request is sent here.
        DriverRestManager.getInstance().stopPolling();
    }

    @Override
    public void setPresenter(com.meituan.qcs.rider.module.base.BasePresenter basePresenter) {
    }
}
