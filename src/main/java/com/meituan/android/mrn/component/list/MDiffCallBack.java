/*
 * Tells DiffUtil how two lists of ListNode differ, where each node stands for getItemCount() items
 * rather than one. Both list sizes are item totals from sumItemHeights, and nodeAt maps each item
 * position DiffUtil passes in back to the node that owns it. Items match when their owning nodes
 * share a runtime class, and contents match when those nodes are equal under Objects.equals. A
 * failed comparison is logged and counted as a difference.
 */
package com.meituan.android.mrn.component.list;

import android.support.annotation.RequiresApi;
import android.support.v7.util.DiffUtil;

import com.meituan.android.mrn.component.list.node.ListNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Objects;

public class MDiffCallBack extends DiffUtil.Callback {
    /**
     * Each method below first checks PatchProxy.isSupport; when it accepts the call,
     * accessDispatch handles it and that result is returned instead of the code that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile ArrayList<ListNode> oldList;

    private volatile ArrayList<ListNode> newList;

    /**
     * Guards the summing in sumItemHeights and is set only in the constructor.
     */
    private Object lock;

    public MDiffCallBack(ArrayList<ListNode> oldList, ArrayList<ListNode> newList) {
        if (PatchProxy.isSupport(new Object[]{oldList, newList}, this, changeQuickRedirect, false, "8aa01026a36aa6cb2c60cfe8b600c916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldList, newList}, this, changeQuickRedirect, false, "8aa01026a36aa6cb2c60cfe8b600c916");
            return;
        }
        this.oldList = new ArrayList<>();
        this.newList = new ArrayList<>();
        lock = new Object();

        // A null list is accepted: its size reads as 0, and comparisons against it fail inside the
        // try blocks and answer false.
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8308c6edfaf5df4cfc167bd8e563800d", 4611686018427387904L)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8308c6edfaf5df4cfc167bd8e563800d")).intValue()
                : sumItemHeights(oldList);
    }

    @Override
    public int getNewListSize() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddaf8ef5c164e11baad723d3099d1104", 4611686018427387904L)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddaf8ef5c164e11baad723d3099d1104")).intValue()
                : sumItemHeights(newList);
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        if (PatchProxy.isSupport(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "1f8c77d0dafb74d908747e082e142570", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "1f8c77d0dafb74d908747e082e142570")).booleanValue();
        }
        try {
            // Only node classes are compared, so items held in any two nodes of the same class
            // count as the same item. An out-of-range position throws from nodeAt and ends in the
            // catch below.
            return nodeAt(oldList, oldPosition).getClass().equals(nodeAt(newList, newPosition).getClass());
        } catch (Exception e) {
            com.facebook.common.logging.FLog.e("lpc", "[MDiffCallBack@areItemsTheSame]", e);
            return false;
        }
    }

    @Override
    @RequiresApi(api = 19)
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        if (PatchProxy.isSupport(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "71fa9f15dd8cef5f90860a45c28955a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{oldPosition, newPosition}, this, changeQuickRedirect, false, "71fa9f15dd8cef5f90860a45c28955a7")).booleanValue();
        }
        try {
            // Objects.equals is why API 19 is required.
            return Objects.equals(nodeAt(oldList, oldPosition), nodeAt(newList, newPosition));
        } catch (Throwable e) {
            com.facebook.common.logging.FLog.e("lpc", "[MDiffCallBack@areItemsTheSame]", e);
            return false;
        }
    }

    // Returns the node that holds the item at the given item position.
    private ListNode nodeAt(ArrayList<ListNode> arrayList, int position) {
        int size = arrayList.size();
        // Subtracts each node's count from position until it falls inside a node. With counts [2,
        // 3], position 3 skips the first node (3 - 2 = 1) and returns the second. A node with
        // count 0 is never returned.
        for (int i = 0; i < size; i++) {
            int count = arrayList.get(i).getItemCount();
            if (position < count) {
                return arrayList.get(i);
            }
            position -= count;
        }
        // The message shows what is left after all subtractions. For example, position 5 with
        // counts [2, 3] reports "position 0".
        throw new IndexOutOfBoundsException("position " + position);
    }

    // Sums the item counts reported by every node; a null list counts as empty.
    private int sumItemHeights(ArrayList<ListNode> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, false, "12c14b905422c81112379977d7be7482", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, false, "12c14b905422c81112379977d7be7482")).intValue();
        }
        synchronized (lock) {
            if (arrayList == null) {
                return 0;
            }
            int size = arrayList.size();
            int total = 0;
            for (int i = 0; i < size; i++) {
                // With counts [2, 3] the total is 5, which matches the positions nodeAt accepts (0
                // to 4).
                total += arrayList.get(i).getItemCount();
            }
            return total;
        }
    }
}
