/*
 * Shows a non-cancelable dialog that previews a photo next to a progress bar and a percentage
 * label. The photo URI travels as the string argument "extra_uri", set by newInstance.
 * onActivityCreated and onViewCreated both parse that argument, so instances need to come from
 * newInstance. The window is sized to three quarters of the screen width.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.taxi.android.R;
import com.meituan.qcs.r.module.toolkit.DensityUtils;

public class UploadPhotoDialogFragment extends DialogFragment {

    /**
     * Parsed from the "extra_uri" argument in both onActivityCreated and onViewCreated.
     */
    Uri photoUri;

    /**
     * Package-private, like percentText, so other classes in this package can reach the progress
     * widgets directly.
     */
    ProgressBar uploadProgress;

    TextView percentText;

    private SimpleDraweeView photoView;

    /**
     * When true, the dialog dismisses itself at the next onResume, so a dismissal flagged while
     * the fragment is not resumed takes effect once it resumes.
     */
    boolean shouldDismiss;

    public UploadPhotoDialogFragment() {
        shouldDismiss = false;
    }

    public static UploadPhotoDialogFragment newInstance(Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_uri", uri.toString());
        UploadPhotoDialogFragment fragment = new UploadPhotoDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoUri = Uri.parse(getArguments().getString("extra_uri"));
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is 75% of the screen, truncated to an int; for example, a 1080-pixel-wide
                // screen gives 810 pixels. The height wraps the content.
                window.setLayout((int) (DensityUtils.getScreenWidth(getActivity()) * 0.75),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The transparent window background lets only the layout's own background show
                // around the content.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close it, so it stays up until dismiss is
        // called.
        setCancelable(false);
        View layout = inflater.inflate(R.layout.dialog_upload_photo, container, false);
        photoView = (SimpleDraweeView) layout.findViewById(R.id.iv_upload_photo);
        uploadProgress = (ProgressBar) layout.findViewById(R.id.pb_upload_photo);
        percentText = (TextView) layout.findViewById(R.id.tv_upload_photo_percent);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldDismiss) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoUri = Uri.parse(getArguments().getString("extra_uri"));
        photoView.setImageURI(photoUri);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager throws IllegalStateException when a transaction is committed after the
        // host's state has been saved; catching it here keeps that case from crashing the caller.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // the dialog is simply not shown
        }
    }
}
