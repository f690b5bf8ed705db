/*
 * Scan mask for a card side: computes a centred scan rectangle from the screen width and shows tip
 * text and a side-specific icon above and inside it. bindViews sets the starting tip and icon
 * positions from scanRect; onInspectResult later swaps the tip text on the handler according to
 * the CERT check code. cardSide decides front or back wording and which icon shows.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanMaskView extends BaseScanMaskView implements RawImageMaskView {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Values 1 and 21 count as the front side; any other value is treated as the back.
   */
  private int cardSide;
  /**
   * Assigned in bindViews; onInspectResult reads it through getTipsText.
   */
  private TextView tipsText;

  public ScanMaskView(final FragmentActivity activity,
                      ViewGroup container,
                      RawImagePresenter presenter,
                      int cardSide) {
    super(activity, container, presenter);
    if (PatchProxy.isSupport(new Object[]{activity, container, presenter, new Integer(cardSide)}, this, changeQuickRedirect, false, "ecdd5215bfcb23ccc063b8444282a6e0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, container, presenter, new Integer(cardSide)}, this, changeQuickRedirect, false, "ecdd5215bfcb23ccc063b8444282a6e0");
      return;
    }
    this.cardSide = cardSide;
  }

  /**
   * Silently ignores null or empty results and results without a CERT entry, so the current tip
   * stays on screen in those cases.
   */
  @Override
  public void onInspectResult(MultiInspectResult inspectResult) {
    if (PatchProxy.isSupport(new Object[]{inspectResult}, this, changeQuickRedirect, false, "b93e1c92682090765edeb8513f9e9665", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{inspectResult}, this, changeQuickRedirect, false, "b93e1c92682090765edeb8513f9e9665");
      return;
    }
    if (inspectResult == null || inspectResult.result == null || inspectResult.result.size() == 0) {
      return;
    }
    // Only the CERT entry is consulted; other checks in the map do not change the tip.
    final PartInspectResult certResult = inspectResult.result.get(LocalAlgorithm.CERT.getValue());
    if (certResult == null) {
      return;
    }
    // The text change is posted to the handler instead of being made in the caller's thread.
    handler.post(new Runnable() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1f995e8ce20e91667996a21f59331fa", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f1f995e8ce20e91667996a21f59331fa");
          return;
        }
        String tips = activity.getString(getTipsResId(certResult.code));
        getTipsText(ScanMaskView.this).setText(tips);
      }
    });
  }

  /**
   * scanRect is read after super.bindViews, so the tip and icons are positioned relative to the
   * scan rectangle; the casts require their parents to use FrameLayout.LayoutParams.
   */
  @Override
  public void bindViews(View root) {
    if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "34511d405114f58e6ffe0b42dc25613a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "34511d405114f58e6ffe0b42dc25613a");
      return;
    }
    super.bindViews(root);
    tipsText = root.findViewById(R.id.text_tips);
    // Code 0 hits the default branch of getTipsResId, so the starting tip is the plain front or
    // back instruction.
    tipsText.setText(activity.getString(getTipsResId(0)));
    FrameLayout.LayoutParams tipsLp = (FrameLayout.LayoutParams) tipsText.getLayoutParams();
    // The tip sits 62dp above the top edge of the scan rectangle.
    tipsLp.topMargin = scanRect.top - DisplayUtils.dp2px(activity, 62);
    ImageView headIcon = root.findViewById(R.id.img_head);
    ImageView nationIcon = root.findViewById(R.id.img_icon_nation);
    // Exactly one of the two icons is visible: the head icon on the front side, the nation icon on
    // the back.
    if (isFrontSide()) {
      headIcon.setVisibility(View.VISIBLE);
      nationIcon.setVisibility(View.GONE);
    } else {
      headIcon.setVisibility(View.GONE);
      nationIcon.setVisibility(View.VISIBLE);
    }
    FrameLayout.LayoutParams headLp = (FrameLayout.LayoutParams) headIcon.getLayoutParams();
    headLp.topMargin = scanRect.top + DisplayUtils.dp2px(activity, 39);
    FrameLayout.LayoutParams nationLp = (FrameLayout.LayoutParams) nationIcon.getLayoutParams();
    nationLp.topMargin = scanRect.top + DisplayUtils.dp2px(activity, 32);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_scan_mask_view;
  }

  @Override
  public int getScanViewId() {
    return R.id.scan_view;
  }

  @Override
  public int getBackButtonId() {
    return R.id.img_back;
  }

  /**
   * Keeps a 29dp margin on each side and sets height to 200/317 of the remaining width, centred
   * vertically. On a 1080x1920 screen where 29dp is 87 px: width 906, height (int)(181200/317) =
   * 571, top (1920-571)/2 = 674, bottom 1245.
   */
  @Override
  public Rect computeScanRect() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e389afbc87c6d0964c570b73160d35b8", 4611686018427387904L)) {
      return (Rect) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e389afbc87c6d0964c570b73160d35b8");
    }
    Point realSize = DisplayUtils.getScreenSize(activity);
    Rect _scanRect = new Rect();
    _scanRect.left = DisplayUtils.dp2px(activity, 29);
    _scanRect.right = realSize.x - _scanRect.left;
    int cardHeight = (int) ((200f * (realSize.x - DisplayUtils.dp2px(activity, 29) * 2)) / 317f);
    _scanRect.top = (realSize.y - cardHeight) / 2;
    _scanRect.bottom = _scanRect.top + cardHeight;
    return _scanRect;
  }

  /**
   * Maps the CERT code to a tip: 2 reflection, 3 and 4 occlusion, 5 a front or back side error, 6
   * oblique; every other code, 0 included, gives the normal front or back instruction.
   */
  @StringRes
  public int getTipsResId(int code) {
    if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "d594cf4380914621574875b706e8c7ee", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, "d594cf4380914621574875b706e8c7ee")).intValue();
    }
    switch (code) {
      case 2: {
        return R.string.cardscan_reflect_tips;
      }
      case 3:
      case 4:
        return R.string.cardscan_occlution_tips;
      case 5: {
        if (isFrontSide()) {
          return R.string.cardscan_front_errortips;
        } else {
          return R.string.cardscan_reverse_errortips;
        }
      }
      case 6:
        return R.string.cardscan_oblique_tips;
      default:
        if (isFrontSide()) {
          return R.string.cardscan_front_tips;
        } else {
          return R.string.cardscan_reverse_tips;
        }
    }
  }

  /**
   * Chooses front wording and icon for sides 1 and 21, back for everything else.
   */
  private boolean isFrontSide() {
    return cardSide == 1 ||
        cardSide == 21;
  }

  /**
   * Static accessor used by the posted runnable to reach the private tips view through an explicit
   * owner.
   */
  public static TextView getTipsText(ScanMaskView owenr) {
    return owenr.tipsText;
  }

  /**
   * Rotation changes leave the mask untouched; the scan rectangle and tip positions stay as
   * computed at binding time.
   */
  @Override
  public void onRotationChanged(int oldRotation, int newRotation) {
  }
}
