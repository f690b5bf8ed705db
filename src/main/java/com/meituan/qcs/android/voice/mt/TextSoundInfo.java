/*
 * Carries a text string along with the category and id fields inherited from PlayStateListener,
 * all three set by the single constructor.
 */
package com.meituan.qcs.android.voice.mt;

import com.meituan.qcs.android.voice.base.player.PlayStateListener;
import com.meituan.robust.ChangeQuickRedirect;

public class TextSoundInfo extends PlayStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;

    public TextSoundInfo(String category, String id, String text) {
        this.category = category;
        this.id = id;
        this.text = text;
    }
}
