package io.flutter.embedding.engine.systemchannels;

/** Stand-in for the engine's app-lifecycle channel: keeps the last state told to the Dart side. */
public class LifecycleChannel {
    private String state;

    public void appIsInactive() {
        state = "AppLifecycleState.inactive";
    }

    public void appIsResumed() {
        state = "AppLifecycleState.resumed";
    }

    public void appIsPaused() {
        state = "AppLifecycleState.paused";
    }

    public String getState() {
        return state;
    }
}
