package com.meituan.qcs.request.dispatchqueue;

/**
 * Told, on the main thread, when the dispatch worker takes a request, finishes it or drops it.
 */
public interface DispatchListener {
    void onEnqueue(DispatchEvent request);

    void onRemove(DispatchEvent request);

    void onFinish(DispatchEvent request);
}
