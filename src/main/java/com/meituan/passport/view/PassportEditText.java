package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.passport.clickaction.ClickParamProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The passport's input field: it tells its listeners when its text changes, and says whether the
 * text is complete enough to submit (not empty, and as its controller decides).
 */
public class PassportEditText extends AppCompatEditText {

    /** Decides whether the text can be submitted. */
    public interface EnableControler {
        boolean isEnable(Editable text);
    }

    private final List<Runnable> changeListeners = new ArrayList<>();
    private EnableControler enableControler;

    public PassportEditText(Context context) {
        this(context, null);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (Runnable listener : changeListeners) {
                    listener.run();
                }
            }
        });
    }

    public void setEnableControler(EnableControler enableControler) {
        this.enableControler = enableControler;
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    /** The text can be submitted from this many characters on. */
    public void setEnableLength(int length) {
        setEnableControler(text -> text.length() >= length);
    }

    void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public boolean isInputEnabled() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        return enableControler == null || enableControler.isEnable(text);
    }

    /** The text now. */
    public String getParam() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    /** Gives the text at the moment a request is sent. */
    public ClickParamProvider<String> getParamAction() {
        return this::getParam;
    }
}
