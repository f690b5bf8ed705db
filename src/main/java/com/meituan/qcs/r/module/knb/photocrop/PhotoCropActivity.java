/*
 * Shows a photo from the path in the "imageFilePath" extra, downsampled and turned by the matrix
 * from ImageOrientationUtils, in a crop image view with a mask view over it. The two views and
 * this activity are registered as listeners of each other. Touch and animation callbacks flip
 * cropEnabled, which decides whether the buttons respond. "Use" writes the cropped bitmap as a PNG
 * in the cache directory and returns its path under "croppedImageFileName" with RESULT_OK. Cancel,
 * or a failure while loading, returns RESULT_CANCELED.
 */
package com.meituan.qcs.r.module.knb.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meituan.qcs.r.module.knb.ImageOrientationUtils;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo-cropping activity
 */
public class PhotoCropActivity extends BaseActivity implements View.OnClickListener, PhotoCropContract.CropStateListener,
        PhotoCropContract.CropAreaListener {
  public static ChangeQuickRedirect patchRedirect;
    public Button                     cancelButton;
    public Button                     useButton;
    public Button                     resetButton;
    public Button                     rotateButton;
    public PhotoCropImageView         cropImageView;
    public PhotoCropMaskView          maskView;

    /**
     * Gates every button in onClick except cancel. It starts false and only onTouchStart,
     * onTouchDown and onTouchEnd set it true, so the buttons do nothing until one of
     * those has fired.
     */
    public boolean                    cropEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "9f5890f56dbec0cdf43bef22cc3938e7", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "9f5890f56dbec0cdf43bef22cc3938e7");
        return;
      }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.knb_photo_crop_activity);

        // Find the buttons
        cancelButton = (Button) findViewById(R.id.knb_button_cancel);
        cancelButton.setOnClickListener(this);
        useButton = (Button) findViewById(R.id.knb_button_use);
        useButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.knb_button_reset_image);
        // Reset starts disabled. onRectReset, onAnimationFinish or a successful rotateLeft turn it
        // on, and a successful reset turns it off again.
        resetButton.setEnabled(false);
        resetButton.setOnClickListener(this);
        rotateButton = (Button) findViewById(R.id.knb_button_rotate_image);
        rotateButton.setOnClickListener(this);
        
        // Find the image and mask view
        cropImageView = (PhotoCropImageView) findViewById(R.id.knb_crop_image);
        maskView = (PhotoCropMaskView) findViewById(R.id.knb_crop_mask);

        // Set the image to the loaded bitmap
        try {
            // A missing extra makes new File(null) throw NullPointerException. The catch below
            // cancels the screen.
            String filePath = getIntent().getStringExtra("imageFilePath");
            Matrix matrix = ImageOrientationUtils.getRotationMatrix(new File(filePath));
            Bitmap bitmap = loadBitmap(filePath);
            // When getRotationMatrix returns null the decoded bitmap is shown as is; otherwise the
            // whole bitmap is copied through the matrix, with filtering on.
            if (matrix == null) {
                cropImageView.setImageBitmap(bitmap);
            } else {
                // If loadBitmap returned null, bitmap.getWidth throws here and the catch cancels
                // the screen.
                Bitmap transBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                cropImageView.setImageBitmap(transBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            // finish() does not end onCreate, so the listener wiring below still runs after a
            // failure and onDestroy still has links to clear.
            finish();
        }

        // Connect these to the mask and cropper
        cropImageView.addListener(maskView);
        cropImageView.addListener(this);
        maskView.addListener(cropImageView);
        maskView.addListener(this);
        
        // Start with crop disabled
        cropEnabled = false;
    }
    
    @Override
    public void onClick(View v) {
      if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "634e90de248ef23e9cf75db41c5432f3", 4611686018427387906L)) {
        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "634e90de248ef23e9cf75db41c5432f3");
        return;
      }
        // Ignore clicks if not ready
        if(!cropEnabled && v.getId() != R.id.knb_button_cancel)
            return;
        
        // Only cancel gets past the cropEnabled check above while it is false.
        if (v.getId() == R.id.knb_button_reset_image) {
            // Short-circuit: if maskView.reset() returns false, cropImageView.reset() is never
            // called and reset stays enabled.
            if(maskView.reset() && cropImageView.reset())
                resetButton.setEnabled(false);
        } 
        else if (v.getId() == R.id.knb_button_rotate_image) {
            if(cropImageView.rotateLeft())
                resetButton.setEnabled(true);
        } 
        else if (v.getId() == R.id.knb_button_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } 
        else if (v.getId() == R.id.knb_button_use) {
            try {
                // The name is fixed, so each use overwrites the previous crop.
                File tmpFile = new File(getCacheDir(), "cropped_image.tmp");
                FileOutputStream fos = new FileOutputStream(tmpFile);
                try {
                    Bitmap cropped = cropImageView.getCroppedImage();
                    // PNG is lossless and ignores the quality argument. The finally closes the
                    // stream even when getCroppedImage or compress throws.
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
                
                // Return the temp file path as the result
                Intent resultIntent = new Intent();
                resultIntent.putExtra("croppedImageFileName", tmpFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } catch (Exception e) {
                // Any failure, a null cropped bitmap included, is only printed: no result is set
                // and the screen stays open.
                e.printStackTrace();
            }            
        }
    }

    /**
     * A null, empty, missing or unreadable path gets a blank 10x10 bitmap. A file the decoder
     * cannot read makes the second decodeFile return null.
     */
    private Bitmap loadBitmap(String filePath) {
        if(PatchProxy.isSupport(new Object[]{filePath}, this, patchRedirect, false, "0a91449c18055b2fb84fdd57b6eac313", 4611686018427387904L)){
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{filePath}, this, patchRedirect, false, "0a91449c18055b2fb84fdd57b6eac313");
        }
        if (filePath == null || filePath.isEmpty()) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        File tmpFile = new File(filePath);
        if (!tmpFile.exists() || !tmpFile.canRead()) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile loads no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // inSampleSize doubles while both halved sides divided by it stay at least 1080. Example,
        // 4000x3000: the halves are 2000x1500, sample 2 leaves 750 on the short side, the loop
        // stops and the image decodes at about 2000x1500. A 2000x1500 image keeps sample 1 and
        // decodes at full size.
        if (options.outWidth > 1080 || options.outHeight > 1080) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / options.inSampleSize) >= 1080
                    && (halfWidth / options.inSampleSize) >= 1080) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    @Override
    public void onDestroy() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4b1867caded159350159edbc1a7816ab", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4b1867caded159350159edbc1a7816ab");
        return;
      }
        // Both views' listeners are cleared before super.onDestroy, matching the four addListener
        // calls in onCreate.
        maskView.clearListeners();
        cropImageView.clearListeners();
        super.onDestroy();
    }
    
    // ---------------------------------------------
    // ---- State callbacks
    // ---------------------------------------------

    @Override
    public void onRectReset(RectF maskArea) {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a3e0d51f389b19424c180f1f8d42444f", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a3e0d51f389b19424c180f1f8d42444f");
        return;
      }
        // After a rect reset, as after a finished animation, only cancel works until the next
        // touch start, down or end.
        cropEnabled = false;
        resetButton.setEnabled(true);
    }
    
    @Override
    public void onAnimationFinish() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "310ebd08929c62bf238ad50998166a04", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "310ebd08929c62bf238ad50998166a04");
        return;
      }
        cropEnabled = false;
        resetButton.setEnabled(true);
    }

    @Override
    public void onTouchRelease(RectF maskArea) {
        // A release closes the click check and onTouchEnd opens it, so whichever of the two
        // arrives last decides whether the buttons respond.
        cropEnabled = false;
    }

    @Override
    public void onTouchStart() {
        cropEnabled = true;
    }

    @Override
    public void onTouchDown() {
        cropEnabled = true;
    }

    @Override
    public void onRectAnimate(RectF maskArea) {
        cropEnabled = false;
    }

    @Override
    public void onTouchEnd() {
        cropEnabled = true;
    }
}
