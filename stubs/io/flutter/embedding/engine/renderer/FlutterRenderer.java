package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

/**
 * Stand-in for Flutter's renderer: no native surface draws here, so there is no frame to capture
 * and getBitmap returns null, as the real one does before its first frame.
 */
public class FlutterRenderer {

    public Bitmap getBitmap() {
        return null;
    }
}
