/*
 * Debug dialog that lists the cookies the WebView CookieManager holds for one URL, one row per
 * cookie. The caller must set the URL through setUrl before the dialog is first shown, because
 * onCreate reads it once. onCreate fetches the cookie string, splits it on semicolons and hands
 * the pieces to CookieAdapter. The adapter feeds the ListView and recycles row views through a
 * ViewHolder tag. The width handling comes from DebugDialog.
 */
package com.sankuai.titans.base.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookieDialog extends DebugDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in onCreate, so a value set after the dialog has been created does not change the
     * list.
     */
    private String url;

    public CookieDialog(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "894b759030d2ca2e6e4d90f106663c62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "894b759030d2ca2e6e4d90f106663c62");
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "320e16f4df754082baecf5771b608d30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "320e16f4df754082baecf5771b608d30");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.titans_debug_cookie_dialog);
        // The cookies come back as one string such as "a=1; b=2".
        String cookie = CookieManager.getInstance().getCookie(this.url);
        ArrayList arrayList = new ArrayList();
        // A null or empty string leaves the list empty, so the ListView shows no rows. Splitting
        // "a=1; b=2" gives "a=1" and " b=2", so the space after each semicolon stays at the start
        // of the next entry.
        if (cookie != null && cookie.length() > 0) {
            arrayList.addAll(Arrays.asList(cookie.split(";")));
        }
        ((ListView) findViewById(R.id.list_cookie)).setAdapter(new CookieAdapter(arrayList));
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public CookieDialog setUrl(String str) {
        this.url = str;
        return this;
    }

    /**
     * Adapter over a fixed list of cookie strings; it keeps a reference to the caller's list
     * rather than building its own.
     */
    private static class CookieAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> cookies;

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return 0;
        }

        public CookieAdapter(List<String> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If PatchProxy takes the call, the list field stays null and getCount then reports 0.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b6f475e5980a791bd5343f835c0068e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b6f475e5980a791bd5343f835c0068e");
                return;
            }
            this.cookies = list;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b19e413a150ba24bcbf613618852130f", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b19e413a150ba24bcbf613618852130f")).intValue();
            }
            // A null list counts as empty.
            List<String> list = this.cookies;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ada872297dbdb6ccca7e3d89857369c", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ada872297dbdb6ccca7e3d89857369c");
            }
            return this.cookies.get(i);
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            Object[] objArr = {new Integer(i), view, viewGroup};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08e90abc197bf1d01bae554298961f8e", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08e90abc197bf1d01bae554298961f8e");
            }
            // A null view means there is no recycled row, so a new one is inflated and its
            // TextView is cached in a ViewHolder tag. Otherwise the cached holder is reused and
            // only its text is replaced.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.titans_item_cookie, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) view.findViewById(R.id.txt_cookie);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.label.setText(this.cookies.get(i));
            return view;
        }

        /**
         * Caches the row's TextView so findViewById runs once per inflated row instead of on every
         * bind.
         */
        private static class ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView label;
        }
    }
}
