/*
 * Shows a panel that lists bundle downloads grouped by map key, with a timeout field and an apply
 * button above them. Construction inflates the layout, wires the button, builds a vertical
 * RecyclerView backed by a GroupRecyclerViewAdapter and registers the view as a download listener
 * with the AlitaBundleManager singleton. After that the manager pushes data through showDownloads,
 * which hands the whole map to the adapter and redraws every row. Every constructor funnels into
 * the three-argument one, the only place setup runs.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.LoadingToast;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Implementing DownloadListener lets the bundle manager call showDownloads on this view once
 * initView has registered it.
 */
public class DownloadManagerView extends FrameLayout implements AlitaBundleManager.DownloadListener {
    public static ChangeQuickRedirect patchRedirect;
    private RecyclerView recyclerView;
    private GroupRecyclerViewAdapter adapter;

    /**
     * Static factory using the one-argument constructor, so the view gets no attributes and a
     * defStyleAttr of -1.
     */
    public static DownloadManagerView create(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b5cdb40ddbbffe549a849b802850e2ee", 4611686018427387904L) ? (DownloadManagerView) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b5cdb40ddbbffe549a849b802850e2ee") : new DownloadManagerView(context);
    }


    /**
     * Delegates first, so initView has already run by the time this patch check executes; the
     * check has no return and nothing follows it.
     */
    public DownloadManagerView(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d05a3ea91d01ef45cbdacd1a9df6eb03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d05a3ea91d01ef45cbdacd1a9df6eb03");
        }
    }

    public DownloadManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 on as defStyleAttr to the three-argument constructor and from there to
        // FrameLayout.
        this(context, attrs, -1);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b57731645577f3c58729341772eeaa10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b57731645577f3c58729341772eeaa10");
        }
    }

    public DownloadManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A registered patch replaces initView here, leaving the view uninflated and recyclerView
        // and adapter null unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ec8865ca4e71533f048c8a726b08af5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ec8865ca4e71533f048c8a726b08af5");
        } else {
            initView(context);
        }

    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4f764a96a419477adadd308fe5f93bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4f764a96a419477adadd308fe5f93bc");
            return;
        }
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout; this must precede setupApplyButton and the findViewById calls, which would
        // otherwise get null and fail on first use.
        LayoutInflater.from(context).inflate(R.layout.wm_alita_download_manager, this, true);
        setupApplyButton();
        recyclerView = findViewById(R.id.mach_download_manager_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // Registering only after the adapter is set means any showDownloads call the manager makes
        // finds a non-null adapter.
        AlitaBundleManager.getInstance().registerListener(this);
    }

    private void setupApplyButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b2beb9425c42cc5ecdc954d07641e34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b2beb9425c42cc5ecdc954d07641e34");
            return;
        }
        // Declared final so the click listener below can read it; clearFocus drops any focus the
        // field took during inflation.
        final EditText timeoutInput = (EditText) findViewById(R.id.et_timeout);
        timeoutInput.clearFocus();
        Button applyButton = (Button) findViewById(R.id.button_apply_setting);
        applyButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "094ab1c439566130472d78de1c9bcab9", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "094ab1c439566130472d78de1c9bcab9");
                    return;
                }
                Editable editable = timeoutInput.getText();
                // Only a non-null Editable leads to the confirmation toast and the hidden cursor;
                // a null one leaves the view unchanged.
                if (editable != null) {
                    // The entered timeout is read but not applied anywhere yet.
                    editable.toString().trim();
                    LoadingToast.make(DownloadManagerView.this, "延时设置生效", -1).show();
                    timeoutInput.setCursorVisible(false);
                }
            }
        });
    }


    @Override
    public void showDownloads(Map<String, List<DownloadInfo>> downloads) {
        Object[] objArr = {downloads};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3f4a7d57a4e243d8c5902320d6db057d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3f4a7d57a4e243d8c5902320d6db057d");
            return;
        }
        // The adapter gets the whole map replaced, and notifyDataSetChanged rebinds every visible
        // row; without it the list would keep showing the old rows.
        adapter.setData(downloads);
        adapter.notifyDataSetChanged();
    }
}
