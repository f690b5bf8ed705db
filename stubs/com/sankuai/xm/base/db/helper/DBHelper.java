package com.sankuai.xm.base.db.helper;

/**
 * Stand-in for the IM SDK's database opener that a host may hand to ImSettings.
 */
public interface DBHelper {
    String getDatabaseName();
}
