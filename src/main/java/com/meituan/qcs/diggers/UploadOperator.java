/*
 * Subscribes to the command stream and turns each enabled command with a start and an end into an
 * archive upload for that time window. start and quit open and close the subscription, and upload
 * can also be called directly. A suspended command, a wifi-only command while off wifi, times that
 * don't parse, or an end before the start each end the call without uploading.
 */
package com.meituan.qcs.diggers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Uploads the archived events that a command asks for: its start and end are times in
 * milliseconds. A wifi-only command waits for wifi; a suspended one does nothing.
 */
class UploadOperator extends Operator {
    private final Context context;
    private final ArchiveManager archive;
    private final CommandReceiver receiver;
    private final RuntimeProvider runtimeProvider;
    private Subscription subscription;

    UploadOperator(Context context, ArchiveManager archive, CommandReceiver receiver, RuntimeProvider runtimeProvider) {
        this.context = context;
        this.archive = archive;
        this.receiver = receiver;
        this.runtimeProvider = runtimeProvider;
    }

    @Override
    void start() {
        subscription = receiver.commandSubject.subscribe(new Action1<Command>() {
            @Override
            public void call(Command command) {
                // Commands that fail this filter are ignored without a log.
                if (command.enabled && command.start != null && command.end != null) {
                    upload(command);
                }
            }
        });
    }

    @Override
    void quit() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field makes a second quit do nothing.
            subscription = null;
        }
    }

    @Override
    void upload(Command command) {
        if (command == null || command.suspended) {
            return;
        }
        if (command.wifiOnly && !onWifi()) {
            ErrorLogger.log("UploadOperator", "upload waits for wifi");
            return;
        }
        long start;
        long end;
        try {
            start = Long.parseLong(command.start);
            end = Long.parseLong(command.end);
        } catch (NumberFormatException | NullPointerException e) {
            ErrorLogger.log("UploadOperator", "bad time range: " + command.start + ".." + command.end);
            return;
        }
        // An equal start and end still uploads, covering the file whose hour contains that
        // instant.
        if (end < start) {
            return;
        }
        // The runtime only feeds the debug log; a null runtime is logged as null.
        DiggersRuntime runtime = runtimeProvider.getDiggersRuntime();
        ErrorLogger.logDebug("UploadOperator", "upload {}..{} for {}", start, end,
                runtime == null ? null : runtime.processName);
        archive.uploadNow(start, end, new File(context.getFilesDir(), "diggers"));
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as not on wifi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
