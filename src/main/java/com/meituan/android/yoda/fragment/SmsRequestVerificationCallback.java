/*
 * Handles the outcome of the extra verification that SmsFragment.requestVerification starts
 * through SmsRequest. Each of the three outcomes first hides loading and ends by removing the
 * request code from YodaDataStore. Success sends the SMS code again, while error and terminate
 * unlock the send button.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.data.YodaDataStore;
import com.meituan.android.yoda.RequestCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SmsRequestVerificationCallback implements RequestCallback {
   public static ChangeQuickRedirect quickRedirect;
   public final SmsFragment fragment;

   public SmsRequestVerificationCallback(SmsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onError(String requestCode, Error error) {
      if(PatchProxy.isSupport(new Object[]{requestCode, error}, this, quickRedirect, false, "c7303ac5afaeef200ac0963e2e6aa514", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, quickRedirect, false, "c7303ac5afaeef200ac0963e2e6aa514", new Class[]{String.class, Error.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // Send is unlocked only when handleError did not take over the error and the fragment is
         // not finishing.
         if(!this.fragment.handleError(requestCode, error, true) && !this.fragment.isFinishing()) {
            SmsFragment.setSendEnabled(this.fragment, true);
         }

         YodaDataStore.remove(requestCode);
      }

   }

   @Override
   public final void onSuccess(String requestCode, String token) {
      if(PatchProxy.isSupport(new Object[]{requestCode, token}, this, quickRedirect, false, "f33f3ed6f831228e7b41ca311e50faab", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, token}, this, quickRedirect, false, "f33f3ed6f831228e7b41ca311e50faab", new Class[]{String.class, String.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         if(!this.fragment.isFinishing()) {
            // resendCode runs requestSmsCode again with the fields as they are now.
            SmsFragment.resendCode(this.fragment);
         }

            YodaDataStore.remove(requestCode);
      }

   }

   @Override
   public final void onTerminate(String requestCode) {
      if(PatchProxy.isSupport(new Object[]{requestCode}, this, quickRedirect, false, "4d89918a520d465ac8b6c0e56473a779", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode}, this, quickRedirect, false, "4d89918a520d465ac8b6c0e56473a779", new Class[]{String.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         if(!this.fragment.isFinishing()) {
            // A terminated verification unlocks send so the user can ask for a code again.
            SmsFragment.setSendEnabled(this.fragment, true);
         }

             YodaDataStore.remove(requestCode);
      }

   }
}
