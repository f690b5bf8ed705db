/*
 * Connects the quick-reply view to the word book and the message-sending calls. loadWords has to
 * run before sendCommonWord: it stores the word book in cache and passes its list to the view, and
 * sendCommonWord reads the tapped position from that same stored list, so the index matches the
 * shown row. The view is fixed at construction and the attach and detach callbacks do nothing.
 */
package com.meituan.qcs.r.module.im.inner.commonwords;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.r.module.im.inner.report.ImCatReporter;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.MessageUtils;

public class CommonWordsPresenter implements CommonWordsContract.Presenter {
    @Nullable
    private CommonWordsContract.View view;
    private ChatSessionInfo cache;

    public CommonWordsPresenter(@Nullable CommonWordsContract.View view) {
        this.view = view;
    }

    @Override
    public void onAttachView(CommonWordsContract.View view) {
    }

    @Override
    public void onDetachView(CommonWordsContract.View view) {

    }

    @Override
    public void loadWords() {
        cache = CommonWordsManager.getInstance().getWordBook();
        // The view may be null, in which case the list is loaded but not shown.
        if (cache != null && cache.quickReplies != null && view != null) {
            view.showWords(cache.quickReplies);
        }
    }

    @Override
    public void sendCommonWord(Context context, int position) {
        // A tap before loadWords has stored a word book is ignored.
        if (cache == null) {
            return;
        }
        if (cache.quickReplies == null || cache.quickReplies.size() <= 0) {
            return;
        }
        QuickReply reply = cache.quickReplies.get(position);
        // A reply with null or empty content is neither reported nor sent.
        if (reply != null && !TextUtils.isEmpty(reply.content)) {
            //快捷回复的埋点
            ImCatReporter.getInstance().reportCommonWords(reply.content);
            TextMessage textMessage = MessageUtils.a(reply.content);
            IMUIManager.getInstance().b(textMessage, false);
        }
    }
}
