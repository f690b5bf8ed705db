/*
 * The message and copy button are built in show from the text and from the description set before
 * it, so a setDescription or bindContext made after show appears only at the next show.
 */
package com.meituan.mmp.dev.devtools;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The debug screen's dialog of the page's environment. A preview package's description follows
 * the text; with a context bound, a copy button puts the description on that context's clipboard.
 */
public class DescriptionDialog extends AlertDialog {

    private final String alertText;
    private String description;
    private Context boundContext;

    public DescriptionDialog(Context context, String alertText) {
        super(context);
        this.alertText = alertText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void bindContext(Context context) {
        this.boundContext = context;
    }

    @Override
    public void show() {
        // An empty or null description shows the alert text alone; otherwise it goes on a new line
        // below.
        setMessage(TextUtils.isEmpty(description) ? alertText : alertText + "\n" + description);
        if (boundContext != null && !TextUtils.isEmpty(description)) {
            // The listener reads the fields when tapped, so it copies the description as it stands
            // at that moment.
            setButton(BUTTON_POSITIVE, "复制", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The clipboard comes from the bound context, not from the dialog's own
                    // context.
                    ClipboardManager clipboard = (ClipboardManager) boundContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("description", description));
                }
            });
        }
        super.show();
    }
}
