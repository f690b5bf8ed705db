/*
 * Drives the floating debug panel on a Robolectric activity. The first test lays the panel over
 * the page's content view, then checks that a tap starts the debug screen in the page's own
 * package and that an immediate second tap starts nothing. The second test reads the panel's text
 * when no version is set.
 */
package com.meituan.mmp.dev.devtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dev tools' floating debug panel: laid over a page, a tap opens the debug screen with the page's labels. */
@RunWith(RobolectricTestRunner.class)
public class DebugViewTest {

    @Test
    public void aTapOpensTheDebugScreenWithThePagesDescriptionAndEnvironment() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DebugView panel = new DebugView(page);
        panel.setVersion("1.2.0");
        panel.showInfo("orders");
        panel.attachTo(page);
        // attachTo puts the panel into the content frame, so its parent is the
        // android.R.id.content view.
        assertSame(page.findViewById(android.R.id.content), panel.getParent());

        panel.performClick();
        Intent debug = shadowOf(page).getNextStartedActivity();
        assertEquals("com.meituan.mmp.action.MMPDebugAction", debug.getAction());
        assertEquals("Test", debug.getStringExtra("version"));
        assertEquals(page.getPackageName(), debug.getPackage());

        // getNextStartedActivity consumes the queued intent, so null here means the second tap
        // queued no new activity.
        panel.performClick();
        assertNull("a second tap at once is ignored", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aPanelWithNeitherLabelShowsTheOnlineEnvironmentOnALineOfItsOwn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DebugView panel = new DebugView(page);
        panel.setVersion(null);
        panel.showInfo("home");
        // The label is the panel's first child; with a null version the info text and the
        // environment name sit on separate lines.
        android.widget.TextView text = (android.widget.TextView) ((ViewGroup) panel).getChildAt(0);
        assertEquals("home\nOnline", text.getText().toString());
    }
}
