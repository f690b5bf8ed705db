package com.meituan.qcs.r.module.homepage.model;

import java.io.Serializable;

/**
 * Payload of the dispatch notices ("ChangeDistype", "NotifyOffline", "NotifyOnline") and of the
 * message-center cards: the card's data lines.
 */
public class DispatchNotifyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String primaryData;
    public String secondaryData;
    public String extraData;
}
