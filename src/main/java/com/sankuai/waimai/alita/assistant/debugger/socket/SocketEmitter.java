/*
 * Callback interface that AlitaSocketClient hands to its event dispatcher when binding.
 */
package com.sankuai.waimai.alita.assistant.debugger.socket;

public interface SocketEmitter {
    void emitEvent(String emitterName, Object... data);

    void broadcast(String eventName, Object... data);
}
