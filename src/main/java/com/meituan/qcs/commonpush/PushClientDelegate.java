/*
 * Keeps the push clients registered per integer channel, fans their events out to PushNotifier
 * listeners, and persists parsed messages. A client reports through dispatchMessage,
 * notifyMessageRevoked or setClientForeground; the delegate finds its channel with indexOfClient
 * and passes that number with each notifier call. Raw text always reaches notifiers, but parsing
 * happens only after setMessageSource, and saving needs pushRepo, which only init or initWithId
 * assigns. Those two calls reach only clients already registered, so registerClient must come
 * first.
 */
package com.meituan.qcs.commonpush;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.meituan.qcs.commonpush.interfaces.MessageParser;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.commonpush.interfaces.PushNotifier;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.repo.PushMessageRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

final public class PushClientDelegate {
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "PushClientDelegate";
    /**
     * Channel number to client, searched both ways: by key in getClient and by client identity in
     * indexOfClient.
     */
    private SparseArray<PushClient> clientsByChannel;
    private MessageParser messageSource;
    private ArrayList<PushNotifier> listeners;
    /**
     * Net count of foreground reports from setClientForeground; isForeground is true while it is
     * above zero.
     */
    private int activeCount;
    /**
     * Assigned only by init or initWithId, which must run before a parsed message reaches
     * dispatchMessage.
     */
    private PushMessageRepository pushRepo;

