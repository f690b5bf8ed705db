package com.sankuai.waimai.alita.assistant.platform.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of {@link FileTreeNode}s as a flat list of the nodes that are visible: the roots,
 * and the children of every expanded node. A node's row is the layout that its content's
 * {@link Leveled#getLevel()} names, made and bound by the binder of the same layout. A click on a
 * node with children expands or collapses it.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of clicks on a node and of each expand (true) or collapse (false). */
    public interface OnTreeNodeListener {
        /** @return true when the listener has shown the expand or collapse itself (no onToggle follows). */
        boolean onClick(FileTreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);

        boolean onLongClick(FileTreeNode node, RecyclerView.ViewHolder holder);
    }

    private final List<? extends TreeViewBinder> binders;
    private final List<FileTreeNode> displayNodes = new ArrayList<>();
    private OnTreeNodeListener listener;

    public TreeViewAdapter(List<FileTreeNode> nodes, List<? extends TreeViewBinder> binders) {
        this.binders = binders;
        addVisible(nodes);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.listener = listener;
    }

    /** Shows another tree (or the same one rebuilt). */
    public void refresh(List<FileTreeNode> nodes) {
        displayNodes.clear();
        addVisible(nodes);
        notifyDataSetChanged();
    }

    private void addVisible(List<FileTreeNode> nodes) {
        if (nodes == null) {
            return;
        }
        for (FileTreeNode node : nodes) {
            displayNodes.add(node);
            if (node.isExpanded()) {
                addVisible(node.getChildren());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderOf(viewType).createViewHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FileTreeNode node = displayNodes.get(position);
        holder.itemView.setPaddingRelative(node.getLevel() * 48, 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.onClick(node, holder)) {
                    toggle(node, holder, false);
                    return;
                }
                toggle(node, holder, true);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onLongClick(node, holder);
            }
        });
        binderOf(getItemViewType(position)).bind(holder, position, node);
    }

    /**
     * Expands or collapses a node with children; the listener has already been told when it
     * handled the click.
     */
    private void toggle(FileTreeNode node, RecyclerView.ViewHolder holder, boolean tellListener) {
        if (node.isChildrenEmpty()) {
            return;
        }
        int position = displayNodes.indexOf(node);
        if (position < 0) {
            return;
        }
        boolean expanded = node.isExpanded();
        if (expanded) {
            int count = visibleBelow(node);
            displayNodes.subList(position + 1, position + 1 + count).clear();
            node.collapse();
            notifyItemRangeRemoved(position + 1, count);
        } else {
            node.expand();
            List<FileTreeNode> children = new ArrayList<>();
            for (Object child : node.getChildren()) {
                children.add((FileTreeNode) child);
            }
            List<FileTreeNode> shown = new ArrayList<>();
            collect(children, shown);
            displayNodes.addAll(position + 1, shown);
            notifyItemRangeInserted(position + 1, shown.size());
        }
        if (tellListener && listener != null) {
            listener.onToggle(!expanded, holder);
        }
    }

    private static void collect(List<FileTreeNode> nodes, List<FileTreeNode> out) {
        for (FileTreeNode node : nodes) {
            out.add(node);
            if (node.isExpanded()) {
                collect(node.getChildren(), out);
            }
        }
    }

    private int visibleBelow(FileTreeNode node) {
        List<FileTreeNode> shown = new ArrayList<>();
        collect(node.getChildren(), shown);
        return shown.size();
    }

    private TreeViewBinder binderOf(int layout) {
        for (TreeViewBinder binder : binders) {
            if (binder.getLevel() == layout) {
                return binder;
            }
        }
        throw new IllegalStateException("No binder for layout " + layout);
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }
}
