package com.dianping.titans.js;

import com.dianping.titansmodel.OrderTypeModel;
import com.dianping.titansmodel.apimodel.PayApiModel;

/**
 * Holds the host's performer of the bridge abilities that the container hands on (pay); none
 * until the host sets one, and then the bridge answers that the API is not supported.
 */
public final class JsbPerformerHolder {

    /** The host's pay: it answers the handler with the order's type and result. */
    public interface Performer {
        void pay(PayApiModel args, CallbackJsHandler<OrderTypeModel> callback);
    }

    private static volatile Performer performer;

    private JsbPerformerHolder() {
    }

    public static Performer getPerformer() {
        return performer;
    }

    public static void setPerformer(Performer performer) {
        JsbPerformerHolder.performer = performer;
    }
}
