package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.VideoMessage;

/**
 * A video message: its screenshot with a progress bar while the video is fetched, and a play mark
 * once the video is here.
 */
public class ChatVideoMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public ImageView thumbnailView;
    public ProgressBar progressBar;
    public TextView playView;

    public ChatVideoMsgView(Context context, int style) {
        super(context);
        this.style = style;
        initContainer();
        FrameLayout frame = new FrameLayout(context);
        thumbnailView = new ImageView(context);
        frame.addView(thumbnailView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        frame.addView(progressBar);
        playView = new TextView(context);
        playView.setText("▶");
        playView.setVisibility(GONE);
        frame.addView(playView);
        contentContainer.addView(frame);
    }

    @Override
    public int getContentLayoutResource() {
        return 0;
    }

    /** The video is here: it may be played. */
    public void onVideoReady() {
        progressBar.setVisibility(GONE);
        playView.setVisibility(VISIBLE);
        loadLocalThumbnail();
    }

    /** Shows the screenshot of the video kept on this device. */
    public void loadLocalThumbnail() {
        if (message != null && message.rawMessage instanceof VideoMessage) {
            String path = ((VideoMessage) message.rawMessage).screenshotPath;
            if (path != null) {
                thumbnailView.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }
}
