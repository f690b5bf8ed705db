/*
 * Connects four named Flutter method channels to native message handlers and keeps the most
 * recently built plugin as a static instance. Either registration path, registerWith or
 * onAttachedToEngine, stores the application context and calls setupChannels. That method builds
 * one MethodChannelWrapper per channel, each with a single handler, and attaches it to the
 * messenger. Other native code can reach the wrappers through getInstance to send calls to Dart,
 * and onDetachedFromEngine detaches each wrapper that exists.
 */
package qcs.r.meishi.flutter.plugins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

import qcs.r.meishi.flutter.plugins.dispatch.handler.ConnectMessageHandler;
import qcs.r.meishi.flutter.plugins.dispatch.handler.DownloadMessageHandler;
import qcs.r.meishi.flutter.plugins.dispatch.handler.MethodHandler;
import qcs.r.meishi.flutter.plugins.dispatch.handler.RequestMessageHandler;
import qcs.r.meishi.flutter.plugins.dispatch.handler.UuidMessageHandler;

/**
 * MeishiFlutterPlugin
 */
public class MeishiFlutterPlugin implements FlutterPlugin {
    private static final String TAG = "QcsRMeishiFlutterPlugin";

    /**
     * Overwritten by every constructor call, so it refers to the last plugin built, which is not
     * necessarily one that is attached.
     */
    private static MeishiFlutterPlugin instance;

    private static final String CONNECT_CHANNEL = "meishi_connect_channel";
    private static final String REQUEST_CHANNEL = "meishi_request_channel";
    private static final String DOWNLOAD_CHANNEL = "meishi_download_channel";
    private static final String TOOLKIT_CHANNEL = "meishi_toolkit_channel";

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        MeishiFlutterPlugin plugin = new MeishiFlutterPlugin();
        instance = plugin;
        // Stores the application context, which outlives any single activity.
        plugin.context = registrar.context().getApplicationContext();
        plugin.setupChannels(registrar.messenger());
    }

    public MeishiFlutterPlugin() {
        instance = this;
    }

    public static MeishiFlutterPlugin getInstance() {
        return instance;
    }

    /**
     * Null until one of the two registration paths runs.
     */
    protected Context context;
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        setupChannels(binding.getBinaryMessenger());
    }

    /**
     * All four stay null until setupChannels runs, so the getters can return null before then.
     */
    MethodChannelWrapper connectChannel, requestChannel, downloadChannel, toolkitChannel;
    private void setupChannels(BinaryMessenger messenger) {
        // Each channel gets its own one-item handler list; a second setupChannels call replaces
        // all four wrapper fields.
        List<MethodHandler> connectHandlers = new ArrayList<>();
        connectHandlers.add(new ConnectMessageHandler());
        connectChannel = new MethodChannelWrapper(CONNECT_CHANNEL, connectHandlers);
        connectChannel.attachToMessenger(messenger);

        // Register Request specific modules
        List<MethodHandler> requestHandlers = new ArrayList<>();
        requestHandlers.add(new RequestMessageHandler());
        requestChannel = new MethodChannelWrapper(REQUEST_CHANNEL, requestHandlers);
        requestChannel.attachToMessenger(messenger);

        List<MethodHandler> downloadHandlers = new ArrayList<>();
        downloadHandlers.add(new DownloadMessageHandler());
        downloadChannel = new MethodChannelWrapper(DOWNLOAD_CHANNEL, downloadHandlers);
        downloadChannel.attachToMessenger(messenger);

        List<MethodHandler> toolkitHandlers = new ArrayList<>();
        toolkitHandlers.add(new UuidMessageHandler());
        toolkitChannel = new MethodChannelWrapper(TOOLKIT_CHANNEL, toolkitHandlers);
        toolkitChannel.attachToMessenger(messenger);
    }

    @Nullable
    public MethodChannelWrapper getConnectChannel() {
        return connectChannel;
    }

    @Nullable
    public MethodChannelWrapper getRequestChannel() {
        return requestChannel;
    }

    public MethodChannelWrapper getDownloadChannel() {
        return downloadChannel;
    }

    public MethodChannelWrapper getToolkitChannel() {
        return toolkitChannel;
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // The null checks cover a detach that had no earlier setup.
        if (connectChannel !=null) connectChannel.detachFromEngine(binding);
        if (requestChannel !=null) requestChannel.detachFromEngine(binding);
        if (downloadChannel!=null) downloadChannel.detachFromEngine(binding);
        if (toolkitChannel !=null) toolkitChannel.detachFromEngine(binding);
    }
}
