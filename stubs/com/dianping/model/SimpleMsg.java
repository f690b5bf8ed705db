package com.dianping.model;

/**
 * Stand-in for the mapi model SDK's simple message: a status code, a title and the text shown for
 * a failed request.
 */
public class SimpleMsg {

    private final int statusCode;
    private final String title;
    private final String content;

    public SimpleMsg(String title, String content, int statusCode) {
        this.title = title;
        this.content = content;
        this.statusCode = statusCode;
    }

    public int statusCode() {
        return statusCode;
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
