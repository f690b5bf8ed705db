/*
 * Builds a new list holding, in their original order, only the nodes whose isChecked() is true.
 * ConfigListAdapter uses it to derive the rows it shows from its full node list.
 */
package com.sankuai.waimai.alita.assistant.platform.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤器
 */
public class ConfigFilter {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * 过滤要显示的
     *
     * @param configs 配置列表
     * @return 返回所有可见的配置列表
     */
    public static List<ConfigTreeNode> filterVisible(List<ConfigTreeNode> configs) {
        Object[] arrayOfObject = {configs};
        ChangeQuickRedirect localChangeQuickRedirect = changeRedirect;
        // When PatchProxy.isSupport accepts the call, the result comes from
        // PatchProxy.accessDispatch and the filtering below is skipped.
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "65a340eedf513faaa01b21ff32d0babd", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "65a340eedf513faaa01b21ff32d0babd");
        }
        // A fresh list is returned on each call, so the input list is left unchanged. An empty
        // input gives an empty list, and a null list or null element throws NullPointerException.
        List<ConfigTreeNode> visibleConfigs = new ArrayList<>();
        for (ConfigTreeNode config : configs) {
            if (config.isChecked()) {
                visibleConfigs.add(config);
            }
        }
        return visibleConfigs;
    }
}
