package com.sankuai.xm.ui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.network.setting.EnvType;

/**
 * Entry of the older chat UI: switches the server environment for the IM core beneath it.
 */
public class UIManager {
    private static final UIManager INSTANCE = new UIManager();

    public static UIManager getInstance() {
        return INSTANCE;
    }

    public void setEnvType(EnvType envType) {
        IMClient.getInstance().setEnvType(envType);
    }
}
