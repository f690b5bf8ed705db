/*
 * Wraps a loading overlay: a background image, a progress bar and a text label inflated from
 * layout_card_loading into this FrameLayout. Both constructors run initView, which finds the child
 * views and hides the overlay, so every public method works on views that already exist. Callers
 * show it with showImage, adjust it with setLoadingText and setProgressBarVisibility, and close it
 * with hide, which then notifies the registered LoadingListener. Each guarded method first asks
 * PatchProxy.isSupport with the shared patchRedirect; if that answers true,
 * PatchProxy.accessDispatch runs instead and the method body is skipped.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * loading 背景图片 + loading bar/text
 */
public class CardLoadingView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;

    private View rootView;

    private ProgressBar progressBar;
    private ImageView bgImage;
    private TextView loadingText;
    /**
     * Holds one listener; setListener replaces it, and null turns off the callback in hide().
     */
    private LoadingListener listener;

    public interface LoadingListener {
        /**
         * Runs after the view is already GONE, and on every hide() call, even when the view was
         * hidden before.
         */
        void onDismiss();
    }

    public CardLoadingView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6f2a4d754d68a5eb3378fec785d513d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6f2a4d754d68a5eb3378fec785d513d9");
            return;
        }
        initView(context);
    }

    public CardLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e96eff79fc7878667aff45631f4df5de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e96eff79fc7878667aff45631f4df5de");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "bd5be028b9be1e1c7c05a05f51721ca3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "bd5be028b9be1e1c7c05a05f51721ca3");
            return;
        }

        // Because a non-null parent is passed, inflate attaches the layout to this FrameLayout and
        // returns this view, so the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_card_loading, this);

        bgImage = rootView.findViewById(R.id.bg_img);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadingText = rootView.findViewById(R.id.text_loading);

        setupDefaults();
        // The overlay starts GONE and appears only once showImage is called.
        setVisibility(GONE);
    }


    private void setupDefaults() {

    }


    /**
     * 外部传入loading背景图片
     */
    public void showImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, "dd7ee5bd68a0622525f37313ca255357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, "dd7ee5bd68a0622525f37313ca255357");
            return;
        }
        // A null bitmap keeps whatever image was set before, but the view is still made visible
        // below.
        if (bitmap != null) {
            bgImage.setImageBitmap(bitmap);
            setImageShown(true);
        }
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏当前视图
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3967642a5d0c5627e48edda65d229564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3967642a5d0c5627e48edda65d229564");
            return;
        }
        setImageShown(false);
        // The listener fires after the view is GONE, so a callback that calls showImage makes it
        // visible again.
        this.setVisibility(GONE);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void setImageShown(boolean shown) {

    }

    /**
     * 设置loading文字
     */
    public void setLoadingText(String txt) {
        if (PatchProxy.isSupport(new Object[]{txt}, this, patchRedirect, false, "3e6ef6eb5b41df7040ae0fb6f27a5098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{txt}, this, patchRedirect, false, "3e6ef6eb5b41df7040ae0fb6f27a5098");
            return;
        }
        // If bg layout lacks text_loading the lookup gives null, and the text is then silently
        // ignored.
        if (loadingText != null) {
            loadingText.setText(txt);
        }
    }

    public void setProgressBarVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, patchRedirect, false, "322af40df7870085216ac9be4aa8cb9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, patchRedirect, false, "322af40df7870085216ac9be4aa8cb9a");
            return;
        }
        // The value goes straight to the bar, so it should be View.VISIBLE, INVISIBLE or GONE;
        // this relies on initView having found progress_bar.
        progressBar.setVisibility(visibility);
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }
}
