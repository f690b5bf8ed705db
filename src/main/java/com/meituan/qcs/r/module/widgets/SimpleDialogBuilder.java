/*
 * Builds an AlertDialog whose body is an inflated prompt layout in place of the standard title,
 * message and button areas. The constructor applies the SimpleDialog style, inflates the layout
 * and keeps references to its title, content and button views. The overridden title, message and
 * button setters write straight into those views and store click listeners in fields. create()
 * builds the dialog and binds the two buttons so each calls its stored listener with the dialog
 * and the matching button constant, then dismisses it; show() is create() followed by showing.
 * Every method, click handlers included, first lets PatchProxy dispatch to changeQuickRedirect and
 * uses that result instead.
 */
package com.meituan.qcs.r.module.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 简短对话框Builder
 */
public class SimpleDialogBuilder extends AlertDialog.Builder {
    /**
     * Checked at the start of every method here, including the click handlers created in create().
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView contentView;

    private Button submitButton;

    private Button cancelButton;

    private TextView titleView;

    private TextView subContentView;

    /**
     * Read at click time rather than when create() runs, so a listener set after create() still
     * takes effect on the already built dialog.
     */
    private DialogInterface.OnClickListener positiveListener;

    /**
     * While null, clicking cancel only dismisses the dialog.
     */
    private DialogInterface.OnClickListener negativeListener;

    public SimpleDialogBuilder(Context context) {
        // Passes the SimpleDialog style resource as the dialog theme.
        super(context, R.style.SimpleDialog);
        // Two redirect checks guard the body; if either applies, the layout is not inflated and
        // the view fields stay null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "091b371f237c367bd23041db40e8663c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "091b371f237c367bd23041db40e8663c", new Class[]{Context.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "94f92881debf1b5853b69f2c3587bb73", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "94f92881debf1b5853b69f2c3587bb73", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Inflated with no parent and handed to setView as the dialog's custom view; the
            // lookups must happen here because every setter writes into these views.
            View view = View.inflate(context, R.layout.dialog_prompt, null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            submitButton = (Button) view.findViewById(R.id.btn_submit);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            subContentView = (TextView) view.findViewById(R.id.tv_sub_content);
            setView(view);
        }
    }

    @Override
    public android.support.v7.app.AlertDialog create() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1666d03bed9d2a3c1ba9e8056bdc6e02", 4611686018427387904L, new Class[0], android.support.v7.app.AlertDialog.class)) {
            return (android.support.v7.app.AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1666d03bed9d2a3c1ba9e8056bdc6e02", new Class[0], android.support.v7.app.AlertDialog.class);
        }

        // Built first so the click handlers can capture the exact dialog instance they pass to the
        // listeners and dismiss.
        final android.support.v7.app.AlertDialog alertDialog = super.create();
        // Clicks are wired on the layout's own buttons, because the setters below never call the
        // superclass versions that would add the dialog's standard buttons.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1c8b489833f836b8e27dabfad2b33b33", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1c8b489833f836b8e27dabfad2b33b33", new Class[]{View.class}, Void.TYPE);
                } else {
                    if (positiveListener != null) {
                        // The listener runs before dismiss, so the dialog is still showing when it
                        // is called, and it receives BUTTON_POSITIVE as the which argument.
                        positiveListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    // Dismisses whether or not a listener is set, so a click on submit always
                    // closes the dialog.
                    alertDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "440993584c8a7bcd59503c691430cb6e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "440993584c8a7bcd59503c691430cb6e", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Same order as submit: the negative listener gets BUTTON_NEGATIVE first, then
                    // the dialog is dismissed.
                    if (negativeListener != null) {
                        negativeListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    alertDialog.dismiss();
                }
            }
        });
        return alertDialog;
    }

    @Override
    public AlertDialog.Builder setMessage(int message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, "8b38146a4f179eab6fbf6bad096c9439", 4611686018427387904L, new Class[]{int.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(message)}, this, changeQuickRedirect, false, "8b38146a4f179eab6fbf6bad096c9439", new Class[]{int.class}, AlertDialog.Builder.class);
        } else {
            // The resource variant shows the content view unconditionally, unlike the CharSequence
            // variant, which skips empty text.
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
            return this;
        }
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "755f9532fdc51c201df40968ef5723d2", 4611686018427387904L, new Class[]{CharSequence.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "755f9532fdc51c201df40968ef5723d2", new Class[]{CharSequence.class}, AlertDialog.Builder.class);
        } else if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // Resolves the string resource through the builder's context and delegates to the
        // CharSequence overload, so both paths show the cancel button and store the listener the
        // same way.
        return PatchProxy.isSupport(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, "ae0fa417aa2e25c10ee721e40c1143d2", 4611686018427387904L, new Class[]{int.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class) ? (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, "ae0fa417aa2e25c10ee721e40c1143d2", new Class[]{int.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class) : this.setNegativeButton(getContext().getString(textId), listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, "bef283b61b3a85fc231e490ba5f68a20", 4611686018427387904L, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, "bef283b61b3a85fc231e490ba5f68a20", new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        } else {
            // Only this setter makes the cancel button visible; unlike setTitle and setMessage it
            // applies the text even when it is null or empty.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(text);
            this.negativeListener = listener;
            return this;
        }
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, "c25a34a0e147e19e60a06f956a262b3a", 4611686018427387904L, new Class[]{int.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(textId), listener}, this, changeQuickRedirect, false, "c25a34a0e147e19e60a06f956a262b3a", new Class[]{int.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        } else {
            // The positive setters change the submit button's text and listener but never its
            // visibility, which stays as the layout defines it.
            submitButton.setText(textId);
            this.positiveListener = listener;
            return this;
        }
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, "f0fc5fb37fa766fabac8bbbf38c86c4d", 4611686018427387904L, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, "f0fc5fb37fa766fabac8bbbf38c86c4d", new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        } else {
            submitButton.setText(text);
            this.positiveListener = listener;
            return this;
        }
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "888a3c62d02f613cba52640ce9ade180", 4611686018427387904L, new Class[]{int.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, "888a3c62d02f613cba52640ce9ade180", new Class[]{int.class}, AlertDialog.Builder.class);
        } else {
            // The resource title is shown without an emptiness check.
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
            return this;
        }
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "26939d20cdc33d93acab7786ab227b86", 4611686018427387904L, new Class[]{CharSequence.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "26939d20cdc33d93acab7786ab227b86", new Class[]{CharSequence.class}, AlertDialog.Builder.class);
        } else if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public android.support.v7.app.AlertDialog show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8728133a6438011e6fe73ce930bc9b5c", 4611686018427387904L, new Class[0], android.support.v7.app.AlertDialog.class)) {
            return (android.support.v7.app.AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8728133a6438011e6fe73ce930bc9b5c", new Class[0], android.support.v7.app.AlertDialog.class);
        } else {
            // Goes through the overridden create(), so the button bindings are in place before the
            // dialog appears; each call builds and shows a new dialog.
            final android.support.v7.app.AlertDialog alert = create();
            alert.show();
            return alert;
        }
    }
}
