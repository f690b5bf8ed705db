/*
 * Orders QcsLocation objects so that better fixes compare greater. A location with a valid
 * coordinate ranks above one without, a smaller accuracy value ranks above a larger one, and at
 * equal accuracy the later time ranks above the earlier. An ascending sort with this comparator
 * therefore puts the best fix last.
 */
package com.meituan.qcs.android.location.client;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class QcsLocationComparator implements Comparator<QcsLocation> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(QcsLocation left, QcsLocation right) {
        return compareLocations(left, right);
    }

    public int compareLocations(QcsLocation left, QcsLocation right) {
        Object[] objArr = {left, right};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cfaf6389eb950c7d0974847946c7d33", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cfaf6389eb950c7d0974847946c7d33")).intValue();
        } else if (!left.isValidCoordinate() && !right.isValidCoordinate()) {
            return 0;
        } else {
            if (!left.isValidCoordinate()) {
                return -1;
            }
            if (!right.isValidCoordinate()) {
                return 1;
            }
            // Accuracies are compared with ==. For example, left accuracy 5 against right accuracy
            // 20 returns 1, and equal accuracies with times 200 against 100 also return 1.
            if (left.getAccuracy() == right.getAccuracy()) {
                if (left.getTime() == right.getTime()) {
                    return 0;
                }
                return left.getTime() > right.getTime() ? 1 : -1;
            } else if (left.getAccuracy() < right.getAccuracy()) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
