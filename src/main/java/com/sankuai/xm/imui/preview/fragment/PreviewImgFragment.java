/*
 * Shows one chat image in a preview page. Local files go into a zoomable ImagePreView, whose zoom
 * limits are worked out once the file is decoded. Paths passed to loadImage, and the missing-image
 * drawable, are loaded through ImageLoader into a separate placeholder view. onCreateView has to
 * run before any show or load call, because it binds the two view fields those calls use. Taps and
 * long presses on the zoom view are passed on to the base class listeners. Every method here,
 * including those of the anonymous listeners, starts with a PatchProxy guard that can hand the
 * call to accessDispatch and skip the local body.
 */
package com.sankuai.xm.imui.preview.fragment;

import android.content.res.Resources;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imageloader.ImageLoader;
import com.sankuai.xm.imageloader.view.ImagePreView;
import com.sankuai.xm.imageloader.view.MultiTouchListener;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.preview.base.PreviewActions;
import com.sankuai.xm.imui.preview.base.PreviewContract;
import com.sankuai.xm.imui.preview.presenter.ImagePreviewPresenter;

import java.io.File;

/**
 * 图片消息预览Fragment
 */
public class PreviewImgFragment extends BasePreviewFragment<PreviewContract.PreviewPresenter> implements PreviewActions.Listener{
    /**
     * Static redirect handle that each PatchProxy guard in this class passes in; the anonymous
     * listener classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PreviewImgFragment() {
        super();
        // No body follows the guard, so a constructor call does the same whichever way the check
        // goes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3ecf7ff5675c2ffc9f42912b9eecb93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3ecf7ff5675c2ffc9f42912b9eecb93", new Class[0], Void.TYPE);
        }
    }
    /**
     * Zoomable view for local files; it stays null until onCreateView binds it.
     */
    private ImagePreView imagePreView;
    /**
     * Receives loadImage results and the missing-image drawable; it stays null until onCreateView
     * binds it.
     */
    private View placeHolderView;

