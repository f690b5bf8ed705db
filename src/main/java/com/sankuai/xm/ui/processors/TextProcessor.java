package com.sankuai.xm.ui.processors;

import android.content.Context;

/**
 * Text rules of the chat page: where a text may be cut without splitting a smiley code ("[...]") or a
 * character written as two chars.
 */
public final class TextProcessor {
    private static final TextProcessor INSTANCE = new TextProcessor();

    private TextProcessor() {
    }

    public static TextProcessor getInstance(Context context) {
        return INSTANCE;
    }

    /** The cut index moved back to before a smiley code or a surrogate pair that it would split. */
    public int adjustCutIndex(CharSequence text, int cutIndex) {
        if (text == null || cutIndex <= 0 || cutIndex >= text.length()) {
            return cutIndex;
        }
        for (int i = cutIndex - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == ']') {
                break;
            }
            if (c == '[') {
                for (int j = cutIndex; j < text.length(); j++) {
                    if (text.charAt(j) == ']') {
                        return i;
                    }
                    if (text.charAt(j) == '[') {
                        break;
                    }
                }
                break;
            }
        }
        return Character.isHighSurrogate(text.charAt(cutIndex - 1)) ? cutIndex - 1 : cutIndex;
    }
}
