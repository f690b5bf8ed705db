/*
 * Renders a card of linked articles whose list arrives as a JSON array in the message body, one
 * row per article with an image and a title. The constructor and setChatType both build the frame
 * through updateLayout. Non-public chats reuse the base content area with a style-dependent bubble
 * background, while public chats inflate their own layout and place it first in this view; in both
 * cases linkContainer then points at the row parent. setMessage clears that parent, parses the
 * articles, inflates a head row for the first and item rows for the rest, and applies title line
 * limits from MultiLinkConfig. Row handlers read the article back from each row's tag and hand it
 * to listeners set from outside.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ArticleEntity;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.MultiLinkContent;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.imageloader.view.shape.RoundCornerShape;
import com.sankuai.xm.log.LogUtil;
import com.sankuai.xm.monitor.ui.UiMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图文消息
 * see {@link BaseMsgView}
 */
public class ChatMultiLinkMsgView extends BaseMsgView<ChatMultiLinkMsgView.MultiLinkConfig> {
    /**
     * Patch hook shared by the PatchProxy checks in this class's methods.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read at tap time, so it may be set before or after setMessage; when null, taps are still
     * reported and logged but go nowhere else.
     */
    public MultiLinkClickListener multiLinkClickListener;
    /**
     * When null, a long press on a row is not consumed.
     */
    public MultiLinkLongClickListener multiLinkLongClickListener;
    /**
     * Parent of the article rows, null until updateLayout sets it; setMessage uses it inside a try
     * block, so a failure there is only logged.
     */
    public LinearLayout linkContainer = null;

