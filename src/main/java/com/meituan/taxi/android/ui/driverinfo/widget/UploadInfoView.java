/*
 * A compound widget for one photo upload slot. It inflates a title, a drawee image view and a
 * take-photo button, and can fill the title and the placeholder from XML attributes. bindFragment
 * must run before the button does anything, because it creates the DriverInfoContracts presenter
 * and wires the click listener. Taps then pass through onTakePhotoClick, which throttles them and
 * forwards to presenter.takePhoto. Once a picture exists, setImage stores its Uri, shows it and
 * turns the button into a retake button. Each method first asks PatchProxy whether a redirect is
 * present; if so, the call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.qcs.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.driverinfo.DriverInfoContracts;

public class UploadInfoView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button retakeButton;
    private TextView titleView;
    private String titleText;
    /**
     * The last Uri passed to setImage, which getImageUri returns; it is null until then.
     */
    private Uri imageUri;
    private SimpleDraweeView imageView;
    /**
     * Time in milliseconds of the last accepted take-photo tap. It starts at 0, so the first tap
     * always passes the throttle.
     */
    private long lastClickTime;
    /**
     * Null until bindFragment runs. startPictureEditing checks for null, and onTakePhotoClick is
     * only reachable through the listener that bindFragment sets after assigning this.
     */
    private DriverInfoContracts presenter;
    /**
     * -1 means no placeholder attribute was given, and initView then leaves the placeholder alone.
     */
    private int imageResId = -1;

    public UploadInfoView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6d53c456e6c0624cd2fcf65d6db1fead", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6d53c456e6c0624cd2fcf65d6db1fead", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public UploadInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6e4911bfa9a3910c007225d5028e7a01", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6e4911bfa9a3910c007225d5028e7a01", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Attributes must be read before initView, because initView applies titleText and
        // imageResId. Index 3 is read into titleText and index 4 into imageResId, which keeps -1
        // when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Register);
        titleText = typedArray.getString(3);
        imageResId = typedArray.getResourceId(4, imageResId);
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "086597300d9f31b090e0e21d0bb36ea6", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "086597300d9f31b090e0e21d0bb36ea6", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's views are added under this LinearLayout, so
        // the lookups below search this view's own children.
        View view = inflater.inflate(R.layout.widget_register_upload_information_view, this, true);
        titleView = (TextView) view.findViewById(R.id.upload_title);
        imageView = (SimpleDraweeView) view.findViewById(R.id.upload_image);
        // A null or empty title, as with the one-argument constructor, leaves the layout's default
        // text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (imageResId != -1) {
            imageView.getHierarchy().setPlaceholderImage(imageResId);
        }
        retakeButton = (Button) view.findViewById(R.id.btn_take_photo);
    }

    /**
     * Static handler behind the listener that bindFragment installs; it needs the view passed in
     * to reach its throttle state and presenter.
     */
    public static void onTakePhotoClick(UploadInfoView uploadInfoView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, uploadInfoView, changeQuickRedirect, false, "3539d037e1da421767cbd81cc1280637", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, uploadInfoView, changeQuickRedirect, false, "3539d037e1da421767cbd81cc1280637", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Ignore repeated taps within three seconds
        if (System.currentTimeMillis() - uploadInfoView.lastClickTime < 3000) {
            return;
        }
        // Only accepted taps update the timestamp, so the three-second window counts from the last
        // tap that got through. Taps at 10000 and 12500 ms give one call; a tap at 13100 ms gives
        // a second.
        uploadInfoView.lastClickTime = System.currentTimeMillis();
        Analytics.log("TakePhoto", "click take photo");
        uploadInfoView.presenter.takePhoto();
    }

    /**
     * Forwards to presenter.editPicture and does nothing if bindFragment has not run yet.
     */
    public final void startPictureEditing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bbf5b58cf523646bcb5135c064a1e04", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bbf5b58cf523646bcb5135c064a1e04", new Class[0], Void.TYPE);
        } else if (this.presenter == null) {
        } else {
            this.presenter.editPicture();
        }
    }

    /**
     * Builds a new presenter from the fragment, the int i and the callback, then makes the button
     * live. Calling it again replaces both the presenter and the listener.
     */
    public final void bindFragment(Fragment fragment, DriverInfoContracts.CarInfoCallback callback, int i) {
        if (PatchProxy.isSupport(new Object[]{fragment, callback, Integer.valueOf(i)}, this, changeQuickRedirect, false, "3ee160072879cf11d2c7accdcebfb1fb", 4611686018427387904L, new Class[]{Fragment.class, DriverInfoContracts.CarInfoCallback.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, callback, Integer.valueOf(i)}, this, changeQuickRedirect, false, "3ee160072879cf11d2c7accdcebfb1fb", new Class[]{Fragment.class, DriverInfoContracts.CarInfoCallback.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.presenter = new DriverInfoContracts(fragment, i, callback);
        retakeButton.setOnClickListener(view -> onTakePhotoClick(this, view));
    }

    public Uri getImageUri() {
        return this.imageUri;
    }

    public SimpleDraweeView getImageView() {
        return this.imageView;
    }

    /**
     * Stores the Uri for getImageUri, shows it, then switches the button to its retake text and
     * icon.
     */
    public void setImage(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "0635f49dbb17df7f2f30c723c5f8ef3c", 4611686018427387904L, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "0635f49dbb17df7f2f30c723c5f8ef3c", new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        this.imageUri = uri;
        this.imageView.setImageURI(uri);
        // A second redirect check guards only the button update; if it dispatches, the image has
        // already been set.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be15c646b90c063c4edb67acd2ec5b1b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be15c646b90c063c4edb67acd2ec5b1b", new Class[0], Void.TYPE);
        } else if (retakeButton == null) {
        } else {
            retakeButton.setText(getResources().getString(R.string.edit_info_retake_picture));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_btn_retake_photo);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.retakeButton.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
