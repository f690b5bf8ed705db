package com.meituan.taxi.android.im.commonwords;

import com.meituan.taxi.android.model.chat.QuickReply;
import com.meituan.taxi.android.model.chat.TripChatMetaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The common words offered in a trip's chat: the quick replies of the trip's chat meta info (none
 * before it has come).
 */
public class TripChatCommonWords {
    private final List<QuickReply> quickReplies;

    public TripChatCommonWords(TripChatMetaInfo metaInfo) {
        this.quickReplies = metaInfo == null || metaInfo.quickReplies == null
                ? new ArrayList<>() : new ArrayList<>(metaInfo.quickReplies);
    }

    public List<QuickReply> getQuickReplies() {
        return quickReplies;
    }
}
