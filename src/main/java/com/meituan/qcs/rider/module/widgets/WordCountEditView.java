/*
 * A vertical layout of an editable box (top-start, at least three lines) above a right-aligned
 * counter that reads "length/maximum". The counter is rebuilt after every text change and whenever
 * the maximum changes. checkWordState and the counter both measure the trimmed text in characters,
 * so the counter always matches what the check sees.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text box with a "typed/maximum" counter under it. checkWordState tells whether the text may be
 * submitted.
 */
public class WordCountEditView extends LinearLayout {

    /**
     * These are the states checkWordState returns; emptiness is tested first, so blank text is
     * STATE_EMPTY and never STATE_TOO_LONG.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_TOO_LONG = 2;

    public static final int DEFAULT_MAX_WORDS = 50;

    private final EditText editText;
    private final TextView countView;
    /**
     * The limit is a character count of the trimmed text; "  hi " counts as 2.
     */
    private int maxWords = DEFAULT_MAX_WORDS;

    public WordCountEditView(Context context) {
        this(context, null);
    }

    public WordCountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Fills the counter before any typing, for example "0/50" with the default maximum.
        updateCount();
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
        // Only the counter changes; text already typed past the new maximum is kept and is
        // reported by checkWordState.
        updateCount();
    }

    public String getText() {
        // Leading and trailing whitespace is neither returned nor counted.
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * @return {@link #STATE_EMPTY} for blank text, {@link #STATE_TOO_LONG} past the maximum, else
     * {@link #STATE_OK}
     */
    public int checkWordState() {
        String text = getText();
        if (TextUtils.isEmpty(text)) {
            return STATE_EMPTY;
        }
        // With a maximum of 50, 50 characters give STATE_OK and 51 give STATE_TOO_LONG.
        return text.length() > maxWords ? STATE_TOO_LONG : STATE_OK;
    }

    private void updateCount() {
        countView.setText(String.format(Locale.getDefault(), "%d/%d", getText().length(), maxWords));
    }
}
