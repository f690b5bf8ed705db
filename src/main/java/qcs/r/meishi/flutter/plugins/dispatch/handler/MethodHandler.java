/*
 * Contract for handlers: getMethodNames lists the names MsgDispatcher routes here, and handle
 * processes one call.
 */
package qcs.r.meishi.flutter.plugins.dispatch.handler;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;

public interface MethodHandler<T> {

    boolean handle(MethodCall methodCall, ReplyCallback<T> replyCallback);

    List<String> getMethodNames();
}
