/*
 * Declares cursor-style navigation over items of type E, following Android Cursor's move and
 * position methods, with getCurrent returning the item at the current row. EMPTY is one shared,
 * stateless instance for the no-results case.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;

public interface CursorIterator<E> {
    public static final CursorIterator EMPTY = new CursorIterator<Object>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // com.dianping.util.CursorIterator
        public void close() {
        }

        @Override // com.dianping.util.CursorIterator
        public int getCount() {
            return 0;
        }

        @Override // com.dianping.util.CursorIterator
        public Object getCurrent() {
            return null;
        }

        @Override // com.dianping.util.CursorIterator
        public int getPosition() {
            // -1 matches an Android cursor's before-first position, which fits a count of zero
            // rows and a null current item.
            return -1;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveBy(int i) {
            // Every move method returns false, so a moveToNext loop over EMPTY runs zero times.
            return false;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveToFirst() {
            return false;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveToLast() {
            return false;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveToNext() {
            return false;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveToPosition(int i) {
            return false;
        }

        @Override // com.dianping.util.CursorIterator
        public boolean moveToPrevious() {
            return false;
        }
    };

    void close();

    int getCount();

    E getCurrent();

    int getPosition();

    boolean moveBy(int i);

    boolean moveToFirst();

    boolean moveToLast();

    boolean moveToNext();

    boolean moveToPosition(int i);

    boolean moveToPrevious();
}
