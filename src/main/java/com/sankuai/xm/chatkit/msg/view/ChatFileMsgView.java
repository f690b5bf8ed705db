/*
 * Shows a file message bubble inside the base container, with the file name, the formatted size
 * and an icon. The constructor fixes the side style and builds the layout. setMessage later
 * refreshes the header, status and footer areas and fills the file fields from a FileContent body.
 * setStyle rebuilds the whole layout for a new side, which also looks up the three child views
 * again. Clicks and long clicks go to the base view's listeners, when they are set, with this view
 * as the argument. setFileSize lets callers overwrite only the size text.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.FileContent;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.ui.UiMonitor;

public class ChatFileMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView nameView;
    public ImageView picView;
    public TextView sizeView;

    public ChatFileMsgView(Context context, int style) {
        super(context);
        // If a patch takes over here, none of the field setup or layout building below runs.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(style)}, this, changeQuickRedirect, false, "55568e6359cac16814011a7ec02cf12f", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(style)}, this, changeQuickRedirect, false, "55568e6359cac16814011a7ec02cf12f", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The child views stay null until initLayout finds them in the container, which is why
        // setFileSize checks for null.
        this.nameView = null;
        this.picView = null;
        this.sizeView = null;
        this.style = style;

        initLayout();
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "604e9f8bb5e73714ae31efec405571a7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "604e9f8bb5e73714ae31efec405571a7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any style other than 0 or 4 is ignored. On a change, all children are dropped and
        // initLayout rebuilds and rebinds everything.
        if (style == 0 || style == 4) {
            this.style = style;
            this.removeAllViewsInLayout();
            initLayout();
        }
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_file_content;
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1046869fa87cf574b7b776a4f2d6692b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1046869fa87cf574b7b776a4f2d6692b", new Class[0], Void.TYPE);
            return;
        }
        // The three findViewById calls below search this container, so it must hold the name, size
        // and icon views.
        super.initContainer();
        // Style 0 gets the left-hand background; every other value, including 4, gets the
        // right-hand one.
        switch (style) {
            case 0:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
                break;
            default:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
                break;
        }
        nameView = (TextView) container.findViewById(R.id.xmui_tv_chat_file_name);
        sizeView = (TextView) container.findViewById(R.id.xmui_tv_chat_file_size);
        picView = (ImageView) container.findViewById(R.id.xmui_iv_chat_file_pic);

        container.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                UiMonitor.reportClick(7);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 7, "MSG_FILE");
                // The click is still reported and logged when no listener is set; only the
                // callback is skipped.
                if (clickListener != null) {
                    clickListener.onFileClick(ChatFileMsgView.this);
                }
            }
        });

        container.setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", new Class[]{View.class}, Boolean.TYPE);
                }
                // Returning false when no listener is set leaves the long press unconsumed, so the
                // normal click can still fire on release.
                if (longClickListener != null) {
                    longClickListener.onFileLongClick(ChatFileMsgView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setMessage(ChatKitMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "10efd64569114075b4e732c2ebebf9d1", 4611686018427387904L, new Class[]{ChatKitMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "10efd64569114075b4e732c2ebebf9d1", new Class[]{ChatKitMessage.class}, Void.TYPE);
            return;
        }
        // A null message is ignored and the message shown before stays in place.
        if (message == null) {
            return;
        }
        this.message = message;

        // A second patch point that covers only the display work. If it is patched, the message is
        // still stored but the refresh steps below are replaced.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad14c28fb68384fceda9b5f8807ab978", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad14c28fb68384fceda9b5f8807ab978", new Class[0], Void.TYPE);

        } else {
            refreshTopArea();
            refreshStatusArea();
            refreshBottomArea();

            // A body that is not a FileContent still gets the top, status and bottom areas
            // refreshed, but the name and size views keep their old text.
            if (this.message != null && this.message.body instanceof FileContent) {
                FileContent fileContent = (FileContent) this.message.body;
                // The tag keeps the full name even when the text shown below is shortened.
                nameView.setTag(fileContent.name);
                String size = DensityUtil.formatSize(fileContent.size);
                sizeView.setText(size);
                // Names of 15 characters or fewer are shown as they are; only longer ones are
                // shortened.
                if (fileContent.name != null && fileContent.name.length() > 15) {
                    // Keep the last 7 characters visible and ellipsize the rest of the name.
                    String suffixName = fileContent.name.substring(fileContent.name.length() - 7);
                    String finalName = fileContent.name.substring(0, fileContent.name.length() - 7);
                    float orignLen = nameView.getPaint().measureText(suffixName);
                    // The prefix may take 1.5 times the view's max width minus the measured width
                    // of the suffix. For example, quarterly_report_final.pdf (26 characters)
                    // splits into quarterly_report_fi and nal.pdf. A prefix that is too wide is
                    // cut and ends with an ellipsis, giving something like quarterly_re…nal.pdf.
                    String ellipsizeMid = TextUtils.ellipsize(finalName, nameView.getPaint(), nameView.getMaxWidth() * 1.5f - orignLen, TextUtils.TruncateAt.END).toString();
                    nameView.setText(ellipsizeMid + suffixName);
                } else {
                    nameView.setText(fileContent.name);
                }
            }
        }
    }

    public final void setFileSize(String fileSize) {
        if (PatchProxy.isSupport(new Object[]{fileSize}, this, changeQuickRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileSize}, this, changeQuickRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty or null text, or a call made while the size view is null, leaves the current size
        // text unchanged.
        if (TextUtils.isEmpty(fileSize) || sizeView == null) {
            return;
        }
        sizeView.setText(fileSize);
    }
}
