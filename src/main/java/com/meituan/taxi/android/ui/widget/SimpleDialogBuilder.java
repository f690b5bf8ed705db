/*
 * Builds an AlertDialog whose content is a custom prompt layout with its own title, message and
 * two buttons, in place of the builder's standard ones. The constructor inflates that layout and
 * passes it to setView. The overridden setTitle, setMessage, setPositiveButton and
 * setNegativeButton write directly into those views, keep the listeners in fields, and return this
 * rather than calling the base setters. create wires the two layout buttons to the static click
 * handlers, which call the stored listener when there is one and then dismiss the dialog. show
 * goes through the same create.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

public class SimpleDialogBuilder extends AlertDialog.Builder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button negativeButton;
    /**
     * The click handlers read both listeners at click time, so a later setPositiveButton or
     * setNegativeButton call still takes effect on a dialog that was already created.
     */
    private DialogInterface.OnClickListener negativeListener;
    private Button positiveButton;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * These views come from the inflated prompt layout. Every setter writes to them directly, so
     * they are bound in the constructor before any setter can run.
     */
    private TextView titleView;
    private TextView messageView;

    public SimpleDialogBuilder(Context context) {
        // The SimpleDialog style is applied to every dialog this builder creates.
        super(context, R.style.SimpleDialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "aa3448267f5dea0105a6d28d632b75a3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "aa3448267f5dea0105a6d28d632b75a3", new Class[]{Context.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "05d9d8e435c1ea948c2879b8b538c04c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "05d9d8e435c1ea948c2879b8b538c04c", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Inflated with no parent; setView then makes this layout the dialog's content.
            View inflate = View.inflate(context, R.layout.dialog_prompt, null);
            this.titleView = (TextView) inflate.findViewById(R.id.tv_title);
            this.messageView = (TextView) inflate.findViewById(R.id.tv_content);
            this.positiveButton = (Button) inflate.findViewById(R.id.btn_submit);
            this.negativeButton = (Button) inflate.findViewById(R.id.btn_cancel);
            setView(inflate);
        }
    }

    /**
     * Calls the stored positive listener with the dialog and -1, then dismisses the dialog; with
     * no listener it only dismisses. If the listener throws, dismiss is never reached. The view
     * argument is not used.
     */
    public static void onPositiveClick(SimpleDialogBuilder builder, AlertDialog alertDialog, View view) {
        if (PatchProxy.isSupport(new Object[]{alertDialog, view}, builder, changeQuickRedirect, false, "17f671fa48bf84112db5410b47882d21", 4611686018427387904L, new Class[]{AlertDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alertDialog, view}, builder, changeQuickRedirect, false, "17f671fa48bf84112db5410b47882d21", new Class[]{AlertDialog.class, View.class}, Void.TYPE);
        } else if (builder.positiveListener != null) {
            builder.positiveListener.onClick(alertDialog, -1);
            alertDialog.dismiss();
        } else {
            alertDialog.dismiss();
        }
    }

    /**
     * Mirrors onPositiveClick for the negative button, passing -2 to the listener before
     * dismissing.
     */
    public static void onNegativeClick(SimpleDialogBuilder builder, AlertDialog alertDialog, View view) {
        if (PatchProxy.isSupport(new Object[]{alertDialog, view}, builder, changeQuickRedirect, false, "51988aaf2ca31373f1eee79d671c2cc9", 4611686018427387904L, new Class[]{AlertDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alertDialog, view}, builder, changeQuickRedirect, false, "51988aaf2ca31373f1eee79d671c2cc9", new Class[]{AlertDialog.class, View.class}, Void.TYPE);
        } else if (builder.negativeListener != null) {
            builder.negativeListener.onClick(alertDialog, -2);
            alertDialog.dismiss();
        } else {
            alertDialog.dismiss();
        }
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog create() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27ce13cc3603840b8aa5c757d02f490a", 4611686018427387904L, new Class[0], AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27ce13cc3603840b8aa5c757d02f490a", new Class[0], AlertDialog.class);
        }
        // The buttons are wired after super.create so that the lambdas capture this exact dialog.
        // Each create call rebinds the same two buttons to the newest dialog.
        AlertDialog create = super.create();
        this.positiveButton.setOnClickListener(view -> onPositiveClick(this, create, view));
        this.negativeButton.setOnClickListener(view -> onNegativeClick(this, create, view));
        return create;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setMessage(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a4495f17a3319e708a25fda6944eeac3", 4611686018427387904L, new Class[]{Integer.TYPE}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a4495f17a3319e708a25fda6944eeac3", new Class[]{Integer.TYPE}, AlertDialog.Builder.class);
        }
        // Writes into the layout's message view instead of the builder's own message, and returns
        // this so calls keep chaining on this builder.
        this.messageView.setText(i);
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setMessage(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "cdff6293b7ccac6df30fe7f699f30d75", 4611686018427387904L, new Class[]{CharSequence.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "cdff6293b7ccac6df30fe7f699f30d75", new Class[]{CharSequence.class}, AlertDialog.Builder.class);
        }
        this.messageView.setText(charSequence);
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        // Resolves the string id and delegates to the CharSequence overload, so the negative
        // button is made visible there as well.
        return PatchProxy.isSupport(new Object[]{new Integer(i), onClickListener}, this, changeQuickRedirect, false, "039d10945e26b778d983de638bb04e5f", 4611686018427387904L, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class) ? (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(i), onClickListener}, this, changeQuickRedirect, false, "039d10945e26b778d983de638bb04e5f", new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class) : setNegativeButton(getContext().getString(i), onClickListener);
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{charSequence, onClickListener}, this, changeQuickRedirect, false, "59723bab24ac98bfc87b628cc2399ec5", 4611686018427387904L, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{charSequence, onClickListener}, this, changeQuickRedirect, false, "59723bab24ac98bfc87b628cc2399ec5", new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        }
        // The negative button is made visible only here, while the positive button's visibility
        // is never changed by this builder.
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(charSequence);
        // A null listener is allowed; a click then only dismisses the dialog.
        this.negativeListener = onClickListener;
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), onClickListener}, this, changeQuickRedirect, false, "d49bbb93da8a30f9961622390ecb9891", 4611686018427387904L, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(i), onClickListener}, this, changeQuickRedirect, false, "d49bbb93da8a30f9961622390ecb9891", new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        }
        // Unlike the negative overload, this passes the id straight to setText and leaves the
        // button's visibility as it is.
        this.positiveButton.setText(i);
        this.positiveListener = onClickListener;
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{charSequence, onClickListener}, this, changeQuickRedirect, false, "09b3bed847806073c8f3cc369a89676a", 4611686018427387904L, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{charSequence, onClickListener}, this, changeQuickRedirect, false, "09b3bed847806073c8f3cc369a89676a", new Class[]{CharSequence.class, DialogInterface.OnClickListener.class}, AlertDialog.Builder.class);
        }
        this.positiveButton.setText(charSequence);
        this.positiveListener = onClickListener;
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setTitle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8b7edd8eb705068525348b50f537b524", 4611686018427387904L, new Class[]{Integer.TYPE}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8b7edd8eb705068525348b50f537b524", new Class[]{Integer.TYPE}, AlertDialog.Builder.class);
        }
        // The title view is shown once a title is set. Without a setTitle call, its visibility is
        // whatever the layout defines.
        this.titleView.setText(i);
        this.titleView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog.Builder setTitle(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "b9b40034990a5dcbef62f03dfa53cf4b", 4611686018427387904L, new Class[]{CharSequence.class}, AlertDialog.Builder.class)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "b9b40034990a5dcbef62f03dfa53cf4b", new Class[]{CharSequence.class}, AlertDialog.Builder.class);
        }
        this.titleView.setText(charSequence);
        this.titleView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override // android.support.v7.app.AlertDialog.Builder
    public AlertDialog show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7ddd93aa965e7827d2f9632edbb5b17", 4611686018427387904L, new Class[0], AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7ddd93aa965e7827d2f9632edbb5b17", new Class[0], AlertDialog.class);
        }
        // Goes through this class's create so the button wiring is in place before the dialog is
        // shown.
        AlertDialog create = create();
        create.show();
        return create;
    }
}
