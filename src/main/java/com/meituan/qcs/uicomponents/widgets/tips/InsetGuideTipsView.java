/*
 * Places a tip popup whose triangle arrow is set further into the bubble body. It uses the same
 * direction bits and placement math as GuideTipsView but its own dp sizes. onConfigured must run
 * before showing, because it sets the arrow margins, triangleInset, the padding fields, and
 * offsetX2 and offsetY2. onModeChanged chooses the direction, lays out the arrow through
 * onPositionChanged, then calls showAt or showDropDown. This class overrides both so that offsetX2
 * and offsetY2 are subtracted from every position before it reaches AnchorTipsPopup.
 */
package com.meituan.qcs.uicomponents.widgets.tips;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;

/**
 * 向里缩进的气泡框
 */
public class InsetGuideTipsView extends AnchorTipsPopup {
  /**
   * Added instead of tipsOffset to the arrow's start margin in modes 8 and 128 when no explicit
   * offset is set. It is 9 dp after onConfigured.
   */
  public int triangleInset;
  /**
   * offsetY2 and offsetX2 are the shifts subtracted by the show overrides. They stay zero until
   * onConfigured sets them to 1.5 dp and 1 dp.
   */
  public int offsetY2;
  public int offsetX2;

  /**
   * Starts with no extra shift, so positions pass through unchanged if a show happens before
   * onConfigured.
   */
  public InsetGuideTipsView() {
    offsetY2 = 0;
    offsetX2 = 0;
  }

  /**
   * Every placement, including those computed in onModeChanged, moves left by offsetX2 and up by
   * offsetY2. At density 2, a request for (100, 200) becomes (98, 197).
   */
  @Override
  public void showAt(@NonNull View anchor, int gravity, int offsetX, int offsetY) {
    super.showAt(anchor, gravity, offsetX - offsetX2, offsetY - offsetY2);
  }

  /**
   * Applies the same shift as showAt, here to anchor-relative offsets.
   */
  @Override
  public void showDropDown(@NonNull View anchor, int gravity, int offsetX, int offsetY) {
    super.showDropDown(anchor, gravity, offsetX - offsetX2, offsetY - offsetY2);
  }

