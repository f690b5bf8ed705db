/*
 * Callback told of an event type raised by an ExtraStore container.
 */
package com.meituan.android.mmpaas;

public interface StateListener {

    void onEvent(ExtraStore container,String eventType);


}
