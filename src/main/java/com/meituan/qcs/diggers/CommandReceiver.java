/*
 * Reads each Horn update and publishes one Command to commandSubject, replacing the previous one.
 * Subscribers of the BehaviorSubject get the latest command as soon as they subscribe.
 */
package com.meituan.qcs.diggers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.horn.HornCallback;

import rx.subjects.BehaviorSubject;

/**
 * Turns the "qcs_diggers" Horn config into {@link Command}s. A missing or unreadable config gives
 * a disabled command.
 */
class CommandReceiver implements HornCallback {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    final BehaviorSubject<Command> commandSubject = BehaviorSubject.create();

    @Override
    public void onChanged(boolean enable, String result) {
        Command command = null;
        if (enable && result != null) {
            try {
                command = GSON.fromJson(result, Command.class);
            } catch (RuntimeException e) {
                ErrorLogger.log("CommandReceiver", "bad command: " + e.getMessage());
            }
        }
        if (command == null) {
            command = new Command();
        }
        commandSubject.onNext(command);
    }
}
