/*
 * Base for binders that create a RecyclerView holder from an item view and fill it from a
 * FileTreeNode at a position. Each binder also reports a level through Leveled.
 */
package com.sankuai.waimai.alita.assistant.platform.ui;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements Leveled {
    public abstract VH createViewHolder(View itemView);
    public abstract void bind(VH holder, int position, FileTreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The caller's target type sets T, so no cast is needed.
         */
        public <T extends View> T findView(@IdRes int viewId) {
            return itemView.findViewById(viewId);
        }
    }

}
