/*
 * Binds one row of a recent-chat picker list. bindRecentChatView reuses or inflates a row, sets
 * its checkbox and asks MessageService for the chat's entity; the asynchronous callback then fills
 * in the nickname and a rounded portrait. The callback changes the row only if the nickname view
 * still tags the same chat info, because the row may have been rebound in the meantime. onCreate
 * must run before binding, since it sets the inflater. Every method first asks PatchProxy whether
 * a redirect applies; if so, it forwards the call through accessDispatch and skips its own body.
 */
package com.sankuai.xm.ui.rosterlist;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.ChatSession;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.imageloader.view.shape.ImageShape;
import com.sankuai.xm.imageloader.view.shape.RoundCornerShape;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.ui.adapter.RecentChatAdapter.RecentChatViewHolder;
import com.sankuai.xm.ui.entity.RecentChatEntity;
import com.sankuai.xm.ui.entity.UIChatlistInfo;
import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.service.MessageService;
import com.sankuai.xm.ui.session.SessionManager;

public class PickRecentChatItemFragment extends BaseFragment {
    /**
     * Static redirect handle passed to this class's PatchProxy checks; the inner callback also
     * reads it directly for the nested checks it performs on the fragment's behalf.
     */
    public static ChangeQuickRedirect redirectPatch;

    public static final int defaultPortraitRes = R.drawable.xmui_default_portrait;//默认头像
    /**
     * Set in onCreate from the host activity; bindRecentChatView inflates new rows with it, so
     * rows can only be built after onCreate.
     */
    protected LayoutInflater inflater;

    public TextProcessor chatProcessor;
    /**
     * Portrait corner radius in pixels, rewritten inside each query callback just before that
     * callback builds its shape: 45 for a pinned session and 10 otherwise, each passed through
     * DensityUtil.dp2px with the activity.
     */
    int shapeRadius;
    /**
     * Key used to look up the session whose pinned flag selects the portrait radius; the
     * constructor sets it to 0.
     */
    short sessionType;

