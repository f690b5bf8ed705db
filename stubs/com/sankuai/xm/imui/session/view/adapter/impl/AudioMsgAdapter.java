package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import com.sankuai.xm.im.message.bean.a;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * Stand-in for the chat UI's voice bubble: the voice icon and the length; a tap switches the icon
 * between playable and playing (the stand-in plays no sound).
 */
public class AudioMsgAdapter implements IExtraAdapter<a> {
    @Override
    public void init(Context context) {
    }

    public int getPlayingAnimationResource(MessageItem<a> msg) {
        return android.R.drawable.ic_media_pause;
    }

    public int getPlayableAnimationResource(MessageItem<a> msg) {
        return android.R.drawable.ic_media_play;
    }

    @Override
    public View createView(Context context, MessageItem<a> item, ViewGroup parent) {
        LinearLayout bubble = new LinearLayout(context);
        bubble.addView(new ImageView(context));
        bubble.addView(new TextView(context));
        return bubble;
    }

    @Override
    public void bindView(View view, final MessageItem<a> item) {
        final LinearLayout bubble = (LinearLayout) view;
        final ImageView icon = (ImageView) bubble.getChildAt(0);
        icon.setImageResource(getPlayableAnimationResource(item));
        icon.setTag(Boolean.FALSE);
        ((TextView) bubble.getChildAt(1)).setText(item.getMessage().getDuration() + "\"");
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playing = !Boolean.TRUE.equals(icon.getTag());
                icon.setTag(playing);
                icon.setImageResource(playing ? getPlayingAnimationResource(item) : getPlayableAnimationResource(item));
            }
        });
    }

    @Override
    public void release() {
    }
}
