/*
 * Renders a template chat message: a title, an optional content title, content formatted by
 * ContentProcessor, and either a default link row or a custom link plus a row of buttons described
 * by the "custom" object in the message's JSON extension. bindViews must run first; it looks up
 * the child views, stores them in fields and wires the default row's click. bindMessage then fills
 * those views, and updateUnread reads the bound messageEntity to show or hide the unread icon.
 * Clicks reach the msgListener as onItemClick, onLinkClick or onButtonClick. Each method first
 * asks PatchProxy whether to dispatch the call elsewhere; if it does, the body after that check
 * does not run.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TemplateMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.processors.ContentProcessor;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.MsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.MsgListener;
import com.sankuai.xm.imui.session.view.adapter.impl.DefaultMsgListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMsgView extends BaseMsgView {
    /**
     * Listener built by createListener that passes each of the three click callbacks on to
     * whatever getDelegate() returns from the AdapterDelegate base, which receives both listeners
     * given to the constructor.
     */
    private final class DelegatingMsgListener extends BaseMsgView<TemplateMessage, MsgListener>.AdapterDelegate<MsgListener> implements MsgListener {
        public static ChangeQuickRedirect patchRedirect;

        public DelegatingMsgListener(MsgListener msgListener, @NonNull MsgListener delegate) {
            super(msgListener, delegate);
            if (PatchProxy.isSupport(new Object[]{TemplateMsgView.this, msgListener, delegate}, this, patchRedirect, false, "fbdf64ce2298292b43d149c10af30385", 4611686018427387904L, new Class[]{TemplateMsgView.class, MsgListener.class, MsgListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{TemplateMsgView.this, msgListener, delegate}, this, patchRedirect, false, "fbdf64ce2298292b43d149c10af30385", new Class[]{TemplateMsgView.class, MsgListener.class, MsgListener.class}, Void.TYPE);
            }
        }

        /**
         * Like the other two callbacks, this one forwards its arguments unchanged to
         * getDelegate(), unless PatchProxy takes the call first.
         */
        @Override
        public final void onItemClick(View view, MessageEntity<TemplateMessage> message) {
            if (PatchProxy.isSupport(new Object[]{view, message}, this, patchRedirect, false, "7baa05ab6536469b4a4de78369946671", 4611686018427387904L, new Class[]{View.class, MessageEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, message}, this, patchRedirect, false, "7baa05ab6536469b4a4de78369946671", new Class[]{View.class, MessageEntity.class}, Void.TYPE);
                return;
            }
            ((MsgListener) getDelegate()).onItemClick(view, message);
        }

        @Override
        public final void onLinkClick(View view, MessageEntity<TemplateMessage> message, String href) {
            if (PatchProxy.isSupport(new Object[]{view, message, href}, this, patchRedirect, false, "f3dea8d8678b692ac226a09e1ef29245", 4611686018427387904L, new Class[]{View.class, MessageEntity.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, message, href}, this, patchRedirect, false, "f3dea8d8678b692ac226a09e1ef29245", new Class[]{View.class, MessageEntity.class, String.class}, Void.TYPE);
                return;
            }
            ((MsgListener) getDelegate()).onLinkClick(view, message, href);
        }

        /**
         * The action string is the one captured from a button's "action" field in bindMessage.
         */
        @Override
        public final void onButtonClick(View view, MessageEntity<TemplateMessage> message, String action) {
            if (PatchProxy.isSupport(new Object[]{view, message, action}, this, patchRedirect, false, "35ffef399e7dc22ed9020aaadae329e4", 4611686018427387904L, new Class[]{View.class, MessageEntity.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, message, action}, this, patchRedirect, false, "35ffef399e7dc22ed9020aaadae329e4", new Class[]{View.class, MessageEntity.class, String.class}, Void.TYPE);
                return;
            }
            ((MsgListener) getDelegate()).onButtonClick(view, message, action);
        }
    }

    /**
     * Redirect consulted by the PatchProxy checks in this class's own methods; the nested and
     * anonymous classes each check their own patchRedirect instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These view fields stay null until bindViews assigns them, so updateUnread and bindMessage
     * depend on bindViews having run on the current view.
     */
    protected TextView contentText;
    protected TextView contentTitleText;
    protected LinearLayout customButtonContainer;
    protected TextView customLinkText;
    protected TextView linkText;
    protected RelativeLayout linkContainer;
    /**
     * Turns the raw template content into the CharSequence that bindMessage shows, or hides when
     * it comes back empty.
     */
    private ContentProcessor processor;
    protected TextView titleText;
    protected ImageView unreadIcon;

    /**
     * The only public constructor; it chains through the private ones with null attributes and a
     * style of 0.
     */
    public TemplateMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1261f22672a62ebf60620c4c30dfdf7a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1261f22672a62ebf60620c4c30dfdf7a", new Class[]{Context.class}, Void.TYPE);
        }
    }

    private TemplateMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fbf2651c9b523f43f294750650d07a18", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fbf2651c9b523f43f294750650d07a18", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    private TemplateMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "aa1f054cca44308915bc85cabf4b73dd", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "aa1f054cca44308915bc85cabf4b73dd", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // When PatchProxy dispatches the constructor, the return above skips these assignments and
        // processor stays unset.
        this.processor = ContentProcessor.getInstance();
        this.contentPadding = 0.0f;
        this.processor = ContentProcessor.getInstance();
    }

    @Override
    public final MsgAdapter createListener(MsgAdapter adapter) {
        MsgListener msgListener = (MsgListener) adapter;
        if (PatchProxy.isSupport(new Object[]{msgListener}, this, changeQuickRedirect, false, "e4f8146df835c142c0588f0cda9567b7", 4611686018427387904L, new Class[]{MsgListener.class}, MsgListener.class)) {
            return (MsgListener) PatchProxy.accessDispatch(new Object[]{msgListener}, this, changeQuickRedirect, false, "e4f8146df835c142c0588f0cda9567b7", new Class[]{MsgListener.class}, MsgListener.class);
        }
        return new DelegatingMsgListener(msgListener, new DefaultMsgListener());
    }

    @Override
    public final void updateUnread(int unread) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unread)}, this, changeQuickRedirect, false, "a3dcb03bdfaafc4727f097b5e2f14e9f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unread)}, this, changeQuickRedirect, false, "a3dcb03bdfaafc4727f097b5e2f14e9f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The unread count goes only to the base class; the icon below depends on direction and
        // status, not on that number.
        super.updateUnread(unread);
        // Uses messageEntity, so a message must already be bound. Outgoing messages, and incoming
        // ones whose status is 11, hide the icon (8 is View.GONE); any other status shows it (0 is
        // View.VISIBLE).
        if (isOutgoing(this.messageEntity) || ((TemplateMessage) this.messageEntity.message).getStatus() == 11) {
            this.unreadIcon.setVisibility(8);
        } else {
            this.unreadIcon.setVisibility(0);
        }
    }

    @Override
    public final void bindViews(View view, MessageEntity entity) {
        if (PatchProxy.isSupport(new Object[]{view, entity}, this, changeQuickRedirect, false, "f8b2248fc0ad760c54a0b6da54588a7f", 4611686018427387904L, new Class[]{View.class, MessageEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, entity}, this, changeQuickRedirect, false, "f8b2248fc0ad760c54a0b6da54588a7f", new Class[]{View.class, MessageEntity.class}, Void.TYPE);
            return;
        }
        this.titleText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_template_title);
        this.contentTitleText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_template_content_title);
        this.contentText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_template_content);
        this.linkText = (TextView) view.findViewById(R.id.xm_sdk_chat_template_link);
        this.unreadIcon = (ImageView) view.findViewById(R.id.xm_sdk_chat_template_unread);
        this.linkContainer = (RelativeLayout) view.findViewById(R.id.xm_sdk_chat_template_link_container);
        this.customLinkText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_template_custom_link);
        this.customButtonContainer = (LinearLayout) view.findViewById(R.id.xm_sdk_chat_template_custom_button_container);
        // A tap on the default link row notifies onItemClick and then hides the unread icon at
        // once. For an incoming message, updateUnread later keeps it hidden because the status set
        // below is 11.
        this.linkContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "dfcccac5100a9124b486772b8316ddb2", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "dfcccac5100a9124b486772b8316ddb2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                ((MsgListener) TemplateMsgView.this.msgListener).onItemClick(v, TemplateMsgView.this.messageEntity);
                TemplateMsgView.this.unreadIcon.setVisibility(8);
                // Mark the message as read once it has been opened
                if (((TemplateMessage) TemplateMsgView.this.messageEntity.message).getStatus() != 11) {
                    ((TemplateMessage) TemplateMsgView.this.messageEntity.message).setStatus(11);
                    // The status is changed locally before this call, so the value passed is the
                    // new 11. A second tap then sees 11 and skips the call. The trailing null is
                    // passed where a callback would go.
                    IMClient.getInstance().modifyMessageStatus(TemplateMsgView.this.messageEntity.getSessionId(), ((TemplateMessage) TemplateMsgView.this.messageEntity.message).getStatus(), ((TemplateMessage) TemplateMsgView.this.messageEntity.message).getMsgId(), null);
                }
            }
        });
    }

    @Override
    public final void bindMessage(MessageEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "e1435c0cc004f72d1664b44619968363", 4611686018427387904L, new Class[]{MessageEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "e1435c0cc004f72d1664b44619968363", new Class[]{MessageEntity.class}, Void.TYPE);
            return;
        }
        // Every template message shows its timestamp; the flag is set before the base class binds
        // the shared parts of the message.
        setShowTimeStamp(true);
        super.bindMessage(entity);
        this.titleText.setText(((TemplateMessage) entity.message).title);
        // Each optional view is set both to shown and to hidden here, so its state comes only from
        // the current message.
        if (TextUtils.isEmpty(((TemplateMessage) entity.message).contentTitle)) {
            this.contentTitleText.setVisibility(8);
        } else {
            this.contentTitleText.setText(((TemplateMessage) entity.message).contentTitle);
            this.contentTitleText.setVisibility(0);
        }
        // An empty formatted result, for example from empty content, hides the content view
        // instead of leaving a blank line.
        CharSequence content = this.processor.format(((TemplateMessage) entity.message).content);
        if (TextUtils.isEmpty(content)) {
            this.contentText.setVisibility(8);
        } else {
            this.contentText.setVisibility(0);
            this.contentText.setText(content);
        }
        // The link title is set even when a custom block later hides the default row.
        this.linkText.setText(((TemplateMessage) entity.message).linkTitle);
        String ext = ((TemplateMessage) entity.message).getExtension();
        // With no extension, the default link row is shown and both custom views are hidden.
        if (TextUtils.isEmpty(ext)) {
            this.customLinkText.setVisibility(8);
            this.customButtonContainer.setVisibility(8);
            this.linkContainer.setVisibility(0);
            return;
        }
        try {
            // Expected shape:
            // {"custom":{"clink":{"name":..,"link":..},"buttons":[{"button":..,"action":..}]}}.
            // optJSONObject gives null when "custom" is missing or not an object, which falls
            // through to the default row further down; malformed text throws and goes to the
            // catch.
            JSONObject customJson = new JSONObject(ext).optJSONObject("custom");
            if (customJson != null) {
                // Any custom object hides the default row. If it has neither "clink" nor a
                // non-empty "buttons" array, the custom views are hidden as well and no link area
                // shows at all.
                this.linkContainer.setVisibility(8);
                JSONObject linkJson = customJson.optJSONObject("clink");
                JSONArray buttonArray;
                if (linkJson != null) {
                    // A missing name still yields a ">" suffix, so {"name":"Details"} shows
                    // "Details>" and no name shows just ">".
                    String linkTitle = linkJson.optString("name", "");
                    // optString returns "" when "link" is absent; the final copy is what the click
                    // listener below passes as href.
                    final String go = linkJson.optString("link");
                    this.customLinkText.setText(linkTitle + ">");
                    this.customLinkText.setVisibility(0);
                    // The listener is replaced on every bind, so a click always reports the link
                    // of the message bound most recently.
                    this.customLinkText.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c2c98ef5a6b223cda0510229680329a3", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c2c98ef5a6b223cda0510229680329a3", new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            ((MsgListener) TemplateMsgView.this.msgListener).onLinkClick(v, TemplateMsgView.this.messageEntity, go);
                        }
                    });
                } else {
                    this.customLinkText.setVisibility(8);
                }
                buttonArray = customJson.optJSONArray("buttons");
                // An absent or empty "buttons" array hides the button container further down.
                if (buttonArray != null && buttonArray.length() > 0) {
                    // One params object is shared by all buttons: MATCH_PARENT width, WRAP_CONTENT
                    // height, weight 1 and centre gravity, so the buttons split the row's width
                    // equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.weight = 1.0f;
                    params.gravity = 17;
                    this.customButtonContainer.setVisibility(0);
                    // Clearing first keeps buttons from a previous binding of this view from
                    // adding up with the new ones.
                    this.customButtonContainer.removeAllViews();
                    for (int i = 0; i < buttonArray.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which ends the loop in the catch with only the earlier buttons added.
                        JSONObject buttonJson = buttonArray.getJSONObject(i);
                        if (buttonJson != null) {
                            TextView buttonText = new TextView(getContext());
                            // Unit 2 is scaled pixels, so the label is 16sp.
                            buttonText.setTextSize(2, 16.0f);
                            buttonText.setTextColor(getResources().getColor(R.color.xm_sdk_chat_msg_custom_content_link_color));
                            buttonText.setLayoutParams(params);
                            buttonText.setText(buttonJson.optString("button"));
                            buttonText.setGravity(17);
                            final String action = buttonJson.optString("action");
                            // A button without an "action" is still shown but gets no click
                            // listener.
                            if (!TextUtils.isEmpty(action)) {
                                buttonText.setOnClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public final void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "2e0dc4e18cf5884a4b20e4e4d5f45942", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "2e0dc4e18cf5884a4b20e4e4d5f45942", new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }
                                        ((MsgListener) TemplateMsgView.this.msgListener).onButtonClick(v, TemplateMsgView.this.messageEntity, action);
                                    }
                                });
                            }
                            this.customButtonContainer.addView(buttonText);
                            // A divider follows every button except the last; three buttons give
                            // button, divider, button, divider, button, which is five children.
                            if (i != buttonArray.length() - 1) {
                                TextView dividerText = new TextView(getContext());
                                // The divider is 1 pixel wide and as tall as the container.
                                dividerText.setLayoutParams(new ViewGroup.LayoutParams(1, -1));
                                dividerText.setBackgroundDrawable(getResources().getDrawable(R.color.xm_sdk_separator_color_default));
                                dividerText.setText("|");
                                this.customButtonContainer.addView(dividerText);
                            }
                        }
                    }
                    // Returning here skips the hide that follows, which applies only when there
                    // are no buttons.
                    return;
                }
                this.customButtonContainer.setVisibility(8);
                return;
            }
            // Reached when the extension has no "custom" object: the default link row is used,
            // just as when there is no extension.
            this.customLinkText.setVisibility(8);
            this.customButtonContainer.setVisibility(8);
            this.linkContainer.setVisibility(0);
        } catch (JSONException e) {
            // A parse error is only printed; views not yet set during this bind keep the
            // visibility they had before.
            e.printStackTrace();
        }
    }

    @Override
    public int getContentLayoutResourceId() {
        // Layout containing the view ids that bindViews looks up.
        return R.layout.xm_sdk_chat_template_msg;
    }
}
