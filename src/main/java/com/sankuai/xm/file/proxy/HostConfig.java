/*
 * Holds fixed sets of host names, grouped as production, file, test and dev, built once in the
 * static block when the class loads. Each set is a HashSet, so lookups match exact strings and are
 * case-sensitive.
 */
package com.sankuai.xm.file.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

public class HostConfig {
    public static ChangeQuickRedirect redirector;
    /**
     * Final fixes only the reference; the HashSet itself stays mutable.
     */
    public static final Set<String> productionHosts;
    public static final Set<String> fileHosts;
    public static final Set<String> testHosts;
    public static final Set<String> devHosts;

    static {
        // Literals split with + join into whole host names, such as file.messenger.example.
        productionHosts = new HashSet<String>(CollectionUtils.asList(new String[]{"file" +
                ".messenger.example", "file.portal.example", "file.vip.messenger.example", "pan.messenger.example", "file2.portal.example", "api.messenger.example", "web.portal.example", "file-st.messenger" +
                ".example", "mbox.im.st.portal.example", "api.st.messenger.example", "api.im.st.portal.example"}));
        // Same eleven names as productionHosts, but a separate set, so changing one leaves the
        // other unchanged.
        fileHosts = new HashSet<String>(CollectionUtils.asList(new String[]{"file.messenger.example", "file.portal.example", "file.vip.messenger" +
                ".example", "pan.messenger.example", "file2.portal.example", "api.messenger.example", "web.portal.example", "file-st.messenger.example", "mbox.im.st.portal.example", "api.st.messenger" +
                ".example", "api.im.st.portal.example"}));
        // The test and dev sets each hold one name.
        testHosts = new HashSet<String>(CollectionUtils.asList(new String[]{"api.im.test.portal.example"}));
        devHosts = new HashSet<String>(CollectionUtils.asList(new String[]{"api.im.dev.portal.example"}));
    }
}
