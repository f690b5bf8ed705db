// Stand-in for a class of the maker's Picasso fork (shrunk name ag): a loaded picture handed to a load callback.
package com.squareup.picasso;

/**
 * Stand-in for the maker's Picasso fork's loaded picture (shrunk name ag); the passport reads
 * none of its members.
 */
public class ag {
}