    /**
     * The only public constructor; it chains down to the three-argument one, which ends in
     * updateLayout.
     */
    public ChatMultiLinkMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57", new Class[]{Context.class}, Void.TYPE);
        }
    }

    private ChatMultiLinkMsgView(Context context, AttributeSet attrs) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context, null}, this, quickRedirect, false, "6f28278dcb5d8736e31729e29695d2f8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, null}, this, quickRedirect, false, "6f28278dcb5d8736e31729e29695d2f8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Calls the base constructor with null attributes and style 0, then builds the frame unless a
     * patch handles the call.
     */
    private ChatMultiLinkMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context, null, new Integer(0)}, this, quickRedirect, false, "23e6045bb7981fbc6802318aa1b05c40", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, null, new Integer(0)}, this, quickRedirect, false, "23e6045bb7981fbc6802318aa1b05c40", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Uses whatever chatType and style the base class holds at this point; setChatType
            // runs it again with the real type.
            updateLayout();
        }
    }

    /**
     * Returns one ArticleEntity per array element, copying title, image, content and link only
     * when the key is present, so absent keys leave the entity's defaults. Any exception is logged
     * and the list built so far is returned. An empty array gives an empty list, and a failure on
     * the third element gives the first two.
     */
    private List<ArticleEntity> parseArticles(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, this, quickRedirect, false, "12041eb99ddf42005bbea14c382a9b8b", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{string}, this, quickRedirect, false, "12041eb99ddf42005bbea14c382a9b8b", new Class[]{String.class}, List.class);
        }
        List<ArticleEntity> articles = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(string);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into a string and parsed again as an object, so an
                // element that is not a JSON object throws and ends the loop.
                JSONObject object = new JSONObject(array.get(i).toString());
                ArticleEntity articleEntity = new ArticleEntity();
                if (object.has("title")) {
                    articleEntity.title = object.getString("title");
                }
                if (object.has("image")) {
                    articleEntity.image = object.getString("image");
                }
                if (object.has("content")) {
                    articleEntity.content = object.getString("content");
                }
                if (object.has("link")) {
                    articleEntity.link = object.getString("link");
                }
                articles.add(articleEntity);
            }
        } catch (Exception e) {
            ChatLogger.error("ChatMultiLinkMsgView.getArticles,str= " + string + ",ex=" + e.toString());
        }
        return articles;
    }

    private void updateLayout() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9b8cb245056fd189a41710e0eae717a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9b8cb245056fd189a41710e0eae717a4", new Class[0], Void.TYPE);
        } else if (chatType != ChatKitMessage.ChatType.PubChat) {
            super.initContentView();
            // Relies on initContentView having filled contentContainer with a layout that contains
            // this id.
            linkContainer = contentContainer.findViewById(R.id.xmui_ll_multi_richcard);
            // Style 0 selects the _bg_left drawable; every other style falls to default and gets
            // _bg_right.
            switch (style) {
                case 0:
                    contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
                    break;
                default:
                    contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
                    break;
            }
        } else {
            // Inflated with no parent, so the layout params are given in addView; index 0 puts it
            // before any existing children, at full width and content height.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(viewContext).inflate(R.layout.xmui_chatmsg_multi_link_pub, null);
            linkContainer = layout.findViewById(R.id.xmui_ll_multi_richcard);
            linkContainer.setBackgroundResource(R.drawable.xmui_selector_chat_link_bg_pub);
            addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getContentLayoutResource() {
        // Returns the multi-link layout id for non-public chats and 0 for public ones, whose
        // layout updateLayout inflates itself.
        return chatType != ChatKitMessage.ChatType.PubChat ? R.layout.xmui_chatmsg_multi_link_pub : 0;
    }

    public void setChatType(ChatKitMessage.ChatType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, quickRedirect, false, "7547a5277b2dedad63dc705dc45265bb", 4611686018427387904L, new Class[]{ChatKitMessage.ChatType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, quickRedirect, false, "7547a5277b2dedad63dc705dc45265bb", new Class[]{ChatKitMessage.ChatType.class}, Void.TYPE);
            return;
        }
        chatType = type;
        updateLayout();
    }

    /**
     * Ignores a null message; otherwise stores it, refreshes the base views and rebuilds every
     * article row from the body.
     */
    public void setMessage(ChatKitMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, "f446441b749ba1044f08e39081f6f709", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, "f446441b749ba1044f08e39081f6f709", new Class[]{ChatKitMessage.class}, Void.TYPE);
            return;
        }
        if (message != null) {
            this.message = message;
            // A second patch check: if it reports a patch, the patched code runs instead of the
            // refresh and row building, with the message already stored.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50", new Class[0], Void.TYPE);
                return;
            }
            refreshBaseViews();
            // The cast sits outside the try block, so the body must be a MultiLinkContent or the
            // exception reaches the caller.
            MultiLinkContent messageContent = (MultiLinkContent) this.message.body;
            try {
                // Old rows go first so a new message replaces them instead of adding to them; an
                // error after this point is logged and leaves the rows added so far.
                linkContainer.removeAllViews();
                List<ArticleEntity> articles = parseArticles(messageContent.articlesJson);
                for (int i = 0; i < articles.size(); i++) {
                    View linkItem;
                    // Starts at -2, meaning no line limit is applied; with a config the head row
                    // takes headMaxLines and later rows take itemMaxLines.
                    int maxLine = -2;
                    if (i == 0) {
                        linkItem = View.inflate(viewContext, R.layout.xmui_chatmsg_multi_richcard_head, null);
                        if (getCustomizingConfig() != null) {
                            maxLine = getCustomizingConfig().headMaxLines;
                        }
                    } else {
                        linkItem = View.inflate(viewContext, R.layout.xmui_chatmsg_multi_richcard_item, null);
                        if (getCustomizingConfig() != null) {
                            maxLine = getCustomizingConfig().itemMaxLines;
                        }
                    }
                    linkContainer.addView(linkItem);
                    ArticleEntity article = articles.get(i);
                    View imageView = linkItem.findViewById(R.id.xmui_img_multi_item);
                    if (i == 0) {
                        // Both kinds of row round the corners by 10 dp converted to pixels; the
                        // head row passes the big default drawable as its last argument where item
                        // rows pass the small one.
                        ImageLoader.loadImage(imageView, ImageUriUtils.buildUri(article.image), new RoundCornerShape(DensityUtil.dp2px(getContext(), 10.0F)), R.drawable.xmui_ic_link_default_small, R.drawable.xmui_ic_link_default_big);
                    } else {
                        ImageLoader.loadImage(imageView, ImageUriUtils.buildUri(article.image), new RoundCornerShape(DensityUtil.dp2px(getContext(), 10.0F)), R.drawable.xmui_ic_link_default_small, R.drawable.xmui_ic_link_default_small);
                    }
                    TextView tv = linkItem.findViewById(R.id.title);
                    // Worked values: -2 or lower leaves the title's limit untouched, and -1
                    // becomes Integer.MAX_VALUE so no limit remains. 0 or more is applied as is,
                    // so 2 caps the title at two lines.
                    if (maxLine > -2) {
                        if (maxLine < 0) {
                            maxLine = Integer.MAX_VALUE;
                        }
                        tv.setMaxLines(maxLine);
                    }
                    tv.setText(article.title);
                    // The handlers below read the article back from this tag on the view they
                    // receive.
                    linkItem.setTag(article);
                    linkItem.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public final void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "ae142effaf2bb590ae4f553078c7e705", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "ae142effaf2bb590ae4f553078c7e705", new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // 6 is the click type sent to UiMonitor and logged with
                            // MSG_MULTI_LINK; it is reported even when no listener is set.
                            int type = 6;
                            UiMonitor.reportClick(type);
                            LogUtil.log("session_click", "%s::onClick::%s %s", ChatMultiLinkMsgView.this.logTag, type, "MSG_MULTI_LINK");
                            if (multiLinkClickListener != null) {
                                ArticleEntity item = (ArticleEntity) v.getTag();
                                if (item != null) {
                                    // itemView is this whole card, not the row; link and title may
                                    // be null when their keys were absent from the JSON.
                                    multiLinkClickListener.onItemClick(ChatMultiLinkMsgView.this, item.link, item.title);
                                }
                            }
                        }
                    });
                    linkItem.setOnLongClickListener(new View.OnLongClickListener() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public final boolean onLongClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "a3889f7ede7e16df0d1faefcb0614cb6", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "a3889f7ede7e16df0d1faefcb0614cb6", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                            }
                            if (multiLinkLongClickListener != null) {
                                ArticleEntity item = (ArticleEntity) v.getTag();
                                if (item != null) {
                                    // Receives this card and the pressed row; the tag is only
                                    // checked for null, not passed on.
                                    multiLinkLongClickListener.onItemLongClick(ChatMultiLinkMsgView.this, v);
                                }
                            }
                            // The long press is consumed only when a long click listener takes it.
                            return multiLinkLongClickListener != null;
                        }
                    });
                }
            } catch (Exception e) {
                ChatLogger.error("ChatMultiLinkMsgView.dealView,parse view,ex=" + e.toString());
            }
        }
    }

    public void setOnMultiLinkClickListener(MultiLinkClickListener multiLinkClickListener) {
        this.multiLinkClickListener = multiLinkClickListener;
    }

    public void setOnMultiLinkLongClickListener(MultiLinkLongClickListener multiLinkLongClickListener) {
        this.multiLinkLongClickListener = multiLinkLongClickListener;
    }

    /**
     * Per-view title line limits read by setMessage; -2, the default for both, leaves each title's
     * line count as its layout sets it.
     */
    public static final class MultiLinkConfig extends CustomizingConfig {
        public static ChangeQuickRedirect quickRedirect;
        int headMaxLines;
        int itemMaxLines;

        public MultiLinkConfig() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "93f1596bb092748321782d0c84b31ea6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "93f1596bb092748321782d0c84b31ea6", new Class[0], Void.TYPE);
                return;
            }
            headMaxLines = -2;
            itemMaxLines = -2;
        }
    }

    public interface MultiLinkClickListener {
        /**
         * @param itemView 会话窗口的itemview
         * @param link     图文消息中被点击的link
         * @param title    图文消息中被点击的link title
         */
        void onItemClick(View itemView, String link, String title);
    }

    /**
     * Gets this card and the long-pressed row; setMessage's handler consumes the press whenever
     * such a listener is set.
     */
    public interface MultiLinkLongClickListener {
        void onItemLongClick(View itemView, View multiLinkView);
    }
}
