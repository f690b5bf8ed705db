/*
 * One section of a composed RecyclerView list; the composing adapter forwards attach, detach,
 * holder creation, binding and window events to it, and sums getItemCount across sections.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ItemViewDelegate {
    void onAttachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter);

    void onDetachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter);

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onViewAttached(RecyclerView.ViewHolder holder);

    void onViewDetached(RecyclerView.ViewHolder holder);

    int getItemCount();
}
