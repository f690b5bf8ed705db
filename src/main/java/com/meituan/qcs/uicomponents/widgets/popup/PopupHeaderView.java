/*
 * Builds a popup header: a RelativeLayout that inflates qcs_popup_header_layout, which holds a
 * title, an optional portrait, a close image and one sub slot shown as either text or an image.
 * Callers configure it through the nested Builder. Every Builder setter changes one
 * PopupHeaderView created up front, and build returns that same instance. Once attached to a
 * window, the view posts two measurements that record the portrait's screen rectangle and the
 * inner layout's screen top. onTouchEvent compares each press-down's raw screen position against
 * these values to decide whether to call the quit listener.
 */
package com.meituan.qcs.uicomponents.widgets.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.qcs.uicomponents.widgets.QcsPressImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupHeaderView extends RelativeLayout {

    /**
     * Static redirect handle that every method passes to PatchProxy. When PatchProxy.isSupport
     * returns true, the call goes to PatchProxy.accessDispatch and the method's own body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One listener with two triggers: a click on closeImage, and a press-down above the inner
     * layout that misses the portrait, as handled in onTouchEvent.
     */
    private View.OnClickListener quitListener;
    private RelativeLayout innerLayout;
    private TextView title;
    private QcsPressImageView portrait;
    private ImageView closeImage;
    private TextView subText;
    private ImageView subImage;
    /**
     * Portrait rectangle in screen coordinates, the same space as MotionEvent raw coordinates. It
     * starts empty, and an empty RectF contains no point, so until it is measured no press is
     * excluded as a portrait hit.
     */
    private RectF portraitBounds;
    /**
     * Screen Y of the inner layout's top edge. It stays 0 until the posted measurement in
     * onAttachedToWindow runs, so before that the quit check compares against 0.
     */
    private int innerTop;

    public PopupHeaderView(Context context) {
        // All view setup happens in the two-argument constructor that this call runs first. The
        // redirect check below runs only after that setup is done.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f15c5bfcdc09a9a8b832e0f45d63989e", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f15c5bfcdc09a9a8b832e0f45d63989e");
    }

    public PopupHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0d5d411b70a2018d511f20a64e0c73d", 4611686018427387904L)) {
            // These fields must be set before any touch arrives, because onTouchEvent reads
            // portraitBounds and innerTop without null or readiness checks.
            this.portraitBounds = new RectF();
            this.innerTop = 0;
            initViews();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0d5d411b70a2018d511f20a64e0c73d");
        }
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29a1f37ff6761b0e66a183f096fcc022", 4611686018427387904L)) {
            // With attachToRoot set to true, inflate returns this view itself, so the cast to
            // RelativeLayout holds and every findViewById below searches the inflated children.
            // The Builder later dereferences these fields without null checks, so the layout must
            // define every one of these ids.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.qcs_popup_header_layout, this, true);
            this.innerLayout = (RelativeLayout) relativeLayout.findViewById(R.id.qcs_popup_header_inner_layout);
            this.title = (TextView) relativeLayout.findViewById(R.id.qcs_popup_header_title_tv);
            this.portrait = (QcsPressImageView) relativeLayout.findViewById(R.id.qcs_popup_header_portrait_img);
            this.closeImage = (ImageView) relativeLayout.findViewById(R.id.qcs_popup_header_close_img);
            this.subText = (TextView) relativeLayout.findViewById(R.id.qcs_popup_header_sub_tv);
            this.subImage = (ImageView) relativeLayout.findViewById(R.id.qcs_popup_header_sub_img);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29a1f37ff6761b0e66a183f096fcc022");
    }

    private void adjustTitleLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fb1a224378c5d4789d13eaee97ec711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fb1a224378c5d4789d13eaee97ec711");
            return;
        }
        // Moves the title below the portrait. Rule 13 (CENTER_IN_PARENT) is cleared with 0, rule
        // 14 (CENTER_HORIZONTAL) is set with -1 (true), and rule 3 (BELOW) anchors the title to
        // the portrait id. The top margin is 49 dp, converted to pixels by DisplayUtil.dp2px.
        // Every call writes the same values, so calling this repeatedly has no further effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.title.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dp2px(getContext(), 49.0f);
        layoutParams.addRule(13, 0);
        layoutParams.addRule(14, -1);
        layoutParams.addRule(3, R.id.qcs_popup_header_portrait_img);
        this.title.setLayoutParams(layoutParams);
    }

    public void setQuitListener(View.OnClickListener onClickListener) {
        Object[] objArr = {onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acec7710302d888146dd18866ca71592", 4611686018427387904L)) {
            // The listener is stored even when closeImage is null, so the touch-above path in
            // onTouchEvent still works without a close image.
            ImageView imageView = this.closeImage;
            if (imageView != null) {
                imageView.setOnClickListener(onClickListener);
            }
            this.quitListener = onClickListener;
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acec7710302d888146dd18866ca71592");
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d379701ab87789f5f8f3d21b93221a3", 4611686018427387904L)) {
            super.onAttachedToWindow();
            // Both measurements are posted instead of read right away, so width, height and screen
            // position are read after the pending layout, not now when they may still be zero. The
            // inner layout measurement is nested inside the portrait null check, so if there is no
            // portrait, innerTop stays 0.
            QcsPressImageView qcsPressImageView = this.portrait;
            if (qcsPressImageView != null) {
                qcsPressImageView.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15c74fc485999411aaa9734cef1a1758", 4611686018427387904L)) {
                            // Example: if the portrait sits at screen (100, 300) and is 80 by 80
                            // pixels, the bounds become RectF(100, 300, 180, 380).
                            int[] iArr = new int[2];
                            PopupHeaderView.this.portrait.getLocationOnScreen(iArr);
                            PopupHeaderView popupHeaderView = PopupHeaderView.this;
                            popupHeaderView.portraitBounds = new RectF((float) iArr[0], (float) iArr[1], (float) (iArr[0] + popupHeaderView.portrait.getWidth()), (float) (iArr[1] + PopupHeaderView.this.portrait.getHeight()));
                            return;
                        }
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15c74fc485999411aaa9734cef1a1758");
                    }
                });
                RelativeLayout relativeLayout = this.innerLayout;
                if (relativeLayout != null) {
                    relativeLayout.post(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e404a3620a43e9ca527ba7f3a78c20f2", 4611686018427387904L)) {
                                int[] iArr = new int[2];
                                PopupHeaderView.this.innerLayout.getLocationOnScreen(iArr);
                                // Only the Y value is kept, because onTouchEvent only needs to
                                // know whether a press lies above the inner layout.
                                PopupHeaderView.this.innerTop = iArr[1];
                                return;
                            }
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e404a3620a43e9ca527ba7f3a78c20f2");
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d379701ab87789f5f8f3d21b93221a3");
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d62c0b72ae1abaa35fc198a87eca989d", 4611686018427387904L)) {
            // Only ACTION_DOWN is examined, so the quit listener fires at most once per gesture,
            // and later moves or the release never trigger it. Raw coordinates are used because
            // both stored values come from getLocationOnScreen.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                // A press above the inner layout that misses the portrait counts as quitting
                if (rawY < ((float) this.innerTop) && !this.portraitBounds.contains(rawX, rawY) && this.quitListener != null) {
                    // Example: with innerTop at 400, a press at raw (50, 250) outside the portrait
                    // calls quitListener with closeImage as the clicked view. The result still
                    // comes from super.onTouchEvent, so calling the listener does not mark the
                    // event as consumed.
                    this.quitListener.onClick(this.closeImage);
                }
            }
            return super.onTouchEvent(motionEvent);
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d62c0b72ae1abaa35fc198a87eca989d")).booleanValue();
    }

    /**
     * Holds a single PopupHeaderView created in the constructor. Each setter changes that view
     * immediately and returns the builder for chaining. build returns the same instance every
     * time, so setters called after build still change the view already returned.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PopupHeaderView popupView;

        public Builder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e501a6767c019a09a45e4793ce9b5537", 4611686018427387904L)) {
                this.popupView = new PopupHeaderView(context);
            } else {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e501a6767c019a09a45e4793ce9b5537");
            }
        }

        public Builder setTitle(CharSequence charSequence) {
            Object[] objArr = {charSequence};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27e17ae869ae759400e04a1496f02a8f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27e17ae869ae759400e04a1496f02a8f");
            }
            // Sets the text directly on the title TextView. A later setPortrait call repositions
            // the title but leaves this text unchanged.
            this.popupView.title.setText(charSequence);
            return this;
        }

        public Builder setTitle(@StringRes int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f384718f74efcf2756e1977cb08e427", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f384718f74efcf2756e1977cb08e427");
            }
            // This overload takes a string resource id, which TextView resolves when setting the
            // text.
            this.popupView.title.setText(i);
            return this;
        }

        public Builder setSubText(CharSequence charSequence, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {charSequence, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d690fbecc94ae3742d4f65e85f23d7dc", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d690fbecc94ae3742d4f65e85f23d7dc");
            }
            // The text and image slots exclude each other. The other one becomes INVISIBLE, not
            // GONE, so it keeps its place in the layout. The last call wins.
            this.popupView.subImage.setVisibility(View.INVISIBLE);
            this.popupView.subText.setVisibility(View.VISIBLE);
            this.popupView.subText.setText(charSequence);
            // The listener is passed through unchanged, including null. Each call replaces
            // whatever listener was on subText before.
            this.popupView.subText.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setSubText(@StringRes int i, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {new Integer(i), onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e17c8f71567c3b1753cb0cc14e7070ee", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e17c8f71567c3b1753cb0cc14e7070ee");
            }
            this.popupView.subImage.setVisibility(View.INVISIBLE);
            this.popupView.subText.setVisibility(View.VISIBLE);
            // This does the same as the CharSequence overload, except that the text is resolved
            // from a string resource id.
            this.popupView.subText.setText(i);
            this.popupView.subText.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setSubImage(@NonNull Drawable drawable, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {drawable, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0e7cc82673aca27cc3c51303061839c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0e7cc82673aca27cc3c51303061839c");
            }
            // These are mirror images of the setSubText methods: the text slot becomes INVISIBLE
            // so it keeps its space, and the image slot becomes visible with the given drawable
            // and listener.
            this.popupView.subText.setVisibility(View.INVISIBLE);
            this.popupView.subImage.setVisibility(View.VISIBLE);
            this.popupView.subImage.setImageDrawable(drawable);
            this.popupView.subImage.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setSubImage(@DrawableRes int i, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {new Integer(i), onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b965f77e068f2abc9d05227aa7ee6cc4", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b965f77e068f2abc9d05227aa7ee6cc4");
            }
            this.popupView.subText.setVisibility(View.INVISIBLE);
            this.popupView.subImage.setVisibility(View.VISIBLE);
            // This does the same as the Drawable overload, except that the image is loaded from a
            // drawable resource id.
            this.popupView.subImage.setImageResource(i);
            this.popupView.subImage.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setSubImage(@NonNull Bitmap bitmap, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {bitmap, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f3fd1099842e1ffcbc9596b58f670f1", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f3fd1099842e1ffcbc9596b58f670f1");
            }
            this.popupView.subText.setVisibility(View.INVISIBLE);
            this.popupView.subImage.setVisibility(View.VISIBLE);
            // This does the same as the Drawable overload, except that the image is set from a
            // Bitmap.
            this.popupView.subImage.setImageBitmap(bitmap);
            this.popupView.subImage.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setCloseVisible(boolean z) {
            Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3dfdfdcea8bb3d85b77a5310ee6d5e1", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3dfdfdcea8bb3d85b77a5310ee6d5e1");
            }
            // Hiding uses INVISIBLE, so the close image keeps its space in the layout. Hiding it
            // does not remove quitListener, so a press above the inner layout still calls it
            // through onTouchEvent.
            if (z) {
                this.popupView.closeImage.setVisibility(View.VISIBLE);
            } else {
                this.popupView.closeImage.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Builder setPortrait(Drawable drawable, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {drawable, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a30932bf8c49eb11a105ce181a74e22b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a30932bf8c49eb11a105ce181a74e22b");
            }
            // The portrait becomes visible whatever state it had before. The press effect is
            // turned on only when a listener is given. A null listener just turns the effect off,
            // and a listener attached by an earlier call stays in place.
            this.popupView.portrait.setVisibility(View.VISIBLE);
            this.popupView.portrait.setImageDrawable(drawable);
            if (onClickListener != null) {
                this.popupView.portrait.setOnClickListener(onClickListener);
                this.popupView.portrait.setEnablePressEffect(true);
            } else {
                this.popupView.portrait.setEnablePressEffect(false);
            }
            // Every portrait setter ends here, so whenever a portrait is shown the title is placed
            // below it instead of centred.
            this.popupView.adjustTitleLayout();
            return this;
        }

        public Builder setPortrait(@DrawableRes int i, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {new Integer(i), onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f8363a94558d09b1a2f388c4bb0fe57", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f8363a94558d09b1a2f388c4bb0fe57");
            }
            this.popupView.portrait.setVisibility(View.VISIBLE);
            // This does the same as the Drawable overload, except that the image is loaded from a
            // drawable resource id.
            this.popupView.portrait.setImageResource(i);
            if (onClickListener != null) {
                this.popupView.portrait.setOnClickListener(onClickListener);
                this.popupView.portrait.setEnablePressEffect(true);
            } else {
                this.popupView.portrait.setEnablePressEffect(false);
            }
            this.popupView.adjustTitleLayout();
            return this;
        }

        public Builder setPortrait(@NonNull Bitmap bitmap, @Nullable View.OnClickListener onClickListener) {
            Object[] objArr = {bitmap, onClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf872189f5922331efb532ebc9ab41ec", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf872189f5922331efb532ebc9ab41ec");
            }
            this.popupView.portrait.setVisibility(View.VISIBLE);
            // This does the same as the Drawable overload, except that the image is set from a
            // Bitmap.
            this.popupView.portrait.setImageBitmap(bitmap);
            if (onClickListener != null) {
                this.popupView.portrait.setOnClickListener(onClickListener);
                this.popupView.portrait.setEnablePressEffect(true);
            } else {
                this.popupView.portrait.setEnablePressEffect(false);
            }
            this.popupView.adjustTitleLayout();
            return this;
        }

        public PopupHeaderView build() {
            // No copy is made and no checks run, so the caller gets the same view that every
            // setter has already changed.
            return this.popupView;
        }
    }
}
