package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SmsFragment$1 implements TextWatcher {
   public static ChangeQuickRedirect quickRedirect;
   public final SmsFragment fragment;

   public SmsFragment$1(SmsFragment fragment) {
      this.fragment = fragment;
   }

   public final void afterTextChanged(Editable editable) {
      if(PatchProxy.isSupport(new Object[]{editable}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{editable}, this, quickRedirect, false, "62ca89abacf593c08ca90e03ad843fdf", new Class[]{Editable.class}, Void.TYPE);
      } else {
         // Phone checks run only when no mobile was preset. The verify state is refreshed on every
         // edit either way.
         if(TextUtils.isEmpty(SmsFragment.getMobile(this.fragment))) {
            if(SmsFragment.getPhoneEditText(this.fragment).getText().length() > 0) {
               // 8 and 0 are View.GONE and View.VISIBLE.
               if(SmsFragment.getClearPhoneView(this.fragment).getVisibility() == 8) {
                  SmsFragment.getClearPhoneView(this.fragment).setVisibility(0);
               }

               if(ViewUtils.isPhoneValid(SmsFragment.getCountryCodeText(this.fragment).getText().subSequence(1, SmsFragment.getCountryCodeText(this.fragment).getText().length()).toString(), SmsFragment.getPhoneEditText(this.fragment).getText().toString())) {
                  // A running countdown keeps send disabled, so editing a valid number cannot cut
                  // the wait short.
                  if(SmsFragment.getCountDownTimer(this.fragment) == null || !SmsFragment.getCountDownTimer(this.fragment).running) {
                     SmsFragment.setSendEnabled(this.fragment, true);
                  }
               } else if(SmsFragment.getSendCodeButton(this.fragment).isEnabled()) {
                  SmsFragment.setSendEnabled(this.fragment, false);
               }
            } else {
               SmsFragment.getClearPhoneView(this.fragment).setVisibility(8);
               if(SmsFragment.getSendCodeButton(this.fragment).isEnabled()) {
                  SmsFragment.setSendEnabled(this.fragment, false);
               }
            }
         }

         SmsFragment.refreshVerifyState(this.fragment);
      }

   }

   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
