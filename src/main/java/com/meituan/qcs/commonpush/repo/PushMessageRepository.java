/*
 * Stops the same push from being handled twice by keeping msgids in memory, seeded from
 * PushMessageDatabase when the repository is built. saveMessage rejects a message whose id is
 * already known. Otherwise it inserts the message on a background AsyncTask, then adds the id to
 * the set and reports the combined result to the callback from onPostExecute.
 */
package com.meituan.qcs.commonpush.repo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.meituan.qcs.commonpush.model.CommonPushMessage;

import java.util.HashSet;
import java.util.Set;

public class PushMessageRepository {

    private static volatile PushMessageRepository sInstance;

    /**
     * Lazily creates one shared instance with double-checked locking; the context from the first
     * call is the one that is kept.
     */
    public static PushMessageRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushMessageRepository.class) {
                if (sInstance == null) {
                    sInstance = new PushMessageRepository(context);
                }
            }
        }
        return sInstance;
    }

    private PushMessageDatabase database;
    private Set<String> sentMessageIds;

    public PushMessageRepository(Context context) {
        database = new PushMessageDatabase(context.getApplicationContext());
        // Opens the database and reads all ids on the calling thread; the result is null if the
        // read failed, which saveMessage replaces with an empty set.
        sentMessageIds = database.queryMessageIds();
    }

    @SuppressLint("StaticFieldLeak")
    public void saveMessage(final int channel, final CommonPushMessage message, final SaveCallback callback) {
        if (message == null) {
            // The callback must be non-null, because it is invoked synchronously on this path.
            callback.onSaveResult(false, message);
            return;
        }

        if (sentMessageIds == null) {
            sentMessageIds = new HashSet<>();
        }

        // A message without an extra skips this duplicate check.
        if (message.extra != null && sentMessageIds.contains(message.extra.msgid)) {
            callback.onSaveResult(false, message);
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return database.insertMessage(channel, message);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Success needs an extra, an id new to the set and a successful insert; add runs
                // before aBoolean is checked, so the id is recorded even when the insert failed.
                boolean success = message.extra != null && sentMessageIds.add(message.extra.msgid) && aBoolean;
                callback.onSaveResult(success, message);
            }
        };

        task.execute();
    }

    public interface SaveCallback {
        void onSaveResult(boolean success, CommonPushMessage message);
    }

}
