package com.sankuai.xm.base.db;

/**
 * Stand-in for the IM SDK's database setting: the store's name, as ImSettings keeps it.
 */
public class DatabaseConfig {
    public String name;
}
