/*
 * Shows a notice message as a picture, a title and optional detail text, and opens the notice's
 * link when tapped. bindViews finds the three child views, and bindMessage fills them, turning the
 * timestamp on before the base class binds. The detail line limit comes from the adapter, which
 * NoticeAdapterProxy wraps with a NoticeAdapterImpl default.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.NoticeMessage;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.LinkUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.impl.NoticeAdapterImpl;
import com.sankuai.xm.imui.session.view.adapter.MsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.NoticeViewAdapter;

public class NoticeMsgView extends BaseMsgView {
    private View picView;
    private TextView titleView;
    private TextView detailView;

    /**
     * The constructor chain passes null attributes and a zero style to BaseMsgView.
     */
    public NoticeMsgView(Context context) {
        this(context, null);
    }

    private NoticeMsgView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private NoticeMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chat_notice_msg;
    }

    @Override
    public final MsgAdapter wrapAdapter(MsgAdapter adapter) {
        // The incoming adapter is cast to NoticeViewAdapter, so any other MsgAdapter type throws
        // ClassCastException here.
        return new NoticeAdapterProxy((NoticeViewAdapter) adapter, new NoticeAdapterImpl());
    }

    @Override
    public final void openLink(View view) {
        // The notice's link is opened with its title as the second argument.
        LinkUtils.openUrl(getContext(), ((NoticeMessage) messageEntity.mMessage).mLinkUrl,
                ((NoticeMessage) messageEntity.mMessage).mTitle);
    }

    @Override
    public final void bindViews(final View view, final MessageEntity messageEntity) {
        picView = view.findViewById(R.id.xm_sdk_img_chat_pub_notice_pic);
        titleView = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_pub_notice_title);
        detailView = (TextView) view.findViewById(R.id.xm_sdk_img_chat_pub_notice_detail);
    }

    @Override
    public final void bindMessage(MessageEntity messageEntity) {
        // This is set before super.bindMessage, so the flag is already in place when the base
        // binding runs.
        setShowTimeStamp(true);
        super.bindMessage(messageEntity);

        titleView.setText(((NoticeMessage) messageEntity.mMessage).mTitle);
        // Only a positive limit is applied: 3 caps the detail at three lines, while 0 or a
        // negative value leaves the view's current setting unchanged.
        if (((NoticeViewAdapter) adapter).getMaxLines() > 0) {
            detailView.setMaxLines(((NoticeViewAdapter) adapter).getMaxLines());
        }

        // TextUtils.isEmpty is true for both null and "", and GONE then removes the detail from
        // the layout so it takes no space.
        if (!TextUtils.isEmpty(((NoticeMessage) messageEntity.mMessage).mContent)) {
            detailView.setText(((NoticeMessage) messageEntity.mMessage).mContent);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }

        // The picture URL is loaded into picView, and two drawables are passed along with it.
        ImageLoader.loadImage(picView, ImageUriUtils.toImageUri(((NoticeMessage) messageEntity.mMessage).mPicUrl), 1,
                R.drawable.xm_sdk_chat_ic_link_default_picture, R.drawable.xm_sdk_img_no_exist);
    }


    /**
     * Wraps the custom adapter together with the default implementation.
     */
    private final class NoticeAdapterProxy
            extends BaseMsgView<NoticeMessage, NoticeViewAdapter>.AdapterDelegate<NoticeViewAdapter>
            implements NoticeViewAdapter {

        public NoticeAdapterProxy(NoticeViewAdapter customAdapter, @NonNull NoticeViewAdapter defaultSrcAdapter) {
            super(customAdapter, defaultSrcAdapter);
        }

        @Override
        public final int getMaxLines() {
            // Forwards to whichever adapter getDelegate returns, the custom one or the
            // NoticeAdapterImpl default.
            return getDelegate().getMaxLines();
        }
    }
}
