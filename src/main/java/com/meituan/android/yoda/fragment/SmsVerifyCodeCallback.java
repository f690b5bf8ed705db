/*
 * Receives the result of verifying the typed SMS code and passes it on to the fragment's own
 * callback, while managing the verify button. Each method hides loading and then either forwards
 * the event to fragment.callback when that is set, or gives a failure to the fragment's
 * handleError. The button is re-enabled after next-verify, action and cancel, and after a failure
 * that handleError does not consume. Unlike the send-code callback, no method checks isFinishing
 * before touching the views.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the verify request from onViewClick. Every callback hides loading first.
 */
public final class SmsVerifyCodeCallback implements ActionCallback {
   public static ChangeQuickRedirect quickRedirect;
   /**
    * The fragment whose loading, verify button, code field and outer callback every method works
    * on.
    */
   public final SmsFragment fragment;

   public SmsVerifyCodeCallback(SmsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNextVerify(String requestCode, int index, Bundle bundle) {
      // The int index is boxed with Integer.valueOf but declared as Integer.TYPE, so the redirect
      // matches the primitive-int signature.
      if(PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(index), bundle}, this, quickRedirect, false, "e919e8441119d5bd616f6ea03441758d", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(index), bundle}, this, quickRedirect, false, "e919e8441119d5bd616f6ea03441758d", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // With no outer callback the next-verify step is dropped, but the button is still
         // re-enabled below.
         if(this.fragment.callback != null) {
            this.fragment.callback.onNextVerify(requestCode, index, bundle);
         }

         // The verify button that onViewClick disabled is re-enabled after forwarding.
         this.fragment.setButtonEnabled(SmsFragment.getVerifyButton(this.fragment), true);
      }

   }

   @Override
   public final void onFailure(String requestCode, Error error) {
      if(PatchProxy.isSupport(new Object[]{requestCode, error}, this, quickRedirect, false, "7c3100a7026641a7a84a2f4e448fe2f0", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, quickRedirect, false, "7c3100a7026641a7a84a2f4e448fe2f0", new Class[]{String.class, Error.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // The button is re-enabled and the typed code cleared only when handleError does not
         // consume the error; otherwise the button stays disabled.
         if(!this.fragment.handleError(requestCode, error, true)) {
            this.fragment.setButtonEnabled(SmsFragment.getVerifyButton(this.fragment), true);
            // Setting the text to an empty string drops the rejected code, so the next attempt
            // starts from an empty field.
            SmsFragment.getCodeEditText(this.fragment).setText("");
         }
      }

   }

   @Override
   public final void onSuccess(String requestCode, String token) {
      if(PatchProxy.isSupport(new Object[]{requestCode, token}, this, quickRedirect, false, "fc7ce987547265bc6355c1c3d222b82a", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, token}, this, quickRedirect, false, "fc7ce987547265bc6355c1c3d222b82a", new Class[]{String.class, String.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // The verify button is left disabled after success.
         if(this.fragment.callback != null) {
            // The request code and token are passed on unchanged; with no outer callback the
            // success is dropped and the button stays disabled.
            this.fragment.callback.onSuccess(requestCode, token);
         }

      }
   }

   @Override
   public final void onCancel(String requestCode) {
      if(PatchProxy.isSupport(new Object[]{requestCode}, this, quickRedirect, false, "b8d76ba60a190c75ba932bd9d6c8c8f8", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode}, this, quickRedirect, false, "b8d76ba60a190c75ba932bd9d6c8c8f8", new Class[]{String.class}, Void.TYPE);
      } else {
         // Cancel is not forwarded to fragment.callback; only the loading and the button are
         // restored.
         this.fragment.hideLoading();
         // Ending without a result re-enables verify, so the user can submit again.
         this.fragment.setButtonEnabled(SmsFragment.getVerifyButton(this.fragment), true);
      }

   }

   @Override
   public final void onAction(String requestCode, int action, Bundle bundle) {
      // As in onNextVerify, the int action is boxed but declared as Integer.TYPE for the redirect.
      if(PatchProxy.isSupport(new Object[]{requestCode, Integer.valueOf(action), bundle}, this, quickRedirect, false, "20316772f43b175b1c698d90eca2acd4", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{requestCode, Integer.valueOf(action), bundle}, this, quickRedirect, false, "20316772f43b175b1c698d90eca2acd4", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
      } else {
         this.fragment.hideLoading();
         // With no outer callback the action is dropped, but the button is still re-enabled below.
         if(this.fragment.callback != null) {
            this.fragment.callback.onAction(requestCode, action, bundle);
         }

         // Actions are forwarded unchanged, and verify is re-enabled afterwards.
         this.fragment.setButtonEnabled(SmsFragment.getVerifyButton(this.fragment), true);
      }

   }
}
