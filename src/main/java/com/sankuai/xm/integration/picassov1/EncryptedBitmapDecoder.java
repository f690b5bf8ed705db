/*
 * Decodes an image stream into a Bitmap by first wrapping it with CryptoProxy, then passing the
 * wrapped stream, with the requested width and height, to one e instance. That instance is created
 * in the constructor on the application context, and every call to a reuses it.
 */
package com.sankuai.xm.integration.picassov1;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.squareup.picasso.bitmap.e;
import com.squareup.picasso.d;

import java.io.InputStream;

public class EncryptedBitmapDecoder implements d {
    public static ChangeQuickRedirect changeQuickRedirect;
    private e decoder;

    public EncryptedBitmapDecoder(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1488894b4b3b0a8a54446e528ffee24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1488894b4b3b0a8a54446e528ffee24");
            return;
        }
        // Uses the application context, so the held instance keeps no reference to the caller's
        // context.
        decoder = new e(context.getApplicationContext());
    }

    @Override
    public Bitmap a(InputStream is, int width, int height) {
        Object[] objArr = {is, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33c5031da3fc74eca64bc45468452a63", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33c5031da3fc74eca64bc45468452a63");
        }
        // The raw stream is never read directly; only the wrapped one reaches the decoder.
        InputStream inputStream = CryptoProxy.getInstance().wrapInputStream(is, 1);
        return decoder.a(inputStream, width, height);
    }
}
