/*
 * Debug screen that inflates mtnv_debug_page and makes its test button open a TestConfigDialog.
 * onCreate calls super, sets the content view, then initView. initView must run after
 * setContentView, because it looks up the button in that layout.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.R;

public class NaviDebugActivity extends FragmentActivity {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    ChangeQuickRedirect changeQuickRedirect = NaviDebugActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[] {savedInstanceState},
        this,
        changeQuickRedirect,
        false,
        "311dfb99822c9b4300db60db4682cd37",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {savedInstanceState},
          this,
          changeQuickRedirect,
          false,
          "311dfb99822c9b4300db60db4682cd37");
      return;
    }
    // The Activity requires super.onCreate before its content view is set.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mtnv_debug_page);
    // Runs after setContentView; earlier, findViewById would not find the button and the listener
    // call would throw.
    initView();
  }

  private void initView() {
    ChangeQuickRedirect changeQuickRedirect = NaviDebugActivity.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[0],
        this,
        changeQuickRedirect,
        false,
        "0b40581bf8592e72e502c56dfdbd20b0",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0], this, changeQuickRedirect, false, "0b40581bf8592e72e502c56dfdbd20b0");
      return;
    }
    // Each click builds and shows a new dialog, so repeated clicks can stack several dialogs.
    findViewById(R.id.mtnv_btn_test)
        .setOnClickListener(
            new View.OnClickListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onClick(View v) {
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(
                    new Object[] {v},
                    this,
                    changeQuickRedirect1,
                    false,
                    "c714ee44344dcacf03752c2652ed328b",
                    4611686018427387906L)) {
                  PatchProxy.accessDispatch(
                      new Object[] {v},
                      this,
                      changeQuickRedirect1,
                      false,
                      "c714ee44344dcacf03752c2652ed328b");
                  return;
                }
                // NaviDebugActivity.this is needed because plain this here is the listener, not
                // the Activity that the dialog takes as its context.
                TestConfigDialog testConfigDialog = new TestConfigDialog(NaviDebugActivity.this);
                testConfigDialog.show();
              }
            });
  }
}