    public PickRecentChatItemFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "4371e7f1ae9527fe175df457a60ef0a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "4371e7f1ae9527fe175df457a60ef0a4", new Class[0], Void.TYPE);
            return;
        }
        this.sessionType = (short) 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirectPatch, false, "f9b29aec4690ed6bed3d65d86913d6fa", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirectPatch, false, "f9b29aec4690ed6bed3d65d86913d6fa", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Both values come from getActivity(), so the fragment must already be attached when this
        // runs.
        inflater = LayoutInflater.from(getActivity());

        chatProcessor = TextProcessor.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, redirectPatch, false, "948948ccf86c81cc71bb5cec69d92ca6", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, redirectPatch, false, "948948ccf86c81cc71bb5cec69d92ca6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Adds no view of its own, so the result is whatever the base fragment builds.
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    /**
     * Returns the row to show for one chat. view is a recycled row or null, and z is the checked
     * state. The nickname and portrait are filled in later by the entity query, so a recycled row
     * keeps its previous text until that query answers.
     */
    public final View bindRecentChatView(View view, UIChatlistInfo uIChatlistInfo, boolean z) {
        short s;
        if (PatchProxy.isSupport(new Object[]{view, uIChatlistInfo, new Byte(z ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "f835173c00a4042c5a064df689d95340", 4611686018427387904L, new Class[]{View.class, UIChatlistInfo.class, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, uIChatlistInfo, new Byte(z ? (byte) 1 : (byte) 0)}, this, redirectPatch, false, "f835173c00a4042c5a064df689d95340", new Class[]{View.class, UIChatlistInfo.class, Boolean.TYPE}, View.class);
        }
        View view2 = null;
        // A recycled row carries its holder as its tag; a null view, or a view without a holder
        // tag, leads to a fresh inflate below.
        RecentChatViewHolder recentChatViewHolder = view != null ? (RecentChatViewHolder) view.getTag() : null;
        if (recentChatViewHolder == null) {
            // Inflated with a null root, so LayoutInflater ignores the layout params of the
            // layout's root element.
            view2 = this.inflater.inflate(R.layout.view_recent_chat_item, null);
            recentChatViewHolder = new RecentChatViewHolder();
            recentChatViewHolder.nickView = (TextView) view2.findViewById(R.id.tv_recent_chat_item_nick);
            recentChatViewHolder.portraitView = view2.findViewById(R.id.img_recent_chat_item_portrait);
            recentChatViewHolder.checkBox = (CheckBox) view2.findViewById(R.id.radio_btn_recent_chat);
            recentChatViewHolder.separatorView = view2.findViewById(R.id.img_recent_chat_seperate);
        } else {
            view2 = view;
        }
        // Runs on every bind, for recycled and new rows alike, so a reused row does not keep the
        // check state of the chat it showed before.
        recentChatViewHolder.checkBox.setChecked(z);
        recentChatViewHolder.checkBox.setVisibility(View.VISIBLE);
        // Maps chatFormat to the short type that queryEntity receives: 1, 2 and 3 pass through
        // unchanged, and any other value, for example 0 or 7, becomes 0.
        switch (uIChatlistInfo.chatFormat) {
            case 1:
                s = 1;
                break;
            case 2:
                s = 2;
                break;
            case 3:
                s = 3;
                break;
            default:
                s = 0;
                break;
        }
        // The callback compares this tag by identity, which lets it detect that the row was
        // rebound to another chat before the query answered.
        recentChatViewHolder.nickView.setTag(uIChatlistInfo);
        // Final copies so the callback can reach this row's holder and bound chat info.
        final RecentChatViewHolder recentChatViewHolder2 = recentChatViewHolder;
        final UIChatlistInfo boundChatInfo = uIChatlistInfo;
        // The lookup uses chatId, the mapped type and channel; its result arrives in onResult,
        // possibly after this method has already returned the row.
        MessageService.getInstance().queryEntity(uIChatlistInfo.chatId, s, uIChatlistInfo.channel, new OperationCallback() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public final void onResult(Object obj) {
                // A null result skips all the work below, so the row then keeps whatever it showed
                // before.
                RecentChatEntity entity = (RecentChatEntity) obj;
                if (PatchProxy.isSupport(new Object[]{entity}, this, redirectPatch, false, "b6a0816c625edff907c768494fc1962e", 4611686018427387904L, new Class[]{RecentChatEntity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{entity}, this, redirectPatch, false, "b6a0816c625edff907c768494fc1962e", new Class[]{RecentChatEntity.class}, Void.TYPE);
                } else if (entity != null) {
                    PickRecentChatItemFragment fragment = PickRecentChatItemFragment.this;
                    RecentChatViewHolder holder = recentChatViewHolder2;
                    if (PatchProxy.isSupport(new Object[]{holder, entity}, fragment, PickRecentChatItemFragment.redirectPatch, false, "ce3746ba8f41159f7d56da9700825768", 4611686018427387904L, new Class[]{RecentChatViewHolder.class, RecentChatEntity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holder, entity}, fragment, PickRecentChatItemFragment.redirectPatch, false, "ce3746ba8f41159f7d56da9700825768", new Class[]{RecentChatViewHolder.class, RecentChatEntity.class}, Void.TYPE);
                    } else if (entity != null && holder.nickView.getTag() == boundChatInfo) {
                        SessionManager sessionManager = SessionManager.getInstance();
                        short type = fragment.sessionType;
                        boolean pinned;
                        if (PatchProxy.isSupport(new Object[]{new Short(type)}, sessionManager, SessionManager.redirectPatch, false, "8ea3d8adfb551686e3680c2424ce3e22", 4611686018427387904L, new Class[]{Short.TYPE}, Boolean.TYPE)) {
                            pinned = (Boolean) PatchProxy.accessDispatch(new Object[]{new Short(type)}, sessionManager, SessionManager.redirectPatch, false, "8ea3d8adfb551686e3680c2424ce3e22", new Class[]{Short.TYPE}, Boolean.TYPE);
                        } else {
                            // A session missing under this key counts as not pinned.
                            ChatSession session = sessionManager.sessions.get(type);
                            pinned = session != null && session.pinned;
                        }
                        if (pinned) {
                            fragment.shapeRadius = DensityUtil.dp2px(fragment.getActivity(), 45.0f);
                        } else {
                            fragment.shapeRadius = DensityUtil.dp2px(fragment.getActivity(), 10.0f);
                        }
                        // TextUtils.isEmpty treats null as empty, so a null or blank name falls
                        // back to the numeric id, for example id 12345 is shown as "12345".
                        if (TextUtils.isEmpty(entity.name)) {
                            holder.nickView.setText(String.valueOf(entity.id));
                        } else {
                            holder.nickView.setText(entity.name);
                        }
                        String str = entity.portraitUrl;
                        if (PatchProxy.isSupport(new Object[]{holder, str}, fragment, PickRecentChatItemFragment.redirectPatch, false, "e1178f28caf878c4ce3f6683349001e3", 4611686018427387904L, new Class[]{RecentChatViewHolder.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{holder, str}, fragment, PickRecentChatItemFragment.redirectPatch, false, "e1178f28caf878c4ce3f6683349001e3", new Class[]{RecentChatViewHolder.class, String.class}, Void.TYPE);
                        } else if (holder != null) {
                            View portraitView = holder.portraitView;
                            // The portrait URL is turned into a Uri and then back into a string
                            // for loadImage.
                            Uri uri = ImageUriUtils.toUri(str);
                            // Built from the shapeRadius set a few lines above, so pinned and
                            // unpinned sessions get different rounding.
                            RoundCornerShape shape = new RoundCornerShape(fragment.shapeRadius);
                            int placeholderRes = PickRecentChatItemFragment.defaultPortraitRes;
                            if (PatchProxy.isSupport(new Object[]{portraitView, uri, shape, new Integer(placeholderRes)}, null, ImageLoader.redirectPatch, true, "ae9416bc46fbd6f27e32bdd40a05d290", 4611686018427387904L, new Class[]{View.class, Uri.class, ImageShape.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{portraitView, uri, shape, new Integer(placeholderRes)}, null, ImageLoader.redirectPatch, true, "ae9416bc46fbd6f27e32bdd40a05d290", new Class[]{View.class, Uri.class, ImageShape.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                // The same default portrait resource is passed for both drawable
                                // arguments.
                                ImageLoader.loadImage(portraitView, uri.toString(), shape, placeholderRes, placeholderRes);
                            }
                        }
                    }
                }
            }
        });
        // Stores the holder on the row so that the next bind with this view skips inflating; for a
        // recycled view this stores the same holder again.
        view2.setTag(recentChatViewHolder);
        return view2;
    }
}
