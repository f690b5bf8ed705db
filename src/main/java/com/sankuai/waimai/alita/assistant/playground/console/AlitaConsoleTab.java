package com.sankuai.waimai.alita.assistant.playground.console;

import android.content.Context;
import android.view.View;

/**
 * The console's tabs, in order: the template's log, and the network (template download) log.
 * Each tab's page is a fresh {@link AlitaPlaygroundConsoleView}.
 */
public enum AlitaConsoleTab {
    LOG("日志"),
    NETWORK("网络");

    private final String title;

    AlitaConsoleTab(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public View newLayout(Context context) {
        return new AlitaPlaygroundConsoleView(context, name(), title);
    }
}
