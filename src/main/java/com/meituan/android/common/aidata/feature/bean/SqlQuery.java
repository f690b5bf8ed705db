/*
 * Holds the clauses of one SQL SELECT, usually read from a JSON object, and renders them as a SQL
 * string. toSql first runs each clause through replacePlaceholders, which swaps in runtime values,
 * and then hands the seven results to SqlBuilder.buildSql in clause order.
 */
package com.meituan.android.common.aidata.feature.bean;

import android.text.TextUtils;

import com.meituan.android.common.aidata.core.SqlBuilder;
import com.meituan.android.common.aidata.data.LxDataSource;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SqlQuery {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Tokens looked for in every clause: the session token becomes the current session id, the
     * launch token the app launch id, and the table token the fixed name BaseTable.
     */
    private static final String SESSION_ID_PLACEHOLDER = "$%cur_session_id%$";
    private static final String APP_LAUNCH_ID_PLACEHOLDER = "$%cur_app_launch_id%$";

    private static final String TABLE_NAME_PLACEHOLDER = "$%tablename%$";
    /* query 即 select 语句*/
    public String select;/* 如 SELECT f1 AS feature0*/

    public String from;
    public String where;
    public String groupBy;
    public String having;
    public String orderBy;
    public String limit;

    /**
     * Leaves every clause null; replacePlaceholders passes null through unchanged.
     */
    public SqlQuery() {
    }


    public SqlQuery(final JSONObject sqlJson) {
        // When PatchProxy reports a registered patch, the call is forwarded to it and the body
        // below is skipped; the other methods open with the same guard.
        if (PatchProxy.isSupport(new Object[]{sqlJson}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sqlJson}, this, patchRedirect, false, "");
            return;
        }
        // optString gives an empty string for an absent key, so a clause missing from the JSON
        // becomes "" rather than null.
        this.select = sqlJson.optString("select");
        this.from = sqlJson.optString("from");
        this.where = sqlJson.optString("where");
        this.groupBy = sqlJson.optString("groupBy");
        this.having = sqlJson.optString("having");
        this.orderBy = sqlJson.optString("orderBy");
        this.limit = sqlJson.optString("limit");
    }

    public String toSql() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
        }
        // Each clause is substituted on its own, so a placeholder works in any of the seven
        // clauses.
        return SqlBuilder.buildSql(replacePlaceholders(select),
                replacePlaceholders(from),
                replacePlaceholders(where),
                replacePlaceholders(groupBy),
                replacePlaceholders(having),
                replacePlaceholders(orderBy),
                replacePlaceholders(limit));
    }


    public String replacePlaceholders(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, "");
        }
        // Null and empty values come back unchanged.
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(APP_LAUNCH_ID_PLACEHOLDER)) {
                value = value.replace(APP_LAUNCH_ID_PLACEHOLDER, LxDataSource.appLaunchId);
            }
            if (value.contains(SESSION_ID_PLACEHOLDER)) {
                // String.replace swaps every occurrence, so "sid='$%cur_session_id%$' OR
                // prev='$%cur_session_id%$'" gets the session id in both places.
                value = value.replace(SESSION_ID_PLACEHOLDER, Statistics.getSession());
            }
            if (value.contains(TABLE_NAME_PLACEHOLDER)) {
                value = value.replace(TABLE_NAME_PLACEHOLDER, "BaseTable");
            }
        }
        return value;
    }
}
