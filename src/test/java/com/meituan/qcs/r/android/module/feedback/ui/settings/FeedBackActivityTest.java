/*
 * Drives FeedBackActivity against the StandInServer. setUp points the app's hosts at the server
 * and initialises the network service. open() starts the screen through FeedBackActivity.start and
 * builds it from the captured intent, and each test types text and clicks submit.
 * waitUntilFinishing polls until the screen closes, which is the sign of a sent request, and
 * tearDown stops the server and clears the network cache.
 */
package com.meituan.qcs.r.android.module.feedback.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.qcs.r.android.module.feedback.R;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The app's network set-up, pointed at the stand-in server.
        server = StandInServer.withAllRoutes().start();
        StartLauncher.pointHosts(server);
        NetworkServiceSingleton.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        NetworkServiceSingleton.getInstance().clearCache();
    }

    /**
     * Going through start() tests the intent the screen is opened with, not one built here.
     */
    private FeedBackActivity open() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackActivity.start(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertNotNull(intent);
        // setup() takes the screen through create, start and resume, so its views exist for the
        // tests to find.
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds.
        // It returns without failing, so the caller's assertion decides.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        FeedBackActivity feedback = open();
        Button submit = feedback.findViewById(R.id.btn_submit);
        EditText input = feedback.findViewById(R.id.et_feedback);
        // Submit starts disabled while the field is empty.
        assertFalse(submit.isEnabled());

        // Text with spaces around it still enables submit.
        input.setText("  The map froze at the airport  ");
        assertTrue(submit.isEnabled());
        submit.performClick();

        waitUntilFinishing(feedback);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blankFeedbackIsNotSentAndAClearedFieldDisablesSubmit() throws Exception {
        FeedBackActivity feedback = open();
        Button submit = feedback.findViewById(R.id.btn_submit);
        EditText input = feedback.findViewById(R.id.et_feedback);

        input.setText("   ");
        submit.performClick();
        // There is no finishing to wait for, so a fixed pause and one looper idle give any request
        // time to end.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(feedback.isFinishing());

        input.setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aFailedRequestKeepsTheScreenAndTheText() throws Exception {
        FeedBackActivity feedback = open();
        // Stopped after the screen is open, so the submit's request fails to connect.
        server.stop();
        EditText input = feedback.findViewById(R.id.et_feedback);
        input.setText("Fare was wrong");
        feedback.findViewById(R.id.btn_submit).performClick();

        waitUntilFinishing(feedback);
        assertFalse(feedback.isFinishing());
        // The typed text is still in the field after the failure.
        assertEquals("Fare was wrong", input.getText().toString());
    }
}
