package com.meituan.android.savior.dynamicstring;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.meituan.qcs.r.taxi.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DynamicStringManagerTest {

    // The manager keeps its store in static fields from the first init on, so one test covers it.
    @Test
    public void dynamicStringsReplaceTheResourcesInTheWrappedContextUntilRefreshed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String own = app.getString(R.string.app_name);
        DynamicStringManager manager = DynamicStringManager.getInstance();
        // Its init runs once a process: after the full start's (on that test's application), it runs again here.
        Field initialized = DynamicStringManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        manager.init(app, "test");

        DynamicStringManager.updateStrings(Collections.singletonMap("app_name", "Driver, beta"));
        Context wrapped = DynamicStringManager.wrapContext(app);
        assertEquals("Driver, beta", wrapped.getResources().getString(R.string.app_name));
        assertEquals("Driver, beta", manager.getString("app_name", R.string.app_name));
        // a second store reads the saved line back
        assertEquals("Driver, beta", new DynamicStringStore(app).get("app_name"));

        // a layout inflated through the wrapped context shows the dynamic string
        DynamicStringManager.setString("qcs_pop_unnormal", "Dynamic");
        TextView view = (TextView) LayoutInflater.from(wrapped).inflate(R.layout.layout_unnormal, null);
        assertEquals("Dynamic", view.getText().toString());
        // a later update keeps the strings saved before it
        DynamicStringManager.updateStrings(Collections.singletonMap("qcs_pop_work", "Listening"));
        assertEquals("Dynamic", new DynamicStringStore(app).get("qcs_pop_unnormal"));
        assertEquals("Driver, beta", new DynamicStringStore(app).get("app_name"));

        DynamicStringManager.refresh();
        assertEquals(own, manager.getString("app_name", R.string.app_name));
        assertEquals(own, DynamicStringManager.wrapContext(app).getResources().getString(R.string.app_name));
    }
}
