package com.meituan.mmp.lib.web;

/** Stand-in for the MMP engine's X5 (Tencent web view) provider: its web view helper. */
public interface IX5Provider {

    WebViewHelper getWebViewHelper();

    /** What the X5 web view is told for the whole process. */
    interface WebViewHelper {
        void setDataDirectorySuffix(String suffix);
    }
}
