package com.meituan.qcs.r.module.homepage.model;

import java.util.List;

/**
 * The legal agreement the driver is asked to sign: dialog title, text, and the linked documents.
 */
public class LegalAgreement {
    public String title;
    public String content;
    public List<LegalAgreementItem> items;

    /** One linked document: its title and page address. */
    public static class LegalAgreementItem {
        public String title;
        public String url;
    }
}
