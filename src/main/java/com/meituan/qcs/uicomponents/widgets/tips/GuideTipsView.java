/*
 * Positions a bubble-style tip popup around an anchor view, and turns and aligns its triangle
 * arrow to match. onConfigured has to run first, because it fills the dp-derived margins that the
 * other two methods read. onModeChanged picks the final direction bit (1 to 128) and calls
 * onPositionChanged to set the arrow's rotation, gravity and margins inside tipsView. It then
 * opens the popup in one of two ways: relative to the anchor when an explicit offset is set, or at
 * absolute coordinates in parentView taken from anchorRect.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;

/**
 * 气泡框样式的View
 */

public class GuideTipsView extends AnchorTipsPopup {


  @Override
  public void onModeChanged(int mode) {
    // A call while the popup is already showing is ignored, so no layout, arrow or position is
    // recomputed.
    if (isShowing()) {
      return;
    }
    updateLayout();
    // If the requested bit is not among arrowFlags and the tip is cancelable, getArrowDirection
    // supplies a replacement, and a result of 0 keeps the requested mode. For example, mode 4 with
    // arrowFlags 64 asks for a new direction.
    if ((arrowFlags & mode) == 0 && cancelable) {
      int realDirection = getArrowDirection();
      if (realDirection != 0) {
        mode = realDirection;
      }
    }
    // The arrow is laid out for the final mode before either show call opens the popup.
    onPositionChanged(mode);
    // A nonzero offset on either axis switches to anchor-relative placement, with the offsets
    // shifted by the popup size. For example, mode 4 uses offsetX - maxOffsetX / 2 to centre
    // horizontally and offsetY - maxOffsetY to sit fully above.
    if (offsetX != 0 || offsetY != 0) {
      switch (mode) {
        case 1:
          showDropDown(anchor, mode, offsetX - maxOffsetX, offsetY - maxOffsetY / 2);
          break;
        case 2:
          showDropDown(anchor, mode, offsetX - maxOffsetX + leftArrowMargin + bodyRight, offsetY - maxOffsetY);
          break;
        case 4:
          showDropDown(anchor, mode, offsetX - maxOffsetX / 2, offsetY - maxOffsetY);
          break;
        case 8:
          showDropDown(anchor, mode, offsetX - rightArrowMargin - bodyLeft, offsetY - maxOffsetY);
          break;
        case 16:
          showDropDown(anchor, mode, offsetX, offsetY - maxOffsetY / 2);
          break;
        case 32:
          showDropDown(anchor, mode, offsetX - maxOffsetX + leftArrowMargin + bodyRight, offsetY);
          break;
        case 64:
          showDropDown(anchor, mode, offsetX - maxOffsetX / 2, offsetY);
          break;
        case 128:
          showDropDown(anchor, mode, offsetX - rightArrowMargin - bodyLeft, offsetY);
          break;
        default:
      }
    } else {
      // Absolute placement in parentView coordinates: with anchorRect.left 300 and maxOffsetX 200,
      // mode 1 puts the popup at x = 100.
      switch (mode) {
        case 1:
          // 锚点左侧
          showAt(parentView, mode, anchorRect.left - maxOffsetX, anchorRect.centerY() - maxOffsetY / 2);
          break;
        case 2:
          // 锚点上方，向左展开
          if (anchor.getWidth() >= rightArrowMargin) {
            showAt(parentView, mode, anchorRect.right - maxOffsetX + bodyRight, anchorRect.top - maxOffsetY);
          } else {
            showAt(parentView, mode, anchorRect.centerX() + rightArrowMargin - maxOffsetX + bodyRight, anchorRect.top - maxOffsetY);
          }
          break;
        case 4:
          // 锚点上方居中
          showAt(parentView, mode, anchorRect.centerX() - maxOffsetX / 2, anchorRect.top - maxOffsetY);
          break;
        case 8:
          // 锚点上方，向右展开
          if (anchor.getWidth() >= rightArrowMargin) {
            showAt(parentView, mode, anchorRect.left - bodyLeft, anchorRect.top - maxOffsetY);
          } else {
            showAt(parentView, mode, anchorRect.centerX() - rightArrowMargin - bodyLeft, anchorRect.top - maxOffsetY);
          }
          break;
        case 16:
          // 锚点右侧
          showAt(parentView, mode, anchorRect.right, anchorRect.centerY() - maxOffsetY / 2);
          break;
        case 32:
          // 锚点下方，向左展开
          if (anchor.getWidth() >= rightArrowMargin) {
            showAt(parentView, mode, anchorRect.right - maxOffsetX + bodyRight, anchorRect.bottom);
          } else {
            showAt(parentView, mode, anchorRect.centerX() + rightArrowMargin - maxOffsetX + bodyRight, anchorRect.bottom);
          }
          break;
        case 64:
          // 锚点下方居中
          showAt(parentView, mode, anchorRect.centerX() - maxOffsetX / 2, anchorRect.bottom);
          break;
        case 128:
          // 锚点下方，向右展开
          if (anchor.getWidth() >= rightArrowMargin) {
            showAt(parentView, mode, anchorRect.left - bodyLeft, anchorRect.bottom);
          } else {
            showAt(parentView, mode, anchorRect.centerX() - rightArrowMargin - bodyLeft, anchorRect.bottom);
          }
          break;
        default:
      }
    }
  }


