/*
 * Routes Flutter method calls to handlers by channel name and then by method name.
 * registerHandlers fills a two-level table, dispatch looks up and invokes one handler per call,
 * and unregisterHandlers clears a whole channel. The table is a plain HashMap with no locking, so
 * registration and dispatch are expected to run on the same thread.
 */
package qcs.r.meishi.flutter.plugins.dispatch;

import com.meituan.qcs.logger.Logger;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.dispatch.handler.MethodHandler;

public class MsgDispatcher {

    private static MsgDispatcher INSTANCE = new MsgDispatcher();

    private static final String TAG = "Meishi-Plugin-MsgDispatcher";

    /**
     * Channel name to a map of method name to the handler that declared that name.
     */
    private Map<String, Map<String, MethodHandler>> handlers = new HashMap<>();

    public static MsgDispatcher getInstance(){
        return INSTANCE;
    }

    /**
     * Only the first registration for a channel takes effect; later calls are ignored until
     * unregisterHandlers removes it. A name listed twice, even by one handler, throws before
     * anything is stored, leaving the channel unregistered.
     */
    public void registerHandlers(String channelName, List<MethodHandler> hs){
        if (handlers.get(channelName) == null){
            Map<String, MethodHandler> nameHandlers = new HashMap<>();
            for (MethodHandler h: hs){
                for (String methodName : (List<String>) h.getMethodNames()){
                    if(nameHandlers.containsKey(methodName)){
                        throw new IllegalStateException("Duplicate method name!!! handler: " + h.getClass().getName() + ", " + nameHandlers.get(methodName).getClass().getName());
                    }else {
                        Logger.debug(TAG, "channel: " + channelName + ", handler: " + h.getClass().getSimpleName() + ", methodName: " + methodName);
                        nameHandlers.put(methodName, h);
                    }
                }
            }
            handlers.put(channelName, nameHandlers);
        }
    }

    /**
     * An unknown channel or method is only logged: replyCallback is never called, and the
     * handler's boolean result is ignored.
     */
    public void dispatch(String channelName, MethodCall methodCall, ReplyCallback replyCallback){
        if (handlers.containsKey(channelName)){
            Map<String, MethodHandler> map = handlers.get(channelName);
            if (map != null && map.containsKey(methodCall.method)){
                map.get(methodCall.method).handle(methodCall, replyCallback);
            }else {
                Logger.error(TAG, channelName + " not register methodName: " + methodCall.method);
            }
        }else {
            Logger.error(TAG, "not register channel: " + channelName);
        }
    }

    public void unregisterHandlers(String channelName){
        handlers.remove(channelName);
    }
}
