package com.meituan.qcs.r.module.homepage.model;

/**
 * Payload of a "Dispatch" push. m picks how it is shown: 0 and 1 as a push message, 5 as an
 * alert. The dialog reads the arrival time (loginState, PackagesPreparedTask), the destination
 * (ServiceReadyTask) and the coordinates (vdrMode, orderGoing); the receipt goes back under
 * messageId and bizId. The field names are the payload's own. A dispatch notice like the others: the
 * workbench's message list takes "Dispatch" among its types.
 */
public class DispatchMessage extends DispatchNotifyMessage {
    private static final long serialVersionUID = 1L;

    public String messageId;
    public String bizId;
    public int m;
    public String loginState;
    public String PackagesPreparedTask;
    public String ServiceReadyTask;
    public String vdrMode;
    public String orderGoing;
}