  /**
   * Finds the triangle inside tipsView and sets its rotation and FrameLayout gravity per mode: 180
   * for mode 1, -90 for the upper modes 2, 4 and 8, and 90 for the lower modes 32, 64 and 128. The
   * changed params are written back through setLayoutParams.
   */
  @Override
  public void onPositionChanged(int mode) {
    View triangleView = tipsView.findViewById(R.id.qcs_guide_tips_triangle);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) triangleView.getLayoutParams();
    switch (mode) {
      case 1:
        triangleView.setRotation(180);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        break;
      case 2:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // With an explicit offset the arrow sits a fixed arrowOffset from the edge. Otherwise it
        // sits at least half the anchor width plus half the triangle plus tipsOffset. At density
        // 2, arrowOffset is 46 px, and with a 100 px anchor, a 20 px triangle and tipsOffset 13:
        // max(46, 50 + 10 + 13) = 73.
        if (offsetX != 0) {
          params.rightMargin = arrowOffset;
        } else {
          params.rightMargin = Math.max(arrowOffset, (anchorRect.right - anchorRect.left) / 2 + (triangleView.getMeasuredWidth() >> 1) + tipsOffset);
        }
        params.bottomMargin -= sCount;
        break;
      case 4:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin -= sCount;
        // When the anchor centre is closer to a parent edge than half of maxOffsetX, edge gravity
        // replaces centring, with a floor of arrowOffset. For example, centerX 80, left 0,
        // maxOffsetX 300 and triangle 20 give 80 < 150, so leftMargin = max(arrowOffset, 70).
        if (anchorRect.centerX() - parentRect.left < maxOffsetX / 2) {
          params.gravity = Gravity.BOTTOM | Gravity.LEFT;
          params.leftMargin = Math.max(arrowOffset, anchorRect.centerX() - parentRect.left - triangleView.getMeasuredWidth() / 2);
        } else if (parentRect.right - anchorRect.centerX() < maxOffsetX / 2) {
          params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
          params.rightMargin = Math.max(arrowOffset, parentRect.right - anchorRect.centerX() - triangleView.getMeasuredWidth() / 2);
        }
        break;
      case 8:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        if (offsetX != 0) {
          params.leftMargin = arrowOffset;
        } else {
          params.leftMargin = Math.max(arrowOffset, (anchorRect.right - anchorRect.left) / 2 + (triangleView.getMeasuredWidth() >> 1) + tipsOffset);
        }
        params.bottomMargin -= sCount;
        break;
      // Mode 16 sets no rotation and only pins the triangle to the left edge, vertically centred.
      case 16:
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        break;
      case 32:
        triangleView.setRotation(90);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        if (offsetX != 0) {
          params.rightMargin = arrowOffset;
        } else {
          params.rightMargin = Math.max(arrowOffset, (anchorRect.right - anchorRect.left) / 2 + (triangleView.getMeasuredWidth() >> 1) + tipsOffset);
        }
        params.topMargin -= sCount;
        break;
      case 64:
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        triangleView.setRotation(90);
        params.topMargin -= sCount;
        if (anchorRect.centerX() - parentRect.left < maxOffsetX / 2) {
          params.gravity = Gravity.TOP | Gravity.LEFT;
          // As in mode 4, half the triangle width is subtracted from the distance from the edge.
          params.leftMargin = Math.max(arrowOffset, anchorRect.centerX() - parentRect.left - (triangleView.getMeasuredWidth() >> 1));
        } else if (parentRect.right - anchorRect.centerX() < maxOffsetX / 2) {
          params.gravity = Gravity.TOP | Gravity.RIGHT;
          params.rightMargin = Math.max(arrowOffset, parentRect.right - anchorRect.centerX() - (triangleView.getMeasuredWidth() >> 1));
        }
        break;
      case 128:
        triangleView.setRotation(90);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (offsetX != 0) {
          params.leftMargin = arrowOffset;
        } else {
          params.leftMargin = Math.max(arrowOffset, (anchorRect.right - anchorRect.left) / 2 + (triangleView.getMeasuredWidth() >> 1) + tipsOffset);
        }
        params.topMargin -= sCount;
        break;
      default:
    }
    triangleView.setLayoutParams(params);
  }

  /**
   * Converts fixed dp sizes to pixels for the anchor's display. arrowOffset builds on arrowMargin,
   * so 10 dp + 13 dp gives 46 px at density 2.
   */
  @Override
  public void onConfigured(Tips.Builder builder) {
    final Context context = builder.anchorView.getContext();
    arrowMargin = DisplayUtil.dp2px(context, 10);
    arrowOffset = arrowMargin + DisplayUtil.dp2px(context, 13);
    tipsOffset = DisplayUtil.dp2px(context, 6.5f);
    sCount = DisplayUtil.dp2px(context, 2);
    rightArrowMargin = DisplayUtil.dp2px(context, 15);
    leftArrowMargin = DisplayUtil.dp2px(context, 15);
  }
}
