/*
 * Panel that lists every registered offline resource and shows whether the global offline switch
 * is on. It does not extend BaseDebugDialog, but it repeats the same default theme and the
 * widening of its window to full screen width on start. On creation it reads the switch from
 * KNBPreferences and copies the registry's primary and secondary resources into one list for a
 * RecyclerView. The close icon is its only action; the switch is displayed, never changed, here.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineRegistry;
import com.dianping.titans.offline.entity.OfflineResourceEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBPreferences;
import com.sankuai.meituan.android.knb.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineGlobalDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses CustomDialogTheme by default, the same style BaseDebugDialog applies.
     */
    public OfflineGlobalDialog(@NonNull Context context) {
        this(context, R.style.CustomDialogTheme);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7a5dab013b14e5f7ae28f277866ff9dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7a5dab013b14e5f7ae28f277866ff9dc");
        }
    }

    public OfflineGlobalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "0e4148bb36089f7c86ee265bb0f4399d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "0e4148bb36089f7c86ee265bb0f4399d");
        }
    }

    /**
     * Widens the window to match the parent after super.onStart, leaving the height as the theme
     * sets it.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f66bfcfeab402cf135a89e59182da74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f66bfcfeab402cf135a89e59182da74f");
            return;
        }
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, "6e4097e227fcdacb458b473c44b23896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, "6e4097e227fcdacb458b473c44b23896");
            return;
        }
        super.onCreate(savedInstance);

        setContentView(R.layout.knb_view_debug_offline_global);
        // Read with a default of true, so when no value has been stored the label reports the
        // switch as on.
        boolean usingOffline = KNBPreferences.getBoolean("switch_using_offline", true);
        TextView txtGlobalSwitch = (TextView) findViewById(R.id.txt_global_switch);
        // The format string takes one argument: the on or off character picked from usingOffline.
        txtGlobalSwitch.setText(getContext().getString(R.string.knb_offline_global_switch, usingOffline ? "开" : "关"));
        ImageView img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b9b0a0fb39a810628e9edebab29eea2a", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b9b0a0fb39a810628e9edebab29eea2a");
                    return;
                }
                dismiss();
            }
        });

        RecyclerView info_list = findViewById(R.id.info_list);
        info_list.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new list holding primary resources first, then secondary ones. Entities are not
        // copied, but the list is a snapshot: resources registered after creation only appear once
        // the dialog is rebuilt, and an entity present in both registry lists shows twice.
        List<OfflineResourceEntity> entityList = new ArrayList<>();
        entityList.addAll(OfflineRegistry.primaryResources);
        entityList.addAll(OfflineRegistry.secondaryResources);
        OfflineGlobalAdapter adapter = new OfflineGlobalAdapter(getContext(), entityList);
        info_list.setAdapter(adapter);
        // Vertical orientation draws dividers between rows; the drawable is the platform's dark
        // holo blue color.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), android.R.color.holo_blue_dark));
        info_list.addItemDecoration(dividerItemDecoration);
    }
}
