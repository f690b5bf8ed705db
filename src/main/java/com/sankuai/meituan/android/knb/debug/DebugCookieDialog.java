/*
 * Debug dialog that lists the cookies the platform CookieManager holds for one URL, one cookie per
 * row. The caller stores the URL through setCookieUrl and then shows the dialog. onCreate reads
 * the cookie string, splits it into entries and hands the list to a RecyclerView adapter, which
 * inflates and binds one text row per entry.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示指定 URL 的 cookie
 */

public class DebugCookieDialog extends BaseDebugDialog {

    private String cookieUrl;

    public DebugCookieDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knb_view_debug_cookie_dialog);

        // cookieUrl is read only here, so setCookieUrl must run before the dialog is created;
        // setting it later does not change the list already shown.
        String cookies = CookieManager.getInstance().getCookie(cookieUrl);
        List<String> result = new ArrayList<>();
        // A null or empty cookie string leaves the list empty, giving zero rows. Splitting keeps
        // the space after each separator: "a=1; b=2" yields "a=1" and " b=2".
        if (cookies != null && cookies.length() > 0) {
            result.addAll(Arrays.asList(cookies.split(";")));
        }
        RecyclerView recyclerView = findViewById(R.id.list_cookie);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CookieAdapter(result));
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public DebugCookieDialog setCookieUrl(String cookieUrl) {
        this.cookieUrl = cookieUrl;
        return this;
    }

    private static class CookieAdapter extends RecyclerView.Adapter<CookieViewHolder> {

        private List<String> cookies;

        public CookieAdapter(List<String> cookies) {
            this.cookies = cookies;
        }

        @NonNull
        @Override
        public CookieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CookieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.knb_item_cookie, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CookieViewHolder holder, int position) {
            holder.cookieText.setText(cookies.get(position));
        }

        @Override
        public int getItemCount() {
            return cookies != null ? cookies.size() : 0;
        }
    }

    private static class CookieViewHolder extends RecyclerView.ViewHolder {

        public TextView cookieText;

        public CookieViewHolder(View itemView) {
            super(itemView);
            cookieText = itemView.findViewById(R.id.txt_cookie);
        }
    }
}
