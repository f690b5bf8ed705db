/*
 * Both public methods reach the system clipboard through the context held in ContextHolder. They
 * do nothing, or give back the caller's default text, when ClipboardSwitch is off or no context
 * has been set. copyText writes a plain-text clip, and getPasteText reads the first item of the
 * current clip as text.
 */
package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.singleton.ContextHolder;

/**
 * Copies to and pastes from the system clipboard for a privacy token, while the clipboard switch
 * is on; the listener, when given, is told when the copy is done.
 */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    /**
     * Gives null when ContextHolder has no context yet, for example before ClipboardSetup.init has
     * run; both callers then bail out as they do when the switch is off.
     */
    private static ClipboardManager clipboard() {
        Context context = ContextHolder.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(String privacyToken, String label, CharSequence text, String scene,
                                boolean sensitive, ClipboardListener listener) {
        ClipboardManager clipboard = clipboard();
        if (!ClipboardSwitch.getEnabled() || clipboard == null) {
            return;
        }
        // The clip label falls back to scene when label is null. The listener runs on the calling
        // thread after setPrimaryClip returns, and never runs when the copy was skipped above.
        clipboard.setPrimaryClip(ClipData.newPlainText(label != null ? label : scene, text));
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static CharSequence getPasteText(String privacyToken, String defaultText, boolean sensitive,
                                            ClipboardListener listener) {
        ClipboardManager clipboard = clipboard();
        // The order of the checks matters: hasPrimaryClip is tested before getPrimaryClip is
        // dereferenced, and a clip with zero items also yields defaultText.
        if (!ClipboardSwitch.getEnabled() || clipboard == null || !clipboard.hasPrimaryClip()
                || clipboard.getPrimaryClip().getItemCount() == 0) {
            return defaultText;
        }
        // Only the first item is read; an item that has no text gives null here, which falls back
        // to defaultText.
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text != null ? text : defaultText;
    }
}
