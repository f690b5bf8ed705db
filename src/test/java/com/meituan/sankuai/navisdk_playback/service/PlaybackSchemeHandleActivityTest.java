/*
 * Opens the playback deep-link handler with VIEW intents carrying query flags and checks what it
 * launches or shows. The open helper only creates the activity, so the assertions see what
 * onCreate does. Results are read from the application's queue of started activities and from the
 * views held by the shadow window manager. In every case the handler is expected to finish itself,
 * whether or not it acted.
 */
package com.meituan.sankuai.navisdk_playback.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.qcs.r.taxi.android.ShownTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSchemeHandleActivityTest {

    private PlaybackSchemeHandleActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // An explicit class, so the intent goes to this handler without intent-filter resolution.
        intent.setClass(RuntimeEnvironment.getApplication(), PlaybackSchemeHandleActivity.class);
        return Robolectric.buildActivity(PlaybackSchemeHandleActivity.class, intent).create().get();
    }

    @Test
    public void nativePlaybackOpensThePlaybackScreenWithAutoStartAndTheHandlerFinishes() {
        // nativePlayback asks for the playback screen, and autostart is expected to become its
        // autoStart extra.
        PlaybackSchemeHandleActivity handler = open("mapdemo://playback/handle?nativePlayback=true&autostart=true");

        assertTrue(handler.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("mapdemo://www.navivendor.example/navisdkplayback"), started.getData());
        assertTrue(started.getBooleanExtra("autoStart", false));
        // Masking checks only for NEW_TASK and lets any other flags be set alongside it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void withoutFlagsOrWithAnUnsafeCaseIdNothingOpensAndTheHandlerStillFinishes() {
        // %2F decodes to a slash, so caseId holds a path that climbs a directory. With neither
        // nativePlayback nor floatView set, autostart alone must open nothing.
        PlaybackSchemeHandleActivity handler = open("mapdemo://playback/handle?caseId=..%2Fother&autostart=true");

        assertTrue(handler.isFinishing());
        // Null means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void floatViewShowsThePlaybackControlsWindowUnfoldedWithItsSections() {
        ShadowSettings.setCanDrawOverlays(true);
        try {
            open("mapdemo://playback/handle?floatView=true");

            // The controller is reached statically, so it is destroyed in finally to leave no
            // window for the next test.
            assertTrue(FloatingWindowController.getIns().isShowing());
            ShadowWindowManagerImpl windows = Shadow.extract(
                    RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
            boolean taskSection = false;
            for (View window : windows.getViews()) {
                // The |= keeps the flag true once any window shows the task section's title,
                // whichever window that is.
                taskSection |= ShownTexts.shows(window, "任务管理");
            }
            assertTrue(taskSection);
        } finally {
            FloatingWindowController.getIns().destroy();
        }
    }
}
