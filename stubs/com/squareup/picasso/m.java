package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the maker's Picasso fork's load target under its shrunk name: {@code a(Bitmap, LoadedFrom)}
 * when the picture is loaded, {@code a(Drawable)} with the error picture when it fails.
 */
public abstract class m implements Target {
    public abstract void a(Bitmap bitmap, Picasso.LoadedFrom from);

    public abstract void a(Drawable errorDrawable);

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        a(bitmap, from);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
