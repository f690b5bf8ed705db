/*
 * Shows a report button over the navigation view during playback and keeps it current. The
 * constructor finds the button container, its label and the root layout, then sets the button's
 * visibility from PlaybackConstants.isShowReportBtn(). A click hands the current map and root
 * layout to the GatherPlayback singleton, unless the agent is loading. Every navigation-info or
 * location update runs updateTime. That re-checks the same flag and, while the button is shown,
 * stamps the label with the current time.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.utils.TimeUtil;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;

public class IssueReportAgent extends BaseNaviAgent {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Label inside llReport; updateTime rewrites it with a fixed first line followed by the current
   * time.
   */
  private TextView issue;
  /**
   * Root container handed to GatherPlayback.onReportIssue together with the map on each click.
   */
  private ViewGroup rootLayout;
  private LinearLayout llReport;

  public IssueReportAgent(AgentManager agentManager, View rootView) {
    super(agentManager, rootView);
    ChangeQuickRedirect changeQuickRedirect = IssueReportAgent.changeQuickRedirect;
    // When PatchProxy reports a redirect for this constructor, the call goes to accessDispatch and
    // the view lookups below are skipped; the other methods in these files use the same guard.
    if (PatchProxy.isSupport(
        new Object[] {agentManager, rootView},
        this,
        changeQuickRedirect,
        false,
        "aceb7e59a62cfa158919c0f669655ae3",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {agentManager, rootView},
          this,
          changeQuickRedirect,
          false,
          "aceb7e59a62cfa158919c0f669655ae3");
      return;
    }
    // llReport must be found first because the label is searched for inside it, not in the whole
    // root view.
    llReport = (LinearLayout) findViewById(R.id.mtnv_ll_report);
    issue = llReport.findViewById(R.id.mtnv_tv_report_text);
    rootLayout = (ViewGroup) findViewById(R.id.mtnv_rl_root_layout);
    // Sets only the starting visibility; updateTime re-reads the flag on every update, so a later
    // change to the flag shows or hides the button.
    llReport.setVisibility(PlaybackConstants.isShowReportBtn() ? View.VISIBLE : View.GONE);
    llReport.setOnClickListener(
        new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onClick(View view) {
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(
                new Object[] {view},
                this,
                changeQuickRedirect1,
                false,
                "e8398b30ba53840b44f654af27658f7d",
                4611686018427387906L)) {
              PatchProxy.accessDispatch(
                  new Object[] {view},
                  this,
                  changeQuickRedirect1,
                  false,
                  "e8398b30ba53840b44f654af27658f7d");
              return;
            }
            // Clicks are dropped while isLoading() is true, so no report is recorded during
            // loading.
            if (isLoading()) {
              return;
            }
            // The report uses the map and rootLayout as they are at the moment of the click; the
            // toast appears only after this call returns.
            GatherPlayback.getInstance(getContext()).onReportIssue(getMtMap(), rootLayout);
            ToastUtil.toast("上报问题！");
          }
        });
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo naviInfo) {
    ChangeQuickRedirect changeQuickRedirect = IssueReportAgent.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[] {naviInfo},
        this,
        changeQuickRedirect,
        false,
        "b067a03119fe6daf17e4b33e708ba65d",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {naviInfo},
          this,
          changeQuickRedirect,
          false,
          "b067a03119fe6daf17e4b33e708ba65d");
      return;
    }
    // The base agent handles the update first, then the label is refreshed.
    super.onNaviInfoUpdate(naviInfo);
    updateTime();
  }

  @Override
  public void onLocationUpdate(NaviLocation naviLocation) {
    ChangeQuickRedirect changeQuickRedirect = IssueReportAgent.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[] {naviLocation},
        this,
        changeQuickRedirect,
        false,
        "b9b05c1ba629a0a001f657417022cb08",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {naviLocation},
          this,
          changeQuickRedirect,
          false,
          "b9b05c1ba629a0a001f657417022cb08");
      return;
    }
    super.onLocationUpdate(naviLocation);
    // Location updates also refresh the label, so the shown time follows whichever kind of update
    // arrived last.
    updateTime();
  }

  @Override
  public void onViewBind() {}

  @Override
  public void onViewUnBind() {}

  /**
   * Reads the flag once and uses that value for both the visibility and the early return. When the
   * flag is false, the button is hidden and the label is left as it was. When it is true, the
   * label becomes the fixed text, a newline, and TimeUtil.getHMS of the current milliseconds.
   */
  private void updateTime() {
    ChangeQuickRedirect changeQuickRedirect = IssueReportAgent.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[0],
        this,
        changeQuickRedirect,
        false,
        "4f941442db4c7fca5c245615086d0aaf",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0], this, changeQuickRedirect, false, "4f941442db4c7fca5c245615086d0aaf");
      return;
    }
    boolean isShowReport = PlaybackConstants.isShowReportBtn();
    llReport.setVisibility(isShowReport ? View.VISIBLE : View.GONE);
    if (!isShowReport) {
      return;
    }
    issue.setText("上报问题\n" + TimeUtil.getHMS(System.currentTimeMillis()));
  }

  @Override
  public void onDestroy() {
    ChangeQuickRedirect changeQuickRedirect = IssueReportAgent.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[0],
        this,
        changeQuickRedirect,
        false,
        "5e64c960daeb7601262cbcfa97f4350d",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[0], this, changeQuickRedirect, false, "5e64c960daeb7601262cbcfa97f4350d");
      return;
    }
  }
}
