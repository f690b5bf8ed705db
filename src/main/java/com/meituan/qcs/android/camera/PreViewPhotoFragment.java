/*
 * Shows the captured photo for confirmation. The bitmap comes from the host CameraActivity's
 * getPreviewBitmap, the OK button calls the activity's confirmPhoto, and the cancel button calls
 * its showCameraFragment. The fragment keeps no photo data of its own, and each action returns
 * silently when the fragment is detached. Every method first asks PatchProxy.isSupport and, when
 * it agrees, routes the call through accessDispatch instead of its own body.
 */
package com.meituan.qcs.android.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreViewPhotoFragment extends Fragment {

    /**
     * Passed to each PatchProxy check in this class; nothing in the class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c2489e8888bf5883a768b88c486108fb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c2489e8888bf5883a768b88c486108fb");
        } else {
            // Inflated without a parent, so the root's XML layout_* attributes are not resolved
            // against the container.
            return inflater.inflate(R.layout.fragment_pre_view_photo, null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f97d526cb00822b6cf5a4769b92a668a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f97d526cb00822b6cf5a4769b92a668a");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        this.photoView = view.findViewById(R.id.camera_photo);

        this.okButton = view.findViewById(R.id.camera_btn_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c00371bb9aa8c6b200862258b0f0d0b9", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c00371bb9aa8c6b200862258b0f0d0b9");
                } else {
                    PreViewPhotoFragment.this.confirmPhoto();
                }
            }
        });

        this.cancelButton = view.findViewById(R.id.camera_btn_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "de486fbaa510e7612aeeb3409bafe707", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "de486fbaa510e7612aeeb3409bafe707");
                } else {
                    PreViewPhotoFragment.this.retakePhoto();
                }
            }
        });

        // The bitmap is read once, when the view is created; if no activity is attached, the image
        // view keeps the layout's default content. The cast requires the host to be a
        // CameraActivity.
        if (null != this.getActivity()) {
            this.photoView.setImageBitmap(((CameraActivity) this.getActivity()).getPreviewBitmap());
        }
    }

    /**
     * The three view fields are assigned only in onViewCreated and are not cleared when the view
     * is destroyed.
     */
    private ImageView photoView;

    private View okButton;

    private View cancelButton;

    private void confirmPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f6f40a250668b0497eada1a6c480079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f6f40a250668b0497eada1a6c480079");
        } else {
            // A tap that arrives after detach is ignored; what happens to the photo is left to the
            // activity's confirmPhoto.
            if (this.getActivity() == null) {
                return;
            }

            ((CameraActivity) this.getActivity()).confirmPhoto();
        }
    }

    private void retakePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5775b6619e199861165de85657c98fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5775b6619e199861165de85657c98fa4");
        } else {
            // Retaking is handed to the activity's showCameraFragment; nothing here releases or
            // clears the previewed bitmap.
            if (this.getActivity() == null) {
                return;
            }

            ((CameraActivity) this.getActivity()).showCameraFragment();
        }
    }
}
