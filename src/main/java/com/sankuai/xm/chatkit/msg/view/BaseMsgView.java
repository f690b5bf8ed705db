package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.widget.shape.ShapeContainer;

import java.util.Date;

/**
 * One message row of a chat: the time above, the bubble on its side (style or direction 0 is the
 * other party on the left, 4 is the user on the right) holding the content that the subclass
 * inflates from {@link #getContentLayoutResource()} or builds itself, its send status beside it and
 * the provider's extra text below. Subclasses bind their own content in {@code setMessage}.
 *
 * @param <T> the settings that a subclass lets its host customize
 */
public abstract class BaseMsgView<T> extends LinearLayout {
    public static final int STYLE_LEFT = 0;
    public static final int STYLE_RIGHT = 4;

    public Context context;
    public Context viewContext;
    public ChatKitMessage message;
    public ChatKitMessage.ChatType chatType = ChatKitMessage.ChatType.Chat;
    public int style = STYLE_LEFT;
    public int subStyle;
    public int direction = STYLE_LEFT;
    public int layoutType;
    public Object extra;
    public String tag;
    public String logTag;
    public int oppositeStatus;

    /** The bubble: what subclasses fill. {@link #container} is the same view. */
    public ViewGroup contentContainer;
    public ViewGroup container;
    public MsgClickListener clickListener;
    public MsgLongClickListener longClickListener;

    private T customizingConfig;
    private TextView timeView;
    private TextView statusView;
    private TextView extraView;

    public BaseMsgView(Context context) {
        this(context, null, 0);
    }

    public BaseMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.viewContext = context;
        this.tag = getClass().getSimpleName();
        this.logTag = tag;
        setOrientation(VERTICAL);
    }

    /** The content layout that {@link #initBaseViews()} inflates into the bubble; 0 for none. */
    public abstract int getContentLayoutResource();

    public View getContentView() {
        return contentContainer;
    }

    public T getCustomizingConfig() {
        return customizingConfig;
    }

    public void setCustomizingConfig(T config) {
        this.customizingConfig = config;
    }

    public void setOnMsgClickListener(MsgClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMsgLongClickListener(MsgLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** Whether the bubble stands on the right, the user's own side. */
    public boolean isRightSide() {
        return style == STYLE_RIGHT || direction == STYLE_RIGHT;
    }

    /** Builds the row anew: time, bubble (with the content layout), status and extra text. */
    public void initBaseViews() {
        removeAllViews();
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER_HORIZONTAL);
        timeView.setTextColor(Color.GRAY);
        timeView.setVisibility(GONE);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout row = new RelativeLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentContainer = new ShapeContainer(context);
        contentContainer.setId(View.generateViewId());
        container = contentContainer;
        row.addView(contentContainer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (getContentLayoutResource() != 0) {
            LayoutInflater.from(context).inflate(getContentLayoutResource(), contentContainer, true);
        }
        statusView = new TextView(context);
        statusView.setTextColor(Color.RED);
        statusView.setVisibility(GONE);
        row.addView(statusView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        extraView = new TextView(context);
        extraView.setTextColor(Color.GRAY);
        extraView.setVisibility(GONE);
        addView(extraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindBubble();
    }

    public void initContainer() {
        initBaseViews();
    }

    public void initContentView() {
        initBaseViews();
    }

    /** Shows the message: its time, status and extra text. */
    public void setMessage(ChatKitMessage message) {
        if (message == null) {
            return;
        }
        this.message = message;
        refreshBaseViews();
        refreshStatusViews();
        refreshExtraViews();
    }

    /** The message's state as the bubble shows it (0 shown, 1 sending, 2 failed). */
    public void setStatus(int status) {
        if (message != null) {
            message.status = status;
        }
        refreshStatusViews();
    }

    /** Shows or hides the time above the bubble. */
    public void setStampVisibility(int visibility) {
        if (timeView != null) {
            timeView.setVisibility(visibility);
        }
    }

    /** Whether the other side has read the message, as the page last heard. */
    public void setOppositeStatus(int oppositeStatus) {
        this.oppositeStatus = oppositeStatus;
    }

    /** The sender's name (and avatar address) as the user's card gives it. */
    public void setUserInfo(String name, String avatar) {
        if (message != null) {
            message.senderName = name;
        }
        bindHeader();
    }

    /** The time above the bubble, when the message has one. */
    public void refreshBaseViews() {
        if (timeView == null) {
            return;
        }
        if (message != null && message.sendTime > 0) {
            timeView.setText(DateFormat.getTimeFormat(context).format(new Date(message.sendTime)));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }

    /** "Sending" or "failed" beside the bubble of the user's own message. */
    public void refreshStatusViews() {
        if (statusView == null) {
            return;
        }
        int status = message == null ? 0 : message.status;
        if (status == 1) {
            statusView.setText(R.string.xmui_chat_msg_status_sending);
            statusView.setVisibility(VISIBLE);
        } else if (status == 2) {
            statusView.setText(R.string.xmui_chat_msg_status_failed);
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(GONE);
        }
    }

    /** The provider's extra text below the bubble, when it gave one. */
    public void refreshExtraViews() {
        if (extraView == null) {
            return;
        }
        if (extra instanceof CharSequence && !TextUtils.isEmpty((CharSequence) extra)) {
            extraView.setText((CharSequence) extra);
            extraView.setGravity(isRightSide() ? Gravity.RIGHT : Gravity.LEFT);
            extraView.setVisibility(VISIBLE);
        } else {
            extraView.setVisibility(GONE);
        }
    }

    public void refreshTopArea() {
        refreshBaseViews();
    }

    public void refreshStatusArea() {
        refreshStatusViews();
    }

    public void refreshBottomArea() {
        refreshExtraViews();
    }

    public void bindHeader() {
        refreshBaseViews();
    }

    public void bindStatus() {
        refreshStatusViews();
    }

    /** Puts the bubble on its side, with the status on its inner side. */
    public void bindBubble() {
        if (contentContainer == null || statusView == null) {
            return;
        }
        RelativeLayout.LayoutParams bubble = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        RelativeLayout.LayoutParams status = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        boolean right = isRightSide();
        bubble.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, right ? RelativeLayout.TRUE : 0);
        bubble.addRule(RelativeLayout.ALIGN_PARENT_LEFT, right ? 0 : RelativeLayout.TRUE);
        status.addRule(RelativeLayout.LEFT_OF, right ? contentContainer.getId() : 0);
        status.addRule(RelativeLayout.RIGHT_OF, right ? 0 : contentContainer.getId());
        status.addRule(RelativeLayout.CENTER_VERTICAL);
        contentContainer.setLayoutParams(bubble);
        statusView.setLayoutParams(status);
    }

    /** Settings a host may give a message view; subclasses add their own. */
    public static class CustomizingConfig {
    }

    /** What a click on a message's content does. */
    public interface MsgClickListener {
        void onClick(BaseMsgView view);

        void onFileClick(ChatFileMsgView view);
    }

    /** What a long click on a message's content does. */
    public interface MsgLongClickListener {
        void onLongClick(BaseMsgView view);

        void onFileLongClick(ChatFileMsgView view);
    }
}
