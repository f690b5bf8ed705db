package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.module.homepage.api.listener.MessageTypesListener;

import java.util.List;
import java.util.Map;

/** The workbench messages that Flutter reads and clears: a handled message and the message types. */
public interface IHomePageMessage {
    void dispatchMessage(Map message);

    void registerListener(MessageTypesListener listener);

    List<String> getMessageTypes();

    void setMessageTypes(List<String> types);
}
