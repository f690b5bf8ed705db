/*
 * Shows a calendar message in a chat list. bindViews caches the sub-views of the content layout,
 * and bindMessage then fills them from the CalendarMessage, so bindViews has to run first.
 * Optional rows (members, reminder, sender, extra action) are hidden when their data is empty, and
 * the reminder label is re-anchored under whichever row above it is visible. Times are printed
 * with a weekday name taken from a string array, members come from a JSON array string, and the
 * sender name comes from the message's extension JSON. wrapAdapter wraps the outer click listener
 * in CalendarAdapterWrapper, whose dispatchClick forwards to its delegate.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.CalendarMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.MsgItemClickListener;
import com.sankuai.xm.imui.session.view.adapter.impl.CalendarMsgAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日历类型消息View
 */
public class CalendarMsgView extends BaseMsgView<CalendarMessage, MsgItemClickListener> {
    /**
     * Static redirect handle that each PatchProxy guard in this class passes in.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleText;
    private TextView locationText;
    private TextView beginText;
    private TextView endText;
    private TextView remindText;
    private TextView senderText;
    private TextView membersText;
    private TextView membersLabel;
    private TextView remindLabel;
    private TextView extraText;
    private View bottomSeparator;

    public CalendarMsgView(Context context) {
        super(context);
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "299d9ac684cd83572180a922c6b76cff", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "299d9ac684cd83572180a922c6b76cff", new Class[]{Context.class}, Void.TYPE);}
    }

    /**
     * Builds "yyyy/MM/dd HH:mm", a space, then a weekday name, using the default time zone and
     * locale.
     */
    private String formatTime(long time) {
        if(PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "044d7aee5ccb1239f7552919f8e081d6", 4611686018427387904L, new Class[]{Long.TYPE}, String.class)) return (String) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "044d7aee5ccb1239f7552919f8e081d6", new Class[]{Long.TYPE}, String.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String date = sdf.format(new Date(time));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array's first entry is read as
        // Sunday.
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weeks = context.getResources().getStringArray(R.array.xm_sdk_calendar_msg_weeks);
        // An index outside 1..length gives an empty name. For example, with a 7-entry array, index
        // 2 reads weeks[1]; with a 5-entry array, index 7 gives "", and the result ends in a
        // trailing space.
        String week = (weeks != null && weekIndex <= weeks.length && weekIndex > 0) ? weeks[weekIndex - 1] : "";
        return date + " " + week;
    }

    @Override
    public final MsgItemClickListener wrapAdapter(MsgItemClickListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "853862d07239b9e222f7cceebba2dd07", 4611686018427387904L, new Class[]{MsgItemClickListener.class}, MsgItemClickListener.class)) return (MsgItemClickListener) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "853862d07239b9e222f7cceebba2dd07", new Class[]{MsgItemClickListener.class}, MsgItemClickListener.class);
        // The caller's listener is paired with a fresh CalendarMsgAdapter inside the wrapper.
        return new CalendarAdapterWrapper(listener, new CalendarMsgAdapter());
    }

    @Override
    public int getContentLayoutResourceId() {
        // The layout that bindViews searches for every calendar sub-view; unlike the other methods
        // it has no redirect guard.
        return R.layout.xm_sdk_chatmsg_calendar_content;
    }

    @Override
    public final void bindViews(View view, MessageEntity<CalendarMessage> entity) {
        if(PatchProxy.isSupport(new Object[]{view, entity}, this, changeQuickRedirect, false, "82b8f6f77e1ce14863b26e0a29620d2a", 4611686018427387904L, new Class[]{View.class, MessageEntity.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{view, entity}, this, changeQuickRedirect, false, "82b8f6f77e1ce14863b26e0a29620d2a", new Class[]{View.class, MessageEntity.class}, Void.TYPE);return;}
        // Each lookup assumes the content layout has these ids. bindMessage dereferences these
        // fields without null checks.
        titleText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_title);
        locationText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_location);
        beginText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_begin);
        endText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_end);
        remindText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_remind);
        senderText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_sender);
        membersText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_members);
        extraText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_extra);
        membersLabel = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_members_label);
        remindLabel = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_calendar_remind_label);
        bottomSeparator = view.findViewById(R.id.xm_sdk_view_chat_calendar_bottom_separator);
    }

    @Override
    public final void bindMessage(MessageEntity<CalendarMessage> entity) {
        if(PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "739661cca1ace48209a71c7921443691", 4611686018427387904L, new Class[]{MessageEntity.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "739661cca1ace48209a71c7921443691", new Class[]{MessageEntity.class}, Void.TYPE);return;}
        // The base class binds first, then this class fills the calendar-specific rows.
        super.bindMessage(entity);
        // The extra-action row and its separator are shown only when the action type is 1;
        // otherwise both are hidden.
        if(MsgUtils.getExtraActionType(entity) == 1) {
            // The entity is stored as a tag on the view, but the click below passes msgEntity
            // instead.
            extraText.setTag(entity);
            extraText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public final void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "95e24aa159a694f10de20f1acc4563e3", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "95e24aa159a694f10de20f1acc4563e3", new Class[]{View.class}, Void.TYPE);return;}
                    // Clicks go to msgListener with the base class's msgEntity field, not with the
                    // v tag.
                    msgListener.dispatchClick(v, msgEntity);
                }
            });
            extraText.setVisibility(View.VISIBLE);
            bottomSeparator.setVisibility(View.VISIBLE);
        } else {
            extraText.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
        }
        titleText.setText(entity.message.title);
        locationText.setText(entity.message.location);
        beginText.setText(formatTime(entity.message.startTime));
        endText.setText(formatTime(entity.message.endTime));
        // When members exist, the reminder label is anchored below the members text; otherwise it
        // is anchored below the end-time label. Either way, addRule replaces the BELOW anchor each
        // time a message is bound.
        if (!TextUtils.isEmpty(entity.message.members)) {
            membersText.setText(formatMembers(entity.message.members));
            membersText.setVisibility(View.VISIBLE);
            membersLabel.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)remindLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.xm_sdk_tv_chat_calendar_members);
        } else {
            membersText.setVisibility(View.GONE);
            membersLabel.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)remindLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.xm_sdk_tv_chat_calendar_end_label);
        }
        // The reminder text and its label are shown or hidden together, based on whether the
        // reminder string is empty.
        if (!TextUtils.isEmpty(entity.message.remind)) {
            remindText.setText(entity.message.remind);
            remindText.setVisibility(View.VISIBLE);
            remindLabel.setVisibility(View.VISIBLE);
        } else {
            remindLabel.setVisibility(View.GONE);
            remindText.setVisibility(View.GONE);
        }

        // name starts empty. It stays empty if there is no extension or the JSON fails to parse,
        // and the exception is only printed.
        String name = "";
        if (!TextUtils.isEmpty(entity.message.getExtension())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.message.getExtension());
                // A missing "name" key gives null; the TextUtils.isEmpty check below treats it the
                // same as an empty string.
                name = jsonObject.optString("name", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(name)) {
            senderText.setVisibility(View.VISIBLE);
            senderText.setText(name);
            // The sender label is looked up on each bind rather than cached in bindViews.
            findViewById(R.id.xm_sdk_tv_chat_calendar_sender_label).setVisibility(View.VISIBLE);
        } else {
            senderText.setVisibility(View.GONE);
            findViewById(R.id.xm_sdk_tv_chat_calendar_sender_label).setVisibility(View.GONE);
        }
    }

    private String formatMembers(String members) {
        if(PatchProxy.isSupport(new Object[]{members}, this, changeQuickRedirect, false, "1f796d87ddfa79af2c23db74068a0356", 4611686018427387904L, new Class[]{String.class}, String.class)) return (String) PatchProxy.accessDispatch(new Object[]{members}, this, changeQuickRedirect, false, "1f796d87ddfa79af2c23db74068a0356", new Class[]{String.class}, String.class);
        // Null or empty input returns "" without parsing.
        if (TextUtils.isEmpty(members)) {
            return "";
        }
        String result = "";
        try {
            StringBuilder nameBuilder = new StringBuilder(result);
            JSONArray array = new JSONArray(members);
            for (int i = 0; i < array.length(); i++) {
                // Entries are joined with single spaces and no trailing space. For example,
                // ["A","B","C"] becomes "A B C".
                nameBuilder.append(array.getString(i));
                //last,not append space
                if (i != array.length() - 1) {
                    nameBuilder.append(" ");
                }
            }
            // result is only assigned after the whole loop succeeds. A parse or element error
            // therefore returns "" rather than a partly built string.
            result = nameBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Combines the outer listener and the calendar adapter through AdapterDelegate; click dispatch
     * goes to whichever one getDelegate returns.
     */
    private final class CalendarAdapterWrapper extends AdapterDelegate<MsgItemClickListener> implements MsgItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CalendarAdapterWrapper(MsgItemClickListener listener, @NonNull MsgItemClickListener adapter) {
            super(listener, adapter);
            if(PatchProxy.isSupport(new Object[]{CalendarMsgView.this, listener, adapter}, this, changeQuickRedirect, false, "2026d19be5d0d5b795fbb5eb4a1a5b17", 4611686018427387904L, new Class[]{CalendarMsgView.class, MsgItemClickListener.class, MsgItemClickListener.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{CalendarMsgView.this, listener, adapter}, this, changeQuickRedirect, false, "2026d19be5d0d5b795fbb5eb4a1a5b17", new Class[]{CalendarMsgView.class, MsgItemClickListener.class, MsgItemClickListener.class}, Void.TYPE);return;}
        }

        @Override
        public final void dispatchClick(View v, MessageEntity<CalendarMessage> event) {
            if(PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "c00e02d88b918302c1a08b78c439285e", 4611686018427387904L, new Class[]{View.class, MessageEntity.class}, Void.TYPE)) {PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "c00e02d88b918302c1a08b78c439285e", new Class[]{View.class, MessageEntity.class}, Void.TYPE);return;}
            // Forwards the view and entity unchanged to the delegate.
            getDelegate().dispatchClick(v, event);
        }
    }
}
