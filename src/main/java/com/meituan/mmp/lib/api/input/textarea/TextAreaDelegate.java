package com.meituan.mmp.lib.api.input.textarea;

/**
 * Told by {@link TextAreaInputHelper} of the text area's input: state changes and key codes.
 */
public interface TextAreaDelegate {
    void onStateChanged(boolean active);

    void onInput(int keyCode);
}
