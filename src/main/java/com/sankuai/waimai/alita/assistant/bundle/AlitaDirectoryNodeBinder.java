/*
 * Binds directory rows of the file tree. Each row shows the DirectoryItem name and an arrow that
 * points right when collapsed and is turned 90 degrees when expanded; the arrow is hidden for
 * nodes without children. The RecyclerView-typed overrides cast the holder to the nested
 * ViewHolder and forward to the typed methods. The fragment's toggle handler also turns this arrow
 * through getArrow, relative to the angle set here.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.FileTreeNode;
import com.sankuai.waimai.alita.assistant.platform.ui.TreeViewBinder;

public class AlitaDirectoryNodeBinder extends TreeViewBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void bind(RecyclerView.ViewHolder holder, final int position, FileTreeNode node) {
        // The cast holds only for holders made by this binder's createViewHolder.
        bind((ViewHolder) holder, position, node);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public ViewHolder newViewHolder(View itemView) {
        return PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "ed3f0ea8e488f005c8eec79a6109a9f4", 4611686018427387904L) ? (ViewHolder) PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "ed3f0ea8e488f005c8eec79a6109a9f4") : new ViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void bind(ViewHolder holder, final int position, FileTreeNode node) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), node}, this, changeQuickRedirect, false, "dbf54e36f485a9eac3fa9be298a981ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), node}, this, changeQuickRedirect, false, "dbf54e36f485a9eac3fa9be298a981ff");
            return;
        }
        //先复原箭头方向
        holder.arrowView.setRotation(0);
        // Rotation and image are reset on every bind, because a recycled holder can still carry
        // the angle left by another row or by the toggle animation.
        holder.arrowView.setImageResource(R.drawable.wm_page_mach_keyboard_arrow_right_black);
        //展开的节点默认箭头朝下
        if (node.isExpanded()) {
            holder.arrowView.setRotation(90);
        }

        // Assumes only DirectoryItem nodes are routed to this binder.
        DirectoryItem item = (DirectoryItem) node.getContent();
        holder.nameView.setText(item.fileName);
        // INVISIBLE rather than GONE keeps the arrow's space, so names line up between empty and
        // non-empty directories.
        if (node.isChildrenEmpty()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLevel() {
        // Returns the layout resource id of the directory row.
        return R.layout.wm_page_alita_item_dir;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once in the constructor; the fragment reaches it through getArrow to animate
         * toggles.
         */
        private ImageView arrowView;
        private TextView nameView;

        public ViewHolder(View rootView) {
            super(rootView);
            if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "3bd8193ead504f289fa3c957fb176ad3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "3bd8193ead504f289fa3c957fb176ad3");
                return;
            }
            this.arrowView = rootView.findViewById(R.id.iv_arrow);
            this.nameView = rootView.findViewById(R.id.tv_name);
        }

        public ImageView getArrow() {
            return arrowView;
        }

        public TextView getName() {
            return nameView;
        }
    }
}
