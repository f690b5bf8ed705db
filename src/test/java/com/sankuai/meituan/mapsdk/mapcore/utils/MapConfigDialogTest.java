package com.sankuai.meituan.mapsdk.mapcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.mapsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map SDK's debug settings dialog over an activity: it shows the cache size, and the map
 * kind chosen decides whether the Meituan-only rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class MapConfigDialogTest {

    @Test
    public void dialogShowsCacheSizeAndFollowsTheMapKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The map SDK finds its storage through the bound application, as the host binds it.
        ContextSingleton.bindInstance(activity.getApplication());
        MapConfigDialog dialog = new MapConfigDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        TextView cacheInfo = (TextView) dialog.findViewById(R.id.mapMemCacheInfoTV);
        assertFalse(cacheInfo.getText().toString().isEmpty());

        ((RadioButton) dialog.findViewById(R.id.tencentMapRB)).setChecked(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.netEnvLayout).getVisibility());
        ((RadioButton) dialog.findViewById(R.id.meituanMapRB)).setChecked(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.netEnvLayout).getVisibility());
        dialog.dismiss();
    }
}
