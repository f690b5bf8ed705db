package com.sankuai.xm.chatkit.panel;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sankuai.xm.chatkit.panel.entity.Operator;

/**
 * Holds the smiley group that a panel shows and turns a smiley code into the text that goes into
 * the input: the code itself, drawn as the smiley's icon.
 */
public class SmileyManager {
    public final Operator smileyGroup;

    public SmileyManager(Operator smileyGroup) {
        this.smileyGroup = smileyGroup;
    }

    public CharSequence getSmileyText(String code) {
        SpannableString text = new SpannableString(code);
        Drawable drawable = smileyGroup.smileySet.getDrawable(code);
        if (drawable != null && code.length() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            text.setSpan(new ImageSpan(drawable), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
