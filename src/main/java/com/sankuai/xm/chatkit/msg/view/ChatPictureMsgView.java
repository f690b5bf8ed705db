/*
 * Renders an image chat message as either a GIF or a still picture, sizing the view from the
 * message body, from a size the caller gives, or from the bounds decoded from the local file.
 * setMessage, setPicPath and setPicSize each end in refreshPicture. refreshPicture reads the
 * current message and picSize, picks a branch, writes the layout params and hands a URI to
 * ImageLoader. initViews builds the shaped, bordered container for the current direction and
 * forwards clicks and long clicks; setStyle runs it again after removing all children.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.util.ImageSizeUtils;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.PicMessageBody;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.chatkit.widget.shape.ShapeConfig;
import com.sankuai.xm.chatkit.widget.shape.ShapeContainer;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.log.ChatLog;
import com.sankuai.xm.monitor.ui.ClickMonitor;

import java.io.File;

/**
 * The type argument is the class that getCustomizingConfig returns, so refreshPicture can read its
 * maxWidth and maxHeight bounds.
 */
public class ChatPictureMsgView extends BaseMsgView<ChatPictureMsgView.PicSizeConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean initialized = false;

    public View imageView;
    public View gifView;

    public View leftGifIcon;
    public View rightGifIcon;

    /**
     * A width and height pair from the caller. Once a refresh has used it with both values
     * non-zero, it holds the scaled size instead.
     */
    public int[] picSize;


    public ChatPictureMsgView(Context context, int direction) {
        super(context);

        // direction must be set before initViews, because the border side and color are chosen
        // from it.
        this.direction = direction;
        initViews();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_pic_content;
    }

    public void setPicPath(String path){
        // The path is written into the message body itself, so it stays on that message object. If
        // no picture message is bound, the call does nothing.
        if(message != null && message.body instanceof PicMessageBody) {
            ((PicMessageBody) message.body).localPath = path;
            refreshPicture();
        }
    }

    public void setPicSize(int[] size){
        this.picSize = size;
        refreshPicture();
    }

    public void setStyle(int direction) {
        // Only directions 0 and 4 are accepted; any other value leaves the view as it is. Removing
        // the children and running initViews again rebuilds the container and looks up imageView
        // and gifView anew.
        if (direction != 0 && direction != 4) {
            return;
        }
        this.direction = direction;
        removeAllViewsInLayout();
        initViews();
    }

    public void setMessage(ChatKitMessage message) {
        // A null message is ignored, and the previously bound message stays in place.
        if (message == null) {
            return;
        }

        this.message = message;

        bindHeader();
        bindBubble();
        bindStatus();
        // The picture is refreshed last, after the header, bubble and status are bound.
        refreshPicture();
    }

    private int[] computeScaledSize(int width, int height) {
        // The default bounding box is 130 dp on each side.
        int maxSize = DensityUtil.dipToPx(context, 130);

        int[] toBeSize = new int[2];
        // The smaller ratio makes the longer side reach the bound while the aspect ratio is kept.
        // For 260x130 with a 130 px bound, scale = min(0.5, 1.0) = 0.5, giving 130x65. Smaller
        // images are scaled up the same way, so 65x65 becomes 130x130.
        float scale = Math.min((float) maxSize / width, (float) maxSize / height);
        toBeSize[0] = (int) (width * scale);
        toBeSize[1] = (int) (height * scale);
        return toBeSize;
    }

    private void refreshPicture() {
        if (message == null || !(message.body instanceof PicMessageBody)) {
            return;
        }

        PicMessageBody picMessage = (PicMessageBody) message.body;

        int[] scaledSize = null;
        // Both views are hidden first, so only the view of the chosen branch ends up visible.
        imageView.setVisibility(GONE);
        gifView.setVisibility(GONE);

        if ("gif".equals(picMessage.format)) {
            gifView.setVisibility(VISIBLE);
            // The GIF branch loads from the body's url and ignores localPath.
            String picPath = picMessage.url;

            int realWidth = ImageSizeUtils.getWidth(picPath);
            int realHeight = ImageSizeUtils.getHeight(picPath);
            int minWith = context.getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size);

            // A dimension of 0 counts as unknown and is replaced by the minimum message size.
            realWidth = (realWidth == 0) ? minWith : realWidth;
            realHeight = (realHeight == 0) ? minWith : realHeight;

            // The GIF view is laid out at its real size; computeScaledSize is not applied here.
            scaledSize = new int[]{realWidth, realHeight};
            ViewGroup.LayoutParams params = gifView.getLayoutParams();
            params.width = scaledSize[0];
            params.height = scaledSize[1];
            ImageLoader.display(gifView, ImageUriUtils.toUrl(picPath), R.drawable.xmui_img_default, R.drawable.xmui_img_no_exist, false);
        } else {
            imageView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(picMessage.localPath)) {
                final File file = new File(picMessage.localPath);
                if (file.exists()) {
                    // A size from the caller wins only when it has exactly two non-zero values.
                    if (picSize != null && picSize.length == 2 && picSize[0] != 0 && picSize[1] != 0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // picSize is overwritten with the scaled result, so a later refresh scales
                        // the already-scaled pair again.
                        picSize = computeScaledSize(picSize[0], picSize[1]);
                        params.width = picSize[0];
                        params.height = picSize[1];
                    } else {
                        // With no drawable yet, the view falls back to WRAP_CONTENT and is marked
                        // for layout and redraw, so it is measured again.
                        if (((ImageView) imageView).getDrawable() == null) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            imageView.forceLayout();
                            imageView.invalidate();
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Only the image header is read: decodeFile fills outWidth and
                            // outHeight and returns no pixel data.
                            options.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            int imageWidth = 0;
                            int imageHeight = 0;
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                imageWidth = options.outWidth;
                                imageHeight = options.outHeight;
                            } else {
                                // If the header cannot be read, the current drawable's intrinsic
                                // size is used instead.
                                Drawable drawable = ((ImageView) imageView).getDrawable();
                                imageWidth = drawable.getIntrinsicWidth();
                                imageHeight = drawable.getIntrinsicHeight();
                            }

                            // The bounds from the customizing config apply only when at least one
                            // of them is positive and both image sizes are positive; otherwise the
                            // 130 dp default box is used.
                            if (getCustomizingConfig() != null &&
                                    (getCustomizingConfig().maxWidth > 0 || getCustomizingConfig().maxHeight > 0)) {
                                if (imageWidth > 0 && imageHeight > 0 &&
                                        (getCustomizingConfig().maxWidth > 0 || getCustomizingConfig().maxHeight > 0)) {
                                    scaledSize = getCustomizingConfig().computeScaledSize(imageWidth, imageHeight);
                                } else {
                                    scaledSize = computeScaledSize(imageWidth, imageHeight);
                                }
                            } else {
                                scaledSize = computeScaledSize(imageWidth, imageHeight);
                            }
                            // After scaling, each side is raised to at least 100 dp, even if this
                            // changes the aspect ratio. Where 1 dp is 1 px, 130x65 becomes
                            // 130x100.
                            int minWithAndHeight = DensityUtil.dipToPx(context, 100);
                            scaledSize[0] = scaledSize[0] < minWithAndHeight ? minWithAndHeight : scaledSize[0];
                            scaledSize[1] = scaledSize[1] < minWithAndHeight ? minWithAndHeight : scaledSize[1];
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.width = scaledSize[0];
                            params.height = scaledSize[1];
                        }

                    }
                    int width;
                    int height;
                    // WRAP_CONTENT is a negative constant. In that case the loader is given the
                    // max-size square as its target.
                    if (imageView.getLayoutParams().width > 0 && imageView.getLayoutParams().height > 0) {
                        width = imageView.getLayoutParams().width;
                        height = imageView.getLayoutParams().height;
                    } else {
                        width = height = (int) context.getResources().getDimension(R.dimen.xm_sdk_image_msg_max_size);
                    }
                    ImageLoader.display(imageView, ImageUriUtils.fromFile(file.getAbsolutePath()), width, height, 1, null, -1, R.drawable.xmui_img_default);
                } else {
                    // The file does not exist, so the view shows the default image in a
                    // minimum-size square.
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = params.height = context.getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size);
                    ImageLoader.display(imageView, ImageUriUtils.fromResource(getContext(), R.drawable.xmui_img_default));
                }
            } else {
                // There is no local path, so the default image is shown at its own size.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ImageLoader.display(imageView, ImageUriUtils.fromResource(getContext(), R.drawable.xmui_img_default));
            }
        }

    }


    private void initViews() {
        // initBaseViews is called before this method uses contentContainer in any way.
        initBaseViews();
        // 初始化可定制的shape和边框
        if (contentContainer instanceof ShapeContainer) {
            ShapeConfig shapeConfig = new ShapeConfig();
            ShapeConfig.ShapeBorderConfig borderConfig = new ShapeConfig.ShapeBorderConfig();
            borderConfig.offsetY = getContext().getResources().getInteger(R.integer.xmui_chat_msg_custom_shape_offset_y);
            borderConfig.borderWidth = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_border_width);
            borderConfig.cornerRadius = getContext().getResources().getDimension(R.dimen.xmui_chat_msg_custom_shape_corner_radius);
            // Direction 0 places the shape on the left side with the left border color; any other
            // direction uses the right border color.
            if (direction == 0) {
                shapeConfig.leftSide = true;
                borderConfig.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_left);
            } else {
                borderConfig.borderColor = getContext().getResources().getColor(R.color.xmui_chat_msg_custom_shape_border_color_right);
            }
            shapeConfig.setBorder(borderConfig);
            ((ShapeContainer) contentContainer).setShape(shapeConfig);
        }
        imageView = contentContainer.findViewById(R.id.xmui_chat_img_view);
        gifView = contentContainer.findViewById(R.id.xmui_chat_gif_view);

        leftGifIcon = contentContainer.findViewById(R.id.xmui_left_gif_icon);
        rightGifIcon = contentContainer.findViewById(R.id.xmui_right_gif_icon);

        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is recorded under code 3 and logged as MSG_IMAGE before this view is
                // passed to clickListener.
                ClickMonitor.recordClick(3);
                ChatLog.log("session_click", "%s ::onClick::%s %s", tag, 3, "MSG_IMAGE");

                if (clickListener != null) {
                    clickListener.onClick(ChatPictureMsgView.this);
                }
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ChatPictureMsgView.this);
                }
                // The long click is reported as consumed only when a listener handles it.
                return longClickListener != null;
            }
        });
    }

    public static final class PicSizeConfig extends CustomizingConfig {
        /**
         * A value of zero or less means that bound is unset.
         */
        int maxWidth;
        int maxHeight;

        // Fits the size into the configured bounds; an unset bound follows the aspect ratio
        int[] computeScaledSize(int width, int height) {
            int scaledWidth;
            int scaledHeight;
            // For maxWidth 200, maxHeight 0 and a 400x300 image, the height is 200*300/400 = 150,
            // giving 200x150. The integer division truncates.
            if (maxHeight <= 0) {
                scaledHeight = maxWidth * height / width;
                scaledWidth = maxWidth;
            } else if (maxWidth <= 0) {
                scaledWidth = maxHeight * width / height;
                scaledHeight = maxHeight;
            } else {
                // When both bounds are set, the tighter ratio applies. For 200x100 and a 400x300
                // image, scale = min(0.5, 0.333), which gives 133x100.
                float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
                scaledWidth = (int) (width * scale);
                scaledHeight = (int) (scale * height);
            }
            return new int[]{scaledWidth, scaledHeight};
        }
    }

}
