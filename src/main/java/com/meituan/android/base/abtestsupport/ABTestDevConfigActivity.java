/*
 * Developer screen for A/B tests: a toggle turns the A/B switch kept in AbTestPrefs on or off, and
 * a list shows the tests passed in the launching Intent. onCreate loads the saved value map from
 * AbTestPrefs, seeds it from AbTestManager when nothing was saved, drops tests without candidate
 * values and hands the list and the map to AbTestAdapter. The same map is written back to
 * AbTestPrefs in onStop, so whatever it holds then is what is saved. Without the
 * "client_abtest_pref" extra the screen closes right away.
 */
package com.meituan.android.base.abtestsupport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.abtest.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ABTestDevConfigActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AbTestManager abTestManager;
    /**
     * Maps test keys to chosen values; this one instance is shared with the adapter and saved in
     * onStop.
     */
    private Map<String, String> abTestValues;
    private ListView listView;

    public ABTestDevConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a42a792c8add9702a562c8458d8aa041", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a42a792c8add9702a562c8458d8aa041", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean fillDefaults;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "4bd35ae79a751f28301ab1a3af963f37", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "4bd35ae79a751f28301ab1a3af963f37", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.abtest_config_layout);
        this.listView = (ListView) findViewById(R.id.list);
        this.abTestManager = AbTestManagerFactory.getManager(this);
        // Toggle setup can be replaced as a unit through the redirect, which then skips the lines
        // below but not the list setup.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e7a65b01a3ad3adfbe0e412d01485e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e7a65b01a3ad3adfbe0e412d01485e0", new Class[0], Void.TYPE);
        } else {
            ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
            // Only a stored switch of exactly 1 shows as on; any other value shows as off.
            toggleButton.setChecked(AbTestPrefs.getSwitch(this) == 1);
            // The listener is attached after setChecked, so setting the initial state neither
            // writes the switch nor shows a toast.
            toggleButton.setOnCheckedChangeListener(new ToggleChangeListener(this));
        }
        // The list setup can likewise be replaced as a unit; when it is, onCreate ends here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5e0ee909a75c1e1dce63398eba6cd00", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5e0ee909a75c1e1dce63398eba6cd00", new Class[0], Void.TYPE);
            return;
        }
        this.abTestValues = AbTestPrefs.loadValues(this);
        // With no saved values, the current values of the manager are taken as the starting point
        if (this.abTestValues == null) {
            this.abTestValues = new HashMap();
            fillDefaults = true;
        } else {
            // A saved but empty map is treated like no saved map, so it is filled from the
            // manager.
            fillDefaults = this.abTestValues.isEmpty();
        }
        // The list and adapter depend on this extra; without it the activity finishes.
        if (getIntent().hasExtra("client_abtest_pref")) {
            List<? extends ABTestBean> list = (List) getIntent().getSerializableExtra("client_abtest_pref");
            if (list != null && list.size() > 0) {
                Iterator<? extends ABTestBean> it = list.iterator();
                while (it.hasNext()) {
                    ABTestBean next = it.next();
                    // Tests that are null or have no candidate values are removed through the
                    // iterator, which changes the passed-in list itself before the adapter sees
                    // it.
                    if (next == null || next.getValues() == null || next.getValues().length <= 0) {
                        it.remove();
                    } else if (fillDefaults) {
                        // Seeding happens only when nothing was saved: for a test keyed "k1" the
                        // map gets "k1" mapped to the manager's current value. When saved values
                        // exist they are kept as they are, including keys not in this list.
                        this.abTestValues.put(next.getKey(), this.abTestManager.getValue(next.getKey()));
                    }
                }
            }
            // A null or empty list skips the loop and is handed to the adapter as is.
            this.listView.setAdapter(new AbTestAdapter(this, list, this.abTestValues));
            return;
        }
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "e87d16257e8ea8777aaa69996c12a28e", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "e87d16257e8ea8777aaa69996c12a28e", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Up navigation acts like Back unless the activity is already finishing, and is
                // reported as handled either way.
                if (!isFinishing()) {
                    onBackPressed();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "068271bfe8b0d6386b78a03655982db7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "068271bfe8b0d6386b78a03655982db7", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "0ee93f87cddf6d2c0b17d9472f6feea5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "0ee93f87cddf6d2c0b17d9472f6feea5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30f205e8edf852ed7808b6ad20aa4a1f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30f205e8edf852ed7808b6ad20aa4a1f", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Saving here writes the map each time onStop runs, not only when the screen is closed.
        AbTestPrefs.saveValues(this, this.abTestValues);
    }

    /**
     * Static listener that writes the toggle state to AbTestPrefs as 1 for on and 0 for off,
     * holding the activity as context for the write and the toast.
     */
    static final class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ABTestDevConfigActivity activity;

        ToggleChangeListener(ABTestDevConfigActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2c96e45c962acea1baea7c3d8763c399", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "2c96e45c962acea1baea7c3d8763c399", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            } else if (isChecked) {
                AbTestPrefs.setSwitch(this.activity, 1);
                // Short toast confirming that A/B testing was turned on; the other branch confirms
                // it was turned off.
                Toast.makeText(this.activity, "已经打开abtest", Toast.LENGTH_SHORT).show();
            } else {
                AbTestPrefs.setSwitch(this.activity, 0);
                Toast.makeText(this.activity, "已经关闭abtest", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
