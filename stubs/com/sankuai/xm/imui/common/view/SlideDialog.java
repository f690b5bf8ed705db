package com.sankuai.xm.imui.common.view;

import com.meituan.robust.ChangeQuickRedirect;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI's bottom sheet of choices: one button per item and a cancel button;
 * a tap on an enabled item hands its index to the listener.
 */
public class SlideDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final List<Item> items = new ArrayList<>();
    public boolean[] itemEnabled = new boolean[0];
    public final Item cancelItem = new Item();
    public OnItemClickListener onItemClickListener;

    public SlideDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            Button button = button(items.get(i));
            button.setEnabled(i >= itemEnabled.length || itemEnabled[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            layout.addView(button, params(items.get(i)));
        }
        Button cancel = button(cancelItem);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel, params(cancelItem));
        setContentView(layout);
        super.show();
    }

    private Button button(Item item) {
        Button button = new Button(getContext());
        button.setText(item.text);
        if (item.iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        }
        return button;
    }

    private static LinearLayout.LayoutParams params(Item item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = item.topSpacing;
        return params;
    }

    public static class Item {
        public String text;
        public int iconRes;
        public int topSpacing;
        public int styleRes;
    }

    public interface OnItemClickListener {
        void onItemClick(int itemIndex);
    }
}
