/*
 * Handles an album pick of exactly two pictures: it reads the selected photo Uris from the Bundle
 * built from the activity result, decodes both, and recognizes them one after the other through
 * the presenter. Both per-image results are added to one MultiRecognizeResult created in the
 * constructor, and a nonzero code from either image becomes that result's code and message. The
 * combined result goes to presenter.onResult when the second recognition returns. A wrong photo
 * count instead sends a single RecognizeResult with code 1010, and an IOException while reading
 * sends one with code -1.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.ScanOverlay;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.recognize.MultiRecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.privacy.interfaces.s;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiPhotoActionHandler extends DefaultAlbumActionHandler {
    /**
     * Separate from the inherited quickRedirect, so the guards in this class and in
     * DefaultAlbumActionHandler read different fields.
     */
    public static ChangeQuickRedirect quickRedirect2;

    /**
     * Exactly this many Uris are accepted; fewer or more end with the 1010 error.
     */
    private static final int MAX_PHOTOS = 2;

    /**
     * One combined result per handler instance: its type is set to 17 in the constructor, and both
     * recognitions write into it.
     */
    private MultiRecognizeResult result;

    public MultiPhotoActionHandler(FragmentActivity activity, ViewGroup container, AlbumPresenter presenter) {
        // super runs first, so the parent's guard and field setup happen before this class's
        // guard.
        super(activity, container, presenter);
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, quickRedirect2, false, "dcd3a6d61a6ecc2fd77ae752e1db7486", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, quickRedirect2, false, "dcd3a6d61a6ecc2fd77ae752e1db7486");
            return;
        }
        result = new MultiRecognizeResult();
        result.type = 17;
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode, s iConnector) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(requestCode), new Integer(resultCode), iConnector}, this, quickRedirect2, false, "569638540bf9e0663b77afaca5853691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(requestCode), new Integer(resultCode), iConnector}, this, quickRedirect2, false, "569638540bf9e0663b77afaca5853691");
            return;
        }

        // This override does not call super, so the parent's single-image decode is not run for
        // this handler.
        Bundle bundle = com.sankuai.titans.widget.g.a(activity, requestCode, resultCode, data, "PRIVACY_TOKEN_PLACEHOLDER");
        List<String> urls = null;
        if (bundle != null) {
            urls = bundle.getStringArrayList("SELECTED_PHOTOS");
        }
        // A missing list and a count other than MAX_PHOTOS both end with the 1010 error; for
        // example, three selected photos give size 3 and return before any stream is opened.
        if (urls == null) {
            reportPhotoCountError();
            return;
        } else if (urls.size() != MAX_PHOTOS) {
            reportPhotoCountError();
            return;
        }

        // Both bitmaps are decoded before recognizeBoth is called, so the try-with-resources
        // streams are no longer needed when they close.
        List<Bitmap> bitmaps = new ArrayList<>();
        try (InputStream first = iConnector.b(Uri.parse(urls.get(0)));
             InputStream second = iConnector.b(Uri.parse(urls.get(1)))) {
            bitmaps.add(ImageUtils.decodeStreamSampled(first,
                    CardScanner.getInstance().getConfig().getImageHeight()));
            bitmaps.add(ImageUtils.decodeStreamSampled(second,
                    CardScanner.getInstance().getConfig().getImageHeight()));
            recognizeBoth(bitmaps);
        } catch (IOException e) {
            // An IOException here becomes a -1 result with its ErrorMessages text; other exception
            // types are not caught by this method.
            e.printStackTrace();
            RecognizeResult failed = new RecognizeResult();
            failed.code = -1;
            failed.message = ErrorMessages.getMessage(-1);
            presenter.onResult(failed);
        }
    }

    /**
     * The second recognition starts only inside the first callback, so results are added in
     * picture order, and a failure on the first picture does not stop the second.
     */
    private void recognizeBoth(final List<Bitmap> bitmaps) {
        if (PatchProxy.isSupport(new Object[]{bitmaps}, this, quickRedirect2, false, "486f7cf2b7ce7a59dd52251d0a00c64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmaps}, this, quickRedirect2, false, "486f7cf2b7ce7a59dd52251d0a00c64c");
            return;
        }
        // The overlay is shown once for both pictures and hidden only in the second callback.
        startDetector();
        presenter.recognize(bitmaps.get(0), new RecognizeCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onRecognized(RecognizeResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "31eabe44556e71e134848bcbc0ac841a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "31eabe44556e71e134848bcbc0ac841a");
                    return;
                }
                // The qualified name is needed because the callback parameter named result shadows
                // the field.
                MultiPhotoActionHandler.this.result.addResult(result);
                // Code 0 never overwrites: first 0 and second 1005 leave 1005, and first 1005 and
                // second 0 also leave 1005.
                if (result.code != 0) {
                    MultiPhotoActionHandler.this.result.code = result.code;
                    MultiPhotoActionHandler.this.result.message = result.message;
                }
                // 第一张图片识别后，识别第二张图片
                presenter.recognize(bitmaps.get(1), new RecognizeCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onRecognized(RecognizeResult result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "a01185df450767dc4beaa591d63f6298", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "a01185df450767dc4beaa591d63f6298");
                            return;
                        }
                        stopDetector();
                        MultiPhotoActionHandler.this.result.addResult(result);
                        // When both pictures fail, the second picture's code and message replace
                        // the first's.
                        if (result.code != 0) {
                            MultiPhotoActionHandler.this.result.code = result.code;
                            MultiPhotoActionHandler.this.result.message = result.message;
                        }
                        // Sent even when a picture failed; the combined result holds both
                        // per-image results plus the last nonzero code.
                        presenter.onResult(MultiPhotoActionHandler.this.result);
                    }
                });
            }
        });
    }

    /**
     * Reports code 1010 through presenter.onResult, which in AlbumPresenterImpl also finishes the
     * activity.
     */
    private void reportPhotoCountError() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect2, false, "7a2722d6e18ca609f6f8bd0c12e9a3a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect2, false, "7a2722d6e18ca609f6f8bd0c12e9a3a6");
            return;
        }
        RecognizeResult errorResult = new RecognizeResult();
        errorResult.code = 1010;
        errorResult.message = "相册选图数目失败";
        presenter.onResult(errorResult);
    }

    @Override
    public void startDetector() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect2, false, "9bedb4689815046ba1e5aebdb011a3b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect2, false, "9bedb4689815046ba1e5aebdb011a3b1");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "53100c5a0ba070ee3a6677054cb42172", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "53100c5a0ba070ee3a6677054cb42172");
                    return;
                }
                if (detector == null) {
                    detector = new ScanOverlay(activity, container);
                }
                detector.show();
                detector.showMessage("照片上传中");
                detector.setProgress(8);
            }
        });
    }

    @Override
    public int getType() {
        return 2;
    }
}
