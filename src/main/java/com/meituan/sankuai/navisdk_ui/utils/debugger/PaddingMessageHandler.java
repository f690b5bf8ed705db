/*
 * Whiteboard message handler that moves the agent's borderView to match a padding message. A
 * PaddingHolder's four values become the view's margins. Null messages and a repeat of the last
 * accepted message are skipped. It always returns null.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;

public class PaddingMessageHandler implements Whiteboard.MessageHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Last message taken as current; compared with equals, so a new holder with the same values
   * counts as a repeat.
   */
  private Object mLastparameter;

  final MapPaddingDebugAgent agent;

  public PaddingMessageHandler(MapPaddingDebugAgent agent) {
    this.agent = agent;
  }

  @Override
  public Object handleMessage(Object parameter) {
    ChangeQuickRedirect changeQuickRedirect = PaddingMessageHandler.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[] {parameter},
        this,
        changeQuickRedirect,
        false,
        "9938a8206b1902ba36e61a79c1619ebb",
        4611686018427387904L)) {
      return PatchProxy.accessDispatch(
          new Object[] {parameter},
          this,
          changeQuickRedirect,
          false,
          "9938a8206b1902ba36e61a79c1619ebb");
    }
    // A null message also clears the stored value, so after (0,10,0,200), null, (0,10,0,200), the
    // second holder is applied again.
    if ((parameter == null) || parameter.equals(mLastparameter)) {
      mLastparameter = parameter;
      return null;
    } else if (agent.borderView == null) {
      return null;
    }
    mLastparameter = parameter;
    // Messages of any other type are recorded but change nothing.
    if (parameter instanceof MapPaddingDebugAgent.PaddingHolder) {
      MapPaddingDebugAgent.PaddingHolder mapPadding = (MapPaddingDebugAgent.PaddingHolder) parameter;
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) agent.borderView.getLayoutParams();
      layoutParams.leftMargin = mapPadding.mLeft;
      layoutParams.topMargin = mapPadding.mTop;
      layoutParams.rightMargin = mapPadding.mRight;
      layoutParams.bottomMargin = mapPadding.mBottom;
      // Setting the params back makes the view lay out again with the new margins.
      agent.borderView.setLayoutParams(layoutParams);
    }
    return null;
  }
}
