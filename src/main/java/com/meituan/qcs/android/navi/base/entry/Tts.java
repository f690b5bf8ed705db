/*
 * Holds one voice prompt as text plus an int voice type. The constructor and setText keep text
 * non-null by turning null into an empty string, so getText normally needs no null check.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Tts {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text;
    private int voiceType;


    public Tts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb89809fd108893656879b97cdbde018", 4611686018427387904L)) {
            // If a patch takes over the constructor, the return skips the assignment below and
            // text stays null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb89809fd108893656879b97cdbde018");
            return;
        }
        // Starting at an empty string rather than null lets callers use getText's result on a
        // fresh object without a null check.
        this.text = "";
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03b51dd4d1cb8cdfa799ea4d03e82bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03b51dd4d1cb8cdfa799ea4d03e82bc6");
            return;
        }
        // setText(null) followed by getText() returns an empty string; any other string, including
        // whitespace, is kept as given.
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
    }

    public int getVoiceType() {
        return voiceType;
    }

    /**
     * voiceType stores any int and defaults to 0; this class defines no values for it.
     */
    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ad2c405a904e96c1c3578d4d59f7c48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ad2c405a904e96c1c3578d4d59f7c48");
        }
        // Text is printed without quotes, so an empty prompt shows as Tts{text: , voiceType: 0}.
        StringBuilder sb = new StringBuilder();
        sb.append("Tts{");
        sb.append("text: ");
        sb.append(text);
        sb.append(", voiceType: ");
        sb.append(voiceType);
        sb.append("}");
        return sb.toString();
    }
}
