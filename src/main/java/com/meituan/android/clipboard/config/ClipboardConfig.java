/*
 * Plain data holder for clipboard settings: separate rule lists and on/off flags for text and
 * images, a keyword list, and deprecated legacy equivalents; each Rule pairs a pattern string with
 * a replacement string.
 */
package com.meituan.android.clipboard.config;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ClipboardConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Rule> textRules;
    public boolean textEnabled;
    public List<Rule> imageRules;
    public boolean imageEnabled;
    public List<String> keywords;

    @Deprecated
    public List<Rule> legacyRules;
    @Deprecated
    public boolean legacyEnabled;

    public static class Rule {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String pattern;
        public String replacement;
    }

}
