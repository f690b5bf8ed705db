package com.sankuai.xm.ui.messagefragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.im.message.MessageService;

/**
 * The part of a session page that handles one message type: it builds the type's views and hears taps
 * and long presses on them.
 */
public abstract class MessageFragment extends BaseFragment {

    public abstract int getMessageType();

    public void onMsgViewClick(View view) {
    }

    public void onMsgViewLongClick(View view) {
    }

    /** A long press on a message offers to delete it from this device. */
    public void onMessageLongClick(final Message2 message, int messageType) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageService.getInstance().deleteLocalMessage(message.getSessionId(), message.getMsgUuid());
            }
        }).show();
    }

    /** Makes taps and long presses on the message's row reach this fragment. */
    public void initMessageView(final BaseMsgView<?> view, Message2 message, int position, BaseAdapter adapter) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMsgViewClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onMsgViewLongClick(view);
                return true;
            }
        });
    }
}
