/*
 * Wraps a WebpDecoderCore and passes frame queries and playback control straight through to it.
 * Through a FrameCallback, it gives the core bitmaps from a BitmapPool and takes them back. The
 * pool is taken from Glide.b() the first time the core obtains or releases a bitmap. Data can be
 * set at most once, and b(), which pulls the next frame, is the only synchronized method.
 */
package com.bumptech.glide.webpdecoder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.dianping.animated.base.FrameCallback;
import com.dianping.animated.webp.WebpDecoderCore;

public class WebpDecoder {
    private static final String a_5 = "WebpDecoder";

    /**
     * Read only by a(byte[]) to tell whether data has already been set.
     */
    private byte[] c;

    /**
     * Stays null until the callback first runs; both callback methods fill it on demand.
     */
    private BitmapPool d;

    private WebpDecoderCore b;

    public WebpDecoder() {
        b = new WebpDecoderCore(new FrameCallback() {
            @Override
            public Bitmap obtainBitmap( int width, int height, Bitmap.Config config ) {
                if (WebpDecoder.this.d == null) {
                    WebpDecoder.this.d = Glide.b();
                }
                // The bitmap returned here becomes the core's frame buffer for this width, height
                // and config.
                return WebpDecoder.this.d.b(width, height, config);
            }

            @Override
            public void releaseBitmap( Bitmap bitmap ) {
                if (WebpDecoder.this.d == null) {
                    WebpDecoder.this.d = Glide.b();
                }
                // Recycle bitmaps the pool does not accept
                if (!WebpDecoder.this.d.put(bitmap)) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Only the first call with a non-null array reaches the core, and later calls are ignored. A
     * null argument leaves c null, so a later call can still set data.
     */
    public void a(byte[] data) {
        if (this.c == null) {
            this.c = data;
            b.setData(data);
        }
    }

    public int a() {
        return b.getFrameCount();
    }

    /**
     * Serializes frame pulls from the shared core; the other pass-through methods take no lock.
     */
    public synchronized Bitmap b() {
        Bitmap bitmap = b.getNextFrame();
        return bitmap;
    }

    public int c() {
        return b.getWidth();
    }

    public void d() {
        b.reset();
    }

    public int e() {
        return b.getHeight();
    }

    public int f() {
        return b.getLoopCount();
    }

    public int a(int positon) {
        return b.getFrameDelay(positon);
    }

    public int g() {
        return b.getCurrentFrameIndex();
    }

    public void h() {
        b.advance();
    }

    public int i() {
        return b.getFrameCountTotal();
    }

    public int j() {
        return b.getBufferSize();
    }

    public void k() {
        b.release();
    }

}
