package com.meituan.android.mrn.component.list.node;

/**
 * A node of the list: a section or a group of rows, counted by the rows that it shows.
 */
public class ListNode {

    private final int itemCount;

    public ListNode(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
