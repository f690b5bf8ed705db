/*
 * Pools byte arrays so callers can reuse them. recycle adds an array to two lists of the same
 * arrays, one in arrival order and one sorted by length, and adds its length to a running total;
 * trimToSize then drops the oldest arrays until the total fits the limit. take hands out the
 * shortest pooled array that is long enough, removing it from both lists, or allocates a new one.
 * take and recycle are synchronized on the pool, and every method first delegates to PatchProxy
 * when it reports a replacement.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares by length only; the subtraction cannot overflow because array lengths are
     * non-negative.
     */
    protected static final Comparator<byte[]> BY_SIZE_COMPARATOR = new Comparator<byte[]>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return compareBySize(lhs, rhs);
        }

        public int compareBySize(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    private List<byte[]> recentBuffers;
    private List<byte[]> sizeSortedBuffers;
    /**
     * Total length of the pooled arrays, kept in step with both lists.
     */
    private int currentSize;
    private int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        Object[] byteArrayPoolArgs = new Object[]{new Integer(sizeLimit)};
        ChangeQuickRedirect changeQuickRedirect = ByteArrayPool.changeQuickRedirect;
        if (PatchProxy.isSupport(byteArrayPoolArgs, this, changeQuickRedirect, false, "53d400c7ac811588ec294c39afcfc5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(byteArrayPoolArgs, this, changeQuickRedirect, false, "53d400c7ac811588ec294c39afcfc5d9");
            return;
        }
        this.recentBuffers = new LinkedList();
        this.sizeSortedBuffers = new ArrayList(64);
        this.currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    /**
     * The result may be longer than len: with pooled lengths 512 and 2048, take(1000) returns the
     * 2048 array, and its contents are not cleared.
     */
    public synchronized byte[] take(int len) {
        Object[] byteArrayPoolArgs = new Object[]{new Integer(len)};
        ChangeQuickRedirect changeQuickRedirect = ByteArrayPool.changeQuickRedirect;
        if (PatchProxy.isSupport(byteArrayPoolArgs, this, changeQuickRedirect, false, "5dba15eda5e198213eb5f5990f7f47c0", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(byteArrayPoolArgs, this, changeQuickRedirect, false, "5dba15eda5e198213eb5f5990f7f47c0");
        }
        for (int i = 0; i < this.sizeSortedBuffers.size(); i++) {
            byte[] buf = this.sizeSortedBuffers.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.sizeSortedBuffers.remove(i);
                this.recentBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void recycle(byte[] buf) {
        Object[] byteArrayPoolArgs = new Object[]{buf};
        ChangeQuickRedirect changeQuickRedirect = ByteArrayPool.changeQuickRedirect;
        if (PatchProxy.isSupport(byteArrayPoolArgs, this, changeQuickRedirect, false, "f135645cdea7ce87803cc65c91d55dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(byteArrayPoolArgs, this, changeQuickRedirect, false, "f135645cdea7ce87803cc65c91d55dc9");
            return;
        }
        // An array longer than the whole limit could never stay pooled, so it is dropped at once.
        if (buf == null || buf.length > this.sizeLimit) {
            return;
        }
        this.recentBuffers.add(buf);
        int pos = Collections.binarySearch(this.sizeSortedBuffers, buf, BY_SIZE_COMPARATOR);
        if (pos < 0) {
            // A negative result encodes the insertion point as -(point) - 1.
            pos = -pos - 1;
        }
        this.sizeSortedBuffers.add(pos, buf);
        this.currentSize += buf.length;
        trimToSize();
    }

    private synchronized void trimToSize() {
        Object[] byteArrayPoolArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ByteArrayPool.changeQuickRedirect;
        if (PatchProxy.isSupport(byteArrayPoolArgs, this, changeQuickRedirect, false, "63f4d952797207ff77df9f7ca6ab611a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(byteArrayPoolArgs, this, changeQuickRedirect, false, "63f4d952797207ff77df9f7ca6ab611a");
            return;
        }
        // Evicts by age, not size: with limit 4096 holding 3000 then 1000, recycling 2000 raises
        // the total to 6000, and removing the 3000 array leaves 3000.
        while (this.currentSize > this.sizeLimit) {
            byte[] buf = this.recentBuffers.remove(0);
            this.sizeSortedBuffers.remove(buf);
            this.currentSize -= buf.length;
        }
    }
}
