/*
 * Shows an image above a detail text in a vertical LinearLayout, both taken from an inflated
 * layout. Every constructor chains to the three-argument one, which calls initView to inflate the
 * layout and bind headerImage and detailView. All setters write straight into those two views. A
 * drawable resource id is decoded to a Bitmap and handed to the Bitmap setter. Each method first
 * asks PatchProxy whether a replacement is registered in quickRedirect; if one is, the call is
 * dispatched to it and the rest of the body is skipped.
 */
package com.meituan.qcs.uicomponents.widgets.dialog.innerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IllustrationView extends LinearLayout {
    /**
     * Static hook shared by all instances and passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Bound by initView; it receives every image setter and the click listener, and
     * getIllustrationImg returns this same live view.
     */
    private ImageView headerImage;
    private TextView detailView;

    public IllustrationView(Context context) {
        this(context, null);
        // Java runs this(...) first, so the three-argument constructor, and with it initView, has
        // already finished before this check is reached.
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "3119680d6601692716bb095d4b862f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "3119680d6601692716bb095d4b862f4c");
            return;
        }
    }

    public IllustrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "a69af1f387ac6e1942f2d5f17f994a9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "a69af1f387ac6e1942f2d5f17f994a9d");
            return;
        }
    }

    public IllustrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If a patch is dispatched here, initView below is not called from this constructor.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "77367e38b46fecbe7c3340a453180880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, "77367e38b46fecbe7c3340a453180880");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "7ff88dd74db11ce1f0505cb0cf5cad63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "7ff88dd74db11ce1f0505cb0cf5cad63");
            return;
        }
        // The orientation is set before inflating, and inflate with this as root attaches the
        // layout's children directly to this view, so they stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qcs_layout_dialog_illustration, this);
        // These lookups must follow the inflate call, because before it this view has no children
        // to find.
        headerImage = findViewById(R.id.qcs_dialog_container_header);
        detailView = findViewById(R.id.qcs_dialog_container_text_remind);
    }

    public void setIllustration(@DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "6352ecddb4f1998a72ae06152b816ed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "6352ecddb4f1998a72ae06152b816ed5");
            return;
        }
        // decodeResource returns null when the resource can't be decoded as a bitmap, for example
        // a vector drawable. The Bitmap overload then ignores that null and the previous image
        // stays.
        setIllustration(BitmapFactory.decodeResource(getContext().getResources(), resId));
    }

    public void setIllustration(@NonNull Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, quickRedirect, false, "eee871912e03ef4ed68a727319ff8f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, quickRedirect, false, "eee871912e03ef4ed68a727319ff8f26");
            return;
        }
        // Null is tolerated despite the annotation and leaves the current image in place.
        if (drawable != null) {
            headerImage.setImageDrawable(drawable);
        }
    }

    public void setIllustration(@NonNull Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, quickRedirect, false, "764f3b8f71e0e6b60d9642630f3541fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, quickRedirect, false, "764f3b8f71e0e6b60d9642630f3541fa");
            return;
        }
        // A null bitmap, such as a failed decode from the resource-id overload, changes nothing.
        if (bitmap != null) {
            headerImage.setImageBitmap(bitmap);
        }
    }

    public void setIllustrationImgListener(OnClickListener onImgClickListener) {
        if (PatchProxy.isSupport(new Object[]{onImgClickListener}, this, quickRedirect, false, "2837a1ccbe03ad0a92f41f70fd1f9fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onImgClickListener}, this, quickRedirect, false, "2837a1ccbe03ad0a92f41f70fd1f9fc8");
            return;
        }
        // Null removes an earlier listener; a non-null listener also makes the image clickable.
        headerImage.setOnClickListener(onImgClickListener);
    }

    public void setIllustrationDetail(CharSequence detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, quickRedirect, false, "d8bd8f3603f4ab4bcfec34d75aa35c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, quickRedirect, false, "d8bd8f3603f4ab4bcfec34d75aa35c17");
            return;
        }
        // A null detail is ignored and the earlier text is kept, while an empty string clears it.
        if (detail != null) {
            detailView.setText(detail);
        }
    }

    public void setIllustrationDetail(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, quickRedirect, false, "ac564631ef33d7def7b9339daad4a3e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, quickRedirect, false, "ac564631ef33d7def7b9339daad4a3e0");
            return;
        }
        // An id that isn't a string resource makes setText throw Resources.NotFoundException.
        detailView.setText(resId);
    }

    /**
     * Returns the live TextView, so styling applied through it and text set through
     * setIllustrationDetail land on the same view.
     */
    public TextView getIllustrationDetailView() {
        return detailView;
    }

    public ImageView getIllustrationImg() {
        return headerImage;
    }
}
