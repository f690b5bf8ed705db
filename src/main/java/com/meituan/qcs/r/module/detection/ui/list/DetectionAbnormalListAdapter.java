/*
 * Turns a list of detection groups into one flat RecyclerView list, where each group that has
 * abnormal items gives a title row followed by one message row per item. setDetectionTypes
 * rebuilds the entries index, in which each record holds a row type, a group index and a child
 * index. getItemViewType, onCreateViewHolder, onBindViewHolder and isShowDivider all read that
 * index, and the two holders resolve their entry back to data through getDetectionType and
 * getAbnormalItem. entries starts empty, so nothing shows until setDetectionTypes has run.
 */
package com.meituan.qcs.r.module.detection.ui.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.model.AbnormalItem;
import com.meituan.qcs.r.module.detection.model.DetectionCheckItem;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetectionAbnormalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CommonDividerDecoration.DividerCallback{

    /**
     * Static hook read by the PatchProxy.isSupport guard at the top of each method of the outer
     * class; when the guard returns true, PatchProxy.accessDispatch handles the call and the rest
     * of the method body does not run.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * These row types are stored in ListEntry and returned by getItemViewType. Any other value,
     * such as the fallback from super, is created as a message row.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Groups as last passed to setDetectionTypes, held by reference. Every ListEntry group index
     * points into this list.
     */
    @NonNull
    private List<DetectionCheckItem> detectionTypes;

    /**
     * Flat row index: RecyclerView position n is entries.get(n), so getItemCount is its size.
     */
    @NonNull
    private List<ListEntry> entries;

    private Context context;
    private LayoutInflater inflater;


    /**
     * Both lists start empty, so getItemCount is 0 until setDetectionTypes runs. The inflater and
     * context are kept for creating rows and loading header icons.
     */
    public DetectionAbnormalListAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "167db8d87ae58ef4486e8ae9b7f070f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "167db8d87ae58ef4486e8ae9b7f070f9");
            return;
        }
        detectionTypes = new ArrayList<>();
        entries = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebuilds entries from scratch and refreshes the whole list. A group whose items list is null
     * or empty adds no rows, but i is still that group's position in detectionTypes. Example:
     * groups A with 2 items, B with none and C with 1 give five entries: header(0), item(0,0),
     * item(0,1), header(2), item(2,0).
     */
    public void setDetectionTypes(@NonNull List<DetectionCheckItem> detectionTypes) {
        if (PatchProxy.isSupport(new Object[]{detectionTypes}, this, quickRedirect, false, "fdc93dd9b9e272d9f27ca644f20526dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detectionTypes}, this, quickRedirect, false, "fdc93dd9b9e272d9f27ca644f20526dd");
            return;
        }
        // When a different list is passed, the previously held list is emptied before it is
        // replaced. Passing the same list keeps its contents for the rebuild below.
        if (this.detectionTypes != detectionTypes) {
            this.detectionTypes.clear();
        }
        this.entries.clear();
        this.detectionTypes = detectionTypes;
        for (int i = 0; i < this.detectionTypes.size(); i++) {
            if (detectionTypes.get(i).items == null || detectionTypes.get(i).items.isEmpty()) {
                continue;
            }
            // Header rows use childIndex -1, so getAbnormalItem returns null for them.
            entries.add(new ListEntry(TYPE_HEADER, i, -1));
            for (int j = 0; j < detectionTypes.get(i).items.size(); j++) {
                entries.add(new ListEntry(TYPE_ITEM, i, j));
            }
        }
        // A full refresh is used because the row count and order may change completely.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, quickRedirect, false, "ff95c94a1799609ad3890501ead0ecc9", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, quickRedirect, false, "ff95c94a1799609ad3890501ead0ecc9");
        }
        View view;
        // Only TYPE_HEADER gets the title layout. Every other view type, including the fallback
        // from getItemViewType, gets a message row.
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.detection_item_abnormal_title, parent, false);
            return new HeaderViewHolder(view);
        } else{
            view = inflater.inflate(R.layout.detection_item_abnormal_message, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "254f4083133a4df7e891a6100ab0758b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "254f4083133a4df7e891a6100ab0758b");
        }
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "6499008abcd65cbf7ce9e00690eca177", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "6499008abcd65cbf7ce9e00690eca177");
        }
        // Positions outside entries fall back to the superclass type instead of throwing.
        if (!entries.isEmpty() && position >= 0 && entries.size() > position) {
            return ListEntry.getViewType(entries.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, quickRedirect, false, "ff79ff4d2de9d06b0eb69f6b72d96928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, quickRedirect, false, "ff79ff4d2de9d06b0eb69f6b72d96928");
            return;
        }
        // The cast depends on onCreateViewHolder having built the holder for this same view type.
        if (getItemViewType(position) == TYPE_HEADER) {
            ((HeaderViewHolder) holder).bind(position);
        }
        else{
            ((ItemViewHolder) holder).bind(position);
        }
    }

    /**
     * Returns null when the group is missing, when its items list is null, or when childIndex is
     * outside 0..size-1, which covers header entries with -1.
     */
    @Nullable
    private AbnormalItem getAbnormalItem(int groupIndex, int childIndex) {
        if (PatchProxy.isSupport(new Object[]{groupIndex, childIndex}, this, quickRedirect, false, "a63ecb46609d2851635a2a4bc2a0e760", 4611686018427387904L)) {
            return (AbnormalItem) PatchProxy.accessDispatch(new Object[]{groupIndex, childIndex}, this, quickRedirect, false, "a63ecb46609d2851635a2a4bc2a0e760");
        }
        DetectionCheckItem detection = getDetectionType(groupIndex);
        if (detection == null) {
            return null;
        }
        List<AbnormalItem> items = detection.items;
        if (items == null || childIndex >= items.size() || childIndex < 0) {
            return null;
        }
        return items.get(childIndex);
    }

    /**
     * Bounds-checked lookup into detectionTypes. Negative or too-large indices give null.
     */
    @Nullable
    private DetectionCheckItem getDetectionType(int groupIndex) {
        if (PatchProxy.isSupport(new Object[]{groupIndex}, this, quickRedirect, false, "fdf2acc76f14396a3b01e9359aedd3a3", 4611686018427387904L)) {
            return (DetectionCheckItem) PatchProxy.accessDispatch(new Object[]{groupIndex}, this, quickRedirect, false, "fdf2acc76f14396a3b01e9359aedd3a3");
        }
        if (groupIndex >= detectionTypes.size() || groupIndex < 0) {
            return null;
        }
        return detectionTypes.get(groupIndex);
    }


    /**
     * Inner class, so bind can read the adapter's entries, context and lookups directly.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect quickRedirect;
        private TextView titleView;
        private ImageView iconView;
        private View spaceView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{DetectionAbnormalListAdapter.this, itemView}, this, quickRedirect, false, "1144f117e03731df6a1add6591dafa3d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DetectionAbnormalListAdapter.this, itemView}, this, quickRedirect, false, "1144f117e03731df6a1add6591dafa3d");
                return;
            }
            titleView = (TextView) itemView.findViewById(R.id.tv_detection_type);
            iconView = (ImageView) itemView.findViewById(R.id.iv_detection_type_icon);
            spaceView = itemView.findViewById(R.id.view_space);
        }

        /**
         * Title and icon are set only when the group resolves. spaceView is hidden only at
         * position 0, so the first title sits at the top and every later title is spaced from the
         * rows before it.
         */
        public void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "22365cc69e6edd466cebcb50ad139c17", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "22365cc69e6edd466cebcb50ad139c17");
                return;
            }
            ListEntry listEntry = entries.get(position);
            DetectionCheckItem detection = getDetectionType(ListEntry.getGroupIndex(listEntry));
            if (detection != null) {
                titleView.setText(detection.subTitle);
                // Loads the group's icon URL into iconView through Picasso, passing
                // detection_ic_default to both b and a.
                Picasso.t(context)
                        .d(detection.getIconUrl())
                        .b(R.drawable.detection_ic_default)
                        .a(R.drawable.detection_ic_default)
                        .a(iconView);
            }
            if (position == 0) {
                spaceView.setVisibility(View.GONE);
            } else {
                spaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect quickRedirect;
        private TextView messageView;
        private ImageView jumpIcon;
        private View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{DetectionAbnormalListAdapter.this, itemView}, this, quickRedirect, false, "e87114518417d3b7179172a7f569d74f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DetectionAbnormalListAdapter.this, itemView}, this, quickRedirect, false, "e87114518417d3b7179172a7f569d74f");
                return;
            }
            messageView = (TextView) itemView.findViewById(R.id.tv_abnormal_message);
            jumpIcon = (ImageView) itemView.findViewById(R.id.iv_jump);
            rootView = itemView;
        }

        /**
         * Shows the item's message, then picks the jump icon's visibility and the row view's tag
         * from the group's titleKey. Every branch sets both visibility and tag, so a recycled
         * holder does not keep them from an earlier row.
         */
        public void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "162059aeb972c8761facaf0d9b6cf85d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "162059aeb972c8761facaf0d9b6cf85d");
                return;
            }
            ListEntry listEntry = entries.get(position);
            int groupIndex = ListEntry.getGroupIndex(listEntry);
            int childIndex = ListEntry.getChildIndex(listEntry);
            DetectionCheckItem detection = getDetectionType(groupIndex);
            AbnormalItem abnormalItem = getAbnormalItem(groupIndex, childIndex);
            // Nothing is bound for an entry whose group or item cannot be resolved against the
            // held lists.
            if (abnormalItem == null || detection == null) {
                return;
            }
            messageView.setText(abnormalItem.message);
            switch (detection.titleKey) {
                // Network items always show the jump icon and share the fixed tag NETWORK,
                // whatever their key or url.
                case "NETWORK_CHECK":
                    jumpIcon.setVisibility(View.VISIBLE);
                    rootView.setTag("NETWORK");
                    break;
                case "LOCATION_CHECK":
                    // For location items, one of the four listed keys takes precedence over a url:
                    // key GPS with a url still tags the row GPS. Without such a key, a non-empty
                    // url becomes the tag. Otherwise the key is the tag and the icon is INVISIBLE,
                    // so it still takes up space.
                    if(!TextUtils.isEmpty(abnormalItem.key) && (abnormalItem.key.equals("PERMISSION")
                            || abnormalItem.key.equals("GPS")
                            || abnormalItem.key.equals("POSITION")
                            || abnormalItem.key.equals("ACCURACY"))){
                        rootView.setTag(abnormalItem.key);
                        jumpIcon.setVisibility(View.VISIBLE);
                    }
                    else if (!TextUtils.isEmpty(abnormalItem.url)) {
                        rootView.setTag(abnormalItem.url);
                        jumpIcon.setVisibility(View.VISIBLE);
                    } else {
                        rootView.setTag(abnormalItem.key);
                        jumpIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Other groups show the icon only when the item has a url, which becomes the tag.
                // Otherwise the group's titleKey is the tag.
                default:
                    if (!TextUtils.isEmpty(abnormalItem.url)) {
                        jumpIcon.setVisibility(View.VISIBLE);
                        rootView.setTag(abnormalItem.url);
                    } else {
                        jumpIcon.setVisibility(View.INVISIBLE);
                        rootView.setTag(detection.titleKey);
                    }
                    break;
            }
        }
    }

    /**
     * One row of the flat list: its view type, its group's index in detectionTypes, and its item
     * index within that group, or -1 for a header. The fields are set once and read through the
     * static getters.
     */
    private class ListEntry {
        public static ChangeQuickRedirect quickRedirect;
        private int viewType;
        private int groupIndex;
        private int childIndex;

        public ListEntry(int viewType, int groupIndex, int childIndex) {
            if (PatchProxy.isSupport(new Object[]{DetectionAbnormalListAdapter.this, new Integer(viewType), new Integer(groupIndex), new Integer(childIndex)}, this, quickRedirect, false, "c4ef09d63f280df249f0828af307ce20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DetectionAbnormalListAdapter.this, new Integer(viewType), new Integer(groupIndex), new Integer(childIndex)}, this, quickRedirect, false, "c4ef09d63f280df249f0828af307ce20");
                return;
            }
            this.viewType = viewType;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        public static int getViewType(ListEntry entry) {
            return entry.viewType;
        }

        public static int getGroupIndex(ListEntry entry) {
            return entry.groupIndex;
        }

        public static int getChildIndex(ListEntry entry) {
            return entry.childIndex;
        }
    }

    /**
     * 判断该位置是否显示分割线
     **/
    @Override
    public boolean isShowDivider(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "14790ee4eb614b28f72399ddcbae3b0d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "14790ee4eb614b28f72399ddcbae3b0d");
        }
        // Out-of-range positions get no divider.
        if (position < 0 || position >= entries.size()) {
            return false;
        }
        // Title rows always report true.
        if (getItemViewType(position) == TYPE_HEADER) {
            return true;
        }
        int groupIndex = ListEntry.getGroupIndex(entries.get(position));
        int abnormalCount = detectionTypes.get(groupIndex).items == null ? 0 : detectionTypes.get(groupIndex).items.size();
        // Item rows report true except for the last item in their group. With 3 items, childIndex
        // 0 and 1 give true, and childIndex 2 gives false because 2 >= 3 - 1. A null items list
        // counts as 0, so any child index gives false.
        if (ListEntry.getChildIndex(entries.get(position)) >= abnormalCount - 1) {
            return false;
        }
        return true;
    }

}
