/*
 * Fragment whose whole view is a DownloadManagerView built from the fragment's context, also kept
 * in downloadView.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlitaDownloadFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DownloadManagerView downloadView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc1bd3b19b713d93ae59a15f9a8ddff9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fc1bd3b19b713d93ae59a15f9a8ddff9");
        }
        // A new view is built on every onCreateView call, replacing any earlier one held in
        // downloadView.
        downloadView = DownloadManagerView.create(getContext());
        return downloadView;
    }

}