    private PushClientDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "41b77659b2b89a460a4543a17c3fe3be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "41b77659b2b89a460a4543a17c3fe3be");
            return;
        }
        // Starts with no clients, no listeners and a zero count; messageSource and pushRepo stay
        // null until set.
        activeCount = 0;
        clientsByChannel = new SparseArray<>();
        listeners = new ArrayList<>();
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded on the first getInstance call,
     * and class initialisation makes that creation happen once.
     */
    static private class Holder {
        public static ChangeQuickRedirect changeRedirect;
        private static PushClientDelegate INSTANCE = new PushClientDelegate();

        public Holder() {
        }

        public static PushClientDelegate getInstance() {
            return INSTANCE;
        }
    }

    public static PushClientDelegate getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "434be1c554638a4ef30ba476440d93fe", 4611686018427387904L)) {
            return (PushClientDelegate) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "434be1c554638a4ef30ba476440d93fe");
        }
        return Holder.getInstance();
    }

    public void dispatchMessage(PushClient client, String message) {
        if (PatchProxy.isSupport(new Object[]{client, message}, this, changeRedirect, false, "3c2c5be0ebfefb3fc943c469e622c888", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{client, message}, this, changeRedirect, false, "3c2c5be0ebfefb3fc943c469e622c888");
            return;
        }
        // Every notifier first gets the unparsed text, even when no parser is set or parsing
        // fails.
        final int index = indexOfClient(client);
        for (PushNotifier notifier : listeners) {
            notifier.updateText(index, message);
        }
        // Without a parser the method ends after the raw text; a null parse result ends it too, so
        // nothing is saved.
        if (messageSource != null) {
            CommonPushMessage msg = messageSource.parseMessage(message);
            if (msg == null) {
                return;
            }
            // Notifiers see the parsed message before the save starts, and the save outcome is
            // reported to them again from the callback.
            for (PushNotifier notifier : listeners) {
                notifier.notifyMessage(index, msg);
            }
            // 消息分发之前，先保存消息
            pushRepo.saveMessage(index, msg, new PushMessageRepository.SaveCallback() {
                @Override
                public void onSaveResult(boolean success, CommonPushMessage msg) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), msg}, this, changeRedirect, false, "a27d5bbdada0bdfcb190fd1733b396fa", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), msg}, this, changeRedirect, false, "a27d5bbdada0bdfcb190fd1733b396fa");
                        return;
                    }
                    // On success every notifier gets the callback's message, which shadows the
                    // parsed one, and then the raw text again through notifyText. A failed save is
                    // only logged, with an empty id when the callback message is null.
                    if (success) {
                        for (PushNotifier notifier : listeners) {
                            notifier.updateMessage(index, msg);
                            notifier.notifyText(index, message);
                        }
                    } else {
                        com.meituan.qcs.commonpush.utils.Logger.error(TAG, "extraDataMessageId: " + (msg != null ? msg.extraDataMessageId : ""));
                    }
                }
            });
        }
    }

    public int indexOfClient(PushClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeRedirect, false, "f513c8628a8f2a029812e3eca8c62813", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{client}, this, changeRedirect, false, "f513c8628a8f2a029812e3eca8c62813")).intValue();
        }
        // indexOfValue compares by identity, not equals, and returns a position, which keyAt turns
        // into the channel. With channels 3 and 7 registered, the client on 7 sits at position 1
        // and yields 7; an unregistered client yields -1, which callers pass on to notifiers
        // unchanged.
        int i = clientsByChannel.indexOfValue(client);
        return i == -1 ? i : clientsByChannel.keyAt(i);
    }

    @Nullable
    public PushClient getClient(int channel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(channel)}, this, changeRedirect, false, "7fe388205d1692ef74f97c3f43ed326b", 4611686018427387904L)) {
            return (PushClient) PatchProxy.accessDispatch(new Object[]{new Integer(channel)}, this, changeRedirect, false, "7fe388205d1692ef74f97c3f43ed326b");
        }
        // Returns null for an unregistered channel instead of reading valueAt with a negative
        // index.
        int index = clientsByChannel.indexOfKey(channel);
        if (index < 0) {
            return null;
        }
        return clientsByChannel.valueAt(index);
    }

    public void notifyMessageRevoked(PushClient client, String arguments) {
        if (PatchProxy.isSupport(new Object[]{client, arguments}, this, changeRedirect, false, "ce41e7aac07bd9955b0c71711de37aec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{client, arguments}, this, changeRedirect, false, "ce41e7aac07bd9955b0c71711de37aec");
            return;
        }
        // Revocation reaches notifiers only through removeText; nothing is removed from pushRepo
        // here.
        final int index = indexOfClient(client);
        for (PushNotifier notifier : listeners) {
            notifier.removeText(index, arguments);
        }
    }

    public void setClientForeground(PushClient client, boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{client, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "999777cfdd3edc62fdacf0f69c64bea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{client, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "999777cfdd3edc62fdacf0f69c64bea7");
            return;
        }
        // The counter is not clamped, so it stays accurate only while each true is matched by one
        // false. Two clients reporting true and then one reporting false leaves 1, so isForeground
        // stays true.
        int index = indexOfClient(client);
        if (isForeground) {
            activeCount++;
        } else {
            activeCount--;
        }
        for (PushNotifier notifier : listeners) {
            notifier.notifyFlag(index, isForeground);
        }
    }

    public boolean isForeground() {
        return activeCount > 0;
    }

    public void addListener(PushNotifier listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "f41ed7d320fe234f114a7ddb43fb366e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "f41ed7d320fe234f114a7ddb43fb366e");
            return;
        }
        // contains uses equals, so a listener equal to one already present is ignored and receives
        // each event once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(PushNotifier listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "d07d3679cf0c1d329627d3a20c5bbbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "d07d3679cf0c1d329627d3a20c5bbbcb");
            return;
        }
        // Removes the first equal entry; removing one that was never added does nothing.
        listeners.remove(listener);
    }

    public void setMessageSource(MessageParser source) {
        // Until a parser is set, dispatchMessage delivers raw text only.
        this.messageSource = source;
    }

    public void registerClient(int channel, PushClient client) {
        if (PatchProxy.isSupport(new Object[]{new Integer(channel), client}, this, changeRedirect, false, "d9128d24a98216da24db932add06d8d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(channel), client}, this, changeRedirect, false, "d9128d24a98216da24db932add06d8d8");
        } else {
            // put replaces any client already on that channel; clients added after init or
            // initWithId are not initialised by them.
            clientsByChannel.put(channel, client);
        }
    }

    public void setForegroundAll(boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "0e85ab8d2da7c2122036977bdab7ab4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "0e85ab8d2da7c2122036977bdab7ab4b");
            return;
        }
        // Passes the flag to each registered client's setDebugMode and leaves activeCount as it
        // is.
        for (int i = 0; i < clientsByChannel.size(); i++) {
            clientsByChannel.valueAt(i).setDebugMode(isForeground);
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "7f44631d6e79145018b715526f9f5981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "7f44631d6e79145018b715526f9f5981");
            return;
        }
        // pushRepo is assigned before the clients are initialised, so it is in place for any
        // dispatchMessage call that follows.
        pushRepo = PushMessageRepository.getInstance(context);
        for (int i = 0; i < clientsByChannel.size(); i++) {
            clientsByChannel.valueAt(i).init(context);
        }
    }

    public void initWithId(Context contex, String alias) {
        if (PatchProxy.isSupport(new Object[]{contex, alias}, this, changeRedirect, false, "c845a50ddc6cb90fc4d20ce7ab15efc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contex, alias}, this, changeRedirect, false, "c845a50ddc6cb90fc4d20ce7ab15efc2");
            return;
        }
        // Same sequence as init, except that each client gets the alias through initWithAlias;
        // calling both reassigns pushRepo from getInstance.
        pushRepo = PushMessageRepository.getInstance(contex);
        for (int i = 0; i < clientsByChannel.size(); i++) {
            clientsByChannel.valueAt(i).initWithAlias(contex, alias);
        }
    }
}
