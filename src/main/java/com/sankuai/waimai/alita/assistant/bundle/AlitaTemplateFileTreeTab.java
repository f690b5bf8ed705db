package com.sankuai.waimai.alita.assistant.bundle;

import android.support.v4.app.Fragment;

/**
 * The tabs of the bundle manage screen, in order: the bundle files on the device, and the bundle
 * downloads.
 */
public enum AlitaTemplateFileTreeTab {
    NET_BUNDLES("本地Bundle") {
        @Override
        public Fragment newFragment() {
            return new AlitaNetBundleManageFragment();
        }
    },
    DOWNLOADS("下载管理") {
        @Override
        public Fragment newFragment() {
            return new AlitaDownloadFragment();
        }
    };

    public final String title;

    AlitaTemplateFileTreeTab(String title) {
        this.title = title;
    }

    public abstract Fragment newFragment();
}
