/*
 * Shows a city picker list: a location row on top, then cities grouped under sticky letter
 * headers, with an index bar that jumps to each group. setCities flattens the nested AllDriveCity
 * groups into the items list and the headers list. The RecyclerView callbacks, the sticky-header
 * callbacks and IndexBarHelper then read those two lists by row position, and city rows resolve
 * their DriveCity back through groups. Taps on a row go to the OnCitySelectListener given to the
 * constructor. Most methods first ask PatchProxy whether the call is redirected and, if so, return
 * what accessDispatch gives instead of running their own body.
 */
package com.meituan.taxi.android.ui.driverinfo.selectcity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.AllDriveCity;
import com.meituan.taxi.android.model.carinfo.DriveCity;
import com.meituan.taxi.android.model.carinfo.DriveCityGroup;
import com.meituan.taxi.android.ui.widget.IndexBarHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as three adapters over one list: a RecyclerView adapter for rows, a
 * StickyRecyclerHeadersAdapter for group headers, and an IndexBarHelper.IndexAdapter for the side
 * index. All three read the same items list, so they stay consistent only while setCities is the
 * sole writer.
 */
public class DriveCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IndexBarHelper.IndexAdapter, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Flattened rows, one AdapterItem per RecyclerView position. Empty until setCities runs, when
     * row 0 becomes the location row.
     */
    List<AdapterItem> items;
    /**
     * The groups last passed to setCities. It is null until then, and city rows look their
     * DriveCity up here by groupIndex and cityIndex.
     */
    List<DriveCityGroup> groups;
    /**
     * One index bar entry per group, each pointing at the row of that group's first city. It is
     * rebuilt by setCities.
     */
    List<IndexBarHelper.HeaderItem> headers;
    /**
     * Text shown in the location row, read from resources once in the constructor.
     */
    String locatingText;
    private OnCitySelectListener listener;

    /**
     * Callbacks for the two kinds of tap: a city row passes its bound DriveCity, and the location
     * row passes nothing.
     */
    interface OnCitySelectListener {
        void onCitySelected(DriveCity city);

        void onLocationSelected();
    }

    // One row of the flattened list: its title, sticky header id, group index and index inside the group.
    final class AdapterItem {
        public String title;
        /**
         * These keep -1 for the location row, which setCities adds without filling any field, so
         * that row has no group, no header and a null title.
         */
        public int headerId = -1;
        public int groupIndex = -1;
        public int cityIndex = -1;

        private AdapterItem() {
        }
    }

    /**
     * Holder for a sticky group header. The inflated layout root is cast straight to TextView, so
     * list_item_drive_city_group must have a TextView as its root.
     */
    class DriveCityGroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        TextView titleView;

        public DriveCityGroupViewHolder(View itemView) {
            super(itemView);
            // When PatchProxy reports a redirect, the constructor body is handed to accessDispatch
            // and the field setup below is skipped. The same check-and-return pattern guards the
            // other methods.
            if (PatchProxy.isSupport(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "35286ef4fdb68bef9823e2e3c2dc8e41", 4611686018427387904L, new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "35286ef4fdb68bef9823e2e3c2dc8e41", new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.titleView = (TextView) itemView;
        }
    }

    /**
     * Holder for a city row. The city field is reassigned on every bind, so a recycled holder
     * reports the city it currently shows.
     */
    private class DriveCityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;
        TextView cityView;
        DriveCity city;

        public DriveCityItemViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "3413fa76a8bca9ca069887004475137a", 4611686018427387904L, new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "3413fa76a8bca9ca069887004475137a", new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.cityView = (TextView) itemView;
            this.cityView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0bce71cbab10844f0451be5159f644a1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0bce71cbab10844f0451be5159f644a1", new Class[]{View.class}, Void.TYPE);
            } else if (DriveCityAdapter.getListener(DriveCityAdapter.this) != null && this.city != null) {
                DriveCityAdapter.getListener(DriveCityAdapter.this).onCitySelected(this.city);
            }
        }
    }

    /**
     * Holder for the row at position 0, whose clickable view is the tv_current_location child
     * rather than the root.
     */
    private class LocationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect patchRedirect;
        TextView locationView;

        public LocationItemViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "c11f597632e5e4ca21ebe0c5792a9fa1", 4611686018427387904L, new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{DriveCityAdapter.this, itemView}, this, patchRedirect, false, "c11f597632e5e4ca21ebe0c5792a9fa1", new Class[]{DriveCityAdapter.class, View.class}, Void.TYPE);
                return;
            }
            this.locationView = (TextView) itemView.findViewById(R.id.tv_current_location);
            this.locationView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "977e825e8a9b8730f86c1131602d0a81", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "977e825e8a9b8730f86c1131602d0a81", new Class[]{View.class}, Void.TYPE);
            } else if (DriveCityAdapter.getListener(DriveCityAdapter.this) != null) {
                DriveCityAdapter.getListener(DriveCityAdapter.this).onLocationSelected();
            }
        }
    }

    /**
     * Both lists start empty here, so getItemCount returns 0 until setCities adds rows. The
     * context is used only to read the locating string.
     */
    public DriveCityAdapter(Context context, OnCitySelectListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, patchRedirect, false, "346a83761c802a9b67f866d39b260888", 4611686018427387904L, new Class[]{Context.class, OnCitySelectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, patchRedirect, false, "346a83761c802a9b67f866d39b260888", new Class[]{Context.class, OnCitySelectListener.class}, Void.TYPE);
            return;
        }
        this.items = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.listener = listener;
        this.locatingText = context.getString(R.string.select_city_locating);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, "6b1ebd836bf51989ac6d01520999a77e", 4611686018427387904L, new Class[]{ViewGroup.class}, DriveCityGroupViewHolder.class)) {
            return (DriveCityGroupViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, "6b1ebd836bf51989ac6d01520999a77e", new Class[]{ViewGroup.class}, DriveCityGroupViewHolder.class);
        }
        // Inflated without attaching to the parent, as RecyclerView and the sticky-header
        // decoration attach header views themselves.
        return new DriveCityGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drive_city_group, parent, false));
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        DriveCityGroupViewHolder groupViewHolder = (DriveCityGroupViewHolder) viewholder;
        if (PatchProxy.isSupport(new Object[]{groupViewHolder, new Integer(position)}, this, patchRedirect, false, "9007e90131c1a1cf5e9f0257d1651918", 4611686018427387904L, new Class[]{DriveCityGroupViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupViewHolder, new Integer(position)}, this, patchRedirect, false, "9007e90131c1a1cf5e9f0257d1651918", new Class[]{DriveCityGroupViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (position != -1) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, groupViewHolder, DriveCityGroupViewHolder.patchRedirect, false, "9de7efbb56745f80a9a8b4d69afe1a8b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, groupViewHolder, DriveCityGroupViewHolder.patchRedirect, false, "9de7efbb56745f80a9a8b4d69afe1a8b", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            String title;
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "3eccde5ab6a0944049684f889cf6ffc0", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
                title = (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "3eccde5ab6a0944049684f889cf6ffc0", new Class[]{Integer.TYPE}, String.class);
            } else {
                AdapterItem item = this.items.get(position);
                // The location row has a null title, so the empty check below leaves the header
                // text unchanged for it.
                title = item == null ? "" : item.title;
            }
            if (!TextUtils.isEmpty(title)) {
                groupViewHolder.titleView.setText(title);
            }
        }
    }

    @Override
    public final long getHeaderId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "9bcf136e6a0cf9f9c46a22c2efc8f3aa", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "9bcf136e6a0cf9f9c46a22c2efc8f3aa", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        } else if (position == -1) {
            return -1;
        } else {
            AdapterItem item = this.items.get(position);
            return item == null ? -1 : (long) item.headerId;
        }
    }

    @Override
    public final int getGroupIndex(int rowIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rowIndex)}, this, patchRedirect, false, "43fd2a3e67202999633e75f7c70c99ef", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(rowIndex)}, this, patchRedirect, false, "43fd2a3e67202999633e75f7c70c99ef", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        AdapterItem item;
        // Row 0 (the location row) and positions outside the list map to no group. Example: groups
        // A with two cities and B with one give rows [location, A0, A1, B0], so row 3 returns 1
        // and row 0 returns -1.
        if (rowIndex <= 0 || rowIndex >= this.items.size()) {
            return -1;
        }
        AdapterItem item2 = this.items.get(rowIndex);
        if (item2 == null) {
            item = null;
        } else {
            item = item2;
        }
        return item == null ? -1 : item.groupIndex;
    }

    /**
     * Static accessor the inner holders use to reach the private listener field.
     */
    public static OnCitySelectListener getListener(DriveCityAdapter driveCityAdapter) {
        return driveCityAdapter.listener;
    }

    @Override
    public final List<IndexBarHelper.HeaderItem> getHeaders() {
        return this.headers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "58c13a4baf9a40aff12f743e33e8afbd", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "58c13a4baf9a40aff12f743e33e8afbd", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder object;
        // The view type comes from getItemViewType: 0 is the location row and 1 is a city row. Any
        // other type yields null.
        switch (viewType) {
            case 0:
                object = new LocationItemViewHolder(layoutInflater.inflate(R.layout.list_item_current_location, parent, false));
                break;
            case 1:
                object = new DriveCityItemViewHolder(layoutInflater.inflate(R.layout.list_item_drive_city, parent, false));
                break;
            default:
                object = null;
                break;
        }
        return object;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "23ab9338cfa89a80d15441909a741943", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "23ab9338cfa89a80d15441909a741943", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof LocationItemViewHolder) {
            LocationItemViewHolder locationItemViewHolder = (LocationItemViewHolder) holder;
            if (PatchProxy.isSupport(new Object[0], locationItemViewHolder, LocationItemViewHolder.patchRedirect, false, "4973e2040b67ed56a7fcc5d36186ad4a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], locationItemViewHolder, LocationItemViewHolder.patchRedirect, false, "4973e2040b67ed56a7fcc5d36186ad4a", new Class[0], Void.TYPE);
                return;
            }
            locationItemViewHolder.locationView.setText(DriveCityAdapter.this.locatingText);
        } else if (holder instanceof DriveCityItemViewHolder) {
            DriveCityItemViewHolder driveCityItemViewHolder = (DriveCityItemViewHolder) holder;
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, driveCityItemViewHolder, DriveCityItemViewHolder.patchRedirect, false, "142de346c86dbc2b5466b18acc00458f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, driveCityItemViewHolder, DriveCityItemViewHolder.patchRedirect, false, "142de346c86dbc2b5466b18acc00458f", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            DriveCityAdapter driveCityAdapter = DriveCityAdapter.this;
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, driveCityAdapter, DriveCityAdapter.patchRedirect, false, "4ed1d98b5f5be8b594b897ce9f7b7bf7", 4611686018427387904L, new Class[]{Integer.TYPE}, DriveCity.class)) {
                driveCityItemViewHolder.city = (DriveCity) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, driveCityAdapter, DriveCityAdapter.patchRedirect, false, "4ed1d98b5f5be8b594b897ce9f7b7bf7", new Class[]{Integer.TYPE}, DriveCity.class);
            } else {
                AdapterItem adapterItem;
                // Resolves the row's DriveCity through groups using the indices stored by
                // setCities. A null item or a group with no dataList leaves the city null, which
                // the click handler then ignores.
                AdapterItem item = driveCityAdapter.items.get(position);
                if (item == null) {
                    adapterItem = null;
                } else {
                    adapterItem = item;
                }
                DriveCity driveCity;
                if (adapterItem != null) {
                    DriveCityGroup group = driveCityAdapter.groups.get(adapterItem.groupIndex);
                    if (group == null || group.dataList == null) {
                        driveCity = null;
                    } else {
                        driveCity = group.dataList.get(adapterItem.cityIndex);
                    }
                } else {
                    driveCity = null;
                }
                driveCityItemViewHolder.city = driveCity;
            }
            DriveCity car = driveCityItemViewHolder.city;
            // A missing city or an empty name leaves the previous text in place. A recycled holder
            // can therefore keep another city's name.
            if (car != null && !TextUtils.isEmpty(car.name)) {
                driveCityItemViewHolder.cityView.setText(car.name);
            }
            // The last city in a group gets the plain white background and the others get the
            // divider background. For a group of two cities, cityIndex 1 equals size 2 minus 1 and
            // gets the white background, while cityIndex 0 gets the divider.
            AdapterItem item2 = DriveCityAdapter.this.items.get(position);
            if (item2 != null) {
                if (item2.cityIndex == DriveCityAdapter.this.groups.get(item2.groupIndex).dataList.size() - 1) {
                    driveCityItemViewHolder.cityView.setBackgroundResource(R.drawable.bg_btn_with_normal_white_bg);
                } else {
                    driveCityItemViewHolder.cityView.setBackgroundResource(R.drawable.divider_select_city_item);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the location row (type 0); every other row is a city (type 1).
        return position == 0 ? 0 : 1;
    }

    /**
     * Lays the groups out as rows: the location row first (no group, no header), then each
     * group's cities under the group's header, with one index bar entry per group.
     */
    public void setCities(AllDriveCity cities) {
        this.groups = cities.whole;
        // Both lists are cleared before refilling, so each call replaces the previous layout
        // rather than appending to it.
        this.items.clear();
        this.headers.clear();
        // The location row is added first, which puts it at row 0 and shifts every city row down
        // by one.
        this.items.add(new AdapterItem());
        for (int groupIndex = 0; groupIndex < this.groups.size(); groupIndex++) {
            DriveCityGroup group = this.groups.get(groupIndex);
            // items.size() at this point is the row the group's first city will take. A group with
            // no cities still gets an index entry, which then points at the next group's first row
            // or one past the end.
            this.headers.add(new IndexBarHelper.HeaderItem(group.character, this.items.size()));
            // A null dataList is treated as zero cities, so such a group adds an index entry but
            // no rows.
            int count = group.dataList == null ? 0 : group.dataList.size();
            for (int cityIndex = 0; cityIndex < count; cityIndex++) {
                AdapterItem item = new AdapterItem();
                item.title = group.character;
                item.headerId = groupIndex;
                item.groupIndex = groupIndex;
                item.cityIndex = cityIndex;
                this.items.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The null check is defensive: the constructor always creates items, but a redirected
        // constructor would skip that line.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0194da211b74b3fd4f4630b441664b54", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0194da211b74b3fd4f4630b441664b54", new Class[0], Integer.TYPE)).intValue();
        }
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }
}
