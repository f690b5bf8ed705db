package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the chat UI's input of the send panel: the text input (from a()) and its send
 * button. Typing "@" raises event 3 (pick whom to mention); the send button hands the text on.
 */
public class InputEditorPlugin extends PanelPlugin {
    public static final int EVENT_AT = 3;

    /** Who hears the input's events and texts (the send panel). */
    public interface Listener {
        boolean onPluginEvent(PanelPlugin plugin, int event, Object data);

        void onSend(String text);
    }

    private Listener listener;
    private EditText editText;

    public InputEditorPlugin(Context context) {
        this(context, null);
    }

    public InputEditorPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The text input. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return new EditText(getContext());
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onAttachedToWindow() {
        if (getChildCount() == 0) {
            setOrientation(HORIZONTAL);
            editText = (EditText) a(LayoutInflater.from(getContext()), this);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 1 && s.charAt(start) == '@' && listener != null) {
                        listener.onPluginEvent(InputEditorPlugin.this, EVENT_AT, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            Button send = new Button(getContext());
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    if (!TextUtils.isEmpty(text.trim()) && listener != null) {
                        listener.onSend(text);
                        editText.setText("");
                    }
                }
            });
            addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            addView(send);
        }
        super.onAttachedToWindow();
    }
}
