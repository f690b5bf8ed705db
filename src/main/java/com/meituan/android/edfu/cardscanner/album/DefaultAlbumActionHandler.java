/*
 * Handles a single picture chosen from the album: it shows a ScanOverlay, decodes the picked
 * image, sends it to the presenter for recognition and hands the outcome to presenter.onResult.
 * Overlay changes go through runOnUiThread, with startDetector creating the overlay lazily and
 * stopDetector hiding it, so startDetector has to run before stopDetector. An exception while
 * opening, decoding or submitting the image inside the try block is turned into a result with code
 * -1, and the input stream is closed on both paths.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.ScanOverlay;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtils;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.privacy.interfaces.s;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

/**
 * 相册中选择单张图片
 */
public class DefaultAlbumActionHandler implements AlbumActionHandler {
    /**
     * Guard field for this class's methods; MultiPhotoActionHandler guards its own methods with
     * quickRedirect2.
     */
    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "DefaultAlbumActionHandler";

    /**
     * Protected so MultiPhotoActionHandler can reuse the activity, presenter, overlay and
     * container.
     */
    protected FragmentActivity activity;
    protected AlbumPresenter presenter;

    /**
     * Holds the ScanOverlay; it stays null until startDetector first runs on the UI thread and is
     * then reused.
     */
    protected ScanOverlay detector;
    protected ViewGroup container;

    public DefaultAlbumActionHandler(FragmentActivity activity,
                                     ViewGroup container,
                                     AlbumPresenter presenter) {

        if (PatchProxy.isSupport(new Object[]{activity, container, presenter}, this, quickRedirect, false, "577ddc336c630c3deb17554f543c79fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container, presenter}, this, quickRedirect, false, "577ddc336c630c3deb17554f543c79fd");
            return;
        }
        this.presenter = presenter;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode, s iConnector) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(requestCode), new Integer(resultCode), iConnector}, this, quickRedirect, false, "30fc22487369be9a14578a7c202bca99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(requestCode), new Integer(resultCode), iConnector}, this, quickRedirect, false, "30fc22487369be9a14578a7c202bca99");
            return;
        }
        // The overlay is requested before decoding starts; requestCode and resultCode are not
        // checked here.
        startDetector();
        // A null Intent makes data.getData() throw before the try block, so that case does not
        // become a -1 result.
        Uri uri = data.getData();
        InputStream is = null;
        try {
            is = iConnector.b(uri);
            // The configured image height is passed as the size argument of the sampled decode.
            int maxSize = CardScanner.getInstance().getConfig().getImageHeight();
            Bitmap bitmap = ImageUtils.decodeStreamSampled(is, maxSize);
            // On success the overlay is hidden before the result is forwarded; in
            // AlbumPresenterImpl, onResult then finishes the activity.
            presenter.recognize(bitmap, new RecognizeCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onRecognized(RecognizeResult result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "264141f162353fc5975252e536745f7d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "264141f162353fc5975252e536745f7d");
                        return;
                    }
                    stopDetector();
                    presenter.onResult(result);
                }
            });
        } catch (Exception e) {
            // Any exception from opening the stream, decoding it or calling recognize lands here
            // and is reported as code -1 with its ErrorMessages text.
            Logger.logException(TAG, e);
            stopDetector();
            RecognizeResult failed = new RecognizeResult();
            failed.code = -1;
            failed.message = ErrorMessages.getMessage(-1);
            presenter.onResult(failed);
        } finally {
            // The stream is needed only for decoding, so it is closed once recognize has been
            // called; a failure to close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Posts to the UI thread because the overlay is a view; it is built on the first call and
     * reused after that.
     */
    public void startDetector() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "aa3f05bacf447fa8b44c2bbde2f6137f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "aa3f05bacf447fa8b44c2bbde2f6137f");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "c40c83ff4140d2ce5bbbdc52148e139c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "c40c83ff4140d2ce5bbbdc52148e139c");
                    return;
                }
                if (detector == null) {
                    detector = new ScanOverlay(activity, container);
                }
                detector.show();
            }
        });
    }

    /**
     * Uses the overlay with no null check, so an earlier startDetector must have created it; it is
     * called on both the success and the failure path.
     */
    public void stopDetector() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "ed29820221fd4d9033789dbd300564d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "ed29820221fd4d9033789dbd300564d4");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "5400f54ec0e20fd9895d07601c2c1e10", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "5400f54ec0e20fd9895d07601c2c1e10");
                    return;
                }
                detector.hide();
            }
        });
    }

    /**
     * Returns 1, matching the single image decoded in onActivityResult.
     */
    @Override
    public int getType() {
        return 1;
    }
}
