package com.sankuai.xm.chatkit;

import com.sankuai.xm.chatkit.panel.TabHostDetail;

import java.util.EnumMap;
import java.util.Map;

/**
 * The chat kit's settings that its views read: the tabs that the app puts in place of the kit's own.
 */
public final class ChatKit {

    private static final ChatKit INSTANCE = new ChatKit();
    private final TabHostConfig tabHostConfig = new TabHostConfig();

    private ChatKit() {
    }

    public static ChatKit getInstance() {
        return INSTANCE;
    }

    public TabHostConfig getTabHostConfig() {
        return tabHostConfig;
    }

    public static final class TabHostConfig {
        private final Map<TabHostDetail.TabType, TabHostDetail> details = new EnumMap<>(TabHostDetail.TabType.class);

        public void setTabHostDetail(TabHostDetail detail) {
            details.put(detail.type, detail);
        }

        public TabHostDetail getTabHostDetail(TabHostDetail.TabType type) {
            return details.get(type);
        }
    }
}
