// Stand-in for the image loader's disk-cache choice of a request: ALL keeps both the original and
// the transformed image on disk.
package com.squareup.picasso;

public enum DiskCacheStrategy {
    ALL
}