  /**
   * 显示某种模式
   */
  @Override
  public void onModeChanged(int mode) {
    if (isShowing()) {
      return;
    }
    updateLayout();
    // If the requested bit is not in arrowFlags and the tip is cancelable, getArrowDirection
    // replaces it, unless it returns 0.
    if ((arrowFlags & mode) == 0 && cancelable) {
      int realDirection = getArrowDirection();
      if (realDirection != 0) {
        mode = realDirection;
      }
    }
    onPositionChanged(mode);
    // A nonzero offset selects anchor-relative showDropDown; otherwise absolute coordinates in
    // parentView are derived from anchorRect and the popup size.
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
          break;
      }
    } else {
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
            showAt(parentView, mode, anchorRect.centerX() + rightArrowMargin - maxOffsetX + bodyRight,
                anchorRect.top - maxOffsetY);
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
            showAt(parentView, mode, anchorRect.centerX() + rightArrowMargin - maxOffsetX + bodyRight,
                anchorRect.bottom);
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
          break;
      }
    }
  }

  @Override
  public void onPositionChanged(int mode) {
    View triangleView = tipsView.findViewById(R.id.qcs_guide_tips_triangle);
    int triangleMeasuredWidth = triangleView.getMeasuredWidth();
    // A 5 dp amount added to arrowOffset as the minimum margin for the edge-aligned arrows in
    // modes 2, 8, 32, 128 and the mode 64 edge fallbacks.
    int dp = DisplayUtil.dp2px(triangleView.getContext(), 5);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) triangleView.getLayoutParams();
    switch (mode) {
      case 1:
        triangleView.setRotation(180);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        break;
      case 2:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // At density 2, arrowOffset is 44 px and dp is 10 px, so the floor is 54. With a 100 px
        // anchor, a 20 px triangle and tipsOffset 14, the result is max(54, 50 + 10 + 14) = 74.
        if (offsetX != 0) {
          params.rightMargin = arrowOffset + dp;
        } else {
          params.rightMargin = Math.max(arrowOffset + dp,
              (anchorRect.right - anchorRect.left) / 2 + (triangleMeasuredWidth >> 1) + tipsOffset);
        }
        params.bottomMargin -= sCount;
        break;
      case 4:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin -= sCount;
        // Adds 1 dp to whatever right margin the params hold before the edge checks, and the
        // right-edge branch below then replaces it.
        params.rightMargin = params.rightMargin + DisplayUtil.dp2px(triangleView.getContext(), 1);
        if (anchorRect.centerX() - parentRect.left < maxOffsetX / 2) {
          params.gravity = Gravity.BOTTOM | Gravity.LEFT;
          // In mode 4 both edge fallbacks use plain arrowOffset as their floor, while mode 64 adds
          // dp to it.
          params.leftMargin = Math.max(arrowOffset, anchorRect.centerX() - parentRect.left - triangleMeasuredWidth / 2);
        } else if (parentRect.right - anchorRect.centerX() < maxOffsetX / 2) {
          params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
          params.rightMargin = Math.max(arrowOffset, parentRect.right - anchorRect.centerX() - triangleMeasuredWidth / 2);
        }
        break;
      case 8:
        triangleView.setRotation(-90);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        if (offsetX != 0) {
          params.leftMargin = arrowOffset + dp;
        } else {
          // Modes 8 and 128 add triangleInset to the half-width sum. With a 100 px anchor, a 20 px
          // triangle and an 18 px inset at density 2: max(54, 50 + 10 + 18) = 78.
          params.leftMargin = Math.max(arrowOffset + dp,
              (anchorRect.right - anchorRect.left) / 2 + (triangleMeasuredWidth >> 1) + triangleInset);
        }
        params.bottomMargin -= sCount;
        break;
      case 16:
        // Mode 16 sets no rotation and only pins the triangle left, vertically centred.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        break;
      case 32:
        triangleView.setRotation(90);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        if (offsetX != 0) {
          params.rightMargin = arrowOffset + dp;
        } else {
          params.rightMargin = Math.max(arrowOffset + dp,
              (anchorRect.right - anchorRect.left) / 2 + (triangleMeasuredWidth >> 1) + tipsOffset);
        }
        params.topMargin -= sCount;
        break;
      case 64:
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        triangleView.setRotation(90);
        params.topMargin -= sCount;
        params.rightMargin = params.rightMargin + DisplayUtil.dp2px(triangleView.getContext(), 1);
        // Edge gravity replaces centring when the anchor centre is within half of maxOffsetX of a
        // parent edge, and the margin then follows the anchor centre minus half the triangle.
        if (anchorRect.centerX() - parentRect.left < maxOffsetX / 2) {
          params.gravity = Gravity.TOP | Gravity.LEFT;
          params.leftMargin = Math.max(arrowOffset + dp,
              anchorRect.centerX() - parentRect.left - (triangleMeasuredWidth >> 1));
        } else if (parentRect.right - anchorRect.centerX() < maxOffsetX / 2) {
          params.gravity = Gravity.TOP | Gravity.RIGHT;
          params.rightMargin = Math.max(arrowOffset + dp,
              parentRect.right - anchorRect.centerX() - (triangleMeasuredWidth >> 1));
        }
        break;
      case 128:
        triangleView.setRotation(90);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (offsetX != 0) {
          params.leftMargin = arrowOffset + dp;
        } else {
          params.leftMargin = Math.max(arrowOffset + dp,
              (anchorRect.right - anchorRect.left) / 2 + (triangleMeasuredWidth >> 1) + triangleInset);
        }
        params.topMargin -= sCount;
        break;
      default:
        break;
    }
    triangleView.setLayoutParams(params);
  }

  /**
   * At density 2 this yields arrowMargin 20, arrowOffset 44, tipsOffset 14, triangleInset 18,
   * rightArrowMargin 32, leftArrowMargin 36 and sCount 3 px. Every size the placement and arrow
   * math in this class reads, except the inherited popup measurements, comes from here.
   */
  @Override
  public void onConfigured(Tips.Builder builder) {
    final Context context = builder.anchorView.getContext();
    arrowMargin = DisplayUtil.dp2px(context, 10);
    arrowOffset = arrowMargin + DisplayUtil.dp2px(context, 12);
    tipsOffset = DisplayUtil.dp2px(context, 7);
    triangleInset = DisplayUtil.dp2px(builder.anchorView.getContext(), 9);
    rightArrowMargin = DisplayUtil.dp2px(context, 16);
    leftArrowMargin = DisplayUtil.dp2px(context, 18);
    sCount = DisplayUtil.dp2px(context, 1.5f);

    // Sets the padding fields AnchorTipsPopup declares, which none of the code shown here reads.
    popupPaddingX = DisplayUtil.dp2px(context, 5);
    popupPaddingY = DisplayUtil.dp2px(context, 6);
    bodyLeftPadding = DisplayUtil.dp2px(context, 6);
    bodyRightPadding = DisplayUtil.dp2px(context, 3);
    // These two become the shifts that the showAt and showDropDown overrides subtract from every
    // position.
    offsetY2 = DisplayUtil.dp2px(context, 1.5f);
    offsetX2 = DisplayUtil.dp2px(context, 1);
  }
}
