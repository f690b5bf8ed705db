/*
 * Builds the input row and keeps its one current state. Taps on the voice, smiley and plugin
 * buttons, and focus on the edit text, move the state through setState, which shows the edit or
 * record view to match and tells the listener; the tap is then reported as an operation. The edit
 * and record views come from controllers set after construction and share one frame with the
 * forbidden tip. setForbidden lays a FORBIDDEN state over the current one, remembers the state it
 * replaced and restores it when lifted.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The input row of the send panel: the switch to the menu, the voice/text toggle, the edit view of the
 * edit controller (or the record view of the record controller in voice state), the smiley and the plugin
 * buttons. Each tap is told to the listener as an operation, each change of state as a state.
 */
public class InputPanel extends LinearLayout {

    /**
     * IDEL is the starting state; FORBIDDEN is entered only through setForbidden, never by a
     * button.
     */
    public enum State {
        IDEL, TEXT, VOICE, PLUGINS, SMILEYS, FORBIDDEN
    }

    public enum Operation {
        FOCUS_EDIT, SWITCH_TEXT, SWITCH_VOICE, OPEN_PLUGINS, CLOSE_PLUGINS, OPEN_SMILEYS, CLOSE_SMILEYS, FORBIDDEN, CHANGE_PANEL
    }

    public interface InputPanelListener {
        void onStateChanged(State newState);

        void onOperation(Operation operation);
    }

    /** Gives the text that is being written (the draft kept when the session closes). */
    public interface TextProvider {
        CharSequence getText();
    }

    public TextProvider textProvider;
    private InputPanelListener listener;
    private State state = State.IDEL;
    /**
     * The state that FORBIDDEN replaced, put back when setForbidden(false, ...) is called.
     */
    private State stateBeforeForbidden = State.IDEL;
    private final Button switchButton;
    private final Button voiceButton;
    private final FrameLayout content;
    private final TextView forbiddenTip;
    private final Button smileyButton;
    private final Button pluginButton;
    private EditController editController;
    private RecordController recordController;

    /**
     * button() adds each button to the row when it is made, so the call order fixes the row order:
     * switch, voice, content frame, smiley, plugin.
     */
    public InputPanel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        switchButton = button("≡");
        voiceButton = button("声");
        content = new FrameLayout(context);
        // Width 0 with weight 1 lets the content frame take whatever width the buttons leave.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        forbiddenTip = new TextView(context);
        forbiddenTip.setVisibility(GONE);
        content.addView(forbiddenTip);
        smileyButton = button("☺");
        pluginButton = button("+");
        // Hidden until setSwitchVisible(true), so a session without a menu shows no switch.
        switchButton.setVisibility(GONE);
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operate(Operation.CHANGE_PANEL);
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice button toggles: from VOICE it goes back to text, from any other state
                // it enters VOICE.
                if (state == State.VOICE) {
                    switchToText();
                } else {
                    setState(State.VOICE);
                    operate(Operation.SWITCH_VOICE);
                }
            }
        });
        smileyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the smiley panel returns to TEXT, while closing the plugin panel below
                // returns to IDEL.
                boolean open = state != State.SMILEYS;
                setState(open ? State.SMILEYS : State.TEXT);
                operate(open ? Operation.OPEN_SMILEYS : Operation.CLOSE_SMILEYS);
            }
        });
        pluginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = state != State.PLUGINS;
                setState(open ? State.PLUGINS : State.IDEL);
                operate(open ? Operation.OPEN_PLUGINS : Operation.CLOSE_PLUGINS);
            }
        });
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * With no listener set, operations are dropped; state changes still update the views.
     */
    private void operate(Operation operation) {
        if (listener != null) {
            listener.onOperation(operation);
        }
    }

    public void setInputPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    /**
     * Setting the current state again returns at once, so the views are untouched and the listener
     * hears nothing. Callers set the state before calling operate, so the listener sees the new
     * state before the operation.
     */
    public void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        boolean voice = newState == State.VOICE;
        // The edit view is hidden in VOICE and FORBIDDEN and shown in all other states; the record
        // view shows only in VOICE. Both controllers may still be unset here.
        if (editController != null) {
            editController.editView.setVisibility(voice || newState == State.FORBIDDEN ? GONE : VISIBLE);
        }
        if (recordController != null && recordController.getRecordView() != null) {
            recordController.getRecordView().setVisibility(voice ? VISIBLE : GONE);
        }
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /** Back to writing text (from voice, or after the menu panel). */
    public void switchToText() {
        setState(State.TEXT);
        operate(Operation.SWITCH_TEXT);
    }

    /** Forbidden: the reason shows in place of the edit view and no button answers. */
    public void setForbidden(boolean forbidden, String reason) {
        // The reason text is set even when lifting, so a lifted call with null or empty text
        // clears it.
        forbiddenTip.setText(reason);
        forbiddenTip.setVisibility(forbidden ? VISIBLE : GONE);
        if (editController != null) {
            editController.editView.setVisibility(forbidden || state == State.VOICE ? GONE : VISIBLE);
        }
        for (Button button : new Button[]{switchButton, voiceButton, smileyButton, pluginButton}) {
            button.setEnabled(!forbidden);
        }
        // The guard on state keeps a second forbid call from saving FORBIDDEN as the state to
        // restore. Example: state SMILEYS, forbid → saved SMILEYS, state FORBIDDEN, FORBIDDEN
        // operation; lift → state SMILEYS, and no operation is sent.
        if (forbidden && state != State.FORBIDDEN) {
            stateBeforeForbidden = state;
            setState(State.FORBIDDEN);
            operate(Operation.FORBIDDEN);
        } else if (!forbidden && state == State.FORBIDDEN) {
            setState(stateBeforeForbidden);
        }
    }

    public void setEditController(final EditController controller) {
        editController = controller;
        content.addView(controller.editView);
        // Only gaining focus counts: it moves to TEXT and sends FOCUS_EDIT, while losing focus
        // changes nothing.
        controller.editView.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setState(State.TEXT);
                    operate(Operation.FOCUS_EDIT);
                }
            }
        });
        // The provider reads the edit text on each call, so it always gives the current draft.
        textProvider = new TextProvider() {
            @Override
            public CharSequence getText() {
                return controller.editView.editText.getText();
            }
        };
    }

    public void setRecordController(RecordController controller) {
        recordController = controller;
        View recordView = controller.getRecordView();
        // A controller with no record view leaves the content frame as it is, and VOICE then shows
        // no input view.
        if (recordView != null) {
            recordView.setVisibility(state == State.VOICE ? VISIBLE : GONE);
            content.addView(recordView);
        }
    }

    /** The switch to the menu panel shows only when there is a menu. */
    public void setSwitchVisible(boolean visible) {
        switchButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
