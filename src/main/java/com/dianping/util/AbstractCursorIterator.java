/*
 * Adapts an Android Cursor to the CursorIterator interface, so subclasses only supply the
 * conversion of one row into an item. Every navigation and count method passes straight through to
 * the wrapped cursor, so all position state lives in that cursor. A caller moves the cursor first
 * and then calls getCurrent, which hands the cursor to readItem at whatever row it is on. Each
 * method first asks PatchProxy.isSupport with patchRedirect, and when that accepts, returns the
 * PatchProxy.accessDispatch result instead of running its own body.
 */
package com.dianping.util;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractCursorIterator<E> implements CursorIterator<E> {
    /**
     * Static hook that the constructor and each method check first; when PatchProxy.isSupport
     * accepts it, that method's local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Single source of both position and row data; close() closes this cursor, which also ends use
     * of the iterator.
     */
    private Cursor cursor;

    /**
     * Called by getCurrent with the cursor on its current row; if an implementation moved the
     * cursor, later getPosition and moveToNext calls would start from the moved row.
     */
    public abstract E readItem(Cursor cursor);

    /**
     * Stores the cursor without moving it, so iteration starts wherever the cursor already is,
     * which for a fresh Android cursor is position -1, before the first row.
     */
    public AbstractCursorIterator(Cursor cursor) {
        Object[] objArr = {cursor};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74f47f580ff30a5fbdf9dd7b9b9e72b0", 4611686018427387904L)) {
            this.cursor = cursor;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74f47f580ff30a5fbdf9dd7b9b9e72b0");
        }
    }

    @Override // com.dianping.util.CursorIterator
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "01e62ecbba40e2d5106f72c949216516", 4611686018427387904L)) {
            return this.cursor.getCount();
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "01e62ecbba40e2d5106f72c949216516")).intValue();
    }

    @Override // com.dianping.util.CursorIterator
    public E getCurrent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "786b8eea9fbccc6251b7c9f6fb92e6b9", 4611686018427387904L)) {
            // Reads the current row without advancing. Before a successful move (position -1), or
            // after moveToNext returns false, the cursor sits on no row and Android cursors reject
            // column reads.
            return readItem(this.cursor);
        }
        return (E) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "786b8eea9fbccc6251b7c9f6fb92e6b9");
    }

    @Override // com.dianping.util.CursorIterator
    public int getPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79b449df83d719f4eacfec4eaa126604", 4611686018427387904L)) {
            // Zero-based row index, or -1 before the first row and getCount() after the last.
            return this.cursor.getPosition();
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79b449df83d719f4eacfec4eaa126604")).intValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveToPosition(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf183c5c9acdf5aa38f48f9d4134bbff", 4611686018427387904L)) {
            // Absolute jump that returns false outside 0 to getCount()-1; for example,
            // moveToPosition(5) on a 5-row cursor fails.
            return this.cursor.moveToPosition(i);
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf183c5c9acdf5aa38f48f9d4134bbff")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveToFirst() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "899b3c6f0508e335c4ac8bf26aff05f4", 4611686018427387904L)) {
            return this.cursor.moveToFirst();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "899b3c6f0508e335c4ac8bf26aff05f4")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveToLast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a633a36a43ece0068605e67894bce87f", 4611686018427387904L)) {
            return this.cursor.moveToLast();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a633a36a43ece0068605e67894bce87f")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveToNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "da60a4ed050cbac9fc4b3114df8d5b98", 4611686018427387904L)) {
            // From a fresh cursor, repeated calls visit rows 0, 1, 2 and so on, and return false
            // once the position passes the last row.
            return this.cursor.moveToNext();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da60a4ed050cbac9fc4b3114df8d5b98")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveToPrevious() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "928f67b5118e72f4da3396c415b070d7", 4611686018427387904L)) {
            return this.cursor.moveToPrevious();
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "928f67b5118e72f4da3396c415b070d7")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public boolean moveBy(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5c3f386393438f2b8386686d1fcb98d", 4611686018427387904L)) {
            // Relative move through Cursor.move: from position 2, moveBy(-1) lands on row 1 and
            // moveBy(0) stays put; an offset past either end returns false.
            return this.cursor.move(i);
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5c3f386393438f2b8386686d1fcb98d")).booleanValue();
    }

    @Override // com.dianping.util.CursorIterator
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f73dd45a8492651e7ebab6110a42d328", 4611686018427387904L)) {
            // After this, every other method here acts on a closed cursor.
            this.cursor.close();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f73dd45a8492651e7ebab6110a42d328");
        }
    }
}
