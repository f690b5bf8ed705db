package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card of a user (a shared contact): the user's name and what is said of the user.
 */
public class ChatVCardMsgView extends BaseMsgView<BaseMsgView.CustomizingConfig> {
    public TextView nameView;
    public TextView descriptionView;

    public ChatVCardMsgView(Context context, int style) {
        super(context);
        this.style = style;
        initContainer();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(context);
        card.addView(nameView);
        descriptionView = new TextView(context);
        card.addView(descriptionView);
        contentContainer.addView(card);
    }

    @Override
    public int getContentLayoutResource() {
        return 0;
    }

    /** The card's user as the user's card gives it (avatar address kept nowhere: the card has no picture). */
    public void setCardUserInfo(String name, String avatar, String description) {
        nameView.setText(name);
        descriptionView.setText(description);
    }
}
