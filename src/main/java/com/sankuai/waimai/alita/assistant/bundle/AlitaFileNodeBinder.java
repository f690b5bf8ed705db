/*
 * Binds file rows of the tree. Each row shows only the FileItem name, and the RecyclerView-typed
 * overrides cast the holder to the nested ViewHolder and forward to the typed methods.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.FileTreeNode;
import com.sankuai.waimai.alita.assistant.platform.ui.TreeViewBinder;

public class AlitaFileNodeBinder extends TreeViewBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position, FileTreeNode node) {
        // The cast holds only for holders made by this binder's createViewHolder.
        bind((ViewHolder) holder, position, node);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public ViewHolder newViewHolder(View itemView) {
        return PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "70748a32205462527d9f0b971aac3916", 4611686018427387904L) ? (ViewHolder) PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "70748a32205462527d9f0b971aac3916") : new ViewHolder(itemView);
    }

    public void bind(ViewHolder holder, int position, FileTreeNode node) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), node}, this, changeQuickRedirect, false, "e411e9264648dee3a9a9cf6d66704c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), node}, this, changeQuickRedirect, false, "e411e9264648dee3a9a9cf6d66704c47");
            return;
        }
        // Assumes only FileItem nodes reach this binder. The row shows the name only; the item's
        // path is what the fragment sends to onFileSelected on click.
        FileItem item = (FileItem) node.getContent();
        holder.nameView.setText(item.fileName);
    }

    @Override
    public int getLevel() {
        // Returns the layout resource id of the file row.
        return R.layout.wm_page_alita_item_file;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Found once in the constructor from the row's tv_name view.
         */
        public TextView nameView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.nameView = rootView.findViewById(R.id.tv_name);
        }
    }

}
