/*
 * Debug agent attached to the navigation container, plus PaddingHolder, a value type for four
 * padding amounts. PaddingMessageHandler receives PaddingHolder instances and copies them onto the
 * margins of this agent's borderView. Holders compare by value, which lets the handler skip a
 * padding identical to the previous one.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

import java.util.Objects;

/**
 * 用于显示地图padding
 */
public class MapPaddingDebugAgent extends BaseNaviAgent {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Package-visible so PaddingMessageHandler can read it; the handler does nothing while this is
   * null.
   */
  FrameLayout borderView;

  public MapPaddingDebugAgent(AgentManager agentManager, ViewGroup naviContainer) {
    super(agentManager, naviContainer, null);
    ChangeQuickRedirect changeQuickRedirect = MapPaddingDebugAgent.changeQuickRedirect;
    if (PatchProxy.isSupport(
        new Object[] {agentManager, naviContainer},
        this,
        changeQuickRedirect,
        false,
        "710627c9f63f963d1973c00326d9d394",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(
          new Object[] {agentManager, naviContainer},
          this,
          changeQuickRedirect,
          false,
          "710627c9f63f963d1973c00326d9d394");
      return;
    }
  }

  /**
   * The four values become FrameLayout margins in PaddingMessageHandler, so they are read as
   * pixels.
   */
  public static class PaddingHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero by default; the constructor overwrites all four.
     */
    public int mLeft = 0;
    public int mTop = 0;
    public int mRight = 0;
    public int mBottom = 0;

    public PaddingHolder(int left, int top, int right, int bottom) {
      ChangeQuickRedirect changeQuickRedirect = PaddingHolder.changeQuickRedirect;
      if (PatchProxy.isSupport(
          new Object[] {left, top, right, bottom},
          this,
          changeQuickRedirect,
          false,
          "1bd66f510b252a98c882936e2961a915",
          4611686018427387904L)) {
        PatchProxy.accessDispatch(
            new Object[] {left, top, right, bottom},
            this,
            changeQuickRedirect,
            false,
            "1bd66f510b252a98c882936e2961a915");
        return;
      }
      mLeft = left;
      mTop = top;
      mRight = right;
      mBottom = bottom;
    }

    @Override
    public String toString() {
      ChangeQuickRedirect changeQuickRedirect = PaddingHolder.changeQuickRedirect;
      if (PatchProxy.isSupport(
          new Object[0],
          this,
          changeQuickRedirect,
          false,
          "8b1fc3921c6a2a0d8cc9437fbcfb7cd7",
          4611686018427387904L)) {
        return (String) PatchProxy.accessDispatch(
            new Object[0],
            this,
            changeQuickRedirect,
            false,
            "8b1fc3921c6a2a0d8cc9437fbcfb7cd7");
      }
      // Produces text such as PaddingHolder{Left=0, Top=10, Right=0, Bottom=200}.
      final StringBuffer sb = new StringBuffer("PaddingHolder{");
      sb.append("Left=").append(mLeft);
      sb.append(", Top=").append(mTop);
      sb.append(", Right=").append(mRight);
      sb.append(", Bottom=").append(mBottom);
      sb.append('}');
      return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
      ChangeQuickRedirect changeQuickRedirect = PaddingHolder.changeQuickRedirect;
      if (PatchProxy.isSupport(
          new Object[] {o},
          this,
          changeQuickRedirect,
          false,
          "fa5c31b79d91c573bb6e88e7e43c9059",
          4611686018427387904L)) {
        return (Boolean) PatchProxy.accessDispatch(
            new Object[] {o}, this, changeQuickRedirect, false, "fa5c31b79d91c573bb6e88e7e43c9059");
      }
      if (this == o) {
        return true;
      }

      // Uses exact class comparison rather than instanceof, so an instance of a subclass never
      // equals a plain PaddingHolder.
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      PaddingHolder that = (PaddingHolder) o;
      // Equal only when all four sides match; the handler relies on this to skip repeated padding.
      return mLeft == that.mLeft
          && mTop == that.mTop
          && mRight == that.mRight
          && mBottom == that.mBottom;
    }

    @Override
    public int hashCode() {
      ChangeQuickRedirect changeQuickRedirect = PaddingHolder.changeQuickRedirect;
      if (PatchProxy.isSupport(
          new Object[0],
          this,
          changeQuickRedirect,
          false,
          "9fbcfc5c8e865479551d748a29847b3e",
          4611686018427387904L)) {
        return (Integer) PatchProxy.accessDispatch(
            new Object[0], this, changeQuickRedirect, false, "9fbcfc5c8e865479551d748a29847b3e");
      }
      // Hashes the same four fields that equals compares, so equal holders always hash alike.
      return Objects.hash(mLeft, mTop, mRight, mBottom);
    }
  }
}
