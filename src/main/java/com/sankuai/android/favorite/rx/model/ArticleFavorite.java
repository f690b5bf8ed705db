package com.sankuai.android.favorite.rx.model;

import com.sankuai.model.NoProguard;

/** A favourite article: its id and type, and the page it opens. */
@NoProguard
public class ArticleFavorite {
    public long id;
    public int type;
    public String url;
}
