/*
 * Flattens a list of sections into one RecyclerView position range and declares the
 * StickyRecyclerHeadersAdapter interface. Subclasses supply the data through getSectionCount,
 * getItemCount(section), getItem and getHeader. Each flat position is mapped back to a section and
 * an in-section offset by scanning the section counts in order. Scan results go into
 * SparseIntArray caches (section per position, offset per position, start per section) plus a
 * cached total. The data observer empties these caches on a data-set change. Row view types are
 * split into header types first and item types after them, and each range is checked against its
 * declared count.
 */
package com.meituan.qcs.rider.module.widgets;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<VH> {

    /**
     * Flat position to offset inside its section, filled by computePositionInSection;
     * getPositionInSection treats Integer.MIN_VALUE as a miss.
     */
    protected SparseIntArray offsetCache = new SparseIntArray();
    /**
     * Flat position to section index, filled by computeSection; -1 marks a miss.
     */
    protected SparseIntArray sectionCache = new SparseIntArray();
    /**
     * Section index to the flat position of its first item, written by every scan; keys are always
     * 0, 1, 2, … without gaps, because each scan starts at section 0.
     */
    protected SparseIntArray sectionStarts = new SparseIntArray();
    protected int cachedSectionCount = -1;
    /**
     * Sum of all section item counts, or -1 when computeItemCount must recompute it.
     */
    protected int cachedItemCount = -1;
    /**
     * Registered only while attached; onChanged is the whole-data-set callback, so notifications
     * about item ranges do not reach clearCache.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49f4626c319753300f411d706bb34ae3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49f4626c319753300f411d706bb34ae3");
                return;
            }
            super.onChanged();
            // Drops every cached mapping so the next lookups rescan the new section sizes.
            clearCache();
        }
    };

    private int cachedSection = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public SectionedAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43342035aa76e46a9fc9ca116791b08d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43342035aa76e46a9fc9ca116791b08d");
        }
    }

    /**
     * Registration here is paired with unregistration in onDetachedFromRecyclerView, so caches are
     * cleared automatically only while the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "e9ddaac2bfc6755a07b24430abd68636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "e9ddaac2bfc6755a07b24430abd68636");
        } else {
            super.onAttachedToRecyclerView(recyclerView);
            registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "62047d29dfd4d412c622e27b0369c362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "62047d29dfd4d412c622e27b0369c362");
        } else {
            super.onDetachedFromRecyclerView(recyclerView);
            unregisterAdapterDataObserver(dataObserver);
        }
    }

    /**
     * The id is the flat index of the pair; e.g. with counts 4, 3, 5, section 1 position 0 gives 0
     * + 4 + 1 = 5.
     */
    public long getHeaderId(int section, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section), new Integer(position)}, this, changeQuickRedirect, false, "e039bbbedf666142a05d95a57d5ca4a1", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Integer(section), new Integer(position)}, this, changeQuickRedirect, false, "e039bbbedf666142a05d95a57d5ca4a1");
        } else {
            return getFlatPosition(section, position);
        }
    }

    /**
     * Object for a section's header; getItemAt returns it for a negative in-section offset.
     */
    public abstract Object getHeader(int section);

    public abstract Object getItem(int section, int position);

    /**
     * Number of items in one section, without its header; every scan here adds these counts in
     * section order.
     */
    public abstract int getItemCount(int section);

    /**
     * Upper bound of every scan loop; it is called again on each iteration.
     */
    public abstract int getSectionCount();

    /**
     * An empty section has no start in getSectionStart and never counts as a section start in
     * isSectionStart.
     */
    public boolean hasItems(int section) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "05cc33737b9c6f17903a19d90d2cacad", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "05cc33737b9c6f17903a19d90d2cacad")).booleanValue();
        } else {
            return getItemCount(section) > 0;
        }
    }

    /**
     * Returns the cached total when set; otherwise computeItemCount sums the sections and fills
     * the cache. E.g. counts 4, 3, 5 give 12, with no rows added for headers.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e031acbcc174ea95afd1b52727ee55a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e031acbcc174ea95afd1b52727ee55a")).intValue();
        } else if (cachedItemCount != -1) {
            return cachedItemCount;
        } else {
            return computeItemCount();
        }
    }

    /**
     * A negative in-section offset selects the section header; any other offset selects that item
     * of the section.
     */
    public final Object getItemAt(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "397cf8701415a4f614babf13ebd2ba21", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "397cf8701415a4f614babf13ebd2ba21");
        } else {
            int sectionPosition = getPositionInSection(position);
            int section = getSection(position);
            return sectionPosition >= 0 ? getItem(section, sectionPosition) : getHeader(section);
        }
    }

    /**
     * E.g. counts 4, 3, 5 and position 6 give section 1, offset 2, and id 2 + 4 + 1 = 7.
     */
    @Override
    public final long getItemId(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c77f749ca9e398ad0ffcdccb7f4aa1a0", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c77f749ca9e398ad0ffcdccb7f4aa1a0");
        } else {
            int section = getSection(position);
            int sectionPosition = getPositionInSection(position);
            return getHeaderId(section, sectionPosition);
        }
    }

    /**
     * Number of item view types; getItemViewType(section, position) must return a value in [0,
     * this count).
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * Item type in the item-local range; the flat type adds getHeaderViewTypeCount on top.
     */
    public int getItemViewType(int section, int position) {
        return 0;
    }

    /**
     * Header rows keep their type and item rows are shifted past the header types, so the two
     * ranges never collide; e.g. with 2 header types, item type 1 becomes 3. A type outside its
     * declared range throws IllegalStateException.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a765cfaa64016f225d7b82751d9dee0c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a765cfaa64016f225d7b82751d9dee0c")).intValue();
        } else if (isHeader(position)) {
            int headerViewType = getHeaderItemViewType(getSection(position));
            if (headerViewType < getHeaderViewTypeCount() && headerViewType >= 0) {
                return headerViewType;
            }
            throw new IllegalStateException("getHeaderItemViewType(int section)的返回值不能小于0而且必须小于" +
                    "getHeaderViewTypeCount()，" + (" viewType=" + headerViewType + ", " +
                    "getHeaderViewTypeCount(): " + getHeaderViewTypeCount()));
        } else {
            int itemViewType = getItemViewType(getSection(position), getPositionInSection(position));
            if (itemViewType >= 0 && itemViewType < getItemViewTypeCount()) {
                return itemViewType + getHeaderViewTypeCount();
            }
            throw new IllegalStateException("getItemViewType(int section, int position)的返回值不能小于0而且必须小于" +
                    "getItemViewTypeCount()," + (" itemViewType=" + itemViewType + ", " + "getItemViewTypeCount(): "
                    + getItemViewTypeCount()));
        }
    }

    /**
     * Number of header view types; it is also the amount added to every item view type.
     */
    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Must return a value in [0, getHeaderViewTypeCount()), or getItemViewType throws.
     */
    public int getHeaderItemViewType(int section) {
        return 0;
    }

    /**
     * Sum of both type ranges, which equals the largest flat type plus one.
     */
    public final int getViewTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c454a02f4d582300da4c6127997d39e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c454a02f4d582300da4c6127997d39e")).intValue();
        } else {
            return this.getItemViewTypeCount() + this.getHeaderViewTypeCount();
        }
    }

    /**
     * A cache hit returns at once; on a miss, computeSection scans and stores the result. No -1 is
     * ever stored, so -1 can serve as the miss marker.
     */
    public int getSection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "08c3e0766c3cc228812da982fdd7b12c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "08c3e0766c3cc228812da982fdd7b12c")).intValue();
        } else {
            int section = this.sectionCache.get(position, -1);
            return section != -1 ? section : this.computeSection(position);
        }
    }

    /**
     * Integer.MIN_VALUE marks a miss because it is never a computed offset.
     */
    public int getPositionInSection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ba51f26eeb25cd3ddf52dbffb4ff1ba6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ba51f26eeb25cd3ddf52dbffb4ff1ba6")).intValue();
        } else {
            int offset = this.offsetCache.get(position, Integer.MIN_VALUE);
            return offset != Integer.MIN_VALUE ? offset : this.computePositionInSection(position);
        }
    }

    /**
     * Empty sections share their start with the next section, and indexOfValue returns the first
     * match, which may be the empty one. The isSectionStart fallback then finds the non-empty
     * section at that position. Since sectionStarts keys are gapless from 0, the returned index
     * equals the section number.
     */
    public boolean isHeader(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "426e51440b7a36baaaef98ee29b2afc2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "426e51440b7a36baaaef98ee29b2afc2")).booleanValue();
        } else if (this.sectionStarts.indexOfValue(position) >= 0) {
            return this.hasItems(this.sectionStarts.indexOfValue(position)) || this.isSectionStart(position);
        } else {
            return this.isSectionStart(position);
        }
    }

    /**
     * Empty sections answer -1 before any lookup; otherwise the cached start is used, or
     * findSectionStart scans for it. E.g. with counts 4, 0, 5, section 2 starts at 4 and section 1
     * returns -1.
     */
    public int getSectionStart(int section) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "e405332e8eb29ef5f6a7982c0669444b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "e405332e8eb29ef5f6a7982c0669444b")).intValue();
        } else if (!this.hasItems(section)) {
            return -1;
        } else if (this.sectionStarts.get(section, -1) != -1) {
            return this.sectionStarts.get(section);
        } else {
            return this.findSectionStart(section);
        }
    }

    /**
     * Serves as the row id through getHeaderId; distinct (section, offset) pairs give distinct
     * numbers as long as each offset is below its section's count.
     */
    public int getFlatPosition(int section, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section), new Integer(position)}, this, changeQuickRedirect, false, "71f79f2be7380c9bd078a4922248049b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(section), new Integer(position)}, this, changeQuickRedirect, false, "71f79f2be7380c9bd078a4922248049b")).intValue();
        } else {
            // sums the given position and the item counts of the sections before it (down to section 0), plus the section index
            int flatPosition = 0;
            // Example with item counts 4, 3, 5: section 2, position 1 gives 1 + 3 + 4 + 2 = 10, and
            // section 0, position 1 gives 1. A section's own count is never added.
            for (int sec = section; sec >= 0; --sec) {
                flatPosition += sec == section
                    ? position
                    : this.getItemCount(sec);
            }
            return flatPosition + section;
        }
    }

    /**
     * Sums all section counts and stores the total, so getItemCount skips this loop until
     * clearCache resets it.
     */
    public int computeItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7b6030552dfa11df33a0cfc8989660e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7b6030552dfa11df33a0cfc8989660e")).intValue();
        } else {
            int itemCount = 0;

            for(int section = 0; section < this.getSectionCount(); ++section) {
                itemCount += this.getItemCount(section);
            }

            this.cachedItemCount = itemCount;
            return itemCount;
        }
    }

    /**
     * Scans sections in order, recording each start on the way, and returns position minus the
     * start of the section whose range [start, start + count) contains it. E.g. counts 4, 3, 5 and
     * position 9 fall in section 2 at offset 2. A position past the total returns 0 and is not
     * cached.
     */
    public int computePositionInSection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "850df5403f380e45200be3aeb579be51", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "850df5403f380e45200be3aeb579be51")).intValue();
        } else {
            int section = 0;

            for(int itemCount = 0; section < this.getSectionCount(); ++section) {
                // append with a key not above the last one falls back to put, so repeated scans
                // overwrite the same starts instead of adding entries.
                this.sectionStarts.append(section, itemCount);
                int nextItemCount = itemCount + this.getItemCount(section);
                if (position >= itemCount && position < nextItemCount) {
                    int pos = position - itemCount;
                    this.offsetCache.append(position, pos);
                    return pos;
                }

                itemCount = nextItemCount;
            }

            return 0;
        }
    }

    /**
     * Sums the counts before the section, recording every start passed; returns -1 when the index
     * is not below getSectionCount. E.g. with counts 4, 3, 5, section 2 gives 7.
     */
    public int findSectionStart(int section) {
        if (PatchProxy.isSupport(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "91027b0991f9fa16e84343db7060c829", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(section)}, this, changeQuickRedirect, false, "91027b0991f9fa16e84343db7060c829")).intValue();
        } else {
            for(int sec = 0, itemCount = 0; sec < this.getSectionCount(); ++sec) {
                this.sectionStarts.append(sec, itemCount);
                int nextItemCount = itemCount + this.getItemCount(sec);
                if (section == sec) {
                    return itemCount;
                }

                itemCount = nextItemCount;
            }

            return -1;
        }
    }

    /**
     * True when position equals the start of a section with items. E.g. with counts 4, 0, 5,
     * position 4 first matches empty section 1, then matches section 2, which has items, so the
     * result is true.
     */
    public boolean isSectionStart(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ca2d38f69e306fd413c80ec6d99d5ede", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ca2d38f69e306fd413c80ec6d99d5ede")).booleanValue();
        } else {
            for(int section = 0, itemCount = 0; section < this.getSectionCount(); ++section) {
                this.sectionStarts.append(section, itemCount);
                int nextItemCount = itemCount + this.getItemCount(section);
                if (position == itemCount && this.hasItems(section)) {
                    return true;
                }

                itemCount = nextItemCount;
            }

            return false;
        }
    }

    /**
     * Same scan as computePositionInSection but returns and caches the section index; empty
     * sections are skipped because their range is empty, and positions past the end return section
     * 0 without caching.
     */
    public int computeSection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2f5ffe335e26c9545c8f8b9dfd5165b1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2f5ffe335e26c9545c8f8b9dfd5165b1")).intValue();
        } else {
            int section = 0;

            for(int itemCount = 0; section < this.getSectionCount(); ++section) {
                this.sectionStarts.append(section, itemCount);
                int nextItemCount = itemCount + this.getItemCount(section);
                if (position >= itemCount && position < nextItemCount) {
                    this.sectionCache.append(position, section);
                    return section;
                }

                itemCount = nextItemCount;
            }

            return 0;
        }
    }

    /**
     * Must run whenever section sizes change, since every cache here was computed from the old
     * sizes.
     */
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c526c5e1be38a70d203636b00ed1d9ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c526c5e1be38a70d203636b00ed1d9ba");
        } else {
            this.offsetCache.clear();
            this.sectionCache.clear();
            this.sectionStarts.clear();
            this.cachedSectionCount = -1;
            this.cachedItemCount = -1;
        }
    }
}
