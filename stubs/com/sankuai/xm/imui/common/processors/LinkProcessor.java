package com.sankuai.xm.imui.common.processors;

import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Stand-in for the chat UI's link finder: web addresses, mail addresses and phone numbers in a
 * text become links.
 */
public class LinkProcessor {

    public CharSequence process(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return spannable;
    }
}
