/*
 * Builds a jam bubble marker and checks the time and distance that its two text lines show. A
 * cloned inflater, whose Factory2 creates and records every TextView, is handed out through a
 * ContextWrapper so the bubble's views can be found by id afterwards. Expected strings come from
 * the same UIConvertUtils converters. The SDK's global context is swapped for the application
 * during the test and put back afterwards.
 */
package com.meituan.sankuai.navisdk_ui.map.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JamBubbleMarkerHelperTest {

    @Test
    public void theBubbleShowsTheTimeInItsTimeLineAndTheDistanceInItsDistanceLine() {
        // NaviInit holds one context for the SDK, so the previous one is kept and restored in
        // finally.
        Context previous = NaviInit.getContext();
        NaviInit.setContext(RuntimeEnvironment.getApplication());
        try {
            // The bubble's text views are kept as the inflater makes them, to read what was set.
            final List<TextView> texts = new ArrayList<>();
            final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
                    .cloneInContext(RuntimeEnvironment.getApplication());
            inflater.setFactory2(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // The four-argument form forwards to the three-argument one, so text views are
                    // recorded on either path.
                    return onCreateView(name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    if (!"TextView".equals(name)) {
                        // Returning null lets the inflater create every other kind of view itself.
                        return null;
                    }
                    TextView text = new TextView(context, attrs);
                    texts.add(text);
                    return text;
                }
            });
            Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public Object getSystemService(String name) {
                    // Only the inflater service is replaced; buildJamBubbleMarker must take its
                    // inflater from this context for its views to be recorded.
                    return Context.LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
                }
            };

            // 2500 m and 10 minutes, for the upper-left bubble.
            assertNotNull(JamBubbleMarkerHelper.buildJamBubbleMarker(context, 2500, 600000, 1));

            // Compared with the converter's own output, so the test checks which line holds which
            // value rather than the wording.
            assertEquals(UIConvertUtils.convertTimeFromMillis(600000), text(texts, R.id.mtnv_tv_save_time));
            assertEquals(UIConvertUtils.convertFromTBTStepDistanceWithUnit(1, 2500), text(texts, R.id.mtnv_tv_save_distance));
        } finally {
            NaviInit.setContext(previous);
        }
    }

    private static String text(List<TextView> texts, int id) {
        for (TextView text : texts) {
            if (text.getId() == id) {
                return text.getText().toString();
            }
        }
        // Reached when no recorded view has this id, which fails the test with the id in the
        // message.
        throw new AssertionError("no text view " + id);
    }
}
