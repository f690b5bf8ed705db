/*
 * Debug screen that hosts MMP widget fragments and lets a tester drive the main one. onCreate
 * reuses fragments already found under their tags, or creates the main and third widgets through
 * DebugWidgetFactory and seeds them with JSON saved in the default SharedPreferences. Buttons on
 * the screen save that JSON, send edited JSON to the main widget, register comma-separated event
 * names whose callbacks show as toasts, and add a second widget from a typed URL. The saved data
 * and event list persist across launches under two preference keys. Every handler reads the shared
 * mainWidget field.
 */
package com.meituan.mmp.dev.widget;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.LifecycleActivity;
import com.meituan.mmp.lib.MMPWidgetFragment;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.lib.utils.ToastUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MMPWidgetContainerActivity extends LifecycleActivity {
    /**
     * When PatchProxy.isSupport accepts a call for this redirect, the method's body is skipped and
     * PatchProxy.accessDispatch handles the call.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned in onCreate before any listener or registerWidgetEvents uses it. The back, send and
     * event code all act on this widget only.
     */
    public MMPWidgetFragment mainWidget;

    /**
     * Stays null until the add-second-widget button finds or creates the fragment tagged
     * mmp_widget2.
     */
    public MMPWidgetFragment secondWidget;

    /**
     * Built the same way as mainWidget and seeded with the same initial data. It lives under tag
     * mmp_widget1 in thirdWidgetContainer.
     */
    public MMPWidgetFragment thirdWidget;
    /**
     * Preference key for the raw text last saved from dataEditText. It is stored unvalidated and
     * parsed as JSON only in onCreate.
     */
    private static final String INITIAL_DATA_KEY = "mmpDebug_initialData";
    /**
     * Preference key for the comma-separated event names last registered through the button.
     */
    private static final String REGISTERED_EVENT_KEY = "mmpDebug_registeredWidgetEvent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "67188776cfeb34441ce7b2393ccbb974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "67188776cfeb34441ce7b2393ccbb974");
            return;
        }
        super.onCreate(savedInstanceState);
        // The MMP environment is set up before the layout is inflated and before any widget
        // fragment is created below.
        MMPEnvHelper.onMMPContainerCreate(this);

        MMPEnvHelper.ensureFullInited();
        setContentView(R.layout.widget_container_activity);

        // Read once and shared by both widgets and the edit field. The value is null when nothing
        // has been saved.
        final String initialData = getPrefs().getString(INITIAL_DATA_KEY, null);

        // After recreation the fragment manager already holds the fragment under this tag. It is
        // reused rather than added again, and initial data is applied only to newly created
        // fragments.
        mainWidget = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget");
        if (mainWidget == null) {
            mainWidget = DebugWidgetFactory.createDefaultWidget();
            if (initialData != null) {
                try {
                    // Text that is not a JSON object, such as [1], raises JSONException. The
                    // exception's simple name and message are shown as a toast, and the widget is
                    // still added without initial data.
                    JSONObject initialDataObj = new JSONObject(initialData);
                    mainWidget.setInitialData(JsonUtils.convert(initialDataObj));
                } catch (JSONException e) {
                    ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
            getSupportFragmentManager().beginTransaction().add(R.id.widgetContainer, mainWidget, "mmp_widget").commit();
        }

        // 初始化第三个组件
        thirdWidget = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget1");
        // Same flow as the main widget, but with its own tag and container, so both can coexist
        // after recreation.
        if (thirdWidget == null) {
            thirdWidget = DebugWidgetFactory.createDefaultWidget();
            if (initialData != null) {
                try {
                    JSONObject initialDataObj = new JSONObject(initialData);
                    thirdWidget.setInitialData(JsonUtils.convert(initialDataObj));
                } catch (JSONException e) {
                    ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
            getSupportFragmentManager().beginTransaction().add(R.id.thirdWidgetContainer, thirdWidget, "mmp_widget1").commit();
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d86c814ca2fad936b315f525b8a2c071", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d86c814ca2fad936b315f525b8a2c071");
                    return;
                }
                // Back presses reach only the main widget; the second and third widgets are not
                // told.
                mainWidget.onBackPressed();
            }
        });

        final EditText dataEditText = (EditText) findViewById(R.id.dataEditText);
        // Prefills the editor with the saved text so it can be edited and sent again.
        if (initialData != null) {
            dataEditText.setText(initialData);
        }

        findViewById(R.id.saveAsInitialData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d1cfff8404f593c87d7c85ae3c05692d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d1cfff8404f593c87d7c85ae3c05692d");
                    return;
                }
                // Saving only stores the text. A malformed value is reported on the next launch,
                // when onCreate parses it.
                if (dataEditText.getText() != null) {
                    getPrefs().edit().putString(INITIAL_DATA_KEY, dataEditText.getText().toString()).apply();
                }
            }
        });

        //send message to mmp
        findViewById(R.id.sendData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "21bb0b0530115b58d5f5ac100c4bf57e", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "21bb0b0530115b58d5f5ac100c4bf57e");
                    return;
                }
                // The text must parse as a JSON object; otherwise a JSONException toast appears
                // and nothing is sent. Only mainWidget receives the data.
                if (dataEditText.getText() != null) {
                    try {
                        JSONObject dataObj = new JSONObject(dataEditText.getText().toString());
                        mainWidget.sendData(JsonUtils.convert(dataObj));
                    } catch (JSONException e) {
                        ToastUtils.show(e.getClass().getSimpleName() + ": " + e.getMessage());
                    }
                }
            }
        });

        // Re-registers the saved events on each creation. A missing preference yields an empty
        // set.
        registerWidgetEvents(getPrefs().getString(REGISTERED_EVENT_KEY, null));
        final EditText eventEditText = (EditText) findViewById(R.id.eventEditText);
        findViewById(R.id.registerEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c2ec1e9fad27a98b7b43b24bb927cf7d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c2ec1e9fad27a98b7b43b24bb927cf7d");
                    return;
                }
                String events = eventEditText.getText().toString();
                // Empty input is ignored, so the saved list cannot be cleared from this button.
                // Otherwise the list is saved first, then registered.
                if (!TextUtils.isEmpty(events)) {
                    getPrefs().edit().putString(REGISTERED_EVENT_KEY, events).apply();
                    registerWidgetEvents(events);
                }
            }
        });

        final EditText secondWidgetUrlEdit = (EditText) findViewById(R.id.secondWidgetUrl);
        findViewById(R.id.addSecondWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0556b0d7f6ddfb1067b6d5f7d65590fc", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0556b0d7f6ddfb1067b6d5f7d65590fc");
                    return;
                }
                String url = secondWidgetUrlEdit.getText().toString();
                // Once a fragment tagged mmp_widget2 exists, further presses do nothing, even with
                // a different URL. The container is made visible only when the fragment is first
                // added.
                if (url != null) {
                    secondWidget = (MMPWidgetFragment) getSupportFragmentManager().findFragmentByTag("mmp_widget2");
                    if (secondWidget == null) {
                        findViewById(R.id.secondWidgetContainer).setVisibility(View.VISIBLE);
                        secondWidget = MMPWidgetFragment.newInstance(Uri.parse(url), null);
                        getSupportFragmentManager().beginTransaction().add(R.id.secondWidgetContainer, secondWidget, "mmp_widget2").commit();
                    }
                }
            }
        });
    }

    /**
     * 注册页面事件
     */
    private void registerWidgetEvents(String events) {
        // The input is split on commas and trimmed; blanks drop out and the set removes
        // duplicates. For example, " a, ,b,a " becomes {a, b}.
        if (PatchProxy.isSupport(new Object[]{events}, this, patchRedirect, false, "8d2f798133263193f58f155fd04df354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{events}, this, patchRedirect, false, "8d2f798133263193f58f155fd04df354");
            return;
        }
        Set<String> eventSet = new HashSet<>();
        if (events != null) {
            for (String e : events.split(",")) {
                e = e.trim();
                if (!TextUtils.isEmpty(e)) {
                    eventSet.add(e);
                }
            }
        }
        // Each event the main widget reports is shown as a toast reading "event: name, params".
        mainWidget.registerEvents(eventSet, new MMPWidgetFragment.WidgetEventListener() {
            @Override
            public void onWidgetEvent(String eventName, String params) {
                if (PatchProxy.isSupport(new Object[]{eventName, params}, this, patchRedirect, false, "7dc3f22ce86a3c9826c8dc5568c0d8d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{eventName, params}, this, patchRedirect, false, "7dc3f22ce86a3c9826c8dc5568c0d8d1");
                    return;
                }
                ToastUtils.show("event: " + eventName + ", " + params);
            }
        });
    }

    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d513205e1facf2a4b43a86209addff6", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d513205e1facf2a4b43a86209addff6");
        }
        // Both preference keys live in the app's default SharedPreferences for this context.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
