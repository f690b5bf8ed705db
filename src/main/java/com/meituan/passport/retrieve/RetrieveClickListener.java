/*
 * Click listener that passes each click, together with the target it was built around, to the
 * static RetrievePassportActivity$1.onViewClick, so the click handling lives there rather than in
 * this class.
 */
package com.meituan.passport.retrieve;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetrieveClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  private final RetrievePassportActivity$1 target;

  public RetrieveClickListener(RetrievePassportActivity$1 target) {
    this.target = target;
  }

  /**
   * Static factory equal to the constructor; it returns the listener typed as
   * View.OnClickListener.
   */
  public static View.OnClickListener create(RetrievePassportActivity$1 target) {
    if (PatchProxy.isSupport(new Object[]{target}, null, patchRedirect, true, "a67905d87990c0dce6eae0aec8195d56", 4611686018427387904L)) {
      return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{target}, null, patchRedirect, true, "a67905d87990c0dce6eae0aec8195d56");
    }
    return new RetrieveClickListener(target);
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "34b3bb985a4439f95526252adae221b2", 4611686018427387906L)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "34b3bb985a4439f95526252adae221b2");
    } else {
      // Passes the stored target explicitly because onViewClick is static.
      RetrievePassportActivity$1.onViewClick(this.target, view);
    }
  }
}
