package com.meituan.android.edfu.cardscanner.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/**
 * Makes the handler that picks photos from the album for a card type.
 */
public interface AlbumHandlerFactory {
    AlbumActionHandler create(FragmentActivity activity, ViewGroup container, int type, AlbumPresenter presenter);
}
