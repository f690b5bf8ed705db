/*
 * Renders a warning card for general IM messages whose payload is a JSON object. createView
 * inflates the card once, caches its child views in a WarningViewHolder kept as the view's tag,
 * and wires the click on the link text. bindView reads that tag back, stores the current message
 * in the holder, and shows or hides the title, body and link from the JSON fields. The click
 * handler reads the message from the holder when it runs, so it follows whichever message was
 * bound last. Every message maps to the one view type VIEW_TYPE_WARNING.
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.utils.QcsIMUtils;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class QcsGeneralMsgAdapter implements IGeneralMsgAdapter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * This is the only view type. getViewType returns it for every message and getViewTypes
     * returns it as a one-element set, so the two must stay in step.
     */
    private static final int VIEW_TYPE_WARNING = 1;

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    @NonNull
    public View createView(@NonNull Context context, @NonNull MessageItem<GeneralMessage> item, @NonNull ViewGroup parent) {
        // When a patch is registered in patchRedirect, PatchProxy runs it with the same arguments
        // and returns its result, and the body below is skipped. Every method guarded this way in
        // these files behaves the same.
        if (PatchProxy.isSupport(new Object[]{context, item, parent}, this, patchRedirect, false, "999894022f21a7a030216b641491b592", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, item, parent}, this, patchRedirect, false, "999894022f21a7a030216b641491b592");
        }
        final GeneralMessage message = item.getMessage();
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_item_warning_to_driver, parent, false);
        final WarningViewHolder holder = new WarningViewHolder();
        // This is set here as well, so a click before the first bindView still has a message to
        // read.
        holder.message = message;
        holder.titleView = (TextView) contentView.findViewById(R.id.tv_warning_title);
        holder.commentView = (TextView) contentView.findViewById(R.id.tv_warning_comment);
        holder.dividerView = contentView.findViewById(R.id.v_divider);
        holder.linkView = (TextView) contentView.findViewById(R.id.tv_warning_link_text);
        holder.linkView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3ec94a09d54e60e68ae444cc865af53d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3ec94a09d54e60e68ae444cc865af53d");
                    return;
                }
                try {
                    // The payload bytes are decoded with the platform default charset. A missing
                    // or non-JSON payload throws and is only logged, so the click does nothing.
                    JSONObject json = new JSONObject(new String(holder.message.getData()));
                    String url = json.optString("warn_url");
                    // optString yields an empty string for a missing key, so a payload without
                    // warn_url leaves the link inert.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    QcsIMUtils.openUrl(AppContext.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // bindView finds the holder through this tag.
        contentView.setTag(holder);
        return contentView;
    }

    @Override
    public void bindView(@NonNull View v, @NonNull MessageItem<GeneralMessage> item) {
        if (PatchProxy.isSupport(new Object[]{v, item}, this, patchRedirect, false, "88e5697b0aead878d8ce7eef122fb479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, item}, this, patchRedirect, false, "88e5697b0aead878d8ce7eef122fb479");
            return;
        }
        WarningViewHolder holder = (WarningViewHolder) v.getTag();
        // A view that did not come from createView has no holder and is left as it is.
        if (holder == null) {
            return;
        }
        GeneralMessage message = item.getMessage();
        // Rebinding replaces the message, so the listener created once in createView opens this
        // message's URL, not the URL of the message the view was first made for.
        holder.message = message;
        try {
            // Each field hides its view when it is missing or empty. For example, a payload with
            // only warn_title set to A shows the title A and hides the body, the divider and the
            // link.
            JSONObject json = new JSONObject(new String(message.getData()));
            String title = json.optString("warn_title");
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            String comment = json.optString("warn_msg");
            if (!TextUtils.isEmpty(comment)) {
                holder.commentView.setVisibility(View.VISIBLE);
                holder.commentView.setText(comment);
            } else {
                holder.commentView.setVisibility(View.GONE);
            }
            String link = json.optString("warn_link_text");
            if (!TextUtils.isEmpty(link)) {
                // The divider and the link are toggled together, so no divider is left standing
                // without a link.
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.linkView.setVisibility(View.VISIBLE);
                holder.linkView.setText(link);
            } else {
                holder.dividerView.setVisibility(View.GONE);
                holder.linkView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType(@NonNull GeneralMessage message) {
        return VIEW_TYPE_WARNING;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Integer> getViewTypes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b93399772078ae8e5bbc8925052a78f9", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b93399772078ae8e5bbc8925052a78f9");
        }
        return new HashSet<Integer>(Arrays.asList(
                VIEW_TYPE_WARNING
        ));
    }

    /**
     * Cached child views of one card, filled once in createView, and the message currently bound to it.
     */
    private class WarningViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        public GeneralMessage message;
        public TextView titleView;
        public TextView commentView;
        public View dividerView;
        public TextView linkView;
    }

}
