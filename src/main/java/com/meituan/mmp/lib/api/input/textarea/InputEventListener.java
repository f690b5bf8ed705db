/*
 * Callbacks for typed text, backspace, enter, IME actions and view updates.
 */
package com.meituan.mmp.lib.api.input.textarea;

public interface InputEventListener {
    boolean onTextInput(String text);

    void onBackspace();

    void onEnterPressed();

    void onImeAction(int actionCode);

    void onViewUpdated();
}
