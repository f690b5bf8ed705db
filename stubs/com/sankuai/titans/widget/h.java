package com.sankuai.titans.widget;

/**
 * Stand-in for the Titans photo picker's request (shrunk name h): media type, sources, privacy
 * token, request code and how many photos to pick.
 */
public class h {
    String mediaType = "image";
    String[] sources = new String[0];
    String token;
    int requestCode;
    int maxCount = 1;

    /** Media type, such as "image". */
    public h a(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /** Where photos may come from, such as "album". */
    public h d(String[] sources) {
        this.sources = sources;
        return this;
    }

    /** Privacy token the pick is made under. */
    public h c(String token) {
        this.token = token;
        return this;
    }

    /** Request code the result comes back with. */
    public h d(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Number of photos to pick. */
    public h b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
