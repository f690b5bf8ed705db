/*
 * Shows a contact-card chat message as a portrait image, a nickname and a detail line. findViews
 * caches the three child views, then onBindContent asks IMUIManager for the card of the bound
 * message and, when the answer arrives, bindData writes the nickname and portrait into those
 * views; onCardChanged applies later card updates the same way through the UI thread. bindData
 * keeps the last shown values in the nickName, portrait and detail fields and redraws only when a
 * value differs. The portrait's corner radius comes from the adapter chain built in wrapAdapter,
 * with a dimension resource as fallback. Each method first asks PatchProxy and, when it reports
 * support, hands the call to accessDispatch instead of running its own body.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.imageloader.view.shape.RoundCornerShape;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.IndexUtils;
import com.sankuai.xm.imui.controller.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.ContentAdapter;
import com.sankuai.xm.imui.session.view.adapter.MsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.DefaultContentAdapter;

/**
 * Binds CardMessage entities through a ContentAdapter; the messageEntity, adapter and controller
 * fields read below are not declared here and come from BaseMsgView.
 */
public class VCardMsgView extends BaseMsgView<CardMessage, ContentAdapter> {
    /**
     * Passed to every PatchProxy check in this class; the anonymous callbacks and VCardAdapter
     * each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View portraitView;
    private TextView nickView;
    private TextView detailView;

    /**
     * Last values written by bindData, compared on the next call so that unchanged data causes no
     * redraw.
     */
    private String nickName;
    private String portrait;
    private String detail;

