package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Gives the edit view of the input row (the text being written) and sends what is written.
 */
public abstract class EditController {

    /** The edit view: the edit text, in a frame that a controller may add to. */
    public static class EditView extends FrameLayout {
        public final EditText editText;

        public EditView(Context context) {
            super(context);
            editText = new EditText(context);
            addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected final Context context;
    public final EditView editView;

    public EditController(Context context) {
        this.context = context;
        editView = new EditView(context);
    }

    public void release() {
    }
}
