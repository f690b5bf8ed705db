/*
 * Describes one timed filter section of a video: a start and end in milliseconds, a colour, and a
 * filter given either as a class or as an integer type. The static sort reorders a caller's list
 * in place by start time. The instance predicates compare two sections' intervals: containment
 * with both ends inside or one end shared, exact equality, and whether this section's start or end
 * lies strictly inside the other. getFilterType turns a recognised filter class into its integer
 * code and clears the class, so afterwards only the code remains.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.GPUImageFilterItem;
import com.dianping.video.videofilter.gpuimage.PulseFilter;
import com.dianping.video.videofilter.gpuimage.ShakeFilter;
import com.dianping.video.videofilter.gpuimage.ZoomFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SectionFilterData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1; stored instances are matched against this value when deserialized.
     */
    private static final long serialVersionUID = 1;
    public int color;
    public int endMs;
    /**
     * Kept only until getFilterType runs, which replaces a recognised class with an integer in
     * filterType.
     */
    public Class<? extends GPUImageFilterItem> filterClass;
    /**
     * getFilterType sets 1, 2 or 3, matching the three constants below.
     */
    public int filterType;
    public int startMs;
    public static final int FILTER_TREMBLE = 1;
    public static final int FILTER_SOUL_ESCAPE = 2;
    public static final int FILTER_SEVENTIES = 3;

    /**
     * Selection sort in place. Each pass finds the earliest start among the remaining items, moves
     * it to a temporary list, and finally copies the result back into the same list object the
     * caller holds. The cost is quadratic, and the list must be modifiable.
     */
    public static void sortSectionFilterDataList(List<SectionFilterData> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "10575c814b94b037b18c0731ef795cb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "10575c814b94b037b18c0731ef795cb8");
            return;
        }
        LinkedList linkedList = new LinkedList();
        while (list.size() > 0) {
            SectionFilterData sectionFilterData = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                // Strict less-than keeps the first of equal starts, so ties keep their original
                // order. For example, starts [500, 200, 200] come out as the first 200, then the
                // second 200, then 500.
                if (list.get(i).startMs < sectionFilterData.startMs) {
                    sectionFilterData = list.get(i);
                }
            }
            linkedList.add(sectionFilterData);
            // remove(Object) matches by equals, which this class does not override, so only the
            // chosen instance is removed even when another has the same times.
            list.remove(sectionFilterData);
        }
        // The source list is already empty here; it then receives the sorted elements.
        list.clear();
        list.addAll(linkedList);
        linkedList.clear();
    }

    /**
     * True when the argument lies inside this interval and is shorter: both of its ends strictly
     * inside, or one end shared and the other strictly inside. For example, 0–1000 against 0–500
     * is true, but against 0–1000 it is false.
     */
    public boolean isContain(SectionFilterData sectionFilterData) {
        Object[] objArr = {sectionFilterData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e18366f0e616f4e28aedceced27b3672", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e18366f0e616f4e28aedceced27b3672")).booleanValue() : (this.startMs < sectionFilterData.startMs && this.endMs > sectionFilterData.endMs) || (this.startMs == sectionFilterData.startMs && this.endMs > sectionFilterData.endMs) || (this.startMs < sectionFilterData.startMs && this.endMs == sectionFilterData.endMs);
    }

    /**
     * The roles of isContain reversed: true when this interval lies inside the argument without
     * being equal to it. For example, 200–500 within 0–500 is true.
     */
    public boolean isContainedBy(SectionFilterData sectionFilterData) {
        Object[] objArr = {sectionFilterData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad835ade67608ba762c102c5e00a5936", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad835ade67608ba762c102c5e00a5936")).booleanValue() : (this.startMs > sectionFilterData.startMs && this.endMs < sectionFilterData.endMs) || (this.startMs == sectionFilterData.startMs && this.endMs < sectionFilterData.endMs) || (this.startMs > sectionFilterData.startMs && this.endMs == sectionFilterData.endMs);
    }

    /**
     * Compares only the two times and ignores colour and filter.
     */
    public boolean isEqual(SectionFilterData sectionFilterData) {
        Object[] objArr = {sectionFilterData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7861e060ce94461635b78885d4383e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7861e060ce94461635b78885d4383e")).booleanValue();
        }
        return this.startMs == sectionFilterData.startMs && this.endMs == sectionFilterData.endMs;
    }

    /**
     * Shared boundaries do not count. For example, a start of 300 against 0–1000 is true, while a
     * start of 0 is false.
     */
    public boolean isLeftWrappedBy(SectionFilterData sectionFilterData) {
        Object[] objArr = {sectionFilterData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70652881d76d258688a08fec9a12248f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70652881d76d258688a08fec9a12248f")).booleanValue();
        }
        int start = this.startMs;
        return start > sectionFilterData.startMs && start < sectionFilterData.endMs;
    }

    /**
     * The same strict test for this end: an end of 800 against 0–1000 is true, and an end of 1000
     * is false.
     */
    public boolean isRightWrappedBy(SectionFilterData sectionFilterData) {
        Object[] objArr = {sectionFilterData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f09129a7d83a9b3ed3643eaca39dfa6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f09129a7d83a9b3ed3643eaca39dfa6d")).booleanValue();
        }
        int end = this.endMs;
        return end < sectionFilterData.endMs && end > sectionFilterData.startMs;
    }

    /**
     * The first call with a recognised class sets filterType and nulls filterClass, so later calls
     * just return the stored code. A null or unrecognised class leaves both fields alone and
     * returns filterType as it stands, which is 0 if never set.
     */
    public int getFilterType() {
        Class<? extends GPUImageFilterItem> cls = this.filterClass;
        // Classes are compared by identity, so a subclass of one of these filters is not matched.
        if (cls == ZoomFilter.class) {
            this.filterClass = null;
            this.filterType = 1;
        } else if (cls == PulseFilter.class) {
            this.filterClass = null;
            this.filterType = 2;
        } else if (cls == ShakeFilter.class) {
            this.filterClass = null;
            this.filterType = 3;
        }
        return this.filterType;
    }
}
