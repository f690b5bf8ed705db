package com.meituan.qcs.r.module.im.api;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The chat view of one trip: bound to the page's emoji button and input, updated with the trip's
 * chat info, and detached with the page.
 */
public interface ChatService {

    void init(FragmentActivity activity, @NonNull ImageButton facesImageButton,
              @NonNull TextView editText, @NonNull ChatApiHelper chatApiHelper);

    void updateChatInfo(SendParams chatInfo);

    void detach();
}
