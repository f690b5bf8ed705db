package com.sankuai.base.iservices;

/**
 * Stand-in for the maker's base library's config manager service (its config store is not here):
 * the type that ConfigProvider hands out; nothing calls a member of it.
 */
public interface IConfigManager {
}
