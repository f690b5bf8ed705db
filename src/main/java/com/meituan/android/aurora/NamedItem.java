package com.meituan.android.aurora;

import java.util.List;

/**
 * A start-up record of the Aurora framework known by its name, with an order (lower runs first)
 * by which RecordComparator sorts the records.
 */
public abstract class NamedItem {
    private final String name;
    private final int order;

    public NamedItem(String name) {
        this(name, 0);
    }

    public NamedItem(String name, int order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /** Other names the record is also known by. */
    public abstract List<String> getNames();

    public abstract boolean isOptional();

    public abstract boolean isValid();
}
