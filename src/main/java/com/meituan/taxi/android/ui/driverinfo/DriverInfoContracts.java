package com.meituan.taxi.android.ui.driverinfo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.taxi.android.network.api.IUploadImgService;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;

/**
 * The photo step of one upload tile: takePhoto has the camera write a picture for the tile's
 * request code, editPicture shows it while it is uploaded and tells the callback the picture's
 * address on the server (or the failure).
 */
public class DriverInfoContracts {
    private final Fragment fragment;
    private final int requestCode;
    private final CarInfoCallback callback;
    private final File photoFile;

    public DriverInfoContracts(Fragment fragment, int requestCode, CarInfoCallback callback) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.callback = callback;
        this.photoFile = new File(fragment.getContext().getExternalCacheDir() != null
                ? fragment.getContext().getExternalCacheDir() : fragment.getContext().getCacheDir(),
                "register_photo_" + requestCode + ".jpg");
    }

    /** Opens the camera; its picture comes back in the fragment's onActivityResult. */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Shows the picture taken and uploads it. */
    public void editPicture() {
        final Uri uri = Uri.fromFile(photoFile);
        final UploadPhotoDialogFragment dialog = UploadPhotoDialogFragment.newInstance(uri);
        dialog.show(fragment.getFragmentManager(), "upload_photo");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", photoFile.getName(),
                RequestBodyBuilder.build(photoFile, "image/jpeg"));
        NetworkServiceSingleton.getInstance().create(IUploadImgService.class).uploadImage(part)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        close(dialog);
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onUploadSuccess(response.body(), uri, requestCode);
                        } else {
                            callback.onUploadFailed(requestCode);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        close(dialog);
                        callback.onUploadFailed(requestCode);
                    }
                });
    }

    private static void close(UploadPhotoDialogFragment dialog) {
        if (dialog.isResumed()) {
            dialog.dismiss();
        } else {
            dialog.shouldDismiss = true;
        }
    }

    /** Told how the upload of a tile's picture ended. */
    public interface CarInfoCallback {
        void onUploadSuccess(String picUrl, Uri uri, int requestCode);

        void onUploadFailed(int requestCode);
    }
}
