package com.meituan.qcs.r.module.homepage.module;

import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;

/**
 * Payload of the homepage's typed pushes (ChangeDistype, FinishPay, Activity, MessageCenter, ...)
 * as the legacy start registers them: the dispatch-notice card lines.
 */
public class HomepageMessage extends DispatchNotifyMessage {
    private static final long serialVersionUID = 1L;
}
