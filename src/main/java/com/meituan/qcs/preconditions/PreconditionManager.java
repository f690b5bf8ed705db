package com.meituan.qcs.preconditions;

/**
 * The precondition checks' reporters under the form the legacy shell's start uses: a listener
 * added here is a reporter of PreconditionDispatcher, told of every failed check.
 */
public final class PreconditionManager {
    private static final PreconditionManager INSTANCE = new PreconditionManager();

    private PreconditionManager() {
    }

    public static PreconditionManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ErrorReporter listener) {
        PreconditionDispatcher.getInstance().addReporter(listener);
    }
}
