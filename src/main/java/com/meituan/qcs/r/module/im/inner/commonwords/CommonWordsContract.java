/*
 * Pairs the quick-reply view with its presenter: the presenter loads the words and sends the one
 * at a tapped position, and the view gets the loaded list to display.
 */
package com.meituan.qcs.r.module.im.inner.commonwords;

import android.content.Context;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;

import java.util.List;

public interface CommonWordsContract {
    interface Presenter extends BasePresenter<View> {
        void loadWords();

        /**
         * Position indexes into the list the presenter last passed to showWords.
         */
        void sendCommonWord(Context context, int position);
    }

    interface View extends BaseView {
        void showWords(List<QuickReply> quickReplies);
    }
}
