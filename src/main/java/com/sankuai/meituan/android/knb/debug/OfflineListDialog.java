/*
 * Panel that lists the offline page entities handed to it, each row drawn by OfflineDebugAdapter
 * with dividers between rows, plus a close icon. The list must be passed through setOfflineItems
 * before the dialog is first shown, because onCreate reads it only once. With no items, the
 * RecyclerView is left without a layout manager or adapter, so no rows appear.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dianping.titans.offline.entity.OfflinePageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

public class OfflineListDialog extends BaseDebugDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference, not copied. DebugMainDialog passes the registry's own list here, so this
     * is the same list object the registry holds.
     */
    private List<OfflinePageEntity> offlineItems;

    public OfflineListDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d4173e558090e00169d87354325afda0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d4173e558090e00169d87354325afda0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, "5a594022764366d747fa228549c644d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, "5a594022764366d747fa228549c644d9");
            return;
        }
        super.onCreate(savedInstance);
        setContentView(R.layout.knb_view_debug_offline);
        ImageView img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a504b1d1313adce318bdb89d127c46e4", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a504b1d1313adce318bdb89d127c46e4");
                    return;
                }
                dismiss();
            }

        });
        RecyclerView info_list = findViewById(R.id.info_list);
        // Null or empty input skips the whole list setup, leaving the RecyclerView without an
        // adapter.
        if (this.offlineItems != null && this.offlineItems.size() > 0) {
            info_list.setLayoutManager(new LinearLayoutManager(getContext()));
            OfflineDebugAdapter adapter = new OfflineDebugAdapter(getContext(), this.offlineItems);
            info_list.setAdapter(adapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), android.R.color.holo_blue_dark));
            info_list.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * A null argument is ignored, keeping any earlier list. The dialog is returned so setup can be
     * chained with show.
     */
    public OfflineListDialog setOfflineItems(List<OfflinePageEntity> offlineItems) {
        if (offlineItems == null) {
            return this;
        }
        this.offlineItems = offlineItems;
        return this;
    }
}
