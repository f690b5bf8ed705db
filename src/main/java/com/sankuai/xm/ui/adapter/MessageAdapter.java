/*
 * getView turns each message into a chat-kit message through MessageUtil and fills in a body for
 * pictures and files. It builds a new chat-kit view on every call rather than reusing convertView,
 * and tags the view with a holder that carries the message type. The list is the caller's own, so
 * removeMessage changes what the caller holds too. getPicSize reads only the thumbnail's bounds
 * from the device cache to size picture rows.
 */
package com.sankuai.xm.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.FileContent;
import com.sankuai.xm.chatkit.msg.entity.PicMessageBody;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.PictureMessage;
import com.sankuai.xm.ui.session.provider.TextProvider;
import com.sankuai.xm.ui.util.MessageUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a session page: one message view a message, on the user's side for the user's own
 * messages. Pictures, files, videos and voice have their own views; any other message shows its
 * text. Each row's tag is its holder (the message and its type, and the progress views of a file or
 * video).
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Base tag of every row; getView sets the type and message after the switch, whichever
     * subclass was made.
     */
    public static class ViewHolder {
        public int msgType;
        public Message2 message;
    }

    public static class ProgressViewHolder extends ViewHolder {
        public ChatFileMsgView fileMsgView;
    }

    /**
     * Tag of a type-3 row; it keeps the progress bar of the video view built for that row.
     */
    public static class ProgressBarViewHolder extends ViewHolder {
        public ProgressBar progressBar;
    }

    private final Activity activity;
    /**
     * Held as passed in, not copied, so the adapter and its caller see and change the same list.
     */
    private final List<Message2> messages;
    private final TextProvider textProvider = new TextProvider();

    public MessageAdapter(Activity activity, List<Message2> messages, FragmentManager fragmentManager) {
        this.activity = activity;
        this.messages = messages;
    }

    /**
     * Right-hand style when the sender is the logged-in user, left otherwise; with current uid 42,
     * a message from 42 goes right and one from 7 goes left.
     */
    private static int sideOf(Message message) {
        return message.getFromUid() == IMClient.getInstance().getUid() ? BaseMsgView.STYLE_RIGHT : BaseMsgView.STYLE_LEFT;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after removeMessage the same id can name another message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message2 message = messages.get(position);
        int side = sideOf(message);
        // Built first for every type; the picture and file cases then replace its body with one of
        // their own.
        ChatKitMessage chatMessage = MessageUtil.toChatKitMessage(message, null);
        BaseMsgView<?> view;
        ViewHolder holder;
        switch (message.getMsgType()) {
            case PictureMessage.TYPE: {
                PictureMessage picture = (PictureMessage) message;
                PicMessageBody body = new PicMessageBody();
                body.url = picture.thumbnailUrl;
                body.format = picture.imageType;
                chatMessage.body = body;
                ChatPictureMsgView pictureView = new ChatPictureMsgView(activity, side);
                pictureView.setMessage(chatMessage);
                pictureView.setPicSize(getPicSize(picture));
                view = pictureView;
                holder = new ViewHolder();
                break;
            }
            case FileMessage.TYPE: {
                FileMessage file = (FileMessage) message;
                FileContent body = new FileContent();
                body.name = file.getName();
                body.size = file.getSize();
                chatMessage.body = body;
                ChatFileMsgView fileView = new ChatFileMsgView(activity, side);
                fileView.setMessage(chatMessage);
                ProgressViewHolder progressHolder = new ProgressViewHolder();
                progressHolder.fileMsgView = fileView;
                view = fileView;
                holder = progressHolder;
                break;
            }
            // Type 3 rows are video views and type 2 rows below are voice views; both show the
            // chat-kit message without setting a body here.
            case 3: {
                ChatVideoMsgView videoView = new ChatVideoMsgView(activity, side);
                videoView.setMessage(chatMessage);
                ProgressBarViewHolder progressHolder = new ProgressBarViewHolder();
                progressHolder.progressBar = videoView.progressBar;
                view = videoView;
                holder = progressHolder;
                break;
            }
            case 2: {
                ChatVoiceMsgView voiceView = new ChatVoiceMsgView(activity, side);
                voiceView.setMessage(chatMessage);
                view = voiceView;
                holder = new ViewHolder();
                break;
            }
            default: {
                // Every other type falls to a text view, which also gets the current uid and the
                // adapter's single TextProvider, shared by all text rows.
                ChatTextMsgView textView = new ChatTextMsgView(activity, chatMessage, IMClient.getInstance().getUid(), textProvider);
                textView.setMessage(chatMessage);
                view = textView;
                holder = new ViewHolder();
                break;
            }
        }
        // Set after the switch so each holder, of whatever subclass, carries the type and message
        // before it becomes the tag.
        holder.msgType = message.getMsgType();
        holder.message = message;
        view.setTag(holder);
        return view;
    }

    /** Width and height of the picture kept on this device (its thumbnail), 0 and 0 when none is. */
    public int[] getPicSize(PictureMessage message) {
        File file = IMClient.getInstance().getMediaMessageFile(message.getMsgType(), message.thumbnailUrl);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are read, so no bitmap is held in memory.
        bounds.inJustDecodeBounds = true;
        if (file.exists()) {
            BitmapFactory.decodeFile(file.getPath(), bounds);
        }
        // Math.max turns the -1 that a failed decode leaves into 0, so an unreadable thumbnail
        // gives {0, 0}, while a 640 by 480 one gives {640, 480}.
        return new int[]{Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)};
    }

    /** Takes the message of this id off the page. */
    public void removeMessage(String msgUuid) {
        // Removes every message whose uuid matches, not just the first, and goes through the
        // iterator so the list can change during the walk; the page shows the change only after
        // notifyDataSetChanged.
        Iterator<Message2> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().getMsgUuid().equals(msgUuid)) {
                it.remove();
            }
        }
    }
}
