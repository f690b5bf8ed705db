package com.sankuai.xm.ui.session;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.IntentUtils;
import com.sankuai.xm.ui.action.ActionManager;
import com.sankuai.xm.ui.action.actionInterface.ClickAction;

/**
 * Dialog button listener. It dismisses the dialog, runs the click action for the session's
 * channel, then finishes the activity.
 */
public final class ChannelDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect redirectPatch;
    public final AlertDialog val$dialog;
    public final SessionFragment this$0;

    public ChannelDialogClickListener(SessionFragment sessionFragment, AlertDialog alertDialog) {
        this.this$0 = sessionFragment;
        this.val$dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, redirectPatch, false, "0ec6d227ccaf903cea7953b06c04bacf", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, redirectPatch, false, "0ec6d227ccaf903cea7953b06c04bacf", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else if (this.val$dialog.isShowing() && IntentUtils.isActivityValid(this.this$0.getActivity())) {
            // This is reached only while the dialog is showing and the activity is valid, so
            // clicks after dismissal do nothing.
            dialogInterface.dismiss();
            ClickAction clickAction = ActionManager.getInstance().getClickAction(SessionFragment.getSessionId(this.this$0).channel);
            if (clickAction != null) {
                // The clicked button is looked up by the index passed to onClick.
                clickAction.onClick(this.this$0.getActivity(), this.val$dialog.getButton(i));
            }
            // getActivity can return null once the fragment is detached.
            if (this.this$0.getActivity() != null) {
                this.this$0.getActivity().finish();
            }
        }
    }
}
