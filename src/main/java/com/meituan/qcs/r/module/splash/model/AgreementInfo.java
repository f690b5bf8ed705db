package com.meituan.qcs.r.module.splash.model;

import java.util.List;

/**
 * The agreement shown in the splash's legal dialog: a title, the text, and one row per document.
 */
public class AgreementInfo {

    public String title;

    public String content;

    public List<AgreementItem> items;

    public static class AgreementItem {

        /** The row's label. */
        public String text;

        /** The page the row opens. */
        public String url;
    }
}
