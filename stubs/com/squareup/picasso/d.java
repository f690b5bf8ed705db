package com.squareup.picasso;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Stand-in for the maker's Picasso fork's bitmap decoder (shrunk name): a picture from a stream,
 * at most the given size (0 = any).
 */
public interface d {
    Bitmap a(InputStream in, int width, int height);
}
