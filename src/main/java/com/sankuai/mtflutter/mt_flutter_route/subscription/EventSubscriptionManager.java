/*
 * Lets a Flutter MethodChannel send and subscribe to Android broadcasts, each routed through the
 * in-process LocalBroadcastManager, the system context, or both, according to a bit flag.
 * Receivers are stored per action in two maps, one for each route. This lets unregisterReceiver
 * remove exactly what registerReceiver added. An incoming broadcast is forwarded to Dart as an
 * "onEvent" call carrying the action and any Serializable "data" extra.
 */
package com.sankuai.mtflutter.mt_flutter_route.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.HashMap;

public class EventSubscriptionManager {

    /**
     * Keyed by action string, with at most one receiver per action in each map. The same receiver
     * object may sit in both maps.
     */
    private HashMap<String, BroadcastReceiver> localReceivers;
    private HashMap<String, BroadcastReceiver> globalReceivers;

    /**
     * Flags are tested bit by bit: 1 selects local only, 2 global only, 3 or null both. A flag of
     * 0 selects neither route, yet the result still reports success.
     */
    private final static int FLAG_LOCAL = 1; //二进制01
    private final static int FLAG_GLOBAL = 1 << 1; //二进制10
    private final static int FLAG_BOTH = FLAG_LOCAL | FLAG_GLOBAL; //二进制11

    // Context.RECEIVER_NOT_EXPORTED, available from API level 33
    private final static int RECEIVER_NOT_EXPORTED = 0x4;
    private final static int API_LEVEL_RECEIVER_NOT_EXPORTED = 33;

    public EventSubscriptionManager() {
        localReceivers = new HashMap<>();
        globalReceivers = new HashMap<>();
    }

    public void sendBroadcast(Context context, Integer eventFlag, String action, Object data, MethodChannel.Result result) {
        Integer flag = (eventFlag == null) ? FLAG_BOTH : eventFlag;
        try {
            Intent intent = new Intent(action);
            // Setting the package keeps the system broadcast inside this app's own package.
            intent.setPackage(context.getPackageName());
            // Data that is not Serializable is dropped without error, and the intent is sent with
            // no "data" extra.
            if (data instanceof Serializable) {
                intent.putExtra("data", (Serializable) data);
            }
            if ((flag & FLAG_LOCAL) != 0) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            if ((flag & FLAG_GLOBAL) != 0) {
                context.sendBroadcast(intent);
            }
            result.success(null);
        } catch (NullPointerException exception) {
            result.error("error", exception.getMessage(), null);
        }
    }

    public void registerReceiver(Context context, MethodChannel channel, Integer eventFlag, String action, MethodChannel.Result result) {
        Integer flag = (eventFlag == null) ? FLAG_BOTH : eventFlag;
        // Removing any earlier receiver for this action first keeps registering the same action
        // twice from delivering each event twice to Dart.
        unregisterReceiver(context, action, null);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("action", action);
                Serializable serializable = intent.getSerializableExtra("data");
                if (serializable != null) {
                    arguments.put("data", serializable);
                }
                channel.invokeMethod("onEvent", arguments);
            }
        };
        if ((flag & FLAG_LOCAL) != 0) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
            localReceivers.put(action, receiver);
        }
        if ((flag & FLAG_GLOBAL) != 0) {
            try {
                // Android 33 and above need an export flag on the call, and the receiver is marked
                // not exported. Older versions take the two-argument form.
                if (Build.VERSION.SDK_INT >= API_LEVEL_RECEIVER_NOT_EXPORTED) {
                    context.registerReceiver(receiver, new IntentFilter(action), RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter(action));
                }
                globalReceivers.put(action, receiver);
            }
            catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
        result.success(null);
    }

    /**
     * result may be null, as when registerReceiver calls this internally. Unregistering an action
     * with no stored receiver does nothing and still succeeds.
     */
    public void unregisterReceiver(Context context, String action, MethodChannel.Result result) {
        BroadcastReceiver receiver = localReceivers.remove(action);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = globalReceivers.remove(action);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (result != null) {
            result.success(null);
        }
    }
}
