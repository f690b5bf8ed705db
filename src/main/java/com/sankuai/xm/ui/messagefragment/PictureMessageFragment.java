/*
 * Sizes and handles clicks on picture message items in a chat list. computeImageSize starts from
 * the message's width and height or URL query values, caps the longer side at 150 dp while keeping
 * the aspect ratio, then converts to pixels through the hosting activity. A click first goes to
 * the ActionHandler registered for the message type. If that handler does not consume it and the
 * activity has a fragment in R.id.list, every picture in the "SessionFragment" callback's message
 * list is passed to the preview screen. A long click forwards the message with type 4.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sankuai.xm.base.util.IntentUtils;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.im.message.bean.PictureMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.preview.PreviewHelper;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionManager;
import com.sankuai.xm.ui.action.actionInterface.ActionHandler;
import com.sankuai.xm.ui.adapter.holder.ViewHolder;
import com.sankuai.xm.ui.chatbridge.ChatBridge;
import com.sankuai.xm.ui.service.ChatCallback;
import com.sankuai.xm.ui.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class PictureMessageFragment extends MessageFragment{

    /*
    图片消息
     */
    public static int messageType = 4;
    public PictureMessageFragment() {
    }

    @Override
    public final int getMessageType() {
        return messageType;
    }

    /**
     * 计算高宽：优先使用url中w,h,如果失败使用宽高，如果失败使用100
     *
     * @return {w,h}
     */
    public final int[] computeImageSize(PictureMessage message) {
        // Each side falls back to 100 on its own when not positive, so width 0 and height 300 give
        // {100, 300}.
        int[] size = new int[]{
                message.width > 0 ? message.width : 100,
                message.height > 0 ? message.height : 100};
        Uri uri = null;
        // Only the first URL containing both "w=" and "&h=" is parsed, in the order originUrl,
        // normalUrl, thumbnailUrl. If that URL lacks a usable w or h, the later URLs are not tried.
        if (message.originUrl != null && message.originUrl.contains("w=") && message.originUrl.contains("&h=")) {
            uri = Uri.parse(message.originUrl);
        } else if (message.normalUrl != null && message.normalUrl.contains("w=") && message.normalUrl.contains("&h=")) {
            uri = Uri.parse(message.normalUrl);
        }else if (message.thumbnailUrl != null && message.thumbnailUrl.contains("w=") && message.thumbnailUrl.contains("&h=")) {
            uri = Uri.parse(message.thumbnailUrl);
        }
        if (uri != null) {
            String sizeW = uri.getQueryParameter("w");
            String sizeH = uri.getQueryParameter("h");
            // A URL can pass the "w=" check through a key such as "sw=" and still have no exact
            // "w" parameter; getQueryParameter then returns null and the fallback stays.
            if (sizeW != null && sizeH != null) {
                // Decimal values are truncated, so "w=640.5" gives 640. A non-numeric value keeps
                // the fallback size.
                try {
                    size = new int[]{(int) Float.parseFloat(sizeW), (int) Float.parseFloat(sizeH)};
                } catch (NumberFormatException e) {
                    // keep fallback size
                }
            }
        }
        //只修改较大的一个边，其他的按比例转换
        if (size[0] > 150 || size[1] > 150) {
            // The unscaled sides are saved first because size is overwritten before the ratio is
            // computed; 300x600 becomes height 150 and width (150/600)*300 = 75.
            int w = size[0], h = size[1];
            if (size[0] == size[1]) {
                size[1] = size[0] = 150;
            } else if (size[0] > size[1]) {
                size[0] = 150;
                // 400x100 gives 150 and (150/400)*100 = 37.5, truncated to 37.
                size[1] = (int) ((150f / w) * h);
            } else {
                size[1] = 150;
                size[0] = (int) ((150f / h) * w);
            }
        }
        //dp转px
        size[0] = DensityUtil.dp2px(getActivity(), size[0]);
        size[1] = DensityUtil.dp2px(getActivity(), size[1]);
        return size;
    }

    @Override
    public final void onMsgViewClick(View view) {
        if (view instanceof ChatPictureMsgView){
            // The view's tag must be a ViewHolder here, or the cast throws.
            Message2 message2 = ((ViewHolder)view.getTag()).message;
            ActionHandler actionI = ActionManager.getInstance().getActionHandler(message2.getMsgType());
            boolean processed = false;
            if (actionI != null){
                // A handler that returns true replaces the default preview entirely.
                processed = actionI.onClick(view.getContext(), message2);
            }
            // With no fragment in R.id.list the click is silently ignored.
            if (!processed && getActivity().getSupportFragmentManager().findFragmentById(R.id.list) != null) {
                Context context = getContext();
                Intent intent = new Intent("com.sankuai.xm.imui.preview.PreviewImgActivity");
                // Without a callback registered under "SessionFragment" nothing opens and no toast
                // is shown.
                ChatCallback chatService = ChatBridge.getInstance().getChatCallback("SessionFragment");
                if (chatService != null) {
                    List<Message2> list = chatService.getMessages();
                    // Only PictureMessage entries are converted, in list order; the clicked image
                    // is identified later by its uuid rather than by position.
                    ArrayList photoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof PictureMessage) {
                            photoList.add(PreviewHelper.toPreviewItem((PictureMessage) list.get(i)));
                        }
                    }
                    // Limiting the implicit action to this app's package keeps it from resolving
                    // to an activity in another app.
                    intent.setPackage(context.getPackageName());
                    intent.putParcelableArrayListExtra("photo_list", photoList);
                    intent.putExtra("uuid", message2.getMsgUuid());
                    // Checking resolution first turns a missing preview activity into a toast
                    // instead of a failed startActivity.
                    if (!IntentUtils.isIntentAvailable(context, intent)) {
                        ToastUtil.show(getActivity(), R.string.xm_sdk_preview_img_fail);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public final void onMsgViewLongClick(View view) {
        if (view instanceof ChatPictureMsgView){
            // The static type value is passed so the shared long-click handling knows the row is a
            // picture.
            onMessageLongClick(((ViewHolder)view.getTag()).message, messageType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
