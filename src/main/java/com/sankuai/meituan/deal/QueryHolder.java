/*
 * Holds one mutable Query for QueryProvider callers: getQuery returns whatever setQuery last
 * stored, or null before any set.
 */
package com.sankuai.meituan.deal;

import com.meituan.android.base.QueryProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.model.datarequest.Query;

public class QueryHolder implements QueryProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Query query;


    @Override
    public Query getQuery() {
        return query;
    }

    @Override
    public void setQuery(Query query) {
        this.query = query;
    }

}
