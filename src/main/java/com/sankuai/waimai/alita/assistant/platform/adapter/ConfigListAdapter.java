/*
 * Base list adapter that shows ConfigTreeNode rows as a tree. It keeps the full node list plus a
 * filtered list of visible nodes, and every position used by getCount, getItem, getView and the
 * click handlers indexes the visible list. The constructor wires item click and long click on the
 * given ListView. A click first calls toggleItem, which flips a node's children and rebuilds the
 * visible list, and then notifies the optional ClickListener. Subclasses build each row in
 * createItemView, and getView indents it by the node's depth.
 */
package com.sankuai.waimai.alita.assistant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;

import java.util.List;

/**
 * 抽象适配器
 */
public abstract class ConfigListAdapter<T> extends BaseAdapter {
    /**
     * Checked by each method below. When PatchProxy.isSupport accepts a call,
     * PatchProxy.accessDispatch handles it and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * 所有的
     */
    protected List<ConfigTreeNode> configs;
    /**
     * 可见的
     */
    protected List<ConfigTreeNode> visibleConfigs;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Both listeners are optional, and the ListView handlers check them for null on every event.
     */
    private ClickListener clickListener;
    private LongClickListener longClickListener;

    public LongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Takes the full node list as configs and computes the visible list once from it; level is not
     * read here. When the call is dispatched through PatchProxy, no fields are set and no ListView
     * handlers are installed.
     */
    public ConfigListAdapter(ListView listView, Context context, List<ConfigTreeNode> configs, int level) throws IllegalArgumentException, IllegalAccessException {
        Object[] args = {listView, context, configs, level};
        ChangeQuickRedirect redirect = changeRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1e30e376c3eba6831609161f937bd46b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1e30e376c3eba6831609161f937bd46b");
        } else {
            this.context = context;
            this.configs = configs;
            visibleConfigs = ConfigFilter.filterVisible(this.configs);
            inflater = LayoutInflater.from(context);
            // The handlers are set on the ListView itself, so a ListView given to two adapters
            // keeps only the handlers of the last one built.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object[] args = {parent, view, Integer.valueOf(position), Long.valueOf(id)};
                    ChangeQuickRedirect redirect = changeRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "9baab9b868dc17a18d275008e264cbdf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "9baab9b868dc17a18d275008e264cbdf");
                        return;
                    }
                    // toggleItem runs first, so the node handed to clickListener is read from the
                    // visible list after it has been rebuilt for this click.
                    toggleItem(position);
                    if (clickListener != null) {
                        clickListener.onItemAction(visibleConfigs.get(position), position);
                    }
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Object[] args = {parent, view, Integer.valueOf(position), Long.valueOf(id)};
                    ChangeQuickRedirect redirect = changeRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "c928ce5a40f881762e9a046113054c94", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "c928ce5a40f881762e9a046113054c94");
                    }
                    if (longClickListener != null) {
                        longClickListener.onItemAction(visibleConfigs.get(position), position);
                    }
                    // The long press is consumed only when a long click listener handled it.
                    return longClickListener != null;
                }
            });
        }
    }

    /**
     * toggle
     */
    public void toggleItem(int position) {
        // Only a node with children changes. The first child's checked state is inverted and
        // passed to setChildrenChecked; for example, a first child that is checked makes this call
        // setChildrenChecked(false). The visible list is then rebuilt from the full list, so nodes
        // whose checked state changed appear or disappear, and the ListView redraws. A null entry
        // or a node without children leaves everything as is, and a position outside the visible
        // list throws IndexOutOfBoundsException.
        Object[] args = {position};
        ChangeQuickRedirect redirect = changeRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ce714809b7795b8b2eb3fcd8a9acd225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ce714809b7795b8b2eb3fcd8a9acd225");
            return;
        }
        ConfigTreeNode element = visibleConfigs.get(position);
        if (element != null && !element.isChildrenEmpty()) {
            boolean state = element.isFirstChildChecked();
            element.setChildrenChecked(!state);
            visibleConfigs = ConfigFilter.filterVisible(configs);
            // 更新视图界面的数据
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "faf3694669eaa88efc74df4e42337fc1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(args, this, redirect, false, "faf3694669eaa88efc74df4e42337fc1");
        }
        // The row count is the size of the visible list, not of the full list.
        return visibleConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        Object[] args = {position};
        ChangeQuickRedirect redirect = changeRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "69e679ae0820f4006cadc4867b6de91f", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "69e679ae0820f4006cadc4867b6de91f");
        }
        return visibleConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not stay stable across a toggle that rebuilds the
        // visible list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] args = {position, convertView, parent};
        ChangeQuickRedirect redirect = changeRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c6eece1504c60adf087f90bc0214ee46", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false, "c6eece1504c60adf087f90bc0214ee46");
        }
        ConfigTreeNode node = visibleConfigs.get(position);
        View convertViewInstance = createItemView(node, position, convertView, parent);
        // Indentation is 40 pixels per depth level, so depth 2 gives a left padding of 80 with 3
        // on the other sides. Because this runs after createItemView, it overwrites any padding a
        // subclass set on the row root.
        int paddingLeft = node.getDepth() * 40;
        convertViewInstance.setPadding(paddingLeft, 3, 3, 3);
        return convertViewInstance;
    }

    /**
     * 子类只需要通过实现这个方法,就可以创造不同的视图,达到树状图的效果
     *
     * @param node        节点数据
     * @param position    item位置
     * @param convertView convertView
     * @param parent      父视图
     * @return 条目itemView
     */
    public abstract View createItemView(ConfigTreeNode node, int position, View convertView, ViewGroup parent);

    /**
     * Receives the visible node and its position after a row click has been toggled.
     */
    public interface ClickListener {
        void onItemAction(ConfigTreeNode node, int position);
    }

    /**
     * Receives the visible node and its position on a long press; whether one is set also decides
     * if the press is consumed.
     */
    public interface LongClickListener {
        void onItemAction(ConfigTreeNode node, int position);
    }
}
