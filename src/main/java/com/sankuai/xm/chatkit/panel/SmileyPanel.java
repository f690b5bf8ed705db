/*
 * Builds a column holding one page of small smileys and a row of group tabs. setSmileyConfigs
 * makes a tab per group and shows the first group; a tab tap shows its group. Showing a group
 * hands the page the bound edit text, the listener and styles, and a parser for that group. These
 * are copied only when a group is shown, so they must be set before setSmileyConfigs or a tab tap
 * to take effect.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sankuai.xm.chatkit.panel.entity.Operator;

import java.util.List;

/**
 * The smiley panel of the send panel: one page of small smileys per smiley group, with a row of the
 * groups to switch between them. A chosen smiley goes into the bound edit text (as its parser writes it).
 */
public class SmileyPanel extends ExtraPanel {

    public interface OnBigSmileyClickListener {
        void onBigSmileyClick(String code);
    }

    public interface OnBigSmileyLongClickListener {
        boolean onBigSmileyLongClick(String code);
    }

    /** Rows and columns of a page of big smileys. */
    public static class BigSmileysStyle {
        /**
         * Defaults of four columns by two rows.
         */
        public int columns = 4;
        public int rows = 2;
    }

    private SmallSmileysPanel.OnSmileySelectListener smallSmileySelectListener;
    private SmallSmileysPanel.SmileysStyle smallSmileyStyles;
    private SmileyManager smallSmileyParser;
    private OnBigSmileyClickListener bigSmileyClickListener;
    private OnBigSmileyLongClickListener bigSmileyLongClickListener;
    private BigSmileysStyle bigSmileyStyles;
    private final LinearLayout groups;
    private final SmallSmileysPanel page;

    public SmileyPanel(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        page = new SmallSmileysPanel(context);
        column.addView(page);
        groups = new LinearLayout(context);
        column.addView(groups);
        addView(column);
    }

    public void setOnSmallSmileySelectListener(SmallSmileysPanel.OnSmileySelectListener listener) {
        smallSmileySelectListener = listener;
    }

    public void setSmallSmileyStyles(SmallSmileysPanel.SmileysStyle styles) {
        smallSmileyStyles = styles;
    }

    public void setSmallSmileyParser(SmileyManager parser) {
        smallSmileyParser = parser;
    }

    public void setOnBigSmileyClickListener(OnBigSmileyClickListener listener) {
        bigSmileyClickListener = listener;
    }

    public void setOnBigSmileyLongClickListener(OnBigSmileyLongClickListener listener) {
        bigSmileyLongClickListener = listener;
    }

    public void setBigSmileyStyles(BigSmileysStyle styles) {
        bigSmileyStyles = styles;
    }

    /** The smiley groups, first shown first; set after the listeners, styles and parser. */
    public void setSmileyConfigs(List<Operator> configs) {
        groups.removeAllViews();
        // Null or empty configs leave the group row empty but the page keeps whatever group it
        // last showed.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        for (final Operator group : configs) {
            Button tab = new Button(getContext());
            String[] codes = group.smileySet.getCodes();
            // A tab is labelled with the name of its group's first code; a group with no codes
            // gets an empty label.
            tab.setText(codes.length > 0 ? group.smileySet.getName(codes[0]) : "");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(group);
                }
            });
            groups.addView(tab);
        }
        // The group row is shown only when there is more than one group to switch between.
        groups.setVisibility(configs.size() > 1 ? VISIBLE : GONE);
        show(configs.get(0));
    }

    private void show(Operator group) {
        page.editText = bindEditText;
        page.setOnSmileySelectListener(smallSmileySelectListener);
        if (smallSmileyStyles != null) {
            page.setSmileysStyle(smallSmileyStyles);
        }
        // The given parser is used only when its group is the very same Operator instance (==);
        // any other group gets a new SmileyManager on every show.
        page.setSmileys(smallSmileyParser != null && smallSmileyParser.smileyGroup == group ? smallSmileyParser : new SmileyManager(group));
    }
}
