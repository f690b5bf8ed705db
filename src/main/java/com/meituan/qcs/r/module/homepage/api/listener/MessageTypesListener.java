package com.meituan.qcs.r.module.homepage.api.listener;

import java.util.List;

/**
 * Receives the message types (ids) the homepage shows, once they are read.
 */
public interface MessageTypesListener {

    void onMessageTypes(List<String> types);
}
