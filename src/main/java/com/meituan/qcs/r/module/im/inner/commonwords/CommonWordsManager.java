/*
 * Gives the chat screen its quick replies from one shared instance. getWordBook reads the session
 * info from the chat service on every call. When that is null it uses a new object, and when its
 * list is null or empty it fills in defaults built from two string-array resources. Callers
 * therefore get a non-null object whose reply list is non-null, though it can be empty if the
 * resources are missing.
 */
package com.meituan.qcs.r.module.im.inner.commonwords;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.impl.ImManager;
import com.meituan.qcs.r.module.im.inner.model.ChatSessionInfo;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.r.module.toolkit.AppContext;

import java.util.ArrayList;
import java.util.List;

public class CommonWordsManager {
    /**
     * The instance is created when this nested class is first initialized, which happens on the
     * first getInstance call; the JVM runs that initialization once.
     */
    private static class SingletonHolder {
        private static final CommonWordsManager instance = new CommonWordsManager();

        public static CommonWordsManager getInstance() {
            return instance;
        }
    }

    private CommonWordsManager() {
    }

    public static CommonWordsManager getInstance() {
        return CommonWordsManager.SingletonHolder.getInstance();
    }

    private ChatSessionInfo cache;

    @NonNull
    public ChatSessionInfo getWordBook() {
        // Fetched again on every call, so a reply list the service supplies later replaces an
        // earlier one.
        cache = ImManager.getInstance().getChatService().getSessionInfo();
        if (cache == null) {
            cache = new ChatSessionInfo();
        }
        // Both a null and an empty list count as having no replies.
        if (cache.quickReplies == null || cache.quickReplies.isEmpty()) {
            cache.quickReplies = buildDefaultWords();
        }
        return cache;
    }

    private List<QuickReply> buildDefaultWords() {
        Context context = AppContext.getContext();
        List<QuickReply> defaultWords = new ArrayList<>();

        String[] arrayTitle;
        String[] arrayContent;
        try {
            arrayTitle = context.getResources().getStringArray(R.array.default_common_words_title);
            arrayContent = context.getResources().getStringArray(R.array.default_common_words_content);
        } catch (Resources.NotFoundException e) {
            //资源缺失时使用空列表
            arrayTitle = new String[0];
            arrayContent = new String[0];
        }
        // The count follows the title array, and entry i pairs title i with content i; three
        // titles give three replies.
        int total = arrayTitle.length;
        for (int i = 0; i < total; i++) {
            QuickReply quickReply = new QuickReply();
            quickReply.title = arrayTitle[i];
            quickReply.content = arrayContent[i];
            defaultWords.add(quickReply);
        }

        return defaultWords;
    }
}
