/*
 * Keeps values in a doubly linked ring of ListNode objects around a sentinel head node whose value
 * is null. Because of the sentinel, inserts and unlinks only rewire neighbour pointers and need no
 * test for an empty list or an end. The list is empty exactly when the sentinel's next and prev
 * point back to itself. Insert methods hand the node back to the caller, who can later unlink it
 * in constant time with ListNode.remove or move it with linkFirst or linkLast. Both iterators
 * start on the sentinel and stop when the following node is the sentinel again.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class CircularList<T> implements Iterable<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel node; it is never unlinked, and getFirst and getLast never return it.
     */
    private ListNode<T> head;

    public CircularList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this call, the work is handed to it and the
        // body below is skipped; the same pattern recurs in the methods below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d470b06f992f8ede18dc63f4b70c51fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d470b06f992f8ede18dc63f4b70c51fb");
            return;
        }
        // The sentinel starts linked to itself in both directions, which is the empty state that
        // getFirst, getLast and the iterators test for.
        this.head = new ListNode<>(null, null, null);
        ListNode<T> listNode = this.head;
        listNode.prev = listNode;
        listNode.next = listNode;
    }

    public ListNode<T> getFirst() {
        ListNode<T> listNode = this.head.next;
        // Reaching the sentinel means the ring holds no real node, so null is returned instead of
        // the sentinel.
        if (listNode == this.head) {
            return null;
        }
        return listNode;
    }

    public ListNode<T> getLast() {
        ListNode<T> listNode = this.head.prev;
        if (listNode == this.head) {
            return null;
        }
        return listNode;
    }

    public ListNode<T> linkFirst(ListNode<T> listNode) {
        Object[] objArr = {listNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c41fc8da28e577fbe8ec520292492dd3", 4611686018427387904L)) {
            return (ListNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c41fc8da28e577fbe8ec520292492dd3");
        }
        // The node's old links are overwritten without being unlinked first, so a node still in a
        // ring must be removed from it before coming here, or its old neighbours would keep
        // pointing at it. Example: in ring H,A, linkFirst(B) sets B.next=A and B.prev=H, then
        // H.next=B and A.prev=B, giving H,B,A.
        listNode.next = this.head.next;
        listNode.prev = this.head;
        listNode.prev.next = listNode;
        listNode.next.prev = listNode;
        return listNode;
    }

    public ListNode<T> addFirst(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88a815a36ad45b9d73fa4f3dede00d1d", 4611686018427387904L)) {
            return (ListNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88a815a36ad45b9d73fa4f3dede00d1d");
        }
        // The constructor takes value, next, prev in that order, so the new node sits between the
        // sentinel and the old first node; the two lines after it make those neighbours point
        // back.
        ListNode<T> listNode = new ListNode<>(t, this.head.next, this.head);
        listNode.prev.next = listNode;
        listNode.next.prev = listNode;
        return listNode;
    }

    public ListNode<T> linkLast(ListNode<T> listNode) {
        Object[] objArr = {listNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af01ac2fafd0e455eec064ef1585a706", 4611686018427387904L)) {
            return (ListNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af01ac2fafd0e455eec064ef1585a706");
        }
        // Mirror of linkFirst on the tail side: the node goes between the old last node and the
        // sentinel.
        listNode.prev = this.head.prev;
        listNode.next = this.head;
        listNode.prev.next = listNode;
        listNode.next.prev = listNode;
        return listNode;
    }

    public ListNode<T> addLast(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f016ae8203242383131e7b04bfb23e50", 4611686018427387904L)) {
            return (ListNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f016ae8203242383131e7b04bfb23e50");
        }
        // Here next is the sentinel and prev the old last node, so on an empty list both are the
        // sentinel and the node becomes both first and last.
        ListNode<T> listNode = new ListNode<>(t, this.head, this.head.prev);
        listNode.prev.next = listNode;
        listNode.next.prev = listNode;
        return listNode;
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e668518dba3e02f0bbdaf4998a8cb3ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e668518dba3e02f0bbdaf4998a8cb3ab");
            return;
        }
        // Unlinks nodes one by one from the tail until getLast reports the ring empty; each
        // removed node keeps its own prev and next, since ListNode.remove only rewires its
        // neighbours.
        for (ListNode<T> last = getLast(); last != null; last = getLast()) {
            last.remove();
        }
        ListNode<T> listNode = this.head;
        listNode.prev = listNode;
        listNode.next = listNode;
    }

    @Override
    public Iterator<T> iterator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5e947968f87f30e206bebb41b5b21df", 4611686018427387904L)) {
            return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5e947968f87f30e206bebb41b5b21df");
        }
        return new Iterator<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The cursor starts on the sentinel, so the first next() moves to the first real node.
            public ListNode<T> cursor = CircularList.this.head;

            @Override
            public boolean hasNext() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca854693c2a0164630fc1f3c62928539", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca854693c2a0164630fc1f3c62928539")).booleanValue();
                }
                return this.cursor.next != CircularList.this.head;
            }

            @Override
            public T next() {
                // Moves the cursor one node forward and returns its value with no end check of its
                // own, so hasNext is what stops the walk before it reaches the sentinel.
                this.cursor = this.cursor.next;
                return this.cursor.value;
            }

            @Override
            public void remove() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbc6ffbb1b761d7ca09a1e48a40014d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbc6ffbb1b761d7ca09a1e48a40014d7");
                } else {
                    // Unlinks the node last returned by next(); that node still points at its old
                    // successor, so the following next() continues from there.
                    this.cursor.remove();
                }
            }
        };
    }

    public Iterator<ListNode<T>> nodeIterator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a76113ba5bdf7ec8a8c3a20c95c95ad5", 4611686018427387904L)) {
            return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a76113ba5bdf7ec8a8c3a20c95c95ad5");
        }
        // Same walk as iterator(), but yields the ListNode objects themselves so callers can
        // unlink or relink them.
        return new Iterator<ListNode<T>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public ListNode<T> cursor = CircularList.this.head;

            @Override
            public ListNode<T> next() {
                return nextNode();
            }

            @Override
            public boolean hasNext() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf8283abfc8d11253e79033df8916e34", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf8283abfc8d11253e79033df8916e34")).booleanValue();
                }
                return this.cursor.next != CircularList.this.head;
            }

            public ListNode<T> nextNode() {
                this.cursor = this.cursor.next;
                return this.cursor;
            }

            @Override
            public void remove() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "639a5e2593f2f9a1ce49c2193105b6b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "639a5e2593f2f9a1ce49c2193105b6b1");
                } else {
                    this.cursor.remove();
                }
            }
        };
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9197833e64bdab4a48587f0eaeca53bf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9197833e64bdab4a48587f0eaeca53bf");
        }
        // z records whether an element has been written, so the opening bracket comes before the
        // first element and a comma before each later one. Example: values a and b give "[a, b]";
        // an empty list skips the loop, the check below writes "[", and the result is "[]".
        boolean z = false;
        StringBuffer stringBuffer = new StringBuffer();
        for (T t : this) {
            if (z) {
                stringBuffer.append(", ");
            } else {
                stringBuffer.append('[');
                z = true;
            }
            // String.valueOf prints a null value as "null".
            stringBuffer.append(String.valueOf(t));
        }
        if (!z) {
            stringBuffer.append('[');
        }
        stringBuffer.append(']');
        return stringBuffer.toString();
    }
}
