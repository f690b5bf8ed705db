package com.sankuai.titans.protocol.webcompat.elements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view that the web container lays over its page (a loading or error view, say): built once,
 * shown after its delay while enabled, released with the page.
 */
public interface ViewProvider {

    View getView(boolean firstCreate, @Nullable LayoutInflater inflater);

    void release();

    boolean isEnabled();

    long getDelay();

    View createView(@NonNull LayoutInflater inflater);
}
