package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The chat UI's own provider of a one-line link message: the link on one line, cut at its end.
 */
public class SingleLinkProvider extends LinkProvider {

    @Override
    public View createContentView(Context context, ViewGroup parent, int style) {
        TextView text = (TextView) super.createContentView(context, parent, style);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }
}
