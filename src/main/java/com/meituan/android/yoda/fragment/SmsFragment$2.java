package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SmsFragment$2 implements TextWatcher {
   public static ChangeQuickRedirect quickRedirect;
   public final SmsFragment fragment;

   public SmsFragment$2(SmsFragment fragment) {
      this.fragment = fragment;
   }

   public final void afterTextChanged(Editable editable) {
      if(PatchProxy.isSupport(new Object[]{editable}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{editable}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", new Class[]{Editable.class}, Void.TYPE);
      } else {
         // The clear icon follows whether the code field has any text.
         if(!TextUtils.isEmpty(editable.toString())) {
            SmsFragment.getClearCodeView(this.fragment).setVisibility(0);
         } else {
            SmsFragment.getClearCodeView(this.fragment).setVisibility(8);
         }

         // Verify is rechecked after every edit, because an empty code disables it.
         SmsFragment.refreshVerifyState(this.fragment);
      }

   }

   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
