/*
 * Node of the doubly linked ring used by CircularList, holding a value and its previous and next
 * neighbours; remove unlinks it by pointing those neighbours at each other.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListNode<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public T value;

    /**
     * Arguments are value, next, then prev, the reverse of the order the link fields are declared
     * in.
     */
    public ListNode(T t, ListNode<T> listNode, ListNode<T> listNode2) {
        Object[] objArr = {t, listNode, listNode2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac28ad4c80175aa37fd4b8bbf26757bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac28ad4c80175aa37fd4b8bbf26757bb");
            return;
        }
        this.value = t;
        this.next = listNode;
        this.prev = listNode2;
    }

    public ListNode<T> prev;

    public ListNode<T> next;

    public void remove() {
        // Only the neighbours change; this node keeps its own prev and next, so an iterator
        // standing on it can still step forward, and linkFirst or linkLast later overwrite them.
        ListNode<T> listNode = this.prev;
        listNode.next = this.next;
        this.next.prev = listNode;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8569cd7f065c0812fcaf863b11df208a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8569cd7f065c0812fcaf863b11df208a");
        }
        return String.valueOf(this.value);
    }
}