    @Override
    public final void showNoImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cdfbf751a9160a172b53d6a3ca68a8d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cdfbf751a9160a172b53d6a3ca68a8d", new Class[0], Void.TYPE);
        } else {
            // Writes the missing-image drawable into the placeholder view, not into the zoom view,
            // so a full image already decoded stays in place underneath.
            ImageLoader.loadResource(getContext(), R.drawable.xm_sdk_img_no_exist).into(placeHolderView);
        }
    }

    @Override
    public final void showLocalImage(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "33a4f7ffa03d4ac2b64779819a26c441", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "33a4f7ffa03d4ac2b64779819a26c441", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The path is turned into a file Uri, so it has to be a local filesystem path rather than
        // a remote address.
        imagePreView.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        // The listener is set after setImage, and it alone ends the loading state: onReady on
        // success, onImageLoadError on failure.
        imagePreView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public final void onReady() {
                // When this guard applies, the progress state and the scale set-up below are both
                // skipped.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd56d9786279c1847a2b8baa8b90f942", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd56d9786279c1847a2b8baa8b90f942", new Class[0], Void.TYPE);
                    return;
                }
                setLoading(false);
                ImageLoader.load("").into(placeHolderView);
                ImagePreView view = imagePreView;
                // This is a second guard, keyed to ImagePreView's own redirect handle; when it
                // applies, the scale set-up is skipped but loading has already been ended.
                if (PatchProxy.isSupport(new Object[0], view, ImagePreView.changeRedirect, false, "e4a91e6772dad6225e4db22693421ba2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], view, ImagePreView.changeRedirect, false, "e4a91e6772dad6225e4db22693421ba2", new Class[0], Void.TYPE);
                    return;
                }
                // Fit the image to the screen width; images taller than the screen are anchored at their top edge
                view.getContext().getResources();
                // Screen size comes from the system display metrics, not from the view's own
                // resources, so the fit is against the full screen.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                int imageWidth = view.getSWidth();
                int imageHeight = view.getSHeight();
                // This is the scale that makes the image width equal the screen width, for example
                // 1080 / 540 = 2.0.
                float minScale = (float) screenWidth / imageWidth;
                float maxScale;
                PointF center;
                // This branch is taken when the image is taller, relative to its width, than the
                // screen. For example, a 540x2000 image gives a ratio of 3.70, which is more than
                // 1920/1080 = 1.78.
                if ((float) imageHeight / imageWidth > (float) screenHeight / screenWidth) {
                    // The maximum is 1.0 unless minScale + 0.4 would go past it, and then it
                    // becomes minScale + 0.6. For example, minScale 0.5 gives 1.0 and minScale 2.0
                    // gives 2.6, so zoom range never shrinks to nothing.
                    maxScale = !(minScale + 0.4F <= 1.0F) ? minScale + 0.6F : 1.0F;
                    // The centre is at x = half the width (integer division) and y = 0, so the
                    // first view shows the top of a long image.
                    center = new PointF(imageWidth / 2, 0.0F);
                } else {
                    // This is the scale that fits the image height to the screen. For a 2160x1080
                    // image on 1080x1920 it is 1.78, while minScale is 0.5.
                    float fitHeightScale = (float) screenHeight / imageHeight;
                    // This uses the same rule as the tall branch, with fitHeightScale as the
                    // ceiling. For example, 0.5 + 0.4 = 0.9 ≤ 1.78, so maxScale is 1.78.
                    maxScale = !(minScale + 0.4F <= fitHeightScale) ? minScale + 0.6F : fitHeightScale;
                    center = new PointF(imageWidth / 2, imageHeight / 2);
                }
                // Type 3 is SubsamplingScaleImageView's custom minimum-scale mode, so the view
                // uses the setMinScale value below rather than working out its own.
                view.setMinimumScaleType(3);
                view.setMinScale(minScale);
                view.setMaxScale(maxScale);
                // A double tap jumps straight to the maximum zoom just computed.
                view.setDoubleTapZoomScale(maxScale);
                // The view opens at the width-fit scale, centred as chosen above.
                view.setScaleAndCenter(minScale, center);
            }

            @Override
            public final void onImageLoadError(Exception e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "910b9554320b92a9082ac3f337d2ce2c", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "910b9554320b92a9082ac3f337d2ce2c", new Class[]{Exception.class}, Void.TYPE);
                    return;
                }
                // On a decode failure the progress state is ended first, then the missing-image
                // drawable is shown in the placeholder.
                setLoading(false);
                showNoImage();
            }
        });
    }

    @Override
    public final void loadImage(String path, boolean toCircle) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(toCircle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b72c8a2fad77caeae20cfa1c602aa23", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, new Byte(toCircle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b72c8a2fad77caeae20cfa1c602aa23", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Style 1 is requested when toCircle is true, otherwise 0. The default drawable shows
            // while loading and the missing-image drawable shows on error, all in the placeholder
            // view.
            ImageLoader.load(path).style(toCircle ? 1 : 0).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).into(placeHolderView);
        }
    }

    @NonNull
    @Override
    public final PreviewContract.PreviewPresenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef10a91b0aef84c82dee10378e2cd82a", 4611686018427387904L, new Class[0], PreviewContract.PreviewPresenter.class)) {
            return (PreviewContract.PreviewPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef10a91b0aef84c82dee10378e2cd82a", new Class[0], PreviewContract.PreviewPresenter.class);
        }
        // Gives the base fragment an ImagePreviewPresenter as its PreviewPresenter implementation.
        return new ImagePreviewPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c418e2e0f67c147dbce1888edd0b4bde", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c418e2e0f67c147dbce1888edd0b4bde", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View root = inflater.inflate(R.layout.xm_sdk_fragment_preview_img, container, false);
            imagePreView = (ImagePreView) root.findViewById(R.id.preview_img);
            placeHolderView = root.findViewById(R.id.place_holder);
            // progressBar is a base class field; it is bound here together with the two image
            // fields.
            progressBar = (ContentLoadingProgressBar) root.findViewById(R.id.progress_bar);
            imagePreView.setMultiTouchListener(new MultiTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "682b157f224ab2caba3b7be64274de02", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "682b157f224ab2caba3b7be64274de02", new Class[0], Void.TYPE);
                        return;
                    }
                    // A single tap is reported to the base clickListener with the zoom view as the
                    // source.
                    clickListener.onClick(imagePreView);
                }

                @Override
                public final boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "423e0f18b7db6f1782e1e1f438973423", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "423e0f18b7db6f1782e1e1f438973423", new Class[]{View.class}, Boolean.TYPE);
                    }
                    // The long-press result is whatever the base longClickListener returns, so
                    // that listener decides whether the event is consumed.
                    return longClickListener.onLongClick(v);
                }
            });
            return root;
        }
    }
}
