/*
 * Downloads an image from a URL and decodes it shrunk by a whole-number sample factor computed
 * against a 640 by 640 target. compute opens the URL stream and hands it to decodeSampledStream,
 * which reads the image bounds, picks an inSampleSize, rewinds the stream and decodes the pixels.
 * The Bitmap from that decode is the value compute returns. Each method other than the constructor
 * first asks PatchProxy.isSupport whether a replacement applies; if one does, it runs that through
 * accessDispatch and skips the body.
 */
package com.sankuai.android.share.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 加载图片的异步任务
 */
public class BitmapAsyncTask extends AbstractAsyncTask {
    /**
     * Passed to every PatchProxy check in this class; those checks choose between the local body
     * and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and only parsed in compute, so a malformed value surfaces there
     * as MalformedURLException, not at construction.
     */
    private String imageUrl;

    public BitmapAsyncTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Decodes the stream twice from one mark: a bounds-only pass fills outWidth and outHeight,
     * then a full pass uses inSampleSize. It returns whatever the second decodeStream gives, which
     * is null when the data can't be decoded.
     */
    private Bitmap decodeSampledStream(InputStream is, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{is, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, "0bddabbea114f3087fbb4d00bffa39e5", 4611686018427387904L, new Class[]{InputStream.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{is, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, "0bddabbea114f3087fbb4d00bffa39e5", new Class[]{InputStream.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        // The mark lets reset() below return to the first byte, however many bytes the bounds
        // pass reads.
        bis.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds true, decodeStream only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        // read the bounds first, then rewind and decode with a sample size
        if (PatchProxy.isSupport(new Object[]{new Integer(reqWidth), new Integer(reqHeight), options, new Byte((byte) 1)}, null, changeQuickRedirect, true, "ad6365f30250ddf229e71bb5a229baa4", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, BitmapFactory.Options.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqWidth), new Integer(reqHeight), options, new Byte((byte) 1)}, null, changeQuickRedirect, true, "ad6365f30250ddf229e71bb5a229baa4", new Class[]{Integer.TYPE, Integer.TYPE, BitmapFactory.Options.class, Boolean.TYPE}, Void.TYPE);
        } else {
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (PatchProxy.isSupport(new Object[]{new Integer(reqWidth), new Integer(reqHeight), new Integer(outWidth), new Integer(outHeight), options, new Byte((byte) 1)}, null, changeQuickRedirect, true, "3065ada5f3d4bff4b4ba0fa12a99bb79", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BitmapFactory.Options.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(reqWidth), new Integer(reqHeight), new Integer(outWidth), new Integer(outHeight), options, new Byte((byte) 1)}, null, changeQuickRedirect, true, "3065ada5f3d4bff4b4ba0fa12a99bb79", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, BitmapFactory.Options.class, Boolean.TYPE}, Void.TYPE);
            } else {
                // Example: a 1920x1080 image against 640x640 gives floor(1080/640)=1 and
                // floor(1920/640)=3, so inSampleSize is 3; an image within both limits keeps 1.
                // The larger factor is taken, and the floor can leave the decoded size above the
                // target.
                options.inSampleSize = outHeight > reqHeight || outWidth > reqWidth
                        ? Math.max((int) Math.floor(outHeight / (float) reqHeight), (int) Math.floor(outWidth / (float) reqWidth)) : 1;
                // Without clearing this flag the second decode would again return only bounds and
                // no bitmap.
                options.inJustDecodeBounds = false;
            }
        }
        try {
            // Rewinds to the mark so the second decode starts again at the image header.
            bis.reset();
        } catch (IOException ex) {
        }
        return BitmapFactory.decodeStream(bis, null, options);
    }

    @Override
    public final Object compute() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16a8e37af58735f21347eaf84e62a0ba", 4611686018427387904L, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16a8e37af58735f21347eaf84e62a0ba", new Class[0], Bitmap.class);
        }
        // Network read and decode block the calling thread; a malformed URL or an I/O error is
        // thrown out of compute, as its throws clause allows.
        URL url = new URL(this.imageUrl);
        InputStream in = url.openStream();
        // 640 by 640 only feeds the sample-size calculation; it is not an exact output size.
        Bitmap bitmap = decodeSampledStream(in, 640, 640);
        in.close();
        return bitmap;
    }

    @Override
    public final void onFailure(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cc01b85c4d84fab5ab6408063ab46171", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cc01b85c4d84fab5ab6408063ab46171", new Class[]{Exception.class}, Void.TYPE);
        } else {
            // Unless a replacement is dispatched, failure handling is left to AbstractAsyncTask.
            super.onFailure(e);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // result must be a Bitmap or null, which is what compute returns.
        if (PatchProxy.isSupport(new Object[]{(Bitmap) result}, this, changeQuickRedirect, false, "94a4f0560d95726a8f596d0feef862f2", 4611686018427387904L, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(Bitmap) result}, this, changeQuickRedirect, false, "94a4f0560d95726a8f596d0feef862f2", new Class[]{Bitmap.class}, Void.TYPE);
        } else {
            super.onSuccess((Bitmap) result);
        }
    }

    @Override
    public final void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ae228181b742cd977f9f068dc5ae834", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ae228181b742cd977f9f068dc5ae834", new Class[0], Void.TYPE);
        } else {
            // Completion handling is likewise left to the base class unless a replacement is
            // dispatched.
            super.onFinish();
        }
    }
}
