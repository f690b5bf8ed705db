/*
 * Exercises the widget container activity through the default shared preferences it reads at
 * start. Initial data and a comma list of event names are stored before the activity is set up.
 * Its main and third widget fragments and its send-data, register-event and add-second-widget
 * buttons are then driven through their views. The second test stores text that is not JSON and
 * checks that only a toast reports it, while the fragment is still added and nothing is sent.
 */
package com.meituan.mmp.dev.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.MMPWidgetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MMPWidgetContainerActivityTest {

    @Test
    public void storedDataReachesTheWidgetsAndTypedDataEventsAndSecondWidgetFollow() {
        // The event list carries spaces, an empty item and a repeat; commit writes synchronously,
        // so the activity reads these values at start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mmpDebug_initialData", "{\"city\":{\"id\":1},\"tags\":[\"a\"]}")
                .putString("mmpDebug_registeredWidgetEvent", " a, b,,a ")
                .commit();
        MMPWidgetContainerActivity activity = Robolectric.setupActivity(MMPWidgetContainerActivity.class);
        // Fragment commits run on the main looper, so it is idled before the fragments are looked
        // up.
        ShadowLooper.idleMainLooper();

        assertSame(activity.mainWidget, activity.getSupportFragmentManager().findFragmentById(R.id.widgetContainer));
        assertSame(activity.thirdWidget, activity.getSupportFragmentManager().findFragmentById(R.id.thirdWidgetContainer));
        Map<String, Object> initial = activity.mainWidget.getInitialData();
        // Numbers parsed from the stored JSON come back as Integer, so 1 equals the map value, and
        // the JSON array comes back as a List.
        assertEquals(1, ((Map<?, ?>) initial.get("city")).get("id"));
        assertEquals(Collections.singletonList("a"), initial.get("tags"));
        // The third widget receives initial data equal to the main widget's.
        assertEquals(initial, activity.thirdWidget.getInitialData());
        assertEquals("/page/API/pages/route/route", activity.mainWidget.getUri().getQueryParameter("targetPath"));

        EditText data = activity.findViewById(R.id.dataEditText);
        data.setText("{\"x\":2}");
        // Sent data goes to the main widget only, so the third widget's last sent data stays null.
        activity.findViewById(R.id.sendData).performClick();
        assertEquals(2, activity.mainWidget.getLastSentData().get("x"));
        assertNull(activity.thirdWidget.getLastSentData());

        // Dispatching b, a stored name, returns true and shows a toast made of "event: ", the
        // name, a comma and the payload.
        assertTrue(activity.mainWidget.dispatchEvent("b", "{}"));
        assertEquals("event: b, {}", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.eventEditText)).setText("c");
        activity.findViewById(R.id.registerEvent).performClick();
        // Once c is registered through the field, a dispatch of a, which the stored list named,
        // returns false.
        assertEquals(false, activity.mainWidget.dispatchEvent("a", "{}"));
        assertTrue(activity.mainWidget.dispatchEvent("c", "1"));

        ((EditText) activity.findViewById(R.id.secondWidgetUrl)).setText("sampleapp://www.app.example/mmp?appId=second");
        // Adding the second widget commits a fragment tagged mmp_widget2 with the typed URL and
        // shows its container; the looper is idled so the commit runs before the checks.
        activity.findViewById(R.id.addSecondWidget).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secondWidgetContainer).getVisibility());
        MMPWidgetFragment second = (MMPWidgetFragment) activity.getSupportFragmentManager().findFragmentByTag("mmp_widget2");
        assertEquals("second", second.getUri().getQueryParameter("appId"));
    }

    @Test
    public void malformedDataOnlyShowsTheErrorAndIsNotSent() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mmpDebug_initialData", "not json").commit();
        MMPWidgetContainerActivity activity = Robolectric.setupActivity(MMPWidgetContainerActivity.class);
        ShadowLooper.idleMainLooper();

        // The parse error is reported only as a toast whose text starts with JSONException.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("JSONException: "));
        assertNull(activity.mainWidget.getInitialData());
        // The main fragment is still added under the tag mmp_widget even though its initial data
        // is null.
        assertSame(activity.mainWidget, activity.getSupportFragmentManager().findFragmentByTag("mmp_widget"));
        assertEquals("not json", ((EditText) activity.findViewById(R.id.dataEditText)).getText().toString());
        // The unparsable text stays in the data field, so pressing send parses it again and sends
        // nothing.
        activity.findViewById(R.id.sendData).performClick();
        assertNull(activity.mainWidget.getLastSentData());
    }
}
