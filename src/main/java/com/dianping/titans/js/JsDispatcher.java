package com.dianping.titans.js;

import com.dianping.titansadapter.a;
import com.dianping.titansmodel.apimodel.ShareArgs;
import com.dianping.titansmodel.apimodel.UploadPhotoArgs;
import com.dianping.titansmodel.ShareModel;
import com.dianping.titansmodel.UploadPhotoModel;

/**
 * Hands a page's share and photo upload calls to the host app's performer (the one given to
 * KNBWebManager.init), with the handler that answers the page; none while the app has given none.
 */
public final class JsDispatcher {

    private final a performer;

    private JsDispatcher(a performer) {
        this.performer = performer;
    }

    public static JsDispatcher getInstance() {
        a performer = JsDelegates.getDelegate();
        return performer == null ? null : new JsDispatcher(performer);
    }

    /** Share. */
    public void dispatch(ShareArgs args, c_2<ShareModel> callback) {
        performer.a(args, callback);
    }

    /** Upload photos. */
    public void dispatch(UploadPhotoArgs args, c_2<UploadPhotoModel> callback) {
        performer.a(args, callback);
    }
}
