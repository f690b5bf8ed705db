package com.sankuai.xm.im;

/**
 * The IM core's optional modules and the setting of each, as ImSettings keeps them.
 */
public class ModuleConfig {
    public enum Module {
        GROUP,
        VCARD,
        FILE
    }

    public static class ModuleSetting {
        public boolean enabled;
    }
}
