/*
 * Turns a list of CityGroup objects into a RecyclerView that has one sticky header per group, a
 * side index and dividers between rows. setCityGroups wraps the groups in a GroupPositionIndexer.
 * The lookup methods then use that indexer to turn flat adapter positions into group and child
 * indices. Position 0 is treated as the location row and group 0 as the location group, so header
 * ids and index entries are shifted to leave that slot out. Until setCityGroups runs, cities is
 * null: the adapter reports a single row, and the header, index and divider callbacks fall back to
 * defaults.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.searchpoi.model.CityGroup;
import com.meituan.qcs.r.module.searchpoi.model.CityInfo;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.qcs.r.module.widgets.indexrecyclerview.SideIndexBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One data set serves four consumers: the RecyclerView, CommonDividerDecoration through
 * isShowDivider, SideIndexBar through getItems and getPosition, and the sticky header decoration
 * through the header methods.
 */
public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CommonDividerDecoration.DividerCallback, SideIndexBar.IndexProvider,
        StickyRecyclerHeadersAdapter<CityAdapter.CityGroupViewHolder> {
    /**
     * Hot-patch hook read by each PatchProxy.isSupport guard in this class; when a patch accepts a
     * call, accessDispatch runs it and the method body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * getItemViewType gives TYPE_LOCATION to position 0 only and TYPE_CITY to every other
     * position.
     */
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_CITY = 1;

    private LayoutInflater inflater;
    /**
     * Null until setCityGroups is first called; getCity and getCityGroup use it without a check,
     * so they must only be called after that.
     */
    private GroupPositionIndexer cities;

    public CityAdapter(Context context) {
        super();
        // Hot-patch guard: if a patch is registered for this method, it handles the call and the
        // constructor body is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "2983e02b2e8fbca9deb0d78e06eaba9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "2983e02b2e8fbca9deb0d78e06eaba9c");
            return;
        }
        inflater = LayoutInflater.from(context);
    }

    public void setCityGroups(@NonNull List<CityGroup> cityGroups) {
        if (PatchProxy.isSupport(new Object[]{cityGroups}, this, changeRedirect, false, "91e81021cd9f6b444e12a2ca31a504d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cityGroups}, this, changeRedirect, false, "91e81021cd9f6b444e12a2ca31a504d7");
            return;
        }
        // The indexer is replaced as a whole and a full refresh is signalled, because any group's
        // positions may have moved; the fragment also invalidates the sticky headers after this
        // call.
        cities = new GroupPositionIndexer(cityGroups);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, "0a75db65f503feaa388fb65ce9728000", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, "0a75db65f503feaa388fb65ce9728000");
        }
        // viewType comes from getItemViewType, so only position 0 inflates the location layout.
        if (viewType == TYPE_LOCATION) {
            View itemView = inflater.inflate(R.layout.searchpoi_list_item_location, parent, false);
            return new LocationViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.searchpoi_list_item_city, parent, false);
            return new CityItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, "a7289100d8b34eb09c7d3a5b41fed3ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, "a7289100d8b34eb09c7d3a5b41fed3ad");
            return;
        }
        // With no data yet, the single row that getItemCount reports is left unbound.
        int type = getItemViewType(position);
        if (cities == null) {
            return;
        }
        // Both view types read the CityInfo at the flat position, so the location row shows
        // whatever the indexer maps position 0 to; in the fragment that is the single item of the
        // location group.
        CityInfo city = cities.getChildAt(position);
        if (type == TYPE_LOCATION) {
            ((LocationViewHolder) holder).bind(city);
        } else if (cities != null) {
            ((CityItemViewHolder) holder).bind(city);
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "518416fef75d29e5d028792ac838f6f5", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "518416fef75d29e5d028792ac838f6f5");
        }
        if (cities == null) {
            return 0;
        }
        // header 0 belongs to the location row, group headers are shifted by one
        long id;
        // Example: if the indexer puts position 5 in group 2, the id is 3, while position 0 keeps
        // id 0; rows with equal ids share one sticky header.
        if (position == 0) {
            id = 0;
        } else {
            id = cities.getGroupIndex(position) + 1;
        }
        return id;
    }

    @Override
    public CityGroupViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeRedirect, false, "1ed3cdbfb3ff4a224996dff967cd86b5", 4611686018427387904L)) {
            return (CityGroupViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeRedirect, false, "1ed3cdbfb3ff4a224996dff967cd86b5");
        }
        // The decoration asks for a header without a view type, so every group header, including
        // the location group's, uses this one layout.
        View itemView = inflater.inflate(R.layout.searchpoi_list_item_city_group, parent, false);
        return new CityGroupViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(CityGroupViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, "ca7ebf30565fb85b3c7c5a912f5f324e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, "ca7ebf30565fb85b3c7c5a912f5f324e");
            return;
        }
        // The title is the name of the group that the indexer assigns to this position, so the
        // header over position 0 shows the location group's name.
        if (cities != null) {
            CityGroup group = cities.getGroupForPosition(position);
            holder.bind(group.name);
        }
    }

    /**
     * Returns the item at a flat adapter position; the fragment calls it on each click.
     */
    public CityInfo getCity(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "b5bb43d02ea0c98292239f3743769a7e", 4611686018427387904L)) {
            return (CityInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "b5bb43d02ea0c98292239f3743769a7e");
        }
        return cities.getChildAt(position);
    }

    /**
     * The fragment passes a group index here (an index-bar entry plus one) and reads the group's
     * name from the result.
     */
    public CityGroup getCityGroup(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "1364b53ed8dbfcf0857c0415752913d7", 4611686018427387904L)) {
            return (CityGroup) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "1364b53ed8dbfcf0857c0415752913d7");
        }
        return cities.getGroupAt(position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "83c1c6f9475a92e89fa0515d73ad0c3c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "83c1c6f9475a92e89fa0515d73ad0c3c");
        }
        // Before data arrives, one row is reported so that position 0 exists for the location view
        // type.
        if (cities == null) {
            return 1;
        }

        return cities.getTotalCount();
    }

    @Override
    public int getPosition(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeRedirect, false, "f53f37187a68d527d16e97dac7c60c19", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeRedirect, false, "f53f37187a68d527d16e97dac7c60c19");
        }
        // Answers the indexer's getGroupIndex for the value the index bar passes in; with no data
        // it answers 0.
        if (cities == null) {
            return 0;
        }
        return cities.getGroupIndex(index);
    }

    @Override
    public List<SideIndexBar.IndexItem> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4f84d64ac6041b818910d92001790155", 4611686018427387904L)) {
            return (List<SideIndexBar.IndexItem>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4f84d64ac6041b818910d92001790155");
        }
        // A fresh list is built on each call. Each entry pairs a group name with that group's
        // offset from getGroupOffset. Example: three groups give two entries, for groups 1 and 2;
        // no data, or only the location group, gives an empty list.
        List<SideIndexBar.IndexItem> items = new ArrayList<>();
        // group 0 is the location group and gets no index entry
        for (int i = 1; cities != null && i < cities.getGroupCount(); i++) {
            CityGroup group = cities.getGroups().get(i);
            items.add(new SideIndexBar.IndexItem(group.name, cities.getGroupOffset(i)));
        }

        return items;
    }

    @Override
    public boolean isShowDivider(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, "f837a3af047fc3a8e76a63040bc97dc9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, "f837a3af047fc3a8e76a63040bc97dc9");
        }
        // The location row never gets a divider, and neither does any row while there is no data.
        if (position == 0 || cities == null) {
            return false;
        }
        int groupIndex = cities.getGroupIndex(position);
        int groupCount = cities.getChildCount(groupIndex);

        int itemIndex = cities.getChildIndex(position);
        // A divider goes below each row except the last of its group. Example: a group of 3 has
        // child indices 0, 1 and 2 with groupCount 3, so rows 0 and 1 get one and row 2 does not.
        return itemIndex < groupCount - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the position and not on cities, so it answers even before data is set.
        if (position == 0) {
            return TYPE_LOCATION;
        } else {
            return TYPE_CITY;
        }
    }


    /**
     * Holds the location row; its text is either the located city's name or the failure text the
     * fragment puts in the item's name.
     */
    private static class LocationViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeRedirect;

        private TextView cityView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeRedirect, false, "f6767153cd9825742c42d4c598f7c0db", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeRedirect, false, "f6767153cd9825742c42d4c598f7c0db");
                return;
            }
            // The view is looked up once here and reused on each rebind.
            cityView = (TextView) itemView.findViewById(R.id.tv_location_city);
        }

        public void bind(CityInfo city) {
            if (PatchProxy.isSupport(new Object[]{city}, this, changeRedirect, false, "3e0693c445d4cc51f092ad6650bc6650", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{city}, this, changeRedirect, false, "3e0693c445d4cc51f092ad6650bc6650");
                return;
            }
            cityView.setText(city.name);
        }
    }

    /**
     * Holds a plain city row; bind writes only the city name.
     */
    private static class CityItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeRedirect;

        private TextView nameView;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeRedirect, false, "41cd3a2904d4d8d5efb83fb2094661aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeRedirect, false, "41cd3a2904d4d8d5efb83fb2094661aa");
                return;
            }
            nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }

        public void bind(CityInfo city) {
            if (PatchProxy.isSupport(new Object[]{city}, this, changeRedirect, false, "cef8cf00d8482f33818b5dddf8330aca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{city}, this, changeRedirect, false, "cef8cf00d8482f33818b5dddf8330aca");
                return;
            }
            nameView.setText(city.name);
        }
    }

    /**
     * Holds a sticky group header; bind receives only the group name, not the group itself.
     */
    static class CityGroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeRedirect;

        private TextView nameView;

        public CityGroupViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeRedirect, false, "38bbb6e00635ef21a5ff284975c088e6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeRedirect, false, "38bbb6e00635ef21a5ff284975c088e6");
                return;
            }
            nameView = (TextView) itemView.findViewById(R.id.tv_city_group_name);
        }

        public void bind(String name) {
            if (PatchProxy.isSupport(new Object[]{name}, this, changeRedirect, false, "c2de7402e6c795076c26e13537026bd7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeRedirect, false, "c2de7402e6c795076c26e13537026bd7");
                return;
            }
            nameView.setText(name);
        }
    }
}
