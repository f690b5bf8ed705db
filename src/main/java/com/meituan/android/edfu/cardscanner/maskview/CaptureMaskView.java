/*
 * Shows a captured bitmap in a CaptureView preview over the container and, on confirm, runs three
 * local checks on it before recognition. Retake only removes the preview; confirm removes it on
 * the handler and asks the presenter to inspect for blur, classification and remark. The inspect
 * callback either passes the same bitmap to presenter.recognize, shows an error dialog naming the
 * first failed check, or reports a fixed failure result through presenter.onRecognized. The
 * scanner is shown once inspection is requested, and the error dialog path hides it again.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.common.widget.CaptureView;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.PartInspectResult;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CaptureMaskView extends ZoomMaskView {
  /**
   * Consulted by every PatchProxy.isSupport guard in this class; when a guard reports support, the
   * call is handed to PatchProxy.accessDispatch and the local body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public CaptureMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter) {
    super(activity, container, presenter);
    if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, changeQuickRedirect, false, "7ddbd6d330b621ccc83be45349dc022f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, changeQuickRedirect, false, "7ddbd6d330b621ccc83be45349dc022f");
      return;
    }
  }

  /**
   * Builds the preview for this bitmap, wires its retake and confirm actions, and adds it to the
   * container; the same bitmap object is captured by the closures and later passed to inspection
   * and recognition.
   */
  @Override
  public void showCaptureDialog(final Bitmap bitmap) {
    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "ffe49f80ee4e6da6ff9f6942faa52537", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "ffe49f80ee4e6da6ff9f6942faa52537");
      return;
    }
    final CaptureView captureView = new CaptureView(activity);
    captureView.setCaptureImg(bitmap);
    captureView.setOnCaptureResultListener(new CaptureView.OnCaptureResultListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onRetake() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9decea14acd543afff626128f28a9aa4", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9decea14acd543afff626128f28a9aa4");
          return;
        }
        // Retake just drops the preview; no inspection is started and the bitmap is not used
        // further here.
        container.removeView(captureView);
      }

      @Override
      public void onConfirm() {
        // The else branch gives the same effect as the early return used elsewhere: a dispatched
        // call skips the posting below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a703221d1e4dd6c4ddf13f5b363eb259", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a703221d1e4dd6c4ddf13f5b363eb259");
        } else {
          // The removal and the inspection request run from the handler instead of inside the
          // click callback.
          handler.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
              if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7374dcd59843c14e34472d70da8a72bc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7374dcd59843c14e34472d70da8a72bc");
                return;
              }
              // The preview is removed before inspection starts, so the mask is visible while the
              // checks run.
              container.removeView(captureView);
              // Results come back in a map keyed by each LocalAlgorithm's getValue(), which is how
              // the callback finds them below.
              final List<LocalAlgorithm> inspectTasks = new ArrayList<>();
              inspectTasks.add(LocalAlgorithm.BLUR);
              inspectTasks.add(LocalAlgorithm.CLASSIFY);
              inspectTasks.add(LocalAlgorithm.REMARK);
              presenter.inspect(bitmap, inspectTasks, null, new InspectCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onInspect(@NonNull MultiInspectResult inspectResult) {
                  if (PatchProxy.isSupport(new Object[]{inspectResult}, this, patchRedirect, false, "749fa190d561ca95941a21832c408ea2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{inspectResult}, this, patchRedirect, false, "749fa190d561ca95941a21832c408ea2");
                    return;
                  }
                  Logger.logInfo(tag, "inspect result:" + inspectResult);
                  PartInspectResult partInspectResult;
                  // Per-check results are examined only when the overall code is 0; any other code
                  // falls through to the failed result at the end of the callback.
                  if (inspectResult.code == 0) {
                    // A null or empty result map is treated as a failure rather than as a pass, so
                    // recognition is not started.
                    if (inspectResult.result == null || inspectResult.result.size() == 0) {
                      presenter.onRecognized(getFailedResult(CaptureMaskView.this, bitmap));
                      return;
                    }
                    // Checks are read in the order blur, classify, remark; the first one that is
                    // missing or has a nonzero code shows its dialog and stops, so an image that
                    // is both blurry and not a storefront reports only "image blurry". The other
                    // messages read "not a storefront image" and "recaptured image".
                    partInspectResult = inspectResult.result.get(LocalAlgorithm.BLUR.getValue());
                    if (partInspectResult == null || partInspectResult.code != 0) {
                      showErrorDialogOf(CaptureMaskView.this, "图片模糊");
                      return;
                    }
                    partInspectResult = inspectResult.result.get(LocalAlgorithm.CLASSIFY.getValue());
                    if (partInspectResult == null || partInspectResult.code != 0) {
                      showErrorDialogOf(CaptureMaskView.this, "不是门头图");
                      return;
                    }
                    partInspectResult = inspectResult.result.get(LocalAlgorithm.REMARK.getValue());
                    if (partInspectResult == null || partInspectResult.code != 0) {
                      showErrorDialogOf(CaptureMaskView.this, "是翻拍图片");
                      return;
                    }
                    // All three checks passed with code 0, so the untouched captured bitmap goes
                    // to recognition.
                    presenter.recognize(bitmap);
                    return;
                  }
                  presenter.onRecognized(getFailedResult(CaptureMaskView.this, bitmap));
                  return;
                }
              });
              // Runs right after the inspect request returns, whatever the outcome; a failed check
              // later hides the scanner again in showErrorDialog.
              CaptureMaskView.this.scanner.show();
            }
          });
        }
      }
    });
    container.addView(captureView);
  }

  /**
   * Copies the code from the given part result, or uses -1 when it is null, and looks up the
   * matching message in ErrorMessages; type 9 matches the fixed failure result below.
   */
  private RecognizeResult buildResult(Bitmap bitmap, PartInspectResult fakeResult) {
    if (PatchProxy.isSupport(new Object[]{bitmap, fakeResult}, this, changeQuickRedirect, false, "24099ce761104acc066643af3f9dffd8", 4611686018427387904L)) {
      return (RecognizeResult) PatchProxy.accessDispatch(new Object[]{bitmap, fakeResult}, this, changeQuickRedirect, false, "24099ce761104acc066643af3f9dffd8");
    }
    RecognizeResult result = new RecognizeResult();
    result.image = bitmap;
    result.code = fakeResult != null ? fakeResult.code : -1;
    result.recResult = ErrorMessages.getMessage(result.code);
    result.type = 9;
    return result;
  }

  /**
   * Static forwarder that lets the anonymous callbacks reach the private createFailedResult
   * through an explicit owner.
   */
  public static RecognizeResult getFailedResult(CaptureMaskView owner, Bitmap capture) {
    return owner.createFailedResult(capture);
  }

  /**
   * Fixed failure with code -1, type 9 and the message "storefront image detection failed",
   * carrying the captured bitmap so the receiver still has the image.
   */
  private RecognizeResult createFailedResult(Bitmap capture) {
    if (PatchProxy.isSupport(new Object[]{capture}, this, changeQuickRedirect, false, "6b91eb16fa7ad5c9b963383c908cd150", 4611686018427387904L)) {
      return (RecognizeResult) PatchProxy.accessDispatch(new Object[]{capture}, this, changeQuickRedirect, false, "6b91eb16fa7ad5c9b963383c908cd150");
    }
    RecognizeResult result = new RecognizeResult();
    result.recResult = "门头图检测失败";
    result.code = -1;
    result.image = capture;
    result.type = 9;
    return result;
  }

  /**
   * Static forwarder that lets the inspect callback reach the private showErrorDialog.
   */
  public static void showErrorDialogOf(CaptureMaskView owner, String message) {
    owner.showErrorDialog(message);
  }

  /**
   * Uses runOnUiThread so the scanner is hidden and the dialog is built on the UI thread whichever
   * thread reports the failure; the dialog is titled with the message and its confirm button only
   * dismisses it, leaving the user back on the mask.
   */
  private void showErrorDialog(final String message) {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3e3e4bf044868a6bfee91dc6881a8f0a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3e3e4bf044868a6bfee91dc6881a8f0a");
      return;
    }
    activity.runOnUiThread(new Runnable() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ab194763b361bf14101268a448dca4e7", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ab194763b361bf14101268a448dca4e7");
          return;
        }
        scanner.hide();
        new AlertDialog.Builder(container.getContext()).setTitle(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "a8f122d264a6aecc4ca1d0307792ec92", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "a8f122d264a6aecc4ca1d0307792ec92");
            } else {
              dialogInterface.dismiss();
            }
          }
        }).show();
      }
    });
  }
}
