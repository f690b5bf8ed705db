package com.sankuai.xm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's query of its recorded data: which kinds (empty = all), a time range
 * and at most how many records.
 */
public class DataQuery {
    public final List<String> types;
    public final long start;
    public final long end;
    public final int limit;

    private DataQuery(List<String> types, long start, long end, int limit) {
        this.types = types == null ? new ArrayList<String>() : types;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public static DataQuery query(List<String> types, long start, long end, int limit) {
        return new DataQuery(types, start, end, limit);
    }

    public boolean matches(String type, long time) {
        return (types.isEmpty() || types.contains(type)) && time >= start && time <= end;
    }
}
