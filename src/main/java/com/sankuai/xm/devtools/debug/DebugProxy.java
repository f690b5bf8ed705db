/*
 * Turns the IM core's sessions and messages into text for the dev tools, and injects test messages
 * into it. One shared instance computes a text per DebugDataType by scanning every session's
 * messages, sorting them by time and keeping the newest few. It stores the latest text of each
 * type in a timestamped cache slot indexed by the type's ordinal. Queries recompute the text
 * instead of reading that cache, so prepareDebugData only fills the slots ahead. Static helpers
 * reuse the same scan to write a log file for upload, and show results as toasts or on the
 * clipboard.
 */
package com.sankuai.xm.devtools.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;
import com.meituan.robust.ChangeQuickRedirect;

import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.data.DataQuery;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.MessageCallback;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The dev tools' view of the IM core: the latest sent and received messages and changed sessions
 * as text, local and mocked messages for trying the UI, and the upload of the recorded data.
 */
public class DebugProxy {
    /** Session under which the uploaded log file is transferred (the database has MAX_VALUE). */
    public static final long LOG_UPLOAD_SESSION = Integer.MAX_VALUE - 1;
    /**
     * Applied to each direction separately, so the sent and received lists hold at most 30
     * messages each and an upload sees at most 60.
     */
    private static final int MAX_MESSAGES = 30;
    private static final int MAX_SESSIONS = 10;
    /** Categories of session that local messages are put in: chat, group, public service. */
    private static final int[] CATEGORIES = {1, 2, 3};

    /**
     * Created eagerly when the class loads; getInstance hands out this one object.
     */
    private static final DebugProxy INSTANCE = new DebugProxy();

    /**
     * One slot per DebugDataType, indexed by ordinal; a slot stays null until that type is
     * computed once.
     */
    private final TimestampedValue<String>[] cache;

    public enum DebugDataType {
        RECV_MSG,
        SEND_MSG,
        SESSION_CHANGE
    }

    @SuppressWarnings("unchecked")
    private DebugProxy() {
        // A raw array, since Java cannot create an array of a generic type; its length follows the
        // enum, so a new constant gets its own slot.
        cache = new TimestampedValue[DebugDataType.values().length];
    }

    public static DebugProxy getInstance() {
        return INSTANCE;
    }

    /** Computes each kind of debug data ahead, so that a query finds it ready. */
    public void prepareDebugData() {
        for (DebugDataType type : DebugDataType.values()) {
            compute(type);
        }
    }

    /** Hands the text of the asked data to the callback. */
    public void queryDebugData(DebugDataType type, MessageCallback callback) {
        // The text is computed fresh on every query; with a null callback the call still refreshes
        // the cache slot.
        String text = compute(type);
        if (callback != null) {
            callback.onResult(text);
        }
    }

    /**
     * Synchronized on the instance, so concurrent queries update a cache slot one at a time.
     */
    private synchronized String compute(DebugDataType type) {
        String text;
        // SwitchMaps turns the ordinal into 1 (received), 2 (sent) or 3 (sessions); an entry left
        // at 0 falls to default and gives an empty text.
        switch (SwitchMaps.$SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[type.ordinal()]) {
            case 1:
                text = describe(latest(false));
                break;
            case 2:
                text = describe(latest(true));
                break;
            case 3:
                text = describeSessions();
                break;
            default:
                text = "";
                break;
        }
        // The first computation of a type fills its slot; later ones reuse the holder, replacing
        // its value and timestamp.
        TimestampedValue<String> value = cache[type.ordinal()];
        if (value == null) {
            cache[type.ordinal()] = new TimestampedValue<>(text);
        } else {
            value.setValue(text);
            value.refreshTimestamp();
        }
        return text;
    }

