/*
 * Warns that a mobile number is already registered and offers to fetch a verification code for it
 * instead. newInstance stores the number in the fragment arguments under "mobile", and the
 * positive-button handler reads it back from there and hands it to an AbsLoginActivity host.
 * Showing the dialog and pressing either button are each reported through EventTracker with the
 * same page identifier, so the three events can be grouped. configureDialog is the builder hook
 * inherited from AlertDialogFragment, and the click handlers are static methods that receive the
 * fragment explicitly.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.utils.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号重复注册时的弹窗
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MobileAlreadyRegistered extends AlertDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MobileAlreadyRegistered() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0105229504c81389dc93569b51ca3871", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0105229504c81389dc93569b51ca3871", new Class[0], Void.TYPE);
        }
    }

    /**
     * The number goes into arguments rather than a field, so it survives when the system recreates
     * the fragment.
     */
    public static MobileAlreadyRegistered newInstance(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, null, changeQuickRedirect, true, "b92f00c39e5a2e6b63abf5ec5783c8df", 4611686018427387904L, new Class[]{String.class}, MobileAlreadyRegistered.class)) {
            return (MobileAlreadyRegistered) PatchProxy.accessDispatch(new Object[]{mobile}, null, changeQuickRedirect, true, "b92f00c39e5a2e6b63abf5ec5783c8df", new Class[]{String.class}, MobileAlreadyRegistered.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        MobileAlreadyRegistered registered = new MobileAlreadyRegistered();
        registered.setArguments(bundle);
        return registered;
    }
    
    /**
     * Positive button: records the click, then asks the host to retrieve a verification code for
     * the stored number.
     */
    public static void onPositiveClick(MobileAlreadyRegistered mobileAlreadyRegistered, DialogInterface dialogInterface, int i) {
      if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, mobileAlreadyRegistered, changeQuickRedirect, false, "f975f0351a6fa54fad2999eb879c2b08", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, mobileAlreadyRegistered, changeQuickRedirect, false, "f975f0351a6fa54fad2999eb879c2b08", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        return;
      }
      EventTracker.trackClick(mobileAlreadyRegistered,"b_jpqdsqz6","c_u1vlcums");
      // instanceof is false for a null activity, so a detached fragment records the click but
      // requests nothing.
      if (mobileAlreadyRegistered.getActivity() instanceof AbsLoginActivity) {
        ((AbsLoginActivity) mobileAlreadyRegistered.getActivity()).retrieveVerifyCode(mobileAlreadyRegistered.getArguments() != null ? mobileAlreadyRegistered.getArguments().getString("mobile") : "");
      }
    }

    /**
     * Negative button only records the click; closing comes from the standard AlertDialog button
     * behaviour.
     */
    public static void onNegativeClick(MobileAlreadyRegistered mobileAlreadyRegistered, DialogInterface dialogInterface, int i) {
      if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, mobileAlreadyRegistered, changeQuickRedirect, false, "2ae401fa7dfe4d20a7158f6468f2b28d", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, mobileAlreadyRegistered, changeQuickRedirect, false, "2ae401fa7dfe4d20a7158f6468f2b28d", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
      } else {
        EventTracker.trackClick(mobileAlreadyRegistered, "b_oltjefgc","c_u1vlcums");
      }
    }

    @Override
    public final void configureDialog(AlertDialog.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "d878434b27b3b3fe60f0e584099c7b13", 4611686018427387904L, new Class[]{AlertDialog.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "d878434b27b3b3fe60f0e584099c7b13", new Class[]{AlertDialog.Builder.class}, Void.TYPE);
            return;
        }
        // The view event is recorded each time this hook runs, that is, each time the dialog is
        // built rather than each time it becomes visible.
        EventTracker.trackView(this, "b_78kv08f7", "c_u1vlcums");
        builder.setMessage(R.string.passport_signup_tips_mobile_already_registered)
                .setPositiveButton(R.string.passport_retrieve_verify_code,
                        (dialog, which) -> onPositiveClick(this, dialog, which))
                .setNegativeButton(R.string.passport_cancel,
                        (dialog, which) -> onNegativeClick(this, dialog, which));
    }

  /**
   * Adds nothing beyond the patch check before forwarding to the superclass.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bb079a958d134d28c5d3f81c5646cc81", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bb079a958d134d28c5d3f81c5646cc81", new Class[]{View.class, Bundle.class}, Void.TYPE);
      return;
    }
    super.onViewCreated(view, savedInstanceState);
  }
}
