/*
 * Checks that a video given to VideoThumbnailListView after it has been laid out reports a
 * selection starting at 0 to its listener.
 */
package com.dianping.video.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoThumbnailListViewTest {

    @Test
    public void aVideoSetAfterLayoutIsSelectedFromItsStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoThumbnailListView view = new VideoThumbnailListView(activity);
        // The 1080 by 400 layout, followed by idling the looper, lets layout finish before the
        // video is set.
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 400));
        ShadowLooper.idleMainLooper();
        // Starts at -1, so a listener that never fires fails the check.
        final long[] start = {-1};
        view.setOnVideoSelectionChangedListener(new VideoThumbnailListView.VideoSelectionListener() {
            @Override
            public void onSelectionChanged(long startSelectionTime, long endSelectionTime) {
                start[0] = startSelectionTime;
            }

            @Override
            public void onSelectionFinished() {
            }
        });

        view.setVideo("/sdcard/clip.mp4", 60000);
        // Refreshes the selection view directly, which is what reports the selection to the
        // listener.
        VideoThumbnailListView.refreshSelectionView(view, false);

        assertEquals(0, start[0]);
    }
}
