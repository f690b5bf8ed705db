/*
 * Checks how VideoCoverImageView reads a frame from its video path, shows it, caches it under
 * buildCacheKey(path, 0) and falls back to a default cover. The cover executor runs each task on
 * the calling thread, and the main looper is idled after setVideoPath, so every fetch and its
 * posted result are done before the asserts. Frames come from ShadowMediaMetadataRetriever; a path
 * with no frame added to it cannot be read.
 */
package com.dianping.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;

import com.dianping.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverImageViewTest {

    /** Runs each cover task on the calling thread. */
    private static ThreadPoolExecutor inline() {
        // Pool sizes and keep-alive play no part, because execute runs each task at once and never
        // queues it.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }

    private VideoCoverImageView attachedView(AttributeSet attrs) {
        // A set-up activity gives the view a window once setContentView attaches it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCoverImageView view = new VideoCoverImageView(activity, attrs);
        view.setCoverExecutor(inline());
        activity.setContentView(view);
        return view;
    }

    @Test
    public void showsAndCachesTheVideosFrame() {
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // Registers the frame for this path at time 1.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 1, frame);
        VideoCoverImageView view = attachedView(Robolectric.buildAttributeSet().build());
        // Room for four entries; the test checks that the cached bitmap is the very one on screen.
        LruCache<String, Bitmap> cache = new LruCache<>(4);
        view.setCacheManager(cache);

        view.setVideoPath("/sdcard/clip.mp4");
        // Runs the result that the fetch posted to the main thread.
        ShadowLooper.idleMainLooper();

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        assertEquals(18, shown.getHeight());
        // The cached bitmap is the same object as the shown one, stored under the key for the path
        // and 0.
        assertSame(shown, cache.get(VideoCoverImageView.buildCacheKey("/sdcard/clip.mp4", 0)));
        // No key is left pending once the fetch has finished.
        assertEquals(0, view.pendingKeys.size());
    }

    @Test
    public void unreadableVideoShowsTheDefaultCoverOrNothing() {
        // defaultcover names a drawable resource, which the view shows when no frame can be read.
        AttributeSet withDefault = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultcover, "@drawable/video_clip_left").build();
        VideoCoverImageView view = attachedView(withDefault);
        view.setVideoPath("/sdcard/missing.mp4");
        ShadowLooper.idleMainLooper();
        assertNotNull(view.getDrawable());
        // The shown drawable was created from that resource id.
        assertEquals(R.drawable.video_clip_left, org.robolectric.Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());

        VideoCoverImageView plain = attachedView(Robolectric.buildAttributeSet().build());
        plain.setVideoPath("/sdcard/missing.mp4");
        ShadowLooper.idleMainLooper();
        // Without defaultcover, the drawable is still a BitmapDrawable but holds no bitmap.
        assertNull(((BitmapDrawable) plain.getDrawable()).getBitmap());
    }

    @Test
    public void aFailedFetchDoesNotCoverTheVideoBoundSince() {
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        VideoCoverImageView view = attachedView(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultcover, "@drawable/video_clip_left").build());
        LruCache<String, Bitmap> cache = new LruCache<>(4);
        // Preloading the cache gives the clip a frame without adding any frame to the retriever.
        cache.put(VideoCoverImageView.buildCacheKey("/sdcard/clip.mp4", 0), frame);
        view.setCacheManager(cache);

        // The missing path is bound first and the clip right after, before the looper runs. The
        // failed fetch's result therefore arrives after the view has already been rebound.
        view.setVideoPath("/sdcard/missing.mp4");
        view.setVideoPath("/sdcard/clip.mp4");
        ShadowLooper.idleMainLooper();

        // The clip's cached frame stays on screen; the default cover from the failed fetch did not
        // replace it.
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertSame(frame, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
