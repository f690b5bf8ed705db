/*
 * Handles the outcome of the SMS send-code request. Each method first hides the fragment's
 * loading, then touches the views only while the fragment is not finishing. On success it shows a
 * confirmation toast, starts the countdown and moves focus to the code field, then opens the
 * keyboard through showCodeKeyboard. On failure it either leaves the error to the fragment's
 * handleError, starts a further verification handled by SmsRequestVerificationCallback, or
 * re-enables send.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the result of the send-code request made in requestSmsCode.
 */
public class SmsSendCodeCallback implements ResultCallback {
   /**
    * Static, so it is shared by every instance; each method passes it to PatchProxy.isSupport to
    * decide whether a patch runs in place of the body.
    */
   public static ChangeQuickRedirect quickRedirect;
   public final SmsFragment fragment;

   public SmsSendCodeCallback(SmsFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Static so the delayed lambda in onSuccess can call it with this callback; the code field is
    * looked up when the delay ends, not when it was scheduled.
    */
   public static void showCodeKeyboard(SmsSendCodeCallback callback) {
      if(PatchProxy.isSupport(new Object[0], callback, quickRedirect, false, "acc2fcbc6cd663f78db40311646ca50b", 4611686018427387904L, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], callback, quickRedirect, false, "acc2fcbc6cd663f78db40311646ca50b", new Class[0], Void.TYPE);
      } else {
         CursorUtils.showSoftInput(SmsFragment.getCodeEditText(callback.fragment));
      }
   }

   @Override
   public final void onError(String requestCode, @NonNull Error error) {
      if(PatchProxy.isSupport(new Object[]{requestCode, error}, this, quickRedirect, false, "9695aa8a9684c84ae1e31cc38e0704c0", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, quickRedirect, false, "9695aa8a9684c84ae1e31cc38e0704c0", new Class[]{String.class, Error.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // When handleError does not consume the error and the fragment is alive, an error
         // carrying its own request code starts a further verification. Send then stays disabled
         // until SmsRequestVerificationCallback ends; otherwise send is re-enabled at once.
         if(!this.fragment.handleError(requestCode, error, true) && !this.fragment.isFinishing()) {
            // TextUtils.isEmpty is true for null as well as an empty string, so an error without a
            // request code takes the re-enable branch.
            if(!TextUtils.isEmpty(error.requestCode)) {
               SmsFragment.requestVerification(this.fragment, error.requestCode);
            } else {
               SmsFragment.setSendEnabled(this.fragment, true);
            }
         }
      }

   }

   @Override
   public final void onSuccess(String requestCode, @NonNull Object response) {
      // The cast comes before the patch check because the redirect is given the typed YodaResult;
      // a response of another type throws ClassCastException here, before any UI work.
      YodaResult result = (YodaResult)response;
      if(PatchProxy.isSupport(new Object[]{requestCode, result}, this, quickRedirect, false, "ceb508e5f2f062c1ef9572d82a929491", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, result}, this, quickRedirect, false, "ceb508e5f2f062c1ef9572d82a929491", new Class[]{String.class, YodaResult.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // Loading is hidden even when the fragment is finishing; only the toast, countdown and
         // focus change are skipped then.
         if(!this.fragment.isFinishing()) {
            ViewUtils.showToast(this.fragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
            // Starts the 60-second countdown and moves focus to the code field. The keyboard is
            // shown 200 ms later.
            SmsFragment.startCountDown(this.fragment);
            SmsFragment.getCodeEditText(this.fragment).requestFocus();
            this.fragment.runDelayed(() -> showCodeKeyboard(this), 200L);
         }
      }

   }
}
