/*
 * Implements the diggers Binder interface inside the service process. onCreate builds the pipeline
 * in this order: a command receiver whose disabled commands trigger service shutdown, a queue with
 * capacity Integer.MAX_VALUE, and an EventProcessor that drains the queue into a FileArchive under
 * files/diggers/events. It then creates an UploadOperator built from the context, that archive,
 * the receiver and this runtime provider, and finally a Sampler attached to the archive. Binder
 * calls commit events into the queue, update the environment, sample, dump or forward upload
 * commands, and onDestroy tears the pipeline down. commitEvent, dump, sample and upload check for
 * the null fields seen before onCreate or after onDestroy.
 */
package com.meituan.qcs.diggers;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.android.common.fileuploader.PickupUploader;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.time.KnbTime;
import com.meituan.qcs.carrier.BoundedQueue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public class RemoteDiggers extends IDiggersInterface.Stub implements RuntimeProvider {
    /**
     * Always true, so each committed event is copied before it is queued.
     */
    private static final boolean MAKE_COPY = true;
    private static final String TAG = "RemoteDiggers";
    /**
     * A batch is refused once the queue already holds more than this many events.
     */
    public static final int QUEUE_SIZE_LIMIT = 10000;
    private final Context mAppContext;
    private DiggersRuntime mRuntime;
    private CommandReceiver commandReceiver;
    private Subscription mEnabledChangesSub;
    private EventProcessor mProcessor;
    /**
     * volatile because Binder threads read it while onCreate and onDestroy assign it. Readers copy
     * it to a local first, so one call works with a single queue.
     */
    private volatile BoundedQueue<Event> mQueue;
    private Operator mOperator;
    private Sampler sampler;
    private PersistStore mPersist;
    private ArchiveManager mArchiveManager;
    // starts with empty environment.
    private Environment mEnvironment = new Environment();
    private final Callback mCallback;
    private ErrorLogger.DumperThread dumperThread = null;

    public RemoteDiggers(DiggersService diggersService, Callback callback) {
        mAppContext = diggersService;
        mCallback = callback;
    }

    /**
     * Re-registers commandReceiver under the key qcs_diggers with a map built from the given
     * environment.
     */
    private void onEnvironmentChanged(Environment environment) {
        Horn.register("qcs_diggers", commandReceiver, ErrorLogger.toHornMap(environment));
        ErrorLogger.logDebug("dig.enable", "remote Horn.register is called. env set to {}", environment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int commitEvent(Event[] events, final int len) throws RemoteException {
        ErrorLogger.logDebug(TAG, "commitEvent: total {} events", len);

        int committed = 0;
        BoundedQueue<Event> queue = mQueue;
        // A missing queue, or one above the limit, rejects the whole batch and returns 0. The
        // limit is checked only here, so one batch can take the queue past it. For example, with
        // 9990 events queued, a batch of 50 is offered in full.
        if (queue == null || queue.size() > QUEUE_SIZE_LIMIT) {
            return committed;
        }

        Event event;
        // every slot is counted, including null or rejected ones
        for (int i = 0; i < len; i++, committed++) {
            event = events[i];
            if (event == null) {
                continue;
            }
            try {
                if (RemoteDiggers.MAKE_COPY) {
                    // The copy constructor does not take payload, so queued events never carry
                    // one.
                    event = new Event(event);
                }
                queue.offer(event);
            } catch (Exception ignored) {
            }
        }
        return committed;
    }

    @Override
    public String debugTriggerClearFile(int startIndex, float p) throws RemoteException {
        // Delegates to the archive; the returned string is always null.
        mArchiveManager.clearFile(startIndex, p);
        return null;
    }

    @Override
    public void debugTriggerUploadNow(long startTime, long endTime, String path) throws RemoteException {
        long begin = System.nanoTime();
        File startingFile = new File(path);
        if (!isInsideDiggersDir(startingFile)) {
            ErrorLogger.log(TAG, "debugTriggerUploadNow: path outside diggers directory");
            return;
        }
        // Runs only for a start file that resolves inside files/diggers.
        mArchiveManager.uploadNow(startTime, endTime, startingFile);
        long end = System.nanoTime();
        // The nanoTime difference divided by 1,000,000 gives milliseconds; for example, 2,500,000
        // ns logs 2.5.
        ErrorLogger.logDebug(TAG, "debugTriggerUploadNow: uses {}", (end - begin) / 1000000F);
    }

    private boolean isInsideDiggersDir(File file) {
        try {
            // Both paths are resolved canonically, so "." and ".." segments and symlinks are
            // resolved before comparing.
            String base = new File(mAppContext.getFilesDir(), "diggers").getCanonicalPath();
            String target = file.getCanonicalPath();
            // Matching base plus the separator, rather than base alone, stops a sibling such as
            // diggers2 from passing the prefix test. The directory itself passes.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    @Override
    public Map<String, String> dump() throws RemoteException {
        Map<String, String> r = new HashMap<>();
        BoundedQueue<Event> queue = mQueue;
        r.put("DiggersQueue", String.valueOf(queue == null ? 0 : queue.size()));
        return r;
    }

    @Override
    public DiggersRuntime getDiggersRuntime() {
        return mRuntime;
    }

    public void onCreate() {
        KnbTime.inject(mAppContext);

        PickupUploader.init();
        Horn.inject(mAppContext);

        commandReceiver = new CommandReceiver();

        mEnabledChangesSub = commandReceiver.commandSubject
                .subscribe(new Subscriber<Command>() {
                    @Override
                    public final void onCompleted() {/*ignore*/}

                    @Override
                    public final void onError(Throwable e) {/*ignore*/}

                    @Override
                    public final void onNext(Command command) {
                        // Only a command with enabled false triggers shutdown; enabled commands
                        // are ignored here.
                        if (!command.enabled) {
                            if (mCallback != null) {
                                ErrorLogger.log(TAG, "making callback: service suicide");
                                mCallback.onSuicide();
                            }
                        }
                    }
                });

        // Start event processor
        mQueue = new BoundedQueue<>(Integer.MAX_VALUE);
        // One FileArchive is both the PersistStore the processor writes to and the ArchiveManager
        // that the operator and the debug calls use.
        File filesDir = new File(mAppContext.getFilesDir(), "diggers");
        String path = new File(filesDir, "events").getAbsolutePath();
        FileArchive archive = new FileArchive(mAppContext, path);
        mArchiveManager = archive;
        mPersist = archive;
        mProcessor = new EventProcessor(mQueue, mPersist);
        // The processor thread, named dig-proc-remote, drains mQueue into the store.
        mProcessor.start("dig-proc-remote");

        mOperator = new UploadOperator(mAppContext, mArchiveManager, commandReceiver, this);
        mOperator.start();

        sampler = new Sampler();
        sampler.attach(archive);
    }

    public void onDestroy() {
        // The queue is cleared and detached before the processor is cancelled, so later
        // commitEvent calls return 0. The store is closed only after the processor and the
        // operator are stopped.
        if (sampler != null) {
            sampler = null;
        }
        if (dumperThread != null) {
            dumperThread.cancel();
            dumperThread = null;
        }
        if (mQueue != null) {
            mQueue.clear();
            mQueue = null;
        }
        if (mEnabledChangesSub != null) {
            mEnabledChangesSub.unsubscribe();
            mEnabledChangesSub = null;
        }
        if (mProcessor != null) {
            mProcessor.cancel();
            mProcessor = null;
        }
        if (mOperator != null) {
            mOperator.quit();
            mOperator = null;
        }
        if (mPersist != null) {
            mPersist.close();
            mPersist = null;
        }
        if (mArchiveManager != null) {
            mArchiveManager = null;
        }
    }

    @Override
    public void sample(int scene, Map receiver) throws RemoteException {
        if (sampler != null && receiver != null) {
            // The sampled entries are merged into the caller's map, and the Stub then writes that
            // map back as the reply.
            Map<String, String> sample = sampler.collect(scene);
            receiver.putAll(sample);
        }
    }

    @Override
    public void setEnvironment(Environment environment) throws RemoteException {
        // Nothing happens when ErrorLogger.isSameEnvironment reports the incoming environment as
        // the same as the current one.
        if (!ErrorLogger.isSameEnvironment(mEnvironment, environment)) {
            // copy the new values into the existing instance through a parcel
            Parcel parcel = Parcel.obtain();
            environment.writeToParcel(parcel, 0);
            // Rewinding to position 0 is required; without it the read would start after the
            // written data.
            parcel.setDataPosition(0);
            mEnvironment.readFromParcel(parcel);
            parcel.recycle();
            // ok, now environment has been updated.

            onEnvironmentChanged(environment);
        }
    }

    /*package*/ void setRuntime(DiggersRuntime diggersRuntime) {
        // Set by DiggersService for each start intent that carries a runtime. getDiggersRuntime
        // returns it and stays null until then.
        mRuntime = diggersRuntime;
    }

    @Override
    public void upload(Command command) throws RemoteException {
        if (mOperator != null) {
            mOperator.upload(command);
        }
    }

    /**
     * DiggersService implements this and stops itself when onSuicide is called.
     */
    interface Callback {
        void onSuicide();
    }
}
