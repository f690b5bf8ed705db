package com.squareup.picasso.load.data;

/**
 * Stand-in for the Picasso fork's model loader factory (shrunk name b): gives the fetcher for a
 * model of type T whose data is of type Y.
 */
public interface b<T, Y> {
    a<Y> a(T model, int width, int height);
}