    /** The latest messages that the user sent (or received), newest last. */
    private static List<Message> latest(boolean sent) {
        long uid = IMClient.getInstance().getUid();
        List<Message> result = new ArrayList<>();
        for (Session session : MessageService.getInstance().getSessions()) {
            for (Message m : MessageService.getInstance().getMessages(session.getSessionId())) {
                // A message counts as sent when its sender is the logged-in uid; comparing that
                // boolean with the argument keeps one side only.
                if ((m.getFromUid() == uid) == sent) {
                    result.add(m);
                }
            }
        }
        // Ascending by time, so the newest messages end up last.
        Collections.sort(result, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(time(a), time(b));
            }
        });
        // Example: 45 matching messages give subList(15, 45), the 30 newest; the result is a view
        // over the sorted list.
        return result.size() > MAX_MESSAGES ? result.subList(result.size() - MAX_MESSAGES, result.size()) : result;
    }

    /** A session whose messages were all deleted has no last message: it counts as oldest. */
    private static long time(Message m) {
        if (m == null) {
            return 0L;
        }
        // The server timestamp is used when it is non-zero; otherwise the client time stands in.
        return m.getSts() != 0 ? m.getSts() : m.getCts();
    }

    private static String describe(List<Message> messages) {
        StringBuilder sb = new StringBuilder();
        for (Message m : messages) {
            sb.append(line(m)).append('\n');
        }
        return sb.toString();
    }

    private static String line(Message m) {
        // One line per message; the text field is added only for TextMessage.
        return "mid=" + m.getMsgId() + ",uuid=" + m.getMsgUuid() + ",type=" + m.getMsgType()
                + ",status=" + m.getMsgStatus() + ",from=" + m.getFromUid() + ",session="
                + m.getSessionId().getKey() + ",time=" + time(m)
                + (m instanceof TextMessage ? ",text=" + ((TextMessage) m).getText() : "");
    }

    private static String describeSessions() {
        List<Session> sessions = MessageService.getInstance().getSessions();
        // Sorts the list returned by getSessions in place, by the time of each session's last
        // message, oldest first.
        Collections.sort(sessions, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                return Long.compare(time(a.getLastMessage()), time(b.getLastMessage()));
            }
        });
        if (sessions.size() > MAX_SESSIONS) {
            // Example: 12 sessions give subList(2, 12), the 10 most recently active.
            sessions = sessions.subList(sessions.size() - MAX_SESSIONS, sessions.size());
        }
        StringBuilder sb = new StringBuilder();
        for (Session s : sessions) {
            sb.append(s.getSessionId().getKey()).append(",unread=").append(s.getUnreadCount())
                    .append(",last=").append(s.getLastMessage() == null ? "" : s.getLastMessage().getMsgUuid())
                    .append('\n');
        }
        return sb.toString();
    }

    /** Puts one local text message with the status (7 unread, 9 read) in a session of each category. */
    public void insertLocalMessages(int status) {
        long uid = IMClient.getInstance().getUid();
        for (int category : CATEGORIES) {
            TextMessage m = new TextMessage("本地消息 " + category);
            // Example: uid 1000 gives chat ids 1001, 1002 and 1003 in categories 1, 2 and 3, each
            // message sent from that id rather than from the user.
            m.setSessionId(SessionId.obtain(uid + category, 0L, category, (short) 0, (short) 0));
            m.setFromUid(uid + category);
            m.setMsgStatus(status);
            MessageService.getInstance().insertLocalMessage(m);
        }
    }

    /** Has the peer of the most recently active session send a text, as delivered online or offline. */
    public void mockReceiveMessages(boolean offline) {
        Session latest = null;
        for (Session s : MessageService.getInstance().getSessions()) {
            // Using >= lets a later session in the list win a tie; sessions with no last message
            // count as time 0.
            if (latest == null || time(s.getLastMessage()) >= time(latest.getLastMessage())) {
                latest = s;
            }
        }
        // With no sessions at all nothing is delivered.
        if (latest == null) {
            return;
        }
        SessionId id = latest.getSessionId();
        TextMessage m = new TextMessage(offline ? "MOCK离线消息" : "MOCK在线消息");
        m.setSessionId(id);
        // The sender is the side of the session that is not the user: chatId, unless that is the
        // user's own uid, then peerUid.
        m.setFromUid(id.chatId == IMClient.getInstance().getUid() ? id.peerUid : id.chatId);
        // Stamped with the current time so the mock sorts as the newest message.
        m.setSts(System.currentTimeMillis());
        MessageService.getInstance().deliver(m, offline);
    }

    /** Writes the recorded messages that the query matches to a file and uploads it. */
    public static void uploadLogs(DataQuery query) {
        // Sent messages come first, then received ones; each part is sorted on its own, so the
        // file is not one timeline.
        List<Message> all = new ArrayList<>(latest(true));
        all.addAll(latest(false));
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Message m : all) {
            String type = m.getFromUid() == IMClient.getInstance().getUid() ? "send" : "recv";
            // Once the query's limit of lines is reached, the loop runs on but appends nothing
            // more; matches sees the direction label and the message time.
            if (count < query.limit && query.matches(type, time(m))) {
                sb.append(type).append(' ').append(line(m)).append('\n');
                count++;
            }
        }
        Context context = LifecycleManager.getInstance().getContext();
        // A fixed name in the cache directory, so each upload overwrites the file of the previous
        // one.
        File file = new File(context.getCacheDir(), "xm_debug_log.txt");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            // On a write failure the user sees a toast and nothing is uploaded.
            showDebugInfo("日志写入失败: " + e.getMessage());
            return;
        }
        // The file goes up under LOG_UPLOAD_SESSION, that is 2147483646.
        FileManager.getInstance().getUploader().upload(file.getAbsolutePath(), file.getName(), LOG_UPLOAD_SESSION);
    }

    public static void copyToClipboard(String text) {
        Context context = LifecycleManager.getInstance().getContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("xm-debug", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    public static void showDebugInfo(String text) {
        Toast.makeText(LifecycleManager.getInstance().getContext(), text, Toast.LENGTH_LONG).show();
    }

    static final class SwitchMaps {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds, for each enum ordinal, the case number that compute's switch uses; an entry never
         * set stays 0.
         */
        public static final int[] $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType = new int[DebugProxy.DebugDataType.values().length];

        static {
            // Each assignment catches NoSuchFieldError, so a constant missing at run time leaves
            // its entry at 0 instead of failing class initialisation.
            try {
                $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.RECV_MSG.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.SEND_MSG.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$xm$devtools$debug$DebugProxy$DebugDataType[DebugProxy.DebugDataType.SESSION_CHANGE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        }
    }
}
