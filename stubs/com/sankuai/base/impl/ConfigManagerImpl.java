package com.sankuai.base.impl;

import com.sankuai.base.iservices.IConfigManager;

/**
 * Stand-in for the maker's base library's config manager: the one implementation that
 * ConfigProvider creates.
 */
public class ConfigManagerImpl implements IConfigManager {
}
