/*
 * Keeps decoded frames by index in thumbnails and the indexes still being fetched in pending; both
 * are read and changed only under this object's lock. getThumbnail queues at most one fetch per
 * index on a single worker thread, and the worker stores the frame before posting the listener
 * call to the main looper. After cancel, each stage checks the cancelled flag and stops.
 */
package com.dianping.video.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frames of one video at every thumbDuration milliseconds, scaled to thumbHeight. A frame not yet
 * fetched is asked for on a background thread; listeners hear on the main thread when it is ready.
 */
public class ThumbnailFetcher {

    public interface ThumbnailListener {
        void onFetchThumbnailComplete(int index, Bitmap thumbnail);
    }

    private final String videoPath;
    private final long thumbDuration;
    private final int thumbHeight;
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();
    /**
     * Indexes queued or being fetched: add returns false for an index already here, so a repeated
     * request does not queue a second fetch.
     */
    private final Set<Integer> pending = new HashSet<>();
    private final List<ThumbnailListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so fetches run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the worker and the main-thread runnable read it without holding the lock.
     */
    private volatile boolean cancelled;

    public ThumbnailFetcher(String videoPath, long thumbDuration, int thumbHeight) {
        this.videoPath = videoPath;
        this.thumbDuration = thumbDuration;
        this.thumbHeight = thumbHeight;
    }

    public void addListener(ThumbnailListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The frame at index, or null while it is being fetched (or after cancel). */
    public synchronized Bitmap getThumbnail(final int index) {
        Bitmap bitmap = thumbnails.get(index);
        // Returns the cached frame, or null when cancelled or when this index is already on its
        // way.
        if (bitmap != null || cancelled || !pending.add(index)) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = cancelled ? null : fetch(index);
                synchronized (ThumbnailFetcher.this) {
                    // Removed even when the fetch failed, so a later call for the same index tries
                    // again.
                    pending.remove(index);
                    // Checked again because cancel may have run while the frame was being decoded.
                    if (frame == null || cancelled) {
                        return;
                    }
                    thumbnails.put(index, frame);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        // A copy is iterated, so a listener added during the callbacks does not
                        // disturb the loop.
                        for (ThumbnailListener listener : new ArrayList<>(listeners)) {
                            listener.onFetchThumbnailComplete(index, frame);
                        }
                    }
                });
            }
        });
        return null;
    }

    Bitmap fetch(int index) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds: index 3 with thumbDuration 500 asks for 1,500,000. The
            // nearest sync frame is taken, which may not sit exactly at that time.
            Bitmap frame = retriever.getFrameAtTime(index * thumbDuration * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || thumbHeight <= 0 || frame.getHeight() == thumbHeight) {
                return frame;
            }
            // Keeps the aspect ratio: a 1920x1080 frame with thumbHeight 90 becomes 160 wide; the
            // width is never less than 1.
            int width = Math.max(1, frame.getWidth() * thumbHeight / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, width, thumbHeight, true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Stops fetching and tells no listener any more. */
    public void cancel() {
        cancelled = true;
        listeners.clear();
        // shutdownNow drops queued fetches and interrupts the running one.
        executor.shutdownNow();
    }
}
