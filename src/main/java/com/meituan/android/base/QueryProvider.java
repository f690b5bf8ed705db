package com.meituan.android.base;

import com.sankuai.meituan.model.datarequest.Query;

/** Holds the query that a list screen loads with. */
public interface QueryProvider {
    Query getQuery();

    void setQuery(Query query);
}
