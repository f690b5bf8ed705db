package com.meituan.android.aurora;

/**
 * The order of Aurora's start-up records: by their order first, then by their names.
 */
final class RecordOrder {
    private RecordOrder() {
    }

    static int compare(NamedItem a, NamedItem b) {
        int byOrder = Integer.compare(a.getOrder(), b.getOrder());
        if (byOrder != 0) {
            return byOrder;
        }
        String x = a.getName() == null ? "" : a.getName();
        String y = b.getName() == null ? "" : b.getName();
        return x.compareTo(y);
    }
}
