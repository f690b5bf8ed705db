/*
 * Concrete adapter for the developer settings list. Each row shows a node's name and tag and, for
 * an enabled node, a switch whose state is read from and written to DevelopUtils under the node's
 * label. The constructor runs the base setup first, then installs click and long-click listeners
 * that forward row events to the node's own listeners. createItemView recycles row views through a
 * ViewHolder and calls bindSwitch to rebind the switch for the node now shown.
 */
package com.sankuai.waimai.alita.assistant.platform.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;
import com.sankuai.waimai.alita.assistant.platform.utils.DevelopUtils;

import java.util.List;

/**
 * 开发者配置适配器
 */
public class DevSettingAdapter<T> extends ConfigListAdapter<T> {
    /**
     * Separate from the inherited changeRedirect; the methods of this class check this one before
     * running their own bodies.
     */
    public static ChangeQuickRedirect changeRedirect6;
    public String tag;

    /**
     * super runs first and installs the ListView handlers. Those handlers read clickListener and
     * longClickListener at event time, so the listeners set here apply to every later event.
     */
    public DevSettingAdapter(ListView listView, Context context, List<ConfigTreeNode> configs, int level) throws IllegalArgumentException, IllegalAccessException {
        super(listView, context, configs, level);
        Object[] array = {listView, context, configs, level};
        ChangeQuickRedirect quickRedirect = changeRedirect6;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "adb99ee40173029ea69013737df940ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "adb99ee40173029ea69013737df940ac");
        } else {
            tag = DevSettingAdapter.class.getSimpleName();
            setClickListener(new ClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onItemAction(ConfigTreeNode node, int position) {
                    Object[] array2 = {node, position};
                    ChangeQuickRedirect quickRedirect2 = changeRedirect;
                    if (PatchProxy.isSupport(array2, this, quickRedirect2, false, "b421e1b87ca08cb80b1231ad8600e909", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(array2, this, quickRedirect2, false, "b421e1b87ca08cb80b1231ad8600e909");
                        return;
                    }
                    // The node's listener is called with a null View because no row view reaches
                    // this callback, so it must not rely on its argument.
                    if (node.getClickListener() != null) {
                        node.getClickListener().onClick(null);
                    }
                }
            });
            setLongClickListener(new LongClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onItemAction(ConfigTreeNode node, int position) {
                    Object[] array2 = {node, position};
                    ChangeQuickRedirect quickRedirect2 = changeRedirect;
                    if (PatchProxy.isSupport(array2, this, quickRedirect2, false, "e17d7df1ff28f3f252ef77166afcd45a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(array2, this, quickRedirect2, false, "e17d7df1ff28f3f252ef77166afcd45a");
                        return;
                    }
                    // As with clicks, the node's long-click listener gets a null View, and its
                    // return value is ignored.
                    if (node.getLongClickListener() != null) {
                        node.getLongClickListener().onLongClick(null);
                    }
                }
            });
        }
    }

    @Override
    public View createItemView(ConfigTreeNode node, int position, View convertView, ViewGroup parent) {
        Object[] array = {node, position, convertView, parent};
        ChangeQuickRedirect quickRedirect = changeRedirect6;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "cc09f4c54d06acd0278f25e0de952bb9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(array, this, quickRedirect, false, "cc09f4c54d06acd0278f25e0de952bb9");
        }
        View view;
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a row is inflated and its child
        // views are cached in a ViewHolder tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            view = inflater.inflate(R.layout.takeout_alita_dev_setting_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.id_treeTreeBean_label);
            viewHolder.descView = view.findViewById(R.id.id_treeTreeBean_desc);
            viewHolder.switchView = view.findViewById(R.id.id_env_switch);
            viewHolder.dividerView = view.findViewById(R.id.view_divider);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The divider is indented 80 pixels per level below the first, so depth 1 gives 0 and
        // depth 3 gives 160.
        viewHolder.dividerView.setPadding((node.getDepth() - 1) * 80, 0, 0, 0);
        viewHolder.titleView.setText(node.getName());
        viewHolder.descView.setText(node.getTag());
        // Visibility is set on every bind because a recycled view may still show the previous
        // node's switch state.
        if (node.isEnabled()) {
            viewHolder.switchView.setVisibility(View.VISIBLE);
            // The label serves as the storage key, isHighlighted as the default value, and
            // getFilter as the optional callback that may take over a change.
            bindSwitch(context, view, viewHolder.switchView, node.getLabel(), node.isHighlighted(), node.getFilter());
        } else {
            viewHolder.switchView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shows the value DevelopUtils.getBoolean returns for key with defaultValue, then handles user
     * changes. If callback is null or its accept(key, isChecked, defaultValue) returns false, the
     * new value is saved with DevelopUtils.putBoolean; if accept returns true, nothing is saved
     * here.
     */
    public void bindSwitch(final Context context, View itemView, final Switch switchView, final String key, final boolean defaultValue, @Nullable final ConfigTreeNode.FilterCallback callback) {
        Object[] array = {context, itemView, switchView, key, defaultValue, callback};
        ChangeQuickRedirect quickRedirect = changeRedirect6;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "87d093e7667552ae25deb1d355825dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "87d093e7667552ae25deb1d355825dfc");
            return;
        }
        // The old listener is removed before the initial state is set. Otherwise setChecked on a
        // recycled switch would fire the previous row's listener and save this row's value under
        // that row's key.
        switchView.setOnCheckedChangeListener(null);
        setSwitchChecked(switchView, DevelopUtils.getBoolean(context, key, defaultValue));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object[] array2 = {buttonView, isChecked};
                ChangeQuickRedirect quickRedirect2 = changeRedirect;
                if (PatchProxy.isSupport(array2, this, quickRedirect2, false, "28ea97adfc997a55471dabfd881c5435", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(array2, this, quickRedirect2, false, "28ea97adfc997a55471dabfd881c5435");
                    return;
                }
                boolean consume = callback != null && callback.accept(key, isChecked, defaultValue);
                if (!consume) {
                    DevelopUtils.putBoolean(context, key, isChecked);
                    // The switch already shows isChecked here, and setChecked with an unchanged
                    // state does not call this listener again, so there is no loop.
                    switchView.setChecked(isChecked);
                }
            }
        });
    }

    /**
     * Sets the state without touching listeners; bindSwitch calls it only while no listener is
     * attached.
     */
    private void setSwitchChecked(final Switch switchView, final boolean value) {
        Object[] array = {switchView, value};
        ChangeQuickRedirect quickRedirect = changeRedirect6;
        if (PatchProxy.isSupport(array, this, quickRedirect, false, "9cd602966ad21191f3fde49c98fc06f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, quickRedirect, false, "9cd602966ad21191f3fde49c98fc06f8");
        } else {
            switchView.setChecked(value);
        }
    }

    /**
     * Holds the four child views found once at inflation. It is stored as the row view's tag and
     * read back when that view is recycled.
     */
    private final class ViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        public TextView titleView;
        public TextView descView;
        public Switch switchView;
        public View dividerView;
    }
}