    /**
     * The chain runs this constructor, then the two-argument one, then the three-argument one,
     * passing null attributes and style 0 at every step.
     */
    public VCardMsgView(Context context) {
        this(context, null);
        // This check runs only after the delegated constructors have finished, so the fields are
        // already initialised when it is reached.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f7babe1d3d77520710f027ca7fd7c6ae",
                4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f7babe1d3d77520710f027ca7fd7c6ae",
                    new Class[]{Context.class}, void.class);
        }
    }

    private VCardMsgView(Context context, AttributeSet attrs) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context, null}, this, changeQuickRedirect, false, "3a7157c463da012182ae58b1dfa4bf54",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, null}, this, changeQuickRedirect, false, "3a7157c463da012182ae58b1dfa4bf54",
                    new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    private VCardMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        // When the dispatch is taken the else branch is skipped, and the three string fields keep
        // their default null.
        if (PatchProxy.isSupport(new Object[]{context, null, new Integer(0)}, this, changeQuickRedirect, false,
                "be8df66a53f3a32514b325598cadb6ad", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, null, new Integer(0)}, this, changeQuickRedirect, false,
                    "be8df66a53f3a32514b325598cadb6ad", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            // Empty strings rather than null make the first bindData always redraw: its detail
            // test compares null with "", which TextUtils.equals reports as different.
            nickName = "";
            portrait = "";
            detail = "";
        }
    }

    @Override
    public final void findViews(View contentRootView, MessageEntity<CardMessage> messageEntity) {
        if (PatchProxy.isSupport(new Object[]{contentRootView, messageEntity}, this, changeQuickRedirect, false, "0ab9450e12a753d85b9038a56ee54cb7",
                4611686018427387904L, new Class[]{View.class, MessageEntity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{contentRootView, messageEntity}, this, changeQuickRedirect, false, "0ab9450e12a753d85b9038a56ee54cb7",
                    new Class[]{View.class, MessageEntity.class}, void.class);
            return;
        }
        // bindData dereferences these three views, so findViews must have run on the inflated
        // content before any card data is bound.
        portraitView = contentRootView.findViewById(R.id.xm_sdk_img_chat_vcard_content_portrait);
        nickView = (TextView) contentRootView.findViewById(R.id.xm_sdk_tv_chat_vcard_content_nick);
        detailView = (TextView) contentRootView.findViewById(R.id.xm_sdk_chat_msg_vcard_detail);
    }

    @Override
    public final void onBindContent(MessageEntity<CardMessage> entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "e3baa63a81ff69247a830210fbdd9481",
                4611686018427387904L, new Class[]{MessageEntity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "e3baa63a81ff69247a830210fbdd9481",
                    new Class[]{MessageEntity.class}, void.class);
            return;
        }
        super.onBindContent(entity);
        // The card is fetched asynchronously. The result is bound only if controller is still
        // non-null and the view still shows the same message when the callback fires, so a
        // detached or rebound view is left untouched.
        final MessageEntity<CardMessage> requestedEntity = messageEntity;
        // A request is sent on every bind, including a rebind of the same message, and
        // requestedEntity records which entity started it.
        IMUIManager.getInstance().requestVCard(messageEntity.message, new OperationCallback<VCardEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(VCardEntity result) {
                VCardEntity entity = result;
                if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "fcbce05b358d680af192febd92cce842",
                        4611686018427387904L, new Class[]{VCardEntity.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "fcbce05b358d680af192febd92cce842",
                            new Class[]{VCardEntity.class}, void.class);
                    return;
                }
                // The entity test is by reference, so a rebind to a different MessageEntity object
                // discards the result even if it wraps the same message.
                if (controller != null && requestedEntity == messageEntity) {
                    // No post is made here, so bindData runs on whatever thread the callback fires
                    // on, unlike the update path in onCardChanged.
                    bindData(VCardMsgView.this, entity.nickName, entity.portrait, null);
                }
            }
        });

    }

    @Override
    public final void onCardChanged(long vUid, final VCardEntity entity) {
        if (PatchProxy.isSupport(new Object[]{new Long(vUid), entity}, this, changeQuickRedirect, false, "2673d2496caffb4025ebe346fdf22ca7",
                4611686018427387904L, new Class[]{long.class, VCardEntity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(vUid), entity}, this, changeQuickRedirect, false,
                    "2673d2496caffb4025ebe346fdf22ca7", new Class[]{long.class, VCardEntity.class}, void.class);
            return;
        }
        super.onCardChanged(vUid, entity);
        // Only a card whose id equals the shown message's id is applied; for example, an update
        // with id 42 changes this view only while its message id is 42, and a null entity is
        // ignored.
        if (entity != null && entity.id == messageEntity.message.id) {
            // post queues the update on the view's UI thread, so the views are touched there even
            // when the change is reported from another thread.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e80ab42c150999f4830b977c9781c36",
                            4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e80ab42c150999f4830b977c9781c36",
                                new Class[0], void.class);
                        return;
                    }
                    bindData(VCardMsgView.this, entity.nickName, entity.portrait, null);
                }
            });
        }
    }

    @Override
    public int getContentLayoutResourceId() {
        // Layout used for the card content area; findViews looks up the portrait, nickname and
        // detail views by id inside it.
        return R.layout.xm_sdk_chatmsg_vcard_content;
    }

    @Override
    public final MsgAdapter wrapAdapter(MsgAdapter msgAdapter) {
        // The cast throws ClassCastException if the base class hands over an adapter that is not a
        // ContentAdapter.
        ContentAdapter primary = (ContentAdapter) msgAdapter;
        if (PatchProxy.isSupport(new Object[]{primary}, this, changeQuickRedirect, false, "a7f45025eed13f5ec1f4c592c39d6ceb",
                4611686018427387904L, new Class[]{ContentAdapter.class}, ContentAdapter.class)) {
            return (ContentAdapter) PatchProxy.accessDispatch(new Object[]{primary}, this, changeQuickRedirect, false,
                    "a7f45025eed13f5ec1f4c592c39d6ceb", new Class[]{ContentAdapter.class}, ContentAdapter.class);
        }
        // The incoming adapter becomes the primary and a new DefaultContentAdapter the secondary,
        // so resolveIndex always has a fallback source.
        return new VCardAdapter(primary, new DefaultContentAdapter());
    }

    // The detail text is always cleared; the detail argument is not used.
    public static void bindData(VCardMsgView msgView, String nickName, String portrait, String detail) {
        if (PatchProxy.isSupport(new Object[]{nickName, portrait, null}, msgView, changeQuickRedirect, false, "83d6b6e8bd8d98e3f75c600b7e1cc1fd",
                4611686018427387904L, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nickName, portrait, null}, msgView, changeQuickRedirect, false, "83d6b6e8bd8d98e3f75c600b7e1cc1fd",
                    new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        // TextUtils.equals treats two nulls as equal, so after one redraw, a second call with the
        // same nickname and portrait finds all three fields unchanged (detail is null by then) and
        // returns without touching the views.
        if (!TextUtils.equals(nickName, msgView.nickName) ||
                !TextUtils.equals(portrait, msgView.portrait) ||
                !TextUtils.equals(null, msgView.detail)
                ) {

            msgView.nickName = nickName;
            msgView.portrait = portrait;
            msgView.detail = null;

            // The resolved index is used directly as the corner radius, in pixels, for the round
            // portrait shape.
            int index = msgView.adapter.resolveIndex(msgView.messageEntity);
            // A negative value means the adapters gave no radius; for example, -1 is replaced by
            // the pixel offset of the portrait corner radius dimension.
            if (index < 0) {
                //if corner radius not given,default to the resId
                index = msgView.getContext().getResources().getDimensionPixelOffset(R.dimen.xm_sdk_portrait_corner_radius);
            }

            // The default portrait drawable is passed for both drawable arguments, and the URI is
            // built from the just-stored portrait string.
            ImageLoader.display(msgView.portraitView, ImageUriUtils.buildUri(msgView.portrait),
                    new RoundCornerShape(index), R.drawable.xm_sdk_default_portrait, R.drawable.xm_sdk_default_portrait);

            // A null or empty nickname is shown as empty text, so an earlier name never lingers in
            // a recycled view.
            if (!TextUtils.isEmpty(msgView.nickName)) {
                msgView.nickView.setText(msgView.nickName);
            } else {
                msgView.nickView.setText("");
            }

            if (!TextUtils.isEmpty(msgView.detail)) {
                msgView.detailView.setText(msgView.detail);
            } else {
                msgView.detailView.setText("");
            }
        }
    }

    /**
     * Inner class, so each instance keeps a reference to its VCardMsgView; it forwards adapter
     * calls through AdapterDelegate and overrides only resolveIndex.
     */
    private final class VCardAdapter extends AdapterDelegate<ContentAdapter> implements ContentAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VCardAdapter(ContentAdapter primary, @NonNull ContentAdapter defaultAdapter) {
            super(primary, defaultAdapter);
            if (PatchProxy.isSupport(new Object[]{VCardMsgView.this, primary, defaultAdapter}, this, changeQuickRedirect, false,
                    "6258326669acfb6e61cc69558b24054a", 4611686018427387904L,
                    new Class[]{VCardMsgView.class, ContentAdapter.class, ContentAdapter.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{VCardMsgView.this, primary, defaultAdapter}, this, changeQuickRedirect, false,
                        "6258326669acfb6e61cc69558b24054a", new Class[]{VCardMsgView.class, ContentAdapter.class, ContentAdapter.class},
                        void.class);
            }
        }

        @Override
        public final int resolveIndex(final MessageEntity<CardMessage> messageEntity) {
            if (PatchProxy.isSupport(new Object[]{messageEntity}, this, changeQuickRedirect, false, "d1f59626721e2b84e5a1459f207bb019",
                    4611686018427387904L, new Class[]{MessageEntity.class}, int.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{messageEntity}, this, changeQuickRedirect, false,
                        "d1f59626721e2b84e5a1459f207bb019", new Class[]{MessageEntity.class}, int.class);
            }
            // The primary adapter is always asked first; when there is no secondary adapter its
            // result is returned unchanged.
            int primaryIndex = primaryAdapter.resolveIndex(messageEntity);
            ContentAdapter secondary = secondaryAdapter;

            if (secondary != null) {
                // IndexUtils.combine receives the secondary result first and the primary result
                // second.
                primaryIndex = IndexUtils.combine(secondary.resolveIndex(messageEntity), primaryIndex);
            }
            return primaryIndex;
        }
    }
}
