/*
 * Maps a flat position over every city in a list of city groups to the group holding it and to the
 * city's index inside that group, as a sectioned list needs. Each lookup first checks a
 * SparseIntArray cache and, on a miss, walks the groups in order, summing child counts until the
 * position falls in a group's range. The group offsets met on the way are stored too. Nothing
 * clears these caches, so the groups list should not change after the first lookup.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.util.SparseIntArray;

import com.meituan.qcs.r.module.searchpoi.model.CityGroup;
import com.meituan.qcs.r.module.searchpoi.model.CityInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GroupPositionIndexer {
    /**
     * When a patch is registered here, each method's PatchProxy check runs the patch and returns
     * its result instead of the body below.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Source data, may be null; counts then read as zero, but the indexed getters reach groups.get
     * and need a non-null list.
     */
    private List<CityGroup> groups;

    /**
     * Caches from flat position to group index and to child index, filled one position at a time
     * as they are computed.
     */
    private SparseIntArray flatToGroup;
    private SparseIntArray flatToChild;
    /**
     * Flat index of each group's first city, e.g. for sizes [2,3,1] the offsets are 0, 2, 5.
     */
    private SparseIntArray groupOffsets;

    /**
     * Total city count, or -1 until computeTotalCount has run once.
     */
    private int cachedTotal;

    public GroupPositionIndexer(List<CityGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, patchRedirect, false, "c8c8a6e3d818689fb29c29b3d97e4a0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{groups}, this, patchRedirect, false, "c8c8a6e3d818689fb29c29b3d97e4a0b");
            return;
        }
        this.groups = groups;
        flatToChild = new SparseIntArray();
        flatToGroup = new SparseIntArray();
        groupOffsets = new SparseIntArray();
        // -1 marks the total as not yet computed, since a real total is never negative.
        cachedTotal = -1;
    }

    public List<CityGroup> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bb7185aa58ff01b757067c368958e91c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bb7185aa58ff01b757067c368958e91c")).intValue();
        }
        return groups == null ? 0 : groups.size();
    }

    public int getChildCount(int groupIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "3913e19e6d47905f8d9852a11ae8b08f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "3913e19e6d47905f8d9852a11ae8b08f")).intValue();
        }
        // A null list or a group with null cities counts as empty rather than failing; an index
        // outside the list still throws from List.get.
        if (groups == null) {
            return 0;
        }
        CityGroup group = groups.get(groupIndex);
        if (group.cities == null) {
            return 0;
        }
        return group.cities.size();
    }

    public int getTotalCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1d4942ce6f2839a5b96c992c1f124bdd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1d4942ce6f2839a5b96c992c1f124bdd")).intValue();
        }
        // Once computed, the total is served from the cache even if the groups list has changed
        // since.
        int total = cachedTotal;
        if (total != -1) {
            return total;
        }
        return computeTotalCount();
    }

    private int computeTotalCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3f442fa9b4a43a102c339e068949d262", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3f442fa9b4a43a102c339e068949d262")).intValue();
        }
        // Sums the sizes of all groups, e.g. [2,3,1] gives 6, and stores it for getTotalCount.
        int total = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            total += getChildCount(i);
        }
        cachedTotal = total;
        return total;
    }

    public CityGroup getGroupAt(int groupIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "4cbd403cedb2f8be774d271ccfd7b4ca", 4611686018427387904L)) {
            return (CityGroup) PatchProxy.accessDispatch(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "4cbd403cedb2f8be774d271ccfd7b4ca");
        }
        // No null guard here, unlike getChildCount.
        return groups.get(groupIndex);
    }

    public CityGroup getGroupForPosition(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "7800a5b62590d8c4fb06b23d8b195e7a", 4611686018427387904L)) {
            return (CityGroup) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "7800a5b62590d8c4fb06b23d8b195e7a");
        }
        // Out-of-range positions resolve to group 0, since computeGroupIndex falls back to 0.
        int groupIndex = getGroupIndex(flatPosition);
        return groups.get(groupIndex);
    }

    public CityInfo getChildAt(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "0950c3ba7d8ca21c23029e55b16eab14", 4611686018427387904L)) {
            return (CityInfo) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "0950c3ba7d8ca21c23029e55b16eab14");
        }
        // For sizes [2,3,1], position 3 resolves to group 1, child 1, and this returns that
        // group's second city.
        CityGroup group = getGroupForPosition(flatPosition);
        int childIndex = getChildIndex(flatPosition);
        return group.cities.get(childIndex);
    }

    public int getGroupIndex(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "abd56510045255d9274cff8607a4f74e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "abd56510045255d9274cff8607a4f74e")).intValue();
        }
        // -1 is never a stored group index, so it marks a cache miss.
        int groupIndex = flatToGroup.get(flatPosition, -1);
        if (groupIndex != -1) {
            return groupIndex;
        }
        return computeGroupIndex(flatPosition);
    }

    public int getGroupOffset(int groupIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "3fe89921ef0c10c7e53c23eda8eb1886", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "3fe89921ef0c10c7e53c23eda8eb1886")).intValue();
        }
        // Offsets are filled as a side effect of any scan, so an earlier child or group lookup may
        // already have stored this one.
        if (groupOffsets.get(groupIndex, -1) != -1) {
            return groupOffsets.get(groupIndex);
        }
        return computeGroupOffset(groupIndex);
    }

    public int getChildIndex(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "c46180dc1b6e1de8a06b28dec8be40a5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "c46180dc1b6e1de8a06b28dec8be40a5")).intValue();
        }
        // Integer.MIN_VALUE is the miss marker here; a stored child index is never negative.
        int childIndex = flatToChild.get(flatPosition, Integer.MIN_VALUE);
        if (childIndex != Integer.MIN_VALUE) {
            return childIndex;
        }
        return computeChildIndex(flatPosition);
    }

    private int computeChildIndex(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "96a99202ae144df8fa4eb5ef10024f31", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "96a99202ae144df8fa4eb5ef10024f31")).intValue();
        }
        // Each group spans [offset, offset + size). For sizes [2,3,1] and position 3: group 0
        // covers 0..1, miss; group 1 covers 2..4, hit, so the child index is 3 - 2 = 1.
        int offset = 0;
        for (int groupIndex = 0; groupIndex < getGroupCount(); groupIndex++) {
            // SparseIntArray.append handles keys out of order and overwrites a repeated key, so
            // rescans keep offsets correct.
            groupOffsets.append(groupIndex, offset);
            int size = offset + getChildCount(groupIndex);

            if (flatPosition >= offset && flatPosition < size) {
                int childIndex = flatPosition - offset;
                flatToChild.append(flatPosition, childIndex);
                return childIndex;
            }
            offset = size;
        }
        // A position at or beyond the total falls through to 0, which is not cached.
        return 0;
    }

    private int computeGroupIndex(int flatPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "19c101929b5d44593817d3db694012d0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(flatPosition)}, this, patchRedirect, false, "19c101929b5d44593817d3db694012d0")).intValue();
        }
        int offset = 0;
        for (int groupIndex = 0; groupIndex < getGroupCount(); groupIndex++) {
            groupOffsets.append(groupIndex, offset);
            int size = offset + getChildCount(groupIndex);

            // Same range test as computeChildIndex, but it caches and returns the group index
            // instead.
            if (flatPosition >= offset && flatPosition < size) {
                flatToGroup.append(flatPosition, groupIndex);
                return groupIndex;
            }
            offset = size;
        }
        // Out-of-range positions yield group 0 and are not cached.
        return 0;
    }

    private int computeGroupOffset(int groupIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "f0d85ebd565fa69f36412eda8892bf27", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(groupIndex)}, this, patchRedirect, false, "f0d85ebd565fa69f36412eda8892bf27")).intValue();
        }
        // Walks groups up to the requested one, recording every offset seen. For sizes [2,3,1],
        // group 2 returns 0 + 2 + 3 = 5.
        int offset = 0;
        for (int groupIdx = 0; groupIdx < getGroupCount(); groupIdx++) {
            groupOffsets.append(groupIdx, offset);
            int size = offset + getChildCount(groupIdx);

            if (groupIndex == groupIdx) {
                return offset;
            }
            offset = size;
        }

        // Returned when groupIndex is negative or not below the group count; it is not cached.
        return -1;
    }
}
