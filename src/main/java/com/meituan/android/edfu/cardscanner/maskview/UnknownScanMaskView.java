/*
 * Variant of the license mask that swaps in its own layout and, after the base binding, recolours
 * the animation view's border to white; scanning and side handling come from LicenseMaskView.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnknownScanMaskView extends LicenseMaskView {
  public static ChangeQuickRedirect changeQuickRedirect;

  public UnknownScanMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter, int cardBackside) {
    super(activity, container, presenter, cardBackside);
    if (PatchProxy.isSupport(new Object[]{activity, container, presenter, new Integer(cardBackside)}, this, changeQuickRedirect, false, "189c71a56eb683520aef317bd10ce64e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, container, presenter, new Integer(cardBackside)}, this, changeQuickRedirect, false, "189c71a56eb683520aef317bd10ce64e");
      return;
    }
  }

  @Override
  public void bindViews(View root) {
    if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "4261fab43f0ddc0939e1397220d2a8b1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "4261fab43f0ddc0939e1397220d2a8b1");
      return;
    }
    // The base binding runs first and animationView is used only after it, so the white border
    // replaces whatever colour the base applied.
    super.bindViews(root);
    animationView.setBorderColor(activity.getResources().getColor(R.color.white));
  }

  /**
   * Only the layout differs from the base; the view ids looked up by LicenseMaskView must exist in
   * this layout too.
   */
  @Override
  public int getLayoutId() {
    return R.layout.layout_unknown_scan_mask_view;
  }
}
