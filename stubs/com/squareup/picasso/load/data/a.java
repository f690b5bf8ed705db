package com.squareup.picasso.load.data;

/**
 * Stand-in for the Picasso fork's data fetcher (shrunk name a): a() opens the data of one model,
 * b() releases what a() opened.
 */
public interface a<T> {
    T a() throws Exception;

    void b();
}
