/*
 * Shows timestamped log lines in a list, each line drawn in its own color. log turns the category
 * into a prefix tag and hands off to appendLog, which builds the line text, wraps it with its
 * color in a LogEntry and adds it to the adapter behind the ListView. A scroll listener keeps the
 * autoScroll flag set only while the last row is fully on screen, and appendLog posts a refresh to
 * the last row only while that flag is set. clear empties the list, and reset jumps back to the
 * first row. Most methods first hand the call to PatchProxy and skip their own body when isSupport
 * reports true.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlitaPlaygroundConsoleView extends FrameLayout implements AlitaPlaygroundConsole {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private ArrayAdapter<LogEntry> adapter;

    /**
     * One builder is reused for every line and emptied at the start of each appendLog, so it holds
     * only the line being built.
     */
    private StringBuilder logBuilder;
    /**
     * The pattern ends in a space, which separates the stamp from the body that follows it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Backing list given to the adapter, so the adapter's add and clear act on it.
     */
    private List<LogEntry> logEntries;

    /**
     * Prefix used for category 0 in log; sourceName is used for category 1.
     */
    private String tagName;
    private String sourceName;

    /**
     * Starts false, so new lines are not followed until the scroll listener sees the last row
     * fully visible.
     */
    private boolean autoScroll;

    /**
     * Passes empty tags, so appendLog adds no prefix for any category.
     */
    public AlitaPlaygroundConsoleView(@NonNull Context context) {
        this(context, "", "");
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d360a734960557e4a0946436d4c01b83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d360a734960557e4a0946436d4c01b83");
        }
    }

    public AlitaPlaygroundConsoleView(@NonNull Context context, String localTag, String modeName) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, localTag, modeName}, this, changeQuickRedirect, false, "7be92832f0e9ab783dead04f916fcf7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, localTag, modeName}, this, changeQuickRedirect, false, "7be92832f0e9ab783dead04f916fcf7e");
            return;
        }
        logBuilder = new StringBuilder();
        dateFormat = new SimpleDateFormat("[HH:mm:ss.SSS] ", Locale.getDefault());
        logEntries = new ArrayList<>();
        tagName = localTag;
        sourceName = modeName;
        // The layout is inflated into this view before initViews, which looks up tv_console_screen
        // from it.
        inflate(context, R.layout.wm_page_alita_console_tab_layout, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eefdb5df05852755b2d769a23564988c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eefdb5df05852755b2d769a23564988c");
            return;
        }
        listView = (ListView) findViewById(R.id.tv_console_screen);

        // ArrayAdapter fills tv_log_item with each item's toString, so getView below only needs to
        // add the color.
        adapter = new ArrayAdapter<LogEntry>(getContext(), R.layout.wm_alita_console_layout_log_item, R.id.tv_log_item, logEntries) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5465a4c9512a83d1549843dcb02b1b6d", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "5465a4c9512a83d1549843dcb02b1b6d");
                }
                // The row may be a recycled view, so the color is set on every call to replace the
                // previous entry's color.
                View view = super.getView(position, convertView, parent);

                LogEntry logEntry = getItem(position);
                if (logEntry != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_log_item);
                    textView.setTextColor(logEntry.color);
                }

                return view;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, "e27b05472324396c111cbc70bf84147e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this, changeQuickRedirect, false, "e27b05472324396c111cbc70bf84147e");
                    return;
                }
                // The last item is at least partly shown, for example first 10 plus 5 visible
                // equals a total of 15.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // keep following new entries only while the last row is fully visible
                    View endView = view.getChildAt(view.getChildCount() - 1);
                    // A last row clipped even by one pixel fails this check and stops
                    // following.
                    setAutoScroll(endView != null && (endView.getBottom() + view.getPaddingBottom() <= view.getHeight()));
                } else {
                    // Any scroll that leaves the last item off screen stops the list from
                    // following new lines.
                    setAutoScroll(false);
                }
            }
        });
    }

    @Override
    public void log(String body, @ColorInt int color, int category) {
        if (PatchProxy.isSupport(new Object[]{body, color, category}, this, changeQuickRedirect, false, "aa19bb3a498389e6e495e04daf94a282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body, color, category}, this, changeQuickRedirect, false, "aa19bb3a498389e6e495e04daf94a282");
            return;
        }
        String tag;
        // Category 0 gives tagName, 1 gives sourceName, and any other value gives an empty tag
        // with no prefix.
        if (category == 0) {
            tag = tagName;
        } else if (category == 1) {
            tag = sourceName;
        } else {
            tag = "";
        }

        appendLog(body, color, tag);
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01f43b8b3c2ad05d6022f159d78d606d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01f43b8b3c2ad05d6022f159d78d606d");
            return;
        }
        adapter.clear();
    }

    private void appendLog(String body, int color, String tag) {
        if (PatchProxy.isSupport(new Object[]{body, new Integer(color), tag}, this, changeQuickRedirect, false, "09a8d11d2f156b5e94b7eb7c9159dbfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body, new Integer(color), tag}, this, changeQuickRedirect, false, "09a8d11d2f156b5e94b7eb7c9159dbfb");
            return;
        }
        // Clearing here drops the text of the previous line.
        logBuilder.delete(0, logBuilder.length());
        // A null or empty tag is skipped. A tag is joined to the stamp with no separator.
        if (!TextUtils.isEmpty(tag)) {
            logBuilder.append(tag);
        }
        // With tag "JS" at 09:05:03.007 and body "hi", the text becomes "JS[09:05:03.007] hi".
        logBuilder.append(dateFormat.format(new Date())).append(body);

        LogEntry logEntry = new LogEntry();
        logEntry.text = logBuilder.toString();
        logEntry.color = color;
        // By default ArrayAdapter notifies the list of the change, so the new row is shown.
        adapter.add(logEntry);
        // The refresh is posted rather than called now, so it runs on a later pass of the UI
        // thread after this add.
        if (autoScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65f676496d3370480e8207ef144d6a0f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65f676496d3370480e8207ef144d6a0f");
                        return;
                    }
                    refresh();
                }
            });
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "332d19fac68d5982931ec808d2a2a2a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "332d19fac68d5982931ec808d2a2a2a2");
            return;
        }
        // Selects the first row. This does not change autoScroll; only the scroll listener sets
        // it.
        listView.setSelection(0);
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09726503bc2e286289b909081b5f6b26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09726503bc2e286289b909081b5f6b26");
            return;
        }
        // Selecting count minus one moves to the newest entry. With no entries, this passes -1.
        int count = adapter.getCount();
        listView.setSelection(count - 1);
    }

    /**
     * Holds one line's display text and color. The adapter reads its toString as the row text.
     */
    private static class LogEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;
        @ColorInt
        public int color;

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Called only from the scroll listener. appendLog reads the flag.
     */
    private void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
}
