package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.ui.adapter.holder.ProgressViewHolder;
import com.sankuai.xm.ui.adapter.holder.ViewHolder;

/**
 * Runnable that updates the size text on the visible progress row of the file message whose uuid
 * matches. Rows that are off screen are not touched.
 */
public final class FileProgressUpdateTask implements Runnable {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;
    public final String msgUuid;
    public final int percent;

    public FileProgressUpdateTask(SessionFragment sessionFragment, String str, int i) {
        this.fragment = sessionFragment;
        this.msgUuid = str;
        this.percent = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "9b501e6939481e5dfe15211b7c58ba75", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "9b501e6939481e5dfe15211b7c58ba75", new Class[0], Void.TYPE);
            return;
        }
        // 16908298 is android.R.id.list, the ListView inside the pull-to-refresh wrapper.
        ListView listView = (ListView) this.fragment.messageListView.findViewById(16908298);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Child index i corresponds to adapter position firstVisiblePosition + i, so only rows
        // currently laid out are scanned.
        for (int i = 0; i < (lastVisiblePosition - firstVisiblePosition) + 1; i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null) {
                ViewHolder viewHolder = (ViewHolder) childAt.getTag();
                // Type 8 marks a progress row, and the cast on the next line relies on that.
                if (viewHolder != null && viewHolder.type == 8) {
                    ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                    Message2 message = viewHolder.message;
                    if (message != null && message.getMsgUuid().equalsIgnoreCase(this.msgUuid) && progressViewHolder.progressView != null && (message instanceof FileMessage)) {
                        String totalSize = FileUtils.formatSize(((FileMessage) message).getSize());
                        // The size is multiplied before it is divided, so fractions are kept. For
                        // example, a size of 2000 at 25 percent gives 500, shown as "500/2000" in
                        // formatted form.
                        String currentSize = FileUtils.formatSize((((FileMessage) message).getSize() * this.percent) / 100);
                        // At 100 percent only the total is shown.
                        if (this.percent == 100) {
                            progressViewHolder.progressView.setProgressText(totalSize);
                        } else {
                            progressViewHolder.progressView.setProgressText(currentSize + "/" + totalSize);
                        }
                    }
                }
            }
        }
    }
}
